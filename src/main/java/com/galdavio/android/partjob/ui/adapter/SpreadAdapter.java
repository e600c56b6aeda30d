/*
 * Shows paged SpreadDetail rows, each with a date, a masked user name and an amount, in a
 * RecyclerView using LoadMoreAdapter's footer paging. It is the callback of its own PopularizeTask
 * requests. refresh and loadNextPage set the RefreshInfo and post the task through MsgService.
 * handleResponse merges the returned details, stores the total page count and then passes the
 * response to the constructor's callback.
 */
package com.galdavio.android.partjob.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.entity.SpreadDetail;
import com.galdavio.android.partjob.entity.SpreadDetailEntity;
import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.ui.setting.PopularizeTask;
import com.velvivio.core.message.MessageItem;
import com.velvivio.core.message.MsgService;
import com.velvivio.core.message.TaskCallBack;
import com.velvivio.core.util.TimeUtil;
import com.velvivio.core.view.pulltorefresh.RefreshInfo;

public class SpreadAdapter extends LoadMoreAdapter implements TaskCallBack {

    private Context context;
    private TaskCallBack<ChildResponse<SpreadDetailEntity>> callback;
    /**
     * Shadows the parent's protected field; the constructor sets both to the same object, so this
     * class and LoadMoreAdapter's paging and footer code share one state.
     */
    private RefreshInfo refreshInfo;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SpreadHolder)holder,position);
    }

    @Override
    public void bindItem(BaseHolder holder, int position) {
        bindItem((SpreadHolder)holder,position);
    }

    @Override
    protected  BaseHolder newHolder(View root) {
        return createHolder(root);
    }

    @Override
    public void taskCallBack(Object object) {
        handleResponse((ChildResponse<SpreadDetailEntity>)object);
    }

    public SpreadAdapter(Context context,RefreshInfo refreshInfo,TaskCallBack<ChildResponse<SpreadDetailEntity>>callback) {
        // The row layout is fixed here rather than passed in by the caller.
        super(R.layout.my_popularize_item,refreshInfo);
        this.context = context;
        this.refreshInfo = refreshInfo;
        this.callback = callback;

    }



    public void bindItem(final SpreadHolder holder, int position) {
        super.bindItem(holder, position);
        // A holder whose date lookup found nothing returns before getItem, so the null last item
        // is never read.
        if(holder.date == null) {
            return;
        }
        SpreadDetail spreadDetail = (SpreadDetail)getItem(position);

        // The creation time is divided by 1000 before slash-date formatting.
        holder.date .setText(TimeUtil.formatSlashDate(spreadDetail.getCreateDate()/1000));

        String userName = spreadDetail.getUsername();
        StringBuffer stringBuffer = new StringBuffer();
        // Characters at indexes 3 to 6 become stars: "abcdefghij" shows as "abc****hij", and the
        // five-character "abcde" as "abc**".
        for (int i = 0; i < userName.length(); i++) {
            char temp = userName.charAt(i);
            if(i>=3 && i <7) {
                temp = '*';
            }
            stringBuffer.append(temp);
        }
        holder.userName.setText(stringBuffer.toString());

        // A positive amount gets a leading plus; zero or a negative amount is shown as it is.
        if(spreadDetail.getAmount() >0){
            holder.income.setText("+"+spreadDetail.getAmount());

        } else {
            holder.income.setText(""+spreadDetail.getAmount());
        }
    }

    protected SpreadHolder createHolder(View root) {
        SpreadHolder balanceHolder = new SpreadHolder(root);
        balanceHolder.date = (TextView)root.findViewById(R.id.date);
        balanceHolder.userName = (TextView)root.findViewById(R.id.user);
        balanceHolder.income = (TextView)root.findViewById(R.id.income);
        return balanceHolder;
    }
    @Override
    public void loadNextPage() {
        refreshInfo.isRefresh = false;
        // Marks an append and moves to the next page before sending; rollbackPage undoes that step
        // on failure.
        refreshInfo.currentPage++;
        MsgService.sendMessage(new MessageItem(),new PopularizeTask(this,refreshInfo));
    }

    public void refresh() {
        refreshInfo.isRefresh = true;
        refreshInfo.currentPage = 1;
        MsgService.sendMessage(new MessageItem(),new PopularizeTask(this,refreshInfo));
    }

    public void handleResponse(ChildResponse<SpreadDetailEntity> response) {
        // On success totalPage is set before updateItems, and notifyDataSetChanged then rebinds
        // the footer against it.
        if(ClientResponseValidate.isSuccess(response)) {
            refreshInfo.totalPage = response.getData().getTotalPages();
            updateItems(response.getData().getDetail());
            notifyDataSetChanged();
        } else {
            // A failure only steps the page back; no error validation or list notification happens
            // here, so the footer is not rebound by this path.
            rollbackPage();
        }
        // The outside callback runs after the list is updated, on success and failure alike.
        callback.taskCallBack(response);
    }
}
