/*
 * Binds featured goods into list rows with image, name, description, price and a divider, and
 * reports a tap on a whole row to HomeSelectClick with that row's position.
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

public class HomeSelectAdapter extends PublicAdapter<GoodsInfo> {

	public HomeSelectAdapter(Context context) {
		super(context);
	}

	private static class ViewHolder {
		ImageView iv_src;
		TextView tv_name;
		TextView tv_desc;
		TextView tv_price;
		TextView tv_count;
		TextView tv_split;
		LinearLayout l_all;
	}

	public interface HomeSelectClick {
		public void homeSelectClick(int pos);
	}

	/**
	 * Must be set before any row is tapped, since the row's click handler calls it directly.
	 */
	private HomeSelectClick click;

	public void setHomeSelectClick(HomeSelectClick clickl) {
		this.click = clickl;
	}

	@Override
	public View getMyView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// Views are looked up only for a fresh row; recycled rows reuse the holder kept in the
		// tag.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_home_select_item, null);
			mViewHolder.iv_src = (ImageView) convertView
					.findViewById(R.id.adapter_select_img);
			mViewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.adapter_select_name);
			mViewHolder.tv_desc = (TextView) convertView
					.findViewById(R.id.adapter_select_desc);
			mViewHolder.tv_price = (TextView) convertView
					.findViewById(R.id.adapter_select_price);
			mViewHolder.tv_count = (TextView) convertView
					.findViewById(R.id.adapter_select_wight);
			mViewHolder.tv_split = (TextView) convertView
					.findViewById(R.id.adapter_select_split);

			mViewHolder.l_all = (LinearLayout) convertView
					.findViewById(R.id.adapter_select_all);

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
			mViewHolder.tv_desc.setText(info.getDesc());
			mViewHolder.tv_price.setText(info.getShopPrice());
			mViewHolder.tv_count.setText(info.getDesc());

			// Every row but the last shows the divider below it; with 4 goods, positions 0 to 2
			// show it and position 3 hides it.
			if (position == adapterData.size() - 1) {
				mViewHolder.tv_split.setVisibility(View.GONE);
			} else {
				mViewHolder.tv_split.setVisibility(View.VISIBLE);
			}

			// A new listener is made on each bind so it holds this row's position rather than one
			// left over from the recycled view.
			mViewHolder.l_all.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					click.homeSelectClick(position);
				}
			});
		}
		return convertView;
	}
}
