/*
 * Adapts the child Area entries under one parent area for a pull-to-refresh list. The parent id is
 * fixed at construction and passed to every CityListTask, which a pull down sends through
 * MsgService. The task returns a ListArea through taskCallBack, and that list replaces the rows. A
 * pull up does nothing.
 */
package com.galdavio.android.partjob.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.entity.Area;
import com.galdavio.android.partjob.entity.ListArea;
import com.galdavio.android.partjob.ui.task.CityListTask;
import com.velvivio.core.CoreApplication;
import com.velvivio.core.adapter.BaseListAdapter;
import com.velvivio.core.message.MessageItem;
import com.velvivio.core.message.MsgService;
import com.velvivio.core.message.TaskCallBack;
import com.velvivio.core.view.pulltorefresh.PullToRefreshBase;
import com.velvivio.core.view.pulltorefresh.PullToRefreshListView;

public class ChildAreaAdapter extends BaseListAdapter<Area> implements TaskCallBack,
        PullToRefreshBase.OnPullRefreshListener {

    /**
     * Set in the constructor from the application context rather than at its declaration.
     */
    private LayoutInflater inflater;
    private PullToRefreshListView listView;
    /**
     * Fixed for the adapter's lifetime; showing a different parent's children needs a new adapter.
     */
    private long parentId;

    @Override
    public void taskCallBack(Object o) {
        // Casts without a check, so the task must hand back a ListArea; any other type throws a
        // ClassCastException.
        updateAreas((ListArea) o);
    }

    public ChildAreaAdapter(long parentId, PullToRefreshListView listView) {
        this.parentId = parentId;
        this.listView = listView;
        inflater = LayoutInflater.from(CoreApplication.getAppContext());
    }

    @Override
    public View getView(int position, View childView, ViewGroup viewGroup) {
        if (childView == null) {
            // Recycled views are reused as they are; the cast below requires the root of
            // simple_item to be a TextView.
            childView = inflater.inflate(R.layout.simple_item, null);
        }
        TextView itemView = (TextView) childView;
        itemView.setText(getItem(position).getName());
        return itemView;
    }

    @Override
    public void onPullUpToRefresh() {
    }

    @Override
    public void onPullDownToRefresh() {
        listView.setHeaderRefreshing();
        MessageItem messageItem = new MessageItem();
        // Each pull down creates a new task for the same parent id, passing this adapter as
        // callback along with the list view.
        CityListTask task = new CityListTask(this, parentId, listView);
        MsgService.sendMessage(messageItem, task);
    }

    public void updateAreas(ListArea listArea) {
        // Clearing before adding replaces the rows instead of appending, so each refresh shows
        // only the latest result.
        this.clear();
        this.addItems(listArea.getData());
        this.notifyDataSetChanged();
    }
}
