/*
 * Shows a summary of the user's comments above a list of the comments themselves. onCreateView
 * binds the three summary text views and builds a CommentAdapter from a fresh RefreshInfo and this
 * fragment. It then calls retry(), which reloads the base loading state and asks the adapter to
 * refresh. Results that come back through taskCallBack are cast to ChildResponse<CommentsList> and
 * passed to showSummary, which fills in the total, the good-review count and the good-review
 * ratio.
 */
package com.galdavio.android.partjob.ui.identification;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.entity.CommentsList;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.ui.adapter.CommentAdapter;
import com.galdavio.android.partjob.ui.base.BaseLoadingFragment;
import com.galdavio.android.partjob.ui.views.DividerItemDecoration;
import com.velvivio.core.message.TaskCallBack;
import com.velvivio.core.view.pulltorefresh.RefreshInfo;

/**
 * 我的评论
 */
public class CommentsFragment extends BaseLoadingFragment implements TaskCallBack {
    @Override
    public void taskCallBack(Object obj) {
        // The cast is unchecked, so any object other than a ChildResponse throws
        // ClassCastException here.
        showSummary((ChildResponse<CommentsList>) obj);
    }

    private RecyclerView recyclerView;
    private CommentAdapter adapter;
    private RefreshInfo refreshInfo;

    private TextView totalCommentView;
    private TextView fiveStarCommentView;
    private TextView fiveStarRateView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.comments_fragment, null);
        initToolbarWithBack(view);
        getActivity().setTitle(getString(R.string.my_comments));
        bindLoadingViews(view);
        totalCommentView = (TextView) findView(view, R.id.total_comment);
        fiveStarCommentView = (TextView) findView(view, R.id.five_star_comment);
        fiveStarRateView = (TextView) findView(view, R.id.five_star_rate);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        refreshInfo = new RefreshInfo();
        // This fragment is passed to the adapter twice, and it also implements TaskCallBack; that
        // is how responses can reach taskCallBack.
        adapter = new CommentAdapter(R.layout.my_comments_item, refreshInfo, this, this);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // This must come after setAdapter, because retry() calls adapter.refresh() and would throw
        // on a null adapter.
        retry();
        return view;
    }

    public void showSummary(ChildResponse<CommentsList> response) {
        CommentsList info = response.getData();
        // When the payload is null, the three views keep whatever text they had before.
        if (info != null) {
            // Appending "" turns each number into text, so a total of 12 shows as "12".
            totalCommentView.setText(info.getTotal() + "");
            fiveStarCommentView.setText(info.getGoodReviewCount() + "");
            fiveStarRateView.setText(info.getGoodReviewRatio() + "");
        }
    }

    @Override
    public void retry() {
        // The base reset runs before the list reload, so the loading views are reset before new
        // data is requested.
        super.retry();
        adapter.refresh();
    }
}
