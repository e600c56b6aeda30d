/*
 * Keeps one owned list of items and answers the BaseAdapter queries from it. Every method that
 * changes the list notifies the view.
 */
package com.velvivio.core.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one list of items; subclasses only build the row views.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    /**
     * getItems returns this live list, so changes made through it show on screen only after
     * notifyDataSetChanged.
     */
    private final List<T> items = new ArrayList<T>();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // A position outside 0 to getCount()-1 throws IndexOutOfBoundsException.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when items are inserted or removed.
        return position;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItems(List<T> list) {
        // A null list adds nothing but still notifies, so setData(null) leaves the adapter empty.
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setData(List<T> list) {
        // Clearing without a notify lets addItems send one notification for the whole replacement,
        // instead of two.
        items.clear();
        addItems(list);
    }

    public List<T> getItems() {
        return items;
    }
}
