/*
 * A horizontal pager built on a PagerAdapter: each instantiated page is laid out at position ×
 * width, and the whole group scrolls in x to move between pages. The items array maps positions to
 * adapter objects. populate always keeps curItem, adds at most one more page, and drops every
 * other page when trim is set. Touch gestures pass from onInterceptTouchEvent to onTouchEvent,
 * where drag limits scrolling to one neighbour. On release, setCurrentItemInternal picks the page,
 * and settleRunnable animates with the Scroller and trims at the end. State changes and offsets
 * reach OnPageChangeListener through setScrollState and onScrollChanged.
 */
package com.garletec.xiaobaicaiproject.utis;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 不预加载左右页面的横向翻页控件：只实例化当前页，滑动时才实例化正在拖出的相邻页，
 * 停下后销毁当前页以外的页面。
 */
public class NoAdvanceLoadViewPager extends ViewGroup {
	/**
	 * These three values are what onPageScrollStateChanged receives; setScrollState reports only
	 * real transitions between them.
	 */
	private static final int SCROLL_STATE_IDLE = 0;
	private static final int SCROLL_STATE_DRAGGING = 1;
	private static final int SCROLL_STATE_SETTLING = 2;
	/** 翻页的最小速度，dp/s */
	private static final int MIN_FLING_VELOCITY = 400;
	/**
	 * Upper bound in ms on a settle animation; setCurrentItemInternal derives the actual duration
	 * from the distance.
	 */
	private static final int MAX_SETTLE_DURATION = 600;

	private PagerAdapter adapter;
	/** 已实例化的页面：位置 -> adapter返回的对象 */
	private final SparseArray<Object> items = new SparseArray<Object>();
	/**
	 * The page selected last. While the adapter has pages, populate keeps it in items, and
	 * settling always ends with the scroll at curItem × width.
	 */
	private int curItem;
	private OnPageChangeListener listener;
	private int scrollState = SCROLL_STATE_IDLE;

	private final Scroller scroller;
	/**
	 * Obtained lazily by addMovement on the first event of a gesture and recycled on up or cancel,
	 * so each gesture measures velocity from fresh samples.
	 */
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private final int minFlingVelocity;
	/**
	 * downX and downY hold the gesture start for the slop tests; lastX is the last x that drag
	 * consumed, so each move scrolls only by its own delta.
	 */
	private float downX, downY, lastX;
	private boolean dragging;

	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	public NoAdvanceLoadViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Converts the dp/s threshold to px/s; for example, at density 2.0 the threshold is 800
		// px/s.
		minFlingVelocity = (int) (MIN_FLING_VELOCITY * context.getResources().getDisplayMetrics().density);
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Destroys every page of the old adapter inside one startUpdate/finishUpdate pair, then resets
	 * to page 0 and instantiates only that page with trim.
	 */
	public void setAdapter(PagerAdapter adapter) {
		stopSettle();
		if (this.adapter != null) {
			this.adapter.startUpdate(this);
			for (int i = 0; i < items.size(); i++) {
				this.adapter.destroyItem(this, items.keyAt(i), items.valueAt(i));
			}
			this.adapter.finishUpdate(this);
			items.clear();
		}
		this.adapter = adapter;
		curItem = 0;
		scrollTo(0, 0);
		populate(curItem, true);
		requestLayout();
	}

	public void setCurrentItem(int item) {
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		// Animates only once the view has a width. Before the first layout it jumps instead,
		// because the duration formula divides by getWidth().
		setCurrentItemInternal(item, getWidth() > 0);
	}

	private void setCurrentItemInternal(int item, boolean smooth) {
		// Clamps to [0, count − 1]; with 5 pages, 7 becomes 4 and −1 becomes 0.
		item = Math.max(0, Math.min(adapter.getCount() - 1, item));
		boolean changed = item != curItem;
		curItem = item;
		stopSettle();
		// 平滑滚动时先保留已有页面，停下后再销毁
		populate(curItem, !smooth);
		if (changed && listener != null) {
			listener.onPageSelected(curItem);
		}
		if (smooth) {
			// Duration grows by 400 ms per page of distance on top of 200 ms. With width 1080, dx
			// 540 gives 400 ms, while dx 2160 gives 1000 ms, which is capped to 600.
			int dx = curItem * getWidth() - getScrollX();
			int duration = Math.min(MAX_SETTLE_DURATION, 200 + 400 * Math.abs(dx) / getWidth());
			setScrollState(SCROLL_STATE_SETTLING);
			scroller.startScroll(getScrollX(), 0, dx, 0, duration);
			// settleRunnable reposts itself each frame until the Scroller finishes, then snaps and
			// trims.
			postOnAnimation(settleRunnable);
		} else {
			// On the jump path, populate has already trimmed, because trim was passed as !smooth.
			scrollTo(curItem * getWidth(), 0);
			setScrollState(SCROLL_STATE_IDLE);
		}
	}

	/**
	 * 实例化position处的页面（当前页总是保留）；trim为true时销毁当前页以外的页面
	 */
	private void populate(int position, boolean trim) {
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		adapter.startUpdate(this);
		if (trim) {
			// Walks backwards because removeAt shifts the indices of later entries.
			for (int i = items.size() - 1; i >= 0; i--) {
				if (items.keyAt(i) != curItem) {
					adapter.destroyItem(this, items.keyAt(i), items.valueAt(i));
					items.removeAt(i);
				}
			}
		}
		// curItem is ensured first, so the current page exists even when position is another page
		// or lies out of range.
		if (items.indexOfKey(curItem) < 0) {
			items.put(curItem, adapter.instantiateItem(this, curItem));
		}
		// A position outside [0, count) is ignored; when position equals curItem, the lookup finds
		// it already present.
		if (position >= 0 && position < adapter.getCount() && items.indexOfKey(position) < 0) {
			items.put(position, adapter.instantiateItem(this, position));
		}
		// Tells the adapter which object is current after every populate.
		adapter.setPrimaryItem(this, curItem, items.get(curItem));
		adapter.finishUpdate(this);
	}

	private final Runnable settleRunnable = new Runnable() {
		@Override
		public void run() {
			// computeScrollOffset returns false once the Scroller has finished or been aborted,
			// which goes straight to the final snap.
			if (scroller.computeScrollOffset()) {
				scrollTo(scroller.getCurrX(), 0);
				if (!scroller.isFinished()) {
					postOnAnimation(this);
					return;
				}
			}
			// Forces the exact page offset and then drops the neighbours that were kept alive
			// while dragging and animating.
			scrollTo(curItem * getWidth(), 0);
			setScrollState(SCROLL_STATE_IDLE);
			populate(curItem, true);
		}
	};

	private void stopSettle() {
		if (scrollState == SCROLL_STATE_SETTLING) {
			scroller.abortAnimation();
			// Removing the queued runnable keeps a pending frame from scrolling again after
			// abortAnimation.
			removeCallbacks(settleRunnable);
			setScrollState(SCROLL_STATE_IDLE);
		}
	}

	private void setScrollState(int state) {
		if (scrollState != state) {
			scrollState = state;
			if (listener != null) {
				listener.onPageScrollStateChanged(state);
			}
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int width = getWidth();
		if (listener != null && width > 0) {
			// Splits the scroll into a page and a fraction; with width 1000 and l 1500, position
			// is 1, offsetPixels is 500 and the offset is 0.5.
			int position = l / width;
			int offsetPixels = l - position * width;
			listener.onPageScrolled(position, offsetPixels / (float) width, offsetPixels);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The spec sizes are used whatever their mode, and every child is measured exactly to the
		// pager's size.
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
		// Each child is matched to its adapter object with isViewFromObject and placed at its page
		// index × width. A child matching no entry in items is not laid out.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			for (int j = 0; j < items.size(); j++) {
				if (adapter.isViewFromObject(child, items.valueAt(j))) {
					int left = items.keyAt(j) * width;
					child.layout(left, 0, left + width, height);
					break;
				}
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Keeps the scroll aligned with curItem on resize. During a settle, settleRunnable ends at
		// curItem × getWidth() with the new width anyway.
		if (scrollState != SCROLL_STATE_SETTLING) {
			scrollTo(curItem * w, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (adapter == null || adapter.getCount() == 0) {
			return false;
		}
		// The velocity tracker receives events from both the intercept path and the touch path, so
		// a fling that starts in a child is still measured.
		addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			// 正在翻页时按下则接住当前位置
			if (scrollState == SCROLL_STATE_SETTLING) {
				stopSettle();
				startDrag();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			// Takes the gesture only for a move past the slop that is more horizontal than
			// vertical, so vertical scrolling stays with the children.
			if (!dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
				lastX = ev.getX();
				startDrag();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			recycleVelocityTracker();
			break;
		}
		// Returning true steals the gesture from the child; the remaining events go to
		// onTouchEvent.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (adapter == null || adapter.getCount() == 0) {
			return false;
		}
		addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			if (scrollState == SCROLL_STATE_SETTLING) {
				stopSettle();
				startDrag();
			}
			// Claiming DOWN makes the pager receive the rest of a gesture that no child consumed.
			return true;
		case MotionEvent.ACTION_MOVE:
			// Unlike the intercept path, there is no horizontal-versus-vertical test here, because
			// the pager already owns the gesture.
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
				lastX = ev.getX();
				startDrag();
			}
			if (dragging) {
				drag(ev.getX());
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				int width = getWidth();
				// Without a fling, rounds to the nearest page; with width 1000, scrollX 1400 gives
				// page 1 and scrollX 1600 gives page 2.
				int page = Math.round(getScrollX() / (float) width);
				if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
					velocityTracker.computeCurrentVelocity(1000);
					float velocity = velocityTracker.getXVelocity();
					// For a fling, scrollX / width floors to the page on the left, and a negative
					// velocity adds one. With curItem 2, scrollX 2100 and velocity −900 select
					// page 3, while +900 selects page 2.
					if (Math.abs(velocity) > minFlingVelocity) {
						// 手指向左滑看下一页，向右滑看上一页
						page = getScrollX() / width + (velocity < 0 ? 1 : 0);
					}
				}
				dragging = false;
				// Animates to the chosen page; setCurrentItemInternal clamps it and fires
				// onPageSelected only when it changed.
				setCurrentItemInternal(page, true);
			}
			recycleVelocityTracker();
			return true;
		}
		return true;
	}

	private void startDrag() {
		dragging = true;
		// Stops ancestors such as a vertical scroll container from intercepting the rest of the
		// drag.
		getParent().requestDisallowInterceptTouchEvent(true);
		setScrollState(SCROLL_STATE_DRAGGING);
	}

	/** 跟随手指移动，最多拖到相邻的一页，并实例化正在拖出的那一页 */
	private void drag(float x) {
		int width = getWidth();
		// Limits the drag to one page either side of curItem; with curItem 0, 3 pages and width
		// 1000, scrollX stays in [0, 1000].
		int min = Math.max(0, curItem - 1) * width;
		int max = Math.min(adapter.getCount() - 1, curItem + 1) * width;
		int scrollX = Math.max(min, Math.min(max, getScrollX() + (int) (lastX - x)));
		lastX = x;
		scrollTo(scrollX, 0);
		// The neighbour is the page being revealed, or −1 when the scroll sits exactly on curItem.
		int neighbour = scrollX < curItem * width ? curItem - 1
				: scrollX > curItem * width ? curItem + 1 : -1;
		if (neighbour >= 0 && items.indexOfKey(neighbour) < 0) {
			// trim is false so pages already shown stay; extra pages are only dropped when
			// settling ends.
			populate(neighbour, false);
		}
	}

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
