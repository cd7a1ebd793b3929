/*
 * Holds the logged-in courier's id, names, phone and image as strings set through setters; nothing
 * here validates them.
 */
package com.obveria.peisong.entity;

/**
 * Courier returned by ship_login.
 */
public class PeisongLoginEntity {
	private String dm_id;
	private String dm_name;
	private String user_name;
	private String dm_tel;
	/**
	 * Kept as whatever string the reply gave; loading the image is left to the caller.
	 */
	private String dm_img;

	public String getDm_id() {
		return dm_id;
	}

	public void setDm_id(String dm_id) {
		this.dm_id = dm_id;
	}

	public String getDm_name() {
		return dm_name;
	}

	public void setDm_name(String dm_name) {
		this.dm_name = dm_name;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getDm_tel() {
		return dm_tel;
	}

	public void setDm_tel(String dm_tel) {
		this.dm_tel = dm_tel;
	}

	public String getDm_img() {
		return dm_img;
	}

	public void setDm_img(String dm_img) {
		this.dm_img = dm_img;
	}
}
