/*
 * Signs order text for Alipay. The Base64 PKCS#8 private key is decoded into an RSA PrivateKey, a
 * SHA1withRSA signature is computed over the text's UTF-8 bytes, and the result is returned as
 * Base64.
 */
package com.garletec.xiaobaicaiproject.pay.zhifubao;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单的RSA签名(SHA1withRSA)
 */
public class SignUtils {

	/**
	 * @param content 待签名的订单信息
	 * @param privateKey 商户私钥,pkcs8格式并经Base64编码
	 * @return Base64编码的签名,失败时为null
	 */
	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the Base64 signature on one line, with no line breaks inside it when
			// it is added to the order string.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
