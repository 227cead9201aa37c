// Stand-in for the WeChat SDK (libammsdk) class com.tencent.mm.sdk.openapi.WXAPIFactory and the
// IWXAPI it makes. There is no WeChat here: "installed" means the package com.tencent.mm is known
// to the PackageManager (a test or the start can install it). sendReq records the request in
// lastRequest and prints a line telling what was shared or asked to be paid; a
// pay request is answered as WeChat does after the user backs out: the app's
// <package>.wxapi.WXPayEntryActivity is started with a PayResp errCode -2 (cancel) in its extras,
// which handleIntent hands to the handler's onResp.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	/** The last request sent through any IWXAPI made here. */
	public static BaseReq lastRequest;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInApi(context);
	}

	private static class StandInApi implements IWXAPI {

		private final Context context;

		StandInApi(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return isWXAppInstalled();
		}

		@Override
		public boolean isWXAppInstalled() {
			try {
				context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!isWXAppInstalled()) {
				return false;
			}
			lastRequest = req;
			if (req instanceof SendMessageToWX.Req) {
				SendMessageToWX.Req share = (SendMessageToWX.Req) req;
				System.out.println("WeChat stand-in: share to "
						+ (share.scene == SendMessageToWX.Req.WXSceneTimeline ? "Moments" : "a chat") + ": "
						+ share.message.title + " / " + share.message.description
						+ (share.message.mediaObject instanceof WXWebpageObject
								? " / " + ((WXWebpageObject) share.message.mediaObject).webpageUrl : ""));
			}
			if (req.getType() == 5) {
				PayReq pay = (PayReq) req;
				System.out.println("WeChat stand-in: pay request partnerId=" + pay.partnerId + " prepayId="
						+ pay.prepayId + ", answered cancelled");
				PayResp resp = new PayResp();
				resp.errCode = -2;
				resp.transaction = req.transaction;
				Bundle bundle = new Bundle();
				resp.toBundle(bundle);
				Intent intent = new Intent();
				intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
				intent.putExtras(bundle);
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
			}
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			Bundle bundle = intent == null ? null : intent.getExtras();
			if (bundle == null || bundle.getInt("_wxapi_command_type", 0) != 5) {
				return false;
			}
			BaseResp resp = new PayResp();
			resp.fromBundle(bundle);
			handler.onResp(resp);
			return true;
		}
	}
}
