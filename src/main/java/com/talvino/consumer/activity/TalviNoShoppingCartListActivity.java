/*
 * Lists the current user's shopping carts in pages of 20, with pull-to-refresh and pull-up loading
 * but no selection or checkout. onCreate reads the type extra, wires the list and requests page 1.
 * getCartlist replies are parsed into dataList, and refreshUI appends them to the adapter, adjusts
 * the footer and clears isLoadData. onRefresh starts again from page 1, and onLoadMore asks for
 * the next page only while a footer is attached. requestNo lets only the newest request's reply
 * update the screen.
 */
package com.talvino.consumer.activity;

import android.os.Bundle;
import android.view.View;

import com.talvino.consumer.FsContext;
import com.talvino.consumer.R;
import com.talvino.consumer.adapter.TalviNoShoppingCartListAdapter;
import com.talvino.consumer.domain.WinToast;
import com.talvino.consumer.model.ShoppingCart;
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

public class TalviNoShoppingCartListActivity extends BaseActivity implements XListView.IXListViewListener {
	/**
	 * Page to request next; it is reset to 1 by onRefresh and advanced only after a page fully
	 * converts.
	 */
	private int pageNo = 1;
	private static final int pageSize = 20;
	private XListView listView;
	private TalviNoShoppingCartListAdapter adapter;
	private SimpleDateFormat sDateFormat;
	private String time;
	/**
	 * Holds only the latest page; it is cleared before each request and handed to the adapter by
	 * refreshUI.
	 */
	private ArrayList<ShoppingCart> dataList = new ArrayList<ShoppingCart>();
	/**
	 * Set when a request is sent and cleared only in refreshUI.
	 */
	private boolean isLoadData = false;
	private int requestNo = 0;// 最新一次请求的序号，较早请求的回复不再处理
	private int type = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_cart_list);
		// Defaults to 1 when the launching intent has no "type" extra.
		type = this.getIntent().getIntExtra("type", 1);
		init();
		initData();
	}
	
	private void init() {
		listView = (XListView) this.findViewById(R.id.shopping_list);
		if (adapter == null) {
			adapter = new TalviNoShoppingCartListAdapter(this);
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

	private void RefreshDataInBackProcess() {
		// Only one request at a time, except a reload of page 1, which replaces the earlier one.
		// isLoadData is reset only by refreshUI, which both callbacks call.
		if (!isLoadData || pageNo == 1) {
			dataList.clear();
			isLoadData = true;
			// Each request takes the next number; callbacks from an older request return without
			// touching the list or isLoadData.
			final int sent = ++requestNo;
			FsContext.getInstance().getTalviNoApi().getCartlist(FsContext.getInstance().getCurrentUser().getToken(),
					pageNo, pageSize, new RequestCallBack<Object>() {

						@Override
						public void onSuccess(
								ResponseInfo<Object> responseInfo) {
							if (sent != requestNo) return;// 已被更新的请求取代
							boolean flag = false;
							try {
								JSONObject obj = new JSONObject(
										responseInfo.result.toString());
								String statusCode = obj.getString("statusCode");
								// Only status 0 with an array result loads rows; the array arrives
								// as text and is parsed a second time.
								if (statusCode.equals("0")) {
									String result = obj.getString("result");
									Gson gson = new Gson();
									
									JsonParser parser = new JsonParser();
									JsonElement el = parser.parse(result);
									if(el.isJsonArray()){
										JsonArray jsonArray = el.getAsJsonArray();
										Iterator<JsonElement> it = jsonArray.iterator();
										// A conversion failure leaves flag false, so any rows
										// already added to dataList are not shown.
										try {
											while (it.hasNext()) {
												JsonElement e = it.next();
												ShoppingCart item = gson.fromJson(e, ShoppingCart.class);
												dataList.add(item);
											}
											flag = true;
											// For example, after page 1 converts, pageNo becomes 2
											// for the next load-more; a failed page keeps its
											// number and is asked for again.
											pageNo++;
											
										} catch (Exception e) {
											e.printStackTrace();
											flag = false;
										}
									}
								} else if (statusCode
										.equals("1")) {
									WinToast.toast(
											TalviNoShoppingCartListActivity.this,
											R.string.token_error);
									flag = false;
								} else if (statusCode
										.equals("2")) {
									WinToast.toast(
											TalviNoShoppingCartListActivity.this,
											R.string.have_no_client);
									// Status 2 is treated as success with no rows, which removes
									// the footer if one is attached.
									flag = true;
								} else if (statusCode
										.equals("500")) {
									WinToast.toast(
											TalviNoShoppingCartListActivity.this,
											R.string.system_error);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}finally{
								// Runs even when parsing throws, so the spinners stop and
								// isLoadData is cleared.
								refreshUI(flag);
							}
						}

						@Override
						public void onFailure(HttpException exception,
								String message) {
							if (sent != requestNo) return;// 已被更新的请求取代
							refreshUI(false);
						}
					});
		}
	}
	/**
	 * @param flag 刷新是否成功
	 */
	private void refreshUI(boolean flag){
		onLoad();
		if (flag) {
			// A page of fewer than 20 rows removes the footer and ends load-more; a full page of
			// 20 adds a footer if none is attached.
			if (dataList.size() < pageSize && listView.getFooterViewsCount() > 0) {
				listView.removeFooterView();// 加载最后一页是隐藏foot
			} else if (dataList.size() == pageSize && listView.getFooterViewsCount() == 0) {
				listView.setFooterView();// 加载下一页的时候初始化footer
			}else if (dataList.size() == 0 && listView.getFooterViewsCount() > 0) { 
				listView.removeFooterView();
			}
			
			// Rows are appended to the adapter's list, which onRefresh clears before a reload.
			adapter.addList(dataList);
			adapter.notifyDataSetChanged();
		} else {
			if (pageNo == 1){
				listView.removeFooterView();
			}
		}
		isLoadData = false;
	}
	
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		// The label shows the previous load's stamp, then time moves to now.
		listView.setRefreshTime(time);
		time = sDateFormat.format(new Date());
	}
	

	@Override
	public void onRefresh() {
		// Page 1 empties the displayed rows and passes the in-flight guard, so a refresh always
		// sends a request.
		pageNo = 1;
		adapter.getList().clear();
		adapter.notifyDataSetChanged();
		RefreshDataInBackProcess();
	}

	@Override
	public void onLoadMore() {
		// No footer means no next page is expected, so nothing is sent.
		if (listView.getFooterViewsCount() > 0) {
			RefreshDataInBackProcess();
		}		
	}
	@Override
	public void back(View view) {
		this.finish();
	}
}
