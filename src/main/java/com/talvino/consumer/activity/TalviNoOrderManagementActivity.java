/*
 * Shows a paged list of orders fetched from the TalviNo API, with five tabs that each set a type
 * filter and reload from page 1. The first load, pull-to-refresh and tab clicks all go through
 * RefreshDataInBackProcess with pageNo at 1, and a load-more gesture fetches the next page. Each
 * reply is parsed into dataList. refreshUI then hands the list to the adapter and decides whether
 * the load-more footer stays. pageNo, isLoadData and requestNo are shared between each request and
 * its callback, which keeps pages in order and ignores outdated replies.
 */
package com.talvino.consumer.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvino.consumer.FsContext;
import com.talvino.consumer.R;
import com.talvino.consumer.adapter.TalviNoOrderManagerListAdapter;
import com.talvino.consumer.domain.LoadingDialog;
import com.talvino.consumer.domain.WinToast;
import com.talvino.consumer.model.FsOrder;
import com.talvino.consumer.model.XListView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺订单管理
 */
public class TalviNoOrderManagementActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener{

	/**
	 * Next page to request, starting at 1. Only a reply that parses into an array advances it, so
	 * a failed page, or one answered with status 2, is requested again on the next load.
	 */
	private int pageNo = 1;
	/**
	 * Page size sent to the server. refreshUI compares the reply's item count with it to decide
	 * whether more pages may exist.
	 */
	private static final int pageSize = 20;
	private XListView listView;
	/**
	 * Holds only the items of the latest reply, because it is emptied before each request.
	 */
	private ArrayList<FsOrder> dataList = new ArrayList<>();
	private boolean isLoadData = false;
	private int requestNo = 0;// 最新一次请求的序号，较早请求的回复不再处理
	/**
	 * Timestamp shown as the list's refresh time. onLoad displays it and then replaces it with the
	 * current time, so the label always shows the time stored by the previous load (or by initView
	 * for the first one).
	 */
	private String time;
	private SimpleDateFormat sDateFormat;

	private com.talvino.consumer.adapter.TalviNoOrderManagerListAdapter adapter; 
	private LoadingDialog mDialog;
	private TextView mTv_all,mTv_obligation,mTv_deliver,mTv_sure,mTv_finish;
	private LinearLayout state1,state2,state3,state4,state5;
	/**
	 * Tab index read from the launching intent, used only for the first highlight.
	 */
	private int mState;

	/**
	 * Order filter sent with every request. It starts as the "type" extra, which is read
	 * independently of the "state" extra that picks the highlighted tab. onClick later sets it to
	 * "", "0", "1", "2" or "4".
	 */
	private String type = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_manager);
		
		type = getIntent().getStringExtra("type");
		initView();
	}
	
	public void initView(){
		mTv_all = (TextView) findViewById(R.id.order_manager_all);
		mTv_obligation = (TextView) findViewById(R.id.order_manager_tv_obligation);
		mTv_deliver = (TextView) findViewById(R.id.order_manager_tv_deliver);
		mTv_sure = (TextView) findViewById(R.id.order_manager_sure);
		mTv_finish = (TextView) findViewById(R.id.order_manager_finish);

		state1 = (LinearLayout) findViewById(R.id.state1);
		state2 = (LinearLayout) findViewById(R.id.state2);
		state3 = (LinearLayout) findViewById(R.id.state3);
		state4 = (LinearLayout) findViewById(R.id.state4);
		state5 = (LinearLayout) findViewById(R.id.state5);

		// The "state" extra must be a numeric string. Integer.parseInt throws
		// NumberFormatException if it is missing or not a number.
		mState = Integer.parseInt(getIntent().getStringExtra("state"));
		Log.e("xiao", mState+"...");
		initState(mState);

		listView = (XListView) findViewById(R.id.order_list);
		if (adapter == null) {
			adapter = new TalviNoOrderManagerListAdapter(this);
		}
		
		// Load-more is enabled here, but onLoadMore only fetches while the footer view is present,
		// and refreshUI manages that footer.
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setAdapter(adapter);
		
		state1.setOnClickListener(this);
		state2.setOnClickListener(this);
		state3.setOnClickListener(this);
		state4.setOnClickListener(this);
		state5.setOnClickListener(this);

		// The pattern gives 24-hour timestamps to the second for the refresh label.
		sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		time = sDateFormat.format(new Date());
		
		mDialog = new LoadingDialog(this);
		// First load: pageNo is still 1 and type comes from the intent.
		RefreshDataInBackProcess();
	}

	/**
	 * Resets all five labels to black, then turns the one for states 1 to 5 red. Any other value
	 * leaves every label black.
	 */
	private void initState(int state){
		setColor();
		switch(state){
		case 1:
			mTv_all.setTextColor(getResources().getColor(R.color.red));
			break;
		case 2:
			mTv_obligation.setTextColor(getResources().getColor(R.color.red));
			break;
		case 3:
			mTv_deliver.setTextColor(getResources().getColor(R.color.red));
			break;
		case 4:
			mTv_sure.setTextColor(getResources().getColor(R.color.red));
			break;
		case 5:
			mTv_finish.setTextColor(getResources().getColor(R.color.red));
			break;
		}
	}
	
	private void setColor(){
		mTv_all.setTextColor(getResources().getColor(R.color.black));
		mTv_obligation.setTextColor(getResources().getColor(R.color.black));
		mTv_deliver.setTextColor(getResources().getColor(R.color.black));
		mTv_sure.setTextColor(getResources().getColor(R.color.black));
		mTv_finish.setTextColor(getResources().getColor(R.color.black));
	}
	
	/**
	 * 获取订单列表
	 */
	private void RefreshDataInBackProcess() {
		// Drops calls while a request is in flight, except a reload of page 1, which replaces it.
		// Only refreshUI clears the flag, and it runs on both success and failure.
		if (isLoadData && pageNo != 1) {
			return;
		}
		
		// Emptied so that it holds only this page when refreshUI hands it to the adapter.
		dataList.clear();
		isLoadData = true;
		// Captured per request. If a page-1 reload starts mid-flight, it bumps requestNo, so the
		// older callback returns before touching dataList, the dialog or isLoadData.
		final int sent = ++requestNo;
		// Shown on every request and dismissed in refreshUI, whatever the outcome.
		mDialog.show();
		// The token comes from the current user; pageNo, pageSize and type choose the page and the
		// filter.
		FsContext.getInstance().getTalviNoApi().getOrderList(FsContext.getInstance().getCurrentUser().getToken(), pageNo, pageSize,type, new RequestCallBack<Object>() {

			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				if (sent != requestNo) return;// 已被更新的请求取代
				boolean successed = false;
				try {
					// The reply is a JSON object whose statusCode string chooses the branch. A
					// missing field throws JSONException, which is caught below and reported as
					// failure.
					JSONObject obj = new JSONObject(responseInfo.result.toString());
					String statusCode = obj.getString("statusCode");
					if (statusCode.equals("0")) {
						// result is read as text and parsed again with Gson's parser. Anything
						// other than an array leaves successed false.
						String result = obj.getString("result");
						Gson gson = new Gson();
						JsonParser parser = new JsonParser();
						JsonElement element = parser.parse(result);
						if (element.isJsonArray()) {
							JsonArray jsonArray = element.getAsJsonArray();
							try {
								// Each element becomes an FsOrder. One bad element stops the loop
								// and marks failure without advancing pageNo, so the items added
								// before it are never shown.
								for (JsonElement e : jsonArray) {
									FsOrder item = gson.fromJson(e, FsOrder.class);
									dataList.add(item);
								}
								
								successed = true;
								// Advances only after the whole page has parsed, so the next load
								// asks for the following page.
								pageNo++;
							} catch (Exception e) {
								e.printStackTrace();
								successed = false;
							}
						}
					}else if(statusCode.equals("1")){
						WinToast.toast(TalviNoOrderManagementActivity.this, R.string.token_error);
						successed = false;
					}else if(statusCode.equals("2")){
						WinToast.toast(TalviNoOrderManagementActivity.this, "暂无订单");
						successed = true;
					}else if(statusCode.equals("500")){
						WinToast.toast(TalviNoOrderManagementActivity.this, R.string.system_error);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					successed = false;
				}finally{
					// Runs on every outcome of the parse, so the dialog is always dismissed and
					// isLoadData always cleared.
					refreshUI(successed);
				}
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				if (sent != requestNo) return;// 已被更新的请求取代
				// A network failure is handled the same way as an unusable reply.
				refreshUI(false);
			}
		});
	}

	private void refreshUI(boolean successed) {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		onLoad();
		
		if (successed) {
			// Example: a reply of 20 items adds the footer if it is missing, and pageNo is already
			// 2. A reply of 7 items removes the footer, so later load-more gestures do nothing
			// until a refresh.
			if (dataList.size() < pageSize && listView.getFooterViewsCount() > 0) {
				listView.removeFooterView();
			} else if (dataList.size() == pageSize && listView.getFooterViewsCount() == 0) {
				listView.setFooterView();
			} else if (dataList.size() == 0 && listView.getFooterViewsCount() > 0) {
				listView.removeFooterView();
			}
			
			adapter.addList(dataList);
			adapter.notifyDataSetChanged();
		} else {
			// A failed first page leaves no footer, so load-more stays off until a refresh. A
			// failed later page keeps the footer, so the same page can be retried.
			if (pageNo == 1) {
				listView.removeFooterView();
			}
		}
		
		// Cleared on every path, which lets RefreshDataInBackProcess accept requests for pages
		// after the first again.
		isLoadData = false;
	}
	
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(time);
		time = sDateFormat.format(new Date());
	}

	/**
	 * Used for pull-to-refresh and by every tab click. It empties the adapter's list and resets to
	 * page 1 before fetching.
	 */
	@Override
	public void onRefresh() {
		pageNo = 1;
		adapter.getList().clear();
		adapter.notifyDataSetChanged();
		RefreshDataInBackProcess();
	}

	@Override
	public void onLoadMore() {
		// The footer is present only after a full page, so this acts as the end-of-list check.
		if (listView.getFooterViewsCount() > 0) {
			RefreshDataInBackProcess();
		}
	}

	@Override
	public void back(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// Each tab highlights its label, sets the filter string and reloads from page 1. The first
		// tab sends an empty filter.
		switch(v.getId()){
		case R.id.state1:
			initState(1);
			type = "";
			onRefresh();
			break;
		case R.id.state2:
			initState(2);
			type = "0";
			onRefresh();
			break;
		case R.id.state3:
			initState(3);
			type = "1";
			onRefresh();
			break;
		case R.id.state4:
			initState(4);
			type = "2";
			onRefresh();
			break;
		case R.id.state5:
			initState(5);
			type = "4";
			onRefresh();
			break;
		}
	}
}
