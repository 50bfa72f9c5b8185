/*
 * Shows the activity_add_the_address layout with no other logic. back finishes the activity, and
 * nothing is read from its views.
 */
package com.talvino.consumer.activity;

import android.os.Bundle;
import android.view.View;

import com.talvino.consumer.R;

/**
 *	计划采摘
 */
public class TalviNoPlainLucaBrasiActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_the_address);
	}

	@Override
	public void back(View view) {
		finish();
	}

}
