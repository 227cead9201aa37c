/*
 * Binds one order-confirmation row per shop: the shop name, that shop's order items in a nested
 * OrdersConfirmInnerAdapter, postage, total, delivery time, invoice summary and a free-text
 * remark. setInfoType picks the mode. Mode 0 lets the user change the quantity of the row's first
 * item and reports price, count and postage through GetAllPriceCallBack. Mode 1 only sums all
 * items. Each bind overwrites mViewHolder, info, ordersInfos, innerAdapter and mOrdersInfo, so
 * quantity clicks act on whichever row was bound last. Call setRemarkArray after the data is set,
 * and set the callback before mode-0 rows are bound.
 */
package com.garletec.xiaobaicaiproject.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garletec.xiaobaicaiproject.DebitInfoActivity;
import com.garletec.xiaobaicaiproject.OrdersSendTimeActivity;
import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.entity.OrdersInfo;
import com.garletec.xiaobaicaiproject.entity.ShopCarInfo;
import com.garletec.xiaobaicaiproject.utis.ShowAllItemListView;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.math.BigDecimal;
import java.util.List;

public class OrdersConfirmAdapter extends PublicAdapter<ShopCarInfo> {
	private ViewHolder mViewHolder;
	private ShopCarInfo info;
	private List<OrdersInfo> ordersInfos;
	private OrdersConfirmInnerAdapter innerAdapter;
	private OrdersInfo mOrdersInfo;
	private int currentCount;							//要的件数
	private int goodsStockCount;									//库存
	private double totalPrice;								//总价
	private String postPriceFromOrder;								//邮费
	/**
	 * Passed unchanged to OrdersSendTimeActivity as the currentTime extra.
	 */
	private long currentTime;
	private int currentType;								//标记是哪个界面过来的	0----商品详情界面过来的   1-----购物车界面调过来的
	private String debitEmail;
	private String debitPhone;
	private String remarks[]=null;							//备注集合
	private GetAllPriceCallBack callBack;					//回调接口
	public void setInfoType(int type) {
		this.currentType=type;
	}
	public OrdersConfirmAdapter(Context context) {
		super(context);
	}
	public void setAllPriceCallBack(GetAllPriceCallBack callBack) {
		this.callBack=callBack;
	}
	public void setCurrentTimeForBy(long nowTime) {
		this.currentTime=nowTime;
	}

	//创建备注集合
	public void setRemarkArray() {
		// Allocates one remark slot per current row. The text watchers write into it by position,
		// so call it after the data is set and again if the row count changes.
		remarks=new String[adapterData.size()];
	}
	/**
	 * Reuses the ViewHolder when convertView is recycled, then rebinds every part of it, because a
	 * recycled view still shows the previous row's values.
	 */
	@Override
	public View getMyView(final int position, View convertView, final ViewGroup parent) {
		if (convertView==null) {
			mViewHolder=new ViewHolder();
			convertView=inflater.inflate(R.layout.adapter_orders_confirm_item, null);
			mViewHolder.tv_name=(TextView) convertView.findViewById(R.id.shop_name);
			mViewHolder.re_showCountAdd=(RelativeLayout) convertView.findViewById(R.id.show_count_add);
			mViewHolder.tv_goodsStock=(TextView) convertView.findViewById(R.id.goodsstock_count);
			mViewHolder.tv_add=(TextView) convertView.findViewById(R.id.add);
			mViewHolder.tv_count=(TextView) convertView.findViewById(R.id.count);
			mViewHolder.tv_delete=(TextView) convertView.findViewById(R.id.delete);
			mViewHolder.re_sendTime=(RelativeLayout) convertView.findViewById(R.id.rel_send_time);
			mViewHolder.tv_sendDay=(TextView) convertView.findViewById(R.id.send_day);
			mViewHolder.tv_sendTime=(TextView) convertView.findViewById(R.id.send_time);
			mViewHolder.tv_totalPrice=(TextView) convertView.findViewById(R.id.orders_allprice);
			mViewHolder.tv_ordersCount=(TextView) convertView.findViewById(R.id.orders_count_total);
			mViewHolder.tv_countSplite=(TextView) convertView.findViewById(R.id.count_split);
			mViewHolder.all_listView=(ShowAllItemListView) convertView.findViewById(R.id.shopcar_list);
			mViewHolder.re_debite=(RelativeLayout) convertView.findViewById(R.id.rel_debite1);
			mViewHolder.tv_postage_money=(TextView) convertView.findViewById(R.id.postage_money);
			mViewHolder.tv_debit1=(TextView) convertView.findViewById(R.id.debite1);
			mViewHolder.tv_debit2=(TextView) convertView.findViewById(R.id.debite2);
			mViewHolder.tv_debit3=(TextView) convertView.findViewById(R.id.debite3);
			mViewHolder.ed_content=(EditText) convertView.findViewById(R.id.adapter_contentinput);
			convertView.setTag(mViewHolder);
		}else {
			mViewHolder=(ViewHolder) convertView.getTag();
		}
		if (currentType==0) {
			//商品详情界面--来到此界面
			mViewHolder.re_showCountAdd.setVisibility(View.VISIBLE);
			mViewHolder.tv_countSplite.setVisibility(View.VISIBLE);
			// In mode 0 the quantity buttons always get listeners. setCountChange changes their
			// backgrounds, and onClick rechecks the limits before changing any count.
			mViewHolder.tv_add.setOnClickListener(new MyOnclick());
			mViewHolder.tv_delete.setOnClickListener(new MyOnclick());
		}else if (currentType==1) {
			//购物车界面--来到此界面
			mViewHolder.re_showCountAdd.setVisibility(View.GONE);
			// Mode 1 hides the quantity controls, so counts are never changed from these rows.
			mViewHolder.tv_countSplite.setVisibility(View.GONE);
		}
		info=adapterData.get(position);
		if(info!=null){
			mViewHolder.tv_name.setText(info.getName());
			ordersInfos=info.getInfos();
			// A new inner adapter is made on each bind. The field keeps only the newest one, which
			// setInnerCountChange later updates.
			innerAdapter=new OrdersConfirmInnerAdapter(mContext);
			innerAdapter.setData(ordersInfos);
			mViewHolder.all_listView.setAdapter(innerAdapter);
			// These listeners carry the row position. The quantity buttons use the no-argument
			// constructor, so their onClick reads row 0.
			mViewHolder.re_sendTime.setOnClickListener(new MyOnclick(position));
			mViewHolder.re_debite.setOnClickListener(new MyOnclick(position));
			if(currentType==0){
				//显示邮费
				String tempPrice=info.getPostagePrice();
				// Free shipping, an empty postage string or a value not above zero all store
				// "0.00", so setCountChange can always parse postPriceFromOrder.
				if (Utils.isFreeShop(tempPrice)) {
					mViewHolder.tv_postage_money.setText("包邮");
					postPriceFromOrder="0.00";
				}else {
					String postPrice=Utils.getPostagePrice(tempPrice);
					if (!TextUtils.isEmpty(postPrice)) {
						if (Double.parseDouble(postPrice)>0) {
							mViewHolder.tv_postage_money.setText("￥"+postPrice);
							postPriceFromOrder=postPrice;
						}else {
							mViewHolder.tv_postage_money.setText("包邮");
							postPriceFromOrder="0.00";
						}
					}else {
						mViewHolder.tv_postage_money.setText("包邮");
						postPriceFromOrder="0.00";
					}
				}
				// setCountChange fills totalPrice and currentCount, which the callback then
				// receives. Calling the callback first would report values left from an earlier
				// bind.
				setCountChange();
				//给配送方式那边赋值	参数1为总价，参数2为总件数，参数3为运费
				callBack.getAllPrice(totalPrice, currentCount,postPriceFromOrder);
			}else if (currentType==1) {
				// getDataFromShopCar returns "price,count,postage", so temps[0], temps[1] and
				// temps[2] are goods price, item count and summed postage.
				String temps[]=getDataFromShopCar(ordersInfos).split(",");
				mViewHolder.tv_ordersCount.setText("共"+temps[1]+"件商品");
				String tempPostPrices = null;
				// A zero sum prints as "0.0", so it is replaced by "0.00" to make the equality
				// check below match and show free shipping.
				if (Double.parseDouble(temps[2])>0) {
					tempPostPrices=temps[2];
				}else {
					tempPostPrices="0.00";
				}
				if (TextUtils.equals(tempPostPrices, "0.00")) {
					mViewHolder.tv_postage_money.setText("包邮");
				}else {
					mViewHolder.tv_postage_money.setText("￥"+tempPostPrices);
				}
				// Example: items 3.5 x2 and 1 x1 with postage 5 and 0 give "8.0,3,5.0" and a total
				// of 13.0. BigDecimal rounds it half-up to two places before Utils.getPriceShow
				// formats it, and the label ends "(含运费￥5.0)".
				double allPrice=Double.parseDouble(temps[0])+Double.parseDouble(tempPostPrices);
				String showPrice=Utils.getPriceShow(new BigDecimal(allPrice).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue());
				mViewHolder.tv_totalPrice.setText("合计:￥"+showPrice+"(含运费￥"+tempPostPrices+")");
			}
			
		}
		// A recycled view keeps its old watcher; removing it stops that watcher writing this row's
		// text into the old row's remark slot.
		if (mViewHolder.contentWatcher!=null) {
			mViewHolder.ed_content.removeTextChangedListener(mViewHolder.contentWatcher);
		}
		mViewHolder.contentWatcher=new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			

			@Override
			public void afterTextChanged(Editable s) {
				String mContent=s.toString();
				// Empty text leaves the stored remark as it was, so clearing the field does not
				// clear remarks[position]. remarks must already be allocated by setRemarkArray.
				if (!TextUtils.isEmpty(mContent)) {
					remarks[position]=mContent;
				}
			}
		};
		// The watcher is attached before the setText calls below, so restored non-empty text is
		// also copied into remarks[position].
		mViewHolder.ed_content.addTextChangedListener(mViewHolder.contentWatcher);
		// Text from the entry takes priority over a typed remark. The last branch blanks the field
		// so a recycled view does not show another row's remark.
		String tempContent=info.getSendContent();
		if (!TextUtils.isEmpty(tempContent)) {
			mViewHolder.ed_content.setText(tempContent);
		}else if (remarks!=null&&position<remarks.length&&remarks[position]!=null) {
			mViewHolder.ed_content.setText(remarks[position]);
		}else {
			mViewHolder.ed_content.setText("");
		}
		mViewHolder.tv_sendDay.setText(info.getSendDay());
		mViewHolder.tv_sendTime.setText(info.getSendTime());
		// Invoice need 0 hides the type and content views. Otherwise type 1 shows paper invoice
		// and any other type shows electronic invoice, followed by the header and content.
		if (info.getInvoiceNeedInt()==0) {
			mViewHolder.tv_debit1.setVisibility(View.INVISIBLE);
			mViewHolder.tv_debit3.setVisibility(View.INVISIBLE);
			mViewHolder.tv_debit2.setText("不需要发票");
		}else {
			mViewHolder.tv_debit1.setVisibility(View.VISIBLE);
			mViewHolder.tv_debit3.setVisibility(View.VISIBLE);
			if (info.getInvoiceTypeInt()==1) {
				mViewHolder.tv_debit1.setText("纸质发票");
			}else {
				mViewHolder.tv_debit1.setText("电子发票");
			}
			mViewHolder.tv_debit2.setText(info.getInvoiceBegin());
			mViewHolder.tv_debit3.setText(info.getInvoiceContent());
		}
		return convertView;
	}
	//获得备注信息
	public String[] getRemarkArray() {
		// Returns the array itself, indexed by row position, with null for rows never typed in.
		return remarks;
	}
	
	/**
	 * Returns a comma-joined "price,count,postage" string. Price sums unit price times count,
	 * while postage adds each item's postage once, not per unit. A null or empty list gives
	 * "0.0,0,0.0".
	 */
	private String getDataFromShopCar(List<OrdersInfo> infos) {
		double price=0.00;
		int count=0;
		double postPrice=0.00;
		if (infos!=null&&infos.size()>0) {
			for (OrdersInfo info : infos) {
				price+=Double.parseDouble((info.getShopPrice()))*info.getCount();
				count+=info.getCount();
				postPrice+=Double.parseDouble(info.getPostagePrice());
			}
		}
		String mTemp=price+","+count+","+postPrice;
		return mTemp;
	}
	/**
	 * Rewrites the count label in the inner adapter's latest holder, then rebinds the inner list
	 * from its data.
	 */
	private void setInnerCountChange() {
		innerAdapter.setCountChange(currentCount);
		innerAdapter.notifyDataSetChanged();
	}
	public List<ShopCarInfo> getShopCarInfos() {
		return adapterData;
	}
	/**
	 * Works only on the first order item of the last bound row, so ordersInfos must not be empty.
	 * Example: price "12.50", count 3 and postage "6" give totalPrice 37.5 and a shown total of
	 * 43.5, rounded half-up to two places.
	 */
	private void setCountChange() {
		mOrdersInfo=ordersInfos.get(0);
		currentCount=mOrdersInfo.getCount();
		// Above one, the minus button looks active and gets a listener. At one it only looks
		// disabled, and onClick still refuses to go below one.
		if (currentCount>1) {
			mViewHolder.tv_delete.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.deletebtn_style));
			mViewHolder.tv_delete.setOnClickListener(new MyOnclick());
		}else {
			mViewHolder.tv_delete.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.delete));
		}
		totalPrice=Double.parseDouble(mOrdersInfo.getShopPrice())*currentCount;
		double allPrice=totalPrice+Double.parseDouble(postPriceFromOrder);
		String showPrice=Utils.getPriceShow(new BigDecimal(allPrice).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue());
    	mViewHolder.tv_totalPrice.setText("合计:￥"+showPrice+"(含运费￥"+postPriceFromOrder+")");
		goodsStockCount=info.getGoodsCountOne();
		mViewHolder.tv_goodsStock.setText("(库存"+goodsStockCount+")");
		mViewHolder.tv_count.setText(currentCount+"");
		mViewHolder.tv_ordersCount.setText("共"+currentCount+"件商品");
		// Zero stock, or a count already at the stock level, shows the disabled plus look; onClick
		// also refuses to go past goodsStockCount.
		if (goodsStockCount==0) {
			mViewHolder.tv_add.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.add));
		}else {
			if (currentCount<goodsStockCount) {
				mViewHolder.tv_add.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.addbtn_style));
				mViewHolder.tv_add.setOnClickListener(new MyOnclick());
			}else {
				mViewHolder.tv_add.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.add));
			}			
		}
	}
	
	/**
	 * Receives the goods total without postage, the item count and the postage string after each
	 * mode-0 bind and each quantity change.
	 */
	public interface GetAllPriceCallBack{
		void getAllPrice(double money,int currentCount,String postPrice);
	}
	private static class ViewHolder {
		TextView tv_name;
		TextView tv_goodsStock;
		RelativeLayout re_showCountAdd;
		TextView tv_add;
		TextView tv_count;
		TextView tv_delete;
		RelativeLayout re_sendTime;
		TextView tv_sendDay;
		TextView tv_sendTime;
		TextView tv_totalPrice;
		TextView tv_ordersCount;
		TextView tv_countSplite;
		TextView tv_postage_money;
		ShowAllItemListView all_listView;
		RelativeLayout re_debite;
		TextView tv_debit1;
		TextView tv_debit2;
		TextView tv_debit3;
		EditText ed_content;
		/**
		 * The watcher currently attached to ed_content, kept so the next bind can remove it.
		 */
		TextWatcher contentWatcher;
	}
	private class MyOnclick implements View.OnClickListener{
		/**
		 * Row index; stays 0 when built with the no-argument constructor.
		 */
		private int currentPosition;
		public MyOnclick(int index) {
			currentPosition=index;
		}
		public MyOnclick() {
		}

		@Override
		public void onClick(View v) {
			ShopCarInfo shopInfo=adapterData.get(currentPosition);
			switch (v.getId()) {
			case R.id.add:
				// Reset here, then rebuilt by setCountChange from the changed count in
				// mOrdersInfo.
				totalPrice=0.00;
				int number=mOrdersInfo.getCount();
				if (number<goodsStockCount) {
					mOrdersInfo.setCount(number+=1);
					setCountChange();
					//更新数据	参数1为总价，参数2为总件数
					callBack.getAllPrice(totalPrice, currentCount,postPriceFromOrder);
					// Order matters: the count, labels and callback are updated first, then the
					// inner list shows the new count.
					setInnerCountChange();
				}
				break;
			case R.id.delete:
				totalPrice=0.00;
				int num=mOrdersInfo.getCount();
				if (num>1) {
					mOrdersInfo.setCount(num-=1);
					setCountChange();
					//更新数据	参数1为总价，参数2为总件数
					callBack.getAllPrice(totalPrice, currentCount,postPriceFromOrder);
					setInnerCountChange();
				}
				break;
			// Opens the delivery-time screen with the current day, time, currentTime and row
			// position. It uses startActivity, so no result comes back to this adapter.
			case R.id.rel_send_time:
				Intent intent=new Intent();
				intent.putExtra("send_day_key", shopInfo.getSendDay());
				intent.putExtra("send_time_key", shopInfo.getSendTime());
				intent.putExtra("currentTime", currentTime);
				intent.putExtra("currentPosition", currentPosition);
				intent.setClass(mContext, OrdersSendTimeActivity.class);
				mContext.startActivity(intent);
				break;
			case R.id.rel_debite1:
				Intent intent1=new Intent();
				intent1.setClass(mContext, DebitInfoActivity.class);
				// Passing shopInfo as an extra requires ShopCarInfo to be Serializable or
				// Parcelable.
				intent1.putExtra("shopcarinfo", shopInfo);
				intent1.putExtra("currentPosition", currentPosition);
				mContext.startActivity(intent1);
				break;

			default:
				break;
			}
		}
		
	}
}
