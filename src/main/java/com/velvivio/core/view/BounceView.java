/*
 * Scroll view that lets its first child be dragged past the top or bottom edge at a third of the
 * finger movement and slides it back on release. Both the intercept and touch callbacks feed
 * handleTouch, which records the child's resting bounds before the first shift and restores them
 * with a 300 ms animation.
 */
package com.velvivio.core.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class BounceView extends ScrollView {

    private View childView;
    /**
     * 0 means no drag is in progress; a touch exactly at y 0 is read the same way.
     */
    private float lastTouchY;

    /**
     * Empty while the child sits at its resting bounds.
     */
    private Rect originalRect = new Rect();

    public BounceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            childView = getChildAt(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (childView != null) {
            handleTouch(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (childView != null) {
            handleTouch(ev);
        }
        return super.onTouchEvent(ev);
    }

    public void handleTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastTouchY == 0f) {
                    lastTouchY = ev.getY();
                } else {
                    float y = ev.getY();
                    // Example: moving from y 200 to 170 gives dy 30, so the child shifts up 10 px;
                    // integer division drops moves under 3 px.
                    int dy = (int) (lastTouchY - y);
                    lastTouchY = y;
                    if (isAtEdge()) {
                        // Captured once per gesture, before the first shift, so later moves never
                        // overwrite the resting bounds.
                        if (originalRect.isEmpty()) {
                            originalRect.set(childView.getLeft(), childView.getTop(), childView.getRight(), childView.getBottom());
                        }
                        childView.layout(childView.getLeft(), childView.getTop() - dy / 3, childView.getRight(), childView.getBottom() - dy / 3);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (hasStoredPosition()) {
                    springBack();
                }
                lastTouchY = 0;
                break;
        }
    }

    public void springBack() {
        // Layout snaps back at once, while the animation starts drawing from the old offset and
        // slides to zero.
        TranslateAnimation springBackAnimation = new TranslateAnimation(0, 0, childView.getTop() - originalRect.top, 0);
        springBackAnimation.setDuration(300);
        childView.startAnimation(springBackAnimation);
        childView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
        originalRect.setEmpty();
    }

    public boolean hasStoredPosition() {
        return !originalRect.isEmpty();
    }

    public boolean isAtEdge() {
        // offset is the largest scroll position; when the child is shorter than the view it is
        // negative and only the top check can match.
        int offset = childView.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        return scrollY == 0 || scrollY == offset;
    }

}
