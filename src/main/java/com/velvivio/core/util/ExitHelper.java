/*
 * Implements a double-back-press exit through one shared instance. The first press sets a flag and
 * schedules a Timer task that clears it after 3000 ms. A press while the flag is still set
 * finishes the given activity and ends the process.
 */
package com.velvivio.core.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.velvivio.core.R;

import java.util.Timer;
import java.util.TimerTask;

public class ExitHelper {
	private static ExitHelper instance = new ExitHelper();
	private boolean backPressed;
	private ExitResetTask resetTask;
	private Timer timer = new Timer(); 
	private Context context;
	
	public static ExitHelper getInstance() {
		return instance;
	}
	
	// First press shows a hint; a second press within 3 seconds finishes the activity and exits the process.
	public void onBackPressed(Context context) {
		this.context = context;
		if (!backPressed) {
			backPressed = true;
			Toast.makeText(context, context.getString(R.string.exit_toast), Toast.LENGTH_SHORT).show();
			
			if (resetTask != null) {
				resetTask.cancel();
			}
			
			resetTask = new ExitResetTask();
			timer.schedule(resetTask, 3000);
		} else {
			execute();
		}
	}
	
	/**
	 * The context stored by the latest press must be an Activity, or the cast below throws.
	 */
	private void execute() {
		((Activity) context).finish();  
        System.exit(0); 
	}
	
	
	class ExitResetTask extends TimerTask {

		@Override
		public void run() {
			backPressed = false;
		}
	}
}
