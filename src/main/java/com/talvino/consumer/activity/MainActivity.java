/*
 * Hosts three tab fragments in one container. It switches by hiding the current fragment and
 * showing the chosen one, adding that one on first use. currentTabIndex indexes both fragments and
 * tabs, so the two arrays must keep the same home, bulk, profile order.
 */
package com.talvino.consumer.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.talvino.consumer.R;
import com.talvino.consumer.fragment.TalviNoBulkFragment;
import com.talvino.consumer.fragment.TalviNoHomePageFragment;
import com.talvino.consumer.fragment.TalviNoProfileFragment;

/**
 * 主界面：首页、团购、我的 三个页签，一次只显示一个
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	private Fragment[] fragments;
	private TextView[] tabs;
	// 当前显示的页签
	private int currentTabIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The fragments are created once per activity and reused, so each keeps its state while
		// hidden.
		fragments = new Fragment[] { new TalviNoHomePageFragment(),
				new TalviNoBulkFragment(), new TalviNoProfileFragment() };
		tabs = new TextView[] { (TextView) findViewById(R.id.tab_home),
				(TextView) findViewById(R.id.tab_bulk),
				(TextView) findViewById(R.id.tab_profile) };
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_container, fragments[0]).commit();
		tabs[0].setTextColor(getResources().getColor(R.color.green));
	}

	@Override
	public void onClick(View v) {
		// Any id not matched below, tab_home included, maps to index 0.
		int index = 0;
		switch (v.getId()) {
		case R.id.tab_bulk:
			index = 1;
			break;
		case R.id.tab_profile:
			index = 2;
			break;
		}
		// Tapping the tab that is already selected does nothing.
		if (index != currentTabIndex) {
			FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
			trx.hide(fragments[currentTabIndex]);
			// Only the home fragment is added at start. The others join the container the first
			// time they are chosen and are only hidden after that.
			if (!fragments[index].isAdded()) {
				trx.add(R.id.fragment_container, fragments[index]);
			}
			trx.show(fragments[index]).commit();
			tabs[currentTabIndex].setTextColor(getResources().getColor(R.color.black));
			tabs[index].setTextColor(getResources().getColor(R.color.green));
			currentTabIndex = index;
		}
	}
}
