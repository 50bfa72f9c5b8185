/*
 * Activity that only runs BaseActivity's creation and sets no layout.
 */
package com.talvino.consumer.activity;

import android.os.Bundle;

public class SplashNewActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
