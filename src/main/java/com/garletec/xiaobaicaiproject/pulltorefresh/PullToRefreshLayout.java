/*
 * A vertical container that lets the user drag its content down to refresh or up to load more.
 * dispatchTouchEvent sees every touch and turns finger movement into the shared offset field.
 * positionChildren then stacks the header, content and footer at that offset. A small state
 * machine, applied through changeState, sets the header and footer icons and text. release starts
 * the listener and parks the content at the header or footer height. The caller must end each
 * cycle with refreshFinish or loadmoreFinish, which show the result and then animate the offset
 * back to 0.
 */
package com.garletec.xiaobaicaiproject.pulltorefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.utis.Pullable;

/**
 * 下拉刷新、上拉加载更多的布局。
 * 布局中依次写三个子View：头部(allview_refresh_head)、实现了Pullable的内容View、底部(allview_load_more)。
 */
public class PullToRefreshLayout extends ViewGroup {
	/** 结果：成功 */
	private static final int SUCCEED = 0;
	/** 结果：失败 */
	private static final int FAIL = 1;

	/**
	 * INIT is idle, or pulling short of the threshold. RELEASE_TO_* means the pull has passed the
	 * header or footer height. REFRESHING and LOADING last while the listener works. DONE lasts
	 * while a result is shown.
	 */
	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_LOAD = 3;
	private static final int LOADING = 4;
	private static final int DONE = 5;

	/** 结果显示的时间 */
	private static final int SHOW_RESULT_TIME = 800;
	/** 回弹动画时间 */
	private static final int BACK_TIME = 200;
	/** 手指移动距离与布局移动距离之比 */
	private static final float RADIO = 2f;

	/**
	 * All gesture, animation and finish code reads and writes this one state. It is only used on
	 * the UI thread.
	 */
	private int state = INIT;
	private OnRefreshListener mListener;

	private View refreshView, pullableView, loadmoreView;
	private View pullView, refreshingView, refreshStateImageView;
	private TextView refreshStateTextView;
	private View pullUpView, loadingView, loadStateImageView;
	private TextView loadStateTextView;
	private Animation rotateAnimation, refreshingAnimation;

	/** 内容的偏移：大于0为下拉，小于0为上拉 */
	private float offset;
	/**
	 * downY is where the gesture began and is used for the touch-slop test. lastY is the previous
	 * event's position and is used for the per-move delta.
	 */
	private float downY, lastY;
	private int touchSlop;
	/**
	 * True from the moment the content is sent ACTION_CANCEL for the current pull until it is
	 * given a fresh ACTION_DOWN.
	 */
	private boolean childCanceled;
	/**
	 * The single snap-back animation. A new animateTo call or a new touch cancels it.
	 */
	private ValueAnimator backAnimator;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.reverse_anim);
		refreshingAnimation = AnimationUtils.loadAnimation(context, R.anim.rotating);
	}

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/**
	 * 刷新结束
	 * @param refreshResult 0成功 1失败 3没有数据
	 */
	public void refreshFinish(int refreshResult) {
		// Forces the result display and DONE whatever the current state is, so it should only be
		// called once a refresh started by onRefresh has finished.
		refreshingView.clearAnimation();
		refreshingView.setVisibility(View.GONE);
		pullView.clearAnimation();
		pullView.setVisibility(View.GONE);
		refreshStateImageView.setVisibility(View.VISIBLE);
		// Any value other than SUCCEED or FAIL, for example 3, shows the no-data text with no
		// icon.
		if (refreshResult == SUCCEED) {
			refreshStateTextView.setText(R.string.refresh_succeed);
			((ImageView) refreshStateImageView).setImageResource(R.drawable.allview_refresh_succeed);
		} else if (refreshResult == FAIL) {
			refreshStateTextView.setText(R.string.refresh_fail);
			((ImageView) refreshStateImageView).setImageResource(R.drawable.allview_refresh_failed);
		} else {
			refreshStateTextView.setText(R.string.no_data);
			refreshStateImageView.setVisibility(View.GONE);
		}
		showResultAndHide();
	}

	/**
	 * 加载更多结束
	 * @param loadResult 0成功 1失败 2没有更多数据
	 */
	public void loadmoreFinish(int loadResult) {
		loadingView.clearAnimation();
		loadingView.setVisibility(View.GONE);
		pullUpView.clearAnimation();
		pullUpView.setVisibility(View.GONE);
		loadStateImageView.setVisibility(View.VISIBLE);
		if (loadResult == SUCCEED) {
			loadStateTextView.setText(R.string.load_succeed);
			((ImageView) loadStateImageView).setImageResource(R.drawable.allview_refresh_succeed);
		} else if (loadResult == FAIL) {
			loadStateTextView.setText(R.string.load_fail);
			((ImageView) loadStateImageView).setImageResource(R.drawable.allview_refresh_failed);
		} else {
			loadStateTextView.setText(R.string.load_no_data);
			loadStateImageView.setVisibility(View.GONE);
		}
		showResultAndHide();
	}

	private void showResultAndHide() {
		state = DONE;
		// If the content is already at rest there is nothing to animate, so the widgets reset to
		// idle at once.
		if (offset == 0) {
			changeState(INIT);
			return;
		}
		postDelayed(new Runnable() {
			@Override
			public void run() {
				// The snap-back runs only if the state is still DONE after the pause. For example,
				// a drag released back to 0 during the pause has already reset the state to INIT.
				if (state == DONE) {
					animateTo(0);
				}
			}
		}, SHOW_RESULT_TIME);
	}

	/**
	 * Sets the state and changes only the widgets that state affects. The RELEASE_* and working
	 * cases leave the other side alone. DONE has no case because the finish methods set its
	 * widgets themselves.
	 */
	private void changeState(int to) {
		state = to;
		switch (state) {
		// Resets both header and footer to their idle arrow and prompt text.
		case INIT:
			refreshStateImageView.setVisibility(View.GONE);
			refreshStateTextView.setText(R.string.pull_to_refresh);
			refreshingView.clearAnimation();
			refreshingView.setVisibility(View.GONE);
			pullView.clearAnimation();
			pullView.setVisibility(View.VISIBLE);
			loadStateImageView.setVisibility(View.GONE);
			loadStateTextView.setText(R.string.pullup_to_load);
			loadingView.clearAnimation();
			loadingView.setVisibility(View.GONE);
			pullUpView.clearAnimation();
			pullUpView.setVisibility(View.VISIBLE);
			break;
		case RELEASE_TO_REFRESH:
			refreshStateTextView.setText(R.string.release_to_refresh);
			pullView.startAnimation(rotateAnimation);
			break;
		case REFRESHING:
			pullView.clearAnimation();
			pullView.setVisibility(View.GONE);
			refreshingView.setVisibility(View.VISIBLE);
			refreshingView.startAnimation(refreshingAnimation);
			refreshStateTextView.setText(R.string.refreshing);
			break;
		case RELEASE_TO_LOAD:
			loadStateTextView.setText(R.string.release_to_load);
			pullUpView.startAnimation(rotateAnimation);
			break;
		case LOADING:
			pullUpView.clearAnimation();
			pullUpView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.startAnimation(refreshingAnimation);
			loadStateTextView.setText(R.string.loading);
			break;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Handling the gesture at dispatch level lets the layout take over a gesture the content
		// has already started, and give it back later. The method always returns true.
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops any snap-back, so the finger picks the content up wherever it is.
			downY = lastY = ev.getY();
			childCanceled = false;
			if (backAnimator != null) {
				backAnimator.cancel();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// The content moves half as far as the finger. A 100 px finger move gives dy = 50.
			float dy = (ev.getY() - lastY) / RADIO;
			lastY = ev.getY();
			Pullable pullable = (Pullable) pullableView;
			// A pull that has started keeps going while offset != 0. Otherwise a pull starts only
			// after the finger passes touch slop from downY and the content reports it is at the
			// matching edge. Pulling down is blocked while LOADING, and pulling up while
			// REFRESHING.
			boolean pulling = offset != 0
					|| Math.abs(ev.getY() - downY) > touchSlop
					&& (dy > 0 && state != LOADING && pullable.canPullDown()
					|| dy < 0 && state != REFRESHING && pullable.canPullUp());
			if (!pulling) {
				break;
			}
			// Example: offset 10 with dy -30 would become -20, so it is clamped to 0 instead.
			float old = offset;
			offset += dy;
			// 不越过0，下拉和上拉互不相连
			if ((old > 0 && offset < 0) || (old < 0 && offset > 0)) {
				offset = 0;
			}
			// The offset is kept within plus or minus the layout's height.
			offset = Math.max(-getMeasuredHeight(), Math.min(getMeasuredHeight(), offset));
			updateDragState();
			positionChildren();
			// While the content is displaced, it gets one ACTION_CANCEL so it drops its own press
			// or scroll. Every later move is consumed here.
			if (offset != 0) {
				if (!childCanceled) {
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
					childCanceled = true;
				}
				return true;
			}
			if (childCanceled) {
				// 回到原位后让内容继续接收这次触摸
				MotionEvent down = MotionEvent.obtain(ev);
				down.setAction(MotionEvent.ACTION_DOWN);
				super.dispatchTouchEvent(down);
				down.recycle();
				childCanceled = false;
			}
			// This move itself is never passed to the content. The content sees later moves
			// relative to the synthetic down.
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// release decides between refresh, load and snap-back. If the content was canceled,
			// the UP is swallowed, because the content's gesture is already over.
			release();
			if (childCanceled) {
				return true;
			}
			break;
		}
		// Every other event reaches the content unchanged. Returning true keeps this layout
		// receiving the rest of the gesture, even if no child handled the down.
		super.dispatchTouchEvent(ev);
		return true;
	}

	/**
	 * Moves between INIT and RELEASE_* by comparing the offset with the header or footer height.
	 * With a 60 px header, offset 59 stays INIT and offset 60 becomes RELEASE_TO_REFRESH. Dragging
	 * never changes REFRESHING, LOADING or DONE.
	 */
	private void updateDragState() {
		if (offset > 0 && (state == INIT || state == RELEASE_TO_REFRESH)) {
			int to = offset >= refreshView.getMeasuredHeight() ? RELEASE_TO_REFRESH : INIT;
			if (to != state) {
				changeState(to);
			}
		} else if (offset < 0 && (state == INIT || state == RELEASE_TO_LOAD)) {
			int to = -offset >= loadmoreView.getMeasuredHeight() ? RELEASE_TO_LOAD : INIT;
			if (to != state) {
				changeState(to);
			}
		} else if (offset == 0 && (state == RELEASE_TO_REFRESH || state == RELEASE_TO_LOAD)) {
			changeState(INIT);
		}
	}

	/**
	 * Called on UP or CANCEL. A release past the threshold switches to REFRESHING or LOADING and
	 * calls the listener at once, on this thread.
	 */
	private void release() {
		if (state == RELEASE_TO_REFRESH) {
			changeState(REFRESHING);
			if (mListener != null) {
				mListener.onRefresh(this);
			}
		} else if (state == RELEASE_TO_LOAD) {
			changeState(LOADING);
			if (mListener != null) {
				mListener.onLoadMore(this);
			}
		}
		// While refreshing with the content pulled down, any offset, smaller or larger than the
		// header, settles at exactly the header height so the whole header stays visible. The
		// footer works the same way. Every other displaced case goes back to 0.
		if (state == REFRESHING && offset > 0) {
			animateTo(refreshView.getMeasuredHeight());
		} else if (state == LOADING && offset < 0) {
			animateTo(-loadmoreView.getMeasuredHeight());
		} else if (offset != 0) {
			animateTo(0);
		}
	}

	/**
	 * Animates offset from its current value to target over BACK_TIME ms, laying the children out
	 * again on each frame.
	 */
	private void animateTo(float target) {
		if (backAnimator != null) {
			backAnimator.cancel();
		}
		backAnimator = ValueAnimator.ofFloat(offset, target);
		backAnimator.setDuration(BACK_TIME);
		backAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				offset = (Float) animation.getAnimatedValue();
				positionChildren();
			}
		});
		backAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Only a return to 0 from DONE or INIT resets the widgets. Parking at the header
				// height keeps REFRESHING and its spinner.
				if (offset == 0 && (state == DONE || state == INIT)) {
					changeState(INIT);
				}
			}
		});
		backAnimator.start();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children are taken by index. The content must implement Pullable, or the cast in
		// dispatchTouchEvent throws ClassCastException.
		refreshView = getChildAt(0);
		pullableView = getChildAt(1);
		loadmoreView = getChildAt(2);
		pullView = refreshView.findViewById(R.id.pull_icon);
		refreshingView = refreshView.findViewById(R.id.refreshing_icon);
		refreshStateTextView = (TextView) refreshView.findViewById(R.id.state_tv);
		refreshStateImageView = refreshView.findViewById(R.id.state_iv);
		pullUpView = loadmoreView.findViewById(R.id.pullup_icon);
		loadingView = loadmoreView.findViewById(R.id.loading_icon);
		loadStateTextView = (TextView) loadmoreView.findViewById(R.id.loadstate_tv);
		loadStateImageView = loadmoreView.findViewById(R.id.loadstate_iv);
		// Puts the header and footer into their idle look before the first display.
		changeState(INIT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		// The header and footer are measured at their natural height with no limit. The content is
		// forced to exactly the layout's own height.
		int freeHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		measureChild(refreshView, exactWidth, freeHeight);
		pullableView.measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		measureChild(loadmoreView, exactWidth, freeHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		positionChildren();
	}

	/**
	 * Stacks the header directly above the content's top edge and the footer directly below its
	 * bottom, all shifted by offset. At offset 0 the header sits just above the visible area and
	 * the footer just below it.
	 */
	private void positionChildren() {
		if (pullableView.isLayoutRequested() && !isInLayout()) {
			// 内容等待重新测量(如加载了更多数据)：交给下一次布局，直接layout会让它跳过测量
			requestLayout();
			return;
		}
		int width = getMeasuredWidth();
		// The cast truncates, so offset 12.7 places the content at 12 px.
		int top = (int) offset;
		int bottom = top + pullableView.getMeasuredHeight();
		refreshView.layout(0, top - refreshView.getMeasuredHeight(), width, top);
		pullableView.layout(0, top, width, bottom);
		loadmoreView.layout(0, bottom, width, bottom + loadmoreView.getMeasuredHeight());
		invalidate();
	}
}
