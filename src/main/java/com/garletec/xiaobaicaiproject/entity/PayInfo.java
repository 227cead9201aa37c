/*
 * Holds payment settings for one merchant: merchant number, receiving account, private and public
 * key, and the address that gets payment results. Each field has a plain getter and setter.
 * PayByWeiXin reads only the merchant number and the private key, and uses the private key as its
 * signing key.
 */
package com.garletec.xiaobaicaiproject.entity;

/**
 * 支付配置信息
 */
public class PayInfo {

	private String parrentId;//商户号
	private String payAccount;//收款账号
	private String privateKey;//私钥
	private String publicKey;//公钥
	private String notifyUrl;//支付结果通知地址

	public String getParrentId() {
		return parrentId;
	}

	public void setParrentId(String parrentId) {
		this.parrentId = parrentId;
	}

	public String getPayAccount() {
		return payAccount;
	}

	public void setPayAccount(String payAccount) {
		this.payAccount = payAccount;
	}

	public String getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}
}
