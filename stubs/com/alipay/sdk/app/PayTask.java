// Stand-in for the Alipay SDK class com.alipay.sdk.app.PayTask. There is no Alipay here: pay()
// prints the request and answers at once as Alipay does when the user backs out, with
// resultStatus 6001 (cancelled), in the raw "resultStatus={..};memo={..};result={..}" form that
// pay.zhifubao.PayResult parses.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		System.out.println("Alipay stand-in: pay request " + orderInfo + ", answered cancelled");
		return "resultStatus={6001};memo={\u7528\u6237\u4e2d\u9014\u53d6\u6d88};result={}";
	}
}
