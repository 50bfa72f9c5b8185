/*
 * Screen for changing the user's nickname. The save button compares the entered text with the
 * "nick" value from LocalUserInfo. If it differs, is non-empty and is not "0", it goes to
 * updateUserInfo with the current user's token and the tel field. On status "0" the new name goes
 * back to the caller as "newname" with RESULT_OK and the screen closes. Network and parse failures
 * show toasts after the spinner is dismissed.
 */
package com.talvino.consumer.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

public class UpdateNickActivity extends BaseActivity {
	
	private EditText et_nick;
	private TextView tv_save;
	private File file;
	String token;
	String tel;
	String nickname;
	String nick;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_nick);

		// These locals shadow the nick and et_nick fields, and the click handler reads the locals.
		String nick = LocalUserInfo.getInstance(UpdateNickActivity.this).getUserInfo("nick");
		EditText et_nick = (EditText) findViewById(R.id.et_nick);
		et_nick.setText("");
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String newNick = et_nick.getEditableText().toString().trim();
				// The literal "0" is rejected along with blank and unchanged input; any of these
				// sends nothing and shows no message.
				if (!nick.equals(newNick) && !newNick.equals("") && !newNick.equals("0")) {
					updateInServer(newNick);
				}
				
			
			}
		});
	}

	private void updateInServer(String newNick){

		Map<String, String> params = new HashMap<String, String>();
		String hxid = LocalUserInfo.getInstance(UpdateNickActivity.this).getUserInfo("hxid");
		final ProgressDialog dialog = new ProgressDialog(
				UpdateNickActivity.this);
		dialog.setMessage("正在更新...");
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.show();
		// Kept in the field so the success callback returns the same value as "newname".
		nickname=newNick.toString();
		token = FsContext.getInstance().getCurrentUser().getToken();
		FsContext.getInstance().getTalviNoApi()
		.updateUserInfo(token, tel, nickname, new RequestCallBack<Object>() {
		@Override
		public void onSuccess(ResponseInfo<Object> response) {
			// The log lines trace the callback path: entry, the status code, then the finish.
			Log.i("UpdateNick", "onSuccess");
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
					Log.i("UpdateNick", statusCode);
					if (statusCode.equals("0")) {// 成功
						Log.i("UpdateNick", "进入到此界面");
						Toast.makeText(UpdateNickActivity.this, "用户名修改成功！", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(UpdateNickActivity.this,
								MyUserInfoActivity.class);
						// setResult hands this intent back to whichever screen started this one;
						// the class named in it only carries the extra.
						intent.putExtra("newname", nickname);
						setResult(RESULT_OK, intent);
						finish();
						Log.i("UpdateNick", "结束此界面");
					} else if (statusCode.equals("1")) {
						// Status "1" only prints to standard output; the screen stays open, as for
						// any unlisted code.
						System.out.println("--.-未获取个人信息！");
					}
				} catch (JSONException e) {
					Log.i("UpdateNick", "JSONException");
					e.printStackTrace();
					Toast.makeText(UpdateNickActivity.this, "服务器返回数据异常", Toast.LENGTH_SHORT).show();
				} catch (org.json.JSONException e) {
					e.printStackTrace();
					Toast.makeText(UpdateNickActivity.this, "服务器返回数据异常", Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(UpdateNickActivity.this,
						R.string.system_reponse_error, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(HttpException error, String message) {
			Log.i("UpdateNick", "onFailure");
			if (dialog != null) {
				dialog.dismiss();
			}
			Toast.makeText(UpdateNickActivity.this, R.string.http_exception,
					Toast.LENGTH_SHORT).show();

		}
	});
	}

	@Override
	public void back(View view) {
		finish();
		
	}
}
