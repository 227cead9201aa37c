/*
 * A vertical pager over plain children: child i is laid out at i × height, and the group scrolls
 * in y. Gestures pass from onInterceptTouchEvent to onTouchEvent, which drags within [0, (children
 * − 1) × height] and calls snapToPage on release. snapToPage clamps the page, starts the Scroller
 * and posts settleRunnable, which steps each frame. When it finishes, it sets currentPage and
 * calls PageListener only if the page changed. onScrollChanged also snaps after any scroll made
 * while neither dragging nor settling.
 */
package com.garletec.xiaobaicaiproject.utis;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 上下翻页的布局：每个addView进来的子View占满整个高度为一页，滑动后停在整页上
 */
public class UpDownSlideScrollView extends ViewGroup {
	/** 翻页的最小速度，dp/s */
	private static final int MIN_FLING_VELOCITY = 400;
	/**
	 * Upper bound in ms on a snap animation.
	 */
	private static final int MAX_SETTLE_DURATION = 600;

	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private final int minFlingVelocity;
	private float downX, downY, lastY;
	private boolean dragging;
	/**
	 * True from snapToPage until settleRunnable ends or stopSettle runs. While it is set,
	 * onScrollChanged does not snap and onSizeChanged does not realign.
	 */
	private boolean settling;
	/**
	 * targetPage is where the running animation ends; currentPage is the last settled page, the
	 * one reported to the listener.
	 */
	private int targetPage;
	private int currentPage;
	private PageListener pageListener;

	public interface PageListener {
		/** 翻页停止后回调当前页，从0开始 */
		void page(int page);
	}

	public UpDownSlideScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// At density 3, the 400 dp/s threshold becomes 1200 px/s.
		minFlingVelocity = (int) (MIN_FLING_VELOCITY * context.getResources().getDisplayMetrics().density);
	}

	public void setPageListener(PageListener pageListener) {
		this.pageListener = pageListener;
	}

	/** 翻到第page页（从0开始） */
	public void setCurrentItem(int page) {
		// Cancels a running animation first, so only one settleRunnable chain posts frames.
		stopSettle();
		snapToPage(page);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(0, i * height, width, (i + 1) * height);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// While settling, settleRunnable's final scrollTo already uses the new height.
		if (!settling) {
			scrollTo(0, currentPage * h);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = lastY = ev.getY();
			// 正在翻页时按下则接住当前位置
			dragging = settling;
			// dragging is read from settling before stopSettle clears it, so a touch during an
			// animation takes the gesture at once.
			stopSettle();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = Math.abs(ev.getY() - downY);
			// Takes the gesture only for a move past the slop that is more vertical than
			// horizontal.
			if (!dragging && dy > touchSlop && dy > Math.abs(ev.getX() - downX)) {
				dragging = true;
				lastY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			recycleVelocityTracker();
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no pages, the gesture is left unconsumed.
		if (getChildCount() == 0) {
			return false;
		}
		addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = lastY = ev.getY();
			if (settling) {
				dragging = true;
				stopSettle();
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getY() - downY) > touchSlop) {
				dragging = true;
				lastY = ev.getY();
			}
			if (dragging) {
				// With 3 children of height 800, the scroll is limited to [0, 1600].
				int max = (getChildCount() - 1) * getHeight();
				// lastY − y is positive when the finger moves up, which scrolls towards the next
				// page.
				int y = getScrollY() + (int) (lastY - ev.getY());
				lastY = ev.getY();
				scrollTo(0, Math.max(0, Math.min(max, y)));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				int height = getHeight();
				// With height 800, scrollY 1300 rounds 1.625 to page 2.
				int page = Math.round(getScrollY() / (float) height);
				if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
					velocityTracker.computeCurrentVelocity(1000);
					float velocity = velocityTracker.getYVelocity();
					// For a fling, scrollY / height floors to the page above, and a negative
					// velocity adds one. scrollY 900 with velocity −1000 gives page 2, and with
					// +1000 gives page 1.
					if (Math.abs(velocity) > minFlingVelocity) {
						// 手指向上滑看下一页，向下滑看上一页
						page = getScrollY() / height + (velocity < 0 ? 1 : 0);
					}
				}
				dragging = false;
				snapToPage(page);
			}
			recycleVelocityTracker();
			return true;
		}
		return true;
	}

	/** 程序滚动（scrollTo/scrollBy）后也停在最近的整页上 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// settleRunnable's final scrollTo runs before settling is cleared, so it does not start
		// another snap.
		if (!dragging && !settling && getHeight() > 0) {
			snapToPage(Math.round(t / (float) getHeight()));
		}
	}

	private void snapToPage(int page) {
		// With no children, the clamp yields 0.
		targetPage = Math.max(0, Math.min(getChildCount() - 1, page));
		int dy = targetPage * getHeight() - getScrollY();
		// Before layout, the height is 0 and the duration is 0. Otherwise it is 200 ms plus 400 ms
		// per page of distance, capped at 600: with height 800, dy 400 gives 400 ms and dy 800
		// gives 600 ms.
		int duration = getHeight() == 0 ? 0
				: Math.min(MAX_SETTLE_DURATION, 200 + 400 * Math.abs(dy) / getHeight());
		settling = true;
		scroller.startScroll(0, getScrollY(), 0, dy, duration);
		postOnAnimation(settleRunnable);
	}

	private void stopSettle() {
		if (settling) {
			// abortAnimation leaves the scroll where it stands and currentPage unchanged; the next
			// snap or drag takes over from there.
			scroller.abortAnimation();
			removeCallbacks(settleRunnable);
			settling = false;
		}
	}

	private final Runnable settleRunnable = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				scrollTo(0, scroller.getCurrY());
				if (!scroller.isFinished()) {
					postOnAnimation(this);
					return;
				}
			}
			// Forces the exact page offset, including after the Scroller had already finished or
			// been aborted.
			scrollTo(0, targetPage * getHeight());
			settling = false;
			if (targetPage != currentPage) {
				currentPage = targetPage;
				if (pageListener != null) {
					pageListener.page(currentPage);
				}
			}
		}
	};

	private void addMovement(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
	}

	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}
}
