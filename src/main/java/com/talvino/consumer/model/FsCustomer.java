/*
 * Followed shop with a name, a picture path and a chat id, exposed through getters only.
 */
package com.talvino.consumer.model;

/**
 * 我关注的店铺或供应商；hxid 为 "farm_" 加店铺 id。
 */
public class FsCustomer {
	private String shopname;
	private String picurl;
	private String hxid;
	public String getShopname() {
		return shopname;
	}
	public String getPicurl() {
		return picurl;
	}
	public String getHxid() {
		return hxid;
	}
}
