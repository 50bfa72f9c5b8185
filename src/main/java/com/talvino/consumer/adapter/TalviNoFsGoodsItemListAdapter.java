/*
 * Supplies goods items to a list whose rows are FsGoodsItemLayout views that render themselves
 * from the item they are given. addList appends items, getView reuses or inflates a row, and each
 * row is then handed its item. The constructor sets up a BitmapUtils that caches images in the
 * "cache" directory and shows the app drawable while an image loads or when loading fails.
 */
package com.talvino.consumer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talvino.consumer.FsContext;
import com.talvino.consumer.R;
import com.talvino.consumer.model.FsGoodsItem;
import com.talvino.consumer.ui.FsGoodsItemLayout;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class TalviNoFsGoodsItemListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ArrayList<FsGoodsItem> list = new ArrayList<FsGoodsItem>();

	private BitmapUtils bu;
	private boolean isDoHttp = false;

	public TalviNoFsGoodsItemListAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		mLayoutInflater = LayoutInflater.from(mContext);
		bu = new BitmapUtils(mContext, FsContext.getInstance().getFileSysDir(
				"cache"));
		bu.configDefaultLoadFailedImage(R.drawable.app);
		bu.configDefaultLoadingImage(R.drawable.app);
	}

	@SuppressWarnings("unchecked")
	public void addList(ArrayList list) {
		this.list.addAll(list);
	}

	public ArrayList<FsGoodsItem> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public FsGoodsItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row when there is no view to reuse or the reused view has no tag.
		if (convertView == null || convertView.getTag() == null) {
			convertView = mLayoutInflater.inflate(R.layout.layout_goods_item,
					null);
		}

		// The root of layout_goods_item is cast to FsGoodsItemLayout, so that layout's root
		// element must be that class, and its setItem does all of the row's binding.
		final FsGoodsItem item = getItem(position);

		((FsGoodsItemLayout) convertView).setItem(item);

		return convertView;
	}

}
