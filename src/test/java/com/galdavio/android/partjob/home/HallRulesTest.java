/*
 * Checks rules beneath the hall and the menu. pull reads the list's private onRefreshListener by
 * reflection, so tests call the pull callbacks directly instead of making a gesture. One test
 * loads a second page and expects the count to stop at the server's pool size. One test makes the
 * server's key differ from the client's and expects a refreshed key and a reloaded list. One test
 * checks that a restricted account's menu leaves out three rows.
 */
package com.galdavio.android.partjob.home;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.galdavio.android.partjob.Nurse;
import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.db.CacheManager;
import com.velvivio.core.view.pulltorefresh.PullToRefreshBase;
import com.velvivio.core.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The rules under the hall and the menu: paging by the server's total, the session key refresh
 * with one retry, and the rows a restricted account doesn't get.
 */
@RunWith(RobolectricTestRunner.class)
public class HallRulesTest {

    /** What a pull gesture reaches: the list's refresh listener. */
    private static PullToRefreshBase.OnPullRefreshListener pull(PullToRefreshListView list) {
        return ReflectionHelpers.getField(list, "onRefreshListener");
    }

    @Test
    public void loadMoreStopsAtTheServersTotal() throws Exception {
        Nurse nurse = new Nurse("13800138000");
        PullToRefreshListView list = nurse.home.findViewById(R.id.order_list);
        ListView hall = list.getActualListView();
        // The first load holds 10 rows. One pull-up must bring the count to exactly the server's
        // pool size.
        assertTrue(nurse.phone.until(() -> hall.getAdapter().getCount() == 10));
        int pool = nurse.server.poolSize();
        pull(list).onPullUpToRefresh();
        assertTrue(nurse.phone.until(() -> hall.getAdapter().getCount() == pool));
    }

    @Test
    public void anExpiredKeyIsRefreshedAndTheListRetried() throws Exception {
        Nurse nurse = new Nurse("13800138000");
        PullToRefreshListView list = nurse.home.findViewById(R.id.order_list);
        assertTrue(nurse.phone.until(() -> list.getActualListView().getAdapter().getCount() == 10));
        String oldKey = CacheManager.getInstance().getLogin().getSecretKey().getKey();
        // Replaces the server's key for this session's token with one the client lacks, so the
        // next list request fails on the key.
        nurse.server.session(CacheManager.getInstance().getLogin().getToken()).key = "ZZZZZZZZZZZZZZZZ";
        pull(list).onPullDownToRefresh();
        // Passes only if the client fetched a new key and retried the list, which again holds 10
        // rows, and the session stayed logged in.
        assertTrue(nurse.phone.until(() -> !oldKey.equals(CacheManager.getInstance().getLogin().getSecretKey().getKey())));
        assertTrue(nurse.phone.until(() -> list.getActualListView().getAdapter().getCount() == 10));
        assertTrue(CacheManager.getInstance().getLogin().isLogin());
    }

    @Test
    public void aRestrictedAccountGetsNoWalletCommentsOrPopularize() throws Exception {
        Nurse nurse = new Nurse("13900139000");
        ListView menu = nurse.home.findViewById(R.id.menu_list);
        // For this account, rows 0, 2 and 3 are built without their text item, while row 5 still
        // has one.
        for (int row : new int[] {0, 2, 3}) {
            assertNull(menu.getAdapter().getView(row, null, menu).findViewById(R.id.menu_list_txt_item));
        }
        assertNotEquals(null, menu.getAdapter().getView(5, null, menu).findViewById(R.id.menu_list_txt_item));
        // Clicking the empty row 2 starts no screen, so nextIntent finds nothing queued.
        menu.performItemClick(null, 2, 2);
        assertNull(nurse.nextIntent());
    }
}
