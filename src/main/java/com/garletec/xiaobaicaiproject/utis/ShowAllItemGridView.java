/*
 * A GridView measured with an AT_MOST height large enough for all its rows, so it takes the full
 * height of its content instead of scrolling inside a ScrollView.
 */
package com.garletec.xiaobaicaiproject.utis;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 显示全部条目的GridView，用于嵌套在ScrollView中
 */
public class ShowAllItemGridView extends GridView {

	public ShowAllItemGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
