/*
 * Product tile data in which every field, price and dist included, is a String, so callers must
 * parse numbers before doing arithmetic or sorting.
 */
package com.talvino.consumer.model;

/**
 * 首页、分类页与商品详情推荐中的商品格子。
 */
public class FsGoodsItem {
	private String pid;
	private String title;
	private String price;
	private String pic;
	private String dist;
	private String shopImg;
	private String shopName;
	public String getPid() {
		return pid;
	}
	public String getTitle() {
		return title;
	}
	public String getPrice() {
		return price;
	}
	public String getPic() {
		return pic;
	}
	public String getDist() {
		return dist;
	}
	public String getShopImg() {
		return shopImg;
	}
	public String getShopName() {
		return shopName;
	}
}
