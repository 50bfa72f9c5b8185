/*
 * Carries a version name, version code and URL as strings, all null until set; the code is text,
 * so comparing versions means parsing it first.
 */
package com.talvino.consumer.model;

public class UpdateVersion {
	private String newVerName;
	private String newVerCode;
	private String url;

	public String getNewVerName() {
		return newVerName;
	}

	public void setNewVerName(String newVerName) {
		this.newVerName = newVerName;
	}

	public String getNewVerCode() {
		return newVerCode;
	}

	public void setNewVerCode(String newVerCode) {
		this.newVerCode = newVerCode;
	}
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
