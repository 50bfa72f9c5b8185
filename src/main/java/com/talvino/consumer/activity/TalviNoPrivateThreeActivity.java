/*
 * Shows the activity_private_long layout with two images, and either image opens
 * TalviNoBulkGoodsActivity; back closes the screen.
 */
package com.talvino.consumer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.talvino.consumer.R;

/**
 * 私享会界面
 * 
 *
 */
public class TalviNoPrivateThreeActivity extends BaseActivity {

	private ImageView iv_one;
	private ImageView iv_two;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before iv_one and iv_two are looked up, or both are null and
		// setting their listeners throws.
		setContentView(R.layout.activity_private_long);
		iv_one = (ImageView) findViewById(R.id.iv_one);
		iv_two = (ImageView) findViewById(R.id.iv_two);

		// Both images open TalviNoBulkGoodsActivity with no extras, so the opened screen receives
		// the same intent whichever image was tapped.
		iv_one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TalviNoPrivateThreeActivity.this,
						TalviNoBulkGoodsActivity.class);
				startActivity(intent);
			}
		});
		iv_two.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TalviNoPrivateThreeActivity.this,
						TalviNoBulkGoodsActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void back(View v) {
		this.finish();
	}
}
