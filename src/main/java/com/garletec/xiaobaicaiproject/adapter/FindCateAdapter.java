/*
 * Renders recipe-category grid cells from a list of names. Each cell shows an image picked by
 * position through Utils.getFindCateImgId, the name, and a count taken from the CountInfo given to
 * setCountInfo when one is present. Rows are reused through a tag-held holder. setCountInfo does
 * not trigger a redraw, so counts change only when cells are bound again.
 */
package com.garletec.xiaobaicaiproject.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.entity.CountInfo;
import com.garletec.xiaobaicaiproject.utis.Utils;

/**
 * 
 * 描述:  菜谱分类的适配器
 */
public class FindCateAdapter extends PublicAdapter<String>{

	private CountInfo mInfo;
	
	public FindCateAdapter(Context mContext) {
		super(mContext);
	}
	
	public void setCountInfo(CountInfo mInfo){
		this.mInfo = mInfo;
	}

	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		ViewHolderT mViewHolder = null;
		if (convertView == null) {
			mViewHolder = new ViewHolderT();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_find_cate_item, null);
			mViewHolder.img = (ImageView) convertView.findViewById(R.id.find_grid_img);
			mViewHolder.t_name = (TextView) convertView.findViewById(R.id.find_grid_name);
			mViewHolder.t_count = (TextView) convertView.findViewById(R.id.find_grid_count);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolderT) convertView.getTag();
		}
		String name = adapterData.get(position);
		if (!TextUtils.isEmpty(name)) {
			// The image is chosen by the position index, not by the name, so the order of the name
			// list decides which image each name gets.
			Picasso.with(mContext).load(Utils.getFindCateImgId(position)).into(mViewHolder.img);
			mViewHolder.t_name.setText(name);
			// Counts appear only once setCountInfo has been called; before that, the count is
			// left blank.
			mViewHolder.t_count.setText("");
			if (mInfo!=null) {
				//设置menuCount
				int tempCount = Utils.getFindCateCount(position,mInfo);
				// Zero or negative counts leave the field blank; a count of 5 is shown as "5".
				if (tempCount>0) {
					mViewHolder.t_count.setText(tempCount+"");
				}
			}
		}
		return convertView;
	}
	
	
	private static class ViewHolderT{
		ImageView img;
		TextView t_name;
		TextView t_count;
	}

}
