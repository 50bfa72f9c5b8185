/*
 * Shows a login form that prefills the phone number and password from the current user held by
 * FsContext, and enables the login button only while the number has exactly 11 characters and the
 * password at least 6. Tapping it sends both values to the login API. The server's JSON reply is
 * dispatched on its statusCode. On "0" it builds an FsUser, saves the credentials and the user
 * JSON to shared preferences, sets the current user and opens MainActivity; other known codes show
 * a toast. A loading dialog covers the request, and the second button opens RegisterActivity.
 */
package com.talvino.consumer.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.talvino.consumer.FsContext;
import com.talvino.consumer.R;
import com.talvino.consumer.domain.LoadingDialog;
import com.talvino.consumer.domain.WinToast;
import com.talvino.consumer.model.FsUser;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 登陆activity
 *
 */
public class LoginActivity extends BaseActivity {
    JSONObject array;
    private EditText et_usertel, et_password;
    private Button btn_login, btn_qtlogin;
    /**
     * Created once in onCreate, shown before the login request and dismissed in both onSuccess and
     * onFailure.
     */
    private LoadingDialog dialog;

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        dialog = new LoadingDialog(this);
        et_usertel = (EditText) findViewById(R.id.et_usertel);
        et_password = (EditText) findViewById(R.id.et_password);
        // Prefill happens only when a user is already set in FsContext; otherwise both fields
        // start empty.
        if (FsContext.getInstance().getCurrentUser() != null) {
            et_usertel.setText(FsContext.getInstance().getCurrentUser().getTel());
            et_password.setText(FsContext.getInstance().getCurrentUser().getPasswd());
        }
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_qtlogin = (Button) findViewById(R.id.btn_qtlogin);
        // Watchers are attached after btn_login is looked up, because TextChange writes to it. The
        // setText calls above run before any watcher exists, so prefilling alone does not change
        // the button state.
        et_usertel.addTextChangedListener(new TextChange());
        et_password.addTextChangedListener(new TextChange());
        btn_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The length checks below measure the untrimmed field text, while these trimmed
                // strings are what is sent and later saved.
                final String username = et_usertel.getText().toString().trim();
                final String password = et_password.getText().toString().trim();
                // These are the same limits TextChange uses. A failing check only shows a toast
                // and sends nothing.
                if (et_usertel.getText().length() != 11) {
                    WinToast.toast(LoginActivity.this, "账号不合法");
                } else if (et_password.getText().length() < 6) {
                    WinToast.toast(LoginActivity.this, "密码至少为6位");
                } else {
                    // The isShowing check avoids calling show on a dialog that is already visible.
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                    FsContext.getInstance().getTalviNoApi().login(username, password, new RequestCallBack<Object>() {

                        @Override
                        public void onSuccess(ResponseInfo<Object> responseInfo) {
                            // The dialog is dismissed first so that every branch below, including
                            // the error toasts, leaves it closed.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // A null or empty body skips parsing and shows the generic
                            // response-error toast.
                            if (responseInfo.result != null && !responseInfo.result.toString().equals("")) {
                                try {
                                    org.json.JSONObject obj = new org.json.JSONObject(responseInfo.result.toString());
                                    // getString throws when statusCode is absent, which lands in
                                    // the catch below.
                                    String statusCode = obj.getString("statusCode");
                                    if (statusCode.equals("0")) {
                                        String result = obj.getString("result");
                                        System.out.println("..." + result);
                                        Gson gson = new Gson();
                                        // Gson maps the result JSON onto FsUser, and the user is
                                        // then serialized again, so the saved LONGIN_USER value
                                        // holds only the fields FsUser maps.
                                        FsUser FsUser = gson.fromJson(result, FsUser.class);
                                        if (FsUser != null) {
                                            result = gson.toJson(FsUser);
                                            SharedPreferences.Editor et = FsContext.getInstance().getmPreferences().edit();
                                            et.putString("USERNAME", username);
                                            et.putString("PASSWORD", password);
                                            et.putString("LONGIN_USER", result).commit();
                                            et.commit();
                                            // The user is set before MainActivity starts so the
                                            // next screen can read it from FsContext. finish
                                            // removes the login screen from the back stack.
                                            FsContext.getInstance().setCurrentUser(FsUser);
                                            new JSONObject();
                                            JSONObject.parseObject(result);
                                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                            LoginActivity.this.startActivity(intent);
                                            LoginActivity.this.finish();
                                        }
                                    } else if (statusCode.equals("1")) {
                                        WinToast.toast(LoginActivity.this, R.string.activity_login_1);
                                    } else if (statusCode.equals("2")) {
                                        WinToast.toast(LoginActivity.this, R.string.activity_login_2);
                                    } else if (statusCode.equals("3")) {
                                        WinToast.toast(LoginActivity.this, R.string.activity_login_3);
                                    } else if (statusCode.equals("4")) {
                                        String result = obj.getString("result");
                                        Gson gson = new Gson();
                                        FsUser FsUser = gson.fromJson(result, FsUser.class);
                                        if (FsUser != null) {
                                            WinToast.toast(LoginActivity.this, R.string.activity_login_4);
                                        } else {
                                            WinToast.toast(LoginActivity.this, "服务器返回数据异常");
                                        }
                                    } else if (statusCode.equals("500")) {
                                        WinToast.toast(LoginActivity.this, R.string.system_error);
                                    }
                                } catch (Exception e) {
                                    WinToast.toast(LoginActivity.this, responseInfo.result.toString());
                                    e.printStackTrace();
                                }
                            } else {
                                WinToast.toast(LoginActivity.this, R.string.system_reponse_error);
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            WinToast.toast(LoginActivity.this, R.string.http_exception);
                        }
                    });
                }
            }
        });
        // Opens registration on top of this screen without finishing it, so back returns here.
        btn_qtlogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                LoginActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * One class serves both fields. Each edit rechecks both lengths, so changing either field can
     * enable or disable the button.
     */
    class TextChange implements TextWatcher {

        /**
         * Only onTextChanged does work; the other two callbacks are required by TextWatcher and
         * left empty.
         */
        @Override
        public void afterTextChanged(Editable arg0) {

        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }


        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            boolean telValid = false;
            boolean passwordValid = false;
            // Lengths come from the raw text, the same as in the click handler; more than 5 means
            // at least 6 characters.
            if (et_usertel.getText().length() == 11) {
                telValid = true;
            }
            if (et_password.getText().length() > 5) {
                passwordValid = true;
            }
            // The button is enabled only when both checks pass. For example, 11 characters with a
            // 5-character password keeps it disabled with the other text color.
            if (telValid & passwordValid) {
                btn_login.setTextColor(0xffffffff);
                btn_login.setEnabled(true);
            } else {
                btn_login.setTextColor(0xffd0efc6);
                btn_login.setEnabled(false);
            }
        }
    }
}
