/*
 * Carries a BranchBank list as response data. The data field starts null, so callers must
 * null-check getData until setData has run.
 */
package com.galdavio.android.partjob.entity;

import com.galdavio.android.partjob.net.response.data.BaseData;

import java.util.List;

public class BranchBankList extends BaseData {
    private List<BranchBank> data;

    public List<BranchBank> getData() {
        return data;
    }

    public void setData(List<BranchBank> data) {
        this.data = data;
    }
}
