/*
 * Supplies column names and a create statement for a history table of message entries under
 * whatever name the caller passes to getCreateSQL. Rows are keyed by the BaseColumns _ID text
 * column with replace on conflict, so inserting an existing id again overwrites that row.
 */
package com.melvovik.db.table;

import android.provider.BaseColumns;

public class HistoryTable implements BaseColumns {
	public static final String FIELD_HISTORY_USERID="userid";
	public static final String FIELD_HISTORY_SENDID="sendid";
	public static final String FIELD_HISTORY_PORTRAIT="portrait";
	public static final String FIELD_HISTORY_BODY="body";
	public static final String FIELD_HISTORY_FLAG="flag";
	public static final String FIELD_HISTORY_NICKNAME="nickname";
	public static final String FIELD_HISTORY_DATE="date";
	public static final String FIELD_HISTORY_VOICENEW="voiceNew";
	public static final String FIELD_HISTORY_VOICETIME="voiceTime";
	public static final String FIELD_HISTORY_NEWS="news";
	/**
	 * The last three columns, voiceNew, voiceTime and news, are declared integer; the rest are
	 * text.
	 */
	public static String getCreateSQL(String table_name){
		String createString="create table " + table_name + " (" 
				+ _ID + " text primary key on conflict replace, "
		+FIELD_HISTORY_USERID+" text, "
		+FIELD_HISTORY_BODY+" text, "
		+FIELD_HISTORY_DATE+" text, "
		+FIELD_HISTORY_FLAG+" text, "
		+FIELD_HISTORY_NICKNAME+" text, "
		+FIELD_HISTORY_PORTRAIT+" text, "
		+FIELD_HISTORY_VOICENEW+" integer, " 
		+FIELD_HISTORY_VOICETIME+" integer, "
		+FIELD_HISTORY_NEWS+" integer"
				+ " );";
		return createString;
	}
	
	
}
