/*
 * Hosts three child activities as tabs of a TabHost, tagged MY_ONE, MY_TWO and MY_THREE, and
 * switches between them with three buttons. initView wires the buttons first. host.setup() is then
 * called before the three tabs are added, and MY_ONE is shown at start. Each button selects its
 * tab, colors its matching label green and colors the other two grey_white.
 */
package com.talvino.consumer.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.talvino.consumer.R;

public class TalviNoPrivateCustomActivity extends TabActivity implements View.OnClickListener{
	private Button button1, button2,button3;
	/**
	 * The tags are used to register the tabs, to select them, and as the indicator labels passed
	 * to setIndicator.
	 */
	private static final String MY_ONE = "MY_ONE";
	private static final String MY_TWO = "MY_TWO";
	private static final String MY_THREE = "MY_THREE";
	private TextView tv_shop1,tv_shop2,tv_shop3; 
	private TabHost host;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private_custom_land);
		initView();

		// host must be assigned before the setMY_*Tab methods run, since each adds its spec
		// through it; onClick also relies on it.
		host = getTabHost();
		host.setup();
		setMY_OneTab();
		setMY_TwoTab();
		setMY_ThreeTab();

		// MY_ONE starts selected. No label colors are set here, so they start as the layout
		// defines them.
		host.setCurrentTabByTag(MY_ONE);
	}

	public void initView() {
		tv_shop1=(TextView)findViewById(R.id.tv_shop1);
		tv_shop2=(TextView)findViewById(R.id.tv_shop2);
		tv_shop3=(TextView)findViewById(R.id.tv_shop3);
		button1 = (Button) findViewById(R.id.button1);
		button2 = (Button) findViewById(R.id.button2);
		button3 = (Button) findViewById(R.id.button3);

		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
	}

	/**
	 * The tab content is an Intent, so the TabHost runs the named activity inside this one.
	 */
	private void setMY_OneTab() {
		TabHost.TabSpec tabSpec = host.newTabSpec(MY_ONE);
		tabSpec.setIndicator(MY_ONE);
		Intent intent = new Intent(this,
				TalviNoPrivateOneActivity.class);
		tabSpec.setContent(intent);
		host.addTab(tabSpec);
	}

	private void setMY_TwoTab() {
		TabHost.TabSpec tabSpec = host.newTabSpec(MY_TWO);
		tabSpec.setIndicator(MY_TWO);
		Intent intent = new Intent(this,
				TalviNoPrivateTwoActivity.class);
		// Only the second tab's activity receives an extra: type, as the int 1.
		intent.putExtra("type", 1);
		tabSpec.setContent(intent);
		host.addTab(tabSpec);
	}

	private void setMY_ThreeTab() {
		TabHost.TabSpec tabSpec = host.newTabSpec(MY_THREE);
		tabSpec.setIndicator(MY_THREE);
		Intent intent = new Intent(this,
				TalviNoPrivateThreeActivity.class);
		tabSpec.setContent(intent);
		host.addTab(tabSpec);
	}

	@Override
	public void onClick(View v) {
		// Each case selects a tab and recolors all three labels, so exactly one label is green
		// afterwards.
		switch (v.getId()) {
		case R.id.button1:
			host.setCurrentTabByTag(MY_ONE);
			tv_shop1.setTextColor(getResources().getColor(R.color.green));
			tv_shop2.setTextColor(getResources().getColor(R.color.grey_white));
			tv_shop3.setTextColor(getResources().getColor(R.color.grey_white));
			break;
		case R.id.button2:
			host.setCurrentTabByTag(MY_TWO);
			tv_shop1.setTextColor(getResources().getColor(R.color.grey_white));
			tv_shop2.setTextColor(getResources().getColor(R.color.green));
			tv_shop3.setTextColor(getResources().getColor(R.color.grey_white));
			break;
		case R.id.button3:
			host.setCurrentTabByTag(MY_THREE);
			tv_shop3.setTextColor(getResources().getColor(R.color.green));
			tv_shop2.setTextColor(getResources().getColor(R.color.grey_white));
			tv_shop1.setTextColor(getResources().getColor(R.color.grey_white));
			break;
		}
	}

	public void back(View v){
		finish();
	}
}
