/*
 * Holds one page of spread details as response data: an int amount, a SpreadDetail list and the
 * total page count, all with plain accessors.
 */
package com.galdavio.android.partjob.entity;

import com.galdavio.android.partjob.net.response.data.BaseData;

import java.util.List;

public class SpreadDetailEntity extends BaseData {

    /**
     * An int, so fractional values cannot be held here.
     */
    private int amount;
    private List<SpreadDetail> detail;
    private int totalPages;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public List<SpreadDetail> getDetail() {
        return detail;
    }

    public void setDetail(List<SpreadDetail> detail) {
        this.detail = detail;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }


}
