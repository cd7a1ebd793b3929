/*
 * ExpandMiddleAdapter shows only sortName; sortId is not read there.
 */
package com.obveria.peisong.entity;

/**
 * One row of an ExpandViewMiddle page.
 */
public class SortEntity {
	private String sortId;
	private String sortName;

	public String getSortId() {
		return sortId;
	}

	public void setSortId(String sortId) {
		this.sortId = sortId;
	}

	public String getSortName() {
		return sortName;
	}

	public void setSortName(String sortName) {
		this.sortName = sortName;
	}
}
