/*
 * Lists the public groups fetched once in onCreate and joins the one the user taps, then returns
 * RESULT_OK and closes. Rows are added in the same order as groups, so a row position indexes
 * straight into that list.
 */
package com.talvino.consumer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.talvino.consumer.R;
import com.talvino.consumer.domain.WinToast;

import java.util.List;

/**
 * 公开群列表，点击加入
 */
public class PublicGroupsActivity extends BaseActivity {

	private List<EMGroup> groups;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_groups);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.chat_public_groups);
		// Kept in a field because the click handler maps the tapped position back to a group.
		groups = EMGroupManager.getInstance().getAllPublicGroupsFromServer();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		for (EMGroup group : groups) {
			adapter.add(group.getGroupName());
		}
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EMGroup group = groups.get(position);
				EMGroupManager.getInstance().joinGroup(group.getGroupId());
				// The toast text is the joined-group string followed directly by the group's name.
				WinToast.toast(PublicGroupsActivity.this, getString(R.string.chat_joined_group) + group.getGroupName());
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
