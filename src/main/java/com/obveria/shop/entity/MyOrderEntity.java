/*
 * A service order held as strings: serial, status, goods count, total price and the URL of its web
 * page. No value is parsed or checked here.
 */
package com.obveria.shop.entity;

/**
 * 服务订单
 */
public class MyOrderEntity {
	private String order_sn;
	private String order_status;
	private String goods_num;
	private String all_price;
	private String message_url;

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}

	public String getAll_price() {
		return all_price;
	}

	public void setAll_price(String all_price) {
		this.all_price = all_price;
	}

	public String getMessage_url() {
		return message_url;
	}

	public void setMessage_url(String message_url) {
		this.message_url = message_url;
	}
}
