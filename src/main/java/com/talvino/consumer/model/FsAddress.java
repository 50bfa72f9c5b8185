/*
 * Delivery address that is Serializable, so it can travel as the "address" intent extra to
 * TalviNoAddressActivity. Its fields are only read in this class and never set. isdefault is held
 * as text, not as a boolean.
 */
package com.talvino.consumer.model;

import java.io.Serializable;

/**
 * 收货地址 (getaddresslist, settlement 的 otherdata)。provice 沿用服务器的拼写。
 */
public class FsAddress implements Serializable {
	private String id;
	private String contact;
	private String tel;
	private String zip;
	private String provice;
	private String city;
	private String region;
	private String street;
	private String isdefault;
	public String getId() {
		return id;
	}
	public String getContact() {
		return contact;
	}
	public String getTel() {
		return tel;
	}
	public String getZip() {
		return zip;
	}
	public String getProvice() {
		return provice;
	}
	public String getCity() {
		return city;
	}
	public String getRegion() {
		return region;
	}
	public String getStreet() {
		return street;
	}
	public String getIsdefault() {
		return isdefault;
	}
}
