/*
 * Lists friends from the app-wide contact list by nickname and opens a single chat for the one
 * tapped. users and the adapter rows are rebuilt together in onResume, so a tapped position maps
 * to the matching User.
 */
package com.talvino.consumer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talvino.consumer.FsApplication;
import com.talvino.consumer.R;
import com.talvino.consumer.domain.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录的好友页：内存中的好友列表，点击进入单聊
 */
public class TalviNoFriendsActivity extends BaseActivity {

	private ListView listView;
	private List<User> users = new ArrayList<User>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friends);
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(TalviNoFriendsActivity.this, ChatActivity.class);
				// Only userId is passed, so ChatActivity falls back to single chat.
				intent.putExtra("userId", users.get(position).getUsername());
				startActivity(intent);
			}
		});
	}

	// 添加好友后返回时重新显示
	@Override
	protected void onResume() {
		super.onResume();
		// Copied into a new list, so later changes to the contact map cannot shift positions under
		// the click handler before the next resume.
		users = new ArrayList<User>(FsApplication.getInstance().getContactList().values());
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		for (User user : users) {
			adapter.add(user.getNick());
		}
		listView.setAdapter(adapter);
	}
}
