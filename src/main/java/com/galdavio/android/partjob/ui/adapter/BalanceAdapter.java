/*
 * Shows a paged list of balance entries for a chosen year and month in a RecyclerView, built on
 * LoadMoreAdapter's footer and paging logic. refresh and loadNextPage set the shared RefreshInfo,
 * then post a MyWalletDetailTask through MsgService with loadCallback as receiver. That callback
 * merges the page into the item list and records the total page count. It then hands every
 * response, success or not, to the callback given to the constructor. setYear and setMonth must be
 * called before a request, because the task's period string is built from those two fields.
 */
package com.galdavio.android.partjob.ui.adapter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.entity.Balance;
import com.galdavio.android.partjob.entity.BalanceList;
import com.galdavio.android.partjob.entity.enu.BalanceType;
import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.ui.setting.MyWalletDetailTask;
import com.velvivio.core.CoreApplication;
import com.velvivio.core.message.MessageItem;
import com.velvivio.core.message.MsgService;
import com.velvivio.core.message.TaskCallBack;
import com.velvivio.core.util.TimeUtil;
import com.velvivio.core.util.number.DecimalUtils;
import com.velvivio.core.view.pulltorefresh.RefreshInfo;

import org.apache.commons.lang.StringUtils;

public class BalanceAdapter  extends LoadMoreAdapter implements DatePickerDialog.OnDateSetListener {

    /**
     * Application context, read only for colours and strings while binding.
     */
    private Context context = CoreApplication.getAppContext();

    /**
     * Receives every response after the adapter has applied it, whether it succeeded or failed.
     */
    private TaskCallBack<ChildResponse<BalanceList>> userCallback;
    private int year;
    private int month;



    /**
     * Casts straight to BalanceHolder; createHolder builds both the content and the footer
     * holders, so the cast holds for every row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BalanceHolder)holder,position);
    }

    @Override
    public void bindItem(BaseHolder holder, int position) {
        bindItem((BalanceHolder)holder,position);
    }

    @Override
    protected  BaseHolder newHolder(View root) {
        return createHolder(root);
    }

    public BalanceAdapter(int layoutResId, RefreshInfo refreshInfo, TaskCallBack<ChildResponse<BalanceList>> callBack) {
        super(layoutResId,refreshInfo);
        userCallback = callBack;
    }

    class BalanceHolder extends BaseHolder{
        TextView serviceName;
        TextView serviceTime;
        TextView servicePrice;
        TextView exceedPrice;

        public BalanceHolder(View root) {
            super(root);
        }

    }
    /**
     * Used for both row kinds; findViewById returns null for an id missing from the given layout,
     * and bindItem checks the price view for exactly that.
     */
    protected BalanceHolder createHolder(View root) {
        BalanceHolder balanceHolder = new BalanceHolder(root);
        balanceHolder.serviceName = (TextView) root.findViewById(R.id.service_name);
        balanceHolder.servicePrice = (TextView) root.findViewById(R.id.service_price);
        balanceHolder.serviceTime = (TextView) root.findViewById(R.id.service_time);
        balanceHolder.exceedPrice = (TextView) root.findViewById(R.id.exceed_price);
        return balanceHolder;
    }
    @Override
    public void loadNextPage() {
        // Marks the request as an append, so updateItems keeps the existing rows; the page is
        // raised before sending, and rollbackPage lowers it again if the request fails.
        refreshInfo.isRefresh = false;
        refreshInfo.currentPage++;
        // Year and month are joined with a hyphen and no padding, so month 5 is sent as 5 rather
        // than 05.
        MsgService.sendMessage(new MessageItem(),new MyWalletDetailTask( year + "-" + month, refreshInfo,loadCallback));
    }

    public void refresh() {
        // Restarts at page 1 and flags a refresh, so the next successful response replaces the
        // whole list.
        refreshInfo.isRefresh = true;
        refreshInfo.currentPage = 1;
        MsgService.sendMessage(new MessageItem(),new MyWalletDetailTask( year + "-" + month, refreshInfo,loadCallback));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

    }
    /**
     * A raw TaskCallBack is assigned to the generic field, and the response is cast back inside
     * taskCallBack.
     */
    TaskCallBack<ChildResponse<BalanceList>> loadCallback = new TaskCallBack() {

        @Override
        public void taskCallBack( Object object) {
            handleResponse((ChildResponse<BalanceList>) object);
        }

        public void handleResponse(ChildResponse<BalanceList> response) {
            // On success the rows are updated before totalPage is set, and notifyDataSetChanged
            // then rebinds the footer against the new total; on failure the page counter steps
            // back and ClientResponseValidate handles the error response.
            if(ClientResponseValidate.isSuccess(response)) {
                updateItems(response.getData().getContent());
                refreshInfo.totalPage = response.getData().getTotalPages();
                notifyDataSetChanged();
            } else {
                rollbackPage();
                ClientResponseValidate.validate(response);
            }
            userCallback.taskCallBack(response);
        }
    };

    /**
     * super.bindItem first updates the footer state when the last position, the null marker added
     * by updateItems, is bound.
     */
    public void bindItem(final BalanceHolder holder, int position) {
        super.bindItem(holder, position);
        // For the last row this is null, so the price-view check below must come before balance is
        // used.
        Balance balance = (Balance)getItem(position);
        if(holder.servicePrice == null) {
            return;
        }
        // An empty name empties the view, so a recycled row keeps no earlier name.
        if(!StringUtils.isEmpty(balance.getName())) {
            holder.serviceName.setText(balance.getName());
        } else {
            holder.serviceName.setText("");
        }

        // Entries of these three types get a literal minus prepended and the primary colour; for
        // every other type the formatted amount keeps its own sign, and it is coloured primary
        // when negative and blue_009944 when zero or more.
        if(balance.getItemtype().equals(BalanceType.askWithdraw.toString())
                || balance.getItemtype().equals(BalanceType.forfeit.toString())
                ||balance.getItemtype().equals(BalanceType.deductBrokerage.toString())){
            holder.servicePrice.setText("-" + DecimalUtils.formatTwoDecimals(balance.getAmount()));
            holder.servicePrice.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            if(balance.getAmount() < 0){
                holder.servicePrice.setText("" + DecimalUtils.formatTwoDecimals(balance.getAmount()));
                holder.servicePrice.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            } else{
                holder.servicePrice.setText("" + DecimalUtils.formatTwoDecimals(balance.getAmount()));
                holder.servicePrice.setTextColor(context.getResources().getColor(R.color.blue_009944));
            }
        }

        holder.serviceTime.setText(TimeUtil.formatFullDateTime(balance.getCreateDate()));
        // Only a positive fee is shown, after the exceed_fee string; otherwise the text is
        // cleared, so a reused row shows no fee from an earlier row.
        if(balance.getExccedFee() > 0){
            holder.exceedPrice.setText(context.getString(R.string.exceed_fee) + DecimalUtils.formatTwoDecimals(balance.getExccedFee()));
        }else {
            holder.exceedPrice.setText("");
        }
    }

    /**
     * Read only when the next request is built; setting it does not reload the list by itself.
     */
    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

}
