/*
 * Public-field data holder for one waterfall list item, carrying display text, image and column
 * values, plus position and size values that other code fills and reads.
 */
package com.melvovik.view;

public class Product { // 瀑布流数据项

	
	public int columnIndex;  //左右标识 columnIndex是指序号
	public String img;
	public int y; // 所放置的view的y值（动态添加View使用）
	public int x; // 所放置的view的x值（动态添加View使用）
	
	public int width; 
	public int height; 
	
	public int layoutHeight; // 所放置的layout的高度（方便计算所在的列）
	
	public int contentHeight;

	public String Title;
	public String Content;
	public String Time;
	public String Portrait; // 头像
	public String NickName;
	public String Type;
	public String MemberId;
	public String LetterId;
	public String anonymousFlag;
	public String ParentId;
	public String object;

	
}
