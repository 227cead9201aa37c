/*
 * Renders one shop group's cart items as list rows and turns taps on a row into cart changes.
 * getMyView binds each OrdersInfo to a recycled ViewHolder and shows either the normal panel or
 * the edit panel, depending on isEdited. setCountChange enables or disables the plus and minus
 * buttons against the item's count and stock. MyOnclick, created per row with that row's position,
 * toggles selection, changes the count or opens a delete confirmation, then reports through the
 * callbacks. The select handler calls the id, select-all and to-adapter callbacks with no null
 * check, so all three must be set before a checkbox is tapped.
 */
package com.garletec.xiaobaicaiproject.adapter;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.entity.OrdersInfo;

/**
 * show inner shopcar info 适配器 购物车界面的组item item
 * 
 */
public class shopCarInnerAdapter extends PublicAdapter<OrdersInfo> {
	// 全选回调接口
	private NotifySelectAllCallBack selectAllCallBack;
	private GetSelectIdsCallBack getIdCallBack;
	private ToAdapSelectAllCallBack toAllCallBack;
	// 删除回调接口
	private DeleteGoodsCallBack deleteCallBack;
	/**
	 * Index of the parent group this adapter shows; it is passed unchanged to getId and
	 * setSelectAll so the listener knows which group the row belongs to.
	 */
	private int currentPosition;
	/**
	 * Holder of the row bound most recently; setCountChange writes to this field instead of taking
	 * a holder, so it changes whichever row getMyView bound last.
	 */
	private ViewHolder mViewHolder;
	private OrdersInfo info;
	/**
	 * Set by setCountChange to unit price times count, and reset to zero by the plus and minus
	 * handlers before they change the count.
	 */
	private double totalPrice;

	public shopCarInnerAdapter(Context mContext) {
		super(mContext);
	}

	public interface NotifySelectAllCallBack {
		public void setSelectAll(boolean isSelected, int parentPosition,
				int childPosition);
	}

	public void setDeleteCallBack(DeleteGoodsCallBack deleteCallBack) {
		this.deleteCallBack = deleteCallBack;
	}

	public void setSelectAllCallBack(NotifySelectAllCallBack selectAllCallBack) {
		this.selectAllCallBack = selectAllCallBack;
	}

	public interface GetSelectIdsCallBack {
		public void getId(int id, int currentParentPosition, int myChildPosition);
	}

	public void setGetIdCallBack(GetSelectIdsCallBack getIdCallBack) {
		this.getIdCallBack = getIdCallBack;
	}

	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}

	public interface ToAdapSelectAllCallBack {
		public void getToAdapId();
	}

	public void setToAdapCallBack(ToAdapSelectAllCallBack toAllCallBack) {
		this.toAllCallBack = toAllCallBack;
	}

	public interface DeleteGoodsCallBack {
		public void deleteGoods(int goodsId);
	}

	/**
	 * Inflates the row and caches its views in a tagged holder only when convertView is null,
	 * otherwise reuses that holder; every view property is set on each bind because a recycled row
	 * still carries the previous item's state.
	 */
	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_shopcar_inner_item,
					null);
			mViewHolder.check_select = (ImageView) convertView
					.findViewById(R.id.select_img);
			mViewHolder.iv_img = (ImageView) convertView
					.findViewById(R.id.adapter_img);
			mViewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.goods_name);
			mViewHolder.tv_time = (TextView) convertView
					.findViewById(R.id.goods_time);
			mViewHolder.tv_shopPrice = (TextView) convertView
					.findViewById(R.id.goods_price);

			mViewHolder.tv_marketPrice = (TextView) convertView
					.findViewById(R.id.goods_detail_marketprice);

			mViewHolder.tv_goodscount = (TextView) convertView
					.findViewById(R.id.goods_count);

			mViewHolder.tv_split = (TextView) convertView
					.findViewById(R.id.goods_split);

			mViewHolder.tv_line = (TextView) convertView
					.findViewById(R.id.split_line);

			mViewHolder.tv_split_shop = (TextView) convertView
					.findViewById(R.id.shopcar_line);

			mViewHolder.l_showEdit = (LinearLayout) convertView
					.findViewById(R.id.show_edit);

			mViewHolder.r_showDelete = (RelativeLayout) convertView
					.findViewById(R.id.show_delete);
			mViewHolder.tv_subtract = (TextView) convertView
					.findViewById(R.id.delete);

			mViewHolder.tv_count = (TextView) convertView
					.findViewById(R.id.count);

			mViewHolder.tv_add = (TextView) convertView.findViewById(R.id.add);
			mViewHolder.tv_delete = (TextView) convertView
					.findViewById(R.id.adapter_delete);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// The last row hides the per-item divider and shows the group-end separators; with 3
		// items, only position 2 takes this branch.
		if (position == adapterData.size() - 1) {
			mViewHolder.tv_split.setVisibility(View.GONE);
			mViewHolder.tv_line.setVisibility(View.VISIBLE);
			mViewHolder.tv_split_shop.setVisibility(View.VISIBLE);
		} else {
			mViewHolder.tv_split.setVisibility(View.VISIBLE);
			mViewHolder.tv_line.setVisibility(View.GONE);
			mViewHolder.tv_split_shop.setVisibility(View.GONE);
		}
		info = adapterData.get(position);
		if (info != null) {
			Picasso.with(mContext).load(info.getGoodsImg())
					.into(mViewHolder.iv_img);
			mViewHolder.tv_name.setText(info.getGoodsName());
			mViewHolder.tv_goodscount.setText("x" + info.getCount());
			mViewHolder.tv_shopPrice.setText("￥" + info.getShopPrice());
			mViewHolder.tv_marketPrice.setText("￥" + info.getMarketPrice());
			mViewHolder.tv_time.setText("创建时间：" + info.getCreateTime());
			// Listeners are rebuilt on every bind so the captured position matches the item now
			// shown in a recycled row.
			mViewHolder.check_select.setOnClickListener(new MyOnclick(position));
			mViewHolder.tv_count.setText(info.getCount() + "");
			if (info.isEdited()) {
				mViewHolder.r_showDelete.setVisibility(View.VISIBLE);
				mViewHolder.l_showEdit.setVisibility(View.GONE);
				// Only rows in edit mode get their plus and minus controls refreshed for this
				// item's count and stock.
				setCountChange(info, position);
				mViewHolder.tv_delete.setOnClickListener(new MyOnclick(position));
			} else {
				mViewHolder.l_showEdit.setVisibility(View.VISIBLE);
				mViewHolder.r_showDelete.setVisibility(View.GONE);
			}
			if (info.isSelected()) {
				mViewHolder.check_select.setImageDrawable(mContext
						.getResources().getDrawable(R.drawable.checkbox_pressed));
			} else {
				mViewHolder.check_select.setImageDrawable(mContext
						.getResources().getDrawable(R.drawable.checkbox_normal));
			}
		}
		return convertView;
	}

	/**
	 * True only when the list is non-empty and every item is selected; 3 items with 2 selected
	 * gives false, and an empty or null list gives false.
	 */
	private boolean isNotifiSelectAll() {
		int currentSize = 0;
		if (adapterData != null && adapterData.size() > 0) {
			for (OrdersInfo info : adapterData) {
				if (info.isSelected() == true) {
					currentSize++;
				}
			}
			if (currentSize == adapterData.size()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 
	 * 
	 * 作用： 增减减时价格发生改变时
	 * 
	 */
	private void setCountChange(OrdersInfo mOrdersInfo, int position) {
		// Minus is active only above 1, and plus only while the count is below a non-zero stock;
		// with stock 3, a count of 3 leaves minus active and plus disabled, while a count of 1
		// disables minus.
		int currentCount = mOrdersInfo.getCount();
		if (currentCount > 1) {
			mViewHolder.tv_subtract.setBackgroundDrawable(mContext
					.getResources().getDrawable(R.drawable.deletebtn_style));
			mViewHolder.tv_subtract.setOnClickListener(new MyOnclick(position));
		} else {
			mViewHolder.tv_subtract.setBackgroundDrawable(mContext
					.getResources().getDrawable(R.drawable.delete));
			mViewHolder.tv_subtract.setOnClickListener(null);
		}
		// Double.parseDouble throws NumberFormatException if the shop price is not numeric; a
		// price of "12.5" and a count of 2 give 25.0.
		totalPrice = Double.parseDouble(mOrdersInfo.getShopPrice())
				* currentCount;
		int goodsStockCount = mOrdersInfo.getTotalCount();
		mViewHolder.tv_count.setText(currentCount + "");
		// A stock of zero disables plus in the same way as reaching the stock limit.
		if (goodsStockCount == 0) {
			mViewHolder.tv_add.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.add));
			mViewHolder.tv_add.setOnClickListener(null);
		} else {
			if (currentCount < goodsStockCount) {
				mViewHolder.tv_add.setBackgroundDrawable(mContext
						.getResources().getDrawable(R.drawable.addbtn_style));
				mViewHolder.tv_add.setOnClickListener(new MyOnclick(position));
			} else {
				mViewHolder.tv_add.setBackgroundDrawable(mContext
						.getResources().getDrawable(R.drawable.add));
				mViewHolder.tv_add.setOnClickListener(null);
			}
		}
	}

	private static class ViewHolder {
		ImageView check_select, iv_img;
		TextView tv_name, tv_marketPrice, tv_goodscount, tv_shopPrice,
				tv_split, tv_line, tv_split_shop, tv_time;
		RelativeLayout r_showDelete;
		LinearLayout l_showEdit;
		TextView tv_subtract, tv_add, tv_count, tv_delete;
	}

	/**
	 * Captures the row position at bind time; onClick re-reads the item from adapterData and
	 * branches on the id of the clicked view.
	 */
	private class MyOnclick implements OnClickListener {
		private int myPosition;

		public MyOnclick(int myPosition) {
			super();
			this.myPosition = myPosition;
		}

		@Override
		public void onClick(View v) {
			OrdersInfo mOrdersInfo = adapterData.get(myPosition);
			switch (v.getId()) {
			case R.id.select_img:

				// goodId stays 0 on deselection, so getId receives 0 when an item is deselected
				// and the goods id when it is selected.
				int goodId = 0;
				Log.i("shopcar", "mOrdersInfo.isSelected()=="
						+ mOrdersInfo.isSelected());
				if (mOrdersInfo.isSelected() == false) {
					mOrdersInfo.setSelected(true);
					goodId = mOrdersInfo.getGoodsId();
				} else {
					mOrdersInfo.setSelected(false);
				}
				// Redraws before notifying the listeners so the checkbox image already reflects
				// the new state.
				shopCarInnerAdapter.this.notifyDataSetChanged();
				getIdCallBack.getId(goodId, currentPosition, myPosition);
				// After the toggle, reports whether every item in this group is now selected,
				// together with the group and row positions.
				if (isNotifiSelectAll()) {
					selectAllCallBack.setSelectAll(true, currentPosition,
							myPosition);
				} else {
					selectAllCallBack.setSelectAll(false, currentPosition,
							myPosition);
				}
				toAllCallBack.getToAdapId();
				break;
			case R.id.add:
				totalPrice = 0;
				int number = mOrdersInfo.getCount();
				// Checks against stock again even though the plus listener is removed once stock
				// is reached.
				if (number < mOrdersInfo.getTotalCount()) {
					number += 1;
					mOrdersInfo.setCount(number);
					setCountChange(mOrdersInfo, myPosition);
					shopCarInnerAdapter.this.notifyDataSetChanged();
				}
				break;
			case R.id.delete:
				totalPrice = 0;
				number = mOrdersInfo.getCount();
				// The count never drops below 1 here; removing the item goes through the separate
				// delete button and its confirmation.
				if (number > 1) {
					number--;
					mOrdersInfo.setCount(number);
					setCountChange(mOrdersInfo, myPosition);
					shopCarInnerAdapter.this.notifyDataSetChanged();
				}
				break;
			case R.id.adapter_delete:
				int mGoodsId = mOrdersInfo.getGoodsId();
				// The goods are deleted only after the confirmation dialog is accepted.
				DeleteGoodsDialog(mGoodsId);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 
	 * 
	 * 作用： 删除确认
	 * 
	 */
	private void DeleteGoodsDialog(final int mGoodsId) {
		// createSelfDialog hands the dialog and its title, cancel and confirm views to getView.
		// Cancel only dismisses the dialog; confirm dismisses it and then passes the captured
		// goods id to deleteCallBack.
		DialogConfig.createSelfDialog(mContext, new DialogConfig.DialogCallBack() {

			@Override
			public void getView(final Dialog dialog, TextView mTitle,
					TextView mCancel, TextView mConfirm) {
				mTitle.setText(R.string.dialog_delete_goods);
				mCancel.setText(R.string.dialog_cancel);
				mConfirm.setText(R.string.dialog_confirm);
				mCancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				mConfirm.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						deleteCallBack.deleteGoods(mGoodsId);
					}
				});
			}
		});
	}
}
