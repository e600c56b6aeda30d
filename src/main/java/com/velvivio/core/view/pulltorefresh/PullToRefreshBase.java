/*
 * A vertical LinearLayout that wraps a scrollable child view between a header and a footer
 * LoadingLayout and lets the user drag past the child's top or bottom edge to ask for a refresh.
 * onInterceptTouchEvent decides when a vertical drag should be taken from the child, onTouchEvent
 * moves the layout through handlePull while dragging, and on release it either starts refreshing
 * and calls the OnPullRefreshListener or animates back to rest. Negative padding keeps the header
 * and footer off screen, so scrolling the whole layout reveals them. The mState field carries the
 * drag and refresh state across all these methods, and a SmoothScroller posted on a Handler
 * animates every settle.
 */
package com.velvivio.core.view.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import com.velvivio.core.R;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.view.pulltorefresh.internal.LoadingLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static interface OnPullRefreshListener {
		public void onPullDownToRefresh();

		public void onPullUpToRefresh();
	}

	public static interface OnPullEventListener {
		public void onPullEvent();
	}

	private boolean isBeingDragged = false;

	/**
	 * Pull state: 0 at rest or pulling below the threshold, 1 pulled far enough to refresh on
	 * release, 2 refreshing after a release or setRefreshingInternal, 3 refreshing started through
	 * setRefreshing; isRefreshing counts both 2 and 3.
	 */
	private int mState = 0;
	protected int currentMode;
	/**
	 * Configured pull mode: 1 allows pulling down at the top, 2 allows pulling up at the bottom, 3
	 * allows both; currentMode records which one the active drag uses.
	 */
	protected int mode = 1;

	private float downY,lastY, downX;

	private boolean disableScrollingWhileRefreshing = true;
	private boolean pullToRefreshEnabled = true;

	T refreshableView;

	private int touchSlop;
	/**
	 * Read from resources in init but not used by the shown methods.
	 */
	private double pullDistance;

	protected LoadingLayout headerLayout,footerLayout;
	/**
	 * Pixel height that a pull must exceed to arm a refresh and the scroll offset kept while
	 * refreshing.
	 */
	protected int headerHeight;

	private final Handler mHandler = new Handler();
	private OnPullRefreshListener onRefreshListener;

	private SmoothScroller scrollRunnable;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context,int mode) {
		super(context);
		this.mode = mode;
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);
	protected abstract boolean isReadyForPullStart();
	protected abstract boolean isReadyForPullEnd();

	public final T getAdapterView() {
		return refreshableView;
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final boolean isRefreshing() {
		return mState == 2 || mState == 3;
	}

	public final void setDisableScrollingWhileRefreshing(boolean disableScrollingWhileRefreshing) {
		this.disableScrollingWhileRefreshing = disableScrollingWhileRefreshing;
	}

	/**
	 * Has no effect when already at rest; otherwise resetHeaders returns both layouts to their
	 * idle look and scrolls back to 0.
	 */
	public final void onRefreshComplete() {
		if (mState != 0)
			resetHeaders();
	}

	public final void setOnRefreshListener(OnPullRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public final void setPullToRefreshEnabled(boolean enable) {
		this.pullToRefreshEnabled = enable;
	}

	/**
	 * Skipped while a refresh is running, so repeated calls do not restart the animation; state 3
	 * is set after setRefreshingInternal has set 2.
	 */
	public final void setRefreshing(boolean doScroll) {
		if (isRefreshing() == false) {
			setRefreshingInternal(doScroll);
			mState = 3;
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!pullToRefreshEnabled) {
			return false;
		}

		// Swallowing every event while refreshing stops the user from dragging the header away
		// mid-refresh.
		if (isRefreshing() && disableScrollingWhileRefreshing) {
			return true;
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
			return false;
		}

		switch (event.getAction()) {

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (isBeingDragged) {
				isBeingDragged = false;

				// A release with no listener registered never starts a refresh and simply springs
				// back.
				if (mState == 1 && onRefreshListener != null) {
					setRefreshingInternal(true);
					if (getCurrentMode() == 1)
						onRefreshListener.onPullDownToRefresh();
					else if (getCurrentMode() == 2)
						onRefreshListener.onPullUpToRefresh();
				} else {
					smoothScrollTo(0);
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_DOWN:
			if (isReadyForPull()) {
				lastY = downY = event.getY();
				return true;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (isBeingDragged) {
				lastY = event.getY();
				this.handlePull();
				return true;
			}
			break;
		}

		return false;
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (!pullToRefreshEnabled) {
			return false;
		}

		if (isRefreshing() && disableScrollingWhileRefreshing) {
			return true;
		}

		final int action = event.getAction();

		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			isBeingDragged = false;
			return false;
		}

		// Once a drag has started, every later move goes to onTouchEvent instead of the child.
		if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
			return true;
		}

		switch (action) {
		case MotionEvent.ACTION_MOVE:
			if (isReadyForPull()) {
				float y = event.getY();
				float diff = y - lastY;
				final float absDiff = Math.abs(diff);

				float tempDiff = event.getX() - downX;
				tempDiff = Math.abs(tempDiff);
				// Takes the drag only when the vertical move since the last point exceeds the
				// system touch slop and is larger than the horizontal offset from the down point,
				// so sideways swipes stay with the child.
				if (absDiff > touchSlop && absDiff > tempDiff) {
					// A downward move (positive diff) starts a header pull when the child is at
					// its top, and an upward move starts a footer pull when it is at its bottom.
					if ((mode == 1 || mode == 3) && diff >= 1e-4f && isReadyForPullStart()) {
						lastY = y;
						isBeingDragged = true;
						if (mode == 3) currentMode = 1;
					} else if ((mode == 2 || mode == 3) && diff <= 1e-4f && isReadyForPullEnd()) {        // footer
						lastY = y;
						isBeingDragged = true;
						if (mode == 3) currentMode = 2;
					}
				}
			}
			break;
		case MotionEvent.ACTION_DOWN:
			if (isReadyForPull()) {
				lastY = downY = event.getY();
				downX = event.getX();
				isBeingDragged = false;
			}
			break;
		}

		return isBeingDragged;
	}

	protected void addRefreshableView(Context context, T refreshableView) {
		// Zero height with weight 1 makes the child fill whatever vertical space the header and
		// footer leave.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
	}

	protected final int getCurrentMode() {
		return currentMode;
	}

	protected final LoadingLayout getFooterLayout() {
		return footerLayout;
	}

	public final LoadingLayout getHeaderLayout() {
		return headerLayout;
	}

	public final void setHeaderLayout(LoadingLayout headerLayout) {
		this.headerLayout = headerLayout;
	}

	protected final int getHeaderHeight() {
		return headerHeight;
	}

	protected final int getMode() {
		return mode;
	}

	protected void resetHeaders() {
		mState = 0;
		isBeingDragged = false;

		if (null != headerLayout) {
			headerLayout.reset();
		}
		if (null != footerLayout) {
			footerLayout.reset();
		}
		smoothScrollTo(0);
	}

	protected void setRefreshingInternal(boolean doScroll) {
		mState = 2;

		if (null != headerLayout) {
			headerLayout.refreshing();
		}
		if (null != footerLayout) {
			footerLayout.refreshing();
		}

		if (doScroll) {
			// Header pulls park at -headerHeight, above the content; footer pulls park at
			// +headerHeight, below it.
			smoothScrollTo(currentMode == 1 ? -headerHeight : headerHeight);
		}
	}

	protected void setHeaderRefreshingInternal(boolean doScroll) {
		mState = 2;

		if (null != headerLayout) {
			headerLayout.refreshing();
		}

		if (doScroll) {
			smoothScrollTo(-headerHeight);
		}
	}

	protected final void setHeaderScroll(int y) {
		scrollTo(0, y);
	}

	protected final void smoothScrollTo(int y) {
		// Stopping the running animation first keeps two scrollers from fighting over the scroll
		// position.
		if (null != scrollRunnable) {
			scrollRunnable.stop();
		}

		// When already at the target nothing is posted, so scrollRunnable may still refer to the
		// stopped scroller.
		if (getScrollY() != y) {
			scrollRunnable = new SmoothScroller(mHandler, getScrollY(), y);
			mHandler.post(scrollRunnable);
		}
	}

	/**
	 * Any exception during setup is logged rather than thrown, which can leave the view partly
	 * built.
	 */
	private void init(Context context, AttributeSet attrs) {
		try {
			pullDistance=this.getResources().getDimension(R.dimen.length100);

			
			setOrientation(LinearLayout.VERTICAL);

			touchSlop = ViewConfiguration.getTouchSlop();

			// 初始化模式
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);

			if (a.hasValue(R.styleable.PullToRefresh_pullmode)) {
				// The XML attribute, when present, overrides a mode passed to the constructor.
				mode = a.getInteger(R.styleable.PullToRefresh_pullmode, 1);
			}

			// Runs the subclass hook during the superclass constructor, before subclass fields are
			// initialized.
			refreshableView = createRefreshableView(context, attrs);
			addRefreshableView(context, refreshableView);

			String pullLabel = context.getString(R.string.pull_to_refresh_pull_label);
			String refreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
			String releaseLabel = context.getString(R.string.pull_to_refresh_release_label);
			String pullToLoadLabel = context.getString(R.string.pull_to_load_more_label);
			String releaseToLoadLabel = context.getString(R.string.pull_to_load_more_release_label);

			headerLayout = new LoadingLayout(context, 1, releaseLabel, pullLabel, refreshingLabel);
			footerLayout = new LoadingLayout(context, 2, releaseToLoadLabel, pullToLoadLabel, refreshingLabel);
			if (mode == 1 || mode == 3) {
				addView(headerLayout, 0, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				// Measured up front because headerHeight is needed for the padding below, before
				// any layout pass.
				measureView(headerLayout);
				headerHeight = headerLayout.getMeasuredHeight();
			}

			// footer default hidden
			if (mode == 2 || mode == 3) {
				addView(footerLayout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				measureView(footerLayout);
				headerHeight = footerLayout.getMeasuredHeight();
			}

			if (a.hasValue(R.styleable.PullToRefresh_headerTextColor)) {
				final int color = a.getColor(R.styleable.PullToRefresh_headerTextColor, Color.BLACK);
				if(headerLayout != null)
					headerLayout.setTextColor(color);
				if(footerLayout != null)
					footerLayout.setTextColor(color);
			}

			if (a.hasValue(R.styleable.PullToRefresh_headerBackground)) {
				int resId = a.getResourceId(R.styleable.PullToRefresh_headerBackground, -1);
				this.setBackgroundResource(resId);
			}

			if (a.hasValue(R.styleable.PullToRefresh_adapterViewBackground)) {
				int resId = a.getResourceId(R.styleable.PullToRefresh_adapterViewBackground, -1);
				refreshableView.setBackgroundResource(resId);
			}
			a.recycle();

			// Negative padding equal to headerHeight hides the header above and the footer below
			// the visible area until the layout is scrolled.
			switch (mode) {
			case 2:// pull_up_to_load_more
				setPadding(0, 0, 0, -headerHeight);
				break;
			case 3://up_and_down
				setPadding(0, -headerHeight, 0, -headerHeight);
				break;
			default:// default - pull down to fresh and as same
				setPadding(0, -headerHeight, 0, 0);
			}

			// In mode 3 currentMode stays unset until onInterceptTouchEvent sees which way the
			// user drags.
			if (mode != 3) {
				currentMode = mode;
			}
		} catch (Exception e) {
			Logger.errorObject(this, "init error:" + e.getMessage());
		}
	}

	/**
	 * Helper method which just measures the View, to check on its measured
	 * height
	 *
	 * @param child
	 *            - View to measure
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// A zero spec with UNSPECIFIED height lets the child report its natural height, or the
		// exact height when its layout params give a positive one.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}

		child.measure(childWidthSpec, childHeightSpec);
	}

	private boolean handlePull() {
		boolean ret = true;
		// Calculate the scroll offset to apply to the header or footer
		int y = getScrollY();
		int newScrollValue = 0;

		// The offset is a quarter of the finger travel and clamped to one direction, for example
		// downY 100 and lastY 500 in a header pull give min(-400, 0) / 4 = -100.
		switch (currentMode) {
		case 2:
			newScrollValue = Math.round(Math.max(downY - lastY, 0) / 4);
			break;
		default:
			newScrollValue = Math.round(Math.min(downY - lastY, 0) / 4);
			break;
		}
		setHeaderScroll(newScrollValue);

		if (newScrollValue != 0) {
			// With headerHeight 80 that offset of -100 crosses the threshold, so the state becomes
			// 1 and the layout shows release-to-refresh; moving back within 80 returns it to 0 and
			// pull-to-refresh.
			if (mState == 0 && headerHeight < Math.abs(newScrollValue)) {
				mState = 1;
				switch (currentMode) {
				case 1:
					headerLayout.releaseToRefresh();
					break;
				case 2:
					footerLayout.releaseToRefresh();
					break;
				}
				return ret;
			}else if (mState == 1 && headerHeight >= Math.abs(newScrollValue)) {
				mState = 0;
				switch (currentMode) {
				case 1:
					headerLayout.pullToRefresh();
					break;
				case 2:
					footerLayout.pullToRefresh();
					break;
				}
				return ret;
			}
		}
		// Returns whether the scroll position changed; the result is not used by onTouchEvent.
		ret = y != newScrollValue;
		return ret;
	}

	private boolean isReadyForPull() {
		boolean b = false;
		switch (mode) {
		case 1:
			b = isReadyForPullStart();
			break;
		case 2:
			b = isReadyForPullEnd();
			break;
		case 3:
			// In mode 3 being at either edge is enough, and the move direction later picks the
			// edge.
			if (isReadyForPullEnd() || isReadyForPullStart()) {
				b = true;
			}
			break;
		}
		return b;
	}

	@Override
	public void setLongClickable(boolean longClickable) {
		getRefreshableView().setLongClickable(longClickable);
	}

	/**
	 * Animates the scroll from fromY to toY over about 190 ms, posting itself every 16 ms until it
	 * lands on toY or stop is called.
	 */
	final class SmoothScroller implements Runnable {
		private final Handler mHandler;
		private final Interpolator mInterpolator;
		private final int toY;
		private final int fromY;

		private boolean running = true;
		private long startTime = -1;
		/**
		 * Starts at -1 so the first run, which only records the start time, never matches toY and
		 * always schedules a second frame.
		 */
		private int currentY = -1;

		public SmoothScroller(Handler handler, int fromY, int toY) {
			mHandler = handler;
			this.fromY = fromY;
			this.toY = toY;
			mInterpolator = new AccelerateDecelerateInterpolator();
		}

		@Override
		public void run() {

			/**
			 * Only set startTime if this is the first time we're starting,
			 * else actually calculate the Y delta
			 */
			if (startTime == -1) {
				startTime = System.currentTimeMillis();
			} else {

				/**
				 * Elapsed time normalized to the range 0..1000 over a 190 ms
				 * scroll
				 */
				long normalizedTime = (1000 * (System.currentTimeMillis() - startTime)) / 190;
				normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

				// At 95 ms normalizedTime is 500 and the interpolation gives 0.5, so scrolling
				// from 0 to -80 gives deltaY 40 and currentY -40; from 190 ms on the value is 1000
				// and currentY equals toY.
				final int deltaY = Math.round((fromY - toY) * mInterpolator.getInterpolation(normalizedTime / 1000f));
				currentY = fromY - deltaY;
				setHeaderScroll(currentY);
			}

			// If we're not at the target Y, keep going...
			if (running && toY != currentY) {
				mHandler.postDelayed(this, 16);
			}
		}

		public void stop() {
			running = false;
			// Clearing the flag also stops a run already in progress from reposting itself.
			mHandler.removeCallbacks(this);
		}
	}
}
