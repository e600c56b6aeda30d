/*
 * A BaseData payload that wraps a list of Area entries under data, which is null when absent.
 */
package com.galdavio.android.partjob.entity;

import com.galdavio.android.partjob.net.response.data.BaseData;
import java.util.List;

public class ListArea extends BaseData {
    private List<Area> data;

    public List<Area> getData() {
        return data;
    }

    public void setData(List<Area> data) {
        this.data = data;
    }
}
