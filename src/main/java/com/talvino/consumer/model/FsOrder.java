/*
 * Order summary holding shop details, status, total price and creation time as Strings, plus a
 * list of FsOrderDetail lines. getOrderdetail returns the field itself, so changes made through it
 * alter this order.
 */
package com.talvino.consumer.model;

import java.util.ArrayList;

/**
 * 订单列表的一项；ctime 为毫秒时间戳文本。
 */
public class FsOrder {
	private String oid;
	private String shopname;
	private String shoplogo;
	private String status;
	private String totalprice;
	private String ctime;
	private ArrayList<FsOrderDetail> orderdetail;
	public String getOid() {
		return oid;
	}
	public String getShopname() {
		return shopname;
	}
	public String getShoplogo() {
		return shoplogo;
	}
	public String getStatus() {
		return status;
	}
	public String getTotalprice() {
		return totalprice;
	}
	public String getCtime() {
		return ctime;
	}
	public ArrayList<FsOrderDetail> getOrderdetail() {
		return orderdetail;
	}
}
