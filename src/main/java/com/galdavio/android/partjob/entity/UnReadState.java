/*
 * Holds two independent primitive boolean flags, msgState and hasUpdate, as response data. Each
 * reads false until its setter runs.
 */
package com.galdavio.android.partjob.entity;

import com.galdavio.android.partjob.net.response.data.BaseData;

public class UnReadState  extends BaseData{
    private boolean msgState;
    private boolean hasUpdate;

    public boolean isMsgState() {
        return msgState;
    }

    public void setMsgState(boolean msgState) {
        this.msgState = msgState;
    }

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }
}
