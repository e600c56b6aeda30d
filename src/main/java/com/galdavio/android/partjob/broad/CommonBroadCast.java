/*
 * Receives app-wide broadcasts carrying an integer code in "common_broadcast_para" and acts on
 * them unless LoginActivity is the top activity. Codes 1001 and 1002 mark the cached login as
 * logged out, clear CacheManager and open HomeActivity. Code 1003 sends an empty message to every
 * background task handler stored in CacheManager.
 */
package com.galdavio.android.partjob.broad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galdavio.android.partjob.HomeActivity;
import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.entity.Login;
import com.galdavio.android.partjob.ui.activity.LoginActivity;
import com.velvivio.core.CoreApplication;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.message.AsyncHandler;
import com.velvivio.core.message.MessageItem;
import com.velvivio.core.message.MsgService;
import com.velvivio.core.util.ActivityUtils;

/**
 * 通用广播
 * 
 */
public class CommonBroadCast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Locks on this receiver instance, so overlapping calls on the same instance handle their
        // codes one at a time.
        synchronized (this) {
            // A missing extra yields -1, which matches no case and does nothing.
            int para = intent.getIntExtra("common_broadcast_para", -1);
            Login login = CacheManager.getInstance().getLogin();
            // 登录页面：不执行任何操作
            if (!LoginActivity.class.getName().equals(
                    ActivityUtils.getTopActivityClassName(CoreApplication.getAppContext()))) {
                switch (para) {
                    // For 1001, the logged-out state is written back to the cache before clear()
                    // runs, and HomeActivity opens only after both.
                    case 1001: {
                        login.setLogin(false);
                        Logger.debugObject(this, "##########LOGIN_OUT#############" + login.isLogin());
                        CacheManager.getInstance().setLogin(login);
                        CacheManager.getInstance().clear();
                        HomeActivity.start(context);
                        break;
                    }
                    // 1002 runs the same steps as 1001; only its log message differs, and it is
                    // written after clearing.
                    case 1002: {
                        login.setLogin(false);
                        CacheManager.getInstance().setLogin(login);
                        CacheManager.getInstance().clear();
                        Logger.debugObject(this, "##########FORCE_UPDATE#############" + login.isLogin());
                        HomeActivity.start(context);
                        break;
                    }
                    // 处理后台任务
                    case 1003:
                        // One empty MessageItem goes to each handler in turn. Any exception ends
                        // the loop, so later handlers get nothing, and only a log line records it.
                        try {
                            for (AsyncHandler handler : CacheManager.getInstance().getBackgroundTasks().values()) {
                                MsgService.sendMessage(new MessageItem(), handler);
                                Logger.debugObject(this, "background task.");
                            }
                        } catch (Exception e) {
                            Logger.errorObject(this, "background tasks error.");
                        }
                        break;
                    default:
                        break;
                }
            }
        }

    }
}
