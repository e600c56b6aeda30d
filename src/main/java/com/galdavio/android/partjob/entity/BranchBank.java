/*
 * Ids and names for a bank, branch or card, received as a BaseData payload.
 */
package com.galdavio.android.partjob.entity;

import com.galdavio.android.partjob.net.response.data.BaseData;

/**
 * A bank, a branch, or the bound card, by which fields are set.
 */
public class BranchBank extends BaseData {
    private long id;
    private String name;
    /**
     * bankId is a String, while the other ids in this class are long.
     */
    private String bankId;
    private String bankName;
    /**
     * Kept as a String, so the card number's digits, including any leading zeros, are held exactly
     * as sent.
     */
    private String bankCardNo;
    /**
     * Long ids read 0 when the reply leaves them out, so 0 cannot be told apart from a missing id.
     */
    private long bankCardId;
    private long subbranchId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public long getBankCardId() {
        return bankCardId;
    }

    public void setBankCardId(long bankCardId) {
        this.bankCardId = bankCardId;
    }

    public long getSubbranchId() {
        return subbranchId;
    }

    public void setSubbranchId(long subbranchId) {
        this.subbranchId = subbranchId;
    }
}
