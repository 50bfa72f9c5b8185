/*
 * Shows the products of one shop, passed in as "sid", in a pull-to-refresh grid, with a banner
 * pager and dot indicators above it. Pulling down, or picking a volume or type filter, resets to
 * page 1 and clears the grid; pulling up asks for pageNo as it stands. RefreshDataInBackProcess
 * sends every request. Each reply fills dataList, advances pageNo, rebuilds the banners and stores
 * the filter choices (shopVolume) that the two filter dialogs need. A request counter drops
 * replies that a newer request has replaced, and the isLoadData flag stops pull-ups from
 * overlapping a request in flight.
 */
package com.talvino.consumer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvino.consumer.FsContext;
import com.talvino.consumer.R;
import com.talvino.consumer.adapter.TalviNoMerchantsListAdapter;
import com.talvino.consumer.adapter.PromoteItemListAdapter;
import com.talvino.consumer.domain.LoadingDialog;
import com.talvino.consumer.domain.WinToast;
import com.talvino.consumer.model.Banner;
import com.talvino.consumer.model.FsGoods;
import com.talvino.consumer.model.NewsColumn;
import com.talvino.consumer.model.ShopVolume;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TalvinoMerchantsActivity extends BaseActivity implements
		View.OnClickListener,PullToRefreshBase.OnRefreshListener2<GridView> {

	private PullToRefreshGridView mPullRefreshGridView;
	private ImageButton details;
	private ViewPager viewPager;
	private LoadingDialog dialog;
	private String time;
	private SimpleDateFormat sDateFormat;
	private TextView orderId;
	private TextView typeId;
	private TextView volumeId;
	private ArrayList<View> viewList;
	private LinearLayout point_group;
	private ResponseResult responseResult;
	private PromoteItemListAdapter pAdapter;
	/**
	 * Holds only the products from the newest reply. It is cleared before each request and handed
	 * to the adapter in the reply's finally block.
	 */
	private ArrayList<FsGoods> dataList = new ArrayList<FsGoods>();
	private boolean isLoadData = false;
	private int requestNo = 0;// 最新一次请求的序号，较早请求的回复不再处理
	/**
	 * Next page to ask for. It starts at 1, goes up only when a reply carries a product list, and
	 * goes back to 1 on pull-down or a filter change.
	 */
	private int pageNo = 1;
	private static final int pageSize = 20;
	private TalviNoMerchantsListAdapter adapter;
	private ArrayList<ShopVolume> shopVolume;
	private TextView tv_title;
	private String sid;
	/**
	 * Index in viewList of the banner whose dot is enabled; onPageSelected and the banner rebuild
	 * keep it in step.
	 */
	private int lastIndex = 0;
	/**
	 * Stays -1 until a volume is picked; the type dialog stays closed while it is negative.
	 */
	private int volumeIdIndex = -1;
	private String volumeIdStr;
	private String typeIdStr;
	private String orderIdStr;
	private String shopname;
	private ImageView iv_shopping;
	private int isconcern = 0;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_merchants);
		// Intent extras; a missing "sid" leaves it null and it is sent to the product request as
		// is.
		isconcern=getIntent().getIntExtra("isconcern", 0);
		sid= getIntent().getStringExtra("sid");
		shopname=getIntent().getStringExtra("shopname");
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(shopname);
		viewList = new ArrayList<View>();
		volumeId =(TextView)findViewById(R.id.volumeId);
		typeId=(TextView)findViewById(R.id.typeId);
		orderId=(TextView)findViewById(R.id.orderId);
		viewPager=(ViewPager)findViewById(R.id.view_pager);
		point_group=(LinearLayout)findViewById(R.id.point_group);
		details = (ImageButton) findViewById(R.id.details);
		iv_shopping=(ImageView)findViewById(R.id.iv_shopping);
		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
		iv_shopping.setOnClickListener(this);
		details.setOnClickListener(this);
		dialog = new LoadingDialog(this);
		// Same pattern as the last-updated label shown on pull-down.
		sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		time = sDateFormat.format(new Date());
		initIndicator();
		adapter = new TalviNoMerchantsListAdapter(this);
		mPullRefreshGridView.setAdapter(adapter);
		mPullRefreshGridView.setOnRefreshListener(this);
		volumeId.setOnClickListener(this);
		typeId.setOnClickListener(this);
		orderId.setOnClickListener(this);
		pAdapter = new PromoteItemListAdapter(viewList, this);
		viewPager.setAdapter(pAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Maps a pager position onto the banner list, which lets the pager adapter use
				// positions past the list's end. Example: 3 banners, position 7 → 7 % 3 = 1. A
				// negative remainder is moved into range by adding the size.
				int i = position % (viewList.size());
				if (i < 0) {
					i = i + viewList.size();
				}
				NewsColumn nc = (NewsColumn) viewList.get(i);
				nc.getPointView().setEnabled(true);
				// Disables the old dot after enabling the new one; if both are the same banner,
				// this leaves its dot disabled.
				NewsColumn ncs = (NewsColumn) viewList.get(lastIndex);
				ncs.getPointView().setEnabled(false);

				lastIndex = i;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// First load runs with every filter string still null.
		RefreshDataInBackProcess();
	}

	/**
	 * Sets the same hint texts for the top (pull-down) and bottom (pull-up) ends of the grid.
	 */
	private void initIndicator() {
		ILoadingLayout startLabels = mPullRefreshGridView
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("你可劲拉，拉...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("好嘞，正在刷新...");// 刷新时
		startLabels.setReleaseLabel("你敢放，我就敢刷新...");// 下来达到一定距离时，显示的提示
		ILoadingLayout endLabels = mPullRefreshGridView.getLoadingLayoutProxy(
				false, true);
		endLabels.setPullLabel("你可劲拉，拉...");// 刚下拉时，显示的提示
		endLabels.setRefreshingLabel("好嘞，正在刷新...");// 刷新时
		endLabels.setReleaseLabel("你敢放，我就敢刷新...");// 下来达到一定距离时，显示的提示

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		time = sDateFormat.format(new Date());
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(time);
		pageNo = 1;
		// Empties the grid before the page-1 request, so the reply's items replace the old ones
		// rather than follow them.
		adapter.getList().clear();
		adapter.notifyDataSetChanged();
		RefreshDataInBackProcess();
	}

	/**
	 * 上拉 刷新
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Asks for the current pageNo; the gate below ignores it if a request is still in flight.
		RefreshDataInBackProcess();
	}

	private void RefreshDataInBackProcess() {

		// isLoadData blocks overlapping requests: a pull-up made while a request is in flight is
		// ignored, not queued. A reload of page 1 (pull-down or filter change) replaces the
		// request in flight. Both callbacks clear the flag.
		if (!isLoadData || pageNo == 1) {
			dataList.clear();
			isLoadData = true;
			// Tags this request with a new serial number. Example: a pull-up sends request 3, then
			// a filter change sends 4; when reply 3 arrives, requestNo is 4, so it is dropped and
			// the grid gets only the filtered items.
			final int sent = ++requestNo;
			FsContext
					.getInstance()
					.getTalviNoApi()
					.getProductList(
							sid,
							pageNo,
							pageSize,
							volumeIdStr,
							typeIdStr,
							orderIdStr,
							new RequestCallBack<Object>() {
								@Override
								public void onSuccess(ResponseInfo<Object> arg0) {
									if (sent != requestNo) return;// 已被更新的请求取代
									try {
										JSONObject obj = new JSONObject(
												arg0.result.toString());
										String statusCode = obj
												.getString("statusCode");

										// "result" is itself a JSON string; it is mapped into
										// ResponseResult only when it parses to a JSON object.
										if (statusCode.equals("0")) {// 成功
											String result = obj
													.getString("result");
											System.out.println(result);
											Gson gson = new Gson();
											JsonParser parser = new JsonParser();
											JsonElement el = parser
													.parse(result);
											if (el.isJsonObject()) {
												responseResult = gson
														.fromJson(
																el,
																ResponseResult.class);

												if (responseResult != null
														&& responseResult
																.getShopProduct() != null) {
													dataList.addAll(responseResult
															.getShopProduct());
													// Advances only on a reply with products. Example:
													// page 1 with items → 2, so the next pull-up asks
													// for page 2.
													pageNo++;
												}
												if (responseResult != null
														&& responseResult
																.getBannerList() != null) {
													// Banner views and their dots are thrown away and
													// rebuilt from each reply that carries a banner
													// list.
													point_group.removeAllViews();
													viewList.clear();
													// The page shown keeps its place, so its dot is the
													// enabled one.
													lastIndex = responseResult.getBannerList().isEmpty() ? 0
															: viewPager.getCurrentItem() % responseResult.getBannerList().size();
													for (int i = 0; i < responseResult
															.getBannerList()
															.size(); i++) {
														Banner item = responseResult
																.getBannerList()
																.get(i);
														NewsColumn nc = (NewsColumn) LayoutInflater
																.from(TalvinoMerchantsActivity.this)
																.inflate(
																		R.layout.news_clumn_layout,
																		null);
														// The picture path is put after a fixed base URL and
														// kept as the view's tag.
														nc.setTag("http://cdn.shop-assets.example/"
																+ item.getPicture());
														nc.setNews_url(item
																.getUrl());
														// Only the shown banner starts with its dot enabled,
														// matching lastIndex.
														if (i == lastIndex) {
															nc.getPointView()
																	.setEnabled(
																			true);
														}
														point_group.addView(nc
																.getPointView());
														viewList.add(nc);
													}
													// Tells the pager that viewList was rebuilt.
													pAdapter.notifyDataSetChanged();
												}
												if (responseResult != null
														&& responseResult
																.getShopVolume() != null) {
													// Kept only when a reply carries it; until then, the
													// volume dialog does not open.
													shopVolume = responseResult
															.getShopVolume();
												}
											}

										} else if (statusCode.equals("1")) {// 没有数据

											// "1" means no data and "500" a server error; any
											// other code shows nothing.
											WinToast.toast(
													TalvinoMerchantsActivity.this,
													R.string.have_no_data);
										} else if (statusCode.equals("500")) {

											WinToast.toast(
													TalvinoMerchantsActivity.this,
													R.string.system_error);

										}

									} catch (JSONException e) {
										e.printStackTrace();
									} finally {

										// Runs after success, unknown codes and JSON errors alike:
										// it frees the gate, adds any new items to the grid and
										// stops the refresh animation.
										isLoadData = false;
										if (dataList.size() > 0) {
											adapter.addList(dataList);
											adapter.notifyDataSetChanged();
										}

										mPullRefreshGridView
												.onRefreshComplete();

									}
								}

								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
									// A stale failure is ignored like a stale success, so it
									// cannot end the animation or clear the gate of the newer
									// request.
									if (sent != requestNo) return;// 已被更新的请求取代
									// Clears the gate and stops the animation, but adds nothing to
									// the grid.
									isLoadData = false;
									mPullRefreshGridView.onRefreshComplete();
									WinToast.toast(
											TalvinoMerchantsActivity.this,
											"服务器无响应");
								}

							});
		}

	}

	public void back(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_shopping:
		Intent intent = new Intent(TalvinoMerchantsActivity.this,
				TalviNoProfilesShoppingCartActivity.class);
		startActivity(intent);
		break;
		case R.id.details:
			Intent in = new Intent(TalvinoMerchantsActivity.this,
					TalviNoMerchantsPageActivity.class);
			in.putExtra("sid",sid);
			startActivity(in);
			break;
		// Opens only after a reply has supplied shopVolume; each entry is labelled by its volume
		// name.
		case R.id.volumeId:
			if (shopVolume != null) {
				String[] items = new String[shopVolume.size()];
				for (int i = 0; i < items.length; i++) {
					items[i] = shopVolume.get(i).getVolumeName();
				}
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
				builder.setItems(items,
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								volumeIdIndex = which;
								volumeIdStr = shopVolume.get(volumeIdIndex)
										.getVolumeId();
								volumeId.setText(shopVolume
										.get(volumeIdIndex).getVolumeName());
								typeId.setText("分区");
								// A new volume clears the type filter and resets its label, since
								// the old type belonged to the previous volume.
								typeIdStr="";
								pageNo = 1;
								adapter.getList().clear();
								adapter.notifyDataSetChanged();
								RefreshDataInBackProcess();

							}
						});
				builder.show();
			}

			break;
		case R.id.typeId:
			// Lists the types of the volume chosen earlier; picking one keeps the volume filter
			// and reloads page 1.
			if (shopVolume != null && volumeIdIndex >= 0) {
				String[] items = new String[shopVolume.get(volumeIdIndex)
						.getShopType().size()];
				for (int i = 0; i < items.length; i++) {
					items[i] = shopVolume.get(volumeIdIndex).getShopType()
							.get(i).getTypeName();
				}
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
				builder.setItems(items,
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								typeIdStr = shopVolume.get(volumeIdIndex)
										.getShopType().get(which).getTypeId();
								typeId.setText(shopVolume.get(volumeIdIndex)
										.getShopType().get(which).getTypeName());
								pageNo = 1;
								adapter.getList().clear();
								adapter.notifyDataSetChanged();
								RefreshDataInBackProcess();
							}
						});
				builder.show();
			}

			break;
		default:
			break;

		}
	}

	/**
	 * Gson maps the parsed "result" object into these fields by name; a field whose key is missing
	 * stays null, and the callers check for that.
	 */
	class ResponseResult {
		private ArrayList<FsGoods> shopProduct;
		private ArrayList<ShopVolume> shopVolume;
		private ArrayList<Banner> bannerList;

		public ArrayList<FsGoods> getShopProduct() {
			return shopProduct;
		}

		public void setShopProduct(ArrayList<FsGoods> shopProduct) {
			this.shopProduct = shopProduct;
		}

		public ArrayList<ShopVolume> getShopVolume() {
			return shopVolume;
		}

		public void setShopVolume(ArrayList<ShopVolume> shopVolume) {
			this.shopVolume = shopVolume;
		}

		public ArrayList<Banner> getBannerList() {
			return bannerList;
		}

		public void setBannerList(ArrayList<Banner> bannerList) {
			this.bannerList = bannerList;
		}

	}
}
