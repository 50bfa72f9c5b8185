/*
 * Lists the user's saved addresses, fetched with the current user's token, and lets the user add
 * one. onCreate builds the adapter, hands it the from extra and loads the list. The add button
 * starts TalviNoAddressActivity for a result, and onActivityResult reloads only when that screen
 * returns code 222. Each load parses the result array into dataList and then replaces the
 * adapter's contents with it.
 */
package com.talvino.consumer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.talvino.consumer.FsContext;
import com.talvino.consumer.R;
import com.talvino.consumer.adapter.TalviNoAddressListAdapter;
import com.talvino.consumer.domain.WinToast;
import com.talvino.consumer.model.FsAddress;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TalviNoCommonlyUsedAddressActivity extends BaseActivity {

    private ImageView iv_back, iv_add;
    private ListView listView;
    private ArrayList<FsAddress> dataList = new ArrayList<>();
    private TalviNoAddressListAdapter adapter;
    /**
     * Passed to the adapter unchanged; this activity does not read it otherwise.
     */
    private String from;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commonly_used_address);
        from = getIntent().getStringExtra("from");
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        listView = (ListView) findViewById(R.id.address_list);
        if (adapter == null) {
            adapter = new TalviNoAddressListAdapter(this);
            adapter.setFrom(from);
        }
        // Until the first reply arrives the adapter is empty, so the list shows nothing.
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TalviNoCommonlyUsedAddressActivity.this, TalviNoAddressActivity.class);
                // Request code 111 is matched in onActivityResult; the list reloads only for that
                // code.
                startActivityForResult(intent, 111);
            }
        });

        RefreshDataInBackProcess();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 111:
                // Result code 222 is the only one that triggers a reload; any other result keeps
                // the current list and sends no request.
                if (resultCode == 222) {
                    RefreshDataInBackProcess();
                }
                break;
        }
    }

    private void RefreshDataInBackProcess() {
        // Emptied before each request so a reload does not append to the previous load's items.
        dataList.clear();
        // getCurrentUser() must return a user here, since its token is read before the request is
        // sent.
        FsContext.getInstance().getTalviNoApi().getaddresslist(
                FsContext.getInstance().getCurrentUser().getToken(),
                new RequestCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseInfo<Object> response) {
                        try {
                            // response.result is read as text and must be a JSON object with a
                            // statusCode string. Otherwise the JSONException is printed and the
                            // list is left unchanged.
                            JSONObject obj = new JSONObject(response.result.toString());
                            String statusCode = obj.getString("statusCode");
                            if (statusCode.equals("0")) {
                                String result = obj.getString("result");
                                Gson gson = new Gson();
                                JsonParser parser = new JsonParser();
                                JsonElement el = parser.parse(result);
                                if (el.isJsonArray()) {
                                    JsonArray jsonArray = el.getAsJsonArray();
                                    Iterator<JsonElement> it = jsonArray.iterator();
                                    try {
                                        while (it.hasNext()) {
                                            JsonElement e = it.next();
                                            FsAddress item = gson.fromJson(e, FsAddress.class);
                                            dataList.add(item);
                                        }
                                        // The adapter's list is cleared and refilled only after
                                        // the whole array has converted. If Gson throws midway,
                                        // the list keeps its previous contents.
                                        adapter.getList().clear();
                                        adapter.addList(dataList);
                                        adapter. notifyDataSetChanged();;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (statusCode.equals("1")) {
                                WinToast.toast(TalviNoCommonlyUsedAddressActivity.this, R.string.token_error);
                            } else if (statusCode.equals("2")) {
                                WinToast.toast(TalviNoCommonlyUsedAddressActivity.this, R.string.have_no_address);
                            } else if (statusCode.equals("500")) {
                                WinToast.toast(TalviNoCommonlyUsedAddressActivity.this, R.string.system_error);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Shows the HTTP layer's exception message and leaves the list as it was.
                        WinToast.toast(TalviNoCommonlyUsedAddressActivity.this, error.getMessage());
                    }
                });
    }
}
