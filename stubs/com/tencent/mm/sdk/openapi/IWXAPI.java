// Stand-in for the WeChat SDK (libammsdk) interface com.tencent.mm.sdk.openapi.IWXAPI:
// the app's handle on WeChat (register, send a request, read WeChat's answer from an Intent).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
