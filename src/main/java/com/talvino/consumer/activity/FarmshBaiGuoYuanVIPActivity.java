/*
 * Shows the add-the-address layout with no further setup, and back() closes the screen by
 * finishing the activity.
 */
package com.talvino.consumer.activity;

import android.os.Bundle;
import android.view.View;

import com.talvino.consumer.R;

/**
 * 我的地址
 *
 */
public class FarmshBaiGuoYuanVIPActivity extends BaseActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_the_address);
	}
	
	/**
	 * 返回
	 * @param view
	 */
	@Override
	public void back(View view){
		finish();
	}
}
