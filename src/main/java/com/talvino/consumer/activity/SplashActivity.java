/*
 * Start screen that tries to log in automatically with the phone and password saved in shared
 * preferences by registration or an earlier login. onStart does the work on a new thread. With no
 * saved credentials it waits two seconds and opens MainActivity; otherwise it calls the login API,
 * and the callback opens MainActivity. The user JSON is passed under "jsons" only when the server
 * returns status "0" with a user. A second delayed check posted to the UI thread launches
 * MainActivity only for the no-credential case.
 */
package com.talvino.consumer.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talvino.consumer.FsContext;
import com.talvino.consumer.R;
import com.talvino.consumer.model.FsUser;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 类描述： 启动页，自动登录后进入首页
 */
public class SplashActivity extends BaseActivity {

	/**
	 * Delay in milliseconds before leaving when no credentials are saved, and before the UI-thread
	 * check at the end of the worker thread.
	 */
	private static final int sleepTime = 2000;
	private ProgressBar pb;
	public static int loading_process;
	private int currentV = 0;// 当前版本号
	private int newV = 0;// 新版本号
	private String newVContent = "";// 新版本内容
	private JSONObject jo_v;// 存储服务器返回的版本信息
	private TextView tv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		View view = View.inflate(this, R.layout.activity_splash, null);
		setContentView(view);
		super.onCreate(savedInstanceState);
		// Static, so its value outlives a single instance; every new creation resets it to 0.
		loading_process = 0;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The sleeps run on this worker so the UI thread is not blocked; the login result arrives
		// through the callback rather than on this thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Values are trimmed, so whitespace-only saved entries count as empty and skip the
				// login attempt.
				String tel = FsContext.getInstance().getmPreferences()
						.getString("USERNAME", "").trim();
				String passwd = FsContext.getInstance().getmPreferences()
						.getString("PASSWORD", "").trim();
				
				if (TextUtils.isEmpty(tel)
						|| TextUtils.isEmpty(passwd)) {
					try {
						Thread.sleep(sleepTime);
					} catch (InterruptedException e1) {
					}
					startActivity(new Intent(SplashActivity.this,
							MainActivity.class));
					finish();
				} else {
					FsContext.getInstance().getTalviNoApi().login(tel, passwd,
							new RequestCallBack<Object>() {
								@Override
								public void onSuccess(
										ResponseInfo<Object> response) {

									if (response.result != null
											&& !response.result.toString()
													.equals("")) {
										try {
											org.json.JSONObject obj = new org.json.JSONObject(
													response.result.toString());
											String statusCode = obj
													.getString("statusCode");
											// Any status other than "0", as well as an unparsable
											// body, an empty body or a network failure, falls back
											// to MainActivity without the jsons extra.
											if (statusCode.equals("0")) {
												String result = obj
														.getString("result");

												Gson gson = new Gson();
												FsUser fsUser = gson.fromJson(
														result, FsUser.class);
												if (fsUser != null) {
													result = gson
															.toJson(fsUser);
													SharedPreferences.Editor editor = FsContext
															.getInstance()
															.getmPreferences()
															.edit();

													// Unlike registration, the credentials saved are the
													// ones just sent, not fields of the returned user;
													// only the LONGIN_USER JSON is refreshed from the
													// response.
													editor.putString(
															"USERNAME",
															tel);
													editor.putString(
															"PASSWORD",
															passwd);
													editor.putString(
															"LONGIN_USER",
															result).commit();
													editor.commit();
													FsContext
															.getInstance()
															.setCurrentUser(
																	fsUser);

													JSONObject jsonObject = new JSONObject();
													jsonObject = JSONObject
															.parseObject(result);
													String jsons = jsonObject
															.toJSONString();

													Intent intent = new Intent(
															SplashActivity.this,
															MainActivity.class);
													Bundle b = new Bundle();
													b.putString("jsons", jsons);
													intent.putExtras(b);
													startActivity(intent);
													finish();
												}
											} else {
												startActivity(new Intent(
														SplashActivity.this,
														MainActivity.class));
												finish();
											}
										} catch (Exception e) {
											startActivity(new Intent(
													SplashActivity.this,
													MainActivity.class));
											finish();
										}
									} else {
										startActivity(new Intent(
												SplashActivity.this,
												MainActivity.class));
										finish();
									}
								}

								@Override
								public void onFailure(HttpException error,String message) {
									startActivity(new Intent(SplashActivity.this,
											MainActivity.class));
									finish();
								}
							});
				}
				
				try {
					Thread.sleep(sleepTime);
				} catch (InterruptedException e) {
				}
				SplashActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 已跳转过首页时不再重复启动；自动登录时由登录的回复进入首页
						if (!isFinishing() && (TextUtils.isEmpty(tel) || TextUtils.isEmpty(passwd))) {
							startActivity(new Intent(SplashActivity.this,
									MainActivity.class));
							finish();
						}
					}
				});
			
			}
			
			}).start();
	}
}
