/*
 * Holds the intent action strings used to broadcast a validation update and a message-center
 * update.
 */
package com.galdavio.android.partjob.broad;

public class BroadcastActions {

    // 验证更新广播
    public static String validateUpdateAction = "com.galdavio.android.partjob.ACTION_VALIDATE_UPDATE";

    // 消息中心 -> 更新广播
    public static String msgCenterUpdateAction = "com.galdavio.android.partjob.ACTION_MSG_CENTER_UPDATE";
}
