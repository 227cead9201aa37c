/*
 * A GridView that tells PullToRefreshLayout whether it is scrolled to its top or bottom edge,
 * using the static atTop and atBottom helpers of PullableListView, so pulls only start there.
 */
package com.garletec.xiaobaicaiproject.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.garletec.xiaobaicaiproject.utis.Pullable;
import com.garletec.xiaobaicaiproject.utis.PullableListView;

/**
 * 可下拉刷新、上拉加载的GridView，放在PullToRefreshLayout中使用
 */
public class PullableGridView extends GridView implements Pullable {

	public PullableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		return PullableListView.atTop(this);
	}

	@Override
	public boolean canPullUp() {
		return PullableListView.atBottom(this);
	}
}
