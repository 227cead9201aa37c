/*
 * Holds one order or shipment group as plain fields: shipping, invoice, payment, recipient and
 * user details, the order lines in infos, and two flags for selection and edit state. Callers fill
 * it through setters and read it back through getters; no method checks, converts or links any two
 * fields. It implements Serializable, so a whole instance, with its list of order lines, can be
 * written to an object stream and read back. toString prints every field for logging and
 * debugging.
 */
package com.garletec.xiaobaicaiproject.entity;

import java.io.Serializable;
import java.util.List;

public class ShopCarInfo implements Serializable{

	/**
	 * Fixed so a stream written by one build still reads into this class after compatible field
	 * changes; changing it makes older streams fail to read with InvalidClassException.
	 */
	private static final long serialVersionUID = -2945570409723350568L;
	private int id;// 发货地ID
	private String name;// 发货地名称
	/**
	 * Number fields without a setter call keep the int default of 0, so 0 cannot be told apart
	 * from unset.
	 */
	private int goodsCountOne;
	private String sendDay;// 发货天
	private String sendTime;// 发货时间
	/**
	 * This field and the rest without comments are stored as received and used only by their own
	 * getter, setter and toString.
	 */
	private String sendContent;
	private String invoiceInfo;// 发票信息
	/**
	 * Prices and money amounts are kept as strings, so any sum or comparison must parse them
	 * first; nothing here checks their format.
	 */
	private String postagePrice;// 邮资价格
	/**
	 * Times are strings as well; no parsing or ordering is done in this class.
	 */
	private String createTime;// 订单创建时间
	private int ordersStatus;// 订单状态
	
	/**
	 * Serializing this object also serializes this list, so the list and every element must be
	 * serializable or writeObject throws NotSerializableException.
	 */
	private List<OrdersInfo> infos;
	
	/**
	 * Both flags default to false; their accessors follow the bean form isSelected/setSelected and
	 * isEdited/setEdited, not getIsSelected.
	 */
	private boolean isSelected;// 是否被选中
	private boolean isEdited;// 是否被编辑
	
	/**
	 * Kept as an int rather than a boolean; the class gives no meaning to its values and simply
	 * stores what is set.
	 */
	private int invoiceNeedInt;// 是否需要发票
	private int invoiceTypeInt;// 发票类型
	
	private String invoiceBegin;// 发票抬头
	private String invoicePhone;// 抬头电话号码
	private String invoiceEmail;// 发票接受邮箱地址
	
	private String invoiceContent;// 发票内容
	private String invoiceName;// 抬头名称
	
	/**
	 * Several ShopCarInfo objects can share one orderId, since each holds the id of its parent
	 * order.
	 */
	private int orderId;// 此订单子订单对应的父订单id
	
	private String orderNum;// 一个订单对应的订单编号
	private String totalMoney;// 此订单对应的总价格
	private String payTime;// 支付时间
	private int payType;// 支付方式
	private String goodsReciptMan;// 收货人
	private String goodsReciptManPhone;// 收货人电话
	private String goodsLocationDetail;// 详细地址
	private String walletMoney;
	private String nikeName;
	private String userPicSrc;
	private String userPhone;
	/**
	 * Stored as received; no field in this class is derived from another, so a caller that changes
	 * one related field must set the others itself.
	 */
	private String accetTime;
	private String complectTime;
	private int alertTipsInt;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getGoodsCountOne() {
		return goodsCountOne;
	}

	public void setGoodsCountOne(int goodsCountOne) {
		this.goodsCountOne = goodsCountOne;
	}

	public String getSendDay() {
		return sendDay;
	}

	public void setSendDay(String sendDay) {
		this.sendDay = sendDay;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getSendContent() {
		return sendContent;
	}

	public void setSendContent(String sendContent) {
		this.sendContent = sendContent;
	}

	/**
	 * Returns the stored reference itself, not a copy, so adding or removing lines through it
	 * changes this object.
	 */
	public List<OrdersInfo> getInfos() {
		return infos;
	}

	/**
	 * Keeps the given reference as it is; passing null leaves infos null, and getInfos then
	 * returns null.
	 */
	public void setInfos(List<OrdersInfo> infos) {
		this.infos = infos;
	}

	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * Plain setter, only stores the flag; this class holds no list of other cars that it could
	 * update.
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
	public boolean isEdited() {
		return isEdited;
	}

	public void setEdited(boolean isEdited) {
		this.isEdited = isEdited;
	}

	public String getInvoiceInfo() {
		return invoiceInfo;
	}

	public void setInvoiceInfo(String invoiceInfo) {
		this.invoiceInfo = invoiceInfo;
	}

	public String getPostagePrice() {
		return postagePrice;
	}

	public void setPostagePrice(String postagePrice) {
		this.postagePrice = postagePrice;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getOrdersStatus() {
		return ordersStatus;
	}

	/**
	 * Stores any int; this class does not check the value against a set of states.
	 */
	public void setOrdersStatus(int ordersStatus) {
		this.ordersStatus = ordersStatus;
	}

	public int getInvoiceNeedInt() {
		return invoiceNeedInt;
	}

	public void setInvoiceNeedInt(int invoiceNeedInt) {
		this.invoiceNeedInt = invoiceNeedInt;
	}

	public int getInvoiceTypeInt() {
		return invoiceTypeInt;
	}

	public void setInvoiceTypeInt(int invoiceTypeInt) {
		this.invoiceTypeInt = invoiceTypeInt;
	}

	public String getInvoiceBegin() {
		return invoiceBegin;
	}

	public void setInvoiceBegin(String invoiceBegin) {
		this.invoiceBegin = invoiceBegin;
	}

	public String getInvoicePhone() {
		return invoicePhone;
	}

	public void setInvoicePhone(String invoicePhone) {
		this.invoicePhone = invoicePhone;
	}

	public String getInvoiceEmail() {
		return invoiceEmail;
	}

	public void setInvoiceEmail(String invoiceEmail) {
		this.invoiceEmail = invoiceEmail;
	}

	public String getInvoiceContent() {
		return invoiceContent;
	}

	public void setInvoiceContent(String invoiceContent) {
		this.invoiceContent = invoiceContent;
	}
	
	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getTotalMoney() {
		return totalMoney;
	}

	/**
	 * The string is stored unchanged; nothing here parses it or sums it against the order lines in
	 * infos.
	 */
	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public int getPayType() {
		return payType;
	}

	/**
	 * Stores any int; this class attaches no meaning to the values.
	 */
	public void setPayType(int payType) {
		this.payType = payType;
	}

	public String getGoodsReciptMan() {
		return goodsReciptMan;
	}

	public void setGoodsReciptMan(String goodsReciptMan) {
		this.goodsReciptMan = goodsReciptMan;
	}

	public String getGoodsReciptManPhone() {
		return goodsReciptManPhone;
	}

	public void setGoodsReciptManPhone(String goodsReciptManPhone) {
		this.goodsReciptManPhone = goodsReciptManPhone;
	}

	public String getGoodsLocationDetail() {
		return goodsLocationDetail;
	}

	public void setGoodsLocationDetail(String goodsLocationDetail) {
		this.goodsLocationDetail = goodsLocationDetail;
	}

	public String getInvoiceName() {
		return invoiceName;
	}

	public void setInvoiceName(String invoiceName) {
		this.invoiceName = invoiceName;
	}

	public String getWalletMoney() {
		return walletMoney;
	}

	public void setWalletMoney(String walletMoney) {
		this.walletMoney = walletMoney;
	}

	public String getNikeName() {
		return nikeName;
	}

	public void setNikeName(String nikeName) {
		this.nikeName = nikeName;
	}

	public String getUserPicSrc() {
		return userPicSrc;
	}

	public void setUserPicSrc(String userPicSrc) {
		this.userPicSrc = userPicSrc;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getAccetTime() {
		return accetTime;
	}

	public void setAccetTime(String accetTime) {
		this.accetTime = accetTime;
	}
	
	public String getComplectTime() {
		return complectTime;
	}

	public void setComplectTime(String complectTime) {
		this.complectTime = complectTime;
	}

	public int getAlertTipsInt() {
		return alertTipsInt;
	}

	/**
	 * Stores any int; the value is read only by getAlertTipsInt and toString.
	 */
	public void setAlertTipsInt(int alertTipsInt) {
		this.alertTipsInt = alertTipsInt;
	}

	@Override
	public String toString() {
		// Null string fields print as "null"; infos prints through the list's toString, which
		// calls toString on each order line, so a large list gives a long string.
		return "ShopCarInfo [id=" + id + ", name=" + name + ", goodsCountOne=" + goodsCountOne + ", sendDay=" + sendDay
				+ ", sendTime=" + sendTime + ", sendContent=" + sendContent + ", invoiceInfo=" + invoiceInfo
				+ ", postagePrice=" + postagePrice + ", createTime=" + createTime + ", ordersStatus=" + ordersStatus
				+ ", infos=" + infos + ", isSelected=" + isSelected + ", isEdited=" + isEdited + ", invoiceNeedInt="
				+ invoiceNeedInt + ", invoiceTypeInt=" + invoiceTypeInt + ", invoiceBegin=" + invoiceBegin
				+ ", invoicePhone=" + invoicePhone + ", invoiceEmail=" + invoiceEmail + ", invoiceContent="
				+ invoiceContent + ", invoiceName=" + invoiceName + ", orderId=" + orderId + ", orderNum=" + orderNum
				+ ", totalMoney=" + totalMoney + ", payTime=" + payTime + ", payType=" + payType + ", goodsReciptMan="
				+ goodsReciptMan + ", goodsReciptManPhone=" + goodsReciptManPhone + ", goodsLocationDetail="
				+ goodsLocationDetail  + ", walletMoney="
				+ walletMoney + ", nikeName=" + nikeName + ", userPicSrc=" + userPicSrc + ", userPhone=" + userPhone
				+ ", accetTime=" + accetTime + ", complectTime=" + complectTime + ", alertTipsInt=" + alertTipsInt + "]";
	}

	

}
