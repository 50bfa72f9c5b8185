/*
 * Shows the user's saved addresses and handles a tap in one of two ways, chosen by the from field:
 * it either returns the chosen address to the calling screen or opens that address for editing.
 * Callers fill the list through addList, which only appends to the adapter's own list. getView
 * binds each entry into a reused row through a ViewHolder. The from value is read when the tap
 * happens, not when the row is bound, so setting it after the rows are drawn still takes effect.
 */
package com.talvino.consumer.adapter;

import android.app.Activity;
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
import com.talvino.consumer.activity.TalviNoAddressActivity;
import com.talvino.consumer.model.FsAddress;

import java.util.ArrayList;

public class TalviNoAddressListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ArrayList<FsAddress> list = new ArrayList<FsAddress>();
	/**
	 * Taps switch to return-result mode only when this is exactly "order". A null value or any
	 * other value opens the edit screen.
	 */
	private String from;

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public TalviNoAddressListAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@SuppressWarnings("unchecked")
	public void addList(ArrayList list) {
		this.list.addAll(list);
	}

	/**
	 * Returns the live backing list, not a copy, so any change made through it is what the adapter
	 * shows next.
	 */
	public ArrayList<FsAddress> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public FsAddress getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, not the address id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// A view is reused only if it carries a ViewHolder tag. Otherwise a fresh row is inflated
		// and tagged.
		if (convertView != null && convertView.getTag() != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mLayoutInflater.inflate(
					R.layout.item_commonly_used_address, null);
			viewHolder = new ViewHolder();
			viewHolder.id = (TextView) convertView.findViewById(R.id.id);
			viewHolder.isdefault = (ImageView) convertView
					.findViewById(R.id.isdefault);
			viewHolder.contact = (TextView) convertView
					.findViewById(R.id.contact);
			viewHolder.tel = (TextView) convertView.findViewById(R.id.tel);
			viewHolder.street = (TextView) convertView.findViewById(R.id.street);
			convertView.setTag(viewHolder);
		}
		final FsAddress item = getItem(position);
		// Only the string "1" marks the default address. Because the comparison starts from the
		// literal, a null flag simply hides the icon. Visibility is set in both branches because a
		// reused row keeps whatever state the previous address left on it.
		if("1".equals(item.getIsdefault())){
			viewHolder.isdefault.setBackgroundResource(R.drawable.blue_yes);
			viewHolder.isdefault.setVisibility(View.VISIBLE);
		} else {
			viewHolder.isdefault.setVisibility(View.GONE);
		}
		viewHolder.id.setText(item.getId());
		viewHolder.contact.setText(item.getContact());
		viewHolder.tel.setText(item.getTel());
		viewHolder.street.setText(item.getStreet());
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Activity activity = (Activity) mContext;
				if (from != null && from.equals("order")) {
					Intent intent = new Intent();
					intent.putExtra("aid", item.getId());
					// Joins province, city, region and street with no separators and skips any
					// empty part. For example, "A", "", "C" and "D" give "ACD".
					String addressText = "";
					if (!TextUtils.isEmpty(item.getProvice())) {
						addressText = addressText + item.getProvice();
					}
					if (!TextUtils.isEmpty(item.getCity())) {
						addressText = addressText + item.getCity();
					}
					if (!TextUtils.isEmpty(item.getRegion())) {
						addressText = addressText + item.getRegion();
					}
					if (!TextUtils.isEmpty(item.getStreet())) {
						addressText = addressText + item.getStreet();
					}
					intent.putExtra("address", addressText);
					// Result code 222, with the extras "aid" and "address", is what the calling
					// screen receives in order mode, and the screen then closes.
					activity.setResult(222, intent);
					activity.finish();
				} else {
					// In any other mode the whole FsAddress goes in as the extra, and request code
					// 111 lets the host's onActivityResult recognise the return from the edit
					// screen.
					Intent intent = new Intent(mContext, TalviNoAddressActivity.class);
					intent.putExtra("address", item);
					activity.startActivityForResult(intent, 111);
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView id;
		ImageView isdefault;
		TextView contact;
		TextView tel;
		TextView street;
	}
}
