// Stand-in for the Tencent QQ Open SDK class com.tencent.tauth.Tencent (share to QQ / QZone).
// There is no QQ here: "installed" means the package com.tencent.mobileqq is known to the
// PackageManager (a test or the start can install it). A share with QQ installed is printed,
// recorded in lastShareParams / lastShareToQzone and answered at once as complete ({"ret":0});
// without QQ the listener gets onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

	/** The parameters of the last share, and whether it went to QZone rather than to QQ. */
	public static Bundle lastShareParams;
	public static boolean lastShareToQzone;

	private Context context;

	private Tencent(Context context) {
		this.context = context;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(context);
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		share(params, false, listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		share(params, true, listener);
	}

	private void share(Bundle params, boolean toQzone, IUiListener listener) {
		try {
			context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
		} catch (PackageManager.NameNotFoundException e) {
			listener.onError(new UiError(-6, "QQ not installed", null));
			return;
		}
		lastShareParams = params;
		lastShareToQzone = toQzone;
		System.out.println("QQ stand-in: share to " + (toQzone ? "QZone" : "QQ") + ": " + params.getString("title")
				+ " / " + params.getString("summary") + " / " + params.getString("targetUrl"));
		JSONObject response = new JSONObject();
		try {
			response.put("ret", 0);
		} catch (JSONException e) {
		}
		listener.onComplete(response);
	}

	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}

	public void releaseResource() {
	}
}
