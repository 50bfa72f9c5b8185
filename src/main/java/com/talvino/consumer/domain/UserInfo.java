/*
 * Mutable holder for an int id and five strings; values come in through the five-argument
 * constructor or the setters, and the getters return whatever was stored last.
 */
package com.talvino.consumer.domain;

public class UserInfo {
	private int id;
	private String et_usernick;
	private String et_password;
	private String et_passwords;
	private String et_validation;
	private String et_usertel;
	/**
	 * Fills the five strings in argument order; id is not set here and stays 0 until setId is
	 * called.
	 */
	public UserInfo(String et_usernick, String et_password,
			String et_passwords, String et_validation, String et_usertel) {
		super();
		this.et_usernick = et_usernick;
		this.et_password = et_password;
		this.et_passwords = et_passwords;
		this.et_validation = et_validation;
		this.et_usertel = et_usertel;
	}
	/**
	 * Leaves every string null and id at 0, to be filled in through the setters.
	 */
	public UserInfo() {
		super();
	}
	public void setError(String errorStr){
		
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getEt_usernick() {
		return et_usernick;
	}
	public void setEt_usernick(String et_usernick) {
		this.et_usernick = et_usernick;
	}
	public String getEt_password() {
		return et_password;
	}
	public void setEt_password(String et_password) {
		this.et_password = et_password;
	}
	public String getEt_passwords() {
		return et_passwords;
	}
	public void setEt_passwords(String et_passwords) {
		this.et_passwords = et_passwords;
	}
	public String getEt_validation() {
		return et_validation;
	}
	public void setEt_validation(String et_validation) {
		this.et_validation = et_validation;
	}
	public String getEt_usertel() {
		return et_usertel;
	}
	public void setEt_usertel(String et_usertel) {
		this.et_usertel = et_usertel;
	}
	
	

}
