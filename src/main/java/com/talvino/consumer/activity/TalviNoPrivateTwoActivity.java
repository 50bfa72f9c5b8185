/*
 * Shows the activity_private_two layout with the same controls as the one-item screen, all
 * dispatched through MyListener. The images and image layouts open TalviNoPrivateMoresActivity.
 * The sales, praise and price tabs recolour their labels so that only the tapped one is green. The
 * highlight exists only as TextView colours, so recreating the activity shows whatever colours the
 * layout declares.
 */
package com.talvino.consumer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvino.consumer.R;

/**
 * 私享会界面
 * 
 *
 */
public class TalviNoPrivateTwoActivity extends BaseActivity {

	private ImageView iv_1;
	private ImageView iv_2;
	private RelativeLayout shop_sales;
	private RelativeLayout shop_praise;
	private RelativeLayout shop_price;
	private RelativeLayout rl_img1;
	private RelativeLayout rl_img2;

	private TextView tv_sales;
	private TextView tv_praise;
	private TextView tv_price;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// setContentView has to run first so that the findViewById lookups below find these ids in
		// activity_private_two.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private_two);
		iv_1 = (ImageView) findViewById(R.id.iv_1);
		iv_2 = (ImageView) findViewById(R.id.iv_2);
		shop_sales = (RelativeLayout) findViewById(R.id.shop_sales);
		shop_praise = (RelativeLayout) findViewById(R.id.shop_praise);
		shop_price = (RelativeLayout) findViewById(R.id.shop_price);
		rl_img1 = (RelativeLayout) findViewById(R.id.rl_img1);
		rl_img2 = (RelativeLayout) findViewById(R.id.rl_img2);
		tv_sales = (TextView) findViewById(R.id.tv_sales);
		tv_praise = (TextView) findViewById(R.id.tv_praise);
		tv_price = (TextView) findViewById(R.id.tv_price);
		// All seven views share the same dispatch; the view id picks the case in onClick.
		rl_img1.setOnClickListener(new MyListener());
		rl_img2.setOnClickListener(new MyListener());
		iv_1.setOnClickListener(new MyListener());
		iv_2.setOnClickListener(new MyListener());
		shop_sales.setOnClickListener(new MyListener());
		shop_praise.setOnClickListener(new MyListener());
		shop_price.setOnClickListener(new MyListener());
	}

	@Override
	public void back(View v) {
		this.finish();
	}

	class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			// The images and image layouts here open TalviNoPrivateMoresActivity, with an s. This
			// is not the TalviNoPrivateMoreActivity opened by the one-item screen. No extras are
			// passed.
			case R.id.iv_1:
				Intent intent1 = new Intent(TalviNoPrivateTwoActivity.this,
						TalviNoPrivateMoresActivity.class);
				startActivity(intent1);
				break;
			case R.id.iv_2:
				Intent intent2 = new Intent(TalviNoPrivateTwoActivity.this,
						TalviNoPrivateMoresActivity.class);
				startActivity(intent2);
				break;
			// Every tab case sets all three labels, so exactly one stays green; tapping praise
			// then sales turns tv_praise grey_white and tv_sales green.
			case R.id.shop_sales:
				tv_sales.setTextColor(getResources().getColor(R.color.green));
				tv_praise.setTextColor(getResources().getColor(
						R.color.grey_white));
				tv_price.setTextColor(getResources().getColor(
						R.color.grey_white));
				break;
			case R.id.shop_praise:
				tv_sales.setTextColor(getResources().getColor(
						R.color.grey_white));
				tv_praise.setTextColor(getResources().getColor(R.color.green));
				tv_price.setTextColor(getResources().getColor(
						R.color.grey_white));
				break;
			case R.id.shop_price:
				tv_sales.setTextColor(getResources().getColor(
						R.color.grey_white));
				tv_praise.setTextColor(getResources().getColor(
						R.color.grey_white));
				tv_price.setTextColor(getResources().getColor(R.color.green));
				break;
			case R.id.rl_img1:
				Intent intent3 = new Intent(TalviNoPrivateTwoActivity.this,
						TalviNoPrivateMoresActivity.class);
				startActivity(intent3);
				break;
			case R.id.rl_img2:
				Intent intent4 = new Intent(TalviNoPrivateTwoActivity.this,
						TalviNoPrivateMoresActivity.class);
				startActivity(intent4);
				break;
			}
		}
	}
}
