/*
 * Builds each grid cell for a list of goods: the cell shows the goods image, which Picasso loads
 * asynchronously from the goods image source, and the goods name underneath.
 */
package com.garletec.xiaobaicaiproject.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.entity.GoodsInfo;

public class CategoryCategoryGridAdapter extends PublicAdapter<GoodsInfo> {

	public CategoryCategoryGridAdapter(Context Context) {
		super(Context);
	}

	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// A null convertView means no recycled cell is available, so the layout is inflated once
		// and its two child views are cached in a ViewHolder stored as the view's tag. Later binds
		// of a recycled cell reuse those views without calling findViewById again.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.adapter_category_gridview_item, null);
			mViewHolder.img = (ImageView) convertView
					.findViewById(R.id.adapter_img);
			mViewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.adapter_name);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		GoodsInfo info = adapterData.get(position);
		if (info != null) {
			Picasso.with(mContext).load(info.getGoodsImgSrc())
					.into(mViewHolder.img);
			mViewHolder.tv_title.setText(info.getGoodsName());
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView img;
		TextView tv_title;
	}
}
