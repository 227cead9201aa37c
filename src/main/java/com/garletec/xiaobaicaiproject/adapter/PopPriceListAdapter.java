/*
 * Lists string options for a popup, each row a title on a coloured background. With type 1, every
 * row uses the same pair of business background and text colours. With any other type, the row at
 * currentIndex (0 until set) gets the selected background and the others the normal one.
 */
package com.garletec.xiaobaicaiproject.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garletec.xiaobaicaiproject.R;

public class PopPriceListAdapter extends PublicAdapter<String> {
	private int currentIndex=0;
	private int currentType;
	public PopPriceListAdapter(Context mContext) {
		super(mContext);
	}
	
	/**
	 * Takes effect when each row is next bound.
	 */
	public void setCurrentPopIndex(int index) {
		currentIndex=index;
	}
	public void setCurrentType(int type) {
		this.currentType=type;
	}
	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView==null) {
			mViewHolder=new ViewHolder();
			convertView=inflater.inflate(R.layout.adapter_pop_list_price_item, null);
			mViewHolder.l_pop=(LinearLayout) convertView.findViewById(R.id.pop_linear);
			mViewHolder.tv_title=(TextView) convertView.findViewById(R.id.pop_name);
			convertView.setTag(mViewHolder);
		}else {
			mViewHolder=(ViewHolder) convertView.getTag();
		}
		String sortName=adapterData.get(position);
		// An empty or null name leaves the recycled view's previous title in place.
		if (!TextUtils.isEmpty(sortName)) {
			mViewHolder.tv_title.setText(sortName);
		}
		// Only type 1 sets a text colour; the other branch changes the background alone.
		if (currentType==1) {
			mViewHolder.l_pop.setBackgroundColor(mContext.getResources().getColor(R.color.businer_orderconfig_bg_pop));
			mViewHolder.tv_title.setTextColor(mContext.getResources().getColor(R.color.businer_orderconfig_t_pop));
		}else {
			if (position==currentIndex) {
				mViewHolder.l_pop.setBackgroundColor(mContext.getResources().getColor(R.color.pop_t_bg_select));
			}else {
				mViewHolder.l_pop.setBackgroundColor(mContext.getResources().getColor(R.color.pop_t_bg_normal));
			}
		}
		return convertView;
	}
	
	private static class ViewHolder {
		TextView tv_title;
		LinearLayout l_pop;
	}

}
