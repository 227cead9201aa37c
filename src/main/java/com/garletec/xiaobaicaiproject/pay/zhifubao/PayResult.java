/*
 * Splits an Alipay result string into its resultStatus and result parts by plain text search; the
 * memo part is not kept. A null input leaves both fields null.
 */
package com.garletec.xiaobaicaiproject.pay.zhifubao;

/**
 * 解析支付宝PayTask.pay返回的结果:resultStatus={...};memo={...};result={...}
 */
public class PayResult {

	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		resultStatus = getValue(rawResult, "resultStatus");
		result = getValue(rawResult, "result");
	}

	/**
	 * 取出key={...}中大括号内的内容
	 */
	private static String getValue(String rawResult, String key) {
		String prefix = key + "={";
		int start = rawResult.indexOf(prefix);
		if (start < 0) {
			return null;
		}
		start += prefix.length();
		// A value ends at the first "};" after it, so "resultStatus={abc};memo={}" gives "abc".
		// The last entry has no trailing ";", so the last "}" in the string is used instead.
		int end = rawResult.indexOf("};", start);
		if (end < 0) {
			end = rawResult.lastIndexOf("}");
		}
		// If no "}" follows the value's start, this returns null instead of letting substring
		// throw.
		return end < start ? null : rawResult.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
