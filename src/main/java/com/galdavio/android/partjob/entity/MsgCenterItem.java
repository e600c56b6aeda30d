/*
 * One message-center entry: a long id, two title strings, a notify type, a url, a send time, a
 * system time, a uid and an int primaryId. It is Serializable, so an entry can be handed to
 * another screen in an Intent.
 */
package com.galdavio.android.partjob.entity;

import java.io.Serializable;

public class MsgCenterItem implements Serializable {
    private long id;
    /**
     * The two titles are separate strings, and either one can be null.
     */
    private String title1;
    private String title2;
    private String notifyType;
    private String url;
    /**
     * Both times are plain longs with no unit stated here; they read 0 when missing.
     */
    private long sendTime;
    private long sysTime;
    private String uid;
    /**
     * An int key kept next to the long id and the string uid; the three are separate fields, and
     * none of them is derived from another.
     */
    private int primaryId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle1() {
        return title1;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public String getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getSysTime() {
        return sysTime;
    }

    public void setSysTime(long sysTime) {
        this.sysTime = sysTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getPrimaryId() {
        return primaryId;
    }

    public void setPrimaryId(int primaryId) {
        this.primaryId = primaryId;
    }
}
