/*
 * Edits a delivery address, or creates a new one when no "address" extra is given, and sends every
 * field to updateAddress. In edit mode the form is prefilled and the existing id is sent; in
 * create mode the id is an empty string. A loading dialog covers the request and is dismissed on
 * both the success and failure paths. A status "0" reply closes the screen with result code 222.
 */
package com.talvino.consumer.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvino.consumer.FsContext;
import com.talvino.consumer.R;
import com.talvino.consumer.domain.LoadingDialog;
import com.talvino.consumer.domain.WinToast;
import com.talvino.consumer.model.FsAddress;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

/**
 * 新增收货地址，或修改传入的 "address"；保存成功后以 222 返回
 */
public class TalviNoAddressActivity extends BaseActivity {

	private EditText et_contact, et_tel, et_zip, et_province, et_city, et_region, et_street;
	private FsAddress address;
	private LoadingDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		dialog = new LoadingDialog(this);
		et_contact = (EditText) findViewById(R.id.et_contact);
		et_tel = (EditText) findViewById(R.id.et_tel);
		et_zip = (EditText) findViewById(R.id.et_zip);
		et_province = (EditText) findViewById(R.id.et_province);
		et_city = (EditText) findViewById(R.id.et_city);
		et_region = (EditText) findViewById(R.id.et_region);
		et_street = (EditText) findViewById(R.id.et_street);
		// Null when the screen is launched without the extra, which selects create mode for both
		// the title and the id sent on save.
		address = (FsAddress) getIntent().getSerializableExtra("address");
		if (address != null) {
			((TextView) findViewById(R.id.tv_title)).setText(R.string.address_edit);
			et_contact.setText(address.getContact());
			et_tel.setText(address.getTel());
			et_zip.setText(address.getZip());
			et_province.setText(address.getProvice());
			et_city.setText(address.getCity());
			et_region.setText(address.getRegion());
			et_street.setText(address.getStreet());
		}
		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		String contact = et_contact.getText().toString().trim();
		String tel = et_tel.getText().toString().trim();
		String street = et_street.getText().toString().trim();
		// Contact, phone and street are required. Zip, province, city and region may be empty and
		// are sent as empty strings.
		if (TextUtils.isEmpty(contact) || TextUtils.isEmpty(tel) || TextUtils.isEmpty(street)) {
			WinToast.toast(this, R.string.address_incomplete);
			return;
		}
		// Shown only after validation passes, so a rejected form never leaves the dialog up.
		dialog.show();
		FsContext.getInstance().getTalviNoApi().updateAddress(
				FsContext.getInstance().getCurrentUser().getToken(),
				address == null ? "" : address.getId(), contact, tel,
				et_zip.getText().toString().trim(), et_province.getText().toString().trim(),
				et_city.getText().toString().trim(), et_region.getText().toString().trim(),
				street, new RequestCallBack<Object>() {
			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				// Dismissed before parsing, so every outcome below, an exception included, hides
				// the dialog.
				dialog.dismiss();
				try {
					JSONObject obj = new JSONObject(responseInfo.result.toString());
					String statusCode = obj.getString("statusCode");
					// Only "0" finishes the screen; on any other code the form stays so the user
					// can retry.
					if (statusCode.equals("0")) {
						setResult(222);
						finish();
					} else if (statusCode.equals("1")) {
						WinToast.toast(TalviNoAddressActivity.this, R.string.token_error);
					} else {
						WinToast.toast(TalviNoAddressActivity.this, R.string.system_error);
					}
				} catch (Exception e) {
					e.printStackTrace();
					WinToast.toast(TalviNoAddressActivity.this, R.string.system_reponse_error);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				WinToast.toast(TalviNoAddressActivity.this, R.string.http_exception);
			}
		});
	}
}
