/*
 * Binds a list of SearchInfo entries to rows holding only the entry's name. Each row is inflated
 * once and reused through a ViewHolder kept in the view's tag.
 */
package com.garletec.xiaobaicaiproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.entity.SearchInfo;

public class SearchHotRecommendAdapter extends PublicAdapter<SearchInfo> {

	public SearchHotRecommendAdapter(Context context) {
		super(context);
	}

	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_search_hot, null);
			mViewHolder.name=(TextView) convertView.findViewById(R.id.city_item_textView);
			convertView.setTag(mViewHolder);
		}else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		SearchInfo info = adapterData.get(position);
		// A null entry leaves the recycled row's previous text in place.
		if (info != null) {
			mViewHolder.name.setText(info.getName());
		}
		return convertView;
	}
	
	private static class ViewHolder {
		TextView name;
	}
}
