/*
 * Describes an image-record table for SQLite. TableName is a fixed name that can be passed to
 * getCreateSQL, which builds the create statement from the FIELD_ constants; callers then read and
 * write rows by those column names. The separate Id column is distinct from the BaseColumns _ID
 * primary key.
 */
package com.melvovik.db.table;

import android.provider.BaseColumns;

public class TasteImageInfoTable implements BaseColumns{
	/**
	 * 表名
	 */
	public static final String TableName = "tasteimageinfo";
	
	/** Id */ 
	public static final String FIELD_ID = "Id";
	/** photoId */ 
	public static final String FIELD_PHOTO_ID = "photoId";
	/** imageOriginal */ 
	public static final String FIELD_imageOriginal = "imageOriginal";
	/** imageThumb */ 
	public static final String FIELD_imageThumb = "imageThumb";
	/** flag */ 
	public static final String FIELD_flag = "flag";
	/** fileName */ 
	public static final String FIELD_fileName = "fileName";
	/** des */ 
	public static final String FIELD_des = "des";
	/** cover_flag */ 
	public static final String FIELD_cover_flag = "cover_flag";
	/** saveFlag */ 
	public static final String FIELD_saveFlag = "saveFlag";
	// 删除标示
	public static final String FIELD_deleteFlag = "deleteFlag";
	// 本地保存文件路径
	public static final String FIELD_filePath = "filePath";
	
	/**
	 * The four flag columns are declared integer; every other column is text, including filePath
	 * and the image references.
	 */
	public static String getCreateSQL(String table_name){
		String createString = "create table " + table_name + " (" 
				+ _ID + " text primary key on conflict replace, "
				+ FIELD_ID + " text, "
				+ FIELD_PHOTO_ID + " text, "
				+ FIELD_imageOriginal + " text, "
				+ FIELD_imageThumb + " text, "
				+ FIELD_flag + " integer, "
				+ FIELD_fileName + " text, "
				+ FIELD_des + " text, "
				+ FIELD_cover_flag + " integer, "
				+ FIELD_saveFlag + " integer, "
				+ FIELD_deleteFlag + " integer, "
				+ FIELD_filePath + " text"
				+ " );";
		return createString;
	}
}
