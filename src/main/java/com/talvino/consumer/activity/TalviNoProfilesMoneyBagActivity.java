/*
 * Shows the wallet layout. Tapping re_focus_on opens TalviNoBaiGuoYuanVIPActivity, and tapping
 * imageView1 only shows a toast saying the feature is not yet available.
 */
package com.talvino.consumer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvino.consumer.R;
import com.talvino.consumer.domain.LoadingDialog;
import com.talvino.consumer.domain.WinToast;

/**
 * 我的钱包界面
 * 
 *
 */
public class TalviNoProfilesMoneyBagActivity extends BaseActivity{

	private RelativeLayout re_focus_on;
	private ImageView imageView1;
	private LoadingDialog dialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_profiles_money_bag);
		re_focus_on=(RelativeLayout) findViewById(R.id.re_focus_on);
		imageView1=(ImageView) findViewById(R.id.imageView1);
		// Opens TalviNoBaiGuoYuanVIPActivity with no extras.
		re_focus_on.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(TalviNoProfilesMoneyBagActivity.this,TalviNoBaiGuoYuanVIPActivity.class);
				startActivity(intent);
			}
		});
		
		// No screen opens here; WinToast shows the message and the user stays on this screen.
		imageView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WinToast.toast(TalviNoProfilesMoneyBagActivity.this, "抱歉暂未开通！");
			}
		});
	}


	@Override
	public void back(View v) {
		finish();
	}
}
