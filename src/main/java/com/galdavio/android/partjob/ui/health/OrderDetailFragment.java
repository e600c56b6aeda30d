/*
 * Lists the service entries of the order passed under "data" in a pull-to-refresh list. A
 * ServiceOrderListTask owns the loading: it gets the list, its adapter, the empty-state text view
 * and the order. It is triggered once here and then registered as the refresh listener, so later
 * pulls go through the same task and adapter.
 */
package com.galdavio.android.partjob.ui.health;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.entity.Order;
import com.galdavio.android.partjob.ui.order.ServiceDetailAdapter;
import com.galdavio.android.partjob.ui.base.BaseLoadingFragment;
import com.galdavio.android.partjob.ui.order.ServiceOrderListTask;
import com.velvivio.core.view.pulltorefresh.PullToRefreshListView;

public class OrderDetailFragment extends BaseLoadingFragment implements AdapterView.OnItemClickListener {

    private PullToRefreshListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pull_to_refresh_navigate, null);
        initToolbarWithBack(view);
        Order order = (Order) getActivity().getIntent().getSerializableExtra("data");
        toolbar.setTitle(getString(R.string.service_detail));
        listView = (PullToRefreshListView) view.findViewById(R.id.pulltorefreshlistview);
        ServiceDetailAdapter adapter = new ServiceDetailAdapter(getActivity());
        listView.setAdapter(adapter);
        // The no-data text view is handed to the task, which can then switch the empty state when
        // a load returns nothing.
        TextView noDataTextView = (TextView) findView(view, R.id.no_data_textview);
        ServiceOrderListTask serviceOrderListTask = new ServiceOrderListTask(listView, adapter, noDataTextView, order);
        // Called before the listener is registered, so the first load runs as soon as the view is
        // created, without a pull gesture.
        serviceOrderListTask.onPullDownToRefresh();
        listView.setOnRefreshListener(serviceOrderListTask);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
