/*
 * Adapts a list of BranchBank entries for a pull-to-refresh list, showing each bank's name with an
 * icon on its left. A pull down sends a BankListTask through MsgService with this adapter as its
 * callback. The task's result comes back through taskCallBack as a ChildResponse, which
 * updateBanks unwraps twice to reach the bank list, and that list replaces the rows. A pull up
 * does nothing.
 */
package com.galdavio.android.partjob.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.entity.BankListEntity;
import com.galdavio.android.partjob.entity.BranchBank;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.ui.task.BankListTask;
import com.galdavio.android.partjob.ui.views.MipmapResolver;
import com.velvivio.core.CoreApplication;
import com.velvivio.core.adapter.BaseListAdapter;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.message.MessageItem;
import com.velvivio.core.message.MsgService;
import com.velvivio.core.message.TaskCallBack;
import com.velvivio.core.view.pulltorefresh.PullToRefreshBase;
import com.velvivio.core.view.pulltorefresh.PullToRefreshListView;

import java.util.List;

public class BankAdapter extends BaseListAdapter<BranchBank> implements TaskCallBack,
        PullToRefreshBase.OnPullRefreshListener {
    /**
     * Initialized before the constructor body runs, so the log line in the constructor already
     * sees a non-null inflater.
     */
    private LayoutInflater inflater = LayoutInflater.from(CoreApplication.getAppContext());
    private PullToRefreshListView listView;

    @Override
    public void taskCallBack(Object o) {
        // An unchecked cast: the callback object must be a ChildResponse whose data is a
        // BankListEntity, or the cast or the getData call in updateBanks fails.
        updateBanks((ChildResponse<BankListEntity>) o);
    }

    public BankAdapter(PullToRefreshListView listView) {
        // Logged at error level, although it only prints the inflater reference.
        Logger.errorObject(this, "#########inflater###########" + inflater);
        this.listView = listView;
    }

    @Override
    public View getView(int position, View childView, ViewGroup viewGroup) {
        if (childView == null) {
            childView = inflater.inflate(R.layout.simple_item, null);
        }
        TextView itemView = (TextView) childView;
        itemView.setText(getItem(position).getBankName());
        // MipmapResolver maps the bank id to a drawable id, placed at the left with zero for the
        // other three sides, which means no drawable there.
        itemView.setCompoundDrawablesWithIntrinsicBounds(MipmapResolver.getMipmapId(getItem(position).getBankId()), 0, 0, 0);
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
        BankListTask task = new BankListTask(this, listView);
        MsgService.sendMessage(messageItem, task);
    }

    public void updateBanks(ChildResponse<BankListEntity> response) {
        // The rows are cleared before the response is unwrapped, so a failure in the unwrapping
        // below leaves the list empty.
        this.clear();
        BankListEntity listEntity = response.getData();
        // The outer getData returns the BankListEntity payload, and its own getData returns the
        // list of banks.
        List<BranchBank> banks = listEntity.getData();
        this.addItems(banks);
        this.notifyDataSetChanged();
    }
}
