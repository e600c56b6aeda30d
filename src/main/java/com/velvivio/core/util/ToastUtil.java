package com.velvivio.core.util;

import android.widget.Toast;

import com.velvivio.core.CoreApplication;
import com.velvivio.core.manager.Logger;

public class ToastUtil {
	
	private static long lastToastTime;
	private final static Object TAG = "ToastUtil";
	// Shows at most one toast per 2 seconds, and none while ActivityHelper reports the app in the background.
	public static void showToast(String tip)
	{
		if(System.currentTimeMillis() - lastToastTime > 2000)
		{
		    // Whether the app counts as in the background is decided by ActivityHelper.
		    if (!ActivityHelper.isAppInBackground(CoreApplication.getAppContext())) {
		    	try
		    	{
		    		Toast.makeText(CoreApplication.getAppContext(), tip, Toast.LENGTH_SHORT).show();
		    	}
		    	catch(Exception e)
		    	{
		    		Logger.errorObject(TAG, "error:" +e.getMessage());
		    	}
		    }
		}
		
		// This runs on every call, so calls less than 2 seconds apart keep suppressing toasts,
		// even when none was shown.
		lastToastTime = System.currentTimeMillis();
	}
}
