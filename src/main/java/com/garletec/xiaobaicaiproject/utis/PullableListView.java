/*
 * A ListView that reports through Pullable whether it sits at its top or bottom edge. The static
 * helpers accept any AbsListView, so other lists can share the same test.
 */
package com.garletec.xiaobaicaiproject.utis;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的ListView，放在PullToRefreshLayout中使用
 */
public class PullableListView extends ListView implements Pullable {

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		return atTop(this);
	}

	@Override
	public boolean canPullUp() {
		return atBottom(this);
	}

	/** 没有内容或第一项完全显示时可以下拉 */
	public static boolean atTop(AbsListView list) {
		// No children covers a list whose items are not laid out yet; that state counts as being
		// at both edges.
		if (list.getCount() == 0 || list.getChildCount() == 0) {
			return true;
		}
		// A top at or below 0 means the first row is not scrolled partly out of view.
		return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= 0;
	}

	/** 没有内容或最后一项完全显示时可以上拉 */
	public static boolean atBottom(AbsListView list) {
		if (list.getCount() == 0 || list.getChildCount() == 0) {
			return true;
		}
		// The last row's bottom is compared with the measured height, so a row cut off at the
		// bottom blocks pulling up.
		return list.getLastVisiblePosition() == list.getCount() - 1
				&& list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getMeasuredHeight();
	}
}
