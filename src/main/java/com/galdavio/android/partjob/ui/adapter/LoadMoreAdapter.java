/*
 * Base for RecyclerView adapters that show a list page by page, with a "more" footer as the last
 * row. After any non-empty update the item list ends with a null entry. That position gets view
 * type 1 and is inflated from the footer layout, which holds the more button and the progress bar.
 * Clicking the button calls the subclass's loadNextPage; when the response arrives, updateItems
 * merges the rows. Binding the last position then sets the button from totalPage and currentPage
 * in the shared RefreshInfo.
 */
package com.galdavio.android.partjob.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdavio.android.partjob.R;
import com.velvivio.core.CoreApplication;
import com.velvivio.core.view.pulltorefresh.RefreshInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class LoadMoreAdapter<T extends BaseHolder, D> extends RecyclerView.Adapter {

    /**
     * Shared with the subclass and the tasks it sends; its currentPage, totalPage and isRefresh
     * drive both the requests and the footer state.
     */
    protected RefreshInfo refreshInfo;

    private List<D> items = new ArrayList<D>();

    protected View contentView;
    protected View footerView;

    protected LayoutInflater inflater;
    protected int layoutResId;

    public abstract void loadNextPage();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((T)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent,viewType);
    }

    protected abstract T newHolder(View root);

    public LoadMoreAdapter(int layoutResId,RefreshInfo refreshInfo) {
        this.layoutResId = layoutResId;
        this.refreshInfo = refreshInfo;
        inflater = LayoutInflater.from(CoreApplication.getAppContext());
    }

    /**
     * The footer's button and progress bar are kept in fields, so a newly inflated footer replaces
     * the ones held before; the subclass's newHolder builds the holder for both view types.
     */
    public T inflateHolder(ViewGroup parent, int viewType) {
        T holder;
        if(viewType == 1) {
            footerView = inflater.inflate(R.layout.pull_to_item_footer,parent,false);
            moreButton = (TextView) footerView.findViewById(R.id.more);
            moreButton.setOnClickListener(moreClickListener);
            progressBar = (ProgressBar) footerView.findViewById(R.id.more_progress);
            holder = newHolder(footerView);
        } else {
            contentView = inflater.inflate(layoutResId,parent,false);
            holder = (T)newHolder(contentView);
        }
        return holder;
    }

    /**
     * Subclasses call this first, so the footer is updated whenever the last position is bound.
     */
    public void bindItem(T holder, int position) {
        updateFooter(position);
    }

    protected void rollbackPage() {
        // Steps back one page but never below 1: 3 becomes 2, while 1 or 0 becomes 1.
        refreshInfo.currentPage = refreshInfo.currentPage > 1 ? refreshInfo.currentPage - 1 : 1;
    }

    protected void updateFooter(int position) {
        // Does nothing before a footer has been inflated, or when the bound row is not the last
        // one.
        if(progressBar != null && position == (getItemCount() - 1)) {
            progressBar.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
            // With totalPage 3 and currentPage 3 the button shows no_more_data and is hidden and
            // disabled; with currentPage 2 it reads text_more and stays clickable.
            if(refreshInfo.totalPage <= refreshInfo.currentPage) {
                moreButton.setText(CoreApplication.getAppContext().getString(R.string.no_more_data));
                moreButton.setVisibility(View.INVISIBLE);
                moreButton.setEnabled(false);
            }else {
                moreButton.setText(CoreApplication.getAppContext().getString(R.string.text_more));
                moreButton.setEnabled(true);
                moreButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The last position, the null marker, is the footer row; an empty list has no footer.
        return position == getItemCount() - 1 ? 1 : 0;
    }

    private ProgressBar progressBar;
    private TextView moreButton;
    View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Replaces the button with the progress bar until the footer is next bound.
            progressBar.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.GONE);
            loadNextPage();
        }
    };

    public void updateItems(List<D> results) {
        // An empty or null page clears the list only on a refresh; an empty appended page leaves
        // the rows and the footer as they are and sends no notification.
        if(results == null || results.size() == 0) {
            if(refreshInfo.isRefresh) {
                items.clear();
                notifyDataSetChanged();
            }
            return;
        }
        if(refreshInfo.isRefresh) {
            items.clear();
            items.addAll(results);
            // The null marks the footer row and takes the last position.
            items.add(null);
        }else {
            // Drops the current last entry, which the previous non-empty update left as the footer
            // marker, so the new rows go before a fresh marker; the caller sends the notification.
            items.remove(getItemCount() - 1);
            items.addAll(results);
            items.add(null);
        }
    }

    public D getItem(int position) {
        return items.get(position);
    }

}
