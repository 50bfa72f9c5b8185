/*
 * Lists chat groups by name, id and photo, and opens a group chat when a row is tapped. Rows are
 * reused through a ViewHolder that holds the three views. The group's fields are bound in getView.
 * The tap handler captures the same item, so every tap carries the data of the row as it was last
 * bound.
 */
package com.talvino.consumer.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvino.consumer.R;
import com.talvino.consumer.activity.ChatActivity;
import com.talvino.consumer.model.FsGroup;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class TalviNoGroupChatAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ArrayList<FsGroup> list = new ArrayList<FsGroup>();
	/**
	 * Built with only a Context, so it uses the library's default cache. It has a placeholder for
	 * failed loads but none for images still loading.
	 */
	private BitmapUtils bu;

	public TalviNoGroupChatAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		mLayoutInflater = LayoutInflater.from(mContext);
		bu = new BitmapUtils(mContext);
		bu.configDefaultLoadFailedImage(R.drawable.app);
	}

	@SuppressWarnings("unchecked")
	public void addList(ArrayList list) {
		this.list.addAll(list);
	}

	public ArrayList<FsGroup> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public FsGroup getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Reuses the ViewHolder stored in the view's tag. A view without a tag is treated as new
		// and inflated again.
		if (convertView != null && convertView.getTag() != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mLayoutInflater.inflate(R.layout.item_group, null);
			viewHolder = new ViewHolder();
			viewHolder.photourl = (ImageView) convertView.findViewById(R.id.photourl);
			viewHolder.groupid = (TextView) convertView
					.findViewById(R.id.groupid);
			viewHolder.groupname = (TextView) convertView.findViewById(R.id.groupname);
			
			convertView.setTag(viewHolder);
		}

		final FsGroup item = getItem(position);
		viewHolder.groupname.setText(item.getGroupname());
		viewHolder.groupid.setText(item.getGroupid());
		// The photo path is appended to the fixed image base URL and loaded off the main thread;
		// a failed load shows the placeholder. An empty path leaves the ImageView as it was.
		if (!TextUtils.isEmpty(item.getPhotourl())) {
			String urlPathContent = "http://cdn.produce-market.example/" + item.getPhotourl();
			System.out.println(urlPathContent);
			bu.display(viewHolder.photourl, urlPathContent);
		}
	
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				// Gathers the four values the chat screen reads from the extras. The chat type is
				// fixed to ChatActivity.CHATTYPE_GROUP.
				String groupId = item.getGroupid();
				String group_name = item.getGroupname();
				String group_hxid = item.getHxsid();
				// The avatar extra is the stored relative path, not the full URL built for the row
				// image.
				String group_avatar = item.getPhotourl();
				System.out.println("group_chat" + groupId + "group_name" + group_name);
				Intent intent = new Intent(mContext, ChatActivity.class);
				intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
				intent.putExtra("groupId", groupId);
				intent.putExtra("groupName", group_name);
				intent.putExtra("avatarurl", group_avatar);
				intent.putExtra("grouphxid", group_hxid);
				// Starts the chat through the adapter's Context rather than through the view's
				// Context.
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView photourl;
		TextView groupid;
		public TextView groupname;
	}
}
