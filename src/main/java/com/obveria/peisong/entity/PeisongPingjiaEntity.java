/*
 * Holds one rating's reviewer nickname, text, time, type and score, all as strings filled by
 * setters.
 */
package com.obveria.peisong.entity;

/**
 * One rating of the courier (jishi_pingjia_list).
 */
public class PeisongPingjiaEntity {
	private String user_nickname;
	private String rev_text;
	private String add_time;
	/**
	 * Kept as the raw type value, with no mapping here.
	 */
	private String rev_type;
	/**
	 * Stays text, so any numeric use must parse it and cope with a null or non-numeric value.
	 */
	private String score;

	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public String getRev_text() {
		return rev_text;
	}

	public void setRev_text(String rev_text) {
		this.rev_text = rev_text;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getRev_type() {
		return rev_type;
	}

	public void setRev_type(String rev_type) {
		this.rev_type = rev_type;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
