/*
 * Inflates the same supplier home page layout as TalviNoSupplierHomePageActivity but attaches no
 * listeners; back only finishes it.
 */
package com.talvino.consumer.activity;

import android.os.Bundle;
import android.view.View;

import com.talvino.consumer.R;

public class TalviNoRetailAgentActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_supplier_home_page);
	}
	@Override
	public void back(View view) {
		this.finish();
	}
}
