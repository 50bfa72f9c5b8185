/*
 * One shop's part of the cart: sid and shop name plus its goods; the whole tree serializes, since
 * ShoppingCartGoods is Serializable too.
 */
package com.talvino.consumer.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 购物车中一个店铺的商品。
 */
public class ShoppingCart implements Serializable {
	private String sid;
	private String shopname;
	private ArrayList<ShoppingCartGoods> cartlist;
	public String getSid() {
		return sid;
	}
	public String getShopname() {
		return shopname;
	}
	public ArrayList<ShoppingCartGoods> getCartlist() {
		return cartlist;
	}
}
