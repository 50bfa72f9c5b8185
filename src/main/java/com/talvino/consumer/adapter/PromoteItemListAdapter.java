/*
 * Drives a ViewPager of banner pages that seems endless. The count is Integer.MAX_VALUE and each
 * position maps onto the view list by modulo, so the same views are reused as the user keeps
 * swiping. Each page is a NewsColumn whose tag holds its image URL, which is loaded into a
 * full-size ImageView child.
 */
package com.talvino.consumer.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvino.consumer.model.NewsColumn;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

/**
 * 广告Banner：页码可以一直往后翻，按 position % size 取广告页
 */
public class PromoteItemListAdapter extends PagerAdapter {

	private ArrayList<View> viewList;
	private BitmapUtils bu;

	public PromoteItemListAdapter(ArrayList<View> viewList, Context context) {
		this.viewList = viewList;
		bu = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		// An empty list reports 0 pages, so the modulo below never divides by zero.
		return viewList.size() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged rebuild every page.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// For example, with 3 views, position 7 uses view 1. Every view in the list must be a
		// NewsColumn.
		NewsColumn nc = (NewsColumn) viewList.get(position % viewList.size());
		// With a short list, a view may still sit in the pager from another position, and adding a
		// child that already has a parent throws.
		if (nc.getParent() != null) {
			((ViewGroup) nc.getParent()).removeView(nc);
		}
		// 广告图片：地址在tag里
		ImageView iv;
		if (nc.getChildCount() > 0 && nc.getChildAt(0) instanceof ImageView) {
			iv = (ImageView) nc.getChildAt(0);
		} else {
			iv = new ImageView(nc.getContext());
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			nc.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		bu.display(iv, (String) nc.getTag());
		container.addView(nc);
		return nc;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
