/*
 * A ListView measured to the full height of its rows, which keeps focus off itself while nested.
 */
package com.garletec.xiaobaicaiproject.utis;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 显示全部条目的ListView，用于嵌套在ScrollView或列表条目中
 */
public class ShowAllItemListView extends ListView {

	public ShowAllItemListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 嵌套在列表条目中时不取焦点：外层ListView每次布局都会把焦点收回再还给它，
		// 而ListView的焦点变化会requestLayout，于是每一帧都要重新布局
		setFocusable(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The shift by 2 keeps the size within the 30 bits MeasureSpec uses for size, since the
		// top two bits hold the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
