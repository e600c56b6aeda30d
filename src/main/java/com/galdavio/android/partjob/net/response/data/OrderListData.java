package com.galdavio.android.partjob.net.response.data;

import com.galdavio.android.partjob.entity.Order;
import com.galdavio.android.partjob.net.response.data.BaseData;
import java.util.List;

/**
 * A page of orders: total is the item count, content the page.
 */
public class OrderListData extends BaseData {
    private int total;
    private List<Order> content;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<Order> getContent() {
        return content;
    }

    public void setContent(List<Order> content) {
        this.content = content;
    }
}
