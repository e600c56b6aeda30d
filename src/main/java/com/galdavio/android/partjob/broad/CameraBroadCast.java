/*
 * Receives broadcasts and checks whether the intent's action equals one camera action string; the
 * matching branch holds no statements.
 */
package com.galdavio.android.partjob.broad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 基于相机的广播
 * 
 */
public class CameraBroadCast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The literal is on the left of equals, so an intent with a null action simply fails the
		// check.
		if ("com.velvivio.core.camera".equals(intent.getAction())) {
		}
	}

}
