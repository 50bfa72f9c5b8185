/*
 * Mutable holder for one goods listing and its shop: ids, price, pictures, texts, flag fields,
 * shop name and contact number. Every field is a String that starts null, and setters store values
 * as given, with no checks or parsing.
 */
package com.talvino.consumer.model;

public class FsGoods {
	private String pid;
	/**
	 * Price is text; callers doing arithmetic must parse it and handle null or malformed values.
	 */
	private String price;
	private String picurl;
	private String title;
	private String description;
	/**
	 * These flag fields are plain strings; no allowed set of values is enforced here.
	 */
	private String isimported;
	private String isorganic;
	private String sid;
	private String hxsid;
	private String isconcern;
	private String shopname;
	private String contacttel;
	/**
	 * pic and picurl are separate fields; setting one never changes the other.
	 */
	private String pic;
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getPicurl() {
		return picurl;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getIsimported() {
		return isimported;
	}
	public void setIsimported(String isimported) {
		this.isimported = isimported;
	}
	public String getIsorganic() {
		return isorganic;
	}
	public void setIsorganic(String isorganic) {
		this.isorganic = isorganic;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getHxsid() {
		return hxsid;
	}
	public void setHxsid(String hxsid) {
		this.hxsid = hxsid;
	}
	public String getIsconcern() {
		return isconcern;
	}
	public void setIsconcern(String isconcern) {
		this.isconcern = isconcern;
	}
	public String getShopname() {
		return shopname;
	}
	public void setShopname(String shopname) {
		this.shopname = shopname;
	}
	public String getContacttel() {
		return contacttel;
	}
	public void setContacttel(String contacttel) {
		this.contacttel = contacttel;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	
	
}
