/*
 * Displays the fragment_listview layout without filling it with any data or handling any input.
 */
package com.talvino.consumer.activity;

import android.os.Bundle;

import com.talvino.consumer.R;

/**
 * 我的店铺列表
 */
public class TalviNoPayStoreActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_listview);
	}

}
