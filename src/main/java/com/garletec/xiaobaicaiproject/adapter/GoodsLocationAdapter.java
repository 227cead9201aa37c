/*
 * Shows delivery addresses (recipient, phone, province-city-county-detail text and a default tag)
 * in two modes. With currentType 1 the rows are a single-choice picker: the right checkbox marks
 * one address through rightClickInt and reports it through SelectLocationCallBack. With
 * currentType 0 and currentId 1, the left checkbox toggles items for deletion and records each
 * chosen id in aIdStrings, which getDeleteInfosString joins into a comma list. With currentId 0,
 * only the default address shows a checked mark. setArray must run after the data is loaded and
 * before any left tap, because taps index aIdStrings by position.
 */
package com.garletec.xiaobaicaiproject.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.entity.GoodsLocationInfo;

/**
 * 
 * 描述: 地址列表
 */
public class GoodsLocationAdapter extends PublicAdapter<GoodsLocationInfo>{

	/**
	 * Only consulted when currentType is 0.
	 */
	private int currentId;//0:我的收藏页面   1:购物车
	private final int LEFTIMG = 0;//删除图片点击
	private final int RIGHTIMG = 1;//更新地址图片点击
	private int currentType;//0 收藏点击  1 设置收货地址 
	private SelectLocationCallBack selectLocationCallBack; 
	/**
	 * Slot i holds "id," when row i is marked for deletion and "" or null otherwise. Its length is
	 * fixed by the last setArray call.
	 */
	private String[] aIdStrings;
	private boolean isClick;
	
	public GoodsLocationAdapter(Context mContext) {
		super(mContext);
		currentId = 0;
		currentType = 0;
	}
	
	public void setCurrentState(int currentId){
		this.currentId = currentId;
	}
	
	public void setFromType(int currentType){
		this.currentType = currentType;
	}
	
	public void setArray(){
		aIdStrings = new String[adapterData.size()];
	}
	
	public void setSelectLocationCallBack(SelectLocationCallBack selectLocationCallBack){
		this.selectLocationCallBack = selectLocationCallBack;
	}
	

	@Override
	public View getMyView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		if (convertView==null) {
			mViewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_goods_location_item,null);
			mViewHolder.iv_left = (ImageView) convertView.findViewById(R.id.img_left);
			mViewHolder.iv_right = (ImageView) convertView.findViewById(R.id.img_right);
			mViewHolder.tv_go = (TextView) convertView.findViewById(R.id.tv_go);
			mViewHolder.tv_name = (TextView) convertView.findViewById(R.id.location_man);
			mViewHolder.tv_phone = (TextView) convertView.findViewById(R.id.orders_phone);
			mViewHolder.tv_tips = (TextView) convertView.findViewById(R.id.location_defult_tips);
			mViewHolder.tv_location = (TextView) convertView.findViewById(R.id.location_detail);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		GoodsLocationInfo info = adapterData.get(position);
		if (info!=null) {
			mViewHolder.tv_name.setText(info.getGoodsReciptMan());
			mViewHolder.tv_phone.setText(info.getGoodsReciptManPhone());
			// The parts are joined with no separator between them.
			String detaliLocation = info.getProvince()+info.getCity()+info.getCountry()+info.getLocationDetail();
			mViewHolder.tv_location.setText(detaliLocation);
			int defaultId = info.getDefaultAddressInt();
			if (defaultId==1) {
				mViewHolder.tv_tips.setVisibility(View.VISIBLE);
			}else {
				mViewHolder.tv_tips.setVisibility(View.GONE);
			}
			if (currentType==1) {
				//签收
				mViewHolder.iv_left.setVisibility(View.GONE);
				mViewHolder.tv_go.setVisibility(View.GONE);
				mViewHolder.iv_right.setVisibility(View.VISIBLE);
				mViewHolder.iv_right.setOnClickListener(new MyOnclick(RIGHTIMG,position));
				// When there is exactly one address, it is drawn checked and reported to the
				// callback each time that row is bound, with no tap needed. selectLocationCallBack
				// must therefore be set before the list is shown in this mode.
				if (adapterData.size()==1) {
					//只有一个地址时直接选中
					mViewHolder.iv_right.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkbox_pressed));
					selectLocationCallBack.getLocation(info);
				}else {
					if (info.getRightClickInt()==1) {
						mViewHolder.iv_right.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkbox_pressed));
					}else {
						mViewHolder.iv_right.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkbox_normal));
					}
				}
			}else if (currentType==0) {
				if (currentId==1) {
					//去结算
					mViewHolder.iv_left.setVisibility(View.VISIBLE);
					//设置状态
					if (info.isClickLeft()) {
						mViewHolder.iv_left.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkbox_pressed));
					}else {
						mViewHolder.iv_left.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkbox_normal));
					}
					mViewHolder.iv_right.setVisibility(View.GONE);
					mViewHolder.tv_go.setVisibility(View.VISIBLE);
					mViewHolder.iv_left.setOnClickListener(new MyOnclick(LEFTIMG,position));
				}else if (currentId==0) {
					//首页收藏
					mViewHolder.iv_left.setVisibility(View.GONE);
					// In this mode the right image marks only the default address. Other rows use
					// INVISIBLE rather than GONE, so they keep the same layout space.
					if (defaultId==1) {
						mViewHolder.iv_right.setVisibility(View.VISIBLE);
						mViewHolder.iv_right.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkbox_pressed));
					}else {
						mViewHolder.iv_right.setVisibility(View.INVISIBLE);
					}
					mViewHolder.tv_go.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}
	private static class ViewHolder{
		ImageView iv_left;
		ImageView iv_right;
		TextView tv_go;
		TextView tv_name;
		TextView tv_phone;
		TextView tv_tips;
		TextView tv_location;
		
	}
	
	/**
	 * Clears the right-checkbox mark on every item, so that after a tap only the tapped address
	 * has rightClickInt set to 1.
	 */
	private void initDefaultId(){
		for (GoodsLocationInfo info : adapterData) {
			if (info.getRightClickInt()==1) {
				//将已选择取消
				info.setRightClickInt(0);
			}
		}
	}
	
	private class MyOnclick implements android.view.View.OnClickListener{
		
		private int currentImgId;
		private int currentPosition;
		
		public MyOnclick(int currentImgId,int currentPosition){
			this.currentImgId = currentImgId;
			this.currentPosition = currentPosition;
		}

		@Override
		public void onClick(View v) {
			GoodsLocationInfo info = adapterData.get(currentPosition);
			if (currentType==1) {
				//将购物车的地址点击状态初始化
				if (currentImgId==RIGHTIMG) {
					// Clearing before setting keeps the choice single: tapping row 2 after row 0
					// resets row 0 to 0, then sets row 2 to 1.
					initDefaultId();
					info.setRightClickInt(1);
					//点击直接触发
					if (info!=null) {
						selectLocationCallBack.getLocation(info);
					}
				}
			}else if (currentType==0) {
				if (currentImgId==LEFTIMG) {
					if (!info.isClickLeft()) {
						info.setClickLeft(true);
						// The trailing comma separates the ids when getDeleteInfosString joins the
						// slots.
						aIdStrings[currentPosition] = info.getId()+",";
					}else {
						info.setClickLeft(false);
						aIdStrings[currentPosition] = "";
					}
				}
			}
			// Runs on every tap, including taps that changed nothing, so the checkbox images are
			// redrawn from the updated flags.
			notifyDataSetChanged();
		}
		
	}
	
	//获取被删除的地址信息
	public String getDeleteInfosString(){
		
		// Walks the slots in position order and skips null or empty ones; slots {"3,", "", "7,"}
		// give "3,7," before trimming.
		StringBuffer builder = new StringBuffer();
		for (int i=0; i<aIdStrings.length; i++) {
			String currentId = aIdStrings[i];
			if (!TextUtils.isEmpty(currentId)) {
				builder.append(currentId);
			}
		}
		
		String result = builder.toString();
		Log.i("hdm", "result==="+result);
		if (!TextUtils.isEmpty(result)) {
			// Drops the final comma, so the example gives "3,7". With nothing marked, the result
			// stays "".
			result = result.substring(0, result.length()-1);
		}
		return result;
	}
	
	/**
	 * Implemented by the screen to receive the address chosen in picker mode, either the tapped
	 * one or the only one in the list.
	 */
	public interface SelectLocationCallBack{
		public void getLocation(GoodsLocationInfo info);
	}

}
