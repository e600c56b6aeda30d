/*
 * Image view that runs its AnimationDrawable only while it is visible and its window has focus,
 * and stops it otherwise; the visibility and focus callbacks both re-evaluate this same rule.
 */
package com.velvivio.core.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class AnimatedImageView extends ImageView {
    public AnimatedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void updateAnimation() {
        // getVisibility is the view's own flag, so a visible view inside a hidden parent still
        // counts as visible.
        boolean shouldBeRunning = getVisibility() == View.VISIBLE && hasWindowFocus();
        if (getDrawable() != null) {
            applyAnimationState(getDrawable(), shouldBeRunning);
        }
    }

    private void applyAnimationState(Drawable drawable, boolean animate) {
        // Other drawable types are left untouched.
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) drawable;
            if (animate) {
                animation.start();
            } else {
                animation.stop();
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        updateAnimation();
    }
}
