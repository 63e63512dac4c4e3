/*
 * Serializable response that, unlike the other Response classes here, does not extend
 * BaseResponse. It holds a String result and a Set of UserInfoData members.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.Set;

public class UserInfoResponse implements Serializable{
	private static final long serialVersionUID = 1L;
	String result;
	/**
	 * A Set, so which members count as duplicates depends on UserInfoData's equals and hashCode.
	 */
	Set<UserInfoData> member;
	
	
	
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public Set<UserInfoData> getMember() {
		return member;
	}
	public void setMember(Set<UserInfoData> member) {
		this.member = member;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
