/*
 * Serializable payload combining a member info object, an int paoXiuqiu and two lists, all private
 * and reached only through their accessors.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class LoveActivityExtraData implements Serializable {
	private static final long serialVersionUID = 3164402144537415403L;

	private LoveActivityMemberInfoData memberInfo;
	/**
	 * As a primitive this reads 0 when it is never set, so zero cannot be told apart from absent.
	 */
	private int paoXiuqiu;
	/**
	 * Because the field name itself starts with "get", its bean accessors come out as getGetXiuqiu
	 * and setGetXiuqiu, and a mapper that binds by property name sees "getXiuqiu".
	 */
	private List<LoveActivityXiuqiuData> getXiuqiu;
	private List<LoveActivityGoodsData> goods;

	public int getPaoXiuqiu() {
		return paoXiuqiu;
	}

	public void setPaoXiuqiu(int paoXiuqiu) {
		this.paoXiuqiu = paoXiuqiu;
	}

	public LoveActivityMemberInfoData getMemberInfo() {
		return memberInfo;
	}

	public void setMemberInfo(LoveActivityMemberInfoData memberInfo) {
		this.memberInfo = memberInfo;
	}

	public List<LoveActivityXiuqiuData> getGetXiuqiu() {
		return getXiuqiu;
	}

	public void setGetXiuqiu(List<LoveActivityXiuqiuData> getXiuqiu) {
		this.getXiuqiu = getXiuqiu;
	}

	public List<LoveActivityGoodsData> getGoods() {
		return goods;
	}

	public void setGoods(List<LoveActivityGoodsData> goods) {
		this.goods = goods;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
