/*
 * Mutable holder of the signed-in user; unlike the other models it has setters, so its fields can
 * be written after a login or registration reply and changed later.
 */
package com.talvino.consumer.model;

/**
 * 当前登录用户，由 member/login 与 member/home/register 的 result 填充。
 */
public class FsUser {
	private String tel;
	private String passwd;
	private String token;
	private String nickname;
	private String picurl;
	/**
	 * Chat account id, kept apart from tel; like every field here it is null until set.
	 */
	private String hxid;
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getPasswd() {
		return passwd;
	}
	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getPicurl() {
		return picurl;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	public String getHxid() {
		return hxid;
	}
	public void setHxid(String hxid) {
		this.hxid = hxid;
	}
}
