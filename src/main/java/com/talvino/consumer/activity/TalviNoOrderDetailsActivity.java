/*
 * Loads one order by the "oid" extra and fills the page from it. It shows the shop header, one
 * inflated row per line item, the price, the time and a status label. It then reveals action
 * buttons by status: 0 shows `state_btn` and `go_pay`, and 2 shows `state_btn` relabelled as
 * confirm receipt. Every button goes through this activity's onClick, which reads the shared
 * `order`, `type` and `oid`. `isLoadData` keeps a second status or payment request from starting
 * while one is pending. A successful status change closes the page. A successful payment request
 * opens TalviNoPayActivity and closes the page.
 */
package com.talvino.consumer.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvino.consumer.FsContext;
import com.talvino.consumer.R;
import com.talvino.consumer.domain.LoadingDialog;
import com.talvino.consumer.domain.WinToast;
import com.talvino.consumer.model.FsOrder2;
import com.talvino.consumer.model.FsOrderDetail;
import com.talvino.consumer.model.PayData;
import com.talvino.consumer.utils.HelpUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情界面
 *
 */
public class TalviNoOrderDetailsActivity extends BaseActivity implements View.OnClickListener {

	private TextView status, shopname, orderprice, tv_time, state_btn, go_pay,mTv_paytype;// 订单状态,
																												// 商家名称,
																												// 订单总价,
																												// 时间,
																												// 待支付
	private LinearLayout order_detail_layout;// 动态添加订单列表
	private ImageView logo;
	private String oid;
	private BitmapUtils bu;
	/**
	 * Null until the detail request succeeds, so the phone and chat buttons do nothing before
	 * that.
	 */
	private FsOrder2 order;
	private ImageView contact_the_merchant;// 电话联系商户
	private LoadingDialog mDialog;
	
	private ImageView internal_contactermine;//站内联系商家
	/**
	 * Parsed from the order's paytype string. A value of 0 means pay in store, which makes the
	 * pay-type label visible.
	 */
	private int paytype;
	/**
	 * The parsed order status. It drives which buttons appear and is sent back unchanged in
	 * modifyOrderStatus.
	 */
	int type = 0;
	/**
	 * Shared by the status-change and payment requests, so a pending request of either kind blocks
	 * both. Both callbacks of each request reset it.
	 */
	private boolean isLoadData = false;//是否在联网修改订单状态或获取支付数据

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_profiles_order_details);
		mDialog = new LoadingDialog(this);
		bu = new BitmapUtils(this, FsContext.getInstance().getFileSysDir("cache"));
		// 加载失败图片
		bu.configDefaultLoadFailedImage(R.drawable.app);
		// 加载中显示的图片
		bu.configDefaultLoadingImage(R.drawable.app);

		oid = getIntent().getStringExtra("oid");

		status = (TextView) findViewById(R.id.status);
		order_detail_layout = (LinearLayout) findViewById(R.id.order_detail_layout);
		logo = (ImageView) findViewById(R.id.logo);

		shopname = (TextView) findViewById(R.id.shopname);
		orderprice = (TextView) findViewById(R.id.orderprice);
		tv_time = (TextView) findViewById(R.id.tv_time);

		state_btn = (TextView) findViewById(R.id.state_btn);
		go_pay = (TextView) findViewById(R.id.go_pay);
		mTv_paytype = (TextView)findViewById(R.id.paytype);
		contact_the_merchant = (ImageView) findViewById(R.id.contact_the_merchant);
		
		internal_contactermine = (ImageView)findViewById(R.id.internal_contactermine);


		contact_the_merchant.setOnClickListener(this);
		internal_contactermine.setOnClickListener(this);

		// Nothing is requested for a guest or a missing oid, so the page stays unfilled.
		if ((FsContext.getInstance().getCurrentUser() != null)) {
			//联网获取订单数据
			if (oid != null)
				FsContext.getInstance().getTalviNoApi().getOrderDetail(FsContext.getInstance().getCurrentUser().getToken(), oid, new RequestCallBack<Object>() {

					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {

						try {

							JSONObject obj = new JSONObject(responseInfo.result.toString());

							String statusCode = obj.getString("statusCode");
							if (statusCode.equals("0")) {

								Gson gson = new Gson();

								order = gson.fromJson(obj.getString("result"), FsOrder2.class);
								if (order != null) {

									// Each otherdata entry becomes one inflated row appended to
									// `order_detail_layout`. Rows are only ever added, and this
									// load runs once per onCreate.
									if (order.getOtherdata() != null && order.getOtherdata().size() > 0) {
										//遍历otherdata，动态添加订单列表
										for (int i = 0; i < order.getOtherdata().size(); i++) {

											FsOrderDetail detail = order.getOtherdata().get(i);

											// 动态添加项
											View itemLayout = LayoutInflater.from(TalviNoOrderDetailsActivity.this)
													.inflate(R.layout.item_order_manager_list_detail, null);

											ImageView picurl = (ImageView) itemLayout.findViewById(R.id.picurl);

											TextView productname = (TextView) itemLayout.findViewById(R.id.productname);
											TextView detailtotalprice = (TextView) itemLayout.findViewById(R.id.detailtotalprice);

											if (!TextUtils.isEmpty(detail.getPicurl())) {

												String path = "http://cdn.greenmarket.example/" + detail.getPicurl();
												bu.display(picurl, path);
											}
											productname.setText(detail.getProductname());
											// The price string is prefixed with ¥ as returned, for
											// example "12.5" becomes "¥12.5". The header
											// `orderprice` gets no prefix.
											detailtotalprice.setText("¥" + detail.getDetailtotalprice());

											LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

											// 添加项
											order_detail_layout.addView(itemLayout, lp);
										}
									}

									shopname.setText(order.getShopname());

									if (!TextUtils.isEmpty(order.getLogo())) {
										String path = "http://cdn.greenmarket.example/" + order.getLogo();
										bu.display(logo, path);
									}
									orderprice.setText(order.getOrderprice());
									tv_time.setText(order.getCtime());
									// If the string is non-empty but fails to parse, `paytype`
									// keeps its earlier value, 0 at first, and the label below is
									// then shown.
									try{
									paytype = Integer.parseInt(order.getPaytype());
									}catch (NumberFormatException e) {
										
										e.printStackTrace();
									}
									if (!TextUtils.isEmpty(order.getPaytype())) {
										if (paytype == 0) {
											//到店支付，显示支付方式
											mTv_paytype.setVisibility(View.VISIBLE);
										}
									}
						
									// If parsing fails, `type` stays 0, which shows the pay
									// buttons.
									try {
										type = Integer.valueOf(order.getStatus());
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}

									status.setText(HelpUtils.getOrderStatus(type));

									// Click listeners for `state_btn` and `go_pay` are attached
									// only here, so these actions are reachable only for statuses
									// 0 and 2.
									if (type == 0) {//待付款，则显示取消按钮和去付款按钮
										state_btn.setVisibility(View.VISIBLE);
										state_btn.setOnClickListener(TalviNoOrderDetailsActivity.this);

										go_pay.setVisibility(View.VISIBLE);
										go_pay.setOnClickListener(TalviNoOrderDetailsActivity.this);

									} else if (type == 2) {//待收货则显示收货按钮
										state_btn.setVisibility(View.VISIBLE);
										state_btn.setText("确认收货");
										state_btn.setOnClickListener(TalviNoOrderDetailsActivity.this);
									}

								}

							} else if (statusCode.equals("1")) {
								WinToast.toast(TalviNoOrderDetailsActivity.this, R.string.token_error);
							} else if (statusCode.equals("500")) {
								WinToast.toast(TalviNoOrderDetailsActivity.this, R.string.system_error);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							WinToast.toast(TalviNoOrderDetailsActivity.this, "服务器返回数据异常");
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						WinToast.toast(TalviNoOrderDetailsActivity.this, "连接服务器失败");

					}
				});
		}
	}

	@Override
	public void back(View view) {
		this.finish();
	}

	@Override
	public void onClick(View v) {
		Intent intent; // 跳转意图
		String number; // 电话号码
		// One handler serves the status button, the pay button and both contact buttons.
		switch (v.getId()) {

		case R.id.state_btn: // 点击"确认收货..."

			// The dialog is shown only if it is not already up, and the flag is set before the
			// request so a quick second tap is ignored.
			if (!isLoadData) {//当没有在进行修改状态是才启动修改订单状态请求，防止连续点击
				if (mDialog != null && !mDialog.isShowing()) {
					mDialog.show();
				}
				isLoadData = true;
				// The current status is sent as a string, for example "2" when confirming receipt.
				// `getCurrentUser` is non-null here because the buttons are wired only after a
				// logged-in load.
				FsContext.getInstance().getTalviNoApi().modifyOrderStatus(FsContext.getInstance().getCurrentUser().getToken(), oid, String.valueOf(type), new RequestCallBack<Object>() {
					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						isLoadData = false;
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}

						try {
							JSONObject obj = new JSONObject(responseInfo.result.toString());
							String statusCode = obj.getString("statusCode");

							if (statusCode.equals("0")) {//修改订单成功
								WinToast.toast(TalviNoOrderDetailsActivity.this, "订单状态修改成功成功");
								// The page closes on success rather than reloading the order.
								TalviNoOrderDetailsActivity.this.finish();
							} else if (statusCode.equals("1")) {
								WinToast.toast(TalviNoOrderDetailsActivity.this, R.string.token_error);
							} else if (statusCode.equals("500")) {
								WinToast.toast(TalviNoOrderDetailsActivity.this, R.string.system_error);
							}

						} catch (JSONException e) {
							// A parse failure here is only printed, with no toast, unlike the
							// payment branch.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						isLoadData = false;
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}
						WinToast.toast(TalviNoOrderDetailsActivity.this, R.string.http_exception);
					}
				});
			}
			break;
		case R.id.go_pay:
            
			if (!isLoadData) {
				if (mDialog != null && !mDialog.isShowing()) {
					mDialog.show();
				}
				isLoadData = true;
				FsContext.getInstance().getTalviNoApi().orderpay2(FsContext.getInstance().getCurrentUser().getToken(), oid, new RequestCallBack<Object>() {

					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						isLoadData = false;
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}
						try {
							JSONObject obj = new JSONObject(responseInfo.result.toString());
							String statusCode = obj.getString("statusCode");

							if (statusCode.equals("0")) {
								Gson gson = new Gson();
								PayData data = gson.fromJson(obj.getString("result"), PayData.class);
								Intent intent = new Intent(TalviNoOrderDetailsActivity.this, TalviNoPayActivity.class);
								// PayData goes in as the "data" extra, which compiles only if
								// PayData is Serializable or Parcelable.
								intent.putExtra("data", data);
								startActivity(intent);
								// Finishing here means backing out of the pay screen skips this
								// order page.
								TalviNoOrderDetailsActivity.this.finish();
							} else if (statusCode.equals("1")) {
								WinToast.toast(TalviNoOrderDetailsActivity.this, R.string.token_error);
							} else if (statusCode.equals("500")) {
								WinToast.toast(TalviNoOrderDetailsActivity.this, R.string.system_error);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							WinToast.toast(TalviNoOrderDetailsActivity.this, "服务器返回数据异常");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						isLoadData = false;
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}
						WinToast.toast(TalviNoOrderDetailsActivity.this, R.string.http_exception);

					}
				});
			}
			break;

		// 联系商家
		case R.id.contact_the_merchant:

			if (order != null) {
				number = order.getTel();
				// A null or empty number shows a toast instead of dialling.
				if (number == null || number.equals("")) {
					Toast.makeText(this, "电话号码为空!", Toast.LENGTH_SHORT).show();
				} else {
					// ACTION_CALL dials immediately and requires the CALL_PHONE permission.
					intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
					this.startActivity(intent);
				}
			}

			break;

		case R.id.internal_contactermine://站内联系商家
			
			if(order != null){
				
				Intent intent1 = new Intent(TalviNoOrderDetailsActivity.this, ChatActivity.class);
				
				// The order's Hxsid is passed as "userId", with no emptiness check made here.
				intent1.putExtra("userId", order.getHxsid());
				
				startActivity(intent1);
				
			}
			
			break;
		default:
			break;
		}

	}

}
