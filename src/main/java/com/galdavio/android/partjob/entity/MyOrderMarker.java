/*
 * Holds three order counts, undone, done and canceled, as response data. Each is a primitive int
 * starting at 0, so an absent count reads as zero rather than null.
 */
package com.galdavio.android.partjob.entity;

import com.galdavio.android.partjob.net.response.data.BaseData;

/**
 * 获取用户最新订单的统计状态
 */
public class MyOrderMarker extends BaseData{
    private int unDone;
    private int done;
    private int canceled;

    public int getUnDone() {
        return unDone;
    }

    public void setUnDone(int unDone) {
        this.unDone = unDone;
    }

    public int getDone() {
        return done;
    }

    public void setDone(int done) {
        this.done = done;
    }

    public int getCanceled() {
        return canceled;
    }

    public void setCanceled(int canceled) {
        this.canceled = canceled;
    }
}
