/*
 * Builds each row of a category name list and highlights one row: the row whose index equals the
 * static MainCategoryFragment.currentPosition gets the selected text and background colours, and
 * every other row gets the normal pair. The highlight is read only when a row is bound, so a
 * change to that static index shows on screen after the rows are bound again.
 */
package com.garletec.xiaobaicaiproject.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.entity.GoodsInfo;
import com.garletec.xiaobaicaiproject.fragment.MainCategoryFragment;

public class CategoryCategoryListAdapter extends PublicAdapter<GoodsInfo> {

	public CategoryCategoryListAdapter(Context Context) {
		super(Context);
	}

	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.adapter_category_listview_item, null);
			mViewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.adapter_name);
			mViewHolder.l_namebg = (LinearLayout) convertView
					.findViewById(R.id.l_name_bg);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		GoodsInfo info = adapterData.get(position);
		if (info != null) {
			mViewHolder.tv_title.setText(info.getGoodsName());
			// Both branches set the text colour and the background, because a recycled row may
			// still carry the highlight of the position it showed before. For example, with
			// currentPosition 2, row 2 is highlighted and rows 0, 1 and 3 are reset to the normal
			// colours.
			if (position == MainCategoryFragment.currentPosition) {
				mViewHolder.tv_title.setTextColor(mContext.getResources()
						.getColor(R.color.adapter_category_listview_item_t_select));
				mViewHolder.l_namebg.setBackgroundColor(mContext
						.getResources().getColor(
								R.color.adapter_category_listview_item_t_bg));
			} else {
				mViewHolder.tv_title.setTextColor(mContext.getResources()
						.getColor(R.color.adapter_category_listview_item_t));
				mViewHolder.l_namebg.setBackgroundColor(mContext
						.getResources().getColor(
								R.color.category_listview_item_bg));
			}
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_title;
		LinearLayout l_namebg;
	}
}
