/*
 * Shows the activity_private_more layout, where tapping the rl_shop row shows or hides the tv_one
 * section. back finishes the screen.
 */
package com.talvino.consumer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.talvino.consumer.R;

/**
 * 菜品更多
 *
 */
public class TalviNoPrivateMoreActivity extends  BaseActivity{
		private RelativeLayout tv_one;
		private RelativeLayout rl_shop;
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_private_more);
			rl_shop = (RelativeLayout) findViewById(R.id.rl_shop);
			tv_one = (RelativeLayout) findViewById(R.id.tv_one);
			rl_shop.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Any state other than VISIBLE, including INVISIBLE, becomes VISIBLE. Hiding
					// uses GONE, so the section also gives up its layout space.
					if (tv_one.getVisibility() == View.VISIBLE) {
						tv_one.setVisibility(View.GONE);
					}else {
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
