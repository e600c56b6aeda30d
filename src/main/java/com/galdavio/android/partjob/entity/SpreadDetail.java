/*
 * One spread record: a long creation time, a username and an amount. It is Serializable, so a list
 * of them can go into a Bundle.
 */
package com.galdavio.android.partjob.entity;

import java.io.Serializable;

public class SpreadDetail implements Serializable {
    private long createDate;
    private String username;
    /**
     * An int, unlike the double amounts elsewhere, so it holds only whole numbers.
     */
    private int amount;

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
