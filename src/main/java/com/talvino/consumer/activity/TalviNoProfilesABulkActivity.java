/*
 * Shows the fragment_king layout. It extends plain Activity, so back is declared here rather than
 * overridden.
 */
package com.talvino.consumer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.talvino.consumer.R;

/**
 * 我的拼单界面
 * 
 *
 */
public class TalviNoProfilesABulkActivity extends Activity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_king);
	}
	public void back(View view){
		this.finish();
	}
}
