/*
 * Shows goods for one volume id in a pull-to-refresh grid, loaded page by page from the TalviNo
 * API. onCreate wires the views, sets the title and sends the first request. Pull-down and the
 * three filter dialogs reset paging to page 1, empty the adapter and reload, while pull-up asks
 * for the next page. RefreshDataInBackProcess sends the volume, page, location and filter ids; its
 * callback parses the result array into dataList, appends it to the adapter and advances pageNo.
 * The fields isLoadData, requestNo and pageNo are shared by the UI handlers and the reply
 * handlers, and decide whether a request goes out and whether its reply is used.
 */
package com.talvino.consumer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvino.consumer.FsApplication;
import com.talvino.consumer.FsContext;
import com.talvino.consumer.R;
import com.talvino.consumer.adapter.TalviNoFsGoodsItemListAdapter;
import com.talvino.consumer.domain.LoadingDialog;
import com.talvino.consumer.domain.WinToast;
import com.talvino.consumer.model.FsGoodsItem;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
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
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TalviNoClassificationHomePageActivity extends BaseActivity
        implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<GridView> {

    private int lastIndex = 0;
    private TextView tv_categories_1, tv_categories_2, tv_categories_3, tv_title;
    private RelativeLayout Categories_1, Categories_2, Categories_3;
    /**
     * Filter values sent with every request. volumeid comes from the intent and later from the
     * category dialog. featureid and orderid stay null until their dialogs set them, and each
     * chosen value is the 1-based position in its dialog's list.
     */
    private String volumeid, featureid, orderid;
    private SimpleDateFormat sDateFormat;
    private String time;
    private ArrayList<View> viewList;
    private LinearLayout point_group;
    private PullToRefreshGridView mPullRefreshGridView;
    private TalviNoFsGoodsItemListAdapter adapter;
    /**
     * Buffer for the page being loaded only. It is cleared before each request and again when a
     * result array arrives, and its contents are appended to the adapter, which holds the
     * accumulated grid.
     */
    private ArrayList<FsGoodsItem> dataList = new ArrayList<>();
    private FsApplication application;

    /**
     * Number of items requested per page, sent alongside pageNo.
     */
    private static final int pageSize = 20;
    /**
     * True while a product request is in flight. RefreshDataInBackProcess does nothing while it is
     * set, so rapid pull-ups never start a second request; a reload of page 1 (pull-down or
     * filter tap) replaces the request in flight.
     */
    private boolean isLoadData = false;
    private int requestNo = 0;// 最新一次请求的序号，较早请求的回复不再处理
    /**
     * 1-based number of the next page to request. It rises by one only after a result array has
     * been fully parsed, so after a successful first load a pull-up asks for page 2.
     */
    private int pageNo = 1;
    private ImageView go_shopping_cart;
    private LoadingDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classification_home_page);

        application = (FsApplication) getApplication();

        volumeid = getIntent().getStringExtra("volumeid");

        viewList = new ArrayList<View>();
        go_shopping_cart = (ImageView) findViewById(R.id.go_shopping_cart);
        point_group = (LinearLayout) findViewById(R.id.point_group);
        tv_title = (TextView) findViewById(R.id.tv_title);
        Categories_1 = (RelativeLayout) findViewById(R.id.Categories_1);
        Categories_2 = (RelativeLayout) findViewById(R.id.Categories_2);
        Categories_3 = (RelativeLayout) findViewById(R.id.Categories_3);
        tv_categories_1 = (TextView) findViewById(R.id.tv_categories_1);
        tv_categories_2 = (TextView) findViewById(R.id.tv_categories_2);
        tv_categories_3 = (TextView) findViewById(R.id.tv_categories_3);
        mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
        dialog = new LoadingDialog(this);

        // Pattern for the pull-down last-updated label; time is recomputed on each pull-down
        // before it is shown.
        sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        time = sDateFormat.format(new Date());

        // The location client is started here; RefreshDataInBackProcess reads
        // application.longitude and latitude as they stand at the moment each request is sent.
        application.mLocationClient.start();


        initIndicator();

        Categories_1.setOnClickListener(this);
        Categories_2.setOnClickListener(this);
        Categories_3.setOnClickListener(this);

        adapter = new TalviNoFsGoodsItemListAdapter(this);
        mPullRefreshGridView.setAdapter(adapter);
        mPullRefreshGridView.setOnRefreshListener(this);
        go_shopping_cart.setOnClickListener(this);
        // Maps the launching volume id to a title. Any id other than "1" to "5", including a
        // missing extra, leaves the title from the layout.
        if ("1".equals(volumeid)) {
            tv_title.setText("水果");
        } else if ("2".equals(volumeid)) {
            tv_title.setText("熟菜");

        } else if ("3".equals(volumeid)) {
            tv_title.setText("粮油");

        } else if ("4".equals(volumeid)) {
            tv_title.setText("肉品");

        } else if ("5".equals(volumeid)) {
            tv_title.setText("其他");

        }

        // The first load runs with pageNo 1, so the guard in RefreshDataInBackProcess always lets
        // it through.
        RefreshDataInBackProcess();
    }

    private void initIndicator() {

        // (true, false) selects only the pull-down header's labels and (false, true) below selects
        // only the pull-up footer's, so the two sets can differ.
        ILoadingLayout startLabels = mPullRefreshGridView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("你可劲拉，拉...");
        startLabels.setRefreshingLabel("好嘞，正在刷新...");
        startLabels.setReleaseLabel("你敢放，我就敢刷新...");

        ILoadingLayout endLabels = mPullRefreshGridView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("你可劲拉，拉2...");
        endLabels.setRefreshingLabel("好嘞，正在刷新2...");
        endLabels.setReleaseLabel("你敢放，我就敢刷新2...");


    }


    private void RefreshDataInBackProcess() {
        // Logs every request parameter at error level under the TalviNoLog tag, including nulls
        // for filters not chosen yet.
        Log.e("TalviNoLog", "..." + volumeid + "..." + pageNo + "..." + pageSize + "..." +
                application.longitude + "..." + application.latitude + "..." + featureid + "..." + orderid + "..." +
                sDateFormat.format(new Date()));
        // A request is sent when none is in flight or when page 1 is being reloaded. A pull-up
        // while loading sends nothing, and the in-flight request's handler later calls
        // onRefreshComplete.
        if (!isLoadData || pageNo == 1) {
            dataList.clear();
            isLoadData = true;
            // Each send takes a new serial, so a page-1 reload started later wins even if the
            // older reply arrives last.
            final int sent = ++requestNo;
            FsContext.getInstance().getTalviNoApi().getProductByVolume(volumeid, pageNo, pageSize,
                    String.valueOf(application.longitude),
                    String.valueOf(application.latitude),
                    featureid, orderid,
                    new RequestCallBack<Object>() {
                        @Override
                        public void onSuccess(ResponseInfo<Object> response) {
                            if (sent != requestNo) return;// 已被更新的请求取代
                            try {
                                JSONObject obj = new JSONObject(response.result.toString());
                                // getString throws JSONException if statusCode or result is
                                // absent. That skips to the finally block without touching pageNo.
                                String statusCode = obj.getString("statusCode");
                                if (statusCode.equals("0")) {
                                    String result = obj.getString("result");
                                    Gson gson = new Gson();
                                    JsonParser parser = new JsonParser();
                                    JsonElement el = parser.parse(result);
                                    if (el.isJsonArray()) {
                                        // Cleared again so that only this reply's items are
                                        // appended.
                                        dataList.clear();
                                        JsonArray jsonArray = el.getAsJsonArray();
                                        Iterator<JsonElement> it = jsonArray.iterator();
                                        try {
                                            while (it.hasNext()) {
                                                JsonElement e = it.next();
                                                FsGoodsItem item = gson.fromJson(e, FsGoodsItem.class);
                                                dataList.add(item);
                                            }
                                            // pageNo advances only here, after every element has
                                            // converted. If Gson throws midway, the items parsed
                                            // so far are still appended in finally, but the same
                                            // page is requested next time.
                                            pageNo++;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else if (statusCode.equals("1")) {
                                    WinToast.toast(TalviNoClassificationHomePageActivity.this, R.string.have_no_data);
                                } else if (statusCode.equals("500")) {
                                    WinToast.toast(TalviNoClassificationHomePageActivity.this, R.string.system_error);
                                }
                            } catch (JSONException e) {

                                e.printStackTrace();
                            } finally {
                                // Runs for every reply that is still current, so isLoadData is
                                // released and the pull indicator stops even after a parse error.
                                isLoadData = false;
                                // An empty page adds nothing, so reaching the end of the data
                                // leaves the grid unchanged.
                                if (dataList.size() > 0) {
                                    adapter.addList(dataList);
                                    adapter.notifyDataSetChanged();
                                }
                                mPullRefreshGridView.onRefreshComplete();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            if (sent != requestNo) return;// 已被更新的请求取代
                            // A failure keeps pageNo, so the next pull-up retries the same page.
                            isLoadData = false;
                            mPullRefreshGridView.onRefreshComplete();
                            WinToast.toast(TalviNoClassificationHomePageActivity.this, "服务器无响应");
                            Log.i("TalviNoLog", msg);
                        }
                    });
        }
    }

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        time = sDateFormat.format(new Date());
        refreshView.getLoadingLayoutProxy().
                setLastUpdatedLabel(time);
        // Resetting to page 1 restarts paging and also lets the request through even if one is in
        // flight. The adapter is emptied first so the new page replaces the grid rather than
        // extending it.
        pageNo = 1;
        adapter.getList().clear();
        adapter.notifyDataSetChanged();
        RefreshDataInBackProcess();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Requests pageNo as left by the last successful reply; it sends nothing while a request
        // is in flight.
        RefreshDataInBackProcess();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_shopping_cart:
                // The cart opens only when isLogin() returns true; otherwise no activity is
                // started here.
                if (isLogin()) {
                    Intent intent = new Intent(this, TalviNoProfilesShoppingCartActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.Categories_1:
                final String[] items = {"水果", "蔬菜", "粮油", "肉类", "其他"};
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        tv_title.setText(items[which]);
                        tv_categories_1.setText(items[which]);
                        // The list position becomes the 1-based id, so tapping the third entry
                        // sets volumeid to "3".
                        volumeid = String.valueOf(which + 1);
                        pageNo = 1;
                        adapter.getList().clear();
                        adapter.notifyDataSetChanged();
                        RefreshDataInBackProcess();
                    }
                });

                builder.show();
                break;
            case R.id.Categories_2:
                final String[] items1 = {"全部", "有机食品", "进口食品", "品质可追溯"};
                android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(this);
                builder1.setItems(items1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        tv_categories_2.setText(items1[which]);
                        // Same index-plus-one mapping; the first entry sets featureid to "1", so
                        // it is not reset to null.
                        featureid = String.valueOf(which + 1);
                        pageNo = 1;
                        adapter.getList().clear();
                        adapter.notifyDataSetChanged();
                        RefreshDataInBackProcess();
                    }
                });

                builder1.show();
                break;
            case R.id.Categories_3:
                final String[] items2 = {"价格最低", "距离最近", "销量最好", "评价最好"};
                android.app.AlertDialog.Builder builder2 = new android.app.AlertDialog.Builder(this);
                builder2.setItems(items2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        tv_categories_3.setText(items2[which]);
                        // orderid follows the same mapping. Earlier volume and feature choices
                        // stay in effect, since only this field changes.
                        orderid = String.valueOf(which + 1);
                        pageNo = 1;
                        adapter.getList().clear();
                        adapter.notifyDataSetChanged();
                        RefreshDataInBackProcess();
                    }
                });

                builder2.show();
                break;
        }
    }
}
