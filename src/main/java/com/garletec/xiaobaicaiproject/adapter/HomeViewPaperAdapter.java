/*
 * Pager whose pages are GridViews built by the caller. instantiateItem attaches the stored
 * GridView for a position and destroyItem detaches it, so each GridView is reused rather than
 * recreated.
 */
package com.garletec.xiaobaicaiproject.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * 分类九宫格分页适配器,每页是一个已准备好的GridView
 */
public class HomeViewPaperAdapter extends PagerAdapter {

	private Context mContext;
	private ArrayList<GridView> mListGridview;

	public HomeViewPaperAdapter(Context context, ArrayList<GridView> listGridview) {
		this.mContext = context;
		this.mListGridview = listGridview;
	}

	@Override
	public int getCount() {
		return mListGridview.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GridView gridView = mListGridview.get(position);
		// The GridView must have no parent when it is added here; removal in destroyItem makes it
		// reusable. Added without layout params, it gets ViewPager's default full-size params.
		container.addView(gridView);
		return gridView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
