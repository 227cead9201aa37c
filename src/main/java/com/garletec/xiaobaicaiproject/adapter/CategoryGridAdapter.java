/*
 * Builds the cells of a goods category strip in which one cell, chosen through setCurrentPopIndex,
 * is marked with a highlight text colour and a visible line view.
 */
package com.garletec.xiaobaicaiproject.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.entity.GoodsInfo;

public class CategoryGridAdapter extends PublicAdapter<GoodsInfo> {

	/**
	 * Index of the marked cell. It starts at 0, so the first cell is marked until
	 * setCurrentPopIndex is called.
	 */
	private int currentIndex = 0;

	/**
	 * Only stores the index. This method does not refresh any view itself, so the mark moves when
	 * the cells are next bound.
	 */
	public void setCurrentPopIndex(int index) {
		currentIndex = index;
	}

	public CategoryGridAdapter(Context Context) {
		super(Context);
	}

	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_goods_category,
					null);
			mViewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.category_name);
			mViewHolder.tv_line = (TextView) convertView
					.findViewById(R.id.category_line);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		GoodsInfo info = adapterData.get(position);
		if (info != null) {
			mViewHolder.tv_name.setText(info.getGoodsName());
		}

		// The selection styling runs even when the entry is null. Unmarked cells get an INVISIBLE
		// line rather than a GONE one, so they keep the line's layout space and stay the same
		// height as the marked cell.
		if (position == currentIndex) {
			mViewHolder.tv_name.setTextColor(mContext.getResources().getColor(
					R.color.adapter_goodscategory_line));
			mViewHolder.tv_line.setVisibility(View.VISIBLE);
		} else {
			mViewHolder.tv_name.setTextColor(mContext.getResources().getColor(
					R.color.adapter_goodscategory_item_t));
			mViewHolder.tv_line.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_name;
		TextView tv_line;
	}
}
