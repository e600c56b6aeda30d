package com.velvivio.core.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one list of items; subclasses only build the row views. The list is the same
 * under each of the names that callers use.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    private final List<T> items = new ArrayList<T>();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItems(List<T> list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        addItems(list);
    }

    public void setData(List<T> list) {
        items.clear();
        addItems(list);
    }

    public List<T> getItems() {
        return items;
    }

    public List<T> getItemList() {
        return items;
    }

    public List<T> getDataList() {
        return items;
    }
}
