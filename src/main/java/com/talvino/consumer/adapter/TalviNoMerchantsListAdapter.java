/*
 * Binds a merchant's goods into rows that show the title, the price and a picture loaded from the
 * image server. Rows are reused through a ViewHolder that holds the picture, title and price
 * views. addList appends goods and getView binds them by position. The picture is loaded without
 * blocking, through a BitmapUtils that has a disk cache.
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

import com.talvino.consumer.FsContext;
import com.talvino.consumer.R;
import com.talvino.consumer.activity.TalvinoGoodsActivity;
import com.talvino.consumer.model.FsGoods;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

/**
 * Goods list for a merchant. Tapping a row opens TalvinoGoodsActivity with the goods' pid and
 * title.
 */
public class TalviNoMerchantsListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ArrayList<FsGoods> list = new ArrayList<FsGoods>();

	private BitmapUtils bu;
	private boolean isDoHttp = false;

	public TalviNoMerchantsListAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		mLayoutInflater = LayoutInflater.from(mContext);
		// Images are cached under the "cache" directory, and the talvino drawable stands in while
		// loading and on failure.
		bu = new BitmapUtils(mContext, FsContext.getInstance().getFileSysDir(
				"cache"));
		bu.configDefaultLoadFailedImage(R.drawable.talvino);
		bu.configDefaultLoadingImage(R.drawable.talvino);
	}

	@SuppressWarnings("unchecked")
	public void addList(ArrayList list) {
		this.list.addAll(list);
	}

	/**
	 * Returns the live backing list, not a copy.
	 */
	public ArrayList<FsGoods> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public FsGoods getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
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
					R.layout.item_merchants_list, null);
			viewHolder = new ViewHolder();
			viewHolder.picurl = (ImageView) convertView.findViewById(R.id.picurl);
			viewHolder.titel = (TextView) convertView.findViewById(R.id.titel);
			viewHolder.price = (TextView) convertView.findViewById(R.id.price);
			convertView.setTag(viewHolder);
		}

		final FsGoods item = getItem(position);
		viewHolder.titel.setText(item.getTitle());
		// The price is shown with a 元 suffix and no formatting. For example, "12.5" shows as
		// "12.5元".
		viewHolder.price.setText(item.getPrice() + "元");
		// When the picture path is empty, no load is started, so a reused row keeps the image it
		// had before.
		if (!TextUtils.isEmpty(item.getPicurl())) {
			String url = "http://cdn.produce-market.example/" + item.getPicurl();
			bu.display(viewHolder.picurl, url);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The adapter's Context is cast to Activity, so the adapter must be created with
				// an Activity.
				Activity activity = (Activity) mContext;
				Intent intent = new Intent(activity, TalvinoGoodsActivity.class);
				intent.putExtra("pid", item.getPid());
				intent.putExtra("title", item.getTitle());
				activity.startActivity(intent);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView picurl;
		TextView titel;
		TextView price;
	}
}
