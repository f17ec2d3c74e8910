package com.solvetix.Utils;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.Toast;

/** Back key handling: a first press warns with a toast, a second one within two seconds leaves. */
public class MoblieEvent {

	private static long lastPress;

	public static boolean keyCodeBack(int keyCode, KeyEvent event, Activity activity, String message) {
		long now = System.currentTimeMillis();
		if (lastPress != 0 && now - lastPress <= 2000) {
			lastPress = 0;
			activity.finish();
		} else {
			lastPress = now;
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		}
		return true;
	}
}
