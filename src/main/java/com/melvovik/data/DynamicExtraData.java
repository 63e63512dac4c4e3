/*
 * One page of feed entries, holding a totalpage count, header fields number, nickName, portrait
 * and imZoneBackGroundId, three int counters, and a list of DynamicData. The header values are
 * stored once per page, while each DynamicData carries its own nickname and portrait.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class DynamicExtraData implements Serializable {
	private static final long serialVersionUID = 1L;
	int totalpage;
	String number;
	String nickName;
	String portrait;
	String imZoneBackGroundId;
	/**
	 * favorCount, zanCount and fansCount are ints that default to 0, so an unset count reads the
	 * same as a real zero.
	 */
	int favorCount;
	int zanCount;
	int fansCount;
	List<DynamicData> data;

	public int getTotalpage() {
		return totalpage;
	}

	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getImZoneBackGroundId() {
		return imZoneBackGroundId;
	}

	public void setImZoneBackGroundId(String imZoneBackGroundId) {
		this.imZoneBackGroundId = imZoneBackGroundId;
	}

	public int getFavorCount() {
		return favorCount;
	}

	public void setFavorCount(int favorCount) {
		this.favorCount = favorCount;
	}

	public int getZanCount() {
		return zanCount;
	}

	public void setZanCount(int zanCount) {
		this.zanCount = zanCount;
	}

	public int getFansCount() {
		return fansCount;
	}

	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}

	public List<DynamicData> getData() {
		return data;
	}

	public void setData(List<DynamicData> data) {
		this.data = data;
	}
}
