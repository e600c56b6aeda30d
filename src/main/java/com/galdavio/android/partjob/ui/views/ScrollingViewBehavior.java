/*
 * CoordinatorLayout behavior that links a view to an AppBarLayout. Any AppBarLayout counts as a
 * dependency. When the bar moves, the child is shifted by the absolute value of the bar's
 * translation. MATCH_PARENT or WRAP_CONTENT children are measured to an exact height: the parent
 * height minus the part of the bar that does not scroll away.
 */
package com.galdavio.android.partjob.ui.views;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.velvivio.core.manager.Logger;

import java.util.List;

public class ScrollingViewBehavior extends CoordinatorLayout.Behavior<View> {

	public ScrollingViewBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean layoutDependsOn(CoordinatorLayout parent, View child,
			View dependency) {
		boolean result = dependency instanceof AppBarLayout;
		return result;
	}

	@Override
	public boolean onDependentViewChanged(CoordinatorLayout parent, View child,
			View dependency) {
		// Returning true tells CoordinatorLayout that the child's position changed.
		child.setTranslationY(Math.abs(dependency.getTranslationY()));
		return true;
	}

	@Override
	public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
		int childLpHeight = child.getLayoutParams().height;

		Logger.errorObject(this,"##########onMeasureChild########"+childLpHeight);
		// Only MATCH_PARENT and WRAP_CONTENT children below a laid-out AppBarLayout are measured
		// here; otherwise false leaves the measuring to the parent.
		if (childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT || childLpHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
			final List<View> dependencies = parent.getDependencies(child);
			if (dependencies.isEmpty()) {
				return false;
			}
			final AppBarLayout header = findAppBarLayout(dependencies);
			if (header != null && ViewCompat.isLaidOut(header)) {
				if (ViewCompat.getFitsSystemWindows(header)) {
					ViewCompat.setFitsSystemWindows(child, true);
				}
				// The child gets the height left below the header.
				final int parentHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
				// A spec size of 0 falls back to the parent's current height.
				final int availableHeight = parentHeight == 0 ? parent.getHeight()
						: parentHeight;
				// Measured height minus the total scroll range is the part of the bar that stays
				// visible when it is fully collapsed. For example, a 300-pixel bar with 200
				// scrollable gives 100, so a 1000-pixel parent gives the child 900.
				final int topMargin = header.getMeasuredHeight() - header.getTotalScrollRange();
				final int allDistance = availableHeight - topMargin;
				parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed,
						View.MeasureSpec.makeMeasureSpec(allDistance, View.MeasureSpec.EXACTLY), heightUsed);
				return true;
			}

			return false;
		}
		return false;
	}

	private static AppBarLayout findAppBarLayout(List<View> views){
		AppBarLayout appBarLayout = null;
		// Returns the first AppBarLayout in the list, or null if there is none.
		for (int i = 0, z = views.size(); i < z; i++){
			View view = views.get(i);

			if (view instanceof AppBarLayout){
				appBarLayout = (AppBarLayout) view;
				break;
			}
		}
		return appBarLayout;
	}

}
