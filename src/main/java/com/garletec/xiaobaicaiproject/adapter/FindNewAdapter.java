/*
 * Binds GoodsInfo items to list rows for three screens chosen by currentType: 2 is a favorites
 * list that can enter an edit mode with a checkbox on each row, 1 is a browsing list, and any
 * other value is a hot-post list with its own background. In edit mode a checkbox tap flips the
 * item's select flag, redraws the list and passes to the HistorySelectAllCallBack whatever
 * Utils.isNotifyAll returns for the whole list. setCurrentType, setEdit and setAllCallback are
 * read at bind or tap time, and the callback must be set before any checkbox tap. getData returns
 * the backing list itself, so callers can read the select flags.
 */
package com.garletec.xiaobaicaiproject.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.entity.GoodsInfo;
import com.garletec.xiaobaicaiproject.interfac.HistorySelectAllCallBack;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.util.List;

/**
 * 
 * 描述:   信息及菜单
 */
public class FindNewAdapter extends PublicAdapter<GoodsInfo>{

	/**
	 * 2 means favorites and 1 means browsing; anything else, including the default 0, means hot
	 * posts.
	 */
	private int currentType;
	private HistorySelectAllCallBack callBack;
	/**
	 * Only read in favorites mode. setEdit does not notify, so the caller must trigger a redraw
	 * for the change to show.
	 */
	private boolean isEdit;
	
	public FindNewAdapter(Context mContext) {
		super(mContext);
	}
	
	public void setCurrentType(int currentType){
		this.currentType = currentType;
	}
	
	public void setEdit(boolean isEdit){
		this.isEdit = isEdit;
	}
	
	public void setAllCallback(HistorySelectAllCallBack callBack){
		this.callBack = callBack;
	}

	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		if (convertView==null) {
			mViewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_find_new_item,null);
			mViewHolder.iv_img = (ImageView) convertView.findViewById(R.id.adapter_new_img);
			mViewHolder.tv_select = (TextView) convertView.findViewById(R.id.adapter_new_select);
			mViewHolder.tv_name = (TextView) convertView.findViewById(R.id.adapter_new_name);
			mViewHolder.tv_desc = (TextView) convertView.findViewById(R.id.adapter_new_tips);
			mViewHolder.tv_time = (TextView) convertView.findViewById(R.id.adapter_new_time);
			mViewHolder.tv_comm_count = (TextView) convertView.findViewById(R.id.adapter_new_comme_count);
			mViewHolder.tv_zan_count = (TextView) convertView.findViewById(R.id.adapter_new_zan_count);
			mViewHolder.iv_select = (ImageView) convertView.findViewById(R.id.adapter_select_img);
			mViewHolder.tv_split = (TextView) convertView.findViewById(R.id.shop_adapter_split);
			mViewHolder.l_all = (LinearLayout) convertView.findViewById(R.id.adapter_l_all);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		GoodsInfo info = adapterData.get(position);
		if (info!=null) {
			Picasso.with(mContext).load(info.getGoodsImgSrc()).into(mViewHolder.iv_img);
			mViewHolder.tv_name.setText(info.getGoodsName());
			mViewHolder.tv_desc.setText(info.getDesc());
			// getIsSelectInt()==1 controls the tag view only; this is separate from the isSelect
			// flag that the checkbox toggles.
			if (info.getIsSelectInt()==1) {
				mViewHolder.tv_select.setVisibility(View.VISIBLE);
			}else {
				mViewHolder.tv_select.setVisibility(View.GONE);
			}
			mViewHolder.tv_time.setText(info.getTimeRecord());
			mViewHolder.tv_comm_count.setText(info.getCommentCount()+"");
			mViewHolder.tv_zan_count.setText(info.getZanCount()+"");
			if (currentType==2) {
				//收藏
				if (this.isEdit) {
					mViewHolder.iv_select.setVisibility(View.VISIBLE);
					// A new listener is attached on every bind and captures this row's position,
					// so a recycled view always targets the item it currently shows.
					mViewHolder.iv_select.setOnClickListener(new MyOnclick(position));
					if (info.isSelect()) {
						mViewHolder.iv_select.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkbox_pressed));
					}else{
						mViewHolder.iv_select.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkbox_normal));
					}
				}else {
					mViewHolder.iv_select.setVisibility(View.GONE);
				}
				mViewHolder.tv_split.setVisibility(View.VISIBLE);
			}else if(currentType==1){
				//浏览
				mViewHolder.iv_select.setVisibility(View.GONE);
				mViewHolder.tv_split.setVisibility(View.VISIBLE);
			}else {
				//热帖
				mViewHolder.iv_select.setVisibility(View.GONE);
				mViewHolder.tv_split.setVisibility(View.GONE);
				mViewHolder.l_all.setBackgroundColor(mContext.getResources().getColor(R.color.find_list_bg));
			}
		}
		
		return convertView;
	}
	
	public List<GoodsInfo> getData(){
		return adapterData;
	}
	
	private static class ViewHolder{
		ImageView iv_img;
		TextView tv_select;
		TextView tv_name;
		TextView tv_desc;
		TextView tv_time;
		TextView tv_comm_count;
		TextView tv_zan_count;
		ImageView iv_select;
		TextView tv_split;
		LinearLayout l_all;
	}
	
	/**
	 * Handles checkbox taps for one position. The id switch ignores clicks from any other view.
	 */
	private class MyOnclick implements android.view.View.OnClickListener{
		private int currentPosition;
		
		public MyOnclick(int currentPosition){
			this.currentPosition = currentPosition;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.adapter_select_img:
				GoodsInfo info = adapterData.get(currentPosition);
				if (!info.isSelect()) {
					info.setSelect(true);
				}else {
					info.setSelect(false);
				}
				// Redraws so the checkbox image matches the toggled flag. Then, on every tap,
				// whether the flag went on or off, it passes the list-wide result of
				// Utils.isNotifyAll to the callback.
				notifyDataSetChanged();
				boolean flag = Utils.isNotifyAll(adapterData);
				if (flag) {
					callBack.notifySelectAll(true);
				}else {
					callBack.notifySelectAll(false);
				}
				break;

			default:
				break;
			}
		}
		
	}

}
