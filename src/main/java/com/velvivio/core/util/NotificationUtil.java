/*
 * Posts and cancels status-bar notifications through a NotificationManager held in static fields.
 * Both public methods call init first, which fills in the application context and the manager on
 * first use. The same id posts, replaces and cancels a notification.
 */
package com.velvivio.core.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velvivio.core.CoreApplication;
import com.velvivio.core.manager.Logger;

public class NotificationUtil {
	
	private static Context context;
	private static NotificationManager notificationManager;
	
	private static void init() {
		if (context == null || notificationManager == null) {
			context = CoreApplication.getAppContext();
			notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
	}
	
	public static void showNotification(int id, int smallIconResId, int largeIconResId, String contentTitle, String contentText, Intent contentIntent) {
		init();
		try
		{
			// The notification's id is the request code and the extras are updated, so each
			// notification opens with its own intent. FLAG_ONE_SHOT: it can be sent only once.
			PendingIntent pi = PendingIntent.getActivity(context, id, contentIntent,PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
			// The large icon resource is decoded into a new Bitmap on every call.
			Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), largeIconResId); 
			Notification.Builder builder = new Notification.Builder(context)
							.setAutoCancel(true)
							.setContentTitle(contentTitle)
							.setContentText(contentText)
							.setContentIntent(pi)
							.setLargeIcon(largeIcon)
							.setSmallIcon(smallIconResId)
							.setWhen(System.currentTimeMillis())
							.setOngoing(false);
			
			// Posting with an id that is already shown replaces that notification, and
			// cancelNotification(id) removes it.
			notificationManager.notify(id, builder.getNotification());
		}
		catch(Exception e)
		{
			// Any exception while building or posting is logged without its message, and no
			// notification appears.
			Logger.errorObject("NotificationTip", "error:");
		}
	}
	
	public static void cancelNotification(int id) {
		init();
		try {
			notificationManager.cancel(id);
		} 
		catch (Exception e) {
			
		}
	}
	
}
