/*
 * Loads the user's group chat list from the server into an XListView with pull-to-refresh and a
 * load-more footer. Each request goes through RefreshDataInBackProcess, which clears the dataList
 * buffer, tags the call with a sequence number and calls getgroupchat with the current token.
 * Unless it has been superseded, the callback parses the reply into FsGroup items and ends in
 * refreshUI, which stops the list's loading indicators, adjusts the footer and passes the buffer
 * to the adapter. onRefresh empties the adapter first.
 */
package com.talvino.consumer.activity;

import android.os.Bundle;
import android.view.View;

import com.talvino.consumer.FsContext;
import com.talvino.consumer.R;
import com.talvino.consumer.adapter.TalviNoGroupChatAdapter;
import com.talvino.consumer.domain.WinToast;
import com.talvino.consumer.model.FsGroup;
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

public class TalviNoGroupChatActivity extends BaseActivity implements
		XListView.IXListViewListener {

	protected static Object instance;
	private static final int pageSize = 20;// 加载多少条数据
	private XListView listView;
	private TalviNoGroupChatAdapter adapter;
	private SimpleDateFormat sDateFormat;
	private String time;
	/**
	 * Holds only the items of the current request; it is cleared before each call and handed whole
	 * to the adapter in refreshUI.
	 */
	private ArrayList<FsGroup> dataList = new ArrayList<FsGroup>();
	/**
	 * Starts at 1 and goes up by one after each reply parsed as an array; onRefresh sets it back
	 * to 1.
	 */
	private int pageNo = 1;
	/**
	 * Set while a request is in flight. Load-more calls are dropped until refreshUI clears it; a
	 * refresh replaces the request in flight.
	 */
	private boolean isLoadData = false;
	private int requestNo = 0;// 最新一次请求的序号，较早请求的回复不再处理
	private int type = 1;
	String token;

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
			adapter = new TalviNoGroupChatAdapter(this);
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

	// 分组聊天室加载
	private void RefreshDataInBackProcess() {
		// pageNo stays 1 until the first array reply is parsed, so any call made before then
		// passes this check even while another request is pending.
		if (!isLoadData || pageNo == 1) {
			dataList.clear();
			isLoadData = true;
			// The callback keeps its own number; a newer call bumps requestNo, so the older reply
			// returns early without touching the list, and isLoadData stays set until the newer
			// reply arrives.
			final int sent = ++requestNo;
			token = FsContext.getInstance().getCurrentUser().getToken();
			FsContext.getInstance().getTalviNoApi()
					.getgroupchat(token, new RequestCallBack<Object>() {

						@Override
						public void onSuccess(ResponseInfo<Object> arg0) {
							if (sent != requestNo) return;// 已被更新的请求取代
							boolean isSuccess = false;
							try {
								System.out.println("提前输出"+arg0.result.toString());
								JSONObject obj = new JSONObject(arg0.result
										.toString());
								String statusCode = obj.getString("statusCode");
								if (statusCode.equals("0")) {
									String result = obj.getString("result");
									Gson gson = new Gson();
									JsonParser parser = new JsonParser();
									JsonElement el = parser.parse(result);
									// A result that is not a JSON array leaves isSuccess false, so
									// refreshUI treats it as a failure.
									if (el.isJsonArray()) {
										JsonArray jsonArray = el
												.getAsJsonArray();
										Iterator<JsonElement> it = jsonArray
												.iterator();

										try {
											while (it.hasNext()) {
												JsonElement e = it.next();

												FsGroup item = gson.fromJson(e,
														FsGroup.class);
												// Each parsed group is stored as the current group
												// in FsContext, so after the loop the last item of
												// the array is the one left there.
												FsContext.getInstance()
														.setCurrentGroup(item);
												System.out.println("item" + item);
												dataList.add(item);
											}
											// An empty array also counts as success and still
											// advances pageNo.
											isSuccess = true;
											pageNo++;
										} catch (Exception e) {
											e.printStackTrace();
											isSuccess = false;
										}
									}
								} else if (statusCode.equals("1")) {
									// token错误
									WinToast.toast(
											TalviNoGroupChatActivity.this,
											R.string.token_error);
									isSuccess = false;
								} else if (statusCode.equals("2")) {
									WinToast.toast(
											TalviNoGroupChatActivity.this,
											R.string.have_no_client);
									// No groups is treated as success, so refreshUI runs with an
									// empty buffer and removes the footer if it is shown.
									isSuccess = true;

								} else if (statusCode.equals("500")) {
									// 服务器错误
									WinToast.toast(
											TalviNoGroupChatActivity.this,
											R.string.system_error);
								}
							} catch (JSONException e) {
								isSuccess = false;
								e.printStackTrace();
							} finally {
								// Runs on every outcome of this reply, including a JSONException,
								// so isLoadData is cleared and the loading indicators stop.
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

	// 刷新UI
	private void refreshUI(boolean isSuccess) {
		onLoad();
		if (isSuccess) {
			// With pageSize 20: 7 items remove a shown footer, exactly 20 add a missing one, and
			// 25 leave it as it is.
			if (dataList.size() < pageSize
					&& listView.getFooterViewsCount() > 0) {
				listView.removeFooterView();// 说明 没有更多数据
			} else if (dataList.size() == pageSize
					&& listView.getFooterViewsCount() == 0) {
				listView.setFooterView();// 还有更多数据
			} else if (dataList.size() == 0 && listView.getFooterViewsCount() > 0) {
				listView.removeFooterView();
			}
			adapter.addList(dataList);

			adapter.notifyDataSetChanged();
		} else {
			// After a failed first load the footer is removed, so no load-more is offered.
			if (pageNo == 1) {
				listView.removeFooterView();
			}
		}
		isLoadData = false;
	}

	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		// Shows the time of the previous load, then records the current time for the next call.
		listView.setRefreshTime(time);
		time = sDateFormat.format(new Date());
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		// Clears what the adapter shows before the new request, so old rows are not displayed
		// while it runs.
		adapter.getList().clear();
		adapter.notifyDataSetChanged();
		RefreshDataInBackProcess();
	}

	@Override
	public void onLoadMore() {
		// Load-more only goes ahead while the footer is present and nothing has loaded yet: the
		// server sends every group at once, so a second page would repeat the first.
		if (listView.getFooterViewsCount() > 0 && pageNo == 1) {
			RefreshDataInBackProcess();
		}
	}

	@Override
	public void back(View v) {
		this.finish();
	}
}
