/*
 * Two String fields and a boolean flag with plain accessors. flag is primitive, so it reads false
 * until setFlag(true) runs, and its getter uses the isFlag naming for booleans.
 */
package com.melvovik.data;

import java.io.Serializable;

public class NewUserData implements Serializable {
	private static final long serialVersionUID = 1L;

	String nickName;
	String portrait;
	boolean flag;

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

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

}
