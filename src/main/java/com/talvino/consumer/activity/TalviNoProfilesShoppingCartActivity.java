/*
 * Shows the signed-in user's shopping cart as a paged pull-to-refresh list, lets the user select
 * goods, and sends the checked goods for settlement. onCreate wires the views and calls initData,
 * which requests page 1 through getCartlist. Each reply is parsed into dataList, and refreshUI
 * hands it to the adapter, which holds the displayed rows and their check state. onRefresh
 * restarts from page 1, and onLoadMore asks for the next page while the list footer is attached.
 * The commit button gathers the checked goods from the adapter into a comma-separated id string
 * and requires that they all come from one shop. It then calls settlement and, on success, opens
 * the order-creation screen with the returned data.
 */
package com.talvino.consumer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvino.consumer.FsContext;
import com.talvino.consumer.R;
import com.talvino.consumer.adapter.TalviNoShoppingCartListAdapter;
import com.talvino.consumer.domain.LoadingDialog;
import com.talvino.consumer.domain.WinToast;
import com.talvino.consumer.model.FsAddress;
import com.talvino.consumer.model.ShoppingCart;
import com.talvino.consumer.model.ShoppingCartGoods;
import com.talvino.consumer.model.XListView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TalviNoProfilesShoppingCartActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {
	/**
	 * Page to request next; onRefresh sets it back to 1, and it advances only after a page has
	 * been fully converted.
	 */
	private int pageNo = 1;
	private static final int pageSize = 20;
	private XListView listView;
	private TalviNoShoppingCartListAdapter adapter;
	private SimpleDateFormat sDateFormat;
	private String time;
	/**
	 * Holds only the rows of the latest page: it is cleared before each request and passed to the
	 * adapter by refreshUI.
	 */
	private ArrayList<ShoppingCart> dataList = new ArrayList<ShoppingCart>();
	/**
	 * True from sending a cart request until refreshUI runs for it, which blocks load-more while a
	 * page is pending.
	 */
	private boolean isLoadData = false;
	private int requestNo = 0;// 最新一次请求的序号，较早请求的回复不再处理
	private int flag = 0;
	String settlementid = null;//选中商品的 sid_cid，多个以逗号分隔
	
	/**
	 * Progress dialog shown while a settlement request runs; either callback dismisses it.
	 */
	private LoadingDialog dialog;
	private ImageView check_all;//全选按钮
	private Button commit_btn;//结算
	private TextView all_price;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_profiles_shoppingcart);
		init();
		initData();
	}
	private void init() {
		dialog = new LoadingDialog(this);
		listView = (XListView) this.findViewById(R.id.shopping_list);
		if (adapter == null) {
			adapter = new TalviNoShoppingCartListAdapter(this);
		}
		// Pull-up loading is enabled here, but onLoadMore only fetches while a footer is attached.
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setAdapter(adapter);
		
		check_all = (ImageView) findViewById(R.id.check_all);
		commit_btn = (Button) findViewById(R.id.commit_btn);
		all_price = (TextView) findViewById(R.id.all_price);
		adapter.setShowAllPrice(all_price);
		commit_btn.setOnClickListener(this);
		check_all.setOnClickListener(this);
	}
	private void initData() {
		// time starts at the creation moment, so the first finished load labels the list with it.
		sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		time = sDateFormat.format(new Date());
		RefreshDataInBackProcess();
	}

	private void RefreshDataInBackProcess() {
		// Requests made while one is still in flight are dropped, except a reload of page 1,
		// which replaces the earlier request. isLoadData is cleared only in refreshUI, and both
		// callbacks reach refreshUI.
		if (!isLoadData || pageNo == 1) {
			dataList.clear();
			isLoadData = true;
			// Each request takes the next number, and both callbacks compare it with requestNo. A
			// reply is dropped when a newer request has been sent since, so isLoadData stays set
			// until the newest reply arrives.
			final int sent = ++requestNo;
			FsContext.getInstance().getTalviNoApi().getCartlist(FsContext.getInstance().getCurrentUser().getToken(),
					pageNo, pageSize, new RequestCallBack<Object>() {

						@Override
						public void onSuccess(
								ResponseInfo<Object> responseInfo) {
							if (sent != requestNo) return;// 已被更新的请求取代
							boolean flag = false;
							try {
								// The body is a JSON object whose statusCode picks the branch;
								// result holds the cart array, which is read as text and parsed
								// again below.
								JSONObject obj = new JSONObject(
										responseInfo.result.toString());
								String statusCode = obj.getString("statusCode");
								if (statusCode.equals("0")) {
									String result = obj.getString("result");
									Gson gson = new Gson();
									JsonParser parser = new JsonParser();
									JsonElement el = parser.parse(result);
									// A result that is not an array leaves flag false, so the list
									// is not updated.
									if(el.isJsonArray()){
										JsonArray jsonArray = el.getAsJsonArray();
										Iterator<JsonElement> it = jsonArray.iterator();
										// If any element fails to convert, dataList may keep the
										// earlier elements. flag is false, though, so refreshUI
										// does not add them and pageNo stays put.
										try {
											while (it.hasNext()) {
												JsonElement e = it.next();
												ShoppingCart item = gson.fromJson(e, ShoppingCart.class);
												dataList.add(item);
											}
											flag = true;
											// pageNo advances only after the whole page converts,
											// so a failed page is requested again next time. For
											// example, when page 1 succeeds, pageNo becomes 2 for
											// the next onLoadMore.
											pageNo++;
											
										} catch (Exception e) {
											e.printStackTrace();
											flag = false;
										}
									}
								} else if (statusCode
										.equals("1")) {
									WinToast.toast(
											TalviNoProfilesShoppingCartActivity.this,
											R.string.token_error);
									flag = false;
								} else if (statusCode
										.equals("2")) {
									WinToast.toast(
											TalviNoProfilesShoppingCartActivity.this,
											R.string.have_no_client);
									// Status 2 counts as success with an empty dataList, so
									// refreshUI removes any footer and adds no rows.
									flag = true;
								} else if (statusCode
										.equals("500")) {
									// Status 500 and any other code leave flag false.
									WinToast.toast(
											TalviNoProfilesShoppingCartActivity.this,
											R.string.system_error);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}finally{
								// finally makes refreshUI run even when parsing throws, which
								// stops the spinners and clears isLoadData.
								refreshUI(flag);
							}
						}

						@Override
						public void onFailure(HttpException exception,
								String message) {
							if (sent != requestNo) return;// 已被更新的请求取代
							// A failed request adds nothing; when it was page 1, refreshUI also
							// removes the footer.
							refreshUI(false);
						}
					});
		}
	}
	/**
	 * @param flag 刷新是否成功
	 */
	private void refreshUI(boolean flag){
		// The spinners stop first, whether or not the load worked.
		onLoad();
		if (flag) {
			// The footer follows the page size. A page of 7 rows with a footer removes it, which
			// ends load-more; a full page of 20 with no footer adds one, so the next page can be
			// requested.
			if (dataList.size() < pageSize && listView.getFooterViewsCount() > 0) {
				listView.removeFooterView();// 加载最后一页是隐藏foot
			} else if (dataList.size() == pageSize && listView.getFooterViewsCount() == 0) {
				listView.setFooterView();// 加载下一页的时候初始化footer
			}else if (dataList.size() == 0 && listView.getFooterViewsCount() > 0) { 
				listView.removeFooterView();
			}
			
			// New rows are appended to what the adapter already holds; onRefresh empties that list
			// first.
			adapter.addList(dataList);
			adapter.notifyDataSetChanged();
		} else {
			if (pageNo == 1){
				listView.removeFooterView();
			}
		}
		// Cleared last, so the next load-more or refresh can send a request.
		isLoadData = false;
	}
	
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		// The label gets the stamp taken at the previous load, then time moves to now for the next
		// one.
		listView.setRefreshTime(time);
		time = sDateFormat.format(new Date());
	}
	

	@Override
	public void onRefresh() {
		// Resets to page 1 and empties the adapter's rows, so the reload replaces the list rather
		// than appending to it. Page 1 also gets past the in-flight guard.
		pageNo = 1;
		adapter.getList().clear();
		adapter.notifyDataSetChanged();
		RefreshDataInBackProcess();
	}

	@Override
	public void onLoadMore() {
		// Requests the next page only while a footer is attached; refreshUI removes the footer
		// after a short page.
		if (listView.getFooterViewsCount() > 0) {
			RefreshDataInBackProcess();
		}		
	}
	@Override
	public void back(View view) {
		this.finish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.check_all://全选按钮
			// The adapter reports whether every item is checked. The icon and the adapter flag are
			// toggled together, then the rows are redrawn.
			if(adapter.isAllChecked()){
				//如果当前为全选,则处理为全不选
				check_all.setImageResource(R.drawable.weigouxuan);
				adapter.setAllChecked(false);
				adapter.notifyDataSetChanged();
			}else{
				check_all.setImageResource(R.drawable.gouxuan);
				adapter.setAllChecked(true);
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.commit_btn://结算按钮
			// Reset on each tap, so goods picked on an earlier tap do not carry over.
			settlementid=null;
			
			List<String> sids=new ArrayList<String>();
			
			// Walks every shop and its goods. Each checked item appends sid_cid to settlementid
			// and its shop id to sids; for example, shop S1 with goods C1 and C2 checked gives
			// "S1_C1,S1_C2" and sids [S1, S1].
			for(int i=0;i<adapter.getList().size();i++){
				ShoppingCart sc=adapter.getList().get(i);
				for(int j=0;j<sc.getCartlist().size();j++){
					ShoppingCartGoods scg=sc.getCartlist().get(j);
					if(scg.isChecked()){
						if(settlementid==null){
							settlementid=sc.getSid()+"_"+scg.getCid();
							sids.add(sc.getSid());
						}else{
							settlementid=settlementid+","+sc.getSid()+"_"+scg.getCid();
							sids.add(sc.getSid());
						}
						
					}
				}
			}
			
			// Checking each neighbouring pair is enough to prove all ids match. For example, [S1,
			// S1, S2] fails at the second pair, and the tap ends with a toast.
			if(sids.size()>=2){
				for(int i=0;i<sids.size()-1;i++){
					if(!sids.get(i+1).equals(sids.get(i))){
						WinToast.toast(this, "一次只能选择同一家商店的物品！");
						return;
					}
				}
			}
			
			// If nothing is checked, the tap ends here with a prompt.
			if(sids.isEmpty()){
				WinToast.toast(this, "请选择需要结算的商品");
				break;
			}
			// All entries are equal here, so the first one is the shop for the whole order; it is
			// kept in the sid field for the callback.
			sid=sids.get(0);
			Log.e("xiao",sid);
			Log.e("xiao",settlementid);
			if(TextUtils.isEmpty(settlementid)){
				WinToast.toast(this, "请选择需要结算的商品");
			}else{
				dialog.show();//进度条显示
				Log.i("wenjun","***"+settlementid+"...");
				FsContext.getInstance().getTalviNoApi().settlement(FsContext.getInstance().getCurrentUser().getToken(), settlementid, null, null, new RequestCallBack<Object>() {

					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						Log.e("xiao","onSuccess");
						if(dialog!=null&&dialog.isShowing()){
							dialog.dismiss();
						}
						Log.e("xiao",String.valueOf(responseInfo.result));
						Gson gson=new Gson();
	                    ResponseResult result=null;
	                    try {
	                    	result=gson.fromJson(String.valueOf(responseInfo.result), ResponseResult.class);
	                    } catch (JsonSyntaxException e) {
	                    	e.printStackTrace();
	                    }
	                    // Gson returns null for an empty body and a non-JSON body is caught, so both land
	                    // in the data-error toast.
	                    if(result!=null){
	                    	String statusCode = result.getStatusCode();
	                    	// Status 0 opens the order screen with the settled carts, the address
	                    	// from otherdata, the joined ids as payid, the shop id and the
	                    	// discount total. It then finishes this screen so it leaves the back
	                    	// stack.
	                    	if(statusCode.equals("0")){
	                    		System.out.println(result.getResult());
	                    		Log.i("xiao",String.valueOf(result.getResult().size()));
	                    		//跳转到创建订单页面
	                    		Intent intent=new Intent(TalviNoProfilesShoppingCartActivity.this,TalviNoCreateTheOrderActivity.class);
	                    		intent.putExtra("order", result.getResult());
	                    		intent.putExtra("address", result.getOtherdata());
	                    		intent.putExtra("payid", settlementid);
	                    		intent.putExtra("sid", sid);
	                    		intent.putExtra("totaldiscountprice", result.getTotaldiscountprice());
	                    		startActivity(intent);
	                    		TalviNoProfilesShoppingCartActivity.this.finish();
	                    		
	                    	}else if(statusCode.equals("1")){
	                    		WinToast.toast(TalviNoProfilesShoppingCartActivity.this,R.string.token_error);
	                    	}else if (statusCode.equals("500")) {
								WinToast.toast(TalviNoProfilesShoppingCartActivity.this, R.string.system_error);
							}
	                    }else{
	                    	WinToast.toast(TalviNoProfilesShoppingCartActivity.this, "服务器返回数据异常");
	                    }
						
					}

					@Override
					public void onFailure(HttpException exception,
							String message) {
						Log.e("xiao","onfailure");
						if(dialog!=null&&dialog.isShowing()){
							dialog.dismiss();
						}
						WinToast.toast(TalviNoProfilesShoppingCartActivity.this, "连接服务器失败");
					}
				});
			}
			break;
		}
		
	}
	
	//存放从服务器端得到的结果的实体类完全包括statusCode    result   otherdata  payid  totaldiscountprice
	class ResponseResult{
		/**
		 * Gson fills these fields by matching JSON keys to field names, so renaming a field breaks
		 * the mapping for its key.
		 */
		private String statusCode;//服务器端返回的状态码
		private ArrayList<ShoppingCart> result;//存放结算的订单信息
		private FsAddress otherdata;//收货地址
		private ArrayList<String> payid;
		private String totaldiscountprice;//总优惠金额
		
		public String getStatusCode() {
			return statusCode;
		}
		public void setStatusCode(String statusCode) {
			this.statusCode = statusCode;
		}
		public ArrayList<ShoppingCart> getResult() {
			return result;
		}
		public void setResult(ArrayList<ShoppingCart> result) {
			this.result = result;
		}
		public FsAddress getOtherdata() {
			return otherdata;
		}
		public void setOtherdata(FsAddress otherdata) {
			this.otherdata = otherdata;
		}
		public ArrayList<String> getPayid() {
			return payid;
		}
		public void setPayid(ArrayList<String> payid) {
			this.payid = payid;
		}
		public String getTotaldiscountprice() {
			return totaldiscountprice;
		}
		public void setTotaldiscountprice(String totaldiscountprice) {
			this.totaldiscountprice = totaldiscountprice;
		}
	}
	
	/**
	 * Shop id shared by the checked goods; it is set before the settlement request and sent to the
	 * order screen as the "sid" extra.
	 */
	private String sid;
}
