/*
 * Builds the SQLite create statement for a friend-record table whose name the caller supplies, so
 * the same column layout can be created under any number of names. The FIELD_ constants are the
 * column names callers use as keys when writing and reading rows, and getCreateSQL joins them into
 * one statement. Every column is declared text, including age, distance and online.
 */
package com.melvovik.db.table;

import android.provider.BaseColumns;

public class FriendsHistoryTable implements BaseColumns{
	
	public static final String FIELD_FRIENDS_GROUD = "groud";
	public static final String FIELD_FRIENDS_MEMBERID = "memberId";
	public static final String FIELD_FRIENDS_NICKNAME = "nickName";
	public static final String FIELD_FRIENDS_AGE = "age";
	public static final String FIELD_FRIENDS_GENDER = "gender";
	public static final String FIELD_FRIENDS_DESCRIPTION = "description";
	public static final String FIELD_FRIENDS_PORTRAIT = "portrait";
	public static final String FIELD_FRIENDS_DISTANCE = "distance";
	public static final String FIELD_FRIENDS_ONLINE = "online";
	public static final String FIELD_FRIENDS_CHANNEL = "channel";
	public static final String FIELD_FRIENDS_REMARK = "remark";
	public static final String FIELD_FRIENDS_PROVINCENAME = "provinceName";
	public static final String FIELD_FRIENDS_CITYNAME = "cityName";
	public static final String FIELD_FRIENDS_LOGINTIME = "loginTime";
	public static final String FIELD_FRIENDS_STATE = "state";
	
	
	/**
	 * The name is concatenated unquoted, so it must already be a valid SQLite identifier; for "f1"
	 * the result starts "create table f1 (_id text primary key on conflict replace, groud text,
	 * ...".
	 */
	public static String getCreateSQL(String table_name){
		// _ID comes from BaseColumns; with on conflict replace, inserting a row whose _id already
		// exists deletes the old row and keeps the new one.
		String createString = "create table " + table_name + " (" 
				+ _ID + " text primary key on conflict replace, "
				+ FIELD_FRIENDS_GROUD + " text, "
				+ FIELD_FRIENDS_MEMBERID + " text, "
				+ FIELD_FRIENDS_NICKNAME + " text, "
				+ FIELD_FRIENDS_AGE + " text, "
				+ FIELD_FRIENDS_GENDER + " text, "
				+ FIELD_FRIENDS_DESCRIPTION + " text, "
				+ FIELD_FRIENDS_PORTRAIT + " text, "
				+ FIELD_FRIENDS_DISTANCE + " text, "
				+ FIELD_FRIENDS_ONLINE + " text, "
				+ FIELD_FRIENDS_CHANNEL + " text, "
				+ FIELD_FRIENDS_REMARK + " text, "
				+ FIELD_FRIENDS_PROVINCENAME + " text, "
				+ FIELD_FRIENDS_CITYNAME + " text, "
				+ FIELD_FRIENDS_LOGINTIME + " text, "
				+ FIELD_FRIENDS_STATE + " text"
				+ " );";
		return createString;
	}


}
