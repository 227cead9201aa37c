// Stand-in for the WeChat SDK (libammsdk) class com.tencent.mm.sdk.modelmsg.WXMediaMessage:
// the message (title, description, media object) of a share request.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

	public String title;
	public String description;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	public interface IMediaObject {
	}
}
