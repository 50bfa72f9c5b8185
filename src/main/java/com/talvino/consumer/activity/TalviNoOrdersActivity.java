/*
 * Shows the fragment_orders layout as a full activity, with no behavior beyond back, which
 * finishes it.
 */
package com.talvino.consumer.activity;

import android.os.Bundle;
import android.view.View;

import com.talvino.consumer.R;

public class TalviNoOrdersActivity extends BaseActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_orders);
	}

	@Override
	public void back(View view) {
		finish();
	}

}
