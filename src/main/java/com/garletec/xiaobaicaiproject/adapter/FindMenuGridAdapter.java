/*
 * Binds GoodsInfo items to grid cells that show a remote image with a placeholder, the name, a
 * like count and a comment count. One mode flag, set through setCurrentType and shared by all
 * cells, picks the heart icon and whether the leading split view shows. Because cells are reused
 * through a tag-held holder, both branches set the icon and the visibility, overwriting whatever a
 * recycled cell showed before.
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

public class FindMenuGridAdapter extends PublicAdapter<GoodsInfo>{

	/**
	 * Defaults to 0. Only the value 1 is handled on its own; any other value takes the else
	 * branch.
	 */
	private int currentType;//0 new 1 hert
	
	public FindMenuGridAdapter(Context mContext) {
		super(mContext);
	}
	
	public void setCurrentType(int currentType){
		this.currentType = currentType;
	}
	
	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		if (convertView==null) {
			mViewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_find_menu_grid_item, null);
			mViewHolder.iv_src = (ImageView) convertView.findViewById(R.id.adapter_grid_img);
			mViewHolder.tv_name = (TextView) convertView.findViewById(R.id.adapter_grid_name);
			mViewHolder.iv_hert = (ImageView) convertView.findViewById(R.id.adapter_grid_hert_img);
			mViewHolder.tv_hert_count = (TextView) convertView.findViewById(R.id.adapter_grid_hert_count);
			mViewHolder.tv_comment_count = (TextView) convertView.findViewById(R.id.adapter_grid_comment_count);
			mViewHolder.tv_firstSplit = (TextView) convertView.findViewById(R.id.adapter_split_begin);
			convertView.setTag(mViewHolder);
		}else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		GoodsInfo info = adapterData.get(position);
		if (info!=null) {
			Picasso.with(mContext).load(info.getGoodsImgSrc()).placeholder(R.drawable.phote_bg).into(mViewHolder.iv_src);
			mViewHolder.tv_name.setText(info.getGoodsName());
			// Appending "" turns a numeric count into a String, so setText does not take it as a
			// resource id.
			mViewHolder.tv_hert_count.setText(info.getLikeCount()+"");
			mViewHolder.tv_comment_count.setText(info.getCommentCount()+"");
			if (currentType==1) {
				//点赞
				Picasso.with(mContext).load(R.drawable.heart_on).into(mViewHolder.iv_hert);
				mViewHolder.tv_firstSplit.setVisibility(View.VISIBLE);
			}else {
				//新品
				Picasso.with(mContext).load(R.drawable.heart_off).into(mViewHolder.iv_hert);
				mViewHolder.tv_firstSplit.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	private static class ViewHolder{
		ImageView iv_src;
		TextView tv_name;
		ImageView iv_hert;
		TextView tv_hert_count;
		TextView tv_comment_count;
		TextView tv_firstSplit;
	}

}
