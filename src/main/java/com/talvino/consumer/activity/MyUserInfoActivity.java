/*
 * Shows the signed-in user's avatar, nickname and phone, first from FsContext's current user and
 * then from a fresh server fetch. Nickname and phone are edited in child screens. showUserInfo
 * writes each field into LocalUserInfo and then reads it back for display, so the store and the
 * screen agree. Edits come back through onActivityResult and update both the store and the
 * matching text view.
 */
package com.talvino.consumer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvino.consumer.FsContext;
import com.talvino.consumer.R;
import com.talvino.consumer.domain.WinToast;
import com.talvino.consumer.model.FsUser;
import com.talvino.consumer.others.LocalUserInfo;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

/**
 * 个人信息：头像、昵称、手机号
 */
public class MyUserInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These request codes tell onActivityResult which child screen returned.
	 */
	private static final int UPDATE_NICK = 1;
	private static final int UPDATE_TEL = 2;
	private ImageView iv_avatar;
	private TextView tv_nick, tv_tel;
	private BitmapUtils bu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_user_info);
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		tv_nick = (TextView) findViewById(R.id.tv_nick);
		tv_tel = (TextView) findViewById(R.id.tv_tel);
		findViewById(R.id.re_nick).setOnClickListener(this);
		findViewById(R.id.re_tel).setOnClickListener(this);
		// Images are cached under FsContext's "cache" directory, and the app logo shows while
		// loading and after a failure.
		bu = new BitmapUtils(this, FsContext.getInstance().getFileSysDir("cache"));
		bu.configDefaultLoadFailedImage(R.drawable.talvino);
		bu.configDefaultLoadingImage(R.drawable.talvino);
		// The cached user is shown at once, so the screen is filled before the network reply,
		// which then overwrites it.
		showUserInfo(FsContext.getInstance().getCurrentUser());

		FsContext.getInstance().getTalviNoApi().getinformation(
				FsContext.getInstance().getCurrentUser().getToken(), new RequestCallBack<Object>() {
			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				try {
					JSONObject obj = new JSONObject(responseInfo.result.toString());
					// Status "0" carries the user JSON in "result", "1" means the token was
					// refused, and anything else is a server error. A missing key or malformed
					// body lands in the catch with a response-error toast.
					String statusCode = obj.getString("statusCode");
					if (statusCode.equals("0")) {
						FsUser user = new Gson().fromJson(obj.getString("result"), FsUser.class);
						showUserInfo(user);
					} else if (statusCode.equals("1")) {
						WinToast.toast(MyUserInfoActivity.this, R.string.token_error);
					} else {
						WinToast.toast(MyUserInfoActivity.this, R.string.system_error);
					}
				} catch (Exception e) {
					e.printStackTrace();
					WinToast.toast(MyUserInfoActivity.this, R.string.system_reponse_error);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				WinToast.toast(MyUserInfoActivity.this, R.string.http_exception);
			}
		});
	}

	/**
	 * 显示并保存到本地
	 */
	private void showUserInfo(FsUser user) {
		LocalUserInfo info = LocalUserInfo.getInstance(this);
		// Null fields are stored as empty strings, so the text views never show "null".
		info.setUserInfo("nick", user.getNickname() == null ? "" : user.getNickname());
		info.setUserInfo("tel", user.getTel() == null ? "" : user.getTel());
		info.setUserInfo("hxid", user.getHxid() == null ? "" : user.getHxid());
		tv_nick.setText(info.getUserInfo("nick"));
		tv_tel.setText(info.getUserInfo("tel"));
		// The avatar URL is picurl appended to a fixed base address.
		bu.display(iv_avatar, "http://cdn.agrimarket.example/" + user.getPicurl());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.re_nick:
			startActivityForResult(new Intent(this, UpdateNickActivity.class), UPDATE_NICK);
			break;
		case R.id.re_tel:
			// UpdateFxidActivity handles the phone edit, and its result extra is read as "phone".
			startActivityForResult(new Intent(this, UpdateFxidActivity.class), UPDATE_TEL);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child screen that returns without RESULT_OK or without data leaves the stored values
		// unchanged.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == UPDATE_NICK) {
			String nick = data.getStringExtra("newname");
			LocalUserInfo.getInstance(this).setUserInfo("nick", nick);
			tv_nick.setText(nick);
		} else if (requestCode == UPDATE_TEL) {
			String tel = data.getStringExtra("phone");
			LocalUserInfo.getInstance(this).setUserInfo("tel", tel);
			tv_tel.setText(tel);
		}
	}
}
