/*
 * Carries one video's name, time, image and link as unparsed strings, all filled through setters
 * and null until set.
 */
package com.obveria.jishi.entity;

/**
 * One video of a category (weixiu_radio_list).
 */
public class VideoListEntity {
	private String radio_name;
	private String time;
	private String radio_img;
	/**
	 * radio_img and radio_url are stored as text; nothing here checks their form.
	 */
	private String radio_url;

	public String getRadio_name() {
		return radio_name;
	}

	public void setRadio_name(String radio_name) {
		this.radio_name = radio_name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getRadio_img() {
		return radio_img;
	}

	public void setRadio_img(String radio_img) {
		this.radio_img = radio_img;
	}

	public String getRadio_url() {
		return radio_url;
	}

	public void setRadio_url(String radio_url) {
		this.radio_url = radio_url;
	}
}
