/*
 * Shows the user's notification messages in a pull-to-refresh list that MsgCenterTask loads and
 * reloads. Opening, redelivering and destroying the screen mark messages read in the cache,
 * broadcast the change and clear the notification with id 2. A tap on a message opens the wallet
 * or a web page depending on its notify type. A long press asks for confirmation, deletes the row
 * from SQLite and reloads the list.
 */
package com.galdavio.android.partjob.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galdavio.android.partjob.BaseActivity;
import com.galdavio.android.partjob.HomeActivity;
import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.broad.BroadcastActions;
import com.galdavio.android.partjob.callback.ConfirmCallback;
import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.db.SqliteHelper;
import com.galdavio.android.partjob.entity.MsgCenterItem;
import com.galdavio.android.partjob.entity.UnReadState;
import com.galdavio.android.partjob.ui.adapter.MsgCenterAdapter;
import com.galdavio.android.partjob.ui.setting.MsgCenterTask;
import com.galdavio.android.partjob.ui.views.ConfirmDialog;
import com.galdavio.android.partjob.web.NormalWebViewActivity;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.util.ActivityUtil;
import com.velvivio.core.util.NotificationUtil;
import com.velvivio.core.view.pulltorefresh.PullToRefreshListView;
import com.velvivio.core.view.pulltorefresh.RefreshInfo;

/**
 * 消息中心页面
 */
public class MsgCenterActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private PullToRefreshListView messageListView;
    private MsgCenterAdapter messageAdapter;
    private MsgCenterTask listRefresher;
    /**
     * Written by onItemLongClick and read by deleteConfirmListener, so it holds the row the dialog
     * was opened for.
     */
    private int selectedPosition;
    private TextView emptyView;
    private RefreshInfo refreshInfo;
    ConfirmCallback deleteConfirmListener = new ConfirmCallback() {
        @Override
        public void confirm() {
            MsgCenterItem item = (MsgCenterItem) messageAdapter.getItem(selectedPosition);
            Logger.errorObject(this, "getPrimaryId:" + item.getPrimaryId());
            SqliteHelper.getInstance().deleteMsgCenterItem(item.getPrimaryId());
            // After the database delete, a pull-down refresh reloads the list so the removed row
            // disappears.
            listRefresher.onPullDownToRefresh();
        }

        @Override
        public void cancel() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_center_fragment);
        addToolBar();
        toolbar.setNavigationOnClickListener(this);
        refreshInfo = new RefreshInfo();
        messageAdapter = new MsgCenterAdapter(R.layout.msg_center_item);
        messageListView = (PullToRefreshListView) findView(R.id.pulltorefreshlistview);
        messageListView.setAdapter(messageAdapter);
        messageListView.setOnItemClickListener(this);
        messageListView.setOnItemLongClickListener(this);
        // Marks messages read and notifies listeners before the list loads.
        markMessagesRead();
        emptyView = (TextView) findView(R.id.no_data_textview);
        // The same MsgCenterTask serves as the pull listener and as the manual reloader for
        // onCreate, onNewIntent and deletion.
        listRefresher = new MsgCenterTask(null, refreshInfo, messageListView, messageAdapter,
                emptyView);
        messageListView.setOnRefreshListener(listRefresher);
        listRefresher.onPullDownToRefresh();
        NotificationUtil.cancelNotification(2);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        MsgCenterItem listItem = (MsgCenterItem) messageAdapter.getItem(position);
        // A null or "order" notify type does nothing. "cash" opens MyWalletActivity, and any other
        // type opens the item's URL in a web view.
        if (listItem.getNotifyType() != null && !("order".equals(listItem.getNotifyType
                ()))) {
            if ("cash".equals(listItem.getNotifyType())) {
                MyWalletActivity.start(this);
            } else {
                NormalWebViewActivity.startPage(this, listItem.getUrl(), false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // start() uses FLAG_ACTIVITY_NEW_TASK, so this screen can sit alone in its task. Leaving
        // it then relaunches HomeActivity if no HomeActivity is on the stack.
        if (!ActivityUtil.isActivityOnStack(MsgCenterActivity.this, HomeActivity.class)) {
            HomeActivity.start(MsgCenterActivity.this);
        }
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition = position;
        new ConfirmDialog(this, "删除消息", "确定删除这条消息吗?",
                "确定", "取消", deleteConfirmListener).show();
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears only the message flag of UnReadState, keeping its other fields. The broadcast lets
     * receivers of msgCenterUpdateAction refresh their unread indicators.
     */
    private void markMessagesRead() {
        UnReadState state = CacheManager.getInstance().getUnReadState();
        state.setMsgState(false);
        CacheManager.getInstance().setUnReadState(state);
        sendBroadcast(new Intent(BroadcastActions.msgCenterUpdateAction));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        markMessagesRead();
        NotificationUtil.cancelNotification(2);
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, MsgCenterActivity.class);
        // NEW_TASK lets callers without an activity, such as a notification handler, start this
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A redelivered intent, for example from a new notification, reloads the list instead of
        // creating a second screen.
        listRefresher.onPullDownToRefresh();
    }


    @Override
    public void onClick(View v) {
        // The only view registered for this listener is the toolbar's navigation button, so a
        // click acts as back.
        onBackPressed();
    }

}
