/*
 * Shop profile returned by login, all as strings: id, username, shop name, phone, picture and
 * balance. Plain getters and setters with no checks or parsing.
 */
package com.obveria.shop.entity;

/**
 * 商户登录返回的商户资料
 */
public class ShopLoginEntity {
	private String shop_id;
	private String username;
	private String shop_name;
	private String shop_tel;
	private String shop_pic;
	private String shop_money;

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getShop_tel() {
		return shop_tel;
	}

	public void setShop_tel(String shop_tel) {
		this.shop_tel = shop_tel;
	}

	public String getShop_pic() {
		return shop_pic;
	}

	public void setShop_pic(String shop_pic) {
		this.shop_pic = shop_pic;
	}

	public String getShop_money() {
		return shop_money;
	}

	public void setShop_money(String shop_money) {
		this.shop_money = shop_money;
	}
}
