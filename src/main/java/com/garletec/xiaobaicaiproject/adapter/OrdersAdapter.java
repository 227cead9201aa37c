/*
 * Renders one row per shop order, showing its status text, which of two action buttons appear and
 * what they say, an inner list of its goods, and item and money totals. fromId picks the mode: 0
 * maps each order status to its own button set, while any other value uses typeId, where only 0 is
 * handled, for a comment-style row with a delete button. typeId 5 also shows a selection checkbox
 * on each row. Clicks go through MyOnclick, which either starts an activity or passes the row's
 * ShopCarInfo to a callback the host installed with the setters. The pay, select-all and show-pay
 * callbacks are called directly, so a host that shows those controls sets them first.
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

import com.garletec.xiaobaicaiproject.OrdersPayActivity;
import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.ShowOrderDetailActivity;
import com.garletec.xiaobaicaiproject.ShowShopActivity;
import com.garletec.xiaobaicaiproject.WriteCommentActivity;
import com.garletec.xiaobaicaiproject.entity.OrdersInfo;
import com.garletec.xiaobaicaiproject.entity.ShopCarInfo;
import com.garletec.xiaobaicaiproject.utis.ShowAllItemListView;

import java.util.List;

public class OrdersAdapter extends PublicAdapter<ShopCarInfo> {
	/**
	 * Holder for the row currently being bound; setOrdersStatus writes through it, so it points at
	 * the right row only during a getMyView call.
	 */
	private ViewHolder mViewHolder;
	private OrdersInnerAdapter innerAdapter;
	private ShopCarInfo info;
	private List<OrdersInfo> ordersInfos;
	private PayBtnCallBack payCallBack;
	private CancelBtnCallBack cancelCallBack;
	private ShowAllPayCallBack showPayCallBack;
	private NOtifyAllCallBack callBack;
	/**
	 * fromId 0 selects the order-list mode. typeId 5 adds the checkbox, and with a non-zero
	 * fromId, typeId 0 gives the comment-style row.
	 */
	private int typeId,fromId;
	
	public OrdersAdapter(Context context) {
		super(context);
	}

	public void setTypeId(int typeId){
		this.typeId=typeId;
	}
	
	public void setFromId(int fromId){
		this.fromId=fromId;
	}
	
	public void setPayCallBack(PayBtnCallBack payCallBack){
		this.payCallBack=payCallBack;
	}
	
	public void setCancelCallBack(CancelBtnCallBack cancelCallBack){
		this.cancelCallBack=cancelCallBack;
	}
	
	public void setShowPayBack(ShowAllPayCallBack showPayCallBack){
		this.showPayCallBack=showPayCallBack;
	}
	
	public void setNotifyCallBack(NOtifyAllCallBack callBack){
		this.callBack=callBack;
	}
	
	@Override
	public View getMyView(final int position, View convertView, ViewGroup parent) {
		// A fresh row looks up its views once and caches them in the tag; a reused row takes them
		// back from the tag.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_orders_item, null);
			mViewHolder.iv_selectImg = (ImageView) convertView.findViewById(R.id.select_img);
			mViewHolder.tv_name = (TextView) convertView.findViewById(R.id.shop_name);
			mViewHolder.tv_ordersstatus = (TextView) convertView.findViewById(R.id.adapter_orders_status);
			mViewHolder.tv_ordersCount = (TextView) convertView.findViewById(R.id.adapter_orders_count);
			mViewHolder.tv_money = (TextView) convertView.findViewById(R.id.adapter_orders_money);
			mViewHolder.all_listView = (ShowAllItemListView) convertView.findViewById(R.id.shopcar_list);
			mViewHolder.tv_pay = (TextView) convertView.findViewById(R.id.adapter_orders_pay);
			mViewHolder.tv_orderscancel = (TextView) convertView.findViewById(R.id.adapter_orders_cancel);
			mViewHolder.l_showdetail = (LinearLayout) convertView.findViewById(R.id.show_goods_detail);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// Kept in a field, but only valid for the position just bound; the click handlers re-read
		// adapterData by position instead.
		info = adapterData.get(position);
		if(info!=null){
			int currentType=info.getOrdersStatus();
			if(fromId==0){
				// Each status code sets its own status string and button layout; for example, 0
				// shows both pay and cancel buttons, and 2 shows only the pay button, relabelled
				// as confirm-receipt.
				switch (currentType) {
					case -4:
						setOrdersStatus(R.string.orders_cancel);
						mViewHolder.tv_pay.setVisibility(View.GONE);
						mViewHolder.tv_orderscancel.setVisibility(View.VISIBLE);
						mViewHolder.tv_orderscancel.setText(R.string.orders_delete_btn);
						mViewHolder.tv_orderscancel.setOnClickListener(new MyOnclick(position));
						break;
					case -3:
						setOrdersStatus(R.string.orders_fail);
						mViewHolder.tv_pay.setVisibility(View.GONE);
						mViewHolder.tv_orderscancel.setVisibility(View.VISIBLE);
						mViewHolder.tv_orderscancel.setText(R.string.orders_delete_btn);
						mViewHolder.tv_orderscancel.setOnClickListener(new MyOnclick(position));
						break;
					case -2:
						setOrdersStatus(R.string.orders_refund_ing);
						mViewHolder.tv_pay.setVisibility(View.GONE);
						mViewHolder.tv_orderscancel.setVisibility(View.VISIBLE);
						mViewHolder.tv_orderscancel.setText(R.string.orders_detail_btn);
						mViewHolder.tv_orderscancel.setOnClickListener(new MyOnclick(position));
						break;
					case -1:
						setOrdersStatus(R.string.orders_apply_refund);
						mViewHolder.tv_pay.setVisibility(View.GONE);
						mViewHolder.tv_orderscancel.setVisibility(View.VISIBLE);
						mViewHolder.tv_orderscancel.setText(R.string.orders_detail_btn);
						mViewHolder.tv_orderscancel.setOnClickListener(new MyOnclick(position));
						break;
					case 0:
						setOrdersStatus(R.string.orders_wait_pay);
						mViewHolder.tv_pay.setVisibility(View.VISIBLE);
						mViewHolder.tv_pay.setText(R.string.orders_pay_btn);
						mViewHolder.tv_orderscancel.setVisibility(View.VISIBLE);
						mViewHolder.tv_orderscancel.setText(R.string.orders_cancel_btn);
						mViewHolder.tv_pay.setOnClickListener(new MyOnclick(position));
						mViewHolder.tv_orderscancel.setOnClickListener(new MyOnclick(position));
						break;
					case 1:
						setOrdersStatus(R.string.orders_wait_send);
						// An alert-tips value of 0 turns the pay button into the send-tips action
						// and hides cancel; any other value hides pay and shows the already-sent
						// label on the cancel button.
						if(info.getAlertTipsInt()==0){
							mViewHolder.tv_pay.setVisibility(View.VISIBLE);
							mViewHolder.tv_pay.setText(R.string.orders_send_tips_btn);
							mViewHolder.tv_orderscancel.setVisibility(View.GONE);
						}else{
							mViewHolder.tv_pay.setVisibility(View.GONE);
							mViewHolder.tv_orderscancel.setVisibility(View.VISIBLE);
							mViewHolder.tv_orderscancel.setText(R.string.orders_send_had_btn);
							mViewHolder.tv_orderscancel.setOnClickListener(new MyOnclick(position));
						}
						// The pay listener is attached in both branches, even when that button is
						// hidden.
						mViewHolder.tv_pay.setOnClickListener(new MyOnclick(position));
						break;
					case 2:
						setOrdersStatus(R.string.orders_wait_receiver);
						mViewHolder.tv_pay.setVisibility(View.VISIBLE);
						mViewHolder.tv_pay.setText(R.string.orders_confirm_receiver_btn);
						mViewHolder.tv_orderscancel.setVisibility(View.GONE);
						mViewHolder.tv_pay.setOnClickListener(new MyOnclick(position));
						break;
					case 3:
						setOrdersStatus(R.string.orders_success);
						mViewHolder.tv_pay.setVisibility(View.GONE);
						mViewHolder.tv_orderscancel.setVisibility(View.VISIBLE);
						mViewHolder.tv_orderscancel.setText(R.string.orders_delete_btn);
						mViewHolder.tv_orderscancel.setOnClickListener(new MyOnclick(position));
						break;
				}
			}else{
				// In the comment-style mode the status text itself is clickable and opens the
				// order detail with from_id 1.
				switch (typeId) {
					case 0:
						setOrdersStatus(R.string.show_order_detail);
						mViewHolder.tv_pay.setVisibility(View.GONE);
						mViewHolder.tv_orderscancel.setVisibility(View.VISIBLE);
						mViewHolder.tv_orderscancel.setText(R.string.comment_delete_btn);
						mViewHolder.tv_orderscancel.setOnClickListener(new MyOnclick(position));
						mViewHolder.tv_ordersstatus.setOnClickListener(new MyOnclick(position));
						break;
	
					default:
						break;
				}
			}
			mViewHolder.tv_name.setText(info.getName());
			mViewHolder.l_showdetail.setOnClickListener(new MyOnclick(position));
			// A new inner adapter is made on every bind; its data is only set when the order has
			// goods, so an empty order shows an empty inner list.
			innerAdapter = new OrdersInnerAdapter(mContext);
			ordersInfos=info.getInfos();
			if(ordersInfos!=null && ordersInfos.size()>0){
				innerAdapter.setData(ordersInfos);
			}
			mViewHolder.all_listView.setAdapter(innerAdapter);
			if(!(ordersInfos==null || ordersInfos.size()<=0)){
				// The count sums each item's quantity, not the number of lines: two lines with
				// counts 2 and 3 give 5.
				mViewHolder.tv_ordersCount.setText("共"+getAllCount(ordersInfos)+"件商品");
				mViewHolder.tv_money.setText("合计:￥"+info.getTotalMoney()+"(含运费￥"+info.getPostagePrice()+")");
			}else{
				mViewHolder.tv_ordersCount.setText("共0件商品");
				// Without goods the totals are shown as zero rather than read from the order.
				mViewHolder.tv_money.setText("合计:￥0.0(含运费￥0.0)");
			}
			if(typeId==5){
				mViewHolder.iv_selectImg.setVisibility(View.VISIBLE);
				mViewHolder.iv_selectImg.setOnClickListener(new MyOnclick(position));
				// The checkbox image mirrors the row's isSelected flag, which the select_img click
				// toggles.
				if(info.isSelected()){
					mViewHolder.iv_selectImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkbox_pressed));
				}else{
					mViewHolder.iv_selectImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkbox_normal));
				}
			}else{
				mViewHolder.iv_selectImg.setVisibility(View.GONE);
			}
			mViewHolder.all_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int lPosition, long id) {
					// position is the outer row captured at bind time, while lPosition indexes
					// that order's goods. Order mode sends the whole ShopCarInfo to the detail
					// screen; otherwise the single OrdersInfo at lPosition goes to the comment
					// screen.
					ShopCarInfo info = adapterData.get(position);
					Intent intent=new Intent();
					if(fromId==0){
						intent.setClass(mContext, ShowOrderDetailActivity.class);
						intent.putExtra("from_id", 0);
						intent.putExtra("shopcarinfo", info);
					}else{
						intent.setClass(mContext, WriteCommentActivity.class);
						List<OrdersInfo> ordersInfos=info.getInfos();
						OrdersInfo ordersInfo=ordersInfos.get(lPosition);
						intent.putExtra("ordersInfo", ordersInfo);
					}
					mContext.startActivity(intent);
				}
	
			});
			
		}
		return convertView;
	}
	
	private void setOrdersStatus(int RId){
		mViewHolder.tv_ordersstatus.setText(RId);
	}
	
	/**
	 * Returns 0 for a null or empty list.
	 */
	private int getAllCount(List<OrdersInfo> ordersInfos){
		int count=0;
		if(ordersInfos!=null && ordersInfos.size()>0){
			for(OrdersInfo info:ordersInfos){
				count+=info.getCount();
			}
		}
		return count;
	}
	
	/**
	 * True only when the list is non-empty and every entry is selected: with three rows and two
	 * selected the counter reaches 2, which is not 3, so it returns false. An empty or null list
	 * also gives false.
	 */
	public boolean isNotifyAll(){
		int i=0;
		if(adapterData!=null && adapterData.size()>0)
		{
			for(ShopCarInfo info:adapterData){
				if(info.isSelected()){
					i++;
				}
			}
			if(i==adapterData.size()){
				return true;
			}
		}
		return false;
	}

	
	/**
	 * Returns the adapter's own list, so selection flags set by the checkbox are visible to the
	 * caller.
	 */
	public List<ShopCarInfo> getShopCarInfos(){
		return adapterData;
	}

	private static class ViewHolder {
		ImageView iv_selectImg;
		LinearLayout l_showdetail;
		TextView tv_name;
		TextView tv_ordersstatus;
		TextView tv_ordersCount;
		TextView tv_money;
		ShowAllItemListView all_listView;
		TextView tv_pay;
		TextView tv_orderscancel;
	}
	
	public interface PayBtnCallBack{
		void payBtn(ShopCarInfo shopInfo);
	}
	
	public interface CancelBtnCallBack{
		void cancelBtn(ShopCarInfo shopInfo);
	}
	
	public interface ShowAllPayCallBack{
		void showPayBtn();
	}
	
	public interface NOtifyAllCallBack{
		void notifyAll(boolean isAll);
	}
	
	/**
	 * Each instance holds the position from the bind that created it and dispatches on the clicked
	 * view's id, so one listener type serves every clickable view in the row.
	 */
	private class MyOnclick implements View.OnClickListener{
		private int currentPosition;
		
		public MyOnclick(int currentPosition){
			this.currentPosition=currentPosition;
		}
		@Override
		public void onClick(View v) {
			ShopCarInfo shopInfo=adapterData.get(currentPosition);
			Intent intent = new Intent();
			switch (v.getId()) {
				case R.id.show_goods_detail:
					intent.setClass(mContext, ShowShopActivity.class);
					intent.putExtra("shop_id_key", shopInfo.getId());
					mContext.startActivity(intent);
					break;
				case R.id.select_img:
					// Flips the selection, redraws the list, lets the host refresh its pay button,
					// then reports whether every row is now selected.
					if(!shopInfo.isSelected()){
						shopInfo.setSelected(true);
					}else{
						shopInfo.setSelected(false);
					}
					notifyDataSetChanged();
					showPayCallBack.showPayBtn();
					if(isNotifyAll()){
						callBack.notifyAll(true);
					}else{
						callBack.notifyAll(false);
					}
					break;
				case R.id.adapter_orders_status:
					// from_id 1 marks the detail screen as opened from the comment-style row; the
					// order-list paths pass 0.
					intent.setClass(mContext, ShowOrderDetailActivity.class);
					intent.putExtra("from_id", 1);
					intent.putExtra("shopcarinfo", shopInfo);
					mContext.startActivity(intent);
					break;
				case R.id.adapter_orders_pay:
					// Only an unpaid order (status 0) opens the pay screen, with pay_key 1; the
					// other statuses that show this button, send-tips for 1 and confirm-receipt
					// for 2, go to the pay callback.
					if(shopInfo.getOrdersStatus()==0){
						intent.setClass(mContext, OrdersPayActivity.class);
						intent.putExtra("pay_key", 1);
						intent.putExtra("ShopCarInfo", shopInfo);
						mContext.startActivity(intent);
					}else{
						payCallBack.payBtn(shopInfo);
					}
					break;
				case R.id.adapter_orders_cancel:
					// The cancel callback, where the list has one, fires for every status except
					// -1, -2 and 1. Refund orders (-1, -2) open the order detail; status 1 is
					// ignored here.
					if(shopInfo.getOrdersStatus()==-1 || shopInfo.getOrdersStatus()==-2){
						intent.setClass(mContext, ShowOrderDetailActivity.class);
						intent.putExtra("from_id", 0);
						intent.putExtra("shopcarinfo", shopInfo);
						mContext.startActivity(intent);
					}else if(shopInfo.getOrdersStatus()!=1 && cancelCallBack!=null){
						cancelCallBack.cancelBtn(shopInfo);
					}
					break;
			}
		}
		
	}

}
