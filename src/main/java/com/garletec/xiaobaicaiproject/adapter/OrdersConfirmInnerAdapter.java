/*
 * Shows the goods of one shop inside an order-confirmation row: each row has an image loaded by
 * Picasso, a name, a unit price and a count, with a divider hidden under the last item.
 * OrdersConfirmAdapter calls setCountChange to overwrite the count label after a quantity change.
 */
package com.garletec.xiaobaicaiproject.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.entity.OrdersInfo;

public class OrdersConfirmInnerAdapter extends PublicAdapter<OrdersInfo> {
	/**
	 * Holder of the most recently bound row; setCountChange writes into it.
	 */
	private ViewHolder mViewHolder;
	public OrdersConfirmInnerAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			mViewHolder=new ViewHolder();
			convertView=inflater.inflate(R.layout.adapter_orders_confirm_inner_item, null);
			mViewHolder.iv_img=(ImageView) convertView.findViewById(R.id.adapter_img);
			mViewHolder.tv_name=(TextView) convertView.findViewById(R.id.goods_name);
			mViewHolder.tv_shopPrice=(TextView) convertView.findViewById(R.id.goods_price);
			mViewHolder.tv_goodscount=(TextView) convertView.findViewById(R.id.goods_count);
			mViewHolder.tv_split=(TextView) convertView.findViewById(R.id.goods_split);
			convertView.setTag(mViewHolder);
		}else {
			mViewHolder=(ViewHolder) convertView.getTag();
		}
		// The divider is set in both branches because a recycled view may come from the last row
		// with it hidden.
		if (position==adapterData.size()-1) {
			mViewHolder.tv_split.setVisibility(View.GONE);
		}else {
			mViewHolder.tv_split.setVisibility(View.VISIBLE);
		}
		OrdersInfo info=adapterData.get(position);
		// A null item skips binding, leaving the recycled view's image, name, price and count in
		// place.
		if(info!=null){
			Picasso.with(mContext).load(info.getGoodsImg()).into(mViewHolder.iv_img);
			mViewHolder.tv_name.setText(info.getGoodsName());
			mViewHolder.tv_goodscount.setText("x"+info.getCount());
			mViewHolder.tv_shopPrice.setText("￥"+info.getShopPrice());
		}
		return convertView;
	}

	public void setCountChange(int currentCount) {
		// Only touches the last bound holder; callers follow it with notifyDataSetChanged, which
		// rebinds rows from their data.
		mViewHolder.tv_goodscount.setText("x"+currentCount);
	}
	private static class ViewHolder {
		ImageView iv_img;
		TextView tv_name;
		TextView tv_shopPrice;
		TextView tv_goodscount;
		TextView tv_split;
	}

}
