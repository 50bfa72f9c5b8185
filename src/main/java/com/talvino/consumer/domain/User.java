/*
 * Friend entry: an id fixed at construction and a nickname that stays null until setNick is
 * called.
 */
package com.talvino.consumer.domain;

/**
 * 好友：环信id和昵称
 */
public class User {
	private String username;
	private String nick;

	public User(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}
}
