/*
 * Shows the product-demand layout and does nothing else, and back() closes the screen by finishing
 * the activity.
 */
package com.talvino.consumer.activity;

import android.os.Bundle;
import android.view.View;

import com.talvino.consumer.R;

public class TalviNoXuQiuAxtivity extends BaseActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_product_demand);
	}

	/**
	 * 返回
	 * @param view
	 */
	@Override
	public void back(View view){
		this.finish();
	}
}
