/*
 * Shows the promotion detail list with its total amount on top. The activity passes itself to
 * SpreadAdapter as the callback, so each load the adapter runs ends in taskCallBack, which casts
 * the result and hands it to showSpreadTotal. retry() starts that load again by refreshing the
 * adapter, and the empty state is updated from the adapter's item count after every result.
 */
package com.galdavio.android.partjob.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galdavio.android.partjob.BaseActivity;
import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.entity.SpreadDetailEntity;
import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.ui.adapter.SpreadAdapter;
import com.galdavio.android.partjob.ui.views.DividerItemDecoration;
import com.velvivio.core.message.TaskCallBack;
import com.velvivio.core.view.pulltorefresh.RefreshInfo;

/**
 * 推广详情
 *
 */
public class SpreadDetailActivity extends BaseActivity implements TaskCallBack {
    private RecyclerView recyclerView;
    private SpreadAdapter spreadAdapter;
    private RefreshInfo refreshInfo;
    private TextView totalMoneyText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popularize, true);
        addToolBar();
        recyclerView = (RecyclerView) findView(R.id.recyclerview);
        totalMoneyText = (TextView) findViewById(R.id.spreadTotalMoney);

        refreshInfo = new RefreshInfo();
        // The activity itself is the adapter's callback; taskCallBack below receives the
        // responses.
        spreadAdapter = new SpreadAdapter(this, refreshInfo, this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView.setAdapter(spreadAdapter);
        retry();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SpreadDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void retry() {
        super.retry();
        spreadAdapter.refresh();
    }

    @Override
    public void taskCallBack(Object result) {
        // The raw callback receives an Object, which is treated here as
        // ChildResponse<SpreadDetailEntity>.
        showSpreadTotal((ChildResponse<SpreadDetailEntity>) result);

    }

    public void showSpreadTotal(ChildResponse<SpreadDetailEntity> result) {
        if (ClientResponseValidate.isSuccess(result)) {
            // The amount is shown through string concatenation, with no two-decimal formatting. A
            // failed load shows 0 instead.
            totalMoneyText.setText("" + result.getData().getAmount());
            loadSuccess();
        } else {
            totalMoneyText.setText("0");
            loadFailed();
        }
        // Called on both outcomes, so the empty state follows the adapter's current item count.
        contentEmpty(spreadAdapter.getItemCount());
    }

}
