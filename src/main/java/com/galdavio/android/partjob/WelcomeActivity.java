/*
 * Shows the welcome layout, then waits about two seconds on a background thread before choosing
 * the next screen from the cached login state. A logged-in user goes to HomeActivity and anyone
 * else goes to LoginActivity, after which this activity finishes.
 */
package com.galdavio.android.partjob;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.entity.Login;
import com.galdavio.android.partjob.ui.activity.LoginActivity;

import java.text.SimpleDateFormat;

/**
 * ClassName: WelcomeActivity
 * Description: 应用启动界面
 */
public class WelcomeActivity extends BaseActivity {
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);

		// The delay runs off the main thread so the welcome layout stays on screen and the UI does
		// not block during the sleep.
		new Thread() {
			public void run() {
				try {
					sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				Login login = CacheManager.getInstance().getLogin();
                // If the activity is already finishing, for example because the user left during
                // the delay, no next screen opens, but finish() still runs below.
                if (!isFinishing()) {
                    if (login.isLogin()) {
						HomeActivity.start(WelcomeActivity.this);
                    } else {
                        LoginActivity.start(WelcomeActivity.this);
					}
                }

				finish();
			}
		}.start();
	}

	/**
	 * Opens this activity from any context.
	 */
	public static void start(Context context) {
		context.startActivity(new Intent(context, WelcomeActivity.class));
	}
}
