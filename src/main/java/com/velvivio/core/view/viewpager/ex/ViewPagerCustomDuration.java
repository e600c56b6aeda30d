/*
 * A ViewPager that tells an optional Scrollable listener when a touch is in progress. A press
 * switches scrolling off and a release or cancel switches it back on. This runs in both the
 * intercept path and the touch path, and the event then goes on to the standard ViewPager
 * handling.
 */
package com.velvivio.core.view.viewpager.ex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import com.velvivio.core.listener.Scrollable;

/**
 * 自定义viewpager切换时长
 * 
 */
public class ViewPagerCustomDuration extends ViewPager {

	private static final Object TAG = ViewPagerCustomDuration.class.getSimpleName();

	/**
	 * Holds the wall-clock milliseconds of the latest event that reached onTouchEvent;
	 * intercept-only events leave it unchanged.
	 */
	private long lastTouchTime;
	private long timeSpan = 5000;
	private Scrollable scrollableListener;

	public ViewPagerCustomDuration(Context context) {
		super(context);
	}

	public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollDuration(long duration) {

	}

	public void setTimeSpan(long span) {
		timeSpan = span;
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// getAction keeps the pointer-index bits, so secondary-pointer events fall to default and
		// leave the listener unchanged.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {// 按下
				setScrollable(false);
			}
				break;
			case MotionEvent.ACTION_CANCEL: {// 取消
				setScrollable(true);
			}
				break;
			case MotionEvent.ACTION_UP: {// 放开
				setScrollable(true);
			}
				break;
			default:
				break;
		}
		// The listener is told first, whatever the superclass then decides about intercepting.
		return super.onInterceptTouchEvent(event);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		lastTouchTime = System.currentTimeMillis();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {// 按下
				setScrollable(false);
			}
				break;
			case MotionEvent.ACTION_CANCEL: {// 取消
				setScrollable(true);
			}
				break;
			case MotionEvent.ACTION_UP: {// 放开
				setScrollable(true);
			}
				break;
			default:
				break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * With no listener set, the toggle is skipped, so any change before setScrollableListener is
	 * lost.
	 */
	private void setScrollable(boolean scrollable) {
		if (scrollableListener != null) {
			scrollableListener.setScrollable(scrollable);
		}
	}

	public void setScrollableListener(Scrollable scrollable) {
		scrollableListener = scrollable;
	}
}
