/*
 * Shows the user's orders, each with its shop logo and name, a status label, the total, the
 * creation time and a nested list of line items. Tapping an order opens its details by oid. In
 * getView the row's fixed fields are bound through a ViewHolder, and the line-item views are
 * rebuilt from scratch on every bind. One date formatter and one image loader, both created in the
 * constructor, serve every row.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvino.consumer.FsContext;
import com.talvino.consumer.R;
import com.talvino.consumer.activity.TalviNoOrderDetailsActivity;
import com.talvino.consumer.model.FsOrder;
import com.talvino.consumer.model.FsOrderDetail;
import com.talvino.consumer.utils.HelpUtils;
import com.lidroid.xutils.BitmapUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class TalviNoOrderManagerListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ArrayList<FsOrder> list = new ArrayList<FsOrder>();

	private BitmapUtils bu;
	/**
	 * Created once and reused for every row. Its "yyyy-MM-dd HH:mm:ss" pattern turns epoch
	 * milliseconds into local time. SimpleDateFormat is not thread-safe, so it is only called from
	 * getView.
	 */
	private SimpleDateFormat format;
	private boolean isDoHttp = false;

	public TalviNoOrderManagerListAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		mLayoutInflater = LayoutInflater.from(mContext);
		bu = new BitmapUtils(mContext, FsContext.getInstance().getFileSysDir(
				"cache"));
		bu.configDefaultLoadFailedImage(R.drawable.talvino);
		bu.configDefaultLoadingImage(R.drawable.talvino);
		format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	@SuppressWarnings("unchecked")
	public void addList(ArrayList list) {
		this.list.addAll(list);
	}

	public ArrayList<FsOrder> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public FsOrder getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView != null && convertView.getTag() != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mLayoutInflater.inflate(
					R.layout.item_order_manager_list, null);
			viewHolder = new ViewHolder();
			viewHolder.shoplogo = (ImageView) convertView
					.findViewById(R.id.shoplogo);
			viewHolder.shopname = (TextView) convertView
					.findViewById(R.id.shopname);
			viewHolder.order_detail_layout = (LinearLayout) convertView
					.findViewById(R.id.order_detail_layout);
			viewHolder.ctime = (TextView) convertView.findViewById(R.id.ctime);
			viewHolder.status = (TextView) convertView
					.findViewById(R.id.status);
			viewHolder.totalprice = (TextView) convertView
					.findViewById(R.id.totalprice);
			convertView.setTag(viewHolder);
		}

		final FsOrder item = getItem(position);

		if (!TextUtils.isEmpty(item.getShoplogo())) {
			String url = "http://cdn.produce-market.example/" + item.getShoplogo();
			bu.display(viewHolder.shoplogo, url);
		}

		viewHolder.shopname.setText(item.getShopname());
		// Converts the status string to a code for HelpUtils.getOrderStatus. A null or non-numeric
		// status falls back to 0. For example, "3" maps to 3 and "abc" maps to 0.
		int type = 0;
		try{
			type = Integer.valueOf(item.getStatus());
		} catch(NumberFormatException e){
			e.printStackTrace();
		}
		viewHolder.status.setText(HelpUtils.getOrderStatus(type));
		// Totals are shown with a ¥ prefix and no formatting. For example, "30" shows as "¥30".
		viewHolder.totalprice.setText("¥" + item.getTotalprice());
		
		// ctime is read as epoch milliseconds in a string. If it is null or not numeric, no time
		// is shown.
		try{
			viewHolder.ctime.setText(format.format(Long.parseLong(item.getCtime())));
		} catch (NumberFormatException e){
			e.printStackTrace();
			viewHolder.ctime.setText("");
		}

		// A reused row still holds the previous order's item views. Without this clear, items from
		// other orders would pile up under this one.
		viewHolder.order_detail_layout.removeAllViews();
		if (item.getOrderdetail() != null && item.getOrderdetail().size() > 0) {
			// Each line item is inflated fresh, with no reuse, so the cost of a bind grows with
			// the number of items in the order.
			for (int i = 0; i < item.getOrderdetail().size(); i++) {
				FsOrderDetail detail = item.getOrderdetail().get(i);

				View itemLayout = mLayoutInflater.inflate(
						R.layout.item_order_manager_list_detail, null);
				ImageView picurl = (ImageView) itemLayout
						.findViewById(R.id.picurl);
				TextView productname = (TextView) itemLayout
						.findViewById(R.id.productname);
				TextView detailtotalprice = (TextView) itemLayout
						.findViewById(R.id.detailtotalprice);

				// When an item's picture path is empty, no image is loaded, so the freshly
				// inflated view shows whatever the layout sets.
				if (!TextUtils.isEmpty(detail.getPicurl())) {
					String url = "http://cdn.produce-market.example/" + detail.getPicurl();
					bu.display(picurl, url);
				}
				productname.setText(detail.getProductname());
				detailtotalprice.setText("¥" + detail.getDetailtotalprice());

				// Each item view is added with wrap_content width and height, so it takes only the
				// space its content needs inside the vertical container.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				viewHolder.order_detail_layout.addView(itemLayout, lp);

			}
		}

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the order's oid is passed to the details screen, and the screen is started
				// through the adapter's Context.
				Intent intent = new Intent(mContext,
						TalviNoOrderDetailsActivity.class);
				intent.putExtra("oid", item.getOid());
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	static class ViewHolder {
		ImageView shoplogo;
		TextView shopname;
		LinearLayout order_detail_layout;
		TextView ctime;
		TextView status;
		TextView totalprice;
	}
}
