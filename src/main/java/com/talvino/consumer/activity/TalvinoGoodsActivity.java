/*
 * Shows one product's detail screen. onCreate reads the product id and title from the launching
 * Intent, wires the buttons, then requests the product detail. When the reply has statusCode "0",
 * it fills the price, description, picture, imported and organic badges, and a two-column grid of
 * suggested items taken from otherdata. The parsed product is kept in goods, which stays null
 * until that reply arrives, so the add-to-cart, buy, chat and store actions check it and do
 * nothing before then. Adding to the cart and buying each show the loading dialog and dismiss it
 * in both the success and failure callbacks, and a successful buy hands the settlement reply to
 * the order screen and closes this one.
 */
package com.talvino.consumer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvino.consumer.FsContext;
import com.talvino.consumer.R;
import com.talvino.consumer.domain.LoadingDialog;
import com.talvino.consumer.domain.WinToast;
import com.talvino.consumer.model.FsGoods;
import com.talvino.consumer.model.FsGoodsItem;
import com.talvino.consumer.ui.FsGoodsItemLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TalvinoGoodsActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_title, price, description;

	private ImageButton store, contact_the_seller, addcart, buy;

	private ImageView picurl, iv_shopping;

	private ImageView isimported;

	private ImageView isorganic;

	private ImageView trace;

	/**
	 * Parsed product detail, null until the detail request succeeds with statusCode "0"; each
	 * click handler that reads it checks for null first.
	 */
	private FsGoods goods;

	/**
	 * Suggested items parsed from otherdata, filled when the detail reply arrives and laid out two
	 * per row.
	 */
	private ArrayList<FsGoodsItem> guesslist;

	/**
	 * Image loader caching under the directory FsContext returns for "cache", showing the app icon
	 * while loading and on failure.
	 */
	private BitmapUtils bu;

	/**
	 * Loading dialog shown while add-to-cart or settlement is in flight; every callback dismisses
	 * it only if it is still showing.
	 */
	private LoadingDialog dialog;

	private String pid;// 商品id

	private String token;

	private SimpleDateFormat sDateFormat;

	private String time;

	/**
	 * Copied from goods when the detail loads.
	 */
	private String sid;

	private LinearLayout guess_layout;

	private boolean isLoadData = false;

	private int pageNo = 1;

	private ArrayList<View> viewList;

	private LinearLayout point_group;

	private String chainId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_goods);
		guesslist = new ArrayList<FsGoodsItem>();
		bu = new BitmapUtils(this, FsContext.getInstance().getFileSysDir("cache"));
		bu.configDefaultLoadFailedImage(R.drawable.app);
		bu.configDefaultLoadingImage(R.drawable.app);
		dialog = new LoadingDialog(this);
		// Both extras come from the launching Intent; the title is shown at once, before the
		// detail request returns, and pid may be null, which add-to-cart checks.
		pid = getIntent().getStringExtra("pid");
		String title = getIntent().getStringExtra("title");

		guess_layout = (LinearLayout) findViewById(R.id.guess_layout);

		store = (ImageButton) findViewById(R.id.store);
		iv_shopping = (ImageView) findViewById(R.id.iv_shopping);
		picurl = (ImageView) findViewById(R.id.picurl);
		contact_the_seller = (ImageButton) findViewById(R.id.contact_the_seller);
		addcart = (ImageButton) findViewById(R.id.addcart);
		buy = (ImageButton) findViewById(R.id.buy);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(title);
		price = (TextView) findViewById(R.id.price);
		description = (TextView) findViewById(R.id.description);

		isimported = (ImageView) findViewById(R.id.isimported);
		isorganic = (ImageView) findViewById(R.id.isorganic);
		trace = (ImageView) findViewById(R.id.trace);

		store.setOnClickListener(this);
		contact_the_seller.setOnClickListener(this);
		iv_shopping.setOnClickListener(this);
		trace.setOnClickListener(this);
		addcart.setOnClickListener(this);
		buy.setOnClickListener(this);
		sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		time = sDateFormat.format(new Date());
		// The token is read at creation, and again when add-to-cart is tapped, so a login made
		// after this screen opened is used.
		if (FsContext.getInstance().getCurrentUser() != null) {
			token = FsContext.getInstance().getCurrentUser().getToken();
		}

		// All views are looked up before this asynchronous request is sent, so its callbacks can
		// fill them whenever the reply arrives.
		FsContext.getInstance().getTalviNoApi().getProductDetail(pid, new RequestCallBack<Object>() {

			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				// A null or empty body skips parsing and shows the response-error toast.
				if (responseInfo.result != null && !responseInfo.result.toString().equals("")) {
					try {
						JSONObject obj = new JSONObject(responseInfo.result.toString());
						System.out.println(responseInfo.result.toString());
						String statusCode = obj.getString("statusCode");
						// Only "0" fills the screen; "1" and "500" show toasts, and any other code
						// leaves the screen as it was set up.
						if (statusCode.equals("0")) {
							Gson gson = new Gson();
							goods = gson.fromJson(obj.getString("result"), FsGoods.class);
							if (!TextUtils.isEmpty(goods.getPic())) {
								// The picture path from the reply is appended to the CDN base;
								// with an empty path the loader is not called and picurl keeps its
								// layout image.
								bu.display(picurl, "http://cdn.produce-market.example/" + goods.getPic());
							}
							price.setText(goods.getPrice());
							description.setText(goods.getDescription());
							sid = goods.getSid();
							
							// otherdata is a JSON array string. Any other value suggests nothing,
							// and the badges below are still updated.
							String otherdata = obj.getString("otherdata");
							System.out.println(otherdata);
							
							JsonParser parser = new JsonParser();
							JsonElement other = parser.parse(otherdata);
							JsonArray jsonArray = other.isJsonArray() ? other.getAsJsonArray() : new JsonArray();
							Iterator<JsonElement> it = jsonArray.iterator();
							// A bad element stops the loop but keeps the items already read, so
							// the grid still shows those.
							try {
								while (it.hasNext()) {
									JsonElement e = it.next();
									FsGoodsItem item = gson.fromJson(e, FsGoodsItem.class);
									guesslist.add(item);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Rows are rebuilt from scratch so the grid matches guesslist.
							guess_layout.removeAllViews();
							if (guesslist.size() > 0) {
								// two items per row
								int count = guesslist.size() / 2;
								for (int i = 0; i < count; i++) {
									LinearLayout row = new LinearLayout(TalvinoGoodsActivity.this);
									row.setOrientation(LinearLayout.HORIZONTAL);
									LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
									// Equal weight on both cells splits the row's width evenly
									// between them.
									lp.weight = 1;
									FsGoodsItemLayout fgil1 = (FsGoodsItemLayout) LayoutInflater.from(TalvinoGoodsActivity.this)
											.inflate(R.layout.layout_goods_item, null);
									
									FsGoodsItemLayout fgil2 = (FsGoodsItemLayout) LayoutInflater.from(TalvinoGoodsActivity.this)
												.inflate(R.layout.layout_goods_item, null);
									row.addView(fgil1, lp);
									row.addView(fgil2, lp);
									// Indices i*2 and i*2+1 stay below the list size because i is
									// less than size/2.
									fgil1.setItem(guesslist.get(i * 2));
									fgil2.setItem(guesslist.get(i * 2 + 1));
									guess_layout.addView(row);
								}
							}

							// The string "1" is the only value that shows a badge; null or any
							// other value hides it.
							if ("1".equals(goods.getIsimported())) {
								isimported.setVisibility(View.VISIBLE);
							} else {
								isimported.setVisibility(View.GONE);
							}

							if ("1".equals(goods.getIsorganic())) {
								isorganic.setVisibility(View.VISIBLE);
							} else {
								isorganic.setVisibility(View.GONE);
							}

						} else if (statusCode.equals("1")) {
							WinToast.toast(TalvinoGoodsActivity.this, R.string.token_error);
						} else if (statusCode.equals("500")) {
							WinToast.toast(TalvinoGoodsActivity.this, R.string.system_error);
						}
					} catch (JSONException e) {
						// A missing statusCode, result or otherdata key, or invalid JSON, lands
						// here.
						e.printStackTrace();
						WinToast.toast(TalvinoGoodsActivity.this, "服务器返回数据异常");
					}
				} else {
					WinToast.toast(TalvinoGoodsActivity.this, R.string.system_reponse_error);
				}
			}

			@Override
			public void onFailure(HttpException error, String message) {
				WinToast.toast(TalvinoGoodsActivity.this, R.string.http_exception);
			}
		});
	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	@Override
	public void back(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addcart:
			// All three conditions must hold or the tap does nothing, with no message; a non-null
			// goods also means the detail has loaded and its sid is available.
			if (isLogin() && !TextUtils.isEmpty(pid) && goods != null) {
				dialog.show();
				token = FsContext.getInstance().getCurrentUser().getToken();
				Log.i("GoodsDetail", "..." + pid + "..." + goods.getSid() + "...addCart()...");
				FsContext.getInstance().getTalviNoApi().addCart(token, pid, goods.getSid(), new RequestCallBack<Object>() {

					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						Log.i("GoodsDetail", "onSuccess");
						// The dialog is dismissed before the body is checked, so it closes on
						// every reply.
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						if (responseInfo.result != null && !responseInfo.result.toString().equals("")) {
							try {
								JSONObject obj = new JSONObject(responseInfo.result.toString());
								String statusCode = obj.getString("statusCode");
								Log.i("GoodsDetail", statusCode);
								if (statusCode.equals("0")) {
									WinToast.toast(TalvinoGoodsActivity.this, "添加购物车成功");
								} else if (statusCode.equals("1")) {
									WinToast.toast(TalvinoGoodsActivity.this, R.string.token_error);
								} else if (statusCode.equals("2")) {
									WinToast.toast(TalvinoGoodsActivity.this, "购物车已经有其他商家商品，请购买或者删除后再添加！");
								} else if (statusCode.equals("500")) {
									Log.i("GoodsDetail", "statusCode = 500");
									WinToast.toast(TalvinoGoodsActivity.this, R.string.system_error);
								}
							} catch (JSONException e) {
								// A malformed body is only logged; no toast is shown.
								e.printStackTrace();
								Log.e("GoodsDetail", "JSONException");
							}
						} else {
							WinToast.toast(TalvinoGoodsActivity.this, R.string.system_reponse_error);
							Log.e("GoodsDetail", "服务器返回数据为空");
						}
					}

					@Override
					public void onFailure(HttpException error, String message) {
						Log.i("GoodsDetail", "onFailure");
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						WinToast.toast(TalvinoGoodsActivity.this, R.string.http_exception);
					}
				});
			}
			break;

		case R.id.buy:
			if(isLogin()){
				// Without the detail there is no seller sid to settle, so the tap is ignored even
				// when logged in.
				if (goods == null) {
					break;
				}
				dialog.show();
				// Reads the current user's token at tap time, like add-to-cart; the second
				// argument is passed as null.
				FsContext.getInstance().getTalviNoApi().settlement(FsContext.getInstance().getCurrentUser().getToken(),
						null, pid, goods.getSid(), new RequestCallBack<Object>() {

							@Override
							public void onSuccess(ResponseInfo<Object> responseInfo) {
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}

								Gson gson = new Gson();

								TalviNoProfilesShoppingCartActivity.ResponseResult response = null;
								try {
									// String.valueOf turns a null result into "null", which Gson
									// reads as null, so that case reaches the toast below;
									// malformed JSON is caught and also leaves response null.
									response = gson.fromJson(String.valueOf(responseInfo.result),
										TalviNoProfilesShoppingCartActivity.ResponseResult.class);
								} catch (JsonSyntaxException e) {
									e.printStackTrace();
								}
								if (response != null) {
									String statusCode = response.getStatusCode();
									if (statusCode.equals("0")) {
										// An empty payid list does nothing further, and the dialog
										// is already closed.
										if (response.getPayid().size() > 0) {
											Intent intent = new Intent(TalvinoGoodsActivity.this, TalviNoCreateTheOrderActivity.class);
											intent.putExtra("order", response.getResult());
											intent.putExtra("address", response.getOtherdata());
											// Only the first payid is passed on.
											intent.putExtra("payid", response.getPayid().get(0));
											intent.putExtra("sid", goods.getSid());
											startActivity(intent);
											// This screen finishes after starting the order
											// screen, so going back from there does not return to
											// the product detail.
											TalvinoGoodsActivity.this.finish();
										}
									} else if (statusCode.equals("1")) {
										WinToast.toast(TalvinoGoodsActivity.this, R.string.token_error);
									} else if (statusCode.equals("500")) {
										WinToast.toast(TalvinoGoodsActivity.this, R.string.system_error);
									}
								} else {
									WinToast.toast(TalvinoGoodsActivity.this, "服务器返回数据异常");
								}
							}

							@Override
							public void onFailure(HttpException error, String message) {
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
								WinToast.toast(TalvinoGoodsActivity.this, "连接服务器失败");
							}
						});
			
			} else {
				WinToast.toast(TalvinoGoodsActivity.this, "您还未登录！");
			}
			break;
		// Opens the cart when logged in; unlike buy, no toast is shown when not logged in.
		case R.id.iv_shopping:
			if (isLogin()) {
			Intent intent = new Intent(TalvinoGoodsActivity.this, TalviNoProfilesShoppingCartActivity.class);
			startActivity(intent);
			}
			break;
		case R.id.contact_the_seller:
			if (isLogin()) {
				if (goods == null) {
					break;
				}
				// The chat partner id is the seller's hxsid from the detail reply.
				String userId =goods.getHxsid();
				Intent intent = new Intent(TalvinoGoodsActivity.this, ChatActivity.class);
				intent.putExtra("userId", userId);
				startActivity(intent);
			}else{
				WinToast.toast(TalvinoGoodsActivity.this, "您还未登录！");
			}
			break;
		// The trace page does not depend on goods, so it opens even before the detail loads.
		case R.id.trace:
			Intent intent = new Intent(TalvinoGoodsActivity.this, TalviNoWebDetailActivity.class);
			intent.putExtra("title", "溯源信息");
			intent.putExtra("url", "http://www.produce-market.example/trace/mreview/index?wordid=1010270569666653");
			startActivity(intent);
			break;
		// Needs goods for the seller sid and shop name; taps before the detail loads do nothing.
		case R.id.store:
			if (goods != null) {
				Intent intent2 = new Intent(TalvinoGoodsActivity.this, TalvinoMerchantsActivity.class);
				intent2.putExtra("sid", goods.getSid());
				intent2.putExtra("shopname",goods.getShopname());
				startActivity(intent2);
			}
			break;
		default:
			break;
		}
	}

}
