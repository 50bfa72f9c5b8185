/*
 * Shows a list of customer shops, each row with a picture and a shop name, backed by an in-memory
 * list that addList fills. getView reuses row views through a ViewHolder stored as the view tag,
 * loads the picture through BitmapUtils, and attaches a click listener that opens
 * TalvinoMerchantsActivity for that row. The activity receives a sid cut from the item's hxid,
 * plus the shop name.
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

import com.talvino.consumer.FsContext;
import com.talvino.consumer.R;
import com.talvino.consumer.activity.TalvinoMerchantsActivity;
import com.talvino.consumer.model.FsCustomer;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class GuanZhuCustomerListAdapter extends BaseAdapter{
	private Context mContext;
	private ArrayList<FsCustomer> list = new ArrayList<FsCustomer>();
	private LayoutInflater mLayoutInflater;
	private BitmapUtils bu;
	private boolean isDoHttp = false;
	private String hxid;	// 环信ID
	private String sid;
	
	public GuanZhuCustomerListAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		// BitmapUtils caches under the "cache" directory from FsContext, and the talvino drawable
		// is both the loading and the failure placeholder, so a row shows it while a picture
		// downloads or after a load fails.
		bu = new BitmapUtils(context,FsContext.getInstance().getFileSysDir("cache"));
		bu.configDefaultLoadFailedImage(R.drawable.talvino);
		bu.configDefaultLoadingImage(R.drawable.talvino);
	}

	/**
	 * Appends rather than replaces, so adding the same items twice lists them twice; elements are
	 * read back as FsCustomer.
	 */
	public void addList(ArrayList mList) {
		list.addAll(mList);
	}

	public ArrayList<FsCustomer> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public FsCustomer getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}
	
	static class ViewHolder {
		ImageView photoUrl;
		TextView shopname;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A recycled view without a tag is inflated afresh, so the cast in the else branch only
		// ever meets a ViewHolder.
		if(convertView==null || convertView.getTag()==null) {
			convertView = mLayoutInflater.inflate(R.layout.item_guanzhu_customer_list, null);
			viewHolder = new ViewHolder();
			viewHolder.photoUrl = (ImageView)convertView.findViewById(R.id.photoUrl);
			viewHolder.shopname = (TextView)convertView.findViewById(R.id.shopname);
            convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		final FsCustomer item = getItem(position);
		viewHolder.shopname.setText(item.getShopname());
		
		// With an empty picture path no load starts, and the view shows the placeholder.
		if(!TextUtils.isEmpty(item.getPicurl())) {
			String path = "http://" + "cdn.shop.example" + "/" + item.getPicurl();
			bu.display(viewHolder.photoUrl,path);
		} else {
			// A recycled row may still hold the previous item's picture, so the placeholder is set
			// explicitly here.
			viewHolder.photoUrl.setImageResource(R.drawable.talvino);
		}
		
		// The listener is replaced on every bind, so a recycled row opens the shop of the item it
		// currently shows, captured through the final item.
		convertView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				hxid = item.getHxid();
				// Drops as many leading characters as "farm_" has, whatever they are, so
				// "farm_123" gives sid "123"; hxid and sid are shared by all rows and overwritten
				// on each click.
				sid = hxid.substring("farm_".length());
				Intent intent = new Intent(mContext, TalvinoMerchantsActivity.class);
				intent.putExtra("sid", sid);
				intent.putExtra("shopname", item.getShopname());
				mContext.startActivity(intent);
			  }
			});
		
		return convertView;
	}
}
