/*
 * Mutable holder for a nickname, photo URL and the hxid, hxsid and sid strings; every field is
 * null until set, and setters store values unchecked.
 */
package com.talvino.consumer.model;

public class FsGroupChat {
	private String nickname;
	private String photourl;
	private String hxid;
	private String hxsid;
	private String sid;
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getPhotourl() {
		return photourl;
	}
	public void setPhotourl(String photourl) {
		this.photourl = photourl;
	}
	public String getHxid() {
		return hxid;
	}
	public void setHxid(String hxid) {
		this.hxid = hxid;
	}
	public String getHxsid() {
		return hxsid;
	}
	public void setHxsid(String hxsid) {
		this.hxsid = hxsid;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	

}
