/*
 * Adapter for a grid of local album images. Each cell loads its image file with Picasso,
 * center-cropped to the cell, and shows a selection overlay and tick when the item's isSelected
 * flag is set. Cells reuse their views through a ViewHolder stored as the view's tag.
 */
package com.garletec.xiaobaicaiproject.selectmanypicture.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.adapter.PublicAdapter;
import com.garletec.xiaobaicaiproject.selectmanypicture.utils.ImageItem;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * 相册内图片网格，选中的图片显示遮罩和勾选标记
 */
public class ImageGridAdapter extends PublicAdapter<ImageItem> {

	public ImageGridAdapter(Context context, List<ImageItem> dataList) {
		super(context);
		setData(dataList);
	}

	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new cell is inflated once and its three image views are kept in the tag. Recycled
		// cells skip the findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.selectmanypic_item_image_list, null);
			holder.image = (ImageView) convertView.findViewById(R.id.item_grid_image);
			holder.selectedBg = (ImageView) convertView.findViewById(R.id.image_selected_bg);
			holder.selectedTag = (ImageView) convertView.findViewById(R.id.selected_tag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageItem item = adapterData.get(position);
		// Calling into() on a reused ImageView replaces Picasso's earlier request for that view,
		// so fast scrolling does not put an old picture in the wrong cell.
		Picasso.with(mContext).load(new File(item.sourcePath)).placeholder(R.drawable.phote_bg)
				.fit().centerCrop().into(holder.image);
		// Visibility is set on every bind, both shown and hidden, because a recycled cell may
		// still show the previous item's overlay.
		int visibility = item.isSelected ? View.VISIBLE : View.GONE;
		holder.selectedBg.setVisibility(visibility);
		holder.selectedTag.setVisibility(visibility);
		return convertView;
	}

	private static class ViewHolder {
		ImageView image;
		ImageView selectedBg;
		ImageView selectedTag;
	}
}
