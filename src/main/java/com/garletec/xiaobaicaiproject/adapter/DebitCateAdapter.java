/*
 * Binds a single-choice list of names: the row at currentPosition shows the pressed checkbox
 * drawable, and every other row shows the normal one. The selection is a plain index starting at
 * 0, so the first row appears checked until setCurrentPosition is called.
 */
package com.garletec.xiaobaicaiproject.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garletec.xiaobaicaiproject.R;

public class DebitCateAdapter extends PublicAdapter<String>{
	
	private int currentPosition;
	
	public DebitCateAdapter(Context Context) {
		super(Context);
	}
	
	/**
	 * Only stores the index, so the rows show the new choice after they are next bound.
	 */
	public void setCurrentPosition(int position){
		currentPosition = position;
	}

	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		ViewHolderT mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolderT();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_debit_cate_item, null);
			mViewHolder.img = (ImageView) convertView.findViewById(R.id.img);
			mViewHolder.t_name = (TextView) convertView.findViewById(R.id.debit_name);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolderT) convertView.getTag();
		}
		String name = adapterData.get(position);
		if (!TextUtils.isEmpty(name)) {
			mViewHolder.t_name.setText(name);
			// Both drawables are set explicitly because a recycled row may carry the other one.
			// For example, with currentPosition 1, row 1 shows pressed and rows 0 and 2 show
			// normal.
			if (currentPosition == position) {
				mViewHolder.img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkbox_pressed));
			}else{
				mViewHolder.img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkbox_normal));
			}
		}
		return convertView;
	}

	private static class ViewHolderT {
		ImageView img;
		TextView t_name;
	}

}
