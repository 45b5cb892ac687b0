/*
 * Posts and cancels notifications under one fixed id, so the tag alone tells them apart: a second
 * showNotification with the same tag replaces the first, and cancelNotification removes it. Sound
 * and vibration are added only if more than 3000 ms have passed since the last noisy one;
 * lastNotifyTime is static state guarded by the synchronized showNotification.
 */
package com.obtazo.library.image;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.obtazo.library.base.BaseApplication;

public final class NotificationHelper {

	private static long lastNotifyTime;

	@SuppressLint("NewApi")
	public synchronized static void showNotification(int resId, String tag,
			String title, String content, Intent intent) {
		Notification.Builder builder = new Notification.Builder(
				BaseApplication.getInstance());
		builder.setSmallIcon(resId);
		builder.setTicker(content);
		builder.setWhen(System.currentTimeMillis());
		builder.setAutoCancel(true);
		builder.setLights(0xFF00FF00, 1000, 1000);
		long current = System.currentTimeMillis();
		// Example: calls at 0, 1000 and 4100 ms make the first and third noisy and the second
		// silent, since a silent call does not reset lastNotifyTime.
		if (current - lastNotifyTime > 3000) {
			builder.setDefaults(Notification.DEFAULT_SOUND);
			long[] pattern = { 50, 300, 50, 300 };
			builder.setVibrate(pattern);
			lastNotifyTime = current;
		}
		Context context = BaseApplication.getInstance();
		final int id = 632452352;
		// Request code 0 with FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take
		// this intent's extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pendingIntent);
		// A null title falls back to BaseApplication.appLabel.
		if (title == null) {
			builder.setContentTitle(BaseApplication.appLabel);
		} else {
			builder.setContentTitle(title);
		}
		builder.setContentText(content);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(tag, id, builder.getNotification());
	}

	public static void cancelNotification(String tag) {
		Context context = BaseApplication.getInstance();
		final int id = 632452352;
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(tag, id);
	}
}
