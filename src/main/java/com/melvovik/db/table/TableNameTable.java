/*
 * Gives the schema for a table whose rows hold a tableName value together with portrait, number
 * and nickname text, keyed by _ID with replace on conflict.
 */
package com.melvovik.db.table;

import android.provider.BaseColumns;

public class TableNameTable implements BaseColumns{
	
	public static final String FIELD_HISTORY_PORTRAIT="portrait";
	public static final String FIELD_HISTORY_TABLENAME="tableName";
	public static final String FIELD_HISTORY_NUMBER="number";
	public static final String FIELD_HISTORY_NACKNAME="nickname";

	
	/**
	 * The separators are written as " ," which SQLite accepts the same as ", ".
	 */
	public static String getCreateSQL(String table){
		String createString = "create table " + table + " (" 
				+ _ID + " text primary key on conflict replace, "
				+ FIELD_HISTORY_TABLENAME + " text ,"
				+ FIELD_HISTORY_PORTRAIT + " text ,"
				+ FIELD_HISTORY_NUMBER + " text ,"
				+ FIELD_HISTORY_NACKNAME + " text"
				+ " );";
		return createString;
	}
}
