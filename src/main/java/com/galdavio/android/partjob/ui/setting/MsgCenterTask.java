/*
 * Drives the paged message-center list: server results fill a local SQLite store, and the list is
 * read back from that store. A pull-down sets lastItemTime from the cached login's sysDate and
 * hands this task to MsgService. doRequest then posts that time, stores any returned messages,
 * recalculates the page total from the stored row count and writes the response's sysdate back
 * into the login. On success handleResponse reloads the adapter from the database for a refresh,
 * or appends the returned items otherwise. A pull-up never touches the network and reads the next
 * page straight from the database.
 */
package com.galdavio.android.partjob.ui.setting;

import android.view.View;
import android.widget.TextView;

import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.db.SqliteHelper;
import com.galdavio.android.partjob.entity.Login;
import com.galdavio.android.partjob.entity.MsgCenterItem;
import com.galdavio.android.partjob.entity.MsgCenterList;
import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.NetClient;
import com.galdavio.android.partjob.net.request.setting.MsgCenterRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.ui.adapter.MsgCenterAdapter;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.message.MessageItem;
import com.velvivio.core.message.MsgService;
import com.velvivio.core.message.TaskCallBack;
import com.velvivio.core.view.ViewUtils;
import com.velvivio.core.view.pulltorefresh.PullToRefreshListView;
import com.velvivio.core.view.pulltorefresh.RefreshInfo;
import com.velvivio.core.view.pulltorefresh.RefreshPageCallback;
import com.velvivio.core.view.pulltorefresh.RefreshPageHelper;

import java.util.List;

public class MsgCenterTask extends RefreshPageCallback {
    private TaskCallBack<ChildResponse<MsgCenterList>> callback;
    private int msgCount;
    private long lastItemTime;
    private TextView emptyView;
    private MsgCenterAdapter adapter;

    public MsgCenterTask(TaskCallBack<ChildResponse<MsgCenterList>> callback, RefreshInfo info, PullToRefreshListView listView, MsgCenterAdapter msgCenterAdapter, TextView emptyView) {
        this.callback = callback;
        this.refreshInfo = info;
        this.listView = listView;
        this.adapter = msgCenterAdapter;
        this.emptyView = emptyView;
        Logger.errorObject(this, "#####MsgCenterTask#####");
    }

    @Override
    public Object perform() {
        return doRequest();
    }

    public ChildResponse<MsgCenterList> doRequest() {
        // lastItemTime keeps its default of 0 until the first pull-down sets it. A request made
        // before then sends 0.
        MsgCenterRequest request = new MsgCenterRequest(refreshInfo, lastItemTime);
        ChildResponse<MsgCenterList> response = new NetClient().doPost(request);

        if (ClientResponseValidate.isSuccess(response)) {
            if (response.getData().getContent() != null && response.getData().getContent().size()>0) {
                SqliteHelper.getInstance().addMsgCenterList(response.getData().getContent(), response.getData().getSysdate());
                // msgCount is the number of rows stored locally, not the size of this response, so
                // the page total reflects the whole local store.
                msgCount = SqliteHelper.getInstance().getMsgCenterSize();
                RefreshPageHelper.updateTotalPage(refreshInfo, msgCount);//更新totalPage
            }
            // This runs on every successful response, even one with no content. The next pull-down
            // therefore sends this sysdate as lastItemTime.
            Login login = CacheManager.getInstance().getLogin();
            login.setSysDate(response.getData().getSysdate());
            CacheManager.getInstance().setLogin(login);
        }
        return response;
    }

    public void handleResponse(ChildResponse<MsgCenterList> response) {
        super.onResult(response);
        boolean r = ClientResponseValidate.isSuccess(response);
        if (r) {
            RefreshPageHelper.onDataLoaded(r, listView, refreshInfo);
            if (refreshInfo.isRefresh) {
                // On a refresh the adapter is cleared and refilled from the database starting at
                // argument 0. That data already includes the messages doRequest just stored.
                adapter.clear();

                List<MsgCenterItem> msgCenterItems = SqliteHelper.getInstance().queryMsgCenterItems(0);

                adapter.addItems(msgCenterItems);
            } else {
                adapter.addItems(response.getData().getContent());
            }
        } else {
            ClientResponseValidate.validate(response);
            // On failure the indicator is closed with onRefreshFinished instead of onDataLoaded,
            // and the adapter keeps its old items.
            RefreshPageHelper.onRefreshFinished(listView, refreshInfo);
        }
        adapter.notifyDataSetChanged();
        // This check runs after both branches. A failed first load therefore leaves the empty
        // view's parent visible.
        if (adapter.getItems().size() == 0) {
            ViewUtils.getParentView(emptyView).setVisibility(View.VISIBLE);
        } else {
            ViewUtils.getParentView(emptyView).setVisibility(View.GONE);
        }

    }

    @Override
    public void onResult(Object data) {
        handleResponse((ChildResponse<MsgCenterList>) data);
    }



    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        lastItemTime = CacheManager.getInstance().getLogin().getSysDate();
        MsgService.sendMessage(new MessageItem(), this);
    }

    @Override
    public void onPullUpToRefresh() {
        super.onPullUpToRefresh();
        Logger.errorObject(this, "currentPage:" + refreshInfo.currentPage);

        // 下一页从本地数据库读取
        List<MsgCenterItem> msgCenterItems = SqliteHelper.getInstance().queryMsgCenterItems((refreshInfo.currentPage - 1) * refreshInfo.pageSize);

        Logger.errorObject(this, "currentPage:" + refreshInfo.currentPage);
        adapter.addItems(msgCenterItems);
        adapter.notifyDataSetChanged();
        RefreshPageHelper.onDataLoaded(true, listView, refreshInfo);
        // No network task runs on this path, so the pull-up indicator has to be closed here
        // directly.
        listView.onRefreshComplete();
    }


}
