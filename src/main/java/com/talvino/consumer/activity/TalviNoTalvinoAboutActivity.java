/*
 * Displays the activity_talvino_about layout and finishes when back is invoked; it has no other
 * behaviour.
 */
package com.talvino.consumer.activity;

import android.os.Bundle;
import android.view.View;

import com.talvino.consumer.R;

public class TalviNoTalvinoAboutActivity extends BaseActivity{

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talvino_about);
	}
	
	@Override
	public void back(View v) {
		this.finish();
	}
}
