/*
 * Base screen: back finishes the activity on a view click, and isLogin reports whether FsContext
 * holds a current user.
 */
package com.talvino.consumer.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.talvino.consumer.FsContext;

/**
 * 所有界面的基类
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * 返回：关闭当前界面
	 */
	public void back(View view) {
		finish();
	}

	/**
	 * 是否已登录（只报告，不打开任何界面）
	 */
	public boolean isLogin() {
		return FsContext.getInstance().getCurrentUser() != null;
	}
}
