// Replaces the notification library's EveryWhereNotificationManager: clears the app's notifications.
package com.android.notification;

import android.app.NotificationManager;
import android.content.Context;

public class EveryWhereNotificationManager {
	private static EveryWhereNotificationManager instance;
	private final NotificationManager manager;

	private EveryWhereNotificationManager(Context context) {
		manager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static synchronized EveryWhereNotificationManager getInstance(Context context) {
		if (instance == null) {
			instance = new EveryWhereNotificationManager(context);
		}
		return instance;
	}

	public void dismissAll() {
		manager.cancelAll();
	}
}
