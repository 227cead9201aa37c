/*
 * Holds one balance record: its id, type code, resulting balance, change time and changed amount,
 * plus a selection flag. Money values are kept as strings, so callers must parse them before doing
 * arithmetic.
 */
package com.garletec.xiaobaicaiproject.entity;

public class BalanceInfo
{
	private int id;//记录id
	
	/**
	 * The field name is capitalized, so setType assigns it without this because the parameter name
	 * differs only in case.
	 */
	private int Type;//记录类型
	
	private String balanceMoney;//余额
	
	private String changeTime;//记录时间
	
	private String changePrice;//变化资金
	
	private boolean isSelect;//是否选中
	
	
	
	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public int getType()
	{
		return Type;
	}

	public void setType(int type)
	{
		Type = type;
	}


	public String getBalanceMoney()
	{
		return balanceMoney;
	}

	public void setBalanceMoney(String balanceMoney)
	{
		this.balanceMoney = balanceMoney;
	}

	public String getChangeTime()
	{
		return changeTime;
	}

	public void setChangeTime(String changeTime)
	{
		this.changeTime = changeTime;
	}

	public String getChangePrice()
	{
		return changePrice;
	}

	public void setChangePrice(String changePrice)
	{
		this.changePrice = changePrice;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
