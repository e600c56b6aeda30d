/*
 * Returns the default display's width in pixels as a float, read through the application context's
 * WindowManager.
 */
package com.velvivio.core.util;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.velvivio.core.CoreApplication;

public class ScreenUtil {

    @SuppressWarnings("deprecation")
	public static float getScreenWidth() {  
        WindowManager wm = (WindowManager) CoreApplication.getAppContext()
                .getSystemService(Context.WINDOW_SERVICE);  
        Display display = wm.getDefaultDisplay();  
        float displayWidth = display.getWidth();  
        return displayWidth;  
    } 
}
