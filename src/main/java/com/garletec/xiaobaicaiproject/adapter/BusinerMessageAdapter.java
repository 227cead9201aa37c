/*
 * Lists a merchant's messages built from OrdersInfo records, showing the goods name, a read or
 * unread label and the creation time. A divider appears above the first row only. Status 1 counts
 * as read and hides the status marker, while any other value shows it.
 */
package com.garletec.xiaobaicaiproject.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.entity.OrdersInfo;

public class BusinerMessageAdapter extends PublicAdapter<OrdersInfo>{

	/**
	 * Replaced on each getMyView call with the holder of the row being bound.
	 */
	private ViewHolder mViewHolder;
	
	public BusinerMessageAdapter(Context context) {
		super(context);
	}

	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			mViewHolder = new ViewHolder();
			convertView =  inflater.inflate(R.layout.adapter_businer_message_item, null);
			mViewHolder.iv_img = (ImageView)convertView.findViewById(R.id.adapter_img);
			mViewHolder.tv_name = (TextView)convertView.findViewById(R.id.adapter_goods_name);
			mViewHolder.tv_desc = (TextView)convertView.findViewById(R.id.tv_type);
			mViewHolder.tv_time = (TextView)convertView.findViewById(R.id.adapter_shopprice);
			mViewHolder.tv_status = (TextView)convertView.findViewById(R.id.adapter_status);
			mViewHolder.l_splite = (LinearLayout)convertView.findViewById(R.id.l_first_splite);
			
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		OrdersInfo info = adapterData.get(position);
		if(info!=null){
			// The divider visibility is set in both branches because rows are recycled. Without
			// the else branch, a view first used at position 0 would keep its divider when reused
			// at a later position.
			if(position == 0){
				mViewHolder.l_splite.setVisibility(View.VISIBLE);
			}else{
				mViewHolder.l_splite.setVisibility(View.GONE);
			}
			mViewHolder.tv_name.setText(info.getGoodsName());
			// Status 0 and status 2, for example, both land in the unread branch.
			if(info.getOrdersStatus() == 1){
				mViewHolder.tv_status.setVisibility(View.GONE);
				mViewHolder.tv_desc.setText("已读");
			}else{
				mViewHolder.tv_status.setVisibility(View.VISIBLE);
				mViewHolder.tv_desc.setText("未读");
			}
			
			mViewHolder.tv_time.setText(info.getCreateTime());
		}
		return convertView;
	}
	
	
	private static class ViewHolder{
		ImageView iv_img;
		TextView tv_name;
		TextView tv_desc;
		TextView tv_time;
		TextView tv_status;
		LinearLayout l_splite;
		
	}

}
