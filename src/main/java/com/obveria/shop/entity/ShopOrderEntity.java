/*
 * A shop order with its goods rows in son and the buyer, payment, shipping and shop details as
 * strings. It is Serializable, and so is ShopOrderEntitySonEntity, so the whole order, rows
 * included, can be passed as the "shop" Intent extra that ShopOrderWebViewActivity reads, loads
 * from message_url and hands to the printer connection. The list held in son must itself be a
 * serializable List implementation for that to work. Nothing here parses or validates the values.
 */
package com.obveria.shop.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 商户订单，son 为订单的商品行
 */
public class ShopOrderEntity implements Serializable {
	/**
	 * Fixed so the sender and receiver of the Intent agree on the serialized form.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Goods rows of the order; null or empty is not checked here.
	 */
	private List<ShopOrderEntitySonEntity> son;
	private String order_sn;
	private String order_status;
	private String goods_num;
	private String all_price;
	private String pay_type;
	private String is_pay;
	private String ship_time;
	private String add_time;
	private String consignee;
	private String address;
	private String mobile;
	private String shop_name;
	private String shop_tel;
	/**
	 * The page ShopOrderWebViewActivity loads for this order.
	 */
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

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public String getIs_pay() {
		return is_pay;
	}

	public void setIs_pay(String is_pay) {
		this.is_pay = is_pay;
	}

	public String getShip_time() {
		return ship_time;
	}

	public void setShip_time(String ship_time) {
		this.ship_time = ship_time;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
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

	public String getMessage_url() {
		return message_url;
	}

	public void setMessage_url(String message_url) {
		this.message_url = message_url;
	}

	public List<ShopOrderEntitySonEntity> getSon() {
		return son;
	}

	public void setSon(List<ShopOrderEntitySonEntity> son) {
		this.son = son;
	}
}
