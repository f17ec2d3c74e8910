/*
 * Builds a form-encoded body from Constant's five tracking fields on the calling thread, posts it
 * to SERVER/track on a new thread, and stores the trimmed response body as the status that
 * getStatus returns.
 */
package com.solvetix.Utils;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/** Posts Constant's tracking values to the tracking server and keeps the status it answers. */
public class PostUtil {

	/**
	 * volatile so a status written by the posting thread is seen by any thread that reads it
	 * afterwards.
	 */
	private static volatile String status;

	/** The status that the server answered to the last post; null before any answer. */
	public static String getStatus() {
		return status;
	}

	public static void postRequst(Context context) {
		// The fields are read now, before the thread starts, so later changes to Constant do not
		// alter this post; a null field goes out as an empty value.
		final String body = "type_flag=" + encode(Constant.type_flag) + "&page_id=" + encode(Constant.PAGE_ID)
				+ "&come_from=" + encode(Constant.COME_FROM) + "&channel=" + encode(Constant.channel)
				+ "&status=" + encode(Constant.status);
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(Constant.SERVER + "/track").openConnection();
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = conn.getOutputStream();
					out.write(body.getBytes("UTF-8"));
					out.close();
					Scanner in = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
					// The \A delimiter makes the whole body a single token; an empty body stores
					// an empty string, while an IOException leaves the earlier status as it was.
					status = in.hasNext() ? in.next().trim() : "";
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
