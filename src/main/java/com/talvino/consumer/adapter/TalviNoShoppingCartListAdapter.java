/*
 * Shows a shopping cart grouped by shop: each ShoppingCart row holds the shop name and a
 * LinearLayout rebuilt with one child view per ShoppingCartGoods. When from is empty, each goods
 * view gets a check toggle, minus and plus buttons and a delete button. Quantity and delete
 * requests go to the server through getTalviNoApi, and the local model changes only after a
 * statusCode of "0". The total of checked goods goes into the TextView given to setShowAllPrice,
 * recomputed by calculateAllPrice after toggles and successful changes and by setAllChecked for
 * select-all. One LoadingDialog covers all pending requests.
 */
package com.talvino.consumer.adapter;

import android.content.Context;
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
import com.talvino.consumer.domain.LoadingDialog;
import com.talvino.consumer.domain.WinToast;
import com.talvino.consumer.model.ShoppingCart;
import com.talvino.consumer.model.ShoppingCartGoods;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TalviNoShoppingCartListAdapter extends BaseAdapter{
	private Context mContext;
	private ArrayList<ShoppingCart> list = new ArrayList<ShoppingCart>();
	private LayoutInflater mLayoutInflater;
	private BitmapUtils bu;
	private LoadingDialog dialog;
	/**
	 * Holds only the last value passed to setAllChecked; toggling single goods does not change it.
	 */
	private boolean isAllChecked = false; // 是否全选
	private TextView allPrice;
	/**
	 * Null or empty makes rows editable; any other value hides the controls, and it takes effect
	 * only on the next bind.
	 */
	private String from;
	
	public TalviNoShoppingCartListAdapter(Context context) {
		mContext = context;
		dialog = new LoadingDialog(mContext);
		mLayoutInflater = LayoutInflater.from(context);
		bu = new BitmapUtils(context,FsContext.getInstance().getFileSysDir("cache"));
		bu.configDefaultLoadFailedImage(R.drawable.talvino);
		bu.configDefaultLoadingImage(R.drawable.talvino);
	}
	
	/**
	 * setAllChecked writes to this view directly, so it has to be set before that call;
	 * calculateAllPrice does nothing while it is unset.
	 */
	public void setShowAllPrice(TextView textview) {
		allPrice = textview;
	}
	
	public boolean isAllChecked() {
		return isAllChecked;
	}

	
	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	/**
	 * Sets the flag on every goods of every shop and rewrites the total, but does not call
	 * notifyDataSetChanged, so the check icons follow only when the list is rebound.
	 */
	public void setAllChecked(boolean flag) {
		isAllChecked = flag;
		if(isAllChecked) {
			double all = 0.0;
			for (int i = 0; i<list.size(); i++) { // list商品大类
				ShoppingCart item = list.get(i);
				for(int j=0; j<item.getCartlist().size(); j++) { // 详细的商品
					ShoppingCartGoods goods = item.getCartlist().get(j);
					goods.setChecked(flag);
					try {
						// Goods with an empty price or amount add nothing, and a non-numeric value
						// is logged and skips only that goods; price "12.5" with amount "2" adds
						// 25.0.
						if(!TextUtils.isEmpty(goods.getPrice()) && !TextUtils.isEmpty(goods.getAmount()))
							all += Double.valueOf(goods.getPrice()) * Double.valueOf(goods.getAmount());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
			// "0.0#" prints one to two decimals: 25 becomes "25.0" and 3.456 becomes "3.46".
			allPrice.setText(new DecimalFormat("0.0#").format(all));
		} else {
			for (int i = 0; i<list.size(); i++) { // list商品大类
				ShoppingCart item = list.get(i);
				for(int j=0; j<item.getCartlist().size(); j++) { // 详细的商品
					ShoppingCartGoods goods = item.getCartlist().get(j);
					goods.setChecked(flag);
				}
			}
			// Nothing is checked, so the total is written directly in the same form the formatter
			// gives for zero.
			allPrice.setText("0.0");
		}
	}
	
	/**
	 * Sums price times amount only over checked goods, with the same skipping rules as
	 * setAllChecked.
	 */
	private void calculateAllPrice() {
		if(allPrice!=null) {
			double all = 0.0;
			for (int i = 0; i<list.size(); i++) { // list商品大类
				ShoppingCart item = list.get(i);
				for(int j=0; j<item.getCartlist().size(); j++) { // 详细的商品
					ShoppingCartGoods goods = item.getCartlist().get(j);
					if(goods.isChecked()) {
						try {
							if(!TextUtils.isEmpty(goods.getPrice()) && !TextUtils.isEmpty(goods.getAmount()))
								all += Double.valueOf(goods.getPrice()) * Double.valueOf(goods.getAmount());
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				}
			}
			allPrice.setText(new DecimalFormat("0.0#").format(all));
		}
	}

	/**
	 * Appends rather than replaces; elements are read back as ShoppingCart.
	 */
	public void addList(ArrayList mList) {
		list.addAll(mList);
	}

	public ArrayList<ShoppingCart> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ShoppingCart getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	static class ViewHolder {
		TextView shopname;
		LinearLayout cart_list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null || convertView.getTag()==null) {
			convertView = mLayoutInflater.inflate(R.layout.item_shopping_cart_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.shopname = (TextView)convertView.findViewById(R.id.shopname);
			viewHolder.cart_list = (LinearLayout)convertView.findViewById(R.id.cart_list);
            convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		final ShoppingCart item = getItem(position);
		viewHolder.shopname.setText(item.getShopname());
		
		// A recycled row still holds the previous shop's goods views, so they are cleared before
		// rebuilding; without this, goods would pile up across binds.
		viewHolder.cart_list.removeAllViews();
		// A shop with a null or empty cart list shows only its name.
		if(item.getCartlist()!=null && item.getCartlist().size()>0) {
			for(int i=0;i<item.getCartlist().size();i++) {
				final ShoppingCartGoods goods = item.getCartlist().get(i);
				// Every goods view is inflated fresh, so no picture, promote icon or listener
				// carries over from an earlier bind.
				View itemLayout = mLayoutInflater.inflate(R.layout.item_shoppingcart, null);
				
				ImageView mIv_promote = (ImageView)itemLayout.findViewById(R.id.item_shoppingcart_iv_promote);
				final ImageView isChecked = (ImageView)itemLayout.findViewById(R.id.isChecked);
				ImageView picurl = (ImageView)itemLayout.findViewById(R.id.picurl);
				TextView title = (TextView)itemLayout.findViewById(R.id.title);
				TextView price = (TextView)itemLayout.findViewById(R.id.price);
				final TextView amount = (TextView)itemLayout.findViewById(R.id.amount);
				
				ImageView reduce = (ImageView)itemLayout.findViewById(R.id.reduce);
				ImageView add = (ImageView)itemLayout.findViewById(R.id.add);
				ImageView delete_btn = (ImageView)itemLayout.findViewById(R.id.delete_btn);
				
				if(!TextUtils.isEmpty(goods.getPicurl())) {
					String path = "http://" + "cdn.shop.example" + "/" + goods.getPicurl();
					bu.display(picurl,path);
				}
				title.setText(goods.getTitle());
				price.setText(goods.getPrice());
				amount.setText(goods.getAmount());
				
				// The promote icon appears when discountprice is non-null and not "0"; otherwise
				// it keeps the layout's own visibility.
				if(goods.getDiscountprice()!=null && !"0".equals(goods.getDiscountprice()))
					mIv_promote.setVisibility(View.VISIBLE);
			
				if(TextUtils.isEmpty(from)) {
					if(goods.isChecked())
						isChecked.setImageResource(R.drawable.gouxuan);
					else 
						isChecked.setImageResource(R.drawable.weigouxuan);
					// Toggling flips the model flag and the icon together and recomputes the total
					// locally; nothing is sent to the server.
					isChecked.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(goods.isChecked()) {
								goods.setChecked(false);
								((ImageView) v).setImageResource(R.drawable.weigouxuan);
							} else {
								goods.setChecked(true);
								((ImageView) v).setImageResource(R.drawable.gouxuan);
							}
							calculateAllPrice();
						}
					});
					
					reduce.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// An unparsable quantity leaves mAmount at 0, so the check below sends
							// nothing; at quantity 1 minus also does nothing, which keeps the
							// quantity at least 1. "3" sends "2".
							int mAmount = 0;
							try {
								mAmount = Integer.valueOf(amount.getText().toString());
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							if(mAmount>1) {
								mAmount -= 1;
								// A final copy is needed so the callback can store the same
								// quantity it requested.
								final int count = mAmount;
								dialog.show();
								// Sends the new absolute quantity, not a step, with the current
								// user's token and the goods' cid.
								FsContext.getInstance().getTalviNoApi().changeAmount(FsContext.getInstance().getCurrentUser().getToken(), goods.getCid(), String.valueOf(count),
									new RequestCallBack<Object>() {
	
										@Override
										public void onSuccess(ResponseInfo<Object> response) {
											// The dialog is closed first so it disappears on every
											// response path, including JSON errors.
											if(dialog!=null&&dialog.isShowing()) {
												dialog.dismiss();
											};
											if(response.result!=null && !response.result.toString().equals("")) {
												try {
													String statusCode = new JSONObject(response.result.toString()).getString("statusCode");
													// On "0" the model takes the new amount,
													// notifyDataSetChanged rebuilds the goods views from
													// it, and the total follows; codes "1" and "500"
													// only show a message, and any other code changes
													// nothing silently.
													if(statusCode.equals("0")) {
														WinToast.toast(mContext,"减少数量成功");
														goods.setAmount(String.valueOf(count));
														notifyDataSetChanged();
														calculateAllPrice();
													} else if(statusCode.equals("1")) {
														WinToast.toast(mContext,R.string.token_error);
													} else if(statusCode.equals("500")) {
														WinToast.toast(mContext,R.string.system_error);
													}
												} catch (JSONException e) {
													e.printStackTrace();
													WinToast.toast(mContext, "服务器返回数据异常");
												}
											} else {
												WinToast.toast(mContext,R.string.system_reponse_error);
											}
										}
	
										@Override
										public void onFailure(HttpException error, String msg) {
											if(dialog!=null&&dialog.isShowing()) {
												dialog.dismiss();
											};
											WinToast.toast(mContext,R.string.http_exception);
										}
								});
							}
						}
					});
					
					add.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							int mAmount = 0;
							try {
								// No upper bound: "5" sends "6".
								mAmount = Integer.valueOf(amount.getText().toString()) + 1;
							} catch (NumberFormatException e) {
								// 数量不是整数时不发送
								e.printStackTrace();
								return;
							}
							final int count = mAmount;
							// The dialog is shown only after parsing succeeds, so the early return
							// above never leaves it open.
							dialog.show();
							FsContext.getInstance().getTalviNoApi().changeAmount(FsContext.getInstance().getCurrentUser().getToken(), goods.getCid(), String.valueOf(count),
								new RequestCallBack<Object>() {

									@Override
									public void onSuccess(ResponseInfo<Object> response) {
										if(dialog!=null&&dialog.isShowing()) {
											dialog.dismiss();
										};
										if(response.result!=null && !response.result.toString().equals("")) {
											try {
												String statusCode = new JSONObject(response.result.toString()).getString("statusCode");
												if(statusCode.equals("0")) {
													WinToast.toast(mContext,"增加数量成功");
													goods.setAmount(String.valueOf(count));
													notifyDataSetChanged();
													calculateAllPrice();
												} else if(statusCode.equals("1")) {
													WinToast.toast(mContext,R.string.token_error);
												} else if(statusCode.equals("500")) {
													WinToast.toast(mContext,R.string.system_error);
												}
											} catch (JSONException e) {
												e.printStackTrace();
												WinToast.toast(mContext, "服务器返回数据异常");
											}
										} else {
											WinToast.toast(mContext,R.string.system_reponse_error);
										}
									}

									@Override
									public void onFailure(HttpException error, String msg) {
										if(dialog!=null&&dialog.isShowing()) {
											dialog.dismiss();
										};
										WinToast.toast(mContext,R.string.http_exception);
									}
							});
						}
					});
					
					// Deletion is confirmed by the server before the goods leave the model.
					delete_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.show();
							FsContext.getInstance().getTalviNoApi().deleteCart(FsContext.getInstance().getCurrentUser().getToken(), goods.getCid(),
								new RequestCallBack<Object>() {

									@Override
									public void onSuccess(ResponseInfo<Object> response) {
										if(dialog!=null&&dialog.isShowing()) {
											dialog.dismiss();
										};
										if(response.result!=null && !response.result.toString().equals("")) {
											try {
												String statusCode = new JSONObject(response.result.toString()).getString("statusCode");
												if(statusCode.equals("0")) {
													WinToast.toast(mContext,"删除购物车成功");
													// The goods leaves its shop's list, and a shop left
													// empty is removed too, so no header is shown
													// without goods.
													item.getCartlist().remove(goods);
													if(item.getCartlist().size()==0)
														list.remove(item);
													notifyDataSetChanged();
													calculateAllPrice();
												} else if(statusCode.equals("1")) {
													WinToast.toast(mContext,R.string.token_error);
												} else if(statusCode.equals("500")) {
													WinToast.toast(mContext,R.string.system_error);
												}
											} catch (JSONException e) {
												e.printStackTrace();
												WinToast.toast(mContext, "服务器返回数据异常");
											}
										} else {
											WinToast.toast(mContext,R.string.system_reponse_error);
										}
									}

									@Override
									public void onFailure(HttpException error, String msg) {
										if(dialog!=null&&dialog.isShowing()) {
											dialog.dismiss();
										};
										WinToast.toast(mContext,R.string.http_exception);
									}
							});
						}
					});
				} else {
					// Minus and plus stay INVISIBLE and keep their space, while delete and the
					// check box are GONE and collapse.
					reduce.setVisibility(View.INVISIBLE);
					add.setVisibility(View.INVISIBLE);
					delete_btn.setVisibility(View.GONE);
					isChecked.setVisibility(View.GONE);
				}
				
				// Goods views are added in cart-list order.
				viewHolder.cart_list.addView(itemLayout);
			}
		}
		
		return convertView;
	}

}
