/*
 * CoordinatorLayout behavior that treats every TextView sibling as a dependency and sets the
 * child's vertical offset to that view's offset minus its height, capped at zero.
 */
package com.galdavio.android.partjob.ui.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.velvivio.core.manager.Logger;

public class ChildViewBehavior extends CoordinatorLayout.Behavior<View> {
    public ChildViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        boolean isDependency = dependency instanceof TextView;
        Logger.debugObject(this, "isDependency:" + isDependency);
        return isDependency;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        float y = dependency.getTranslationY();
        // Example: height 100 and translationY 40 give min(0, 40 - 100) = -60; once translationY
        // reaches 100 or more, the child rests at 0.
        float translationY = Math.min(0, y - dependency.getHeight());
        child.setTranslationY(translationY);
        Logger.debugObject(this, "onDependentViewChanged:" + translationY);
        return true;
    }
}
