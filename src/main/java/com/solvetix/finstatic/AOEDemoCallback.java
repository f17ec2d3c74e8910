/*
 * Receives pushed messages through the AoiCallback interface and posts each one as a notification
 * titled with the app name and carrying the message as its text.
 */
package com.solvetix.finstatic;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.cmcc.aoe.push.aoeSDK.AoiCallback;
import com.solvetix.TQZX02.Aef99b6d.R;

/** Shows each pushed message to the user as a notification. */
public class AOEDemoCallback implements AoiCallback {

	private Context context;
	private int count;

	public AOEDemoCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onNotifyData(String message) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// From API 26 a notification needs a channel; creating the push channel again on each
		// message does not reset one that already exists.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel("push", "推送", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, "push");
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.icon_sec144).setContentTitle(context.getString(R.string.app_name))
				.setContentText(message).setAutoCancel(true);
		// Pre-incrementing gives ids 1, 2, 3 and so on, so each message gets its own notification
		// instead of replacing the previous one; auto-cancel removes it when tapped.
		manager.notify(++count, builder.build());
	}
}
