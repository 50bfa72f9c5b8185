/*
 * Lists the user's groups below three fixed rows, so each list position is offset by 3 from the
 * groups list; for example, position 5 is groups.get(2). getView fills a recycled
 * simple_list_item_1 text row for each position.
 */
package com.talvino.consumer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.talvino.consumer.R;

import java.util.List;

/**
 * 群聊列表：第0行是标题，第1行新建群聊，第2行添加公开群，之后是群聊
 */
public class TalviNoGroupAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<EMGroup> groups;

	public TalviNoGroupAdapter(Context context, List<EMGroup> groups) {
		this.inflater = LayoutInflater.from(context);
		this.groups = groups;
	}

	@Override
	public int getCount() {
		// Even with no groups, the list shows the three fixed rows.
		return groups.size() + 3;
	}

	/**
	 * 群聊行的群，前三行为null
	 */
	@Override
	public EMGroup getItem(int position) {
		// Rows 0 to 2 return null, so callers must treat them as action rows.
		return position < 3 ? null : groups.get(position - 3);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	// 标题行不能点击
	@Override
	public boolean isEnabled(int position) {
		// Rows 1 and 2 stay clickable as action rows.
		return position != 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		TextView textView = (TextView) convertView;
		if (position == 0) {
			textView.setText(R.string.chat_my_groups);
		} else if (position == 1) {
			textView.setText(R.string.chat_new_group);
		} else if (position == 2) {
			textView.setText(R.string.chat_public_groups);
		} else {
			textView.setText(getItem(position).getGroupName());
		}
		return convertView;
	}
}
