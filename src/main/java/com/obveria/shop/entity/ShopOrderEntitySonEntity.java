/*
 * One goods row of an order: name, quantity and price, all strings. It is Serializable so it
 * survives passing inside a ShopOrderEntity.
 */
package com.obveria.shop.entity;

import java.io.Serializable;

/**
 * 订单里的一行商品
 */
public class ShopOrderEntitySonEntity implements Serializable {
	/**
	 * Fixed so rows deserialize across the Intent.
	 */
	private static final long serialVersionUID = 1L;
	private String goods_name;
	private String num;
	private String price;

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
