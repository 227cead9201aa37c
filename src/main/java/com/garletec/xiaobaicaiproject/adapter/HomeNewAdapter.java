/*
 * Binds newly recommended goods into rows with image, name and price, and reports a tap on a whole
 * row to HomeNewRecomClick with that row's position.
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

public class HomeNewAdapter extends PublicAdapter<GoodsInfo> {

	public HomeNewAdapter(Context context) {
		super(context);
	}

	private static class ViewHolder {
		ImageView iv_src;
		TextView tv_name;
		TextView tv_price;
		TextView tv_count;
		LinearLayout l_all;
	}

	public interface HomeNewRecomClick {
		public void homeNewRecomClick(int pos);
	}

	/**
	 * Must be set before any row is tapped, since the row's click handler calls it directly.
	 */
	private HomeNewRecomClick click;

	public void setHomeNewRecomClick(HomeNewRecomClick click) {
		this.click = click;
	}

	@Override
	public View getMyView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// Views are looked up only for a fresh row; recycled rows reuse the holder kept in the
		// tag.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_home_new_item, null);
			mViewHolder.iv_src = (ImageView) convertView
					.findViewById(R.id.adapter_new_img);
			mViewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.adapter_new_name);
			mViewHolder.tv_price = (TextView) convertView
					.findViewById(R.id.adapter_new_price);
			mViewHolder.tv_count = (TextView) convertView
					.findViewById(R.id.adapter_new_wight);
			mViewHolder.l_all = (LinearLayout) convertView
					.findViewById(R.id.adapter_new_all);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		GoodsInfo info = adapterData.get(position);
		if (info != null) {
			// 加载图片
			Picasso.with(mContext).load(info.getGoodsImgSrc())
					.into(mViewHolder.iv_src);

			mViewHolder.tv_name.setText(info.getGoodsName());
			// The price string is shown as returned, without any prefix.
			mViewHolder.tv_price.setText(info.getShopPrice());
			// A new listener is made on each bind so it holds this row's position, not the
			// position the recycled view showed before.
			mViewHolder.l_all.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					click.homeNewRecomClick(position);
				}
			});
		}
		return convertView;
	}
}
