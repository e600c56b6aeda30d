/*
 * Carries a BranchBank list as response data. The list starts empty, so getData returns non-null
 * unless setData was given null.
 */
package com.galdavio.android.partjob.entity;

import com.galdavio.android.partjob.net.response.data.BaseData;

import java.util.ArrayList;
import java.util.List;

public class BankListEntity extends BaseData {
    private List<BranchBank> data = new ArrayList<>();

    public List<BranchBank> getData() {
        return data;
    }

    public void setData(List<BranchBank> data) {
        this.data = data;
    }
}
