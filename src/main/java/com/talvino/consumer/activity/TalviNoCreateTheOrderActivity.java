/*
 * Lets the user review the cart items passed in, pick a delivery address and one of two payment
 * options, add a remark, and submit the order. onCreate reads payid, sid, the ShoppingCart list
 * and an optional FsAddress from the launching intent, then fills the list and the address line.
 * Choosing another address goes through a result round trip that replaces aid and the shown text.
 * The commit button sends token, payid, aid, paytype, remark and sid to orderpay, and the reply
 * decides whether to open the payment screen, only confirm, or show an error toast.
 */
package com.talvino.consumer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvino.consumer.FsContext;
import com.talvino.consumer.R;
import com.talvino.consumer.adapter.TalviNoShoppingCartListAdapter;
import com.talvino.consumer.domain.LoadingDialog;
import com.talvino.consumer.domain.WinToast;
import com.talvino.consumer.model.FsAddress;
import com.talvino.consumer.model.PayData;
import com.talvino.consumer.model.ShoppingCart;
import com.talvino.consumer.ui.FullListView;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单的创建
 */
public class TalviNoCreateTheOrderActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView huo_dao, zai_xian, choose_path;
	private Button btn_commit;
	private RelativeLayout rl_six, rl_seven;
	private EditText comment;
	private FullListView listView;
	/**
	 * Cart items from the "order" extra; it stays null when the extra is absent, and the list is
	 * then left empty.
	 */
	private ArrayList<ShoppingCart> order;
	/**
	 * payid and sid come from the intent and go to orderpay unchanged; aid is the address id and
	 * stays null until an address arrives from the intent or from the address picker.
	 */
	private String payid, sid, aid;
	private LoadingDialog dialog;
	/**
	 * 0 marks the zai_xian option and 1 the huo_dao option; onClick only switches between these
	 * two values, and the value is sent to the server as a string.
	 */
	private int paytype;
	private TalviNoShoppingCartListAdapter adapter;
	private TextView tv_address;
	private FsAddress address;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_create_the_order);
		paytype = 0;
		payid = getIntent().getStringExtra("payid");
		sid = getIntent().getStringExtra("sid");
		if (getIntent().getSerializableExtra("order") != null) {
			order = (ArrayList<ShoppingCart>) getIntent().getSerializableExtra(
					"order");
		}
		if (getIntent().getSerializableExtra("address") != null) {
			address = (FsAddress) getIntent()
					.getSerializableExtra("address");
		}
		
		dialog = new LoadingDialog(this);
		huo_dao = (ImageView) findViewById(R.id.huo_dao);
		zai_xian = (ImageView) findViewById(R.id.zai_xian);
		rl_six = (RelativeLayout) findViewById(R.id.rl_six);
		rl_seven = (RelativeLayout) findViewById(R.id.rl_seven);
		choose_path = (ImageView) findViewById(R.id.choose_path);
		btn_commit = (Button) findViewById(R.id.btn_commit);
		comment = (EditText) findViewById(R.id.comment);
		tv_address = (TextView) findViewById(R.id.tv_address);
		listView = (FullListView) findViewById(R.id.order_list);
		if (adapter == null) {
			adapter = new TalviNoShoppingCartListAdapter(this);
			adapter.setFrom("TalviNoCreateTheOrderActivity");
		}
		if (order != null) {
			adapter.addList(order);
		}
		// Joins the non-empty parts with no separator, e.g. province "A", empty city, region "B",
		// street "C" gives "ABC".
		if(address != null){
			aid = address.getId();
			String addressText = "";
			if (!TextUtils.isEmpty(address.getProvice())) {
				addressText += address.getProvice();
			}
			if (!TextUtils.isEmpty(address.getCity())) {
				addressText += address.getCity();
			}
			if (!TextUtils.isEmpty(address.getRegion())) {
				addressText += address.getRegion();
			}
			if (!TextUtils.isEmpty(address.getStreet())) {
				addressText += address.getStreet();
			}
			tv_address.setText(addressText);
		}
		listView.setAdapter(adapter);
		
		rl_six.setOnClickListener(this);
		rl_seven.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
		choose_path.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 111 is the request code used by the choose_path click; only result code 222 carries a
		// new address, and other results keep the current one.
		switch (requestCode) {
		case 111:
			if (resultCode == 222) {
				// Replaces both the id sent with the order and the visible text, so the two stay
				// in step.
				aid = data.getStringExtra("aid");
				tv_address.setText(data.getStringExtra("address"));
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void back(View v) {
		this.finish();
	}

	// 创建订单
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choose_path:
			Intent intent = new Intent(this,
					TalviNoCommonlyUsedAddressActivity.class);
			intent.putExtra("from", "order");
			startActivityForResult(intent, 111);
			break;
		case R.id.rl_six:
			// The guard makes a repeated tap on the row that is already selected do nothing.
			if (paytype == 0) {
				paytype = 1;
				huo_dao.setImageResource(R.drawable.blue_yes);
				zai_xian.setImageResource(R.drawable.blue_no);
			}
			break;
		case R.id.rl_seven:
			if (paytype == 1) {
				paytype = 0;
				huo_dao.setImageResource(R.drawable.blue_no);
				zai_xian.setImageResource(R.drawable.blue_yes);
			}
			break;
		case R.id.btn_commit:
			// The dialog is dismissed in both onSuccess and onFailure, so each finished request
			// closes it.
			dialog.show();
			String commentStr = comment.getEditableText().toString();
			// An empty remark is replaced with a fixed placeholder before sending.
			if (TextUtils.isEmpty(commentStr)) {
				commentStr = "无";
			}
			Log.e("xiao", commentStr);
			FsContext
					.getInstance()
					.getTalviNoApi()
					.orderpay(
							FsContext.getInstance().getCurrentUser().getToken(),
							payid, aid, String.valueOf(paytype), commentStr,
							sid, new RequestCallBack<Object>() {

								@Override
								public void onSuccess(ResponseInfo<Object> arg0) {
									Log.e("xiao", "onSuccess");
									if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
									}
									Log.e("xiao", arg0.result.toString());
									try {
										JSONObject obj = new JSONObject(
												arg0.result.toString());
										String statusCode = obj
												.getString("statusCode");
										Log.e("xiao", arg0.result.toString());
										// paytype is read when the reply arrives, so the branch
										// follows the option selected at that moment.
										if (statusCode.equals("0")) {
											if(paytype == 0){
												Gson gson = new Gson();
												// The "result" field is mapped to PayData and handed
												// to TalviNoPayActivity as an intent extra.
												PayData data = gson.fromJson(
														obj.getString("result"), PayData.class);
												Intent intent = new Intent(TalviNoCreateTheOrderActivity.this, TalviNoPayActivity.class);
												intent.putExtra("data", data);
												startActivity(intent);
												finish();
											}else if(paytype == 1){
												WinToast.toast(TalviNoCreateTheOrderActivity.this, "订单提交成功");
												finish();
											}
											finish();
										} else if (statusCode.equals("1")) {
											WinToast.toast(
													TalviNoCreateTheOrderActivity.this,
													R.string.token_error);
										} else if (statusCode.equals("500")) {
											WinToast.toast(
													TalviNoCreateTheOrderActivity.this,
													R.string.system_error);
										}
									} catch (JSONException e) {
										// A reply that is not JSON, lacks statusCode, or in the
										// paytype 0 path lacks result ends here with a generic
										// toast.
										e.printStackTrace();
										WinToast.toast(
												TalviNoCreateTheOrderActivity.this,
												"服务器返回数据异常");
									}
								}

								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
									// Transport failure: the dialog is closed and the user stays
									// on this screen with the same selections.
									if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
									}
									WinToast.toast(
											TalviNoCreateTheOrderActivity.this,
											"连接服务器失败");
								}
							});
			break;

		default:
			break;
		}
	}
}
