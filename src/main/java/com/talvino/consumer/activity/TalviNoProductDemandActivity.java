/*
 * Shows the static fragment_product_demand order-information layout; its only behaviour is a back
 * action that finishes it.
 */
package com.talvino.consumer.activity;

import android.os.Bundle;
import android.view.View;

import com.talvino.consumer.R;

/**
 * 订货信息界面
 *
 */
public class TalviNoProductDemandActivity extends BaseActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_product_demand);
	}

	//返回按钮
	@Override
	public void back(View v){
		this.finish();
	}
}
