/*
 * Renders goods rows with an image, a name and an open or resting state, plus a select checkbox
 * shown only when the type is 2 and edit mode is on. Tapping the checkbox flips that item's select
 * flag and redraws the list. It then passes the result of Utils.isNotifyAll on the list to the
 * callback registered with setAllCallback. currentType and isEdit are read on each bind, so a
 * change only shows after the list is redrawn.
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
import com.garletec.xiaobaicaiproject.interfac.HistorySelectAllCallBack;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.util.List;

public class ShopListAdapter extends PublicAdapter<GoodsInfo> {
	/**
	 * Only the value 2 lets the checkbox appear; every other value hides it.
	 */
	private int currentType;
	private boolean isEdit;
	private HistorySelectAllCallBack callBack;

	public void setCurrentType(int currentType) {
		this.currentType = currentType;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public ShopListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_find_list_item, null);
			mViewHolder.iv_img = (ImageView) convertView.findViewById(R.id.shop_adapter_img);
			mViewHolder.tv_name = (TextView) convertView.findViewById(R.id.shop_adapter_name);
			mViewHolder.tv_state = (TextView) convertView.findViewById(R.id.shop_adapter_state);
			mViewHolder.tv_split = (TextView) convertView.findViewById(R.id.shop_adapter_split);
			mViewHolder.iv_select = (ImageView) convertView.findViewById(R.id.adapter_select_img);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		GoodsInfo info = adapterData.get(position);
		if (info != null) {
			mViewHolder.tv_name.setText(info.getGoodsName());
			String imgSrc = info.getGoodsImgSrc();
			// A null, empty or whitespace-only source such as "  " is passed to Picasso as null
			// instead of the raw string.
			Picasso.with(mContext).load(imgSrc == null || imgSrc.trim().length() == 0 ? null : imgSrc).into(mViewHolder.iv_img);
			// A state other than 1 or 0 sets no text, so a recycled row keeps its previous state
			// label.
			int shopState = info.getShopStateInt();
			if (shopState == 1) {
				mViewHolder.tv_state.setText(R.string.shop_state_ing);
			} else if (shopState == 0) {
				mViewHolder.tv_state.setText(R.string.shop_state_rest);
			}
			// 如果是当前类型页面为编辑状态则显示选择按钮
			if (currentType == 2) {
				// Both conditions must hold, type 2 and edit mode, before the checkbox becomes
				// visible.
				if (isEdit) {
					mViewHolder.iv_select.setVisibility(View.VISIBLE);
					// The listener is rebuilt per bind so a recycled checkbox toggles the item at
					// its current position.
					mViewHolder.iv_select.setOnClickListener(new MyOnclick(position));
					if (info.isSelect()) {
						mViewHolder.iv_select.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkbox_pressed));
					} else {
						mViewHolder.iv_select.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkbox_normal));
					}

				} else {
					mViewHolder.iv_select.setVisibility(View.GONE);
				}
			} else {
				mViewHolder.iv_select.setVisibility(View.GONE);
			}

		}
		return convertView;
	}

	private class MyOnclick implements View.OnClickListener {
		private int currentPosition;

		public MyOnclick(int currentPosition) {
			this.currentPosition = currentPosition;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.adapter_select_img:
				GoodsInfo info = adapterData.get(currentPosition);
				if (!info.isSelect()) {
					info.setSelect(true);
				} else {
					info.setSelect(false);
				}
				notifyDataSetChanged();
				// The check runs after the toggle and the redraw request, so it sees the updated
				// flag.
				boolean flag = Utils.isNotifyAll(adapterData);
				if (flag) {
					// The callback must be registered before the first checkbox tap.
					callBack.notifySelectAll(true);
				} else {
					callBack.notifySelectAll(false);
				}
				break;

			}
		}

	}

	private static class ViewHolder {
		ImageView iv_img;
		TextView tv_name, tv_state;
		TextView tv_split;
		ImageView iv_select;
	}

	/**
	 * Returns the adapter's own list, not a copy.
	 */
	public List<GoodsInfo> getData() {
		return adapterData;
	}

	public void setAllCallback(HistorySelectAllCallBack callback) {
		this.callBack = callback;
	}

}
