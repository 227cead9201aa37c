/*
 * Renders a list of balance-change records. Each row shows a type label and a signed amount chosen
 * by the record type, plus the resulting balance and the change time. In edit mode each row shows
 * a checkbox image. Tapping it flips the record's select flag in place, redraws the list, and then
 * tells the registered HistorySelectAllCallBack whether every record is now selected. The edit
 * flag and the callback are set from outside through setters and read each time a row is bound.
 */
package com.garletec.xiaobaicaiproject.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.entity.BalanceInfo;
import com.garletec.xiaobaicaiproject.interfac.HistorySelectAllCallBack;

import java.util.List;

public class BalanceAdapter extends PublicAdapter<BalanceInfo>{
	private int currentType;
	/**
	 * When true, rows show the checkbox and attach a tap handler. When false, the checkbox is
	 * hidden with GONE so it takes no space in the row.
	 */
	private boolean isEdit;
	/**
	 * Must be set before a checkbox is tapped in edit mode, because the tap handler calls it
	 * without a null check.
	 */
	private HistorySelectAllCallBack callBack;
	
	public BalanceAdapter(Context context) {
		super(context);
		
	}

	public void setCurrentType(int currentType) {
		this.currentType = currentType;
	}
	
	public void setEdit(boolean isEdit){
		this.isEdit = isEdit;
	}
	
	public void setAllCallback(HistorySelectAllCallBack callBack){
		this.callBack = callBack;
	}
	/**
	 * When a recycled row is passed in, its views come from the tag instead of being inflated and
	 * looked up again.
	 */
	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if(convertView==null){
			mViewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_balance_item, null);
			mViewHolder.iv_select = (ImageView)convertView.findViewById(R.id.adapter_select_img);
			mViewHolder.tv_type = (TextView)convertView.findViewById(R.id.adapter_balance_type);
			mViewHolder.tv_balance = (TextView)convertView.findViewById(R.id.adapter_balance_money);
			mViewHolder.tv_time = (TextView)convertView.findViewById(R.id.adapter_balance_time);
			mViewHolder.tv_price_change = (TextView)convertView.findViewById(R.id.adapter_balance_change_count);

			
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		BalanceInfo info = adapterData.get(position);
		if(info!=null){
			// Type 1 is shown as a payment with a minus sign. Every other type value, including 0,
			// falls to the rebate label with a plus sign.
			if(info.getType() == 1){
				mViewHolder.tv_type.setText("在线支付");
				mViewHolder.tv_price_change.setText("-￥"+info.getChangePrice());
			}else{
				mViewHolder.tv_type.setText("推荐返利");
				mViewHolder.tv_price_change.setText("+￥"+info.getChangePrice());
			}
	
			mViewHolder.tv_balance.setText("余额:￥"+info.getBalanceMoney());
			mViewHolder.tv_time.setText(info.getChangeTime());
			// The checkbox image and visibility are reset on every bind because a recycled row may
			// still carry another record's state.
			if(isEdit){
				mViewHolder.iv_select.setVisibility(View.VISIBLE);
				mViewHolder.iv_select.setOnClickListener(new MyOnclick(position));
				if(info.isSelect()){
					mViewHolder.iv_select.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkbox_pressed));
				}else{
					mViewHolder.iv_select.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkbox_normal));
				}
			}else{
				mViewHolder.iv_select.setVisibility(View.GONE);
			}
			
			
		}
		return convertView;
	}
	
	/**
	 * Keeps the row position captured at bind time and reads the record from adapterData when
	 * tapped, so that position must still be valid at tap time.
	 */
	private class MyOnclick implements View.OnClickListener{

		private int currentPosition;
		public MyOnclick(int currentPosition) {
			this.currentPosition = currentPosition;
		}
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.adapter_select_img:
				BalanceInfo info = adapterData.get(currentPosition);
				boolean flag ;
				if(info.isSelect()){
					info.setSelect(false);
				}else{
					info.setSelect(true);
				}
				// Redraws the list so the new checkbox image appears before the select-all result
				// is sent.
				notifyDataSetChanged();
				
				flag = isNotifyAll(adapterData);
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
	 * 判断列表选中的个数是不是等于所有adapter里面的数据
	 */
	public static boolean isNotifyAll(List<BalanceInfo> infos){
		boolean isNotify = false;
		// A null or empty list yields false, so select-all is never reported when there are no
		// records. For example, three records with two selected give num 2, which is not 3, so the
		// result is false. Selecting the third gives 3 == 3 and true.
		if(infos!=null&&infos.size()>0){
			int num= 0;
			for (BalanceInfo info : infos) {
				if(info.isSelect()){
					num ++;
				}
			}
			
			if(num == infos.size()){
				isNotify = true;
			}
		}
		
		return isNotify;
	}
	
	/**
	 * Returns the adapter's own list, so select flags changed by taps are seen by the caller, and
	 * the caller's changes are seen here.
	 */
	public List<BalanceInfo> getData(){
		return adapterData;
	}
	
	private static class ViewHolder{
		ImageView iv_select;
		TextView tv_type;
		TextView tv_time;
		TextView tv_balance;
		TextView tv_price_change;
	}
}
