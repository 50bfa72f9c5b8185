/*
 * Read-only summary of a followed shop: sid is the key a caller passes on, and the other fields
 * are display strings.
 */
package com.talvino.consumer.model;

/**
 * 首页"我关注的店铺"中的一个店铺。
 */
public class FsShopItem {
	private String sid;
	private String shopname;
	private String logo;
	private String volumename;
	private String address;
	public String getSid() {
		return sid;
	}
	public String getShopname() {
		return shopname;
	}
	public String getLogo() {
		return logo;
	}
	public String getVolumename() {
		return volumename;
	}
	public String getAddress() {
		return address;
	}
}
