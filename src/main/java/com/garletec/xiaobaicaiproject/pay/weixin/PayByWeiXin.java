/*
 * Starts a WeChat Pay request from the app. The constructor takes the merchant number and the
 * signing key from a PayInfo, then creates and registers the SDK API object for APP_ID. pay fills
 * a PayReq, signs it with an MD5 over its fields plus the key, and hands it to the installed
 * WeChat client. pay returns nothing. If WeChat is missing it only shows a toast and sends
 * nothing.
 */
package com.garletec.xiaobaicaiproject.pay.weixin;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.entity.PayInfo;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * 使用说明:
 * 	先从服务器获取商户号(parrentId)和商户API密钥(privateKey),调用pay方法发起微信支付。
 * 支付结果由微信回调wxapi.WXPayEntryActivity,其所需的订单号、钱包金额、实付款由OrdersPayActivity存在"pay_key"中。
 */
public class PayByWeiXin {

	// 微信开放平台的APP_ID
	public static final String APP_ID = "YOUR_WEIXIN_APP_ID";

	private Context mContext;
	private IWXAPI api;
	// 商户号
	private String partnerId;
	// 商户API密钥,用于签名
	private String apiKey;

	/**
	 * Registering here means every later pay call on this object uses an API that is already
	 * registered.
	 */
	public PayByWeiXin(Context mContext, PayInfo info) {
		this.mContext = mContext;
		partnerId = info.getParrentId();
		apiKey = info.getPrivateKey();
		api = WXAPIFactory.createWXAPI(mContext, APP_ID);
		api.registerApp(APP_ID);
	}

	/**
	 * 微信支付业务。订单名称和金额属于服务器向微信统一下单生成的预支付交易单,
	 * 这里以支付订单号作为预支付交易单号(prepayId)。
	 * @param ordersBody  订单名称
	 * @param ordersNumber  支付订单号
	 * @param payMoney  支付金额
	 */
	public void pay(String ordersBody, String ordersNumber, String payMoney) {
		if (!api.isWXAppInstalled()) {
			Utils.toastTips(mContext, R.string.weixin_not_install);
			return;
		}
		PayReq req = new PayReq();
		req.appId = APP_ID;
		req.partnerId = partnerId;
		req.prepayId = ordersNumber;
		// The nonce is a random UUID without its dashes, which gives 32 hex characters.
		req.nonceStr = UUID.randomUUID().toString().replace("-", "");
		// The timestamp is in seconds, not milliseconds. For example, 1700000000123 ms becomes
		// "1700000000".
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.packageValue = "Sign=WXPay";
		// Parameters are joined in ascending key order (appid, noncestr, package, partnerid,
		// prepayid, timestamp), with the key appended last. Changing any req field after this line
		// makes the signature stop matching.
		req.sign = md5("appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
				+ "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
				+ "&key=" + apiKey);
		api.sendReq(req);
	}

	/**
	 * 微信支付签名:参数按字典序拼接后MD5,转大写
	 */
	private static String md5(String content) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns the signed byte into the range 0..255, so %02X prints two
				// uppercase hex digits. For example, -1 prints as "FF".
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when hashing or UTF-8 encoding throws. The request is then signed with an
		// empty string.
		return "";
	}
}
