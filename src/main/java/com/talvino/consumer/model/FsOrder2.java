/*
 * Read-only order detail: the shop's name, logo and phone, the order's price, time, payment type
 * and status, all as strings, plus its goods as a list of FsOrderDetail.
 */
package com.talvino.consumer.model;

import java.util.ArrayList;

/**
 * 订单详情 (member/order/getOrderDetail)，otherdata 为订单商品。
 */
public class FsOrder2 {
	private String shopname;
	private String logo;
	private String orderprice;
	private String ctime;
	private String paytype;
	private String status;
	private String tel;
	private String hxsid;
	/**
	 * Stays null until filled in; each entry is one ordered item.
	 */
	private ArrayList<FsOrderDetail> otherdata;
	public String getShopname() {
		return shopname;
	}
	public String getLogo() {
		return logo;
	}
	public String getOrderprice() {
		return orderprice;
	}
	public String getCtime() {
		return ctime;
	}
	public String getPaytype() {
		return paytype;
	}
	public String getStatus() {
		return status;
	}
	public String getTel() {
		return tel;
	}
	public String getHxsid() {
		return hxsid;
	}
	public ArrayList<FsOrderDetail> getOtherdata() {
		return otherdata;
	}
}
