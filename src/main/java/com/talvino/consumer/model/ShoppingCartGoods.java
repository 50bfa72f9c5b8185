/*
 * One cart line with price, discounted price and amount as strings; Serializable so it can be
 * passed to another screen.
 */
package com.talvino.consumer.model;

import java.io.Serializable;

/**
 * 购物车中的一件商品；checked 只在本地记录勾选状态。
 */
public class ShoppingCartGoods implements Serializable {
	private String cid;
	private String title;
	private String price;
	/**
	 * Has a setter, so a quantity change can be written back into this object in place.
	 */
	private String amount;
	private String picurl;
	private String discountprice;
	/**
	 * False until setChecked is called.
	 */
	private boolean checked;
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	public String getCid() {
		return cid;
	}
	public String getTitle() {
		return title;
	}
	public String getPrice() {
		return price;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getPicurl() {
		return picurl;
	}
	public String getDiscountprice() {
		return discountprice;
	}
}
