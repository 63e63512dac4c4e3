/*
 * Defines the column names and create statement for a message table stored in SQLite under a
 * caller-chosen name. Callers pass that name to getCreateSQL when the table is made, then use the
 * FIELD_MESSAGE_ constants as keys when inserting and querying rows. Inserting a row whose _ID
 * already exists replaces that row.
 */
package com.melvovik.db.table;

import android.provider.BaseColumns;

public class MessageTable implements BaseColumns{
	
	/** messageid */ 
	public static final String FIELD_MESSAGE_ID = "messageid"; 
	/** number */ 
	public static final String FIELD_MESSAGE_NUMBER = "number"; 
	/** name */ 
	public static final String FIELD_MESSAGE_NICKNAME = "nickname"; 
	/** userPortrait */ 
	public static final String FIELD_MESSAGE_PORTRAIT = "portrait"; 
	/** actiontype */ 
	public static final String FIELD_MESSAGE_ACTIONTYPE = "actiontype"; 
	/** apptype */ 
	public static final String FIELD_MESSAGE_APPTYPE = "apptype"; 
	/** detailid */ 
	public static final String FIELD_MESSAGE_DETAILID = "detailid"; 
	/** body */ 
	public static final String FIELD_MESSAGE_BODY = "body"; 
	/** other */ 
	public static final String FIELD_MESSAGE_OTHER = "other"; 
	/** new */ 
	public static final String FIELD_MESSAGE_NEW = "new"; 
	/** time */ 
	public static final String FIELD_MESSAGE_TIME = "time"; 
	
	/**
	 * Only the new column is integer; time and every other column are text, so ordering by time
	 * compares the stored strings.
	 */
	public static String getCreateSQL(String table_name){
		String createString = "create table " + table_name + " (" 
				+ _ID + " text primary key on conflict replace, "
				+ FIELD_MESSAGE_ID + " text, "
				+ FIELD_MESSAGE_NUMBER + " text, "
				+ FIELD_MESSAGE_NICKNAME + " text, "
				+ FIELD_MESSAGE_PORTRAIT + " text, "
				+ FIELD_MESSAGE_ACTIONTYPE + " text, "
				+ FIELD_MESSAGE_APPTYPE + " text, "
				+ FIELD_MESSAGE_DETAILID + " text, "
				+ FIELD_MESSAGE_BODY + " text, "
				+ FIELD_MESSAGE_OTHER + " text, "
				+ FIELD_MESSAGE_NEW + " integer, "
				+ FIELD_MESSAGE_TIME + " text"  
				+ ");";
		return createString;
	}

}
