/*
 * Builds the home screen. It shows a banner pager with dot indicators that moves itself on every
 * 5000 ms, a list of followed shops that appears only when someone is logged in, and two-column
 * grids of promoted and suggested goods. onActivityCreated binds the views and click listeners,
 * then calls refreshData. refreshData sends the user's token and the application's stored
 * longitude and latitude to the home page API, then rebuilds every section from the parsed
 * HomePageResult. That result sits in the static item field. onResume and onHiddenChanged compare
 * it, and the current user, with the user field to decide whether a new request is needed.
 */
package com.talvino.consumer.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvino.consumer.FsApplication;
import com.talvino.consumer.FsContext;
import com.talvino.consumer.R;
import com.talvino.consumer.activity.TalviNoClassificationHomePageActivity;
import com.talvino.consumer.activity.TalviNoProfilesFocusOnActivity;
import com.talvino.consumer.activity.TalviNoSwitchAddressActivity;
import com.talvino.consumer.adapter.PromoteItemListAdapter;
import com.talvino.consumer.domain.WinToast;
import com.talvino.consumer.model.Banner;
import com.talvino.consumer.model.FsGoodsItem;
import com.talvino.consumer.model.FsShopItem;
import com.talvino.consumer.model.FsUser;
import com.talvino.consumer.model.NewsColumn;
import com.talvino.consumer.ui.FsGoodsItemLayout;
import com.talvino.consumer.ui.FsShopItemLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class TalviNoHomePageFragment extends Fragment{

	/**
	 * The user the screen was last loaded for. It is compared with the current user by reference,
	 * so a different object for the same account still counts as a change.
	 */
	private FsUser user;
	private PromoteItemListAdapter adapter;
	private ImageView iv_more, iv_surrounding, iv_like;
	private TextView tv_location;
	private Button location;
	private Button button1, button2, button3, button4, button5;
	private ViewPager viewPager;
	/**
	 * Holds one NewsColumn per banner, in the same order as the dots in point_group, so an index
	 * into this list also picks the matching dot.
	 */
	private ArrayList<View> viewList;
	private LinearLayout point_group, my_focus, promot_layout, guess_layout;
	/**
	 * Index in viewList of the dot that is currently enabled; onPageSelected disables it before
	 * moving the mark to the new page.
	 */
	private int lastIndex = 0;
	/**
	 * Set by the pager's touch listener and read by the handler loop. Once false, nothing in this
	 * class sets it back.
	 */
	private boolean isAuto = true;
	private FsApplication application;
	private RelativeLayout my_focus_title;
	/**
	 * Screen density, used to turn dp sizes into pixels for the shop rows and dividers.
	 */
	private float density;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The container is passed only for layout parameters; false leaves attaching the view to
		// the fragment manager.
		return inflater.inflate(R.layout.fragment_home_page, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Logged out: the followed-shop section is hidden and emptied, and a request goes out only
		// if no result has been loaded yet. For example, after logging out with item already set,
		// the old banners and grids stay and no request is made.
		if (FsContext.getInstance().getCurrentUser() == null) {
			user = null;
			my_focus_title.setVisibility(View.GONE);
			my_focus.setVisibility(View.GONE);
			my_focus.removeAllViews();
			if (item == null) {
				refreshData();
			}
		} else {
			my_focus_title.setVisibility(View.VISIBLE);
			my_focus.setVisibility(View.VISIBLE);
			// A request goes out when the user changed since the last load, or when nothing has
			// been loaded yet. The same user with item already set leaves the screen as it is.
			if (user != FsContext.getInstance().getCurrentUser()) {
				user = FsContext.getInstance().getCurrentUser();
				refreshData();
			} else if (item == null) {
				refreshData();
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Runs the same checks as onResume, but only when the fragment becomes visible again,
		// because a hidden fragment does not get onResume.
		if (!hidden) {
			if (FsContext.getInstance().getCurrentUser() == null) {
				user = null;
				my_focus_title.setVisibility(View.GONE);
				my_focus.setVisibility(View.GONE);
				my_focus.removeAllViews();
				if (item == null) {
					refreshData();
				}
			} else {
				my_focus_title.setVisibility(View.VISIBLE);
				my_focus.setVisibility(View.VISIBLE);
				if (user != FsContext.getInstance().getCurrentUser()) {
					user = FsContext.getInstance().getCurrentUser();
					refreshData();
				} else if (item == null) {
					refreshData();
				}
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		DisplayMetrics outMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		// Read here because the shop rows and dividers are sized from it in refreshData.
		density = outMetrics.density;
		viewList = new ArrayList<View>();
		viewPager = (ViewPager) getView().findViewById(R.id.view_pager);
		tv_location = (TextView) getView().findViewById(R.id.tv_location);
		my_focus_title = (RelativeLayout) getView().findViewById(R.id.my_focus_title);
		my_focus = (LinearLayout) getView().findViewById(R.id.my_focus);
		promot_layout = (LinearLayout) getView().findViewById(R.id.promot_layout);
		guess_layout = (LinearLayout) getView().findViewById(R.id.guess_layout);
		//判断是否登录
		user = FsContext.getInstance().getCurrentUser(); 
		// Sets the initial visibility of the followed-shop section; onResume and onHiddenChanged
		// keep it in step with login changes later.
		if (user == null) {
			my_focus.setVisibility(View.GONE);
			my_focus_title.setVisibility(View.GONE);
		} else {
			my_focus.setVisibility(View.VISIBLE);
			my_focus_title.setVisibility(View.VISIBLE);
		}
		point_group = (LinearLayout) getView().findViewById(R.id.point_group);
		location = (Button) getView().findViewById(R.id.location);
		button1 = (Button) getView().findViewById(R.id.button1);
		button2 = (Button) getView().findViewById(R.id.button2);
		button3 = (Button) getView().findViewById(R.id.button3);
		button4 = (Button) getView().findViewById(R.id.button4);
		button5 = (Button) getView().findViewById(R.id.button5);
		iv_more = (ImageView) getView().findViewById(R.id.iv_more);
		iv_surrounding = (ImageView) getView().findViewById(R.id.iv_surrounding);
		iv_like = (ImageView) getView().findViewById(R.id.iv_like);

		iv_more.setOnClickListener(new MyListener());
		iv_surrounding.setOnClickListener(new MyListener());
		iv_like.setOnClickListener(new MyListener());
		button1.setOnClickListener(new MyListener());
		button2.setOnClickListener(new MyListener());
		button3.setOnClickListener(new MyListener());
		button4.setOnClickListener(new MyListener());
		button5.setOnClickListener(new MyListener());
		location.setOnClickListener(new MyListener());

		application = (FsApplication) getActivity().getApplication();
		// The location label keeps its layout text unless the application already holds a
		// non-empty address.
		if(!TextUtils.isEmpty(application.address)){
			tv_location.setText(application.address);
		}
		adapter = new PromoteItemListAdapter(viewList, getActivity());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Maps any pager position onto a banner index. For example, position 7 with 3
				// banners gives dot 1.
				int i = position % viewList.size();
				if (i < 0)
					i = i + viewList.size();

				// 设置小圆点状态
				NewsColumn nc = (NewsColumn) viewList.get(i);
				nc.getPointView().setEnabled(true);
				((NewsColumn) viewList.get(lastIndex)).getPointView().setEnabled(false);
				// Remembered so the next page change can turn this dot off again.
				lastIndex = i;

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the pager still handle the touch as a swipe; the listener
				// only records that the user took over.
				isAuto = false;
				return false;
			}
		});

		refreshData();
	}

	private void refreshData(){
		// Logged-out requests send an empty token, so the server still gets the location and
		// returns the shared sections.
		String token = "";
		if(user!=null)
			token = user.getToken();
		FsContext
		.getInstance()
		.getTalviNoApi()
		.getHomePage(token, application.longitude, application.latitude,
				new RequestCallBack<Object>() {
					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						// 界面已关闭时不再显示
						if (getActivity() == null) {
							return;
						}
						// Any JSON error while reading the envelope is printed and the screen
						// keeps its previous content.
						try {
							JSONObject obj = new JSONObject(responseInfo.result.toString());
							String statusCode = obj.getString("statusCode");																	
							// The status is read as a string, so it must match these codes as
							// text. "0" means the result field holds the page data.
							if(statusCode.equals("0")){
								String result = obj.getString("result");
								Log.i("homepage", "..."+result+"...");
								Gson gson = new Gson();
								JsonParser parser = new JsonParser();  
								JsonElement el = parser.parse(result);  
								// If the result is not a JSON object, item and all views stay as
								// they were.
								if(el.isJsonObject()){  
									item = gson.fromJson(el, HomePageResult.class); 
									if (item.getPromotlist() != null)
										Log.i("homepage", String.valueOf(item.getPromotlist().size()));
									// Clears the old dots and banner views first, so repeated
									// refreshes don't stack duplicates.
									point_group.removeAllViews();
									viewList.clear();
									// 加载广告Banner
									if (item.getBannerlist()!=null && item.getBannerlist().size()>0) {
										// 添加小圆点指示器
										// The page shown keeps its place, so its dot is the enabled one.
										lastIndex = viewPager.getCurrentItem() % item.getBannerlist().size();
										// Each banner becomes a NewsColumn that carries its own
										// dot. The picture path is joined to a fixed prefix and
										// stored as the view's tag, and the banner's link is
										// stored as its news URL.
										for (int i = 0; i < item.getBannerlist().size(); i++) {
											NewsColumn nc = (NewsColumn) LayoutInflater
													.from(getActivity()).inflate(
															R.layout.news_clumn_layout,
															null);
											nc.setTag("http://cdn.produce-market.example/" + item.getBannerlist().get(i).getPicture());
											nc.setNews_url(item.getBannerlist().get(i).getUrl());
											// Only the shown page's dot starts enabled.
											// onPageSelected moves the enabled state from then on.
											if (i == lastIndex) {
												nc.getPointView().setEnabled(true);
											}
											point_group.addView(nc.getPointView());
											viewList.add(nc);
										}
										// Tells the pager that viewList was rebuilt in place,
										// since the adapter was built on this same list.
										adapter.notifyDataSetChanged();								
										if (viewList.size() > 0) {
											// Starts the auto-advance loop, but only when there is
											// at least one banner to page through; a loop already
											// running is replaced.
											handler.removeMessages(0);
											handler.sendEmptyMessageDelayed(0, 5000);
										}
									}
									//我关注的店铺
									my_focus.removeAllViews();
									// A divider goes before every shop except the first, so n
									// shops get n−1 dividers.
									if(item.getShoplist()!=null&&item.getShoplist().size()>0){
										for(int i=0;i<item.getShoplist().size();i++){
											if(i!=0){
												View line = new View(getActivity());
												// Half a dp, truncated to whole pixels. At density
												// 2.0 this gives 1 px; at density 1.0 it gives 0 px.
												int height = (int) (density * 0.5);
												line.setBackgroundResource(R.drawable.dividing_line);
												LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
														LinearLayout.LayoutParams.MATCH_PARENT, height);
												my_focus.addView(line,lp);
											}
											// Each shop row is 80 dp tall, for example 160 px at
											// density 2.0.
											int height = (int) (density * 80);
											LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
													LinearLayout.LayoutParams.MATCH_PARENT, height);
											FsShopItemLayout fsil = (FsShopItemLayout) LayoutInflater
													.from(getActivity()).inflate(
															R.layout.layout_shop_item,
															null);
											my_focus.addView(fsil,lp);
											fsil.setItem(item.getShoplist().get(i));
										}
									}
									//促销
									promot_layout.removeAllViews();
									if(item.getPromotlist()!=null&&item.getPromotlist().size()>0){							
										// Goods are laid out two per row, so the row count is the
										// list size divided by two, rounded down. With 5 goods,
										// count is 2 and the rows show items 0–1 and 2–3.
										int count = item.getPromotlist().size()/2;
										for(int i=0;i<count;i++){
											LinearLayout row = new LinearLayout(getActivity());
											row.setOrientation(LinearLayout.HORIZONTAL);
											LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
													LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
											// Both cells in a row share this weight of 1, so they
											// split the row's width evenly.
											lp.weight = 1;
											FsGoodsItemLayout fgil1 = (FsGoodsItemLayout) LayoutInflater
													.from(getActivity()).inflate(
															R.layout.layout_goods_item,
															null);
											FsGoodsItemLayout fgil2 = (FsGoodsItemLayout) LayoutInflater
													.from(getActivity()).inflate(
															R.layout.layout_goods_item,
															null);
											row.addView(fgil1,lp);
											row.addView(fgil2,lp);
											fgil1.setItem(item.getPromotlist().get(i*2));								
											fgil2.setItem(item.getPromotlist().get(i*2+1));
											promot_layout.addView(row);
										}
									}
									//猜你喜欢
									guess_layout.removeAllViews();
									if(item.getGuesslist()!=null&&item.getGuesslist().size()>0){
										// Uses the same pairing as the promotion grid: row i holds
										// items 2i and 2i+1.
										int count = item.getGuesslist().size()/2;
										for(int i=0;i<count;i++){
											LinearLayout row = new LinearLayout(getActivity());
											row.setOrientation(LinearLayout.HORIZONTAL);
											LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
													LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
											lp.weight = 1;
											FsGoodsItemLayout fgil1 = (FsGoodsItemLayout) LayoutInflater
													.from(getActivity()).inflate(
															R.layout.layout_goods_item,
															null);
											FsGoodsItemLayout fgil2 = (FsGoodsItemLayout) LayoutInflater
													.from(getActivity()).inflate(
															R.layout.layout_goods_item,
															null);
											row.addView(fgil1,lp);
											row.addView(fgil2,lp);
											fgil1.setItem(item.getGuesslist().get(i*2));								
											fgil2.setItem(item.getGuesslist().get(i*2+1));
											guess_layout.addView(row);
										}
									}
								} 
								
							}else if(statusCode.equals("1")){
								// Codes 1, 2 and 500 each show a toast and leave the screen
								// unchanged; any other code does nothing at all.
								WinToast.toast(getActivity(), "数据格式错误");
							}else if(statusCode.equals("2")){
								WinToast.toast(getActivity(), "本地区无数据");
							}else if(statusCode.equals("500")){
								WinToast.toast(getActivity(), "服务器忙");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String message) {
						// Any exception thrown while showing the failure toast is caught and
						// printed, so a failed request does not crash the callback.
						try {
							WinToast.toast(getActivity(), "连接服务器失败");
							
						} catch (Exception e) {
						     e.printStackTrace();
						} 
					}

				});
	}
	
	/**
	 * Static, so it is shared by every instance of this fragment and outlives any one of them. Its
	 * null value is what onResume and onHiddenChanged treat as "never loaded".
	 */
	public static HomePageResult item = null;
	
	/**
	 * Gson fills these fields from the result object by their names: bannerlist, shoplist,
	 * promotlist and guesslist. A key missing from the JSON leaves its list null, which is why
	 * refreshData checks each list for null before use.
	 */
	public class HomePageResult
	{
		private ArrayList<Banner> bannerlist;
		private ArrayList<FsShopItem> shoplist;
		private ArrayList<FsGoodsItem> promotlist;
		private ArrayList<FsGoodsItem> guesslist;

		HomePageResult() {
		}
				
		public ArrayList<Banner> getBannerlist() {
			return bannerlist;
		}
		public void setBannerlist(ArrayList<Banner> bannerlist) {
			this.bannerlist = bannerlist;
		}
		public ArrayList<FsShopItem> getShoplist() {
			return shoplist;
		}
		public void setShoplist(ArrayList<FsShopItem> shoplist) {
			this.shoplist = shoplist;
		}
		public ArrayList<FsGoodsItem> getPromotlist() {
			return promotlist;
		}
		public void setPromotlist(ArrayList<FsGoodsItem> promotlist) {
			this.promotlist = promotlist;
		}
		public ArrayList<FsGoodsItem> getGuesslist() {
			return guesslist;
		}
		public void setGuesslist(ArrayList<FsGoodsItem> guesslist) {
			this.guesslist = guesslist;
		}
	}

	/**
	 * Clearing with a null token drops every pending message of the handler, which ends the 5000
	 * ms loop. Without it, the loop would keep posting after the fragment is gone.
	 */
	@Override
	public void onDestroy() {
		// 停止广告自动翻页
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * This message reschedules itself every 5000 ms until the fragment is destroyed. The pager
	 * only advances while isAuto is true, and a touch clears it for good, so after the first touch
	 * the loop keeps running but never moves the pager.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Advancing by one position lets onPageSelected reduce it modulo the banner count,
			// which moves the dot. The next message is posted whether or not the pager moved.
			if (isAuto) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
				isAuto = true;
			}
			handler.sendEmptyMessageDelayed(0, 5000);
		}

	};

	class MyListener implements View.OnClickListener {
		public void onClick(View v) {
			// Buttons 1 to 5 open the same classification screen and differ only in the volumeid
			// extra, which is sent as the strings "1" to "5". The location button opens the
			// address switcher, and iv_more opens the followed-profiles screen.
			switch (v.getId()) {
			case R.id.button1:
				Intent intent1 = new Intent(getActivity(),
						TalviNoClassificationHomePageActivity.class);
				intent1.putExtra("volumeid", "1");
				startActivity(intent1);
				break;
			case R.id.button2:
				Intent intent2 = new Intent(getActivity(),
						TalviNoClassificationHomePageActivity.class);
				intent2.putExtra("volumeid", "2");
				startActivity(intent2);
				break;
			case R.id.button3:
				Intent intent3 = new Intent(getActivity(),
						TalviNoClassificationHomePageActivity.class);
				intent3.putExtra("volumeid", "3");
				startActivity(intent3);
				break;
			case R.id.location:
				startActivity(new Intent(getActivity(),
						TalviNoSwitchAddressActivity.class));
				break;
			case R.id.button4:
				Intent intent4 = new Intent(getActivity(),
						TalviNoClassificationHomePageActivity.class);
				intent4.putExtra("volumeid", "4");
				startActivity(intent4);
				break;
			case R.id.button5:
				Intent intent5 = new Intent(getActivity(),
						TalviNoClassificationHomePageActivity.class);
				intent5.putExtra("volumeid", "5");
				startActivity(intent5);
				break;
			case R.id.iv_more:
				startActivity(new Intent(getActivity(),
						TalviNoProfilesFocusOnActivity.class));
				break;
			default:
				break;
			}
		}
	}
}
