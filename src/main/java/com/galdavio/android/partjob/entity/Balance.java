/*
 * One wallet entry: a name, an item type string, a double amount, a long creation time and the
 * exccedFee double. It is Serializable, so it can go into a Bundle. Fields the reply leaves out
 * stay null for strings and 0 for numbers.
 */
package com.galdavio.android.partjob.entity;

import java.io.Serializable;

public class Balance implements Serializable {
    private String name;
    private String itemtype;
    private double amount;
    private long createDate;
    private double exccedFee;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getItemtype() {
        return itemtype;
    }

    public void setItemtype(String itemtype) {
        this.itemtype = itemtype;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public double getExccedFee() {
        return exccedFee;
    }

    public void setExccedFee(double exccedFee) {
        this.exccedFee = exccedFee;
    }
}
