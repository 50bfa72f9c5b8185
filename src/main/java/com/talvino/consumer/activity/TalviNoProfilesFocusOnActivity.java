/*
 * Hosts two tabs in a TabHost, and both tabs run TalviNoKingActivity; the user switches between
 * them by tapping one of two header LinearLayouts. onCreate binds the headers, sets up the host,
 * adds the store tab and then the supplier tab, and opens the store tab. onClick selects a tab by
 * its tag and colours the chosen header with R.color.tab and the other with grey_white.
 */
package com.talvino.consumer.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.talvino.consumer.R;

/**
 * 我的关注界面
 * 
 *
 */
public class TalviNoProfilesFocusOnActivity extends TabActivity implements
		View.OnClickListener{

	private TabHost host;
	/**
	 * These strings are both the tab tags and the indicator labels; setCurrentTabByTag finds tabs
	 * by them, so the values must stay unique.
	 */
	private static final String MY_ATTENTION_TO_THE_STORE = "MY_ATTENTION_TO_THE_STORE";
	private static final String MY_ATTENTION_TO_THE_SUPPLIER = "MY_ATTENTION_TO_THE_SUPPLIER";
	private LinearLayout linearlayout_focus;
	private LinearLayout linearlayout_focus_on;
	private TextView text_focus;
	private TextView text_focus_on;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_profiles_focus_on);
		initView();
		host = getTabHost();

		// setup runs before any addTab call, and the tabs are added before setCurrentTabByTag,
		// whose tag must already belong to an added tab.
		host.setup();

		setMY_FocusTab();
		setMY_FocusOnTab();
		// At startup the store tab is selected, but the header colours change only in onClick, so
		// any starting highlight comes from the layout.
		host.setCurrentTabByTag(MY_ATTENTION_TO_THE_STORE);
	}

	public void initView() {
		text_focus = (TextView) findViewById(R.id.text_focus);
		text_focus_on = (TextView) findViewById(R.id.text_focus_on);
		linearlayout_focus = (LinearLayout) findViewById(R.id.linearlayout_focus);
		linearlayout_focus_on = (LinearLayout) findViewById(R.id.linearlayout_focus_on);
		linearlayout_focus.setOnClickListener(this);
		linearlayout_focus_on.setOnClickListener(this);

	}

	/**
	 * Both tabs host TalviNoKingActivity. The "type" extra (1 here, 2 for the supplier tab) is
	 * the only thing that tells them apart.
	 */
	private void setMY_FocusTab() {
		TabHost.TabSpec tabSpec = host.newTabSpec(MY_ATTENTION_TO_THE_STORE);// 标签
		tabSpec.setIndicator(MY_ATTENTION_TO_THE_STORE);// 显示在页面TextView
		Intent intent = new Intent(this, TalviNoKingActivity.class);
		intent.putExtra("type", 1);
		tabSpec.setContent(intent);// 设置内容
		host.addTab(tabSpec);
	}

	/**
	 * Built like the store tab, but with the supplier tag and type 2, so TalviNoKingActivity can
	 * tell the two tabs apart.
	 */
	private void setMY_FocusOnTab() {
		TabHost.TabSpec tabSpec = host.newTabSpec(MY_ATTENTION_TO_THE_SUPPLIER);
		tabSpec.setIndicator(MY_ATTENTION_TO_THE_SUPPLIER);
		Intent intent = new Intent(this, TalviNoKingActivity.class);
		intent.putExtra("type", 2);
		tabSpec.setContent(intent);
		host.addTab(tabSpec);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each case sets the tab and both header colours together, so the highlight always matches
		// the shown tab.
		case R.id.linearlayout_focus:
			host.setCurrentTabByTag(MY_ATTENTION_TO_THE_STORE);
			text_focus.setTextColor(getResources().getColor(R.color.tab));
			text_focus_on.setTextColor(getResources().getColor(
					R.color.grey_white));
			break;
		case R.id.linearlayout_focus_on:
			host.setCurrentTabByTag(MY_ATTENTION_TO_THE_SUPPLIER);
			text_focus.setTextColor(getResources()
					.getColor(R.color.grey_white));
			text_focus_on.setTextColor(getResources().getColor(R.color.tab));
			break;
		}
	}
	public void back(View view){
		this.finish();
	}
}
