/*
 * The shop's balance, kept as a single string.
 */
package com.obveria.shop.entity;

/**
 * 商户余额
 */
public class BalanEntity {
	private String shop_money;

	public String getShop_money() {
		return shop_money;
	}

	public void setShop_money(String shop_money) {
		this.shop_money = shop_money;
	}
}
