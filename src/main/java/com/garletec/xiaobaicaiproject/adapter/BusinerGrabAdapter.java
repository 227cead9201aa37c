/*
 * Shows a merchant's grabbed shopping-cart orders. Each row holds a nested list of its order
 * items, fed by a fresh OrdersInnerAdapter, along with a total item count and a status text.
 * Tapping the shop detail area opens ShowSendMenActivity. Tapping any nested item opens
 * ShowOrderDetailActivity with from_id 2 and the row's whole ShopCarInfo. The current row's
 * ViewHolder is kept in a field, and setOrdersStatus writes into it, so that helper only works
 * during the same getMyView pass.
 */
package com.garletec.xiaobaicaiproject.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.ShowOrderDetailActivity;
import com.garletec.xiaobaicaiproject.ShowSendMenActivity;
import com.garletec.xiaobaicaiproject.entity.OrdersInfo;
import com.garletec.xiaobaicaiproject.entity.ShopCarInfo;
import com.garletec.xiaobaicaiproject.utis.CircleImageView;
import com.garletec.xiaobaicaiproject.utis.ShowAllItemListView;

import java.util.List;

public class BusinerGrabAdapter extends PublicAdapter<ShopCarInfo> {
	private int typeId;
	private int fromId;
	private List<OrdersInfo> ordersInfos;
	private ShopCarInfo info;
	private OrdersInnerAdapter innerAdapter;
	/**
	 * Set at the start of each getMyView call and read by setOrdersStatus afterwards, so it points
	 * at the row currently being bound.
	 */
	private ViewHolder mViewHolder;

	public BusinerGrabAdapter(Context context) {
		super(context);

	}

	/**
	 * 设置data类型
	 * 
	 * @param typeId
	 */
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public void setFromId(int fromId) {
		this.fromId = fromId;
	}

	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.adapter_businer_grab_item, null);
			mViewHolder.iv_selectImg = (ImageView) convertView
					.findViewById(R.id.select_img);
			mViewHolder.img_face = (CircleImageView) convertView
					.findViewById(R.id.my_face);
			mViewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.shop_name);
			mViewHolder.tv_ordersstatus = (TextView) convertView
					.findViewById(R.id.adapter_orders_status);
			mViewHolder.tv_ordersCount = (TextView) convertView
					.findViewById(R.id.adapter_orders_count);
			mViewHolder.all_listView = (ShowAllItemListView) convertView
					.findViewById(R.id.shopcar_list);
			mViewHolder.tv_time = (TextView) convertView
					.findViewById(R.id.shopcar_get_time);
			mViewHolder.l_show_shop_detail = (LinearLayout) convertView
					.findViewById(R.id.show_goods_detail);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		info = adapterData.get(position);
		if (info != null) {
			// A new inner adapter on each bind keeps one row's order items from showing up in
			// another, recycled row. When the row has no items, setData is not called.
			innerAdapter = new OrdersInnerAdapter(mContext);
			ordersInfos = info.getInfos();
			if (ordersInfos != null && ordersInfos.size() > 0) {
				innerAdapter.setData(ordersInfos);// 子数据
			}
			mViewHolder.all_listView.setAdapter(innerAdapter);
			// For example, two items with counts 2 and 3 show a total of 5. A null or empty list
			// shows 0.
			if (ordersInfos !=null&& ordersInfos.size()>0) {
				mViewHolder.tv_ordersCount
						.setText("共" + getAllCount(ordersInfos) + "件商品");
			}else{
				mViewHolder.tv_ordersCount
				.setText("共"+0 + "件商品");
			}
			mViewHolder.l_show_shop_detail.setOnClickListener(new MyOnclick(position));
			int currentType = info.getOrdersStatus();
			// Status 0 and status 1 each pick their own string resource. Any other value sets no
			// text, so a recycled row keeps the status text of the row it showed before.
			switch (currentType) {
			case 0:
				setOrdersStatus(R.string.order_is_send);
				break;

			case 1:
				setOrdersStatus(R.string.order_send_complect);
				break;
			}

			// The listener captures the outer row position. Tapping any nested item therefore
			// opens the detail for the whole cart row rather than for the tapped item; lPosition
			// is not read.
			mViewHolder.all_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int lPosition, long id) {
					ShopCarInfo info = adapterData.get(position);
					Intent intent = new Intent();
					intent.setClass(mContext, ShowOrderDetailActivity.class);
					intent.putExtra("from_id", 2);
					intent.putExtra("shopcarinfo", info);
					mContext.startActivity(intent);
				}
			});

		}

		return convertView;
	}

	/**
	 * Writes into the holder stored by getMyView, so it must only be called while that row is
	 * being bound.
	 */
	private void setOrdersStatus(int resId) {
		mViewHolder.tv_ordersstatus.setText(resId);
	}

	/**
	 * 获取总共多少件货物
	 * 
	 * @param ordersInfos
	 * @return
	 */
	private int getAllCount(List<OrdersInfo> ordersInfos) {
		// Sums each item's count rather than counting entries, so one entry with count 3 adds 3 to
		// the total.
		int count = 0;
		if (ordersInfos != null && ordersInfos.size() > 0) {
			for (OrdersInfo info : ordersInfos) {
				count += info.getCount();
			}

		}
		return count;
	}

	/**
	 * Keeps the row position from bind time and looks up the record when tapped.
	 * ShowSendMenActivity is started with an intent that carries no row data.
	 */
	private class MyOnclick implements View.OnClickListener{

		private int currentPosition;
		public MyOnclick(int currentPosition) {
			this.currentPosition = currentPosition;
		}
		@Override
		public void onClick(View v) {
			ShopCarInfo info = adapterData.get(currentPosition);
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.show_goods_detail:
				intent.setClass(mContext, ShowSendMenActivity.class);
				mContext.startActivity(intent);
				

				break;

			default:
				break;
			}
		}
		
	}
	private static class ViewHolder {
		CircleImageView img_face;// 头像
		TextView tv_name;// 店铺名称
		TextView tv_time;// 获取时间
		ShowAllItemListView all_listView;
		TextView tv_ordersCount;// 一单多少件商品
		TextView tv_ordersstatus;// 订单状态
		ImageView iv_selectImg;// 选择图片
		LinearLayout l_show_shop_detail;// 显示店铺详情

	}
}
