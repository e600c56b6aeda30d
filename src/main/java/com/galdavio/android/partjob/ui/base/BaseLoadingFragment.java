/*
 * Base fragment that adds a toolbar helper, a loading, failed and empty state switcher, and page
 * statistics hooks on top of BaseFragment. bindLoadingViews must run before retry, loadFailed,
 * loadSuccess or contentEmpty, because those methods use the views it looks up. The state methods
 * switch the loading and failure layouts and show or hide the page content, which sits as siblings
 * in the loading layout's grandparent. onResume and onPause report the fragment to StatService.
 */
package com.galdavio.android.partjob.ui.base;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.galdavio.android.partjob.R;
import com.velvivio.core.CoreActivity;
import com.velvivio.core.activity.BaseFragment;
import com.velvivio.core.listener.NavigationClickListener;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.view.ViewUtils;

import java.util.List;

public class BaseLoadingFragment extends BaseFragment {
    protected Toolbar toolbar;
    private LinearLayout loadingLayout;
    private LinearLayout loadingFailedLayout;
    private Button retryButton;

    protected RelativeLayout noContentLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);

    }


    /**
     * Needs a view with id R.id.toolbar in the layout and a CoreActivity as host. The toolbar
     * becomes the support action bar; with enableBack, the up arrow is shown and its click goes to
     * a NavigationClickListener.
     */
    protected void setupToolbar(View root, boolean enableBack) {
        toolbar = (Toolbar) root.findViewById(R.id.toolbar);
        CoreActivity coreActivity = (CoreActivity) getActivity();
        coreActivity.setSupportActionBar(toolbar);
        if (enableBack) {
            coreActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(enableBack);
            coreActivity.getSupportActionBar().setDisplayShowHomeEnabled(enableBack);
            toolbar.setNavigationOnClickListener(new NavigationClickListener());
        }

    }

    protected void initToolbarWithBack(View root) {
        setupToolbar(root, true);

    }

    /**
     * Looks up the loading, failure, retry and empty-tip views; the retry button calls retry(), so
     * an override in a subclass also runs on button press.
     */
    protected void bindLoadingViews(View root) {
        loadingLayout = (LinearLayout) root.findViewById(R.id.loading_data);
        loadingFailedLayout = (LinearLayout) root.findViewById(R.id.loading_failed);
        retryButton = (Button) root.findViewById(R.id.retry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });

        noContentLayout = findView(root, R.id.no_content_tip);
    }

    /**
     * Unchecked cast to whatever type the caller assigns: a wrong type fails with
     * ClassCastException at the assignment, and an id that is not found gives null.
     */
    public <T> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }

    /**
     * Only changes visibility: it shows the failure layout's parent, swaps the failure layout for
     * the loading one and hides the content siblings.
     */
    @Override
    public void retry() {
        ViewUtils.getParentView(loadingFailedLayout).setVisibility(View.VISIBLE);
        loadingFailedLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        setChildrenVisibility(View.GONE);
    }

    // Applies the visibility to every child of the loading layout's grandparent except the last one
    private void setChildrenVisibility(int visibility) {
        // The loading layout must sit two levels below this group. Example: if the group holds
        // content A, content B and the loading container last, only A and B change.
        ViewGroup viewGroup = (ViewGroup) loadingLayout.getParent().getParent();
        Logger.errorObject(this, "child count" + viewGroup.getChildCount());
        for (int i = 0; i < viewGroup.getChildCount() - 1; i++) {
            View childView = viewGroup.getChildAt(i);
            childView.setVisibility(visibility);
        }

    }

    @Override
    public void loadFailed() {
        // Hides the content, then shows the failure layout with its retry button in place of the
        // loading layout.
        setChildrenVisibility(View.GONE);
        loadingFailedLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void loadSuccess() {
        // Hides the failure container and both state layouts, then reveals every content sibling.
        ViewUtils.getParentView(loadingFailedLayout).setVisibility(View.GONE);
        loadingFailedLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        setChildrenVisibility(View.VISIBLE);
    }

    @Override
    public void contentEmpty(List data) {
        // A null or empty list shows the no-content tip, and any item hides it; noContentLayout
        // comes from bindLoadingViews.
        if (data == null || data.size() == 0) {
            noContentLayout.setVisibility(View.VISIBLE);
        } else {
            noContentLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the StatService.onResume call below, so the statistics service sees when
        // this page starts and stops being visible.
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);

    }
}
