// Stand-in for the WeChat SDK (libammsdk) class com.tencent.mm.sdk.modelpay.PayResp:
// WeChat's answer to a pay request (command type 5), delivered to wxapi.WXPayEntryActivity.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

	@Override
	public int getType() {
		return 5;
	}
}
