/*
 * Shows the user's wallet: a summary of withdrawable balance, total income and deposit fetched
 * through MyWalletTask, and a balance list for one chosen month fed by BalanceAdapter. Two loads
 * run side by side. The summary is requested by reloadListener, which is registered on the loading
 * layout, and walletCallback reports its outcome to that layout's controller. The list is reloaded
 * by retry() and reported through balanceListCallback. The chosen year and month live in this
 * activity and are copied into the adapter before each list reload, and an OK result from the
 * withdraw or charge screen reloads both the summary and the list.
 */
package com.galdavio.android.partjob.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galdavio.android.partjob.BaseActivity;
import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.util.AuthHelper;
import com.galdavio.android.partjob.callback.ConfirmCallback;
import com.galdavio.android.partjob.callback.RetryCallback;
import com.galdavio.android.partjob.callback.SimpleCallback;
import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.entity.BalanceList;
import com.galdavio.android.partjob.entity.Login;
import com.galdavio.android.partjob.entity.MyWallet;
import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.ui.adapter.BalanceAdapter;
import com.galdavio.android.partjob.ui.setting.MyWalletTask;
import com.galdavio.android.partjob.ui.views.DividerItemDecoration;
import com.galdavio.android.partjob.ui.views.PageLoadingLayout;
import com.galdavio.android.partjob.ui.views.YearMonthDialog;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.common.model.MonthInfo;
import com.velvivio.core.util.StringCheckUtil;
import com.velvivio.core.util.ToastUtil;
import com.velvivio.core.util.number.DecimalUtils;
import com.velvivio.core.message.MessageItem;
import com.velvivio.core.message.MsgService;
import com.velvivio.core.message.TaskCallBack;
import com.velvivio.core.view.pulltorefresh.RefreshInfo;

import java.util.Calendar;

/**
 * 我的钱包
 */

public class MyWalletActivity extends BaseActivity implements View.OnClickListener{
    private RecyclerView recyclerView;
    private PageLoadingLayout loadingLayout;
    private BalanceAdapter balanceAdapter;
    private RefreshInfo refreshInfo;
    private TextView incomeTypeText;
    private TextView monthSelectText;
    private TextView balanceText;
    private TextView totalIncomeText;
    private TextView inforFeeText;
    private TextView totalIncomeTxt;
    private TextView balanceTipText;
    private TextView informationFeesText;
    /**
     * Controller returned by the loading layout. walletCallback reports the summary outcome to it
     * through onPositive or onNegative, and onActivityResult calls its retry to reload the
     * summary.
     */
    private RetryCallback pageController;
    /**
     * Month is 1-based, from 1 to 12, which is the form shown in the label and passed to the
     * adapter and to YearMonthDialog.
     */
    private int month;
    private int year;
    /**
     * True when the cached login's nurse type is "1"; such users get no charge button.
     */
    private boolean isNurse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_wallet, true);
        addToolBar();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        loadingLayout = (PageLoadingLayout) findView(R.id.loading_layout_top);
        loadingLayout.showLoading();
        // setLoading hands reloadListener to the layout and returns the controller used here and
        // in the callbacks below.
        pageController = loadingLayout.setListener(reloadListener);
        pageController.retry();

        findViewById(R.id.widthdraw).setOnClickListener(this);
        findViewById(R.id.charge).setOnClickListener(this);
        monthSelectText = (TextView) findViewById(R.id.month_select);
        monthSelectText.setOnClickListener(this);

        balanceText = (TextView) findView(R.id.balance);
        totalIncomeText = (TextView) findView(R.id.total_income);
        inforFeeText = (TextView) findView(R.id.infor_fee);
        balanceTipText = (TextView) findView(R.id.balance_tip);
        totalIncomeTxt = (TextView) findView(R.id.total_income_txt);
        informationFeesText = (TextView) findView(R.id.information_fees);

        refreshInfo = new RefreshInfo();
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January reads as 0 and becomes 1 here.
        month = calendar.get(Calendar.MONTH)+1;

        // The label is the year, then 年, then the month, then 月, matching the text rebuilt in
        // monthPickCallback.
        monthSelectText.setText(year+"年"+month+"月");

        // balanceListCallback is given to the adapter, so list load results come back through it.
        balanceAdapter = new BalanceAdapter(R.layout.my_balance_item, refreshInfo, balanceListCallback);
        // Year and month must be on the adapter before the first refresh in retry() below.
        balanceAdapter.setYear(year);
        balanceAdapter.setMonth(month);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(balanceAdapter);

        incomeTypeText = (TextView) findView(R.id.income_type);
        Button chargeButton = (Button) findView(R.id.charge);
        chargeButton.setOnClickListener(this);
        Login loginCache = CacheManager.getInstance().getLogin();
        // Only the exact string "1" sets the flag; any other value, empty included, leaves it
        // false.
        isNurse = !StringCheckUtil.isEmpty(loginCache.getNurseType()) && "1".equals(loginCache.getNurseType());
        if(isNurse){
            chargeButton.setVisibility(View.GONE);
        }
        // Starts the balance-list load; the summary load is started separately through
        // pageController above.
        retry();
    }
    /**
     * Last successful summary. It stays null until walletCallback succeeds, and onClick ignores
     * withdraw taps until then.
     */
    MyWallet wallet;
    TaskCallBack<ChildResponse<MyWallet>> walletCallback = new TaskCallBack<ChildResponse<MyWallet>>() {
        @Override
        public void taskCallBack(ChildResponse<MyWallet> response) {
            // On success each of the three blocks gets its label from the server and its amount
            // formatted by formatTwoDecimals, then the loading layout is told the page succeeded.
            // A failure only calls onNegative and leaves any earlier values on screen.
            if(ClientResponseValidate.isSuccess(response)){
                wallet = response.getData();

                balanceTipText.setText(wallet.getWithdrawable().getName());
                totalIncomeTxt.setText(wallet.getTotal().getName());
                informationFeesText.setText(wallet.getDeposit().getName());

                balanceText.setText(""+ DecimalUtils.formatTwoDecimals(wallet.getWithdrawable().getAmount()));
                totalIncomeText.setText(""+DecimalUtils.formatTwoDecimals(wallet.getTotal().getAmount()));
                inforFeeText.setText(""+DecimalUtils.formatTwoDecimals(wallet.getDeposit().getAmount()));
                pageController.onPositive();
            }else{
                pageController.onNegative();
            }
        }
    };

    TaskCallBack<ChildResponse<BalanceList>> balanceListCallback = new TaskCallBack<ChildResponse<BalanceList>>() {
        @Override
        public void taskCallBack(ChildResponse<BalanceList> response) {
            if(ClientResponseValidate.isSuccess(response)){
                loadSuccess();
                // The month's total comes from the response, is formatted to two decimals and is
                // placed inside a fixed income caption.
                incomeTypeText.setText("本月收入："+DecimalUtils.formatTwoDecimals(response.getData().getTotal())+"元 (含现金)");
            }else{
                loadFailed();
                incomeTypeText.setText("");
            }
            // Runs on success and failure alike, so contentEmpty sees the adapter's current item
            // count either way.
            balanceAdapter.notifyDataSetChanged();
            contentEmpty(balanceAdapter.getItemCount());
        }
    };

    @Override
    public void retry() {
        super.retry();
        balanceAdapter.refresh();
    }

    /**
     * Registered with the loading layout in onCreate. Each completion posts a fresh MyWalletTask,
     * whose result lands in walletCallback.
     */
    SimpleCallback reloadListener = new SimpleCallback(){

        @Override
        public void onComplete() {
            MsgService.sendMessage(new MessageItem(),new MyWalletTask(walletCallback));
        }
    };

    /**
     * Confirm sends the user to the authentication page; cancel does nothing.
     */
    ConfirmCallback dialogCallback = new ConfirmCallback(){

        @Override
        public void confirm() {
            AuthHelper.routeToAuthPage(MyWalletActivity.this);
        }

        @Override
        public void cancel() {
        }

    };

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if(vId==R.id.widthdraw){
            // A withdrawal needs a loaded summary and a positive withdrawable amount. An amount of
            // zero or less shows a toast instead.
            if(wallet == null){
                return;
            }
            if(wallet.getWithdrawable().getAmount()<=0){
                ToastUtil.showToast(getString(R.string.no_money));
                return;
            }

            // Request code 3006 comes back to onActivityResult, which reloads the page when the
            // result is OK.
            WithDrawActivity.start(this,3006,wallet.getWithdrawable().getAmount());
        }else if(vId==R.id.charge){
            // Charging is allowed only once authentication is approved. Request code 3005 is also
            // handled in onActivityResult.
            if(AuthHelper.isAuthApproved()){
                ChargeActivity.startForResult(this,3005);
            }else{
                ToastUtil.showToast(getString(R.string.charge_invalidate));
            }
        }else if(v.getId()==R.id.month_select){
            // The dialog offers years 2014 to 2050 and opens on the current selection; the pick
            // arrives in monthPickCallback.
            YearMonthDialog dialog = new YearMonthDialog(this,monthPickCallback,2014,2050,year,month);
            dialog.show();
        }
    }

    TaskCallBack<MonthInfo> monthPickCallback = new TaskCallBack<MonthInfo>() {
        @Override
        public void taskCallBack(MonthInfo monthInfo) {

            // Stores the pick, then updates the label and the adapter and reloads just the list.
            // MyWalletTask takes no month, so the summary is not fetched again.
            year = monthInfo.getYear();
            month = monthInfo.getMonth();
            monthSelectText.setText(year+"年"+month+"月");
            balanceAdapter.setYear(year);
            balanceAdapter.setMonth(month);
            retry();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Logger.errorObject(this,"requestCode:"+requestCode+"  "+"resultCode:"+resultCode);
        // Only an OK result from charge (3005) or withdraw (3006) reloads anything. Both the
        // summary and the list are then refreshed so that each shows the new balance.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3005||requestCode==3006) {
                pageController.retry();
                retry();
            }
        }
    }

    /**
     * Plain start with no extras.
     */
    public static void start(Context context){
        Intent intent = new Intent(context,MyWalletActivity.class);
        context.startActivity(intent);
    }
}
