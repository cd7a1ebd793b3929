/*
 * Holds one open order's time, category name, address and link as strings;
 * PeisongOrderActivityAdapter shows the first three in each row.
 */
package com.obveria.peisong.entity;

/**
 * One order of the grab-order list (jishi_order_list).
 */
public class PeisongOrderEntity {
	private String time;
	private String cate_name;
	private String address;
	/**
	 * Not read by the list adapter.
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

	public String getMessage_url() {
		return message_url;
	}

	public void setMessage_url(String message_url) {
		this.message_url = message_url;
	}
}
