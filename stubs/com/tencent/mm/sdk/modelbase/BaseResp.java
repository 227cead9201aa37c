// Stand-in for the WeChat SDK (libammsdk) class com.tencent.mm.sdk.modelbase.BaseResp:
// the answer WeChat sends back; carried in an Intent's extras (toBundle/fromBundle) so that
// IWXAPI.handleIntent can rebuild it in the app's wxapi activity.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

	public int errCode;
	public String errStr;
	public String transaction;

	public abstract int getType();

	public void toBundle(Bundle bundle) {
		bundle.putInt("_wxapi_command_type", getType());
		bundle.putInt("_wxapi_baseresp_errcode", errCode);
		bundle.putString("_wxapi_baseresp_errstr", errStr);
		bundle.putString("_wxapi_baseresp_transaction", transaction);
	}

	public void fromBundle(Bundle bundle) {
		errCode = bundle.getInt("_wxapi_baseresp_errcode");
		errStr = bundle.getString("_wxapi_baseresp_errstr");
		transaction = bundle.getString("_wxapi_baseresp_transaction");
	}
}
