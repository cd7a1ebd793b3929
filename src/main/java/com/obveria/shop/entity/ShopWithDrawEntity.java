/*
 * One withdrawal record: amount, time and status as strings, shown by ShopWithDrawAdapter.
 */
package com.obveria.shop.entity;

/**
 * 一条提现记录
 */
public class ShopWithDrawEntity {
	private String money;
	private String add_time;
	private String status;

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
