/*
 * Runs an Alipay payment from merchant data and then reports the outcome on a result screen. The
 * constructor copies the merchant credentials into static fields. setInfo supplies the user data,
 * and pay builds the quoted order string, signs it with RSA and runs PayTask on a worker thread.
 * The raw result is posted to a Handler, which reads resultStatus: 9000 triggers a server call to
 * update the order status, and any other code opens PayResultActivity with key 0. The server
 * outcome then opens that screen with key 1 or 2. Calls should come in this order: constructor,
 * setInfo, pay.
 */
package com.garletec.xiaobaicaiproject.pay.zhifubao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.squareup.okhttp.Request;
import com.garletec.xiaobaicaiproject.OrdersPayActivity;
import com.garletec.xiaobaicaiproject.PayResultActivity;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.entity.PayInfo;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 使用说明：
 * 	先从服务器获取个人的私钥、PID合作身份者Id、收款支付宝账号、支付宝公钥、回调地址
 * 调用pay方法将需要支付的名称、订单号、支付金额传值进去
 */
public class PayByZhiFuBao {

	// 商户PID
	private static String PARTNER;
	// 商户收款账号
	private static String SELLER;
	// 商户私钥，pkcs8格式
	private static String RSA_PRIVATE;
	//支付宝公钥信息
	private static String RSA_PUBLIC;
	//回调地址
	private static String SERVICE_URL_LOAD;
	
	/**
	 * userId and userWalletMoney are used only in the status-update URL; if setInfo was not
	 * called, null and 0.0 are sent instead.
	 */
	private String userId;
	private double userWalletMoney;
	/**
	 * Recorded by pay so the status update after a successful payment can name the order and the
	 * amount paid.
	 */
	private String  mOrdersNumber;
	private String  mRelPayMoney;
	
	/**
	 * Tag identifying payment-result messages in the handler.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	private Context mContext;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签
				String resultInfo = payResult.getResult();
				Log.i("hdm", "pay  resultInfo==="+resultInfo);
				String resultStatus = payResult.getResultStatus();
				// One intent serves both non-success branches; status 8000 and any other code both
				// open the result screen with key 0.
				Intent intent = new Intent();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Log.i("hdm", "支付成功");
					payToChaOrderStatus();
				} else if(TextUtils.equals(resultStatus, "8000")){
					// "8000"代表还在等待支付结果确认
					Log.i("hdm", "支付结果确认中");
					intent.setClass(mContext, PayResultActivity.class);
					intent.putExtra("pay_result_key", 0);
					mContext.startActivity(intent);
				}else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					Log.i("hdm", "支付失败");
					intent.setClass(mContext, PayResultActivity.class);
					intent.putExtra("pay_result_key", 0);
					mContext.startActivity(intent);
				}
				break;
			}
			}
		};
	};
	
	/**
	 * 赋值个人相关信息
	 * @param mContext
	 */
	public PayByZhiFuBao(Context mContext,PayInfo info) {
		this.mContext=mContext;
		
		// The fields are static, so every new instance overwrites the credentials used by all
		// instances.
		PARTNER=info.getParrentId();
		SELLER=info.getPayAccount();
		RSA_PRIVATE=info.getPrivateKey();
		RSA_PUBLIC=info.getPublicKey();
		SERVICE_URL_LOAD=info.getNotifyUrl();
	}
	
	/**
	 * Must be called before a payment succeeds, because payToChaOrderStatus reads these values.
	 */
	public void setInfo(String userId,double userWalletMoney){
		this.userId=userId;
		this.userWalletMoney=userWalletMoney;
	}
	
	/**
	 * 支付宝支付业务
	 * @param ordersBody  订单名称
	 * @param ordersNumber  订单号
	 * @param payMoney  支付金额
	 */
	public void pay(String ordersBody,String ordersNumber,String payMoney) {
		// ordersBody becomes the subject field, and the body field is a fixed escaped literal.
		mOrdersNumber = ordersNumber;
		mRelPayMoney=payMoney;
		// 订单
		String orderInfo = getOrderInfo(ordersBody, "\u5c0f\u767d\u83dc", ordersNumber, payMoney);
		// 对订单做RSA 签名
		String sign = sign(orderInfo);
		// If encoding throws, the exception is printed and the unencoded signature is still
		// appended.
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(OrdersPayActivity.instance);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

				// PayTask.pay blocks until it returns a result, so it runs on this worker thread
				// and hands the result to the handler.
				Message msg = handler.obtainMessage();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};

		// 在子线程中调用支付接口
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 创建支付宝支付业务的订单信息
	 * @param ordresName  订单名称
	 * @param body
	 * @param ordersNumber  订单号
	 * @param totalPrice  总金额
	 * @return
	 */
	public String getOrderInfo(String ordresName, String body, String ordersNumber, String totalPrice) {
		// Every value is wrapped in double quotes and joined as key="value" pairs separated by &,
		// in a fixed order.
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

		orderInfo += "&out_trade_no=" + "\"" + ordersNumber + "\"";
		orderInfo += "&subject=" + "\"" + ordresName + "\"";
		orderInfo += "&body=" + "\"" + body + "\"";
		orderInfo += "&total_fee=" + "\"" + totalPrice + "\"";
		orderInfo += "&notify_url=" + "\"" + SERVICE_URL_LOAD + "\"";
		// 接口名称
		orderInfo += "&service=" + "\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=" + "\"1\"";
		orderInfo += "&_input_charset=" + "\"utf-8\"";
		// 交易超时时间30分钟
		orderInfo += "&it_b_pay=" + "\"30m\"";
		orderInfo += "&return_url=" + "\"m.alipay.com\"";

		return orderInfo;
	}

	/**
	 * 对订单做RSA签名
	 *@param content 加密内容
	 */
	public String sign(String content) {
		// Signs with the private key stored by the constructor.
		return SignUtils.sign(content, RSA_PRIVATE);
	}

	/**
	 * 获取支付宝支付签名类型
	 */
	public String getSignType() {
		// The name must match the algorithm SignUtils uses in sign.
		return "sign_type=\"RSA\"";
	}
	
	/**
	 * 支付成功后，通知服务器修改订单状态，并跳转到支付结果页
	 */
	@SuppressWarnings("deprecation")
	private void payToChaOrderStatus(){
		// Sends the recorded order number and amount along with the wallet balance; payType and
		// appType are fixed at 1.
		String url=UrlConfig.PAY_TO_CHANGE_ORDERS_STATUS_PATH + "?userId="+userId+
				"&payOrderNo="+mOrdersNumber+"&payType=1&appType=1&remaining_sum="+userWalletMoney+"&actual_payment="+mRelPayMoney;
		Log.i("hdm","zhifubao url==="+url);
		OkHttpManager.getAsString(url,new OkHttpManager.OkHttpCallback() {
			@Override
			public void onFailure(Request request, IOException e) {
				// A network failure leads to the same screen, with key 2, as a rejected update.
				Intent intent=new Intent(mContext,PayResultActivity.class);
				intent.putExtra("pay_result_key", 2);
				mContext.startActivity(intent);
			}
			@Override
			public void onResponse(String response) {
				// An empty response opens no result screen at all.
				if(!TextUtils.isEmpty(response)){
					GsonUtils.payToChaOrderStatus(response, new GsonUtils.PayToChOrderStatusCallBack() {
						
						@Override
						public void setData(int success, int code, int isSuccessInt) {
							// Key 1 means the server confirmed the status change; any other
							// isSuccessInt gives key 2.
							if(isSuccessInt==1){
								Intent intent=new Intent(mContext,PayResultActivity.class);
								intent.putExtra("pay_result_key", 1);
								mContext.startActivity(intent);
							}else{
								Intent intent=new Intent(mContext,PayResultActivity.class);
								intent.putExtra("pay_result_key", 2);
								mContext.startActivity(intent);
							}
						}
					});
				}
			}
		});
	}

}
