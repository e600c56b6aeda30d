/*
 * Holds a list of MsgCenterItem entries together with a long sysdate as response data. The content
 * field is null and sysdate is 0 until their setters run.
 */
package com.galdavio.android.partjob.entity;

import com.galdavio.android.partjob.net.response.data.BaseData;

import java.util.List;

public class MsgCenterList extends BaseData {

    private long sysdate;
    private List<MsgCenterItem> content;

    public List<MsgCenterItem> getContent() {
        return content;
    }

    public void setContent(List<MsgCenterItem> content) {
        this.content = content;
    }

    public long getSysdate() {
        return sysdate;
    }

    public void setSysdate(long sysdate) {
        this.sysdate = sysdate;
    }


}
