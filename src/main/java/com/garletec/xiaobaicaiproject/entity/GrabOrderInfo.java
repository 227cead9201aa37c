/*
 * Describes one errand delivery order open for grabbing: pickup and drop-off addresses,
 * coordinates and distances, the delivery date and time, the fee, remarks, the merchant's and the
 * user's contact details, and a click state. It is a mutable bean with only the implicit
 * constructor, so every value comes through setters. Unlike GoodsInfo, it does not implement
 * Serializable.
 */
package com.garletec.xiaobaicaiproject.entity;

/**
 * @Description: 跑腿抢单
 */
public class GrabOrderInfo
{
	private int id;//id
	
	/**
	 * The creation time is text, kept apart from sendDate and sendTime.
	 */
	private String createTime;//下单时间
	
	private String sendLocation;//发货地址
	
	/**
	 * The four coordinates default to 0.0, so unset coordinates look like a real point at zero.
	 */
	private double recevLongTitude;//收货Location经度
	
	private double recevLayTitude;//收货Location纬度
	
	private double sendLongTitude;//发货Location经度
	
	private double sendLayTitude;//发货Location纬度
	
	/**
	 * Time and date are separate strings that nothing in this class combines or validates.
	 */
	private String sendTime;//送货时间
	
	private String sendDate;//送货日期
	
	/**
	 * The distances are ready-made text and are not computed from the coordinates; setting new
	 * coordinates leaves recevDistance and sendDistance unchanged.
	 */
	private String recevDistance;//收货距离
	
	private String businerFacePicSrc;//商家头像路径
	
	private String businerPhone;//商家手机号
	
	private String businerName;//商家名字
	
	private String recevLocation;//收货地址
	
	/**
	 * The fee is text, so parse it before adding up fees across orders.
	 */
	private String postPrice;//跑腿费
	
	private String remarks;//订单备注
	
	private String sendDistance;//发货距离
	
	private String userFacePicSrc;//用户头像路径
	
	/**
	 * This defaults to false, so a new order starts unselected until setClick is called.
	 */
	private boolean isClick;//是否选中状态
	
	/**
	 * The user fields are independent of the merchant fields; nothing here checks that the two
	 * phone numbers differ.
	 */
	private String userName;//用户名字
	
	private String userPhone;//用户手机号

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getCreateTime()
	{
		return createTime;
	}

	public void setCreateTime(String createTime)
	{
		this.createTime = createTime;
	}

	public String getSendDate()
	{
		return sendDate;
	}

	public void setSendDate(String sendDate)
	{
		this.sendDate = sendDate;
	}

	public String getSendTime()
	{
		return sendTime;
	}

	public void setSendTime(String sendTime)
	{
		this.sendTime = sendTime;
	}

	public String getPostPrice()
	{
		return postPrice;
	}

	public void setPostPrice(String postPrice)
	{
		this.postPrice = postPrice;
	}

	public String getRemarks()
	{
		return remarks;
	}

	public void setRemarks(String remarks)
	{
		this.remarks = remarks;
	}

	public double getRecevLongTitude()
	{
		return recevLongTitude;
	}

	public void setRecevLongTitude(double recevLongTitude)
	{
		this.recevLongTitude = recevLongTitude;
	}

	public double getRecevLayTitude()
	{
		return recevLayTitude;
	}

	public void setRecevLayTitude(double recevLayTitude)
	{
		this.recevLayTitude = recevLayTitude;
	}

	public double getSendLongTitude()
	{
		return sendLongTitude;
	}

	public void setSendLongTitude(double sendLongTitude)
	{
		this.sendLongTitude = sendLongTitude;
	}

	public double getSendLayTitude()
	{
		return sendLayTitude;
	}

	public void setSendLayTitude(double sendLayTitude)
	{
		this.sendLayTitude = sendLayTitude;
	}

	public String getRecevDistance()
	{
		return recevDistance;
	}

	public void setRecevDistance(String recevDistance)
	{
		this.recevDistance = recevDistance;
	}

	public String getSendDistance()
	{
		return sendDistance;
	}

	public void setSendDistance(String sendDistance)
	{
		this.sendDistance = sendDistance;
	}

	public String getRecevLocation()
	{
		return recevLocation;
	}

	public void setRecevLocation(String recevLocation)
	{
		this.recevLocation = recevLocation;
	}

	public String getSendLocation()
	{
		return sendLocation;
	}

	public void setSendLocation(String sendLocation)
	{
		this.sendLocation = sendLocation;
	}

	public String getUserFacePicSrc()
	{
		return userFacePicSrc;
	}

	public void setUserFacePicSrc(String userFacePicSrc)
	{
		this.userFacePicSrc = userFacePicSrc;
	}

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public String getUserPhone()
	{
		return userPhone;
	}

	public void setUserPhone(String userPhone)
	{
		this.userPhone = userPhone;
	}

	public String getBusinerFacePicSrc()
	{
		return businerFacePicSrc;
	}

	public void setBusinerFacePicSrc(String businerFacePicSrc)
	{
		this.businerFacePicSrc = businerFacePicSrc;
	}

	public String getBusinerName()
	{
		return businerName;
	}

	public void setBusinerName(String businerName)
	{
		this.businerName = businerName;
	}

	public String getBusinerPhone()
	{
		return businerPhone;
	}

	public void setBusinerPhone(String businerPhone)
	{
		this.businerPhone = businerPhone;
	}

	public boolean isClick() {
		return isClick;
	}

	public void setClick(boolean isClick) {
		this.isClick = isClick;
	}
}
