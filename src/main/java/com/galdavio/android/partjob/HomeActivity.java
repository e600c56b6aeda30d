/*
 * Shows the home screen: the certification label, a paged and refreshable list of orders to grab,
 * a button to My orders and a side-menu drawer. onCreate first checks the cached login; if there
 * is none, it hands off to login and sets up nothing. Otherwise it builds the views, registers the
 * message-center receiver, queries the identification and loads the first page. onResume redraws
 * the menu and the label, and refreshes the list when the task asks for it. launch reuses a
 * running Home, so later intents arrive through onNewIntent, which runs the same login check.
 */
package com.galdavio.android.partjob;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdavio.android.partjob.broad.BroadcastActions;
import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.entity.Identification;
import com.galdavio.android.partjob.entity.Order;
import com.galdavio.android.partjob.entity.enu.AuthStatus;
import com.galdavio.android.partjob.entity.enu.OrderType;
import com.galdavio.android.partjob.net.NetConstant;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.ui.activity.GrabOrderDetailActivity;
import com.galdavio.android.partjob.ui.activity.GrabOrderPICCDetailActivity;
import com.galdavio.android.partjob.ui.activity.LoginActivity;
import com.galdavio.android.partjob.ui.activity.MsgCenterActivity;
import com.galdavio.android.partjob.ui.activity.MyOrderActivity;
import com.galdavio.android.partjob.ui.activity.MyWalletActivity;
import com.galdavio.android.partjob.ui.adapter.OrderAdapter;
import com.galdavio.android.partjob.ui.adapter.MenuAdapter;
import com.galdavio.android.partjob.ui.identification.CommentsFragment;
import com.galdavio.android.partjob.ui.identification.SettingFragment;
import com.galdavio.android.partjob.ui.setting.QueryIdentificationTask;
import com.galdavio.android.partjob.ui.task.OrderListTask;
import com.galdavio.android.partjob.util.AuthHelper;
import com.galdavio.android.partjob.web.NormalWebViewActivity;
import com.velvivio.core.activity.SimpleActivity;
import com.velvivio.core.message.MessageItem;
import com.velvivio.core.message.MsgService;
import com.velvivio.core.message.TaskCallBack;
import com.velvivio.core.util.PhoneActionUtil;
import com.velvivio.core.view.pulltorefresh.PullToRefreshListView;

import org.apache.commons.lang.StringUtils;

/**
 * The main screen: the nurse's certification state, the order hall (grabbable orders, paged,
 * pull to refresh), the entry to My orders and the side menu. Without a cached login it hands
 * over to LoginActivity, which is how a logout or a forced update (both open this screen) lands
 * on the login page.
 */
public class HomeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Request code used by both order detail screens; onActivityResult reloads the list only for
     * this code with RESULT_OK.
     */
    private static final int GRAB = 3005;
    /**
     * Stays null when onCreate leaves early for login; onResume tests it to tell whether the
     * screen was ever built.
     */
    private OrderListTask orderListTask;
    private OrderAdapter orderAdapter;
    private MenuAdapter menuAdapter;
    private DrawerLayout drawer;
    private TextView authStatusView;

    /**
     * Redraws the menu rows when the message-center update broadcast arrives; registered in
     * onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver msgCenterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            menuAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning before setContentView leaves every field null; the null checks in onResume and
        // onDestroy depend on this.
        if (toLoginWhenLoggedOut()) {
            return;
        }
        setContentView(R.layout.home);
        addToolBar(false);
        drawer = findView(R.id.drawer);
        findViewById(R.id.menu_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(GravityCompat.START);
            }
        });
        findViewById(R.id.my_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyOrderActivity.start(HomeActivity.this);
            }
        });
        authStatusView = findView(R.id.auth_status);
        authStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthHelper.routeToAuthPage(HomeActivity.this);
            }
        });
        menuAdapter = new MenuAdapter(this);
        ListView menuList = findView(R.id.menu_list);
        menuList.setAdapter(menuAdapter);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openMenu(position);
            }
        });
        // Registered only after menuAdapter exists, because onReceive uses it; onDestroy treats a
        // non-null menuAdapter as proof that this call ran.
        registerReceiver(msgCenterReceiver, new IntentFilter(BroadcastActions.msgCenterUpdateAction));

        PullToRefreshListView orderList = findView(R.id.order_list);
        orderAdapter = new OrderAdapter(R.layout.my_order_item_160623);
        orderList.setAdapter(orderAdapter);
        orderList.setOnItemClickListener(this);
        // The task owns paging into orderAdapter and shows the empty view; it is also the list's
        // pull-to-refresh listener.
        orderListTask = new OrderListTask(this, orderList, orderAdapter, (LinearLayout) findView(R.id.order_empty));
        orderList.setOnRefreshListener(orderListTask);

        // The callback ignores the result's contents and reads the cached identification, so the
        // label and menu are redrawn even when the query fails.
        MsgService.sendMessage(new MessageItem(), new QueryIdentificationTask(new TaskCallBack<ChildResponse<Identification>>() {
            @Override
            public void taskCallBack(ChildResponse<Identification> result) {
                showAuthStatus();
                menuAdapter.buildMenu();
            }
        }));
        // The first page loads through the same path as a manual pull-down.
        orderListTask.onPullDownToRefresh();
    }

    private void showAuthStatus() {
        String status = CacheManager.getInstance().getIdentification().getAuthStatus();
        // A null or empty status shows as noAuth; any other value must exactly match an AuthStatus
        // constant name, or valueOf throws IllegalArgumentException.
        AuthStatus authStatus = StringUtils.isEmpty(status) ? AuthStatus.noAuth : AuthStatus.valueOf(status);
        authStatusView.setText(getString(R.string.auth_tap, authStatus.getValue()));
    }

    /**
     * The menu rows in MenuAdapter's order; rows a restricted account doesn't see do nothing.
     */
    private void openMenu(int position) {
        // When the cached nurse type is "1" and the row's view type is 1, the tap does nothing and
        // the drawer stays open.
        if ("1".equals(CacheManager.getInstance().getLogin().getNurseType()) && menuAdapter.getItemViewType(position) == 1) {
            return;
        }
        drawer.closeDrawer(GravityCompat.START);
        // Positions are tied to the row order MenuAdapter builds, so reordering its rows means
        // changing these cases; a position outside 0 to 6 only closes the drawer.
        switch (position) {
            case 0:
                MyWalletActivity.start(this);
                break;
            case 1:
                MsgCenterActivity.start(this);
                break;
            case 2:
                SimpleActivity.startPage(this, CommentsFragment.class.getName());
                break;
            case 3:
                NormalWebViewActivity.startPage(this, NetConstant.POPULARIZE);
                break;
            case 4:
                NormalWebViewActivity.startPage(this, NetConstant.KNOWLEDGE);
                break;
            case 5:
                SimpleActivity.startPage(this, SettingFragment.class.getName());
                break;
            case 6:
                PhoneActionUtil.dialPhone(this, getString(R.string.customer_service_call));
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Order order = (Order) orderAdapter.getItem(position);
        // A null or empty order type is handled like accompanyOrder: that screen gets only the
        // order id, while the other detail screen gets the whole Order.
        if (OrderType.accompanyOrder.toString().equals(order.getOrderType()) || StringUtils.isEmpty(order.getOrderType())) {
            GrabOrderDetailActivity.startForResult(this, order.getId(), GRAB);
        } else {
            GrabOrderPICCDetailActivity.start(this, order, GRAB);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed grab leaves the current list as it is.
        if (requestCode == GRAB && resultCode == Activity.RESULT_OK) {
            orderListTask.onPullDownToRefresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (orderListTask != null) {
            menuAdapter.notifyDataSetChanged();
            showAuthStatus();
            // Returning to the screen reloads only when the task has a refresh pending, not on
            // every resume.
            if (orderListTask.isPendingRefresh()) {
                orderListTask.onPullDownToRefresh();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A Home that is already running receives launch's intent here instead of in onCreate, so
        // a logout sent through launch still lands on login; the result is not needed because the
        // activity finishes.
        toLoginWhenLoggedOut();
    }

    /**
     * The session gate: without a cached login, LoginActivity takes over from this screen.
     */
    private boolean toLoginWhenLoggedOut() {
        if (CacheManager.getInstance().getLogin().isLogin()) {
            return false;
        }
        LoginActivity.start(this);
        // Finishing after starting login removes Home from the back stack, so Back does not return
        // to it without a login.
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // this runs only when onCreate got past the login check.
        if (menuAdapter != null) {
            unregisterReceiver(msgCenterReceiver);
        }
    }

    public static void start(Context context) {
        launch(context);
    }

    /**
     * Also called from receivers and the application context, so it opens a task and clears the
     * screens above Home.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        // NEW_TASK allows starting from a non-Activity context; CLEAR_TOP with SINGLE_TOP drops
        // the screens above an existing Home and hands the intent to its onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
