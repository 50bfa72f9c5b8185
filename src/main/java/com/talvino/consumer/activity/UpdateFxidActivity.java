/*
 * Screen for changing the user's phone number. The save button compares the entered text with the
 * "tel" value from LocalUserInfo; if it differs and is non-empty, it sends it to updateUserInfo
 * with the current user's token. A spinner dialog is shown for the request. On status "0" the new
 * number goes back to the caller as the "phone" extra with RESULT_OK, and the screen closes.
 */
package com.talvino.consumer.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.talvino.consumer.FsContext;
import com.talvino.consumer.R;
import com.talvino.consumer.others.LocalUserInfo;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateFxidActivity extends BaseActivity {
	
	private EditText et_tel;
	private File file;
	String token;
	private String tel;
	String nickname;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_fxid);

		// This local shadows the tel field: the click handler compares against this stored value,
		// while updateInServer writes the field.
		String tel = LocalUserInfo.getInstance(UpdateFxidActivity.this).getUserInfo("tel");
		et_tel = (EditText) findViewById(R.id.et_nick);
		// The input starts empty, so saving without typing does nothing.
		et_tel.setText(""); 
		TextView tv_save = (TextView) findViewById(R.id.tv_save);
		tv_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String newFxid = et_tel.getText().toString().trim();
				// Saving the same number or blank text sends no request and gives no feedback.
				if (!tel.equals(newFxid) && !newFxid.equals("")) {
					updateInServer(newFxid);
				}
				
			
			}
		});
	}

	private void updateInServer(String newFxid) {
		Map<String, String> params = new HashMap<String, String>();
		String hxid = LocalUserInfo.getInstance(UpdateFxidActivity.this).getUserInfo("hxid");
		final ProgressDialog dialog = new ProgressDialog(
				UpdateFxidActivity.this);
		dialog.setMessage("正在更新...");
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.show();
		tel=newFxid.toString();
		 
		//判断用户输入的号码是否合法
		if(tel.length()==11){
			// Only an 11-character entry is sent; a 10-character entry, for example, shows the
			// invalid-number toast and dismisses the dialog already shown above.
			token = FsContext.getInstance().getCurrentUser().getToken();
			FsContext.getInstance().getTalviNoApi()
			.updateUserInfo(token, tel, nickname, new RequestCallBack<Object>() {
			@Override
			public void onSuccess(ResponseInfo<Object> response) {
				if (dialog != null) {
					dialog.dismiss();
				}
				// response.result是后台返回的Json字符串
				if (response.result != null
						&& !response.result.toString().equals("")) {
					try {
						JSONObject jsonObject;
						jsonObject = new JSONObject(response.result.toString());
						String statusCode = jsonObject.getString("statusCode");
						if (statusCode.equals("0")) {// 成功
							Toast.makeText(UpdateFxidActivity.this, "号码修改成功！", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(UpdateFxidActivity.this,
									MyUserInfoActivity.class);
							// The caller reads the new number from the "phone" extra of its
							// result.
							intent.putExtra("phone", tel);
							setResult(RESULT_OK, intent);
							finish();

						} else if (statusCode.equals("1")) {
							// Status "1" is only printed: the dialog is already gone but the
							// screen stays open, as it does for any other unmatched code.
							System.out.println("--.-未获取个人信息！");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(UpdateFxidActivity.this, "服务器返回数据异常", Toast.LENGTH_SHORT).show();
					} catch (org.json.JSONException e) {
						e.printStackTrace();
						Toast.makeText(UpdateFxidActivity.this, "服务器返回数据异常", Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(UpdateFxidActivity.this,
							R.string.system_reponse_error, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String message) {
				if (dialog != null) {
					dialog.dismiss();
				}
				Toast.makeText(UpdateFxidActivity.this, R.string.http_exception,
						Toast.LENGTH_SHORT).show();

			}
		});
			
		}else{
			Toast.makeText(UpdateFxidActivity.this,"号码不正确！", Toast.LENGTH_SHORT).show();
			dialog.dismiss();
		}	
	}
	@Override
	public void back(View view) {
		finish();
		
	}
}
