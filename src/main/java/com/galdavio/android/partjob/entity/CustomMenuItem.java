package com.galdavio.android.partjob.entity;

/**
 * One menu row: a resource id, its text and an int view type. Unlike the entities around it, it
 * neither extends BaseData nor implements Serializable.
 */
public class CustomMenuItem {
    private int res;
    private String text;
    private int viewType;

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
