/*
 * Binds read-only order-item rows. Picasso loads the goods image, showing a placeholder until the
 * image arrives, and each row shows the name, count, selling price and market price. The divider
 * under each item is hidden only on the last row.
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

public class OrdersInnerAdapter extends PublicAdapter<OrdersInfo> {
	private ViewHolder mViewHolder;
	public OrdersInnerAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			mViewHolder=new ViewHolder();
			convertView=inflater.inflate(R.layout.adapter_orders_inner_item, null);
			mViewHolder.iv_img=(ImageView) convertView.findViewById(R.id.adapter_img);
			mViewHolder.tv_name=(TextView) convertView.findViewById(R.id.adapter_goods_name);
			mViewHolder.tv_shopPrice=(TextView) convertView.findViewById(R.id.adapter_shopprice);
			mViewHolder.tv_marketPrice=(TextView) convertView.findViewById(R.id.adapter_marketprice);
			mViewHolder.tv_goodscount=(TextView) convertView.findViewById(R.id.adapter_orders_count);
			mViewHolder.tv_split=(TextView) convertView.findViewById(R.id.goods_split);
			convertView.setTag(mViewHolder);
		}else {
			mViewHolder=(ViewHolder) convertView.getTag();
		}
		// Set both ways because a recycled view may come from the last row, where the divider was
		// hidden.
		if (position==adapterData.size()-1) {
			mViewHolder.tv_split.setVisibility(View.GONE);
		}else {
			mViewHolder.tv_split.setVisibility(View.VISIBLE);
		}
		OrdersInfo info=adapterData.get(position);
		// A null item skips binding, so a recycled view keeps its previous image and texts.
		if (info!=null) {
			// The placeholder shows while the image loads, instead of whatever the recycled
			// ImageView held.
			Picasso.with(mContext).load(info.getGoodsImg()).placeholder(R.drawable.phote_bg).into(mViewHolder.iv_img);
			mViewHolder.tv_name.setText(info.getGoodsName());
			mViewHolder.tv_goodscount.setText("x"+info.getCount());
			mViewHolder.tv_shopPrice.setText("￥"+info.getShopPrice());
			// Both prices are shown with the ￥ prefix exactly as the strings come from OrdersInfo,
			// without parsing or rounding.
			mViewHolder.tv_marketPrice.setText("￥"+info.getMarketPrice());
		}
		return convertView;
	}
	
	private static class ViewHolder {
		ImageView iv_img;
		TextView tv_name;
		TextView tv_shopPrice;
		TextView tv_marketPrice;
		TextView tv_goodscount;
		TextView tv_split;
	}

}
