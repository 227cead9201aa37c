/*
 * Receives WeChat payment results and routes the user to PayResultActivity. onCreate and
 * onNewIntent hand the intent to the IWXAPI, which calls back onResp; only responses of type 5 are
 * handled. Error or cancel codes open the result screen with 0 at once, while success first loads
 * the user id, order number and amounts from SharedPreferences, reports the payment to the server
 * with a GET request, and opens the result screen with 1 or 2 from the parsed reply. The activity
 * finishes after each of these navigations.
 */
package com.garletec.xiaobaicaiproject.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.okhttp.Request;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.garletec.xiaobaicaiproject.PayResultActivity;
import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.config.SharedPreferencesConfig;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.pay.weixin.PayByWeiXin;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;

import java.io.IOException;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	/**
	 * Created in onCreate with the WeChat app id; onNewIntent relies on it already existing.
	 */
	private IWXAPI api;
	/**
	 * These four are set only by getpayData, which runs just before the status URL is built, so
	 * they hold nothing until a success reply arrives.
	 */
	private String userId;
	private String ordersNumber;
	private String mRelPayMoney;
	private String userWalletMoney;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weixin_pay_result);
		api = WXAPIFactory.createWXAPI(this, PayByWeiXin.APP_ID);
		api.handleIntent(getIntent(), this);
	}
	
	private void getpayData(){
		SharedPreferences registerPreferences = SharedPreferencesConfig.getSharedPreferences(this, "register_key");
		userId = SharedPreferencesConfig.getString(registerPreferences, "register_user_id");
		SharedPreferences payPreferences = SharedPreferencesConfig.getSharedPreferences(this, "pay_key");
		ordersNumber = SharedPreferencesConfig.getString(payPreferences, "pay_orders_number_key");
		userWalletMoney = SharedPreferencesConfig.getString(payPreferences, "pay_use_walletmoney_key");
		mRelPayMoney = SharedPreferencesConfig.getString(payPreferences, "pay_realmoney_key");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this intent instead of the one that created
		// the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5：微信支付的回调类型
		if(resp.getType() == 5){
			Intent intent = new Intent();
			switch (resp.errCode) {
			case 0://支付成功
				payToChaOrderStatus();
				break;
			case -1://错误
				intent.setClass(WXPayEntryActivity.this, PayResultActivity.class);
				intent.putExtra("pay_result_key", 0);
				startActivity(intent);
				finish();
				break;
			case -2://用户取消支付
				intent.setClass(WXPayEntryActivity.this, PayResultActivity.class);
				intent.putExtra("pay_result_key", 0);
				startActivity(intent);
				finish();
				break;

			// Any other code leaves the activity open without navigating.
			default:
				break;
			}
		}
	}
	
	private void payToChaOrderStatus(){
		getpayData();
		// Values are joined into the query as they are; payType and appType are fixed at 2 and 1.
		String url = UrlConfig.PAY_TO_CHANGE_ORDERS_STATUS_PATH + "?"
				+ "userId="+userId+"&payOrderNo="+ordersNumber+""
						+ "&payType=2&appType=1&remaining_sum="+userWalletMoney+
						"&actual_payment="+mRelPayMoney;
		Log.i("hdm", "weixin url==="+url);
		OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {
			
			@Override
			public void onResponse(String response) {
				if(!TextUtils.isEmpty(response)){
					GsonUtils.payToChaOrderStatus(response, new GsonUtils.PayToChOrderStatusCallBack() {
						
						@Override
						public void setData(int success, int code, int isSuccessInt) {
							// A server flag of 1 shows the success result (1), anything else the
							// failure result (2); either way the activity finishes.
							if(isSuccessInt == 1){
								Intent intent = new Intent(WXPayEntryActivity.this, PayResultActivity.class);
								intent.putExtra("pay_result_key", 1);
								startActivity(intent);
							}else{
								Intent intent = new Intent(WXPayEntryActivity.this, PayResultActivity.class);
								intent.putExtra("pay_result_key", 2);
								startActivity(intent);
							}
							finish();
						}
					});
				}
			}
			
			@Override
			public void onFailure(Request request, IOException e) {// 网络连接异常
				
			}
		});
	}
}
