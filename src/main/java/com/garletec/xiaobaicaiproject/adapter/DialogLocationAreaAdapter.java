/*
 * Fills each row of an address-level picker list with one area name. Recycled row views keep their
 * text view in a tag-held holder, so findViewById runs only when a row is first inflated.
 */
package com.garletec.xiaobaicaiproject.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garletec.xiaobaicaiproject.R;

/**
 * 
 * 描述:  选择地址的地址级联
 */
public class DialogLocationAreaAdapter extends PublicAdapter<String>{

	public DialogLocationAreaAdapter(Context mContext) {
		super(mContext);
	}
	
	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		ViewHolderT mViewHolder=null;
		if (convertView==null) {
			mViewHolder = new ViewHolderT();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_goods_location_listview_item,null);
			mViewHolder.t_name = (TextView) convertView.findViewById(R.id.location_area);
			convertView.setTag(mViewHolder);
		}else {
			mViewHolder = (ViewHolderT) convertView.getTag();
		}
		// Null or empty names skip setText, so the row view keeps whatever text it already holds.
		String area = adapterData.get(position);
		if (!TextUtils.isEmpty(area)) {
			mViewHolder.t_name.setText(area);
		}
		return convertView;
	}

	private static class ViewHolderT{
		TextView t_name;
	}
}
