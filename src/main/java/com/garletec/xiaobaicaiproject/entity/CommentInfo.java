/*
 * Holds one user review of a goods item, together with the reviewer's profile, the reviewed shop
 * and a display flag. An instance is filled either all at once through the twenty-argument
 * constructor or field by field through setters after the empty constructor. Review pictures can
 * be carried both as a list of ImageInfo and as the commentPics string. The class never derives
 * one from the other, so callers decide which one they fill and read.
 */
package com.garletec.xiaobaicaiproject.entity;

import java.util.List;

/**
 * @Description: 商品评价类
 */
public class CommentInfo
{
	private String userPhone;//用户手机号码
	
	private String nikeName;//用户昵称
	
	/**
	 * This is an int rather than a boolean, and no value is checked, so what each number means is
	 * up to the caller.
	 */
	private int isMember;//用户是否为vip用户
	
	private int userGrade;//用户等级
	
	private String shopPhone;//店铺电话
	
	/**
	 * There is no range check; any int, including negatives, is accepted and returned as given.
	 */
	private int starNumber;//星级
	
	/**
	 * This is a double, while the amounts in the sibling entities are strings, so it can be
	 * formatted directly without parsing.
	 */
	private double priceForMan;//人均消费
	
	private String evaluationTime;//评价时间
	
	private String evaluationTexts;//评论内容
	
	private String evaluationType;//评价方式
	
	private String facePic;//用户头像
	
	private String shopLocation;//店铺位置
	
	/**
	 * setInfos stores the caller's list reference, so later changes to that same list show up
	 * through getInfos.
	 */
	private List<ImageInfo> infos;//评论图片
	
	private String shopName;//店名
	
	private String shopSrc;//店铺图片
	
	private int userId;//用户ID
	
	private int goodsId;//商品ID
	
	private int shopId;//店铺id
	
	private String goodsName;//商品名称
	
	/**
	 * This is independent of infos; setting one leaves the other unchanged.
	 */
	private String commentPics;//评论图片
	
	public boolean isTextImgUp() {
		return isTextImgUp;
	}

	public void setTextImgUp(boolean isTextImgUp) {
		this.isTextImgUp = isTextImgUp;
	}

	/**
	 * It is declared after its accessors and is set by neither constructor, so every new instance
	 * starts at false.
	 */
	private boolean isTextImgUp;//是否完全显示评论信息
	

	public String getUserPhone()
	{
		return userPhone;
	}

	public void setUserPhone(String userPhone)
	{
		this.userPhone = userPhone;
	}

	public String getNikeName()
	{
		return nikeName;
	}

	public void setNikeName(String nikeName)
	{
		this.nikeName = nikeName;
	}

	public int getIsMember()
	{
		return isMember;
	}

	public void setIsMember(int isMember)
	{
		this.isMember = isMember;
	}

	public int getUserGrade()
	{
		return userGrade;
	}

	public void setUserGrade(int userGrade)
	{
		this.userGrade = userGrade;
	}

	public String getShopPhone()
	{
		return shopPhone;
	}

	public void setShopPhone(String shopPhone)
	{
		this.shopPhone = shopPhone;
	}

	public int getStarNumber()
	{
		return starNumber;
	}

	public void setStarNumber(int starNumber)
	{
		this.starNumber = starNumber;
	}

	public double getPriceForMan()
	{
		return priceForMan;
	}

	public void setPriceForMan(double priceForMan)
	{
		this.priceForMan = priceForMan;
	}

	public String getEvaluationTime()
	{
		return evaluationTime;
	}

	public void setEvaluationTime(String evaluationTime)
	{
		this.evaluationTime = evaluationTime;
	}

	public String getEvaluationTexts()
	{
		return evaluationTexts;
	}

	public void setEvaluationTexts(String evaluationTexts)
	{
		this.evaluationTexts = evaluationTexts;
	}

	public String getEvaluationType()
	{
		return evaluationType;
	}

	public void setEvaluationType(String evaluationType)
	{
		this.evaluationType = evaluationType;
	}

	public String getFacePic()
	{
		return facePic;
	}

	public void setFacePic(String facePic)
	{
		this.facePic = facePic;
	}

	public String getShopLocation()
	{
		return shopLocation;
	}

	public void setShopLocation(String shopLocation)
	{
		this.shopLocation = shopLocation;
	}

	public List<ImageInfo> getInfos()
	{
		return infos;
	}

	public void setInfos(List<ImageInfo> infos)
	{
		this.infos = infos;
	}

	public String getShopName()
	{
		return shopName;
	}

	public void setShopName(String shopName)
	{
		this.shopName = shopName;
	}

	public String getShopSrc()
	{
		return shopSrc;
	}

	public void setShopSrc(String shopSrc)
	{
		this.shopSrc = shopSrc;
	}

	public int getUserId()
	{
		return userId;
	}

	public void setUserId(int userId)
	{
		this.userId = userId;
	}

	public int getGoodsId()
	{
		return goodsId;
	}

	public void setGoodsId(int goodsId)
	{
		this.goodsId = goodsId;
	}

	public int getShopId()
	{
		return shopId;
	}

	public void setShopId(int shopId)
	{
		this.shopId = shopId;
	}

	public String getGoodsName()
	{
		return goodsName;
	}

	public void setGoodsName(String goodsName)
	{
		this.goodsName = goodsName;
	}

	public String getCommentPics()
	{
		return commentPics;
	}

	public void setCommentPics(String commentPics)
	{
		this.commentPics = commentPics;
	}

	/**
	 * userId comes first while goodsId and shopId sit near the end among other int parameters, so
	 * swapped positional arguments still compile; isTextImgUp stays false.
	 */
	public CommentInfo(int userId, String userPhone, String nikeName, int isMember, int userGrade, String shopPhone, int starNumber, double priceForMan, String evaluationTime, String evaluationTexts, String evaluationType, String facePic, String shopLocation, List<ImageInfo> infos, String shopName, String shopSrc, int goodsId, int shopId, String goodsName, String commentPics)
	{
		this.userId = userId;
		this.userPhone = userPhone;
		this.nikeName = nikeName;
		this.isMember = isMember;
		this.userGrade = userGrade;
		this.shopPhone = shopPhone;
		this.starNumber = starNumber;
		this.priceForMan = priceForMan;
		this.evaluationTime = evaluationTime;
		this.evaluationTexts = evaluationTexts;
		this.evaluationType = evaluationType;
		this.facePic = facePic;
		this.shopLocation = shopLocation;
		this.infos = infos;
		this.shopName = shopName;
		this.shopSrc = shopSrc;
		this.goodsId = goodsId;
		this.shopId = shopId;
		this.goodsName = goodsName;
		this.commentPics = commentPics;
	}

	/**
	 * Leaves every field at its default (null, 0, 0.0, false) for callers that fill the instance
	 * through setters.
	 */
	public CommentInfo()
	{

	}
}
