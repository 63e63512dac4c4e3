package com.melvovik.view;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 瀑布流的整段内容
 */
public class FallLayout {// 瀑布流列表

	/** 图片 */
	public ImageView could_waterfall_image;
	/** 用户图片 */
	public ImageView could_item_user_img;
	/** 用户名 */
	public TextView could_item_user_name;
	/** 用户时间 */
	public TextView could_item_date;
	/** 类型 */
	public TextView could_item_to_text;
	/** 内容 */
	public TextView could_item_content;

}
