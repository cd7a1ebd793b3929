/*
 * Has no setters, so it cannot change once built; BaseHttpUtil turns a missing obj into "" and a
 * non-string obj into its JSON text, and code has no getter.
 */
package com.obveria.network.entity;

/**
 * The reply envelope: a code, a message and obj (an object, an array or a plain string, as JSON text).
 */
public class BaseJsonEntity {
	private int code;
	private String message;
	private String obj;

	public BaseJsonEntity(int code, String message, String obj) {
		this.code = code;
		this.message = message;
		this.obj = obj;
	}

	public String getMessage() {
		return message;
	}

	public String getObj() {
		return obj;
	}
}
