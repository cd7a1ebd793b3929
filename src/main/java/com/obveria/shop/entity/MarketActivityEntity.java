/*
 * Sales statistics whose result list holds one Son per order row. Son is Serializable so a single
 * row can travel in an Intent extra, which is how ShopOrderWebViewActivitytwo receives it under
 * "shop". The outer class is not serializable and only groups the rows.
 */
package com.obveria.shop.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 销售统计，result 为区间内的订单行
 */
public class MarketActivityEntity {
	private List<Son> result;

	public List<Son> getResult() {
		return result;
	}

	public void setResult(List<Son> result) {
		this.result = result;
	}

	/**
	 * 销售统计的一行订单
	 */
	public static class Son implements Serializable {
		/**
		 * A fixed version id keeps the serialized form readable on both sides of the Intent as
		 * long as fields stay compatible.
		 */
		private static final long serialVersionUID = 1L;
		private String order_sn;
		private String add_time;
		private String order_num;
		private String all_price;
		/**
		 * The page ShopOrderWebViewActivitytwo opens for this row.
		 */
		private String message_url;

		public String getOrder_sn() {
			return order_sn;
		}

		public void setOrder_sn(String order_sn) {
			this.order_sn = order_sn;
		}

		public String getAdd_time() {
			return add_time;
		}

		public void setAdd_time(String add_time) {
			this.add_time = add_time;
		}

		public String getOrder_num() {
			return order_num;
		}

		public void setOrder_num(String order_num) {
			this.order_num = order_num;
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
}
