/*
 * Adapts a list of Area items for a pull-to-refresh list. A pull down starts a ProvinceTask
 * through MsgService, passing this adapter as its callback. The ListArea result comes back through
 * taskCallBack and replaces the current rows. A pull up does nothing.
 */
package com.galdavio.android.partjob.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.entity.Area;
import com.galdavio.android.partjob.entity.ListArea;
import com.galdavio.android.partjob.ui.task.ProvinceTask;
import com.velvivio.core.CoreApplication;
import com.velvivio.core.adapter.BaseListAdapter;
import com.velvivio.core.message.MessageItem;
import com.velvivio.core.message.MsgService;
import com.velvivio.core.message.TaskCallBack;
import com.velvivio.core.view.pulltorefresh.PullToRefreshBase;
import com.velvivio.core.view.pulltorefresh.PullToRefreshListView;

public class AreaAdapter extends BaseListAdapter<Area> implements TaskCallBack,
        PullToRefreshBase.OnPullRefreshListener {

    /**
     * Created when the field is initialized, from the application context rather than an activity
     * context.
     */
    private LayoutInflater inflater = LayoutInflater.from(CoreApplication.getAppContext());

    private PullToRefreshListView listView;

    @Override
    public void taskCallBack(Object o) {
        // Casts without a check, so the task must hand back a ListArea; any other type throws a
        // ClassCastException.
        updateAreas((ListArea) o);
    }

    public AreaAdapter(PullToRefreshListView listView) {
        this.listView = listView;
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
        // The header spinner is started before the task is queued; the list view is also passed to
        // the task.
        listView.setHeaderRefreshing();
        MessageItem messageItem = new MessageItem();

        ProvinceTask task = new ProvinceTask(this, listView);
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
