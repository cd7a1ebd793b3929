/*
 * Holds one order of the technician's list as plain strings set through setters; it has no logic
 * of its own, and every field is null until it is set.
 */
package com.obveria.jishi.entity;

/**
 * One order of the technician's own order list (weixiu_order_alllist).
 */
public class MyJishiListAntity {
	private String time;
	private String cate_name;
	private String address;
	private String order_status_name;
	/**
	 * Kept as the raw string received; nothing here checks that it forms a valid URL.
	 */
	private String message_url;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCate_name() {
		return cate_name;
	}

	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getOrder_status_name() {
		return order_status_name;
	}

	public void setOrder_status_name(String order_status_name) {
		this.order_status_name = order_status_name;
	}

	public String getMessage_url() {
		return message_url;
	}

	public void setMessage_url(String message_url) {
		this.message_url = message_url;
	}
}
