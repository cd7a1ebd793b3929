/*
 * One feedback entry held as strings: the message, the reply, when it was added and a page URL.
 * AdviceFeedbackAdapter shows the first three.
 */
package com.obveria.shop.entity;

/**
 * 一条意见反馈
 */
public class AdviceFeedbackEntity {
	private String feed_desc;
	private String feed_return;
	private String add_time;
	private String message_url;

	public String getFeed_desc() {
		return feed_desc;
	}

	public void setFeed_desc(String feed_desc) {
		this.feed_desc = feed_desc;
	}

	public String getFeed_return() {
		return feed_return;
	}

	public void setFeed_return(String feed_return) {
		this.feed_return = feed_return;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getMessage_url() {
		return message_url;
	}

	public void setMessage_url(String message_url) {
		this.message_url = message_url;
	}
}
