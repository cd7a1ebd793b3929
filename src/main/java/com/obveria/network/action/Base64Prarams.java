/*
 * Collects request parameters in insertion order and stores each value already Base64-encoded
 * without line breaks; toForm then URL-encodes keys and values into one form body. BaseHttpUtil
 * calls toForm once per request.
 */
package com.obveria.network.action;

import android.util.Base64;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request's parameters; each value travels Base64-encoded (text as UTF-8), a file's bytes likewise,
 * with its name under "key@file".
 */
public class Base64Prarams {
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		// A null value is sent as an empty string; putting the same key twice keeps the first
		// position and the last value.
		params.put(key, encode((value == null ? "" : value).getBytes(StandardCharsets.UTF_8)));
	}

	public void put(String key, File file) throws FileNotFoundException {
		// Directories and missing files are rejected before any read, and read errors are rethrown
		// as FileNotFoundException, so callers handle one checked type.
		if (file == null || !file.isFile()) {
			throw new FileNotFoundException(String.valueOf(file));
		}
		try {
			params.put(key, encode(Files.readAllBytes(file.toPath())));
		} catch (IOException e) {
			throw new FileNotFoundException(file + ": " + e.getMessage());
		}
		// The file name is added after the contents as a second text parameter; for example, key
		// "photo" with a.jpg yields "photo" and "photo@file".
		put(key + "@file", file.getName());
	}

	/** the form-encoded request body */
	public String toForm() {
		StringBuilder form = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				// Base64 text can contain '+', '/' and '=', which URL encoding turns into %2B, %2F
				// and %3D so the form parser keeps them intact.
				form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return form.toString();
	}

	private static String encode(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}
}
