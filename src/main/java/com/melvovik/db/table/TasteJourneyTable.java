/*
 * Schema for a journey table holding place, date and photoId text values under a journeyId;
 * TableName is a fixed name that can be passed to getCreateSQL.
 */
package com.melvovik.db.table;

import android.provider.BaseColumns;

public class TasteJourneyTable implements BaseColumns{
	
	/**
	 * 表名
	 */
	public static final String TableName = "tastejourney";
	
	/** Id */ 
	public static final String FIELD_ID = "Id";
	/** journeyId */ 
	public static final String FIELD_JOURNEY_ID = "journeyId";
	/** place */ 
	public static final String FIELD_PLACE = "place";
	/** date */ 
	public static final String FIELD_DATE = "date";
	/** photoId */ 
	public static final String FIELD_PHOTOID = "photoId";
	
	/**
	 * All columns are text, so date values compare as strings, and inserting an existing _ID
	 * replaces that row.
	 */
	public static String getCreateSQL(String table_name){
		String createString = "create table " + table_name + " (" 
				+ _ID + " text primary key on conflict replace, "
				+ FIELD_ID + " text, "
				+ FIELD_JOURNEY_ID + " text, "
				+ FIELD_PLACE + " text, "
				+ FIELD_DATE + " text, "
				+ FIELD_PHOTOID + " text"
				+ " );";
		return createString;
	}

}
