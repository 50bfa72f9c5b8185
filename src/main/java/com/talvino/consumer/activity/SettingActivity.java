/*
 * Static settings screen whose back handler only finishes it, as BaseActivity.back does.
 */
package com.talvino.consumer.activity;

import android.os.Bundle;
import android.view.View;

import com.talvino.consumer.R;

/**
 * 设置：静态页面，返回关闭
 */
public class SettingActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
	}

	@Override
	public void back(View v) {
		this.finish();
	}
}
