/*
 * Lists the bank branches of one area in a pull-to-refresh list, one name per row. A pull-down
 * starts the header spinner and sends a BranchBankTask through MsgService. The task's result comes
 * back through taskCallBack to updateBranches, which replaces every row and redraws the list.
 * Pull-up does nothing, so the list is never paged.
 */
package com.galdavio.android.partjob.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.entity.BranchBank;
import com.galdavio.android.partjob.entity.BranchBankList;
import com.galdavio.android.partjob.ui.task.bank.BranchBankTask;
import com.velvivio.core.CoreApplication;
import com.velvivio.core.adapter.BaseListAdapter;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.message.MessageItem;
import com.velvivio.core.message.MsgService;
import com.velvivio.core.message.TaskCallBack;
import com.velvivio.core.view.pulltorefresh.PullToRefreshBase;
import com.velvivio.core.view.pulltorefresh.PullToRefreshListView;

public class BranchBankAdapter extends BaseListAdapter<BranchBank> implements TaskCallBack,
        PullToRefreshBase.OnPullRefreshListener {

    private LayoutInflater inflater;
    private PullToRefreshListView listView;
    /**
     * This is the area whose branches are fetched. It is set only in the constructor.
     */
    private long areaId;
    private String bankId;

    @Override
    public void taskCallBack(Object o) {
        // Results from BranchBankTask arrive here as a BranchBankList.
        updateBranches((BranchBankList) o);
    }

    public BranchBankAdapter(long areaId, String bankId, PullToRefreshListView listView) {
        this.areaId = areaId;
        this.bankId = CacheManager.getInstance().getBankId();
        // The application context is used, so rows are inflated without the host activity's theme.
        inflater = LayoutInflater.from(CoreApplication.getAppContext());
        this.listView = listView;
    }

    @Override
    public View getView(int position, View childView, ViewGroup viewGroup) {
        // A recycled row is reused as it is and only its text is rewritten, so a row is inflated
        // only when the list has none to offer.
        if (childView == null) {
            childView = inflater.inflate(R.layout.simple_item, null);
        }
        // This cast works only while the root of simple_item is a TextView.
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
        // Every refresh requests with the areaId given at construction.
        BranchBankTask task = new BranchBankTask(areaId, this, listView);
        MsgService.sendMessage(messageItem, task);
    }

    public void updateBranches(BranchBankList list) {
        // If getData() returns null, the log line throws after the rows have already been cleared.
        this.clear();
        Logger.debugObject(this, "#############BranchBankAdapter taskCallBack##################" + list.getData().size());
        // Copies id into subbranchId and name into bankName so readers of those fields get the
        // branch values; items are changed in place.
        for (BranchBank branchBank: list.getData()){
            branchBank.setSubbranchId(branchBank.getId());
            branchBank.setBankName(branchBank.getName());
        }

        // The same objects that were just modified are added. An empty result leaves the list
        // empty, and notifyDataSetChanged redraws it.
        this.addItems(list.getData());
        this.notifyDataSetChanged();
    }
}
