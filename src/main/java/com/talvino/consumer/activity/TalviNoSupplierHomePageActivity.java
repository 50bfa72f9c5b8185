/*
 * Shows a supplier home page: the cart icon opens TalviNoProfilesShoppingCartActivity, both home
 * tiles open TalviNoBulkGoodsActivity, and the focus icon toggles between two images.
 */
package com.talvino.consumer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvino.consumer.R;

public class TalviNoSupplierHomePageActivity extends BaseActivity {
	private RelativeLayout rl_home1;
	private RelativeLayout rl_home2;
	private ImageView iv_shopping;
	private ImageView details;
	private ImageView focuson;
	/**
	 * Copy of the last toggle result: 0 before any tap, then 1 or 2.
	 */
	private int focus;
	private int focus_on;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_supplier_home_page);
		rl_home1=(RelativeLayout) findViewById(R.id.rl_home1);
		rl_home2=(RelativeLayout) findViewById(R.id.rl_home2);
		iv_shopping=(ImageView) findViewById(R.id.iv_shopping);
		focuson=(ImageView) findViewById(R.id.focuson);
		
		iv_shopping.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(TalviNoSupplierHomePageActivity.this,TalviNoProfilesShoppingCartActivity.class);
				startActivity(intent);
			}
		});
		
		rl_home1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(TalviNoSupplierHomePageActivity.this,TalviNoBulkGoodsActivity.class);
				startActivity(intent);
			}
		});
		rl_home2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(TalviNoSupplierHomePageActivity.this,TalviNoBulkGoodsActivity.class);
				startActivity(intent);
			}
		});
		
		focuson.setOnClickListener(new View.OnClickListener() {
			// cou counts taps within this listener. Odd counts switch to collection_on with
			// focus_on 1, and even counts switch back to collection with focus_on 2; for example,
			// the first tap turns it on, the second off, and the third on again.
			int cou=1;
			@Override
			public void onClick(View v) {
				if(cou%2!=0){
					focuson.setImageResource(R.drawable.collection_on);
					focus_on=1;
					cou++;
				}else{
					focuson.setImageResource(R.drawable.collection);
					focus_on=2;
					cou++;
				}
				focus=focus_on;
				System.out.println(focus);
			}
		});
		
		
		
	}
	@Override
	public void back(View view) {
		this.finish();
	}
}
