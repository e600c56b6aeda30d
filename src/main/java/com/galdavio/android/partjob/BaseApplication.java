/*
 * Runs once when the application process starts. It creates the ThreadUtil singleton, sets WeChat
 * Pay credentials on PayConfig, disables SharedInstanceHolder and initializes the push SDK with
 * the application context.
 */
package com.galdavio.android.partjob;

import com.igexin.sdk.PushManager;
import com.velvivio.core.CoreApplication;
import com.velvivio.core.manager.SharedInstanceHolder;
import com.velvivio.core.manager.ThreadUtil;

import net.sourceforge.simcpux.PayConfig;

public class BaseApplication extends CoreApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Called only to create the singleton early; the returned instance is not kept.
        ThreadUtil.getInstance();
        configureWeChatPay();
        SharedInstanceHolder.getInstance().setEnabled(false);
        // 初始化推送服务
        PushManager.getInstance().initialize(CoreApplication.getAppContext());
    }

    /**
     * Writes the API key, app ID and merchant ID into the shared PayConfig singleton.
     */
    private void configureWeChatPay() {
        PayConfig.getInstance().setApiKey("YOUR_WECHAT_PAY_API_KEY");
        PayConfig.getInstance().setAppId("YOUR_WECHAT_APP_ID");
        PayConfig.getInstance().setMerchantId("YOUR_WECHAT_MCH_ID");
    }
}
