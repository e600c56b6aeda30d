/*
 * Hosts a three-tab order list inside a SlidingTabFragment fed by OrderPagerAdapter, opening on
 * the tab given by the "data" extra. The activity acts as the fragment's TabLayoutCallback: it
 * styles the tab strip, keeps the strip's mark notifier and writes each tab's count from the
 * cached MyOrderMarker. While the activity is started, a broadcast on the my-order action tells
 * the notifier to redraw those counts.
 */
package com.galdavio.android.partjob.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.galdavio.android.partjob.BaseActivity;
import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.entity.MyOrderMarker;
import com.galdavio.android.partjob.ui.base.TabColorProvider;
import com.galdavio.android.partjob.ui.order.OrderPagerAdapter;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.view.slide.SlidingTabFragment;
import com.velvivio.core.view.slide.SlidingTabLayout;
import com.velvivio.core.view.slide.TabMarkNotifier;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener,
        SlidingTabLayout.OnTabListener, SlidingTabFragment.TabLayoutCallback {

    private OrderPagerAdapter tabPagerAdapter;
    private SlidingTabFragment orderPagerFragment;
    private int initialTab;
    private FragmentTransaction fragmentTransaction;
    private TabMarkNotifier markNotifyListener;
    private IntentFilter markNotifyFilter;
    /**
     * Relies on markNotifyListener having been set in onTabLayoutCreated before any broadcast
     * arrives.
     */
    BroadcastReceiver markNotifyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            markNotifyListener.notifyMarkChanged();
            Logger.debugObject(this, "#############markNotify################");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order);
        addToolBar();
        // Starts each visit with a fresh MyOrderMarker, so the tab counts begin from a new marker
        // object rather than from earlier values.
        CacheManager.getInstance().setMyOrderMarker(new MyOrderMarker());
        initialTab = getIntent().getIntExtra("data", 0);
        // The transaction begun here is the one onStart commits when it builds the fragment.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        markNotifyFilter = new IntentFilter("com.galdavio.android.ACTION_MY_ORDER");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so marks are refreshed only while the
        // activity is visible.
        registerReceiver(markNotifyReceiver, markNotifyFilter);

        // The fragment is rebuilt only when the adapter, the fragment, its ViewPager or the
        // pager's adapter is missing.
        if (tabPagerAdapter == null || orderPagerFragment == null || orderPagerFragment
                .getViewPager() == null ||
                orderPagerFragment.getViewPager().getAdapter() == null) {
            orderPagerFragment = new SlidingTabFragment();
            fragmentTransaction.replace(R.id.content_fragment, orderPagerFragment);
            fragmentTransaction.commit();
            tabPagerAdapter = new OrderPagerAdapter(this);
            // Passes this activity as the callback before setting the adapter, so the tab layout
            // is styled and bound to the listener.
            orderPagerFragment.onTabLayoutCreated(this);
            orderPagerFragment.setAdapter(tabPagerAdapter);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(markNotifyReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared task list cached in CacheManager when the screen goes away.
        CacheManager.getInstance().getTasks().clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onTabLayoutCreated(SlidingTabLayout tabLayout) {
        tabLayout.setCustomTabView(R.layout.custom_tab_view, R.id.custom_tab_view);
        tabLayout.setDistributeEvenly(true);
        tabLayout.setBackgroundResource(R.color.white);
        // Selects the tab from the "data" extra, which defaults to 0 (the first tab).
        tabLayout.setPage(initialTab);
        tabLayout.setListener(this);
        markNotifyListener = tabLayout.getSlidingTabLayoutMarkNotifyListener();
        tabLayout.setCustomTabColorizer(new TabColorProvider(getApplicationContext()));
    }

    @Override
    public void onTabsReady() {
        // A limit of 3 keeps up to three pages on each side of the current one alive, so the order
        // tabs are not recreated while swiping.
        orderPagerFragment.getViewPager().setOffscreenPageLimit(3);
    }

    @Override
    public void onClick(View v) {

    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MyOrderActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 3005) {
            Logger.errorObject(this, "############1111111111111##############");
        }
    }

    @Override
    public void updateTabMark(View selectedTab, int tabPosition) {
        Logger.errorObject(this, "##############sldingTabMarkUpdate#########################");
        TextView markView = (TextView) selectedTab.findViewById(R.id.mark_view);
        MyOrderMarker markCache = CacheManager.getInstance().getMyOrderMarker();
        // Positions 0, 1 and 2 show the undone, done and canceled counts in parentheses, so 4
        // undone orders give "(4)" on the first tab. Any other position leaves the mark text as it
        // was.
        switch (tabPosition) {
            case 0:
                markView.setText("(" + markCache.getUnDone() + ")");
                break;
            case 1:
                markView.setText("(" + markCache.getDone() + ")");
                break;
            case 2:
                markView.setText("(" + markCache.getCanceled() + ")");
                break;
        }
    }
}
