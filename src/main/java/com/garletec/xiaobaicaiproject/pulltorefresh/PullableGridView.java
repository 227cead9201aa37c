package com.garletec.xiaobaicaiproject.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.garletec.xiaobaicaiproject.utis.Pullable;

/**
 * 可下拉刷新、上拉加载的GridView，放在PullToRefreshLayout中使用
 */
public class PullableGridView extends GridView implements Pullable {

	public PullableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		// 没有内容或第一项完全显示时可以下拉
		if (getCount() == 0 || getChildCount() == 0) {
			return true;
		}
		return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0;
	}

	@Override
	public boolean canPullUp() {
		// 没有内容或最后一项完全显示时可以上拉
		if (getCount() == 0 || getChildCount() == 0) {
			return true;
		}
		return getLastVisiblePosition() == getCount() - 1
				&& getChildAt(getChildCount() - 1).getBottom() <= getMeasuredHeight();
	}
}
