/*
 * Schema for a published-entry table whose columns hold a title, period, sort, picture references,
 * strategy text, nickname, number and a journeyId. TableName gives a fixed name for getCreateSQL,
 * and callers use the FIELD_ constants as column keys.
 */
package com.melvovik.db.table;

import android.provider.BaseColumns;

public class TastePublishTable implements BaseColumns{
	/**
	 * 表名
	 */
	public static final String TableName = "tastepublish";
	
	/** ID */ 
	public static final String FIELD_ID = "ID";
	/** title */ 
	public static final String FIELD_TITLE = "title";
	/** period */ 
	public static final String FIELD_PERIOD = "period";
	/** sort */ 
	public static final String FIELD_SORT = "sort";
	/** flowPicture */ 
	public static final String FIELD_FLOWPICTURE = "flowPicture";
	/** tourismStrategy */ 
	public static final String FIELD_TOURISMSTRATEGY = "tourismStrategy";
	/** coverPicture */ 
	public static final String FIELD_COVERPICTRUE = "coverPicture";
	/** nickName */ 
	public static final String FIELD_NICKNAME = "nickName";
	/** number */ 
	public static final String FIELD_NUMBER = "number";
	/** journeyId */ 
	public static final String FIELD_JOURNEYID = "journeyId";
	
	/**
	 * Every column is text, including sort, so ordering by it compares strings and "10" comes
	 * before "9". Only the BaseColumns _ID is a key, with replace on conflict; the separate ID
	 * column has no uniqueness rule.
	 */
	public static String getCreateSQL(String table_name){
		String createString = "create table " + table_name + " (" 
				+ _ID + " text primary key on conflict replace, "
				+ FIELD_ID + " text, "
				+ FIELD_TITLE + " text, "
				+ FIELD_PERIOD + " text, "
				+ FIELD_SORT + " text, "
				+ FIELD_FLOWPICTURE + " text, "
				+ FIELD_TOURISMSTRATEGY + " text, "
				+ FIELD_COVERPICTRUE + " text, "
				+ FIELD_NICKNAME + " text, "
				+ FIELD_NUMBER + " text, "
				+ FIELD_JOURNEYID + " text"
				+ " );";
		return createString;
	}

}
