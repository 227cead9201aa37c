/*
 * Offers four share targets: QQ friend, Qzone, WeChat chat and WeChat moments, each started by
 * tapping one row. Every tap first passes a package name from string resources to
 * Utils.isContainPackage and shows a toast instead of sharing when that check fails. QQ and Qzone
 * shares build a Bundle and post it to the main handler for mTencent, while WeChat shares build a
 * webpage message and send it through a WXAPI instance. mTencent is created in onCreate and
 * released in onDestroy, and onActivityResult passes results to the QQ SDK with qqShareListener.
 */
package com.garletec.xiaobaicaiproject;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.util.ArrayList;

/**
 * 推荐好友
 */
public class RecommendFriendActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Written into "req_type" for both QQ bundles and set to 1 before each of them.
	 */
	private int shareType;//分享的类型
	/**
	 * Never changed here, so every QQ friend share sends zero as "cflag".
	 */
	private int mExtarFlag = 0x00;
	/**
	 * Checked for null before each share and before release.
	 */
	private Tencent mTencent;
	
	/**
	 * These two values are the flag argument of shareToWeChat and select the WeChat scene.
	 */
	private final int SHARE_WEIXIN_FRIEND = 0;
	private final int SHARE_WEIXIN_QZONE = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_recommend_friend);
		super.onCreate(savedInstanceState);
        
		// Built from the application context rather than the activity.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext()); // 初始化Tencent实例
		
		initView();
	}
	
	private void initView(){
		headTitle.setText(R.string.recommend_friend_title);
		imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.head_back));
		headSearch.setOnClickListener(this);
		
		RelativeLayout qq = (RelativeLayout) findViewById(R.id.recom_qq);
		RelativeLayout qq_qzone = (RelativeLayout) findViewById(R.id.recom_qq_qzone);
		RelativeLayout weixin = (RelativeLayout) findViewById(R.id.recom_weixin);
		RelativeLayout weixin_qzone = (RelativeLayout) findViewById(R.id.recom_weixin_qzone);
		
		qq.setOnClickListener(this);
		qq_qzone.setOnClickListener(this);
		weixin.setOnClickListener(this);
		weixin_qzone.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// 判断是否安装指定应用
		String qqName = getResources().getString(R.string.share_qq);
		String weixinName = getResources().getString(R.string.share_weixin);
		switch (view.getId()) {
		case R.id.head_search:
			finish();
			break;
		case R.id.recom_qq:
			if(Utils.isContainPackage(this, qqName)){
				shareType = 1;
		        Bundle params = new Bundle();
		        params.putString("title", "\u5c0f\u767d\u83dcapk");//标题
		        params.putString("targetUrl", "http://www.store.example/app/XiaoBaiCaiProject.apk");//目标链接
		        params.putString("summary", "\u5c0f\u767d\u83dc\u4e89\u505a\u6709\u54c1\u8d28\u7684\u8d2d\u7269APP\uff0c\u8ba9\u60a8\u8f7b\u677e\u8d2d\u7269 > \u70b9\u51fb\u4e0b\u8f7d");//分享内容
		        params.putString("imageUrl", "http://www.store.example/Upload/goods/2016-03/56ef98d76d024.png");//图片链接
		        params.putString("appName", "\u5c0f\u767d\u83dc");//应用名称
		        // shareType is 1 on both QQ paths, so friend and Qzone shares send the same
		        // request type.
		        params.putInt("req_type", shareType);
		        params.putInt("cflag", mExtarFlag);//分享附加选项:QZONE_SHARE_ADDITIONAL_FLAG、QQ_SHARE_ADDITIONAL_FLAG
		        doShareToQQ(params);
			}else{
				Utils.toastTips(RecommendFriendActivity.this, R.string.qq_not_install);
			}
			break;
		case R.id.recom_qq_qzone:
			if(Utils.isContainPackage(this, qqName)){
				shareType = 1;
		        Bundle params1 = new Bundle();
		        // Qzone takes imageUrl as a list of strings, while the QQ friend share takes a
		        // single string.
		        params1.putInt("req_type", shareType);
		        params1.putString("title", "\u5c0f\u767d\u83dcapk");//标题
		        params1.putString("summary", "\u5c0f\u767d\u83dc\u4e89\u505a\u6709\u54c1\u8d28\u7684\u8d2d\u7269APP\uff0c\u8ba9\u60a8\u8f7b\u677e\u8d2d\u7269 > \u70b9\u51fb\u4e0b\u8f7d");//分享内容
		        params1.putString("targetUrl", "http://www.store.example/app/XiaoBaiCaiProject.apk");//目标链接
		        // 支持传多个imageUrl
		        ArrayList<String> imageUrls = new ArrayList<String>();
		        imageUrls.add("http://www.store.example/Upload/goods/2016-03/56ef98d76d024.png");
		        params1.putStringArrayList("imageUrl", imageUrls);
		        doShareToQzone(params1);
			}else{
				Utils.toastTips(RecommendFriendActivity.this, R.string.qq_not_install);
			}
			break;
		case R.id.recom_weixin:
			if(Utils.isContainPackage(this, weixinName)){
				shareToWeChat("http://www.store.example/app/XiaoBaiCaiProject.apk?&",SHARE_WEIXIN_FRIEND);
			}else{
				Utils.toastTips(RecommendFriendActivity.this, R.string.weixin_not_install);
			}
			break;
		case R.id.recom_weixin_qzone:
			if(Utils.isContainPackage(this, weixinName)){
				shareToWeChat("http://www.store.example/app/XiaoBaiCaiProject.apk?&",SHARE_WEIXIN_QZONE);
			}else{
				Utils.toastTips(RecommendFriendActivity.this, R.string.weixin_not_install);
			}
			break;
		default:
			break;
		}
	}
	
	private void doShareToQQ(final Bundle params) {
	    // The Bundle is final so that the Runnable can capture it. The share starts only when the
	    // handler runs it, after onClick has returned.
	    ThreadManager.getMainHandler().post(new Runnable() {
	        @Override
	        public void run() {
	            // QQ分享要在主线程做
	            if (null != mTencent) {
	            	mTencent.shareToQQ(RecommendFriendActivity.this, params, qqShareListener);
	            }
	        }
	    });
	}
	
	private void doShareToQzone(final Bundle params) {
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                //QQ空间分享要在主线程做
                if (null != mTencent) {
                    mTencent.shareToQzone(RecommendFriendActivity.this, params, qqShareListener);
                }
            }
        });
    }
	
	/**
	 * Shared by both QQ share calls and by onActivityResult. Every callback is empty, so no share
	 * result ever reaches the user.
	 */
	IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
        }
        @Override
        public void onComplete(Object response) {
        }
        @Override
        public void onError(UiError e) {
        }
    };
    
	/**
	 * 分享到微信
	 * @param url 分享的链接
	 * @param flag 好友：0 ,朋友圈：1
	 */
	public void shareToWeChat(String url,int flag){
		// A new API instance is created and registered on every call.
		IWXAPI api = WXAPIFactory.createWXAPI(this.getApplicationContext(), "YOUR_WECHAT_APP_ID",false);
		api.registerApp("YOUR_WECHAT_APP_ID");//注册到微信
		
		//（1）创建WXWebpageObject对象，指定目标网址（应用支持，点击后才能跳转到下载界面下载应用）；
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		//（2）创建WXMediaMessage对象，指定title等参数；
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "\u5c0f\u767d\u83dcapk";
		msg.description = "\u5c0f\u767d\u83dc\u4e89\u505a\u6709\u54c1\u8d28\u7684\u8d2d\u7269APP\uff0c\u8ba9\u60a8\u8f7b\u677e\u8d2d\u7269 > \u70b9\u51fb\u4e0b\u8f7d";
		// （3）创建req对象
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds gives each request its own transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;

		// A flag other than 0 or 1 leaves scene unset, with whatever default the SDK request
		// object has.
		if(flag==SHARE_WEIXIN_FRIEND){
			//分享到好友
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}else if(flag==SHARE_WEIXIN_QZONE){
			//分享到朋友圈
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		// （4）调用api接口发送数据到微信
		api.sendReq(req);
	}
	
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // Releases the SDK's resources once the screen goes away.
	    if (null != mTencent)
	    	mTencent.releaseResource();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Lets the QQ SDK match the returning result and report it to qqShareListener.
	    Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
	}
}
