/*
 * Pager for the home carousel. Each CyclePlayInfo becomes one page whose image URL is loaded with
 * Picasso and stretched to fill the page. A tap is passed, with the page's index, to an optional
 * HomeCycleListener; with no listener set, taps do nothing.
 */
package com.garletec.xiaobaicaiproject.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.entity.CyclePlayInfo;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 顶部轮播图适配器,每页一张轮播图片,点击回调被点击的位置
 */
public class HomeCyclePlayViewpaperPagerAdapter extends PagerAdapter {

	private List<CyclePlayInfo> cyclePlayInfos;
	private Context mContext;
	/**
	 * Optional. It may be set after pages exist, because the click handler reads this field at tap
	 * time.
	 */
	private HomeCycleListener listener;

	public HomeCyclePlayViewpaperPagerAdapter(List<CyclePlayInfo> cyclePlayInfos, Context context) {
		this.cyclePlayInfos = cyclePlayInfos;
		this.mContext = context;
	}

	public void setListener(HomeCycleListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return cyclePlayInfos.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView imageView = new ImageView(mContext);
		// FIT_XY stretches the image without keeping its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		Picasso.with(mContext).load(cyclePlayInfos.get(position).getImgSrc())
				.placeholder(R.drawable.phote_bg).into(imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.homeCycleClick(position);
				}
			}
		});
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * 轮播图点击回调
	 */
	public interface HomeCycleListener {
		/**
		 * Receives the index in cyclePlayInfos of the tapped image.
		 */
		void homeCycleClick(int position);
	}
}
