/*
 * Read-only banner data: nothing in this class assigns its fields.
 */
package com.talvino.consumer.model;

/**
 * 广告图：picture 为图片相对路径，url 为点击后打开的页面。
 */
public class Banner {
	private String picture;
	private String url;
	public String getPicture() {
		return picture;
	}
	public String getUrl() {
		return url;
	}
}
