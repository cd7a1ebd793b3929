/*
 * toString returns only the name, so an ArrayAdapter, or any view that shows objects through
 * toString, shows the name and never the id.
 */
package com.obveria.peisong.entity;

/**
 * One choice of a filter tab in the delivery list: the id sent to the server and the name shown.
 */
public class ShopSortEntity {
	private String id;
	private String name;

	public ShopSortEntity(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
