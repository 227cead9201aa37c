/*
 * Shows an order payment screen: it reads the amount and order ids from the launching intent,
 * fetches a payment order number and wallet balance from the server, and lets the user pay by
 * Alipay, WeChat or the wallet, optionally taking part of the amount from the wallet. A Timer
 * thread posts a message each second to the handler, which counts down a 15-minute limit held in
 * static fields and opens the result screen with a failure code when it hits zero. Pressing pay
 * needs mPayOrderNum from getPayOrderNum first; wallet payment then calls payToChaOrderStatus,
 * while Alipay and WeChat first fetch payment config through getPayInfo and then hand off to their
 * pay classes.
 */
package com.garletec.xiaobaicaiproject;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Request;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.SharedPreferencesConfig;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.entity.OrdersInfo;
import com.garletec.xiaobaicaiproject.entity.PayInfo;
import com.garletec.xiaobaicaiproject.entity.ShopCarInfo;
import com.garletec.xiaobaicaiproject.pay.weixin.PayByWeiXin;
import com.garletec.xiaobaicaiproject.pay.zhifubao.PayByZhiFuBao;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 订单支付界面
 */
public class OrdersPayActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Includes postage after initView's launch type 0 adds it; types 1 and 2 take the total as
	 * delivered.
	 */
	private double totalPrice;				//支付的总价
	private double postPrice; 				//邮费
	private TextView timeText;
	/**
	 * Message code the timer task sends and the handler matches.
	 */
	private final int IS_TIMER= 0x000;
	private  static final int startMinute=15;
	private  static final int startSecond=0;
	/**
	 * Static countdown state, shared by every instance; -1 in both means no countdown has started,
	 * and onDestroy puts them back to -1.
	 */
	private static  int minute=-1;
	private static  int second=-1;
	/**
	 * Amount last shown on the pay button; the Alipay and WeChat branches of onClick parse it into
	 * mRelPayMoney, and the pay classes and saveOrdersData receive it as given.
	 */
	private  String showPrice;
	private Button payBtn;
	//支付方式
	private ImageView payZhifubao;
	private ImageView payWeixin;
	private ImageView payWallet;
	private ImageView useWalletImg;		//是否使用钱包
	/**
	 * Comma-joined order ids sent to the server when asking for the payment order number.
	 */
	private String mOrdersIds;
	//支付的订单编号
	private String mPayOrderNum;
	/**
	 * Name returned with the payment order number, passed to the Alipay and WeChat pay calls.
	 */
	private String mPayOrderName;
	//当前支付方式（1表示支付宝，2表示微信，5表示香橙钱包支付）
	private int currentPayWay;
	//当前实例
	public static OrdersPayActivity instance;
	//钱包余额
	private String mWalletMoney;
	/**
	 * Shows the balance received in getPayOrderNum.
	 */
	private TextView walletMoneyTv;
	//定时器任务
	private TimerTask timerTask;
	private Timer timer;
	//订单编号
	private String ordersNums;
	/**
	 * Set to the most recently created instance in onCreate; nothing here clears it.
	 */
	private int mOrdersCount;
	//实付款
	private double mRelPayMoney;
	//是否使用香橙钱包
	private boolean isUseWallet;
	//所使用的香橙钱包的钱
	private double mUseWalletMoney;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_orders_pay);
		super.onCreate(savedInstanceState);
		instance=this;
		initView();
	}
	private void initView() {
		headTitle.setText(R.string.orders_pay);		
		imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.head_back));
		headSearch.setOnClickListener(this);
		//获取总价钱
		TextView totalPriceTv=(TextView) findViewById(R.id.totalprice);
		walletMoneyTv=(TextView) findViewById(R.id.wallet_money);
		useWalletImg=(ImageView) findViewById(R.id.use_wallet);
		//获取计时器
		timeText=(TextView) findViewById(R.id.timeview);	
		//获取支付方式
		payZhifubao=(ImageView) this.findViewById(R.id.pay_zhifubao);  //支付宝支付
		payWeixin=(ImageView) this.findViewById(R.id.pay_weixin);   //微信支付
		payWallet=(ImageView)this.findViewById(R.id.pay_wallet); 	//香橙钱包支付
		//确认支付
		payBtn=(Button) this.findViewById(R.id.pay);
		Intent intent=getIntent();
		// Launch type 0 carries a JSON order list plus price and postage, 1 a serialized cart
		// object, 2 a price and an id string; any other value leaves prices at 0 and mOrdersIds
		// null.
		int payType=intent.getIntExtra("pay_key", 0);
		if (payType==0) {
			//从订单那边过来的数据
			totalPrice=intent.getDoubleExtra("mtotalprice", 0);
			postPrice=intent.getDoubleExtra("mPostPrice", 0);
			ordersNums=intent.getStringExtra("ordersnums");
			// Only this branch adds postage to the total.
			totalPrice+=postPrice;
			if (!TextUtils.isEmpty(ordersNums)) {
				List<OrdersInfo> infos=JSON.parseArray(ordersNums, OrdersInfo.class);
				StringBuffer tempBuffer=new StringBuffer();
				if (infos!=null&&infos.size()>0) {
					for (OrdersInfo info : infos) {
						// Each id is followed by a comma, so the last character is trimmed below:
						// ids 12 and 15 give "12,15".
						tempBuffer.append(info.getOrdesId() + ",");
					}
					String tempOrderId = tempBuffer.toString();
					if (!TextUtils.isEmpty(tempOrderId)) {
						mOrdersIds = tempOrderId.substring(0,tempOrderId.length() - 1);
					}
				}
			}
		}else if (payType==1) {
			//从购物车那边过来的数据
			ShopCarInfo shopInfo=(ShopCarInfo) intent.getSerializableExtra("ShopCarInfo");
			totalPrice=Double.parseDouble(shopInfo.getTotalMoney());
			postPrice=Double.parseDouble(shopInfo.getPostagePrice());
			mOrdersIds=String.valueOf(shopInfo.getOrderId());
		}else if (payType==2){
			totalPrice=intent.getDoubleExtra("totalprice", 0);
			postPrice=intent.getDoubleExtra("mPostPrice", 0);
			mOrdersIds=intent.getStringExtra("selectids");
		}
		double allPrice=totalPrice;
		// Rounds half-up to two places before formatting, e.g. 19.996 becomes 20.00.
		showPrice=Utils.getPriceShow(new BigDecimal(allPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
		totalPriceTv.setText("￥"+showPrice+"(含运费￥"+postPrice+")");
		payBtn.setText(showPrice+"元  确认支付");
		
		//设置支付宝支付是默认支付
		currentPayWay=1;
		//设置按钮的点击事件
		payBtn.setOnClickListener(this);
		payZhifubao.setOnClickListener(this);
		payWeixin.setOnClickListener(this);
		payWallet.setOnClickListener(this);
		useWalletImg.setOnClickListener(this);
		// A fresh countdown starts at 15:00 only when none is running; otherwise the static values
		// carry on.
		if (minute==-1&&second==-1) {
			minute=startMinute;
			second=startSecond;
		}
		// This unpadded text lasts only until the first tick, since the task runs with no delay:
		// 15:0 becomes 14:59 at once.
		timeText.setText(minute+":"+second);
		timerTask=new TimerTask() {		
			@Override
			public void run() {
				// Runs on the Timer thread, so the update goes through the handler to reach the UI
				// thread.
				Message msg=handler.obtainMessage();
				msg.what=IS_TIMER;
				handler.sendMessage(msg);
			}
		};
		timer=new Timer();
		timer.schedule(timerTask, 0, 1000);
		//获取支付订单编号
		getPayOrderNum();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer!=null) {
			timer.cancel();
			timer=null;
		}
		if (timerTask!=null) {
			timerTask=null;
		}
		// Resetting to -1 makes the next screen start a full 15 minutes.
		minute=-1;
		second=-1;
	}
	/**
	 * 判断是否使用香橙钱包
	 * @return
	 */
	private boolean isUseWalletClick(){
		// Returns true when the wallet toggle is on and the balance covers the whole total, so the
		// caller keeps the wallet as the method instead of switching to Alipay or WeChat.
		// Otherwise it records the split: total 100 and balance 30 give mUseWalletMoney 30 and
		// mRelPayMoney 70.00.
		if (isUseWallet) {
			//使用了香橙钱包
			double currentWalletMoney=Double.parseDouble(mWalletMoney);
			if (currentWalletMoney>=totalPrice) {
				Utils.toastTips(this, R.string.pay_use_wallet);
				return true;
			}
			mUseWalletMoney=currentWalletMoney;
			mRelPayMoney=totalPrice-currentWalletMoney;
			mRelPayMoney=new BigDecimal(mRelPayMoney).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		}else {
			//所使用香橙钱包的钱为0
			mUseWalletMoney=0.00;
			//实付款和总价相等
			mRelPayMoney=totalPrice;
		}
		return false;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_search:
			//返回按钮
			finish();
			break;
		case R.id.use_wallet:
			//使用香橙钱包
			if (TextUtils.isEmpty(mWalletMoney)) {
				return;
			}
			if (!isUseWallet) {
				isUseWallet=true;
				setWalletImgBg(true);
			}else {
				isUseWallet=false;
				setWalletImgBg(false);
			}
			// Recomputes the amount to show after the toggle: total 50.5 with balance 20 gives
			// 30.5; a balance covering the total also selects wallet payment and shows the full
			// total.
			double currentWalletMoney=Double.parseDouble(mWalletMoney);
			double allPrice;
			if (isUseWallet) {
				//钱包余额足够支付总价钱
				if (currentWalletMoney>=totalPrice) {
					//清空其他支付方式的点击样式
					setImgBg(payWallet, payZhifubao, payWeixin);
					//设置当前的支付方式是香橙钱包支付
					currentPayWay=5;
					//所使用的钱包钱
					mUseWalletMoney=totalPrice;
					allPrice=totalPrice;
				}else {
					allPrice=totalPrice-currentWalletMoney;
					//所使用的钱包钱
					mUseWalletMoney=currentWalletMoney;	
				}
			}else {
				allPrice=totalPrice;
				//没有使用钱包支付
				mUseWalletMoney=0.00;
			}
			showPrice=Utils.getPriceShow(new BigDecimal(allPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());				
			payBtn.setText(showPrice+"元  确认支付");
			break;
		case R.id.pay_zhifubao:
			// Only switches method when the wallet cannot already cover everything; the check also
			// refreshes the wallet split.
			if (!isUseWalletClick()) {
				setImgBg(payZhifubao, payWeixin, payWallet);
				//设置当前的支付方式是支付宝支付
				currentPayWay=1;
			}
			break;
		case R.id.pay_weixin:
			if (!isUseWalletClick()) {
				setImgBg(payWeixin, payZhifubao, payWallet);
				//设置当前的支付方式是微信支付
				currentPayWay=2;
			}
			break;
		case R.id.pay_wallet:
			//香橙钱包
			if (TextUtils.isEmpty(mWalletMoney)) {
				return;
			}
			// Selecting the wallet as sole method requires a balance of at least the total.
			double money=Double.parseDouble(mWalletMoney);
			if (money<totalPrice) {
				//钱包余额不足
				Utils.toastTips(this, R.string.wallet_money_not_pay);
				return;
			}
			setImgBg(payWallet, payZhifubao, payWeixin);
			//设置当前的支付方式是香橙钱包支付
			currentPayWay=5;
			break;
		case R.id.pay:
			//确认支付
			if (TextUtils.isEmpty(mPayOrderNum)) {
				getPayOrderNum();
				return;
			}
			if (currentPayWay==5) {
				// Checked again here because the balance may have been reloaded since the wallet
				// was selected.
				double walletMoney=Double.parseDouble(mWalletMoney);
				if (walletMoney<totalPrice) {
					//钱包余额不足
					Utils.toastTips(this, R.string.wallet_money_not_pay);
					return;
				}
				// Wallet payment uses nothing from outside, so the server is told 0 paid and the
				// full total taken from the wallet.
				mRelPayMoney=0.00;
				mUseWalletMoney=totalPrice;
				if (!TextUtils.isEmpty(mPayOrderNum)) {
					//改变订单状态(直接支付)
					payToChaOrderStatus(mPayOrderNum);
					
				}
			}else if (currentPayWay==1) {
				//去支付宝支付
				mRelPayMoney=Double.parseDouble(showPrice);
				if (!TextUtils.isEmpty(mPayOrderNum)) {
					//获取支付宝数据
					getPayInfo(2);
				}
			}else if (currentPayWay==2) {
				//去微信支付
				mRelPayMoney=Double.parseDouble(showPrice);
				if (!TextUtils.isEmpty(mPayOrderNum)) {
					//保存订单数据到本地
					saveOrdersData(mPayOrderNum);
					//获取微信支付数据
					getPayInfo(3);
				}
			}
			break;
		}
	}
	/**
	 * 保存订单数据到本地
	 * @param ordersNumber
	 */
	private void saveOrdersData(String ordersNumber){
		// All values go into the "pay_key" preferences file; the wallet amount is saved as its
		// Double text form, e.g. "30.0".
		SharedPreferences preferences=SharedPreferencesConfig.getSharedPreferences(this, "pay_key");
		SharedPreferencesConfig.putString(preferences, "pay_orders_number_key",ordersNumber);
		//所使用香橙钱包的钱
		SharedPreferencesConfig.putString(preferences, "pay_use_walletmoney_key",String.valueOf(mUseWalletMoney));
		//实付款
		SharedPreferencesConfig.putString(preferences, "pay_realmoney_key",showPrice);
	}
	/**
	 * 获取支付订单编号
	 */
	private void getPayOrderNum(){
		// Asks the server for one payment order number covering all ids in mOrdersIds.
		String url=UrlConfig.ORDERS_PAY_GET_ORDERNUM_PATH + "?userId="+userId+"&orderId="+mOrdersIds;
		OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {		
			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					GsonUtils.getOrdersNum(response, new GsonUtils.GetOrderNumCallBack() {
						
						@Override
						public void setData(int success, int code, String orderNumPay,
								String orderIds, int isSucessInt, String walletMoney,String orderName) {
							// Only a success flag of 1 stores the results; otherwise fields stay
							// as they were and no error is shown.
							if (isSucessInt==1) {
								mPayOrderNum=orderNumPay;
								mPayOrderName=orderName;
								mWalletMoney=walletMoney;
								walletMoneyTv.setText("￥"+walletMoney);
							}
						}
					});
				}
			}
			
			@Override
			public void onFailure(Request request, IOException e) {
				
				Utils.toastTips(OrdersPayActivity.this, R.string.internet_error);
			}
		});
	}
	/**
	 * 获取支付信息
	 */
	private void getPayInfo(int payType){
		String url=UrlConfig.GET_PAY_INFO_PATH + "?id="+payType;
		OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {		
			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					GsonUtils.getPayInfo(response, new GsonUtils.GetPayInfoCallBack() {
						
						@Override
						public void setData(int success, int code,
								PayInfo info) {
							// Branches on currentPayWay as it stands when the response arrives;
							// for a wallet method nothing is started.
							if (currentPayWay==1) {
								PayByZhiFuBao payByZhiFuBao=new PayByZhiFuBao(OrdersPayActivity.this, info);
								// Only the Alipay path is given the user id and wallet amount
								// used.
								payByZhiFuBao.setInfo(userId, mUseWalletMoney);
								payByZhiFuBao.pay(mPayOrderName, mPayOrderNum, showPrice);
							}else if (currentPayWay==2) {
								//微信支付
								PayByWeiXin payByWeiXin=new PayByWeiXin(OrdersPayActivity.this, info);
								payByWeiXin.pay(mPayOrderName, mPayOrderNum, showPrice);
							}
						}
					});
				}
			}
			
			@Override
			public void onFailure(Request request, IOException e) {
				Utils.toastTips(OrdersPayActivity.this, R.string.internet_error);
			}
		});
	}
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case IS_TIMER:
				// Counts down one second per tick; at 0:00 it reports a timeout, opens the result
				// screen with failure code 0 and stops the timer, leaving this screen open.
				if (minute==0) {
					//最后一分钟
					if (second==0) {
						//订单支付超时
						Utils.toastTips(OrdersPayActivity.this, R.string.pay_time_out);
						//支付失败
						Intent intent=new Intent(OrdersPayActivity.this,PayResultActivity.class);
						intent.putExtra("pay_result_key", 0);
						startActivity(intent);
						if (timer!=null) {
							timer.cancel();
							timer=null;
						}
						if (timerTask!=null) {
							timerTask=null;
						}
					}else {
						// Seconds below 10 get a leading zero, e.g. 0:09 shows "00:09".
						second-=1;
						if (second>=10) {
							timeText.setText("0"+minute+":"+second);
						}else {
							timeText.setText("0"+minute+":"+"0"+second);
						}
					}	
				}else {
					//其他分钟
					if (second==0) {
						//其他秒数为0
						second=59;
						minute-=1;
						if (minute>=10) {
							//分钟大于等于10
							timeText.setText(minute+":"+second);
						}else {
							timeText.setText("0"+minute+":"+second);
						}
					}else {
						second-=1;
						// Minutes and seconds below 10 each get a leading zero, e.g. 9:05 shows
						// "09:05".
						if (second>=10) {
							//其他秒钟
							if (minute>=10) {
								//分钟大于等于10
								timeText.setText(minute+":"+second);
							}else {
								timeText.setText("0"+minute+":"+second);
							}
						}else {
							//小于10的秒
							if (minute>=10) {
								//分钟大于等于10
								timeText.setText(minute+":"+"0"+second);
							}else {
								timeText.setText("0"+minute+":"+"0"+second);
							}
						}
					}
				}
				break;
			}
		}
	};
	/**
	 * 设置支付方式图片状态
	 * @param mPayType  当前支付方式的imageview
	 * @param mPayType2 其他支付方式的imageview
	 * @param mPayType3	其他支付方式的imageview
	 */
	private void setImgBg(ImageView mPayType,ImageView mPayType2,ImageView mPayType3){
		// Marks the first image as the chosen method and clears the other two.
		mPayType.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_pressed));
		//其他支付方式全部清空点击样式
		mPayType2.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_normal));
		mPayType3.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_normal));
	}
	/**
	 * 设置钱包样式
	 * @param isUse 是否使用了钱包支付
	 */
	private void setWalletImgBg(boolean isUse){
		if (isUse) {
			//使用
			useWalletImg.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_pressed));
		}else {
			//没有使用
			useWalletImg.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_normal));
		}
	}
	/**
	 * 改变订单状态(直接支付)
	 */
	private void payToChaOrderStatus(String orderNumPay){
		// The loading dialog is dismissed in both the response and failure callbacks.
		DialogConfig.showLoadDialog(this, loadDialog, loadImgPro, loadTipsTv, R.string.dialog_pay);
		// The query sends currentPayWay (5 on the wallet path), app type 1, the wallet amount and
		// the amount paid outside the wallet (0.0 here).
		String url=UrlConfig.PAY_TO_CHANGE_ORDERS_STATUS_PATH + "?userId="+userId+"&payOrderNo="+orderNumPay+
				"&payType="+currentPayWay+"&appType=1"+
				"&remaining_sum="+mUseWalletMoney+"&actual_payment="+mRelPayMoney;
		Log.i("OrdersPay", "wallet url==="+url);
		OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {		
			@Override
			public void onResponse(String response) {
				DialogConfig.dismissLoginDialog(loadDialog, loadImgPro);
				if (!TextUtils.isEmpty(response)) {
					GsonUtils.payToChaOrderStatus(response, new GsonUtils.PayToChOrderStatusCallBack() {
						
						@Override
						public void setData(int success, int code, int isSuccessInt) {
							// Either outcome opens the result screen, with 1 for success and 0
							// otherwise, and closes this screen.
							if (isSuccessInt==1) {
								//支付成功
								Intent intent=new Intent(OrdersPayActivity.this,PayResultActivity.class);
								intent.putExtra("pay_result_key", 1);
								startActivity(intent);
								finish();
							}else {
								Intent intent=new Intent(OrdersPayActivity.this,PayResultActivity.class);
								intent.putExtra("pay_result_key", 0);
								startActivity(intent);
								finish();
							}
						}
					});
				}
			}
			
			@Override
			public void onFailure(Request request, IOException e) {
				
				DialogConfig.dismissLoginDialog(loadDialog, loadImgPro);
				Utils.toastTips(OrdersPayActivity.this, R.string.internet_error);
			}
		});
	}
}
