/*
 * Shows a private-club screen from the activity_private_one layout, binds its views in onCreate
 * and sends every tap through the switch in MyListener. The two images and the two image layouts
 * all open TalviNoPrivateMoreActivity. The three shop tabs (sales, praise, price) recolour their
 * labels so that the tapped one is green and the other two are grey_white. Which tab is chosen is
 * kept only in those TextView colours; no field records it.
 */
package com.talvino.consumer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvino.consumer.R;

/**
 * 一个私享会的界面
 * 
 *
 */
public class TalviNoPrivateOneActivity extends BaseActivity {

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
	private LinearLayout tvprice;
	private LinearLayout tvprice1;
	private int type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// setContentView must come before the findViewById calls; without it they return null and
		// the first setOnClickListener call below throws.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private_one);
		iv_1 = (ImageView) findViewById(R.id.iv_1);
		iv_2 = (ImageView) findViewById(R.id.iv_2);
		shop_sales = (RelativeLayout) findViewById(R.id.shop_sales);
		shop_praise = (RelativeLayout) findViewById(R.id.shop_praise);
		shop_price = (RelativeLayout) findViewById(R.id.shop_price);
		rl_img1 = (RelativeLayout) findViewById(R.id.rl_img1);
		rl_img2 = (RelativeLayout) findViewById(R.id.rl_img2);
		tvprice1 = (LinearLayout) findViewById(R.id.tvprice1);
		tvprice = (LinearLayout) findViewById(R.id.tvprice);
		tv_sales = (TextView) findViewById(R.id.tv_sales);
		tv_praise = (TextView) findViewById(R.id.tv_praise);
		tv_price = (TextView) findViewById(R.id.tv_price);
		// Each view gets its own MyListener, which has no fields, so all seven instances behave
		// the same and one shared instance would do.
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
			// Any id not listed here falls through the switch and does nothing.
			switch (view.getId()) {
			// Both images and both image layouts open TalviNoPrivateMoreActivity with no extras,
			// so the opened screen cannot tell which entry was tapped.
			case R.id.iv_1:
				Intent intent1 = new Intent(TalviNoPrivateOneActivity.this,
						TalviNoPrivateMoreActivity.class);
				startActivity(intent1);
				break;
			case R.id.iv_2:
				Intent intent2 = new Intent(TalviNoPrivateOneActivity.this,
						TalviNoPrivateMoreActivity.class);
				startActivity(intent2);
				break;
			// Each tab case writes all three colours, not only the tapped one, so the old
			// highlight is cleared; tapping sales after price leaves only tv_sales green.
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
				Intent intent3 = new Intent(TalviNoPrivateOneActivity.this,
						TalviNoPrivateMoreActivity.class);
				startActivity(intent3);
				break;
			case R.id.rl_img2:
				Intent intent4 = new Intent(TalviNoPrivateOneActivity.this,
						TalviNoPrivateMoreActivity.class);
				startActivity(intent4);
				break;
			}
		}
	}

}
