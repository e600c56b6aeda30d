/*
 * Shows a paged list of comments in a RecyclerView and is itself the callback of its
 * MyCommentsTask requests. refresh and loadNextPage adjust the shared RefreshInfo, then post the
 * task through MsgService with this adapter as receiver. taskCallBack passes the response to
 * handleResponse. That method first forwards the response to the constructor's callback, then
 * updates paging, the items and the LoadCallback state listener. The state listener is told about
 * success, content or failure only for refresh requests, never for appended pages.
 */
package com.galdavio.android.partjob.ui.adapter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.entity.Comment;
import com.galdavio.android.partjob.entity.CommentsList;
import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.ui.setting.MyCommentsTask;
import com.velvivio.core.loader.LoadCallback;
import com.velvivio.core.message.MessageItem;
import com.velvivio.core.message.MsgService;
import com.velvivio.core.message.TaskCallBack;
import com.velvivio.core.util.TimeUtil;
import com.velvivio.core.view.pulltorefresh.RefreshInfo;

public class CommentAdapter extends LoadMoreAdapter implements TaskCallBack{


    /**
     * Gets each response before the adapter applies it.
     */
    private TaskCallBack<ChildResponse<CommentsList>> callback;
    private LoadCallback stateListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CommentHolder)holder,position);
    }

    @Override
    public void bindItem(BaseHolder holder, int position) {
        bindItem((CommentHolder)holder,position);
    }

    @Override
    protected  BaseHolder newHolder(View root) {
        return createHolder(root);
    }
    class CommentHolder extends BaseHolder{

        RatingBar ratingBar;
        TextView time;
        TextView commentContent;
        TextView diagnosisService;
        TextView phoneNumber;

        public CommentHolder(View root) {
            super(root);
        }

    }

    @Override
    public void taskCallBack( Object object) {
        handleResponse((ChildResponse<CommentsList>)object);
    }

    /**
     * handleResponse calls callback on every response and stateListener on refreshes, so both are
     * needed.
     */
    public CommentAdapter(int layoutResId, RefreshInfo refreshInfo,TaskCallBack<ChildResponse<CommentsList>> callback,LoadCallback stateListener) {
        super(layoutResId,refreshInfo);
        this.callback = callback;
        this.stateListener = stateListener;
    }

    public void bindItem(final CommentHolder holder, int position) {
        super.bindItem(holder, position);
        // Any exception thrown while binding is caught and dropped, so a row can stay partly
        // filled.
        try {
            Comment comment = (Comment)getItem(position);
            // A holder whose time lookup found nothing returns here, before the null last item is
            // used.
            if(holder.time == null) {
                return;
            }
            holder.time.setText(TimeUtil.formatFullDateTime(comment.getCreateDate()));
            String phoneNumber = comment.getPhone();
            // Values longer than seven characters keep the first three and last four with four
            // stars between. For example, "abcdefghijk" becomes "abc****hijk" and the
            // eight-character "abcdefgh" becomes "abc****efgh"; shorter values are shown
            // unchanged.
            if(phoneNumber.length() > 7) {
                phoneNumber = phoneNumber.substring(0,3) + "****" + phoneNumber.substring(phoneNumber.length() - 4, phoneNumber.length());
                holder.phoneNumber.setText(phoneNumber);
            } else {
                holder.phoneNumber.setText(phoneNumber + "");
            }
            holder.diagnosisService.setText(comment.getProductName());
            holder.ratingBar.setRating(Float.valueOf(comment.getScore()));
            holder.commentContent.setText(comment.getContent());

            // The fourth layer of the rating bar's progress drawable is tinted blue; a drawable
            // that is not a LayerDrawable, or has fewer layers, throws after the texts are already
            // set, and the catch drops it.
            LayerDrawable layerDrawable = (LayerDrawable) holder.ratingBar.getProgressDrawable();
            Drawable drawable = layerDrawable.getDrawable(3);
            drawable.setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP);

        } catch (Exception e) {
        }
    }

    protected CommentHolder createHolder(View root) {
        CommentHolder commentHolder = new CommentHolder(root);
        commentHolder.ratingBar = (RatingBar)root.findViewById(R.id.rate);
        commentHolder.commentContent = (TextView) root.findViewById(R.id.comment);
        commentHolder.diagnosisService = (TextView) root.findViewById(R.id.diagnosis_service);
        commentHolder.time = (TextView) root.findViewById(R.id.time);
        commentHolder.phoneNumber = (TextView) root.findViewById(R.id.phone_number);
        return commentHolder;
    }
    @Override
    public void loadNextPage() {
        refreshInfo.isRefresh = false;
        // Same as an increment; rollbackPage reverses it if the request fails.
        refreshInfo.currentPage = 1 + refreshInfo.currentPage;
        MsgService.sendMessage(new MessageItem(),new MyCommentsTask(refreshInfo,this));
    }

    public void refresh() {
        refreshInfo.isRefresh = true;
        refreshInfo.currentPage = 1;
        MsgService.sendMessage(new MessageItem(),new MyCommentsTask(refreshInfo,this));
    }

    public void handleResponse(ChildResponse<CommentsList> response) {
        // The outside callback runs before the list, the page total or the state listener change.
        callback.taskCallBack(response);
        if(ClientResponseValidate.isSuccess(response)) {
            refreshInfo.totalPage = response.getData().getTotalPages();
            // Only a refresh reports load success and passes the received content list to
            // contentEmpty; appended pages leave the listener alone.
            if(refreshInfo.isRefresh) {
                stateListener.loadSuccess();
                stateListener.contentEmpty(response.getData().getReviewContent());
            }
            updateItems(response.getData().getReviewContent());
            notifyDataSetChanged();
        } else {
            // Stepping the page back makes the next load-more ask for the same page again;
            // notifyDataSetChanged rebinds the footer, which swaps its progress bar back for the
            // button.
            rollbackPage();
            ClientResponseValidate.validate(response);
            if(refreshInfo.isRefresh) {
                stateListener.loadFailed();
            }
            notifyDataSetChanged();
        }
    }
}
