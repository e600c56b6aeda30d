/*
 * Shared checks on ChildResponse results: most retCode checks count only when requestState is
 * 3000, and they decide success, a grabbed order or a forced logout. validate shows toasts and may
 * call logout, which marks the cached Login as logged out, calls clear() on the cache and
 * relaunches HomeActivity. requestSecretKey posts through NetClient and stores the returned key in
 * the cached Login.
 */
package com.galdavio.android.partjob.net;

import com.galdavio.android.partjob.HomeActivity;
import com.galdavio.android.partjob.util.TaskRunner;
import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.entity.Login;
import com.galdavio.android.partjob.entity.SecretKey;
import com.galdavio.android.partjob.net.request.account.SecretKeyRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.ui.task.SecretKeyTask;
import com.velvivio.core.CoreApplication;
import com.velvivio.core.util.ToastUtil;

import org.apache.commons.lang.StringUtils;

public class ClientResponseValidate {

    public static final String TAG = "ClientResponseValidate";


    /**
     * 全局验证
     *
     * @param response 响应
     */
    public static void validate(ChildResponse response) {
        // 验证请求结果
        if (response.getRequestState() != 3000) {
            // Any other requestState shows only the native message and skips every retCode check.
            ToastUtil.showToast(response.getNativeMsg());
        } else {
            // 验证响应体的码
            try {
                // parseInt runs before the logout check, so a null or non-numeric retCode throws,
                // the empty catch swallows it, and no logout happens.
                switch (Integer.parseInt(response.getRetCode())) {
                    default:
                        break;
                }
                if ("00000009".equals(response.getRetCode()) || "00000011".equals(response.getRetCode())
                        || "10001001".equals(response.getRetCode()) || "10090002".equals(response.getRetCode())) {// 验证是否要重新登录
                    logout();
                }
            } catch (Exception ex) {
            }
            // Once requestState is 3000, any non-empty retMsg is shown, whether or not logout ran.
            if (!StringUtils.isEmpty(response.getRetMsg())) {
                ToastUtil.showToast(response.getRetMsg());
            }

        }
    }

    /**
     * 验证是否成功
     *
     * @param response
     * @return
     */
    public static boolean isSuccess(ChildResponse response) {
        // Calling equals on the constant makes a null retCode give false rather than throw.
        return ResponseCode.SUCCESS.equals(response.getRetCode()) && response.getRequestState() == 3000;
    }

    /**
     * 单是否被抢
     *
     * @param response
     * @return
     */
    public static boolean grabbed(ChildResponse response) {
        return "10050001".equals(response.getRetCode()) && response.getRequestState() == 3000;
    }

    /**
     * 是否退出登录
     *
     * @param response 是否需要重新登录
     */
    public static boolean invalidate(ChildResponse response) {
        // requestState is not consulted here, unlike isSuccess and grabbed.
        return "00000011".equals(response.getRetCode());
    }

    /**
     * 请求秘钥并保存到登录信息中
     *
     * @return 请求过程未抛出异常时为 true
     */
    public static boolean requestSecretKey() {
        SecretKeyRequest request = new SecretKeyRequest();
        boolean done = false;
        try {
            ChildResponse response = new NetClient().doPost(request);
            if (isSuccess(response)) {
                // The key gets the time in whole seconds before it is stored, e.g. 12345678 ms
                // becomes 12345.
                Login login = CacheManager.getInstance().getLogin();
                ((SecretKey) response.getData()).setLastTime(System.currentTimeMillis() / 1000L);
                login.setSecretKey((SecretKey) response.getData());
                CacheManager.getInstance().setLogin(login);
                // Reached only after the login is written back; an earlier exception, such as a
                // failed cast of the data, skips this removal and returns false.
                TaskRunner.removeBackgroundTask(SecretKeyTask.class.getName());
            }
            done = true;
        } catch (Exception e) {
        }
        return done;
    }

    public static void logout() {
        // When the cached login isn't marked as logged in, nothing runs, including the relaunch.
        if (CacheManager.getInstance().getLogin().isLogin()) {
            Login login = CacheManager.getInstance().getLogin();
            login.setLogin(false);
            CacheManager.getInstance().setLogin(login);
            CacheManager.getInstance().clear();
            HomeActivity.launch(CoreApplication.getAppContext());
        }

    }
}
