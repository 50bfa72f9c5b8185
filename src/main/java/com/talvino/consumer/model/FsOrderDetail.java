/*
 * One ordered item: its image, name and total price for that line, all kept as strings.
 */
package com.talvino.consumer.model;

/**
 * 订单中的一件商品。
 */
public class FsOrderDetail {
	private String picurl;
	private String productname;
	private String detailtotalprice;
	public String getPicurl() {
		return picurl;
	}
	public String getProductname() {
		return productname;
	}
	public String getDetailtotalprice() {
		return detailtotalprice;
	}
}
