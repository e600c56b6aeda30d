/*
 * Fills message-center rows. The holder hooks of ViewHolderAdapter hand over to findViews, which
 * looks up four text views per row view, and to fillData, which writes the item at a position into
 * them. The notify type picks a label and background colour, and the send time is scaled down by
 * 1000 before formatting.
 */
package com.galdavio.android.partjob.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.entity.MsgCenterItem;
import com.velvivio.core.adapter.ViewHolderAdapter;
import com.velvivio.core.util.TimeUtil;

public class MsgCenterAdapter extends ViewHolderAdapter {


    @Override
    protected void bindHolderView(Object holder, View view) {
        findViews((MsgCenterViewHolder) holder, view);
    }


    @Override
    protected void fillHolderData(Object holder, int position) {
        fillData((MsgCenterViewHolder) holder, position);
    }


    @Override
    public MsgCenterViewHolder createHolder() {
        return new MsgCenterViewHolder();
    }


    /**
     * resId is passed to the base adapter unchanged.
     */
    public MsgCenterAdapter(int resId) {
        super(resId);

    }


    protected void findViews(MsgCenterViewHolder holder, View container) {
        holder.typeView = (TextView) container.findViewById(R.id.msg_center_type);
        holder.titleView = (TextView) container.findViewById(R.id.title);
        holder.contentView = (TextView) container.findViewById(R.id.content);
        holder.dateView = (TextView) container.findViewById(R.id.date);
    }


    protected void fillData(MsgCenterViewHolder holder, int position) {
        // Any exception while filling, such as a null item, is caught and ignored, leaving the row
        // as far as it got.
        MsgCenterItem data = (MsgCenterItem) getItem(position);
        try {
            // The background is reset to green and the label emptied first so a reused holder
            // never keeps an earlier row's type. A null or unrecognised type stays green.
            holder.typeView.setBackgroundResource(R.drawable.rect_green);
            holder.typeView.setText("");
            if (data.getNotifyType() != null) {
                // Matching is exact and case-sensitive: "Notice" falls through and keeps the green
                // default with no label.
                if (data.getNotifyType().equals("notice")) {
                    holder.typeView.setBackgroundResource(R.drawable.rect_blue);
                    holder.typeView.setText("公告");
                } else if (data.getNotifyType().equals("activity")) {
                    holder.typeView.setText("活动");
                    holder.typeView.setBackgroundResource(R.drawable.rect_orange);
                } else if (data.getNotifyType().equals("order")) {
                    holder.typeView.setText("订单");
                    holder.typeView.setBackgroundResource(R.drawable.rect_pink);
                } else if (data.getNotifyType().equals("cash")) {
                    holder.typeView.setText("资金");
                    holder.typeView.setBackgroundResource(R.drawable.rect_wallet);
                }
            }


            holder.titleView.setText(data.getTitle1());
            holder.contentView.setText(data.getTitle2());
            // The send time is cast to long before dividing by 1000, then formatted as today's
            // time or a date.
            holder.dateView.setText(TimeUtil.formatTodayOrDateTime(((long) data.getSendTime()) / 1000L));


        } catch (Exception e) {

        }

    }

}
