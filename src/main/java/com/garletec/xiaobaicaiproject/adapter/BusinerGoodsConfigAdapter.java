/*
 * Binds a merchant's goods list. Each row loads the goods image through Picasso, showing a
 * placeholder until the image arrives. It fills in name, price, sold count and stock as prefixed
 * text. An end divider appears only under the last row.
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

public class BusinerGoodsConfigAdapter extends PublicAdapter<GoodsInfo>{

	public BusinerGoodsConfigAdapter(Context context) {
		super(context);
	}

	/**
	 * Inflates the row and caches its views in a ViewHolder tag only when no recycled view is
	 * given. Otherwise the cached holder is reused.
	 */
	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if(convertView == null){
			mViewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_businer_goods_config_item, null);
			mViewHolder.iv_src = (ImageView)convertView.findViewById(R.id.adapter_img);
			mViewHolder.tv_name = (TextView)convertView.findViewById(R.id.adapter_name);
			mViewHolder.tv_price = (TextView)convertView.findViewById(R.id.adapter_price);
			mViewHolder.tv_sale_count = (TextView)convertView.findViewById(R.id.adapter_sale_count);
			mViewHolder.tv_stock = (TextView)convertView.findViewById(R.id.adapter_stock);
			mViewHolder.tv_end_splite = (TextView)convertView.findViewById(R.id.tv_end_splite);
			
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		GoodsInfo info = adapterData.get(position);
		if(info!=null){
			// Loading into the same reused ImageView on rebind replaces the earlier Picasso
			// request for that view, so an older image does not land in a recycled row.
			Picasso.with(mContext).load(info.getGoodsImgSrc()).placeholder(R.drawable.phote_bg).into(mViewHolder.iv_src);
			mViewHolder.tv_name.setText(info.getGoodsName());
			mViewHolder.tv_price.setText("￥"+info.getShopPrice());
			mViewHolder.tv_sale_count.setText("已售"+info.getSaleCount());
			mViewHolder.tv_stock.setText("库存"+info.getGoodsStock());
			// With four items, only position 3 shows the divider. The else branch hides it again
			// on recycled rows that were last in an earlier bind.
			if(position == adapterData.size()-1){
				mViewHolder.tv_end_splite.setVisibility(View.VISIBLE);
			}else{
				mViewHolder.tv_end_splite.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	private static class ViewHolder{
		ImageView iv_src;
		TextView tv_end_splite;
		TextView tv_name;
		TextView tv_price;
		TextView tv_sale_count;
		TextView tv_stock;
	}

}
