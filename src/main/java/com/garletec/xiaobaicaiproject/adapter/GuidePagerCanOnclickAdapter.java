/*
 * Pager of network images for the big-picture screen: one page per URL, each shown whole, with a
 * placeholder while it loads. Tapping any page finishes the screen through
 * ShowCommentBigPicActivity's static SInstance.
 */
package com.garletec.xiaobaicaiproject.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.ShowCommentBigPicActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 查看大图的适配器,每页一张网络图片,点击图片关闭大图界面
 */
public class GuidePagerCanOnclickAdapter extends PagerAdapter {

	private List<String> imageUrls;
	private Context mContext;

	public GuidePagerCanOnclickAdapter(List<String> imageUrls, Context context) {
		this.imageUrls = imageUrls;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Picasso loads in the background. No error image is set, so the placeholder stays if the
		// load fails.
		Picasso.with(mContext).load(imageUrls.get(position)).placeholder(R.drawable.phote_bg)
				.into(imageView);
		// The listener reads SInstance only at tap time, so it closes whichever instance last set
		// that field.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击图片关闭查看大图界面
				ShowCommentBigPicActivity.SInstance.finish();
			}
		});
		// Pages fill the pager, and destroyItem removes exactly the view added here.
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
