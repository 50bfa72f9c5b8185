/*
 * Extends Activity directly rather than BaseActivity, shows the in_the_group layout, and closes
 * itself when back(View) is invoked.
 */
package com.talvino.consumer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.talvino.consumer.R;

public class TalviNoInTheGroupActivity extends Activity{


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.in_the_group);
	}
	
	public void back(View v){
		finish();
	}
}
