/*
 * Backs a three-tab pager of order lists titled by status. Each page is a pull-to-refresh list
 * with its own MyOrderListAdapter and MyOrderListTask, both given the page index. The task loads
 * once on creation and again on each pull. Tasks are stored by page index in a list shared through
 * CacheManager. getItemPosition returns POSITION_NONE so that every page is rebuilt when the
 * pager's data changes.
 */
package com.galdavio.android.partjob.ui.order;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.db.CacheManager;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.view.pulltorefresh.PullToRefreshListView;
import com.velvivio.core.view.pulltorefresh.RefreshInfo;

import java.util.List;

/**
 * <b>OrderPagerAdapter.java</b>
 * <p>订单列表</p>
 */
public class OrderPagerAdapter extends PagerAdapter {

    private Context context;
    private List<MyOrderListTask> tasks;
    /**
     * The length gives the page count, and the index is the page position used throughout.
     */
    private String[] statusTitles = {"未完成","已完成","已取消"};
    private String tabType = "2";


    public OrderPagerAdapter(Context context) {
        this.context = context;
        // Shared list owned by CacheManager; this adapter writes a page's task into its index
        // slot.
        this.tasks = CacheManager.getInstance().getTasks();
    }

    @Override
    public int getCount() {
        return statusTitles.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return obj == view;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return statusTitles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The context must be an Activity, or this cast fails.
        RelativeLayout myOrderListFragmenView = (RelativeLayout)((Activity)context).getLayoutInflater().inflate(R.layout.pull_to_refresh_no_data,  container, false);

        PullToRefreshListView pullToRefreshListView = (PullToRefreshListView)myOrderListFragmenView.findViewById(R.id.pulltorefreshlistview);
        ((ListView)pullToRefreshListView.getRefreshableView()).addHeaderView(new View(context));
        ((ListView)pullToRefreshListView.getRefreshableView()).addFooterView(new View(context));
        TextView noDataTextView = (TextView)myOrderListFragmenView.findViewById(R.id.no_data_textview);
        pullToRefreshListView.setFooterViewVisible(View.VISIBLE);
        MyOrderListAdapter myOrderListAdapter = new MyOrderListAdapter(context, R.layout.my_order_item_160623, position);
        pullToRefreshListView.setOnItemClickListener(myOrderListAdapter);
        RefreshInfo refreshInfo = new RefreshInfo();
        MyOrderListTask task = new MyOrderListTask(myOrderListAdapter, position,refreshInfo, pullToRefreshListView, noDataTextView);
        // The first load starts before the refresh listener and list adapter are attached.
        task.onPullDownToRefresh();
        pullToRefreshListView.setOnRefreshListener(task);
        pullToRefreshListView.setAdapter(myOrderListAdapter);
        container.addView(myOrderListFragmenView);

        // Each page keeps its own slot, so a rebuilt page replaces its earlier task.
        while (tasks.size() <= position) {
            tasks.add(null);
        }
        tasks.set(position, task);
        Logger.infoObject(this, "instantiateItem() [position: "
                + position + "]");

        return myOrderListFragmenView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        // Only the view is removed; the page's task stays in the shared list.
        container.removeView((View)obj);
        Logger.infoObject(this, "destroyItem() [position: "
                + position + "]");
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
