/*
 * Displays the fragment_listview layout with no data bound to it. back finishes the activity.
 */
package com.talvino.consumer.activity;

import android.os.Bundle;
import android.view.View;

import com.talvino.consumer.R;

/**
 * 我的供应商列表
 */
public class TalviNoPaySupplierActivity extends BaseActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_listview);
	}

	@Override
	public void back(View view) {
		finish();
	}

}
