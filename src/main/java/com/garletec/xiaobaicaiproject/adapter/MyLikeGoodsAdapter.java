/*
 * Binds favourite or browsing-history goods into item views, filling the image, name, discount
 * badge, free-postage label, price and like count, then picking the heart icon and checkbox by
 * currentType and isEdit. In edit mode each checkbox toggles the item's select flag and redraws
 * the list. It then reports through the HistorySelectAllCallBack whether Utils.isNotifyAll now
 * holds for the data, so a page can sync its select-all control. The list, inflater and context
 * used here are the adapterData, inflater and mContext fields inherited from PublicAdapter.
 */
package com.garletec.xiaobaicaiproject.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.entity.GoodsInfo;
import com.garletec.xiaobaicaiproject.interfac.HistorySelectAllCallBack;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.util.List;

/**
 * @Description:	我的收藏页面的商品适配器
 */

public class MyLikeGoodsAdapter extends PublicAdapter<GoodsInfo> {

	/**
	 * Only read when currentType is 2: true shows the checkboxes, false hides them.
	 */
	private boolean isEdit;
	private HistorySelectAllCallBack callBack ;//用于回传当前全选，或者全部取消
	/**
	 * 当前页面显示的类型；1代表普通的收藏；2代表是编辑的收藏（即显示选择框）；其他值代表历史浏览
	 */
	private int currentType ;
	
	public void setCurrentType(int type){
		this.currentType = type ;
	} 

	public MyLikeGoodsAdapter(Context context) {
		super(context);
	}
	
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}
	
	/**
	 * @param callBack
	 * 设置全部选择、取消的接口监听
	 */
	public void setAllCallback(HistorySelectAllCallBack callBack){
		// Must be called before any checkbox is tapped in edit mode, because the click handler
		// calls this callback without a null check.
		this.callBack = callBack ; 
	}

	@Override
	public View getMyView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder ;
		if (convertView == null) {
			mViewHolder = new ViewHolder() ;
			convertView = inflater.inflate(R.layout.adapter_collect_goods_item, null);
			mViewHolder.iv_src = (ImageView)convertView.findViewById(R.id.adapter_grid_img);
			mViewHolder.rel_showHot = (RelativeLayout)convertView.findViewById(R.id.adapter_show_hot);
			mViewHolder.tv_discount = (TextView)convertView.findViewById(R.id.adapter_grid_discount);
			mViewHolder.tv_name = (TextView)convertView.findViewById(R.id.adapter_grid_name);
			mViewHolder.tv_price = (TextView)convertView.findViewById(R.id.adapter_grid_price);
			mViewHolder.tv_free_shop = (TextView)convertView.findViewById(R.id.adapter_grid_free_shop);
			mViewHolder.line_hert = (LinearLayout)convertView.findViewById(R.id.adapter_grid_hert);
			mViewHolder.iv_hert = (ImageView)convertView.findViewById(R.id.adapter_grid_hert_img);
			mViewHolder.tv_hert_count = (TextView)convertView.findViewById(R.id.adapter_grid_hert_count);
			mViewHolder.iv_select = (ImageView)convertView.findViewById(R.id.adapter_select_img);
			convertView.setTag(mViewHolder);
		}else {
			mViewHolder = (ViewHolder)convertView.getTag();
		}
		
		GoodsInfo info = adapterData.get(position);
		// Null entries are skipped; all binding below happens only for a non-null item.
		if(info != null){
			Picasso.with(mContext).load(info.getGoodsImgSrc()).into(mViewHolder.iv_src);
			mViewHolder.tv_name.setText(info.getGoodsName());
			String discount = info.getDiscount() ;
			// The badge is shown only when Utils.isHasDiscount accepts the discount string, which
			// is then shown with the 折 suffix.
			if(Utils.isHasDiscount(discount)){
				mViewHolder.rel_showHot.setVisibility(View.VISIBLE);
				mViewHolder.tv_discount.setText(discount+"折");
			}else{
				mViewHolder.rel_showHot.setVisibility(View.GONE);
			}
			if(Utils.isFreeShop(info.getPostagePrice())){
				mViewHolder.tv_free_shop.setVisibility(View.VISIBLE);
			}else{
				mViewHolder.tv_free_shop.setVisibility(View.GONE);
			}
			mViewHolder.tv_price.setText("￥"+info.getShopPrice());
			mViewHolder.tv_hert_count.setText(info.getLikeCount()+"");
			
			// Every branch sets both the heart image and iv_select visibility, so a recycled view
			// never keeps another mode's checkbox state.
			if(currentType == 1){//最普通的启动
				Picasso.with(mContext).load(R.drawable.heart_on).into(mViewHolder.iv_hert);
				mViewHolder.iv_select.setVisibility(View.GONE);
				
			}else if(currentType == 2){//编辑收藏状态下的启动
				Picasso.with(mContext).load(R.drawable.heart_off).into(mViewHolder.iv_hert);
				if(isEdit){
					mViewHolder.iv_select.setVisibility(View.VISIBLE);
					// A new listener per bind captures this row's position, replacing the one a
					// recycled view carried.
					mViewHolder.iv_select.setOnClickListener(new MyOnclick(position));
					// The checkbox image reflects the item's select flag, which MyOnclick flips.
					if(info.isSelect()){
						mViewHolder.iv_select.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkbox_pressed));
					}else{
						mViewHolder.iv_select.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkbox_normal));
					}
				}else{//取消编辑
					mViewHolder.iv_select.setVisibility(View.GONE);
				}
			}else{//历史浏览
				Picasso.with(mContext).load(R.drawable.heart_off).into(mViewHolder.iv_hert);
				mViewHolder.iv_select.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Holds the row index fixed at bind time; a click flips that item's select flag in
	 * adapterData.
	 */
	private class MyOnclick implements View.OnClickListener{
		private int currentPosition ;
		public MyOnclick(int position) {
			this.currentPosition = position ;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.adapter_select_img:
				GoodsInfo info = adapterData.get(currentPosition);
				if(!info.isSelect()){
					info.setSelect(true);
				}else{
					info.setSelect(false);
				}
				// Redraws the rows so the checkbox image matches the new flag before the
				// select-all state is reported.
				notifyDataSetChanged() ;
				// The isNotifyAll result for the whole list is passed straight to notifySelectAll,
				// true or false.
				boolean flag = Utils.isNotifyAll(adapterData) ;
				if(flag){
					callBack.notifySelectAll(true);
				}else{
					callBack.notifySelectAll(false);
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * @return
	 * 返回当前数据源
	 */
	public List<GoodsInfo> getData(){
		// Returns the list field itself, not a copy, so a caller can read the select flags after
		// edits.
		return adapterData ;
	}
	
	private static class ViewHolder{
		ImageView iv_src ;
		TextView tv_discount ;
		TextView tv_free_shop ;
		RelativeLayout rel_showHot;
		TextView tv_name ;
		TextView tv_price ;
		ImageView iv_hert ;
		TextView tv_hert_count ;
		LinearLayout line_hert ;
		ImageView iv_select ;
	}

}
