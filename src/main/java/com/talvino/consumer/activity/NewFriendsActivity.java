/*
 * Adds a friend by phone number. The trimmed number and the user's token go to addFriends, and on
 * success the friend is put into the app-wide contact list and the screen closes. The User is
 * keyed by its chat id, so adding the same friend again replaces the earlier entry instead of
 * duplicating it. TalviNoFriendsActivity reads this same list on resume.
 */
package com.talvino.consumer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talvino.consumer.FsApplication;
import com.talvino.consumer.FsContext;
import com.talvino.consumer.R;
import com.talvino.consumer.domain.User;
import com.talvino.consumer.domain.WinToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按手机号添加好友
 */
public class NewFriendsActivity extends BaseActivity {

	private EditText et_tel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_friends);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.chat_new_friend);
		et_tel = (EditText) findViewById(R.id.et_tel);
		findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addFriend(et_tel.getText().toString().trim());
			}
		});
	}

	/**
	 * Runs on every tap, even with an empty field; the server's status code decides the outcome.
	 */
	private void addFriend(final String tel) {
		String token = FsContext.getInstance().getCurrentUser().getToken();
		FsContext.getInstance().getTalviNoApi().addFriends(token, tel, new RequestCallBack<Object>() {

			@Override
			public void onSuccess(ResponseInfo<Object> arg0) {
				try {
					JSONObject obj = new JSONObject(arg0.result.toString());
					String statusCode = obj.getString("statusCode");
					// Codes: "0" added, "1" bad token, "2" no user with that number, anything else
					// a server error.
					if (statusCode.equals("0")) {
						// result是好友的环信id
						User user = new User(obj.getString("result"));
						// The reply carries only the id, so the typed phone number becomes the
						// display nickname.
						user.setNick(tel);
						FsApplication.getInstance().getContactList().put(user.getUsername(), user);
						WinToast.toast(NewFriendsActivity.this, R.string.chat_friend_added);
						finish();
					} else if (statusCode.equals("1")) {
						WinToast.toast(NewFriendsActivity.this, R.string.token_error);
					} else if (statusCode.equals("2")) {
						WinToast.toast(NewFriendsActivity.this, R.string.chat_friend_not_found);
					} else {
						WinToast.toast(NewFriendsActivity.this, R.string.system_error);
					}
				} catch (JSONException e) {
					// Malformed JSON or a missing key shows the response-error toast and leaves
					// the screen open for another try.
					WinToast.toast(NewFriendsActivity.this, R.string.system_reponse_error);
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				WinToast.toast(NewFriendsActivity.this, R.string.http_exception);
			}
		});
	}
}
