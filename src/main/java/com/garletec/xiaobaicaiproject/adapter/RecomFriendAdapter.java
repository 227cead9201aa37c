/*
 * Renders a numbered list of users, each row showing an avatar, a nickname, and either a creation
 * time or a signed price change, chosen by the type set through setCurrentType. getMyView builds a
 * row once and reuses it through a ViewHolder kept in the view's tag. In edit mode each row also
 * shows a checkbox. Tapping it flips that item's select flag, redraws the list and reports to the
 * callback from setAllCallback whether every item is now selected. isEdit and currentType are read
 * on each bind, so changing them only shows once the list is redrawn.
 */
package com.garletec.xiaobaicaiproject.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.entity.UsersInfo;
import com.garletec.xiaobaicaiproject.interfac.HistorySelectAllCallBack;
import com.garletec.xiaobaicaiproject.utis.CircleImageView;

import java.util.List;

public class RecomFriendAdapter extends PublicAdapter<UsersInfo> {
	private boolean isEdit;
	private HistorySelectAllCallBack callBack;
	/**
	 * Row mode: 0 shows the creation time, 1 shows the price as "-￥" and any other value shows it
	 * as "+￥".
	 */
	private int currentType;
	
	public RecomFriendAdapter(Context context) {
		super(context);
	}
	
	public void setCurrentType(int mCurrentType){
		this.currentType=mCurrentType;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_recome_show_friend, null);
			mViewHolder.iv_select = (ImageView) convertView.findViewById(R.id.adapter_select_img);
			mViewHolder.tv_num = (TextView) convertView.findViewById(R.id.adapter_number);
			mViewHolder.img_face = (CircleImageView) convertView.findViewById(R.id.adapter_face);
			mViewHolder.tv_name = (TextView) convertView.findViewById(R.id.adapter_nikename);
			mViewHolder.tv_time=(TextView) convertView.findViewById(R.id.adapter_time);
			mViewHolder.tv_price_change=(TextView) convertView.findViewById(R.id.adapter_price);
			// The holder is stored in the tag so a recycled row skips the findViewById lookups.
			convertView.setTag(mViewHolder);
		}else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		UsersInfo info = adapterData.get(position);
		if (info != null) {
			
			// Exactly one of the time and price views stays visible per row. For example, type 1
			// with a change price of 5 shows "-￥5".
			if(currentType==0){
				mViewHolder.tv_time.setVisibility(View.VISIBLE);
				mViewHolder.tv_price_change.setVisibility(View.GONE);
				mViewHolder.tv_time.setText(info.getCreateTime());
			}else if(currentType==1){
				mViewHolder.tv_time.setVisibility(View.GONE);
				mViewHolder.tv_price_change.setVisibility(View.VISIBLE);
				mViewHolder.tv_price_change.setText("-￥"+info.getChangePrice());
			}else {
				mViewHolder.tv_time.setVisibility(View.GONE);
				mViewHolder.tv_price_change.setVisibility(View.VISIBLE);
				mViewHolder.tv_price_change.setText("+￥"+info.getChangePrice());
			}
			// The shown number is one-based, so position 0 reads "1".
			mViewHolder.tv_num.setText((position+1)+"");
			String picSrc = info.getUserPhoto();
			// A null or empty photo URL falls back to the bundled default drawable.
			if (TextUtils.isEmpty(picSrc)) {
				Picasso.with(mContext).load(R.drawable.phote).into(mViewHolder.img_face);
			}else {
				Picasso.with(mContext).load(picSrc).into(mViewHolder.img_face);
			}
			String nikeName = info.getNikeName();
			// An empty or null nickname is shown as "XBC".
			if (TextUtils.isEmpty(nikeName)) {
				mViewHolder.tv_name.setText("XBC");
			}else {
				mViewHolder.tv_name.setText(nikeName);
			}
			if (isEdit) {
				mViewHolder.iv_select.setVisibility(View.VISIBLE);
				// A new listener is attached on every bind so a recycled checkbox acts on the
				// position it now shows, not on an older one.
				mViewHolder.iv_select.setOnClickListener(new MyOnclick(position));
				if (info.isSelect()) {
					mViewHolder.iv_select.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkbox_pressed));
				}else {
					mViewHolder.iv_select.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkbox_normal));
				}
			}else {
				mViewHolder.iv_select.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	private class MyOnclick implements View.OnClickListener {
		private int currentPosition;
		public MyOnclick(int currentPosition) {
			this.currentPosition = currentPosition;
		}

		@Override
		public void onClick(View v) {
			// Only clicks on the checkbox view act; other ids fall through the switch.
			switch (v.getId()) {
			case R.id.adapter_select_img:
				UsersInfo info = adapterData.get(currentPosition);
				if (!info.isSelect()) {
					info.setSelect(true);
				}else {
					info.setSelect(false);
				}
				notifyDataSetChanged();
				// The check runs after the toggle, so it sees the new state. With 3 items, 2 of
				// them selected, tapping the third reports true.
				boolean flag = isNotifyAll(adapterData);
				if (flag) {
					// Needs setAllCallback to have been called before any checkbox can be tapped.
					callBack.notifySelectAll(true);
				}else {
					callBack.notifySelectAll(false);
				}
				break;

			}
		}

	}

	private static class ViewHolder {
		CircleImageView img_face;
		TextView tv_num, tv_name,tv_time,tv_price_change;
		ImageView iv_select;
	}
	
	/**
	 * Counts the selected items and returns true only when every one is selected. A null or empty
	 * list returns false, and 3 selected out of 4 returns false.
	 */
	public static boolean isNotifyAll(List<UsersInfo> list){
		if (list!=null && list.size()>0) {
			int i=0;
			for(UsersInfo info:list){
				if(info.isSelect()){
					i++;
				}
			}
			if (i==list.size()) {
				return true;
			}
	
		}
		return false;
	}
	/**
	 * Returns the adapter's own list, so select flags the caller changes on it show on the next
	 * redraw.
	 */
	public List<UsersInfo> getData(){
		return adapterData;
	}

	public void setAllCallback(HistorySelectAllCallBack callback){
		this.callBack=callback;
	}
}
