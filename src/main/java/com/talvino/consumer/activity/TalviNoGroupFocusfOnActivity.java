/*
 * Shows the fragment_merchants layout with no other logic; its back handler just closes the
 * screen.
 */
package com.talvino.consumer.activity;

import android.os.Bundle;
import android.view.View;

import com.talvino.consumer.R;

public class TalviNoGroupFocusfOnActivity extends BaseActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_merchants);
	}

	@Override
	public void back(View v) {
		this.finish();
	}
}
