/*
 * Uses the activity_private_mores layout. Tapping rl_shop toggles tv_one between VISIBLE and GONE,
 * and back finishes the screen.
 */
package com.talvino.consumer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.talvino.consumer.R;

public class TalviNoPrivateMoresActivity extends BaseActivity {

	private RelativeLayout tv_one;
	private RelativeLayout rl_shop;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private_mores);
		rl_shop = (RelativeLayout) findViewById(R.id.rl_shop);
		tv_one = (RelativeLayout) findViewById(R.id.tv_one);
		rl_shop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// GONE frees tv_one's space in the layout, so views below it move up. A view that
				// is INVISIBLE is also made VISIBLE here.
				if (tv_one.getVisibility() == View.VISIBLE) {
					tv_one.setVisibility(View.GONE);
				} else {
					tv_one.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void back(View view) {
		finish();
	}
}
