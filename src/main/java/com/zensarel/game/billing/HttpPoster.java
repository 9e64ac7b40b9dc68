/*
 * post makes a Handler on the main looper and starts a new thread for each call to run send. The
 * handler then delivers the result, so onResponse runs on the main thread. send does the blocking
 * POST and turns every outcome, exceptions included, into a string.
 */
package com.zensarel.game.billing;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a form-encoded body on a worker thread and hands the reply body to the callback on the
 * main thread. A request that fails hands on an empty body.
 */
class HttpPoster {

	interface ResponseCallback {
		void onResponse(String body);
	}

	static void post(final String url, final String formBody, final ResponseCallback callback) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String body = send(url, formBody);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onResponse(body);
					}
				});
			}
		}).start();
	}

	private static String send(String url, String formBody) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(formBody.getBytes("UTF-8"));
			out.close();

			// A status of 400 or above reads the error stream, so a server's error body still
			// reaches the callback. getErrorStream can return null, which becomes an empty body.
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream()
					: connection.getErrorStream();
			if (in == null) {
				return "";
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// The bytes are collected raw and decoded as UTF-8 once at the end, so a multi-byte
			// character split across two reads stays whole.
			while ((n = in.read(buffer)) > 0) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			return "";
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
