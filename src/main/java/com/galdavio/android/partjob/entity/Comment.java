/*
 * One review entry: a long creation time, the reviewer's phone, a product name, a score and free
 * text. It is Serializable, so a list of them can go into a Bundle.
 */
package com.galdavio.android.partjob.entity;

import java.io.Serializable;

public class Comment implements Serializable {
    private long createDate;
    private String phone;
    private String productName;
    /**
     * The score is held as a String, so any numeric use must parse it and handle null or
     * non-numeric text.
     */
    private String score;
    private String content;

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
