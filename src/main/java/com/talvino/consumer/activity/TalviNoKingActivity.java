/*
 * Shows a paged customer list from getmycustomer in an XListView with pull-to-refresh and
 * load-more. Each request sends the user's token, the "type" intent extra (default 1), the current
 * pageNo and pageSize. RefreshDataInBackProcess clears the page buffer, numbers the call and
 * parses the reply into FsCustomer items. refreshUI then stops the list's indicators, shows or
 * hides the footer according to how full the page was, and passes the page to the adapter.
 * onRefresh restarts from page 1, and onLoadMore asks for the next page while the footer is shown.
 */
package com.talvino.consumer.activity;

import android.os.Bundle;
import android.view.View;

import com.talvino.consumer.FsContext;
import com.talvino.consumer.R;
import com.talvino.consumer.adapter.GuanZhuCustomerListAdapter;
import com.talvino.consumer.domain.WinToast;
import com.talvino.consumer.model.FsCustomer;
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
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TalviNoKingActivity extends BaseActivity implements XListView.IXListViewListener{

	private static final int pageSize = 20;//加载多少条数据
	
	private XListView listView;

	private GuanZhuCustomerListAdapter adapter;
	
	private SimpleDateFormat sDateFormat;
	
	private String time;
	
	private int pageNo = 1;
	
	/**
	 * Buffer for one page only; it is cleared before each request and passed to the adapter when
	 * the reply is handled.
	 */
	private ArrayList<FsCustomer> dataList = new ArrayList<FsCustomer>();
	
	/**
	 * Set when a request starts and cleared in refreshUI; while it is set, only a page-1 request
	 * may start.
	 */
	private boolean isLoadData = false;//防止重复加载
	private int requestNo = 0;// 最新一次请求的序号，较早请求的回复不再处理
	
	/**
	 * Read from the intent with 1 as default and passed to getmycustomer as is on every request.
	 */
	private int type = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_king);
		type = getIntent().getIntExtra("type", 1);
		init();
		initData();
	}

	private void init() {
		listView = (XListView) findViewById(R.id.customer_list);
		if (adapter == null) {
			adapter = new GuanZhuCustomerListAdapter(this);
		}
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setAdapter(adapter);
	}
	
	private void initData() {
		sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		time = sDateFormat.format(new Date());
		RefreshDataInBackProcess();
	}
	
	//管理界面加载
	private void RefreshDataInBackProcess() {
		// Load-more calls are dropped while a request is pending; a page-1 request from onRefresh
		// still goes out, and the requestNo check in the callbacks then discards the older reply.
		if (!isLoadData || pageNo == 1) {
			dataList.clear();
			isLoadData = true;
			final int sent = ++requestNo;
			FsContext.getInstance().getTalviNoApi().getmycustomer(FsContext.getInstance().getCurrentUser().getToken(), type, pageNo, pageSize, new RequestCallBack<Object>() {

				@Override
				public void onSuccess(ResponseInfo<Object> arg0) {
					if (sent != requestNo) return;// 已被更新的请求取代
					boolean isSuccess = false;
					try {
						JSONObject obj = new JSONObject(arg0.result
								.toString());
						String statusCode = obj.getString("statusCode");
						if (statusCode.equals("0")) {
							String result = obj.getString("result");
							System.out.println("++"+result);
							Gson gson = new Gson();
							JsonParser parser = new JsonParser();
							JsonElement el = parser.parse(result);
							if (el.isJsonArray()) {
								JsonArray jsonArray = el.getAsJsonArray();
								Iterator<JsonElement> it = jsonArray
										.iterator();

								try {
									while (it.hasNext()) {
										JsonElement e = it.next();
										FsCustomer item = gson
												.fromJson(
														e,
														FsCustomer.class);
										dataList.add(item);
									}
									isSuccess = true;
									// Advancing only after a parsed array means a failed page is
									// asked for again on the next load-more. Example: page 1
									// returns 20 rows, pageNo becomes 2, the footer is added, and
									// the next load-more asks for page 2.
									pageNo++;
								} catch (Exception e) {
									e.printStackTrace();
									isSuccess = false;
								}
							}
						} else if (statusCode.equals("1")) {
							// token错误
							WinToast.toast(
									TalviNoKingActivity.this,
									R.string.token_error);
							isSuccess = false;
						} else if (statusCode.equals("2")) {
							WinToast.toast(
									TalviNoKingActivity.this,
									R.string.have_no_client);
							// No customers is handled as success, so refreshUI sees an empty page
							// and removes the footer.
							isSuccess = true;

						} else if (statusCode.equals("500")) {
							// 服务器错误
							WinToast.toast(
									TalviNoKingActivity.this,
									R.string.system_error);
						}
					} catch (JSONException e) {
						isSuccess = false;
						e.printStackTrace();
					}finally{
						refreshUI(isSuccess);
					}
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					if (sent != requestNo) return;// 已被更新的请求取代
					refreshUI(false);
				}
			});
		}
	}

	//刷新UI
	private void refreshUI(boolean isSuccess) {
		onLoad();
		if (isSuccess) {
			// Example with pageSize 20: a page of 20 adds the footer if it is missing, while a
			// page of 5 removes it and so ends load-more.
			if (dataList.size() < pageSize
					&& listView.getFooterViewsCount() > 0) {
				listView.removeFooterView();// 说明 没有更多数据
			} else if (dataList.size() == pageSize
					&& listView.getFooterViewsCount() == 0) {
				listView.setFooterView();// 还有更多数据
			}else if(dataList.size() == 0 && listView.getFooterViewsCount() > 0){
				listView.removeFooterView();
			}
			adapter.addList(dataList);

			adapter.notifyDataSetChanged();
		} else {
			// A failure on page 1 hides the footer; on later pages the footer stays, so the next
			// load-more requests the same page again.
			if (pageNo == 1) {
				listView.removeFooterView();
			}
		}
		isLoadData = false;
	}

	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(time);
		time = sDateFormat.format(new Date());
	}
	/**
	 * 刷新List
	 */
	@Override
	public void onRefresh() {
		pageNo = 1;
		// Empties the shown rows so the list restarts from nothing before page 1 arrives.
		adapter.getList().clear();
		adapter.notifyDataSetChanged();
		RefreshDataInBackProcess();
	}
	
	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		// Without a footer there is no further page, so the call is ignored.
		if (listView.getFooterViewsCount() > 0) {
			RefreshDataInBackProcess();
		}
	}

	@Override
	public void back(View v) {
		this.finish();
	}
}
