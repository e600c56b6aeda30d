/*
 * One page of wallet entries from the server: content holds this page's Balance items, and
 * totalPages gives the page count. Unlike OrderListData, total here is a double, and content is
 * null when the reply omits it.
 */
package com.galdavio.android.partjob.entity;

import com.galdavio.android.partjob.net.response.data.BaseData;
import java.util.List;

public class BalanceList extends BaseData {
    private List<Balance> content;
    private int totalPages;
    private double total;

    public List<Balance> getContent() {
        return content;
    }

    public void setContent(List<Balance> content) {
        this.content = content;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }
}
