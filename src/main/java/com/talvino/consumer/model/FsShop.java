/*
 * Read-only shop detail with address, name, phone, logo and follow state, every value held as a
 * string.
 */
package com.talvino.consumer.model;

/**
 * 店铺详情 (member/shop/getshopdetail)，isconcern 为 "0" 未关注 / "1" 已关注。
 */
public class FsShop {
	private String address;
	private String shopname;
	private String tel;
	private String logo;
	private String hxsid;
	/**
	 * Held as a string, so callers compare it with "0" or "1" rather than reading a boolean.
	 */
	private String isconcern;
	public String getAddress() {
		return address;
	}
	public String getShopname() {
		return shopname;
	}
	public String getTel() {
		return tel;
	}
	public String getLogo() {
		return logo;
	}
	public String getHxsid() {
		return hxsid;
	}
	public String getIsconcern() {
		return isconcern;
	}
}
