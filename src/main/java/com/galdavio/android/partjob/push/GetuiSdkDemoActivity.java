/*
 * An Activity whose onCreate only calls the base implementation and sets no layout; it also holds
 * a debug flag and three push SDK credential fields, all fixed where they are declared.
 */
package com.galdavio.android.partjob.push;

import android.app.Activity;
import android.os.Bundle;

public class GetuiSdkDemoActivity extends Activity {

	private boolean debugMode = true;
	private String appKey = "YOUR_GETUI_APP_KEY";
	private String appSecret = "YOUR_GETUI_APP_SECRET";
	private String appid = "YOUR_GETUI_APP_ID";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	

}
