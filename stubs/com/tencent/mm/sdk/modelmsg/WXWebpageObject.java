// Stand-in for the WeChat SDK (libammsdk) class com.tencent.mm.sdk.modelmsg.WXWebpageObject:
// a web page link shared to WeChat.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;
}
