package com.galdavio.android.partjob.entity;

/**
 * A pushed message: an int jump type, a title and a short brief. jumpType reads 0 when the payload
 * leaves it out.
 */
public class GeTuiMsg {
    private int jumpType;
    private String title;
    private String brief;

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }
}
