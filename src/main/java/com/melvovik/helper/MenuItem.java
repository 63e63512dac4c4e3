/*
 * Holds one row's state with a getter and a setter per field and no logic. MenuFragment fills text
 * and photo for screen rows, topflag and toptext for headers, and selected for the host's row.
 */
package com.melvovik.helper;

/**
 * One entry of the menu, label and picture lists: a text, a drawable id, flags for the new mark,
 * the header and the selection, the header text and a count of new items.
 */
public class MenuItem {
	private String text;
	private int photo;
	private boolean flag;//是否显示新消息数
	private boolean selected;
	private boolean topflag;//是否显示标题
	private String toptext;
	/**
	 * Starts at 0. Nothing here ties it to flag; each is set on its own.
	 */
	private int newcount;

	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public int getPhoto() {
		return photo;
	}
	public void setPhoto(int photo) {
		this.photo = photo;
	}
	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public boolean isTopflag() {
		return topflag;
	}
	public void setTopflag(boolean topflag) {
		this.topflag = topflag;
	}
	public String getToptext() {
		return toptext;
	}
	public void setToptext(String toptext) {
		this.toptext = toptext;
	}
	public int getNewcount() {
		return newcount;
	}
	public void setNewcount(int newcount) {
		this.newcount = newcount;
	}
}
