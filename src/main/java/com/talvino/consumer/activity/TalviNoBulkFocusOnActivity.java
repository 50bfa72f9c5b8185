/*
 * Builds a TabHost whose tabs are child activities. Tab order is fixed in onCreate. The two header
 * layouts route clicks to onClick, which switches the tab by tag and colors the chosen label
 * hongse and the other black.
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
 * Bulk purchase focus screen with two child tabs. MY_FRUIT hosts TalviNoPayStoreActivity and
 * MY_VEAG hosts TalviNoKingActivity. The two LinearLayouts switch between them.
 */
public class TalviNoBulkFocusOnActivity extends TabActivity implements View.OnClickListener {
    //商家批量购物关注商品
    private static final String MY_FRUIT = "MY_FRUIT";
    /**
     * Tags and indicator text for the two tabs. onClick must use these same strings or
     * setCurrentTabByTag finds no tab.
     */
    private static final String MY_VEAG = "MY_VEAG";
    private TabHost host;
    private TextView text_focus;
    private TextView text_focus_on;
    private LinearLayout linearlayout_focus;
    private LinearLayout linearlayout_focus_on;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_profiles_focus_on);
        initView();
        // Both tabs are added before the default is selected. Selecting a tag before its tab
        // exists would have no tab to match.
        host = getTabHost();//初始化
        host.setup();//安装
        setMY_FruitTab();
        setMY_VageTab();
        // The first tab shows on open. The label colors keep their layout values until the first
        // click.
        host.setCurrentTabByTag(MY_FRUIT);//设置默认显示的哪一个

    }

    /**
     * Binds the labels and layouts. It is called right after setContentView, so findViewById can
     * resolve them.
     */
    public void initView() {
        text_focus = (TextView) findViewById(R.id.text_focus);
        text_focus_on = (TextView) findViewById(R.id.text_focus_on);
        linearlayout_focus = (LinearLayout) findViewById(R.id.linearlayout_focus);
        linearlayout_focus_on = (LinearLayout) findViewById(R.id.linearlayout_focus_on);
        linearlayout_focus.setOnClickListener(this);
        linearlayout_focus_on.setOnClickListener(this);
    }

    /**
     * Each tab uses an Intent as content, so the host starts the child activity inside its content
     * area.
     */
    private void setMY_FruitTab() {
        TabHost.TabSpec tabSpec = host.newTabSpec(MY_FRUIT);
        tabSpec.setIndicator(MY_FRUIT);
        Intent intent = new Intent(this, TalviNoPayStoreActivity.class);
        tabSpec.setContent(intent);
        host.addTab(tabSpec);
    }

    private void setMY_VageTab() {
        TabHost.TabSpec tabSpec = host.newTabSpec(MY_VEAG);
        tabSpec.setIndicator(MY_VEAG);
        Intent intent = new Intent(this, TalviNoKingActivity.class);
        tabSpec.setContent(intent);
        host.addTab(tabSpec);
    }

    /**
     * The highlight pattern mirrors the selected tab: hongse marks the active label and black the
     * other. Unknown ids do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearlayout_focus:
                host.setCurrentTabByTag(MY_FRUIT);
                text_focus.setTextColor(getResources().getColor(R.color.hongse));
                text_focus_on.setTextColor(getResources().getColor(R.color.black));
                break;

            case R.id.linearlayout_focus_on:
                host.setCurrentTabByTag(MY_VEAG);
                text_focus.setTextColor(getResources().getColor(R.color.black));
                text_focus_on.setTextColor(getResources().getColor(R.color.hongse));
                break;


        }
    }
    /*返回*/

    public void back(View view) {
        finish();
    }
}
