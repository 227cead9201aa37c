// Stand-in for the Tencent QQ Open SDK interface com.tencent.tauth.IUiListener:
// the result listener of a QQ / QZone share.
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
