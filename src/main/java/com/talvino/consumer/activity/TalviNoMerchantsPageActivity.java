/*
 * Shows one shop's details, fetched by the "sid" extra, and lets the user follow or unfollow that
 * shop and open a chat with it. The detail request fills `item` and sets `isconcern`. The follow
 * button reads `isconcern` to choose its operation, and flips it only after the server confirms.
 * The contact button stays inert until `item` has loaded with a non-empty chat id.
 */
package com.talvino.consumer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvino.consumer.FsContext;
import com.talvino.consumer.R;
import com.talvino.consumer.domain.LoadingDialog;
import com.talvino.consumer.domain.WinToast;
import com.talvino.consumer.model.FsShop;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class TalviNoMerchantsPageActivity extends BaseActivity {
	private TextView address, shopname, tv_tel;
	private ImageView iv_banner;
	private ImageView iv_contact; // 联系商家
	private ImageView iv_collection; // 收藏
	private LoadingDialog dialog;
	private BitmapUtils bu;
	private String sid;
	private String token;
	/**
	 * Starts at 0 until the detail response sets it. The toggle reads it to pick the operation and
	 * changes it only when the toggle request returns statusCode "0".
	 */
	private int isconcern = 0; // 是否关注，0代表未关注，1代表已关注
	/**
	 * Stays null until the detail request succeeds with statusCode "0", so the contact button
	 * checks it before use.
	 */
	private FsShop item;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_merchants_page);
		// `sid` is passed unchanged to both the detail request and the follow request.
		sid = getIntent().getStringExtra("sid");
		dialog = new LoadingDialog(this);

		// Images are cached in the "cache" directory given by FsContext, and the app icon is shown
		// both while loading and after a failed load.
		bu = new BitmapUtils(this, FsContext.getInstance().getFileSysDir("cache"));
		// 加载失败图片
		bu.configDefaultLoadFailedImage(R.drawable.app);
		// 加载中显示的图片
		bu.configDefaultLoadingImage(R.drawable.app);

		address = (TextView) findViewById(R.id.address);
		shopname = (TextView) findViewById(R.id.shopname);
		iv_banner = (ImageView) findViewById(R.id.iv_banner);
		iv_contact = (ImageView) findViewById(R.id.iv_contact);
		tv_tel = (TextView) findViewById(R.id.tv_tel);
		iv_collection = (ImageView) findViewById(R.id.iv_collection);

		iv_collection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 判断用户登录
				if (!isLogin()) {
					startActivity(new Intent(TalviNoMerchantsPageActivity.this, LoginActivity.class));
				} else {
					String operate = "";
					// For example, `isconcern` 0 sends "guanzhu" and 1 sends "cancle". These exact
					// strings are what the request carries.
					if (isconcern == 0) {
						operate = "guanzhu";
					} else {
						operate = "cancle";
					}

					dialog.show();
					// The token is read from the current user at tap time, not from the `token`
					// field captured in onCreate.
					FsContext.getInstance().getTalviNoApi()
							.modifyCustomerStatus2(FsContext.getInstance().getCurrentUser().getToken(), sid, operate, new RequestCallBack<Object>() {

								@Override
								public void onSuccess(ResponseInfo<Object> responseInfo) {
									if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
									}
									JSONObject obj;
									try {
										obj = new JSONObject(responseInfo.result.toString());

										String statusCode = obj.getString("statusCode");
										Log.e("xiao", "..." + responseInfo.result.toString() + "...");

										// Only "0" changes the local state and icon. "1" and "500"
										// show a toast and leave the state as it was, and any
										// other code does nothing visible.
										if (statusCode.equals("0")) {

											if (isconcern == 0) {
												isconcern = 1;
												iv_collection.setImageResource(R.drawable.yes_collection);
											} else {
												isconcern = 0;
												iv_collection.setImageResource(R.drawable.not_collect);
											}

										} else if (statusCode.equals("1")) {
											WinToast.toast(TalviNoMerchantsPageActivity.this, R.string.token_error);
										} else if (statusCode.equals("500")) {
											WinToast.toast(TalviNoMerchantsPageActivity.this, R.string.system_error);
										}

									} catch (JSONException e) {
										e.printStackTrace();
										WinToast.toast(TalviNoMerchantsPageActivity.this, "服务器返回数据异常");
									}

								}

								@Override
								public void onFailure(HttpException error, String msg) {
									if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
									}
									WinToast.toast(TalviNoMerchantsPageActivity.this, "连接服务器失败");
								}
							});

				}

			}
		});

		// 联系商家
		iv_contact.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Taps before the detail has loaded, or when the shop has no Hxsid, do nothing.
				if (item != null && !TextUtils.isEmpty(item.getHxsid())) {
					Intent intent = new Intent(TalviNoMerchantsPageActivity.this, ChatActivity.class);
					intent.putExtra("userId", item.getHxsid());
					startActivity(intent);

				}

			}
		});

		// For a guest, `token` stays null and the detail request is still made with that null
		// token.
		if (FsContext.getInstance().getCurrentUser() != null) {
			token = FsContext.getInstance().getCurrentUser().getToken();
		}

		FsContext.getInstance().getTalviNoApi().getBusinessDetails(token, sid, new RequestCallBack<Object>() {

			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {

				if (dialog != null)
					dialog.dismiss();
				// A null or empty body is reported and returns before any JSON parsing.
				if (responseInfo.result == null || responseInfo.result.toString().equals("")) {
					WinToast.toast(TalviNoMerchantsPageActivity.this, R.string.system_reponse_error);
					return;
				} else {

					try {

						JSONObject obj = new JSONObject(responseInfo.result.toString());
						// Any statusCode other than "0" leaves the page unfilled with no message.
						if (obj.getString("statusCode").equals("0")) {
							String result = obj.getString("result");
							Log.e("xiao", result);
							System.out.println("-" + result);
							Gson gson = new Gson();

							item = gson.fromJson(result, FsShop.class);
							if (item != null) {
								address.setText(item.getAddress());
								shopname.setText(item.getShopname());
								tv_tel.setText(item.getTel());

								if (!TextUtils.isEmpty(item.getLogo())) {
									// The logo is a relative path appended to a fixed image host
									// prefix.
									bu.display(iv_banner, "http://cdn.greenmarket.example/" + item.getLogo());
								}

								// Values other than "0" or "1", including null, leave `isconcern`
								// at 0 and keep the icon from the layout.
								if ("0".equals(item.getIsconcern())) {// 0代表未关注
									isconcern = 0;
									iv_collection.setImageResource(R.drawable.not_collect);
									System.out.println(item.getIsconcern());
								} else if ("1".equals(item.getIsconcern())) {// 1代表已关注
									isconcern = 1;
									iv_collection.setImageResource(R.drawable.yes_collection);
									System.out.println(item.getIsconcern());
								}

							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						WinToast.toast(TalviNoMerchantsPageActivity.this, "服务器返回数据异常");
					}

				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {

				if (dialog != null)
					dialog.dismiss();

				WinToast.toast(TalviNoMerchantsPageActivity.this, R.string.http_exception);
			}
		});

	}

	@Override
	public void back(View view) {
		this.finish();
	}

}
