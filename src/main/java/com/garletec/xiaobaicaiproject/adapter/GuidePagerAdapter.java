/*
 * Pager of local drawable images, one page per resource id in images, each stretched to fill its
 * page.
 */
package com.garletec.xiaobaicaiproject.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 引导页适配器,每页显示一张本地图片
 */
public class GuidePagerAdapter extends PagerAdapter {

	private int[] images;
	private Context mContext;

	public GuidePagerAdapter(int[] images, Context context) {
		this.images = images;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is the ImageView itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		// FIT_XY stretches the image to the page size without keeping its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageResource(images[position]);
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
