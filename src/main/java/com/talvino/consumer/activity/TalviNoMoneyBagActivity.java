/*
 * Wallet screen that only inflates its layout; back closes it.
 */
package com.talvino.consumer.activity;

import android.os.Bundle;
import android.view.View;

import com.talvino.consumer.R;

/**
 * 钱包页面
 *
 */
public class TalviNoMoneyBagActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_profiles_money_bag);

	}

	@Override
	public void back(View view) {
		this.finish();
	}

}
