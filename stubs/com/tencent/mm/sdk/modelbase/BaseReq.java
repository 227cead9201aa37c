// Stand-in for the WeChat SDK (libammsdk) class com.tencent.mm.sdk.modelbase.BaseReq:
// the base of every request the app hands to WeChat through IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public String transaction;

	public abstract int getType();
}
