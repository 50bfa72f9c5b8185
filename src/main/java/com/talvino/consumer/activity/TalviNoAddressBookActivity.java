/*
 * Runs the address-book screen as a TabActivity with two tabs, each showing a child activity. Two
 * header layouts switch between the tabs and recolor their labels. A plus icon opens
 * NewFriendsActivity.
 */
package com.talvino.consumer.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.talvino.consumer.R;

public class TalviNoAddressBookActivity extends TabActivity implements View.OnClickListener {

    /**
     * Each tag string also serves as its tab's indicator text. onClick selects tabs by these same
     * tags.
     */
    private static final String MY_FRIEND = "MY_FRIEND";
    private static final String MY_GROUP = "MY_GROUP";

    private TabHost host;
    private TextView tv_my_friends;
    private TextView tv_my_groups;

    private LinearLayout my_friends;
    private LinearLayout my_groups;
    private ImageView iv_add;
    private TextView tv_unread;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_address_book);

        initView();

        // The host must exist before the two tabs are added. Adding friends first and groups
        // second gives them indexes 0 and 1.
        host = getTabHost();//初始化
        host.setup();//安装
        setMY_FriendTab();
        setMY_GroupTab();

        // Friends is the default tab. Label colors are not set here, so the layout's own colors
        // apply until the first click.
        host.setCurrentTabByTag(MY_FRIEND);
        tv_unread = (TextView) findViewById(R.id.tv_unread);

        iv_add= (ImageView)findViewById(R.id.iv_add);
        // The plus icon starts NewFriendsActivity with no extras.
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(TalviNoAddressBookActivity.this, NewFriendsActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Must run after setContentView, because findViewById only finds these views once the layout
     * is set. Both layouts send their clicks to this activity's onClick.
     */
    public void initView() {
        tv_my_friends = (TextView) findViewById(R.id.tv_my_friends);
        tv_my_groups = (TextView) findViewById(R.id.tv_my_groups);
        my_friends = (LinearLayout) findViewById(R.id.my_friends);
        my_groups = (LinearLayout) findViewById(R.id.my_groups);
        my_friends.setOnClickListener(this);
        my_groups.setOnClickListener(this);

    }

    /**
     * Adds the MY_FRIEND tab, whose content is TalviNoFriendsActivity. The indicator text is the
     * tag string itself.
     */
    private void setMY_FriendTab() {
        TabHost.TabSpec tabSpec = host.newTabSpec(MY_FRIEND);
        tabSpec.setIndicator(MY_FRIEND);
        Intent intent = new Intent(this, TalviNoFriendsActivity.class);
        tabSpec.setContent(intent);
        host.addTab(tabSpec);
    }

    /**
     * Adds the MY_GROUP tab, whose content is TalviNoGroupChatActivity.
     */
    private void setMY_GroupTab() {
        TabHost.TabSpec tabSpec = host.newTabSpec(MY_GROUP);
        tabSpec.setIndicator(MY_GROUP);
        Intent intent = new Intent(this, TalviNoGroupChatActivity.class);
        tabSpec.setContent(intent);
        host.addTab(tabSpec);
    }


    @Override
    public void onClick(View v) {
        // The chosen tab's label turns green and the other turns black. Clicks from any other view
        // id fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.my_friends:
                host.setCurrentTabByTag(MY_FRIEND);
                tv_my_friends.setTextColor(getResources().getColor(R.color.green));
                tv_my_groups.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.my_groups:
                host.setCurrentTabByTag(MY_GROUP);
                tv_my_friends.setTextColor(getResources().getColor(R.color.black));
                tv_my_groups.setTextColor(getResources().getColor(R.color.green));
                break;

        }
    }
    /*顶部返回*/

    public void back(View view) {
        finish();
    }
}
