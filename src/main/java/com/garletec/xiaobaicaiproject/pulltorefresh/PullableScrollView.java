/*
 * A ScrollView that tells PullToRefreshLayout whether it is at its top or bottom edge, so a pull
 * only starts from there.
 */
package com.garletec.xiaobaicaiproject.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.garletec.xiaobaicaiproject.utis.Pullable;

/**
 * 可下拉刷新、上拉加载的ScrollView，放在PullToRefreshLayout中使用
 */
public class PullableScrollView extends ScrollView implements Pullable {

	public PullableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		// 滚动到顶部时可以下拉
		return getScrollY() <= 0;
	}

	@Override
	public boolean canPullUp() {
		// 滚动到底部时可以上拉
		if (getChildCount() == 0) {
			// With no child there is nothing to scroll, so pulling up is always allowed.
			return true;
		}
		// The bottom is reached once scrollY covers the child's overflow. For example, a 1500 px
		// child in a 1000 px view is at the bottom when scrollY is 500 or more.
		return getScrollY() >= getChildAt(0).getHeight() - getMeasuredHeight();
	}
}
