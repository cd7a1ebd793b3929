/*
 * Runs each POST on a pool of daemon threads, parses the body as a JSON envelope and posts one
 * result to the main thread. Success means the envelope code equals 200. Every other outcome
 * (network error, non-200 HTTP status, unparseable body or non-200 envelope code) goes to
 * onResponeseFail with a reason and a message, and onResponesefinish always follows.
 */
package com.obveria.network.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obveria.network.action.Base64Prarams;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Asynchronous HTTP POST; the reply envelope {code, message, obj} reaches the handler on the main thread.
 */
public class BaseHttpUtil {
	public static final int CODE_SUCCESS = 200;
	/**
	 * Daemon threads do not keep the process alive; the cached pool reuses idle threads and grows
	 * as needed for concurrent requests.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "BaseHttpUtil");
		t.setDaemon(true);
		return t;
	});

	public static void post(String url, HttpResponseHandler handler) {
		post(url, new Base64Prarams(), handler);
	}

	public static void post(final String url, final Base64Prarams prarams, final HttpResponseHandler handler) {
		// The form is built on the caller's thread, so later changes to prarams do not affect a
		// request already queued.
		final String form = prarams.toForm();
		EXECUTOR.execute(() -> {
			int code = -1;
			BaseJsonEntity entity = null;
			Throwable reason;
			String message;
			try {
				String text = request(url, form);
				JSONObject json = JSON.parseObject(text);
				if (json == null || !json.containsKey("code")) {
					throw new IllegalStateException("not an envelope: " + text);
				}
				Object obj = json.get("obj");
				// obj becomes "" when absent, stays as-is when already a string, and otherwise
				// becomes its JSON text; for example, {"a":1} arrives as the text {"a":1}.
				String objText = obj == null ? "" : obj instanceof String ? (String) obj : JSON.toJSONString(obj);
				code = json.getIntValue("code");
				message = json.getString("message");
				entity = new BaseJsonEntity(code, message, objText);
				// For a parsed envelope, the server's message serves as failure reason and text;
				// both are used only when code is not 200.
				reason = new Exception(message);
			} catch (IOException e) {
				reason = e;
				message = "网络连接失败，请检查网络";
			} catch (RuntimeException e) {
				reason = e;
				message = "服务器返回数据错误";
			}
			final int resultCode = code;
			final BaseJsonEntity result = entity;
			final Throwable failReason = reason;
			final String failMessage = message;
			new Handler(Looper.getMainLooper()).post(() -> {
				// code stays -1 whenever parsing failed, so those cases always take the fail
				// branch.
				if (resultCode == CODE_SUCCESS) {
					handler.onResponeseSucess(resultCode, result);
				} else {
					handler.onResponeseFail(failReason, failMessage);
				}
				handler.onResponesefinish();
			});
		});
	}

	private static String request(String url, String form) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = conn.getOutputStream()) {
				// US-ASCII suffices because the output of toForm is fully URL-encoded.
				out.write(form.getBytes(StandardCharsets.US_ASCII));
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IllegalStateException("HTTP " + conn.getResponseCode());
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				byte[] buf = new byte[8192];
				// Reads until read returns -1; with a non-empty buffer, read never returns 0 here.
				for (int n; (n = in.read(buf)) > 0;) {
					body.write(buf, 0, n);
				}
			}
			return new String(body.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			conn.disconnect();
		}
	}
}
