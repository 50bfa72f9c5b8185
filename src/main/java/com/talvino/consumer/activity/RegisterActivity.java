/*
 * Member registration screen. The register button checks that both password entries match and are
 * at least six characters. It then sends phone, password and verification code to the API; on
 * status "0" it stores the returned user in shared preferences and as FsContext's current user,
 * and opens MainActivity with the user JSON in the "jsons" extra. The verification-code button
 * sends the phone number to the API's sendmessage call, and two icons toggle whether the first
 * password field shows plain text. Both requests share one LoadingDialog, shown before each call
 * and dismissed first in every callback.
 */
package com.talvino.consumer.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvino.consumer.FsContext;
import com.talvino.consumer.R;
import com.talvino.consumer.domain.LoadingDialog;
import com.talvino.consumer.domain.WinToast;
import com.talvino.consumer.model.FsUser;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

/**
 * 类描述： 成员注册界面
 */
@TargetApi(9)
public class RegisterActivity extends BaseActivity {
	
	public static String TIME_OUT = "操作超时";
	/**
	 * Created once in onCreate and shared by the register and verification-code requests; each
	 * click shows it only if it is not already showing, so a second click while a request is
	 * pending leaves the one dialog up.
	 */
	private LoadingDialog dialog;
	private ImageView iv_photo,iv_hide,iv_show;
	private EditText et_usernick,//用户名
	et_validation,//验证码
	et_usertel,//电话
	et_password,//密码
	et_passwords;//校验密码
	private TextView 
			tv_xieyi,
			tv_validation;
	protected static final TextView textView = null;
	private Button btn_register,btn_validation;
	
	HttpResponse httpResponse;
	HttpPost httpRequest = null;
	List<NameValuePair> params = null;
	protected static final String password = null;
	
	@SuppressLint({ "NewApi", "HandlerLeak" })
	@TargetApi(9)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		dialog = new LoadingDialog(this);
		et_usernick = (EditText) findViewById(R.id.et_usernick);
		et_validation = (EditText) findViewById(R.id.et_validation);
		et_usertel = (EditText) findViewById(R.id.et_usertel);
		et_password = (EditText) findViewById(R.id.et_password);
		et_passwords = (EditText) findViewById(R.id.et_passwords);
		btn_validation = (Button) findViewById(R.id.btn_validation);
		iv_hide = (ImageView) findViewById(R.id.iv_hide);
		tv_validation = (TextView) findViewById(R.id.tv_validation);
		iv_show = (ImageView) findViewById(R.id.iv_show);
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Equality is checked before length, so mismatched entries report the mismatch
				// even when both are short; the length rule then applies to the shared value, e.g.
				// "12345" typed twice passes here but is stopped by the six-character check.
				if(et_password.getText().toString().equals(et_passwords.getText().toString())){
					if(et_password.getText().length()<6){
						WinToast.toast(RegisterActivity.this, "密码至少为6位");
					}else{
						if (dialog != null) {
							if(!dialog.isShowing()){
								dialog.show();
							}
						}
						// Argument order is phone, password, verification code; the nickname field
						// et_usernick is not sent.
						FsContext.getInstance().getTalviNoApi().register(et_usertel.getText().toString(), et_password.getText().toString()
								,et_validation.getText().toString(), new RequestCallBack<Object>() {
									@Override
									public void onSuccess(ResponseInfo<Object> response) {
										if (dialog != null) {
											dialog.dismiss();
										}
										
										// A null or empty body is treated as a bad response rather
										// than handed to the JSON parser.
										if (response.result != null && !response.result.toString().equals("")) {
											try {
												JSONObject obj = new JSONObject(response.result.toString());
												String statusCode = obj.getString("statusCode");
												// Only status "0" logs the user in; codes "1", "2",
												// "3" and "500" each map to a message resource, and
												// any other code leaves the screen as it is with no
												// message.
												if(statusCode.equals("0")){//注册成功
													WinToast.toast(RegisterActivity.this, R.string.activity_register_3);
													String result = obj.getString("result");
													Gson gson = new Gson();
													// The server's result object is parsed into FsUser
													// and serialized again, so the LONGIN_USER
													// preference and the jsons extra hold only the
													// fields FsUser maps, not the raw server text.
													FsUser fsUser = gson.fromJson(result, FsUser.class);
													if(fsUser!=null){
														result = gson.toJson(fsUser);
														SharedPreferences.Editor editor = FsContext
																.getInstance()
																.getmPreferences().edit();
														// Phone and password come from the returned user
														// rather than the text fields; SplashActivity reads
														// USERNAME and PASSWORD back to log in automatically
														// on the next start.
														editor.putString("USERNAME", fsUser.getTel());
														editor.putString("PASSWORD", fsUser.getPasswd());
														editor.putString("LONGIN_USER", result).commit();
														editor.commit();
														FsContext.getInstance().setCurrentUser(fsUser);
														//类型转化
														com.alibaba.fastjson.JSONObject jsons = new com.alibaba.fastjson.JSONObject();
														// The Gson output is parsed and re-emitted with
														// fastjson to build the string MainActivity receives
														// under "jsons"; a fastjson parse failure is caught
														// below and only printed.
														jsons = com.alibaba.fastjson.JSONObject.parseObject(result);
														String strjsons = jsons.toJSONString();
														//跳转到首页
														Intent intent = new Intent(RegisterActivity.this,
																MainActivity.class);
														Bundle b = new Bundle();
														b.putString("jsons",
																strjsons);
														intent.putExtras(b);
														startActivity(intent);
														// Finishing removes the registration screen so that
														// going back from MainActivity does not return here.
														finish();
													}else{
														WinToast.toast(RegisterActivity.this, "服务器数据异常");
													}
												}else if(statusCode.equals("1")){
													WinToast.toast(RegisterActivity.this, R.string.activity_register_1);
												}else if(statusCode.equals("2")){
													WinToast.toast(RegisterActivity.this, R.string.activity_register_2);
												}else if(statusCode.equals("3")){
													WinToast.toast(RegisterActivity.this, R.string.activity_register_4);
												}else if(statusCode.equals("500")){
													WinToast.toast(RegisterActivity.this, R.string.system_error);
												}
											} catch (com.alibaba.fastjson.JSONException e) {
												e.printStackTrace();
											} catch (ParseException e) {
												e.printStackTrace();
											} catch (org.json.JSONException e) {
												e.printStackTrace();
												// Only org.json failures, such as an unparsable body
												// or a missing statusCode or result key, show a
												// toast; the fastjson and HTTP ParseException
												// branches above only print the trace.
												WinToast.toast(RegisterActivity.this, "服务器返回数据异常");
											}
										} else {
											WinToast.toast(RegisterActivity.this, R.string.system_reponse_error);
										}
									}
									
									@Override
									public void onFailure(HttpException error, String message) {
										if (dialog != null) {
											dialog.dismiss();
										}
										// Network-level failure: the dialog is dismissed before
										// the toast so the form becomes usable again.
										WinToast.toast(RegisterActivity.this,R.string.http_exception);
									}
								});
						}
					}else{
						WinToast.toast(RegisterActivity.this, "2次密码输入不一致");
					}
			}
		});
		//显示密码
		iv_hide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The icons are swapped so exactly one is visible: iv_hide while the password is
				// masked, iv_show while it is shown in clear.
				iv_hide.setVisibility(View.GONE);
				iv_show.setVisibility(View.VISIBLE);
				// 显示 
				et_password.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				// 切换后将EditText光标置于最后一个字符后
				CharSequence text = et_password.getText();
				// Only et_password changes its transformation; the confirmation field is not
				// touched. The cursor is moved explicitly so that typing continues at the end of
				// the existing text.
				if (text instanceof Spannable) {
					Spannable spanText = (Spannable) text;
					Selection.setSelection(spanText, text.length());
				}
			}
		});
		//隐藏密码
		iv_show.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// Mirror of the show handler: restores the masking transformation and swaps
					// the icons back.
					iv_show.setVisibility(View.GONE);
					iv_hide.setVisibility(View.VISIBLE);
					// 隐藏密码
					et_password.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
					// 切换后将EditText光标置于最后一个字符后
					CharSequence text = et_password.getText();
					if (text instanceof Spannable) {
						Spannable spanText = (Spannable) text;
						Selection.setSelection(spanText, text.length());
					}
				}
		});
		//获取验证码
		btn_validation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only emptiness is checked here; the phone number is sent without a length or
				// format test.
				if(TextUtils.isEmpty(et_usertel.getText().toString())){
					WinToast.toast(RegisterActivity.this, "手机号码不能为空");
				}else{
					if (dialog != null) {
						if(!dialog.isShowing()){
							dialog.show();
						}
					}
					// The second argument is the fixed string "1". The callback maps status "0" to
					// activity_register_0 and maps "1", "2" and "500" to the same messages the
					// register flow uses; other codes show nothing.
					FsContext.getInstance().getTalviNoApi().sendmessage(et_usertel.getText().toString(),"1", new RequestCallBack<Object>() {
						@Override
						public void onSuccess(ResponseInfo<Object> response) {
							if (dialog != null) {
								dialog.dismiss();
							}
							
							if (response.result != null && !response.result.toString().equals("")) {
								try {
									JSONObject jsonObject = new JSONObject(response.result.toString());
									final String statusCode =jsonObject.getString("statusCode");
									if(statusCode.equals("0")){//成功
										WinToast.toast(RegisterActivity.this, R.string.activity_register_0);
									}else if(statusCode.equals("1")){
										WinToast.toast(RegisterActivity.this, R.string.activity_register_1);
									}else if(statusCode.equals("2")){
										WinToast.toast(RegisterActivity.this, R.string.activity_register_2);
									}else if(statusCode.equals("500")){
										WinToast.toast(RegisterActivity.this, R.string.system_error);
									}
								} catch (com.alibaba.fastjson.JSONException e) {
									e.printStackTrace();
								} catch (ParseException e) {
									e.printStackTrace();
								} catch (org.json.JSONException e) {
									e.printStackTrace();
									WinToast.toast(RegisterActivity.this, "服务器返回数据异常");
								}
							} else {
								WinToast.toast(RegisterActivity.this, R.string.system_reponse_error);
							}
						}
						
						@Override
						public void onFailure(HttpException error, String message) {
							if (dialog != null) {
								dialog.dismiss();
							}
							WinToast.toast(RegisterActivity.this, R.string.http_exception);
						}
					});
				}
			}
		});
	}
	
	@Override
	public void back(View view) {
		// Back only finishes this screen; nothing typed is kept.
		finish();
	}
	
	// 文本变化监听器
	class TextChange implements TextWatcher {
		/**
		 * Enables the register button with white text only when the nickname is non-empty, the
		 * phone has exactly 11 characters and the password has at least 6; e.g. a 10-digit phone
		 * keeps it disabled with the pale text colour.
		 */
		public void onTextChanged(CharSequence s, int start, int before,int count) {
		boolean nickValid = et_usernick.getText().length() > 0;//用户名
		boolean telValid = et_usertel.getText().length() == 11;//手机号码
		boolean passwordValid = et_password.getText().length() > 5;//密码
		if (nickValid & telValid & passwordValid) {
				btn_register.setTextColor(0xFFFFFFFF);
				btn_register.setEnabled(true);
			} else {
				btn_register.setTextColor(0xFFd0efc6);
				btn_register.setEnabled(false);
			}
		}
		//空重写
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
	}
}
