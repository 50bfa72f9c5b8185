/*
 * Group record holding id, name, photo path and hxsid, all Strings with getters and no setters.
 */
package com.talvino.consumer.model;

/**
 * 用户所在的群 (member/chat/getgroup)。
 */
public class FsGroup {
	private String groupid;
	private String groupname;
	private String photourl;
	private String hxsid;
	public String getGroupid() {
		return groupid;
	}
	public String getGroupname() {
		return groupname;
	}
	public String getPhotourl() {
		return photourl;
	}
	public String getHxsid() {
		return hxsid;
	}
}
