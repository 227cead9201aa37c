// Stand-in for the WeChat SDK (libammsdk) class com.tencent.mm.sdk.modelpay.PayReq:
// the in-app pay request (command type 5) that PayByWeiXin sends through IWXAPI.sendReq.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;

	@Override
	public int getType() {
		return 5;
	}
}
