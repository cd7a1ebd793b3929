/*
 * Maps the courier statistics reply onto nested objects: man_calculation holds four order counts,
 * ship_num holds two delivery counts, and type, pay and ship_money sit at the top level. Every
 * value, counts included, is a String, so callers must parse numbers themselves. A nested object
 * stays null when its key is absent.
 */
package com.obveria.peisong.entity;

/**
 * Courier statistics returned by man_calculation: order counts by state and the money taken.
 */
public class PeisongCountactEntity {
	private String type;
	private String pay;
	private String ship_money;
	private ManCalculation man_calculation;
	private ShipNum ship_num;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPay() {
		return pay;
	}

	public void setPay(String pay) {
		this.pay = pay;
	}

	public String getShip_money() {
		return ship_money;
	}

	public void setShip_money(String ship_money) {
		this.ship_money = ship_money;
	}

	public ManCalculation getMan_calculation() {
		return man_calculation;
	}

	public void setMan_calculation(ManCalculation man_calculation) {
		this.man_calculation = man_calculation;
	}

	public ShipNum getShip_num() {
		return ship_num;
	}

	public void setShip_num(ShipNum ship_num) {
		this.ship_num = ship_num;
	}

	/**
	 * Order counts: all, received, waiting and cancelled.
	 */
	public static class ManCalculation {
		private String all_num;
		private String is_num;
		private String wait_num;
		private String del_num;

		public String getAll_num() {
			return all_num;
		}

		public void setAll_num(String all_num) {
			this.all_num = all_num;
		}

		public String getIs_num() {
			return is_num;
		}

		public void setIs_num(String is_num) {
			this.is_num = is_num;
		}

		public String getWait_num() {
			return wait_num;
		}

		public void setWait_num(String wait_num) {
			this.wait_num = wait_num;
		}

		public String getDel_num() {
			return del_num;
		}

		public void setDel_num(String del_num) {
			this.del_num = del_num;
		}
	}

	/**
	 * Orders completed and orders being delivered.
	 */
	public static class ShipNum {
		private String rel_num;
		/**
		 * Shares its name with the outer field ship_num but holds only one of the two counts
		 * inside that object.
		 */
		private String ship_num;

		public String getRel_num() {
			return rel_num;
		}

		public void setRel_num(String rel_num) {
			this.rel_num = rel_num;
		}

		public String getShip_num() {
			return ship_num;
		}

		public void setShip_num(String ship_num) {
			this.ship_num = ship_num;
		}
	}
}
