/*
 * Specializes the pull-to-refresh container for a ListView: it builds the list child, forwards
 * adapter, click and context-menu calls to it, and adds setters for the header's last-update text
 * and a forced header refresh. setFooterViewVisible switches between header-only and
 * header-and-footer operation by changing the pull mode, the footer view and the padding together.
 */
package com.velvivio.core.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velvivio.core.view.pulltorefresh.internal.EmptyViewSetter;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase {

	/**
	 * Tracks only what setFooterViewVisible has done; it starts false whatever footer init added.
	 */
	private boolean footerVisible;

	class RefreshableListView extends ListView implements EmptyViewSetter {
		public RefreshableListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setAdapter(ListAdapter adapter) {
			super.setAdapter(adapter);
		}

		@Override
		public void setEmptyView(View view) {
			// Empty-view requests on the list go to the enclosing view, which can pass a view back
			// through setEmptyViewDirect to reach ListView's own setEmptyView.
			PullToRefreshListView.this.setEmptyView(view);
		}

		@Override
		public void setEmptyViewDirect(View view) {
			super.setEmptyView(view);
		}

		@Override
		public ContextMenu.ContextMenuInfo getContextMenuInfo() {
			return super.getContextMenuInfo();
		}
	}

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		return createListView(context, attrs);
	}

	public PullToRefreshListView(Context context) {
		super(context);
		// Each constructor lets the list keep scrolling while a refresh runs.
		setDisableScrollingWhileRefreshing(false);
	}

	public PullToRefreshListView(Context context, int headerMode) {
		super(context, headerMode);
		setDisableScrollingWhileRefreshing(false);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDisableScrollingWhileRefreshing(false);
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return ((RefreshableListView) getRefreshableView()).getContextMenuInfo();
	}

	protected final ListView createListView(Context context, AttributeSet attrs) {
		ListView lv = new RefreshableListView(context, attrs);
		// The standard list id lets code that looks up android.R.id.list find this child.
		lv.setId(android.R.id.list);
		return lv;
	}

	public void setLastUpdated(CharSequence lastUpdated) {
		headerLayout.setLastUpdate(lastUpdated);
		// Setting the label also ends the current refresh, so callers need no separate
		// onRefreshComplete.
		super.onRefreshComplete();
	}

	public void setFooterViewVisible(int visible) {
		if (visible == View.GONE) {
			if (footerVisible == true) {
				removeView(footerLayout);
				// Dropping to mode 1 with the footer removed also zeroes the bottom padding so no
				// gap remains.
				mode = 1;
				currentMode = 1;
				setPadding(0, -headerHeight, 0, 0);
				footerVisible = false;
			}
		} else {
			if (footerVisible == false) {
				// Mode 3 makes upward pulls possible again; the bottom padding hides the re-added
				// footer until it is pulled into view.
				mode = 3;
				addView(footerLayout);
				setPadding(0, -headerHeight, 0, -headerHeight);
				footerVisible = true;
			}
		}
	}

	public void setAdapter(ListAdapter adapter) {
		((ListView) getRefreshableView()).setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		((ListView) getRefreshableView()).setOnItemClickListener(listener);
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		((ListView) getRefreshableView()).setOnItemLongClickListener(listener);
	}

	public void setHeaderRefreshing() {
		// Unlike setRefreshing, this scrolls to the header whatever currentMode holds and leaves
		// the footer's look unchanged.
		setHeaderRefreshingInternal(true);
	}

	public ListView getActualListView() {
		return (ListView) getRefreshableView();
	}
}
