package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

/**
 * Stand-in for the Getui push SDK (no push service can be reached here). initialize() makes a
 * client id and delivers it, as the SDK does, to the app's receiver as a broadcast with action
 * 10002, then reports the service online (action 10007); deliver() hands it a payload (action
 * 10001) the way a pushed message arrives.
 */
public class PushManager {
    public static final String ACTION = "com.igexin.sdk.action.YOUR_GETUI_APP_ID";
    private static final PushManager instance = new PushManager();
    private String clientId;
    private boolean turnedOn;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        turnedOn = true;
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        Bundle extras = new Bundle();
        extras.putInt("action", 10002);
        extras.putString("clientid", clientId);
        send(context, extras);
        Bundle online = new Bundle();
        online.putInt("action", 10007);
        send(context, online);
    }

    /**
     * A pushed message: the receiver gets its payload with a task and message id.
     */
    public void deliver(Context context, String payload) {
        Bundle extras = new Bundle();
        extras.putInt("action", 10001);
        extras.putByteArray("payload", payload.getBytes());
        extras.putString("taskid", UUID.randomUUID().toString());
        extras.putString("messageid", UUID.randomUUID().toString());
        send(context, extras);
    }

    private void send(Context context, Bundle extras) {
        Intent intent = new Intent(ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtras(extras);
        context.sendBroadcast(intent);
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return taskId != null && messageId != null;
    }

    public boolean isPushTurnedOn(Context context) {
        return turnedOn;
    }

    public String getClientid(Context context) {
        return clientId;
    }
}
