/*
 * Binds goods into grid cells showing image, name, price, a discount badge, a free-shipping tag
 * and a like count. Utils.isHasDiscount and Utils.isFreeShop decide whether the badge and tag
 * appear. currentType, set from outside, chooses between the filled and empty heart drawable and
 * whether the leading splitter shows.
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
import com.garletec.xiaobaicaiproject.utis.Utils;

public class HomeGridAdapter extends PublicAdapter<GoodsInfo> {

	/**
	 * 1 selects the filled heart and shows the leading splitter; any other value, including the
	 * default 0, selects the empty heart and hides it.
	 */
	private int currentType;

	public HomeGridAdapter(Context context) {
		super(context);
	}

	public void setCurrentType(int currentType) {
		this.currentType = currentType;
	}

	private static class ViewHolder {
		ImageView iv_src;
		RelativeLayout rel_showHot;
		TextView tv_discount;
		TextView tv_name;
		TextView tv_price;
		TextView tv_free_shop;
		LinearLayout line_hert;
		ImageView iv_hert;
		TextView tv_hert_count;
		TextView tv_firstSplit;
	}

	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// Views are looked up only when a cell is first inflated; recycled cells reuse the holder
		// stored in the tag.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_home_grid_item,
					null);
			mViewHolder.iv_src = (ImageView) convertView
					.findViewById(R.id.adapter_grid_img);
			mViewHolder.rel_showHot = (RelativeLayout) convertView
					.findViewById(R.id.adapter_show_hot);
			mViewHolder.tv_discount = (TextView) convertView
					.findViewById(R.id.adapter_grid_discount);
			mViewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.adapter_grid_name);
			mViewHolder.tv_price = (TextView) convertView
					.findViewById(R.id.adapter_grid_price);
			mViewHolder.tv_free_shop = (TextView) convertView
					.findViewById(R.id.adapter_grid_free_shop);

			mViewHolder.line_hert = (LinearLayout) convertView
					.findViewById(R.id.adapter_grid_hert);
			mViewHolder.iv_hert = (ImageView) convertView
					.findViewById(R.id.adapter_grid_hert_img);
			mViewHolder.tv_hert_count = (TextView) convertView
					.findViewById(R.id.adapter_grid_hert_count);
			mViewHolder.tv_firstSplit = (TextView) convertView
					.findViewById(R.id.adapter_split_begin);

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

			String discount = info.getDiscount();
			// The badge shows only when Utils.isHasDiscount accepts the raw discount string, and
			// its label is that same string with the discount suffix.
			if (Utils.isHasDiscount(discount)) {
				mViewHolder.rel_showHot.setVisibility(View.VISIBLE);
				mViewHolder.tv_discount.setText(discount + "折");
			} else {
				mViewHolder.rel_showHot.setVisibility(View.GONE);
			}

			// Both branches set visibility, so a recycled cell never keeps the tag state of the
			// goods it showed before.
			if (Utils.isFreeShop(info.getPostagePrice())) {
				mViewHolder.tv_free_shop.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.tv_free_shop.setVisibility(View.GONE);
			}

			mViewHolder.tv_price.setText("￥" + info.getShopPrice());
			// Concatenation turns the count into a String, so if the count is numeric setText
			// shows it as text rather than treating it as a resource id.
			mViewHolder.tv_hert_count.setText(info.getLikeCount() + "");

			// The heart is loaded in both branches, so a recycled cell always gets the drawable
			// for the current type.
			if (currentType == 1) {
				Picasso.with(mContext).load(R.drawable.heart_on)
						.into(mViewHolder.iv_hert);
				mViewHolder.tv_firstSplit.setVisibility(View.VISIBLE);
			} else {
				Picasso.with(mContext).load(R.drawable.heart_off)
						.into(mViewHolder.iv_hert);
				mViewHolder.tv_firstSplit.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

}
