// Stand-in for the WeChat SDK (libammsdk) interface com.tencent.mm.sdk.openapi.IWXAPIEventHandler:
// what IWXAPI.handleIntent calls with the request or answer carried in an Intent.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
