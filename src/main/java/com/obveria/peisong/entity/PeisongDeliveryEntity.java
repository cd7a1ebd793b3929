/*
 * Carries one delivery order's consignee, contact, totals, time, address, status and link exactly
 * as sent, all as strings with setters and no checks.
 */
package com.obveria.peisong.entity;

/**
 * One order of the delivery list (in_send).
 */
public class PeisongDeliveryEntity {
	private String consignee;
	private String mobile;
	private String total;
	private String add_time;
	/**
	 * total and all_price are separate strings; nothing here parses or compares them, so any
	 * formatting or arithmetic falls to the code that reads them.
	 */
	private String all_price;
	private String address;
	/**
	 * Stored as the raw status value, with no mapping to a name here.
	 */
	private String order_status;
	private String message_url;

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getAll_price() {
		return all_price;
	}

	public void setAll_price(String all_price) {
		this.all_price = all_price;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getMessage_url() {
		return message_url;
	}

	public void setMessage_url(String message_url) {
		this.message_url = message_url;
	}
}
