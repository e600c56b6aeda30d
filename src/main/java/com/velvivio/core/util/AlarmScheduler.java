/*
 * Schedules one repeating broadcast alarm and later cancels it using the PendingIntent and
 * AlarmManager kept in fields, so cancelAlarm must be called on the same instance after
 * scheduleRepeating.
 */
package com.velvivio.core.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class AlarmScheduler {

	private PendingIntent pendingIntent;
	private AlarmManager alarmManager;

	public void scheduleRepeating(Context context, Intent intent, long times) {
		pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// The first alarm fires now and then repeats every `times` milliseconds, waking the
		// device.
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime(), times, pendingIntent);
	}

	public void cancelAlarm() {
		try {
			alarmManager.cancel(pendingIntent);
		} catch (Exception e) {
		}
	}
}
