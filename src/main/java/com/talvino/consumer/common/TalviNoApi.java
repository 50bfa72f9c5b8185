/*
 * Wraps each backend call as one method that builds a fresh set of POST form fields and hands
 * them, with a path constant appended to a base address, to one shared xUtils HttpUtils client.
 * Each method returns as soon as the request is queued, and the server's reply arrives later
 * through the RequestCallBack the caller passed in, so results can only be read there. Most calls
 * carry a session token supplied by the caller; several send none, and some add optional fields
 * only when they are non-empty. Apart from the client and the constant paths no state is kept, so
 * calls need no particular order.
 */
package com.talvino.consumer.common;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;

/**
 * An instance holds nothing but its HTTP client, and every server field comes in as a method
 * argument, so one instance can serve any sequence of requests.
 */
public class TalviNoApi {

    // 服务器地址
    private final static String BASE_URL = System.getProperty("talvino.api", "https://api.example/");
    /**
     * Shared by every method of this instance; because each send is asynchronous, several requests
     * from the same instance can be in flight at once and their callbacks may arrive in any order.
     */
    private HttpUtils http;

    public TalviNoApi(Context context) {
        // The int argument is the client's connection timeout in milliseconds, so 10000 allows ten
        // seconds to open a connection before the request fails and the callback's failure path is
        // taken.
        http = new HttpUtils(10000);
    }

    // 获取群聊部分信息
    private final static String METHOD_GROUPLIST = "chat/getgroup/1441678880883";

    // 获取微聊会话列表
    private final static String METHOD_GROUPCHAT = "member/chat/getgroup";

    // 退群
    private final static String METHOD_REFUNDGROUP = "member/chat/refundgroup";

    // 获取群成员
    private final static String METHOD_GROUPMEMBER = "member/chat/getgroupmember";

    /** 获取群信息 */
    private final static String METHOD_GETGROUPINFO = "member/chat/getgroupinfo";

    // 获取会员IM信息
    private final static String METHOD_CHATINFO = "member/chat/gethxinfo";

    // 添加好友
    private final static String METHOD_ADDFRIENDS = "shop/getHxId";

    // 获取商家店铺信息
    private final static String METHOD_GETSHOPINFO = "home/getshopinfo";

    // 开店
    private final static String METHOD_OPENSHOP = "home/openShop";

    // 商家类别
    private final static String METHOD_GETSHOPTYPE = "product/getShopType";

    // 商家体量
    private final static String METHOD_GETVOLUME = "product/getShopVolume";

    // 用户登陆
    private final static String METHOD_LOGIN = "member/login";

    /** 用户注册 **/
    private final static String METHOD_REGISTER = "member/home/register";

    /** 检测版本 **/
    private final static String METHOD_CHECKUPDATEVERSION = "member/home/checkVersions";

    /** 获取用户信息 */
    private final static String METHOD_GETUSERINFO = "member/user/getuserinfo";

    /** 发送验证码 **/
    private final static String METHOD_SENDMESSAGE = "member/home/sendmessage";

    /** 获取我的客户 */
    private final static String METHOD_MYCUSTOMER = "member/user/getMyCustomer";

    /** 获取地址 **/
    private final static String METHOD_GETADDRESSLIST = "member/user/getaddresslist";

    /** 更新收货地址 */
    private final static String METHOD_UPDATEADDRESS = "member/user/updateaddress";

    /** 取今日热卖和推荐商家数据 **/
    private final static String METHOD_GETHOMEPAGE = "member/home/gethomepage";

    /** 商家详情 */
    private final static String METHOD_BUSINESSDETAILS = "member/shop/getshopdetail";

    /** 修改客户状态 **/
    private final static String METHOD_MODIFYCUSTOMERSTATUS = "member/user/modifycustomerStatus";

    /** 修改用户昵称和电话 */
    private final static String METHOD_UPDATEUSERINFO = "member/user/updateUserInfo";

    /** 修改用户头像 */
    private final static String METHOD_UPDATEUSERPHOTO = "member/user/updateUserPhoto";

    /** 猜你喜欢 */
    private final static String METHOD_PRODUCTLIKE = "member/product/getGuessyoulike";

    /** 商品列表 */
    private final static String METHOD_GETPRODUCTLIST = "member/product/getproductlist";

    /** 商品详情获取 */
    private final static String METHOD_GETPRODUCTDETAIL = "member/product/getproductdetail";

    /** 加入购物车 */
    private final static String METHOD_ADDCART = "member/order/addcart";


    /** 购物车列表 */
    private final static String METHOD_GETCARTLIST = "member/order/getcartlist";

    /** 修改购物车数量 */
    private final static String METHOD_CHANGEAMOUNT = "member/order/changeamount";

    /** 删除购物车 */
    private final static String METHOD_DELETECART = "member/order/deletecart";

    /** 根据分类取商品 */
    private final static String METHOD_GETPRODUCTBYVOLUME = "member/product/getproductByVolume";

    /** 获取订单列表信息 */
    private final static String METHOD_GETORDERLIST = "member/order/getorderlist";

    /** 根据结算信息获取用户结算存货单 */
    private final static String METHOD_SETTLEMENT = "member/order/settlement";

    /** 订单确认支付 */
    private final static String METHOD_ORDERPAY = "member/order/orderpay";

    /** 获取订单详情 */
    private final static String METHOD_GETORDERDETAIL = "member/order/getOrderDetail";

    /** 删除商品 */
    private final static String METHOD_DELPRODUCT = "product/deleteproduct";

    /** 修改订单状态 */
    private final static String METHOD_MODIFYORDERSTATUS = "order/modifyOrderStatus";

    /** 修改订单状态 */
    private final static String METHOD_MODIFYORDERSTATUS2 = "member/order/modifyOrderStatus";

    /** 获取顾客列表信息 */
    private final static String METHOD_CUSTOMER = "mycustomer/getCustomerList";

    /** 获取顾客详情信息 */
    private final static String METHOD_GET_CUSTOMER_DETAIL = "mycustomer/getCustomerDetail";

    /** 黑名单拉入拉出修改接口 */
    private final static String METHOD_MODIFY_CUSTOMER = "mycustomer/modifycustomerStatus";

    /**
     * Posts to a path without the member/ prefix that most consumer calls use, sending the token
     * and the product id pid.
     */
    public void deleteProduct(String token, String pid,
                              RequestCallBack<Object> callBack) {
        // A new parameter set is built on every call, so fields from one request never carry over
        // into the next; the same pattern holds in every method below.
        RequestParams params = new RequestParams();

        params.addBodyParameter("token", token);
        params.addBodyParameter("pid", pid);

        // Returns at once and the outcome reaches callBack later; the handle that send returns is
        // dropped, so this class offers no way to cancel a request once it has been started.
        http.send(HttpMethod.POST, BASE_URL + METHOD_DELPRODUCT, params, callBack);
    }



    /**
     * Sends only the group id and no token, so this request does not identify the caller.
     */
    public void getgroupinfo(String groupid,
                             RequestCallBack<Object> callBack) {
        RequestParams params = new RequestParams();

        params.addBodyParameter("groupid", groupid);
        http.send(HttpMethod.POST, BASE_URL + METHOD_GETGROUPINFO, params, callBack);
    }

    /**
     * time and totalprice are optional filters: TextUtils.isEmpty is true for both null and "", so
     * either leaves the field out of the body entirely instead of sending an empty value.
     */
    public void getCustomerDetail(String token, String uid, String time, String totalprice, String type, int pageNum, int pageSize,
                             RequestCallBack<Object> callBack) {
        RequestParams params = new RequestParams();

        params.addBodyParameter("token", token);
        params.addBodyParameter("uid", uid);
        if (!TextUtils.isEmpty(time)) {
            params.addBodyParameter("time", time);
        }
        if (!TextUtils.isEmpty(totalprice)) {
            params.addBodyParameter("totalprice", totalprice);
        }
        params.addBodyParameter("type", type);
        // Paging ints become decimal strings, e.g. pageNum 2 and pageSize 10 are sent as "2" and
        // "10".
        params.addBodyParameter("pageNum", String.valueOf(pageNum));
        params.addBodyParameter("pageSize", String.valueOf(pageSize));
        http.send(HttpMethod.POST, BASE_URL + METHOD_GET_CUSTOMER_DETAIL, params, callBack);
    }

    /**
     * Posts uid and type to the mycustomer path; modifyCustomerStatus2 further down posts sid and
     * operate to a member/ path, so the two methods are not interchangeable.
     */
    public void modifyCustomerStatus(String token, String uid, String type,
                                     RequestCallBack<Object> callBack) {
        RequestParams params = new RequestParams();

        params.addBodyParameter("token", token);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("type", type);
        http.send(HttpMethod.POST, BASE_URL + METHOD_MODIFY_CUSTOMER, params, callBack);
    }

    /**
     * 新版修改订单状态
     */

    public void modifyOrderStatus(String token, String oid, String stage, String type,
                                     RequestCallBack<Object> callBack) {
        // This four-argument overload sends stage as well as type and posts to the path without
        // the member/ prefix; the three-argument overload further down posts to
        // member/order/modifyOrderStatus, so which endpoint is hit depends only on how many
        // arguments the caller passes.
        RequestParams params = new RequestParams();

        params.addBodyParameter("token", token);
        params.addBodyParameter("oid", oid);
        params.addBodyParameter("stage", stage);
        params.addBodyParameter("type", type);
        http.send(HttpMethod.POST, BASE_URL + METHOD_MODIFYORDERSTATUS, params, callBack);
    }

    // 获取商家店铺信息
    public void getShopInfo(String token, RequestCallBack<Object> callBack) {
        RequestParams params = new RequestParams();

        params.addBodyParameter("token", token);
        // The token is the only field sent; no shop id accompanies it.
        http.send(HttpMethod.POST, BASE_URL + METHOD_GETSHOPINFO, params, callBack);
    }

    // 开店后图片上传
    public void openIMG(String token, File file, RequestCallBack<Object> callBack) {

        // Adding a File value makes the library send a multipart body; this posts to the same
        // open-shop path as openShop but carries only the token and the image.
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("file", file);

        http.send(HttpMethod.POST, BASE_URL + METHOD_OPENSHOP, params,
                callBack);
    }

    // 开店
    public void openShop(String token, String shopname, String contact,
                         String tel, File file, String address, String type,
                         String longitude, String latitude, String stage,
                         RequestCallBack<Object> callBack) {

        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("shopname", shopname);
        params.addBodyParameter("contact", contact);
        params.addBodyParameter("tel", tel);
        // The file is optional: when null it is left out and the body stays a plain form; when
        // present the whole request becomes a multipart upload with the text fields alongside it.
        if (file != null) {
            params.addBodyParameter("file", file);
        }
        params.addBodyParameter("address", address);
        params.addBodyParameter("type", type);
        // Coordinates arrive as strings and are sent exactly as given, so their format and
        // precision are set by the caller.
        params.addBodyParameter("longitude", longitude);
        params.addBodyParameter("latitude", latitude);
        params.addBodyParameter("stage", stage);

        http.send(HttpMethod.POST, BASE_URL + METHOD_OPENSHOP, params,
                callBack);
    }

    // 商家类别
    public void getShopType(String token, String volumeid,
                            RequestCallBack<Object> callBack) {
        RequestParams params = new RequestParams();

        params.addBodyParameter("token", token);
        // volumeid is passed through unchanged alongside the token; getVolume below posts to the
        // matching volume path.
        params.addBodyParameter("volumeid", volumeid);
        http.send(HttpMethod.POST, BASE_URL + METHOD_GETSHOPTYPE, params,
                callBack);
    }

    // 商家体量
    public void getVolume(String token, RequestCallBack<Object> callBack) {
        RequestParams params = new RequestParams();

        params.addBodyParameter("token", token);
        http.send(HttpMethod.POST, BASE_URL + METHOD_GETVOLUME, params,
                callBack);
    }

    // 获取群列表
    public void getGroupList(String token, RequestCallBack<Object> callBack) {
        RequestParams params = new RequestParams();

        params.addBodyParameter("token", token);
        // Unlike the other group calls, this path sits outside member/ and ends in a fixed numeric
        // segment that is sent verbatim with every request.
        http.send(HttpMethod.POST, BASE_URL + METHOD_GROUPLIST, params, callBack);
    }

    /**
     * stage, pageNum and pageSize are ints turned into decimal strings by String.valueOf, e.g.
     * stage 0 becomes "0"; getmycustomer below posts to member/user/getMyCustomer with type in
     * place of stage, so the two list calls target different paths.
     */
    public void customer(String token, int stage, int pageNum, int pageSize, RequestCallBack<Object> callBack) {
        RequestParams params = new RequestParams();

        params.addBodyParameter("token", token);
        params.addBodyParameter("stage", String.valueOf(stage));
        params.addBodyParameter("pageNum", String.valueOf(pageNum));
        params.addBodyParameter("pageSize", String.valueOf(pageSize));
        http.send(HttpMethod.POST, BASE_URL + METHOD_CUSTOMER, params, callBack);
    }

    // 用户登陆
    public void login(String username, String password, RequestCallBack<Object> callBack) {

        // Needs no token, so it can be called before any session exists; username and password go
        // as form fields in the POST body.
        RequestParams params = new RequestParams();
        params.addBodyParameter("username", username);
        params.addBodyParameter("password", password);
        http.send(HttpMethod.POST, BASE_URL + METHOD_LOGIN, params,
                callBack);
    }

    /** 用户注册 **/
    public void register(String tel, String passwd, String randstr,
                         RequestCallBack<Object> callBack) {

        RequestParams params = new RequestParams();
        params.addBodyParameter("tel", tel);
        params.addBodyParameter("passwd", passwd);
        params.addBodyParameter("randstr", randstr);
        // The confirmation field is filled from the same passwd argument, so the two values always
        // match and any confirm-password comparison has to be done by the caller before this call.
        params.addBodyParameter("cppasswd", passwd);
        http.send(HttpMethod.POST, BASE_URL + METHOD_REGISTER, params,
                callBack);
    }

    /** 检测版本 **/
    public void checkUpdateVersion(String versionCode, String versionName,
                                   RequestCallBack<Object> callBack) {

        RequestParams params = new RequestParams();
        // Both version values go as strings with no token, so the check can run before login.
        params.addBodyParameter("versionCode", versionCode);
        params.addBodyParameter("versionName", versionName);
        http.send(HttpMethod.POST, BASE_URL + METHOD_CHECKUPDATEVERSION,
                params, callBack);
    }

    /** 获取用户信息 */
    public void getinformation(String token, RequestCallBack<Object> callBack) {

        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        http.send(HttpMethod.POST, BASE_URL + METHOD_GETUSERINFO, params,
                callBack);
    }

    /**
     * 微聊接口
     *
     * @param callBack
     */
    public void getgroupchat(String token, RequestCallBack<Object> callBack) {
        RequestParams params = new RequestParams();
        // Only the token is sent; the conversation list returned through the callback is selected
        // by that session alone.
        params.addBodyParameter("token", token);
        http.send(HttpMethod.POST, BASE_URL + METHOD_GROUPCHAT, params,
                callBack);
    }

    /** 退群 */
    public void getgroupdel(String token, String groupid,
                            RequestCallBack<Object> callBack) {
        // Posts to the leave-group path (METHOD_REFUNDGROUP) with the group id and the token of
        // the account leaving it.
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("groupid", groupid);
        http.send(HttpMethod.POST, BASE_URL + METHOD_REFUNDGROUP, params,
                callBack);
    }

    /** 群成员 */
    public void getgroupmember(String token, String groupid,
                               RequestCallBack<Object> callBack) {
        // Same two fields as the leave-group call, but sent to the member list path, so swapping
        // the constant would change what the server does with the group.
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("groupid", groupid);
        http.send(HttpMethod.POST, BASE_URL + METHOD_GROUPMEMBER, params,
                callBack);
    }

    /**
     * 添加好友
     *
     * @param callBack
     */
    public void addFriends(String token, String tel,
                           RequestCallBack<Object> callBack) {
        // tel and token are the only fields, posted to a path outside member/.
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("tel", tel);

        http.send(HttpMethod.POST, BASE_URL + METHOD_ADDFRIENDS, params,
                callBack);
    }

    /** 获取会员IM信息 */
    public void getchatinfo(String token, String hxid,
                            RequestCallBack<Object> callBack) {
        RequestParams params = new RequestParams();
        // hxid is sent as given together with the token; nothing here checks or reshapes it.
        params.addBodyParameter("token", token);
        params.addBodyParameter("hxid", hxid);
        http.send(HttpMethod.POST, BASE_URL + METHOD_CHATINFO, params,
                callBack);
    }

    /** 发送验证码 **/
    public void sendmessage(String tel, String type,
                            RequestCallBack<Object> callBack) {
        // The body holds the phone number and no token, so a code can be requested before a
        // session exists.
        RequestParams params = new RequestParams();
        params.addBodyParameter("tel", tel);
        http.send(HttpMethod.POST, BASE_URL + METHOD_SENDMESSAGE, params,
                callBack);
    }

    /** 获取我的客户列表 */
    public void getmycustomer(String token, int type, int pageNum,
                              int pageSize, RequestCallBack<Object> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        // type and the paging values are ints converted by String.valueOf, e.g. type 1, pageNum 1
        // and pageSize 20 send "1", "1" and "20".
        params.addBodyParameter("type", String.valueOf(type));
        params.addBodyParameter("pageNum", String.valueOf(pageNum));
        params.addBodyParameter("pageSize", String.valueOf(pageSize));
        http.send(HttpMethod.POST, BASE_URL + METHOD_MYCUSTOMER, params,
                callBack);
    }

    /** 获取地址 **/
    public void getaddresslist(String token, RequestCallBack<Object> callBack) {
        // Only the token is sent; the address list comes back through the callback.
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        http.send(HttpMethod.POST, BASE_URL + METHOD_GETADDRESSLIST,
                params, callBack);
    }

    /** 更新收货地址 */
    public void updateAddress(String token, String id, String contact,
                              String tel, String zip, String province, String city,
                              String region, String street, RequestCallBack<Object> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        // id is optional: when null or empty it is left out, so the server receives the address
        // fields without a record id; when set, it names the address to change.
        if(!TextUtils.isEmpty(id)){
            params.addBodyParameter("id", id);
        }
        // The remaining seven address fields are always added, even when empty, so the caller must
        // pass every field each time.
        params.addBodyParameter("contact", contact);
        params.addBodyParameter("tel", tel);
        params.addBodyParameter("zip", zip);
        params.addBodyParameter("province", province);
        params.addBodyParameter("city", city);
        params.addBodyParameter("region", region);
        params.addBodyParameter("street", street);
        http.send(HttpMethod.POST, BASE_URL + METHOD_UPDATEADDRESS,
                params, callBack);
    }

    /** 取今日热卖和推荐商家数据 **/
    public void getHomePage(String token, double x, double y,
                            RequestCallBack<Object> callBack) {
        RequestParams params = new RequestParams();
        // token is optional here, so a request is still made when no session exists.
        if (!TextUtils.isEmpty(token)) {
            params.addBodyParameter("token", token);
        }
        // x and y are doubles rendered by String.valueOf, e.g. 120.5 becomes "120.5" but 0.0001
        // becomes "1.0E-4" in scientific notation.
        params.addBodyParameter("x", String.valueOf(x));
        params.addBodyParameter("y", String.valueOf(y));
        // chainId is always the fixed string "0" and cannot be set by callers.
        params.addBodyParameter("chainId", "0");
        http.send(HttpMethod.POST, BASE_URL + METHOD_GETHOMEPAGE, params, callBack);
    }

    /** 商家详情 */
    public void getBusinessDetails(String token, String sid,
                                   RequestCallBack<Object> callBack) {
        RequestParams params = new RequestParams();

        // As with getHomePage, the token is added only when present, so the shop details for sid
        // can be requested without a session.
        if (!TextUtils.isEmpty(token)) {
            params.addBodyParameter("token", token);
        }
        params.addBodyParameter("sid", sid);
        http.send(HttpMethod.POST, BASE_URL + METHOD_BUSINESSDETAILS, params, callBack);
    }

    /** 修改客户状态 **/
    public void modifyCustomerStatus2(String token, String sid, String operate,
                                      RequestCallBack<Object> callBack) {
        RequestParams params = new RequestParams();

        params.addBodyParameter("token", token);
        params.addBodyParameter("sid", sid);
        // sid and operate are sent as given to the member/ customer-status path, distinct from the
        // mycustomer path used by modifyCustomerStatus.
        params.addBodyParameter("operate", operate);

        http.send(HttpMethod.POST, BASE_URL + METHOD_MODIFYCUSTOMERSTATUS, params, callBack);
    }

    /** 修改用户昵称和电话 */
    public void updateUserInfo(String token, String tel, String nickname,
                               RequestCallBack<Object> callBack) {
        RequestParams params = new RequestParams();

        params.addBodyParameter("token", token);
        // Both tel and nickname are sent on every call, whatever their values.
        params.addBodyParameter("tel", tel);
        params.addBodyParameter("nickname", nickname);

        http.send(HttpMethod.POST, BASE_URL + METHOD_UPDATEUSERINFO,
                params, callBack);
    }

    /** 修改用户头像 */
    public void updateUserPhoto(String token, File file,
                                RequestCallBack<Object> callBack) {
        RequestParams params = new RequestParams();

        params.addBodyParameter("token", token);
        // The File value makes this a multipart upload with the token as a text part.
        params.addBodyParameter("file", file);

        http.send(HttpMethod.POST, BASE_URL + METHOD_UPDATEUSERPHOTO,
                params, callBack);
    }

    /**
     * Needs no token; sid and paging are always sent, while the three filters below are optional.
     */
    public void getProductList(String sid, int pageNum, int pageSize,
                               String volumeId, String typeId, String orderId,
                               RequestCallBack<Object> callBack) {
        RequestParams params = new RequestParams();

        params.addBodyParameter("sid", sid);
        params.addBodyParameter("pageNum", String.valueOf(pageNum));
        params.addBodyParameter("pageSize", String.valueOf(pageSize));
        // Each filter is added only when non-empty, so passing null or "" for volumeId, typeId and
        // orderId sends just sid and the paging values.
        if (!TextUtils.isEmpty(volumeId))
            params.addBodyParameter("volumeId", volumeId);
        if (!TextUtils.isEmpty(typeId))
            params.addBodyParameter("typeId", typeId);
        if (!TextUtils.isEmpty(orderId))
            params.addBodyParameter("orderId", orderId);

        http.send(HttpMethod.POST, BASE_URL + METHOD_GETPRODUCTLIST,
                params, callBack);
    }

    /** 商品详情获取 */
    public void getProductDetail(String pid, RequestCallBack<Object> callBack) {

        RequestParams params = new RequestParams();
        // The product id is the only field; no token is sent.
        params.addBodyParameter("pid", pid);
        http.send(HttpMethod.POST, BASE_URL + METHOD_GETPRODUCTDETAIL,
                params, callBack);
    }

    // 加入购物车
    public void addCart(String token, String pid, String sid,
                        RequestCallBack<Object> callBack) {

        RequestParams params = new RequestParams();
        // token, pid and sid are all sent as given; no quantity field is part of this request.
        params.addBodyParameter("token", token);
        params.addBodyParameter("pid", pid);
        params.addBodyParameter("sid", sid);

        http.send(HttpMethod.POST, BASE_URL + METHOD_ADDCART, params,
                callBack);
    }

    // 购物车列表
    public void getCartlist(String token, int pageNum, int pageSize,
                            RequestCallBack<Object> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        // Paging values become decimal strings, e.g. pageNum 1 and pageSize 20 send "1" and "20".
        params.addBodyParameter("pageNum", String.valueOf(pageNum));
        params.addBodyParameter("pageSize", String.valueOf(pageSize));

        http.send(HttpMethod.POST, BASE_URL + METHOD_GETCARTLIST,
                params, callBack);
    }

    /** 修改购物车数量 */
    public void changeAmount(String token, String cartid, String amount,
                             RequestCallBack<Object> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("cartid", cartid);
        // amount is a string passed through unchanged, so the caller decides its format.
        params.addBodyParameter("amount", amount);

        http.send(HttpMethod.POST, BASE_URL + METHOD_CHANGEAMOUNT,
                params, callBack);
    }

    /** 删除购物车 */
    public void deleteCart(String token, String cartid,
                           RequestCallBack<Object> callBack) {
        RequestParams params = new RequestParams();

        params.addBodyParameter("token", token);
        // Deletes the cart entry named by cartid for the token's account.
        params.addBodyParameter("cartid", cartid);

        http.send(HttpMethod.POST, BASE_URL + METHOD_DELETECART, params,
                callBack);
    }

    /** 根据分类取商品 */
    public void getProductByVolume(String volumeid, int pageNum, int pageSize,
                                   String x, String y, String featureid, String orderid,
                                   RequestCallBack<Object> callBack) {
        RequestParams params = new RequestParams();

        // The field names here are lower-case (volumeid, orderid), unlike getProductList's
        // volumeId and orderId, so the two methods do not share field names.
        params.addBodyParameter("volumeid", volumeid);
        params.addBodyParameter("pageNum", String.valueOf(pageNum));
        params.addBodyParameter("pageSize", String.valueOf(pageSize));
        // x and y are strings here, unlike getHomePage's doubles, and are always added even when
        // empty.
        params.addBodyParameter("x", x);
        params.addBodyParameter("y", y);
        // featureid and orderid are dropped when null or empty, so an unfiltered call sends only
        // volumeid, paging and the coordinates.
        if (!TextUtils.isEmpty(featureid)) {
            params.addBodyParameter("featureid", featureid);
        }
        if (!TextUtils.isEmpty(orderid)) {
            params.addBodyParameter("orderid", orderid);
        }
        http.send(HttpMethod.POST, BASE_URL + METHOD_GETPRODUCTBYVOLUME,
                params, callBack);
    }

    /** 获取订单列表信息 */
    public void getOrderList(String token, int pageNum, int pageSize,
                             String status, RequestCallBack<Object> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("pageNum", String.valueOf(pageNum));
        params.addBodyParameter("pageSize", String.valueOf(pageSize));
        // status is a string sent as given, even when empty.
        params.addBodyParameter("status", status);

        http.send(HttpMethod.POST, BASE_URL + METHOD_GETORDERLIST,
                params, callBack);
    }

    /** 根据结算信息获取用户结算存货单 */
    public void settlement(String token, String settlementid, String pid,
                           String sid, RequestCallBack<Object> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        // Each of the three ids is added only when non-empty, so any subset may be passed; with
        // all three empty the body carries just the token.
        if (!TextUtils.isEmpty(settlementid)) {
            params.addBodyParameter("settlementid", settlementid);

        }
        if (!TextUtils.isEmpty(pid)) {
            params.addBodyParameter("pid", pid);
        }

        if (!TextUtils.isEmpty(sid)) {
            params.addBodyParameter("sid", sid);
        }
        http.send(HttpMethod.POST, BASE_URL + METHOD_SETTLEMENT, params, callBack);
    }

    /** 猜你喜欢 */
    public void getproductlike(String token, String pid,
                               RequestCallBack<Object> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        // token and pid are both always sent to the recommendation path.
        params.addBodyParameter("pid", pid);
        http.send(HttpMethod.POST, BASE_URL + METHOD_PRODUCTLIKE, params, callBack);
    }

    /** 订单确认支付 */
    public void orderpay(String token, String payid, String aid,
                         String paytype, String comment, String sid,
                         RequestCallBack<Object> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("payid", payid);
        params.addBodyParameter("aid", aid);
        params.addBodyParameter("paytype", paytype);
        // 留言参数名按商家 id 拼接
        params.addBodyParameter("comment_" + sid, comment);

        http.send(HttpMethod.POST, BASE_URL + METHOD_ORDERPAY, params,
                callBack);
    }

    /** 按订单号支付 */
    public void orderpay2(String token, String oid,
                          RequestCallBack<Object> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        // Shares the orderpay path but sends an existing order id in place of payid, aid, paytype
        // and the comment field.
        params.addBodyParameter("oid", oid);

        http.send(HttpMethod.POST, BASE_URL + METHOD_ORDERPAY, params,
                callBack);
    }

    /** 获取订单详情 */
    public void getOrderDetail(String token, String oid,
                               RequestCallBack<Object> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        // Reads one order by its id for the token's account.
        params.addBodyParameter("oid", oid);
        http.send(HttpMethod.POST, BASE_URL + METHOD_GETORDERDETAIL,
                params, callBack);
    }

    /** 修改订单状态 */
    public void modifyOrderStatus(String token, String oid, String type,
                                  RequestCallBack<Object> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("oid", oid);
        // This three-argument overload has no stage field and posts to the member/ order-status
        // path, unlike the four-argument overload above.
        params.addBodyParameter("type", type);

        http.send(HttpMethod.POST, BASE_URL + METHOD_MODIFYORDERSTATUS2,
                params, callBack);
    }

}
