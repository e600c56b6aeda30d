package com.galdavio.android.partjob;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.ui.activity.LoginActivity;

/**
 * The main screen. Without a cached login it hands over to LoginActivity, which is how a logout
 * or a forced update (both open this screen) lands on the login page.
 */
public class HomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!CacheManager.getInstance().getLogin().isLogin()) {
            LoginActivity.start(this);
            finish();
            return;
        }
        setContentView(R.layout.home);
        addToolBar(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!CacheManager.getInstance().getLogin().isLogin()) {
            LoginActivity.start(this);
            finish();
        }
    }

    public static void start(Context context) {
        launch(context);
    }

    /**
     * Also called from receivers and the application context, so it opens a task and clears the
     * screens above Home.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
