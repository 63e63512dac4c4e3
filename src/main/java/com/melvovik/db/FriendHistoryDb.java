/*
 * Reads and writes FollowData rows in caller-named tables of the application's shared SQLite
 * database. Reads go through queryForList, which runs a query and turns each cursor row into a
 * FollowData with mRowMapper. Writes turn a FollowData into ContentValues with
 * HistoryToContentValues. insertHistory(String, FollowData) acts as an upsert keyed on memberId:
 * isExists counts matching rows, then either updateHistory or the plain insert runs. The class
 * never fixes a table name, so every data method takes it as an argument.
 */
package com.melvovik.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melvovik.data.FollowData;
import com.melvovik.fengxin.MelvoVikApplication;

import java.util.ArrayList;
import java.util.List;

public class FriendHistoryDb {

    /**
     * Copied from MelvoVikApplication.db when the object is built, so that field must already be
     * set; later changes to the static field are not seen here, and a null makes every query fail
     * with a NullPointerException.
     */
    private SQLiteDatabase db;
    
    public FriendHistoryDb() {
        db = MelvoVikApplication.db;
    }
    /** 
     * 判断某张表是否存在 
     * @param tableName 表名 
     */
    public boolean tabbleIsExist(String tableName){  
        boolean result = false;  
        if(tableName == null){  
            return false;  
        }   
        Cursor cursor = null;    
        try {  
            // Looks the name up in SQLite's schema table with a bound parameter after trimming, so
            // " friends " matches a table called friends; count(*) yields exactly one row holding
            // the number of matches.
            String sql = "select count(*) as c from Sqlite_master where type ='table' and name = ?";   
            cursor = db.rawQuery(sql, new String[] { tableName.trim() });    
            if(cursor.moveToNext()){  
                int count = cursor.getInt(0);  
                if(count>0){  
                    result = true;  
                }  
            }              
  
        } catch (Exception e) {     
        } finally {
            // The cursor is null when rawQuery itself threw; that error is swallowed by the empty
            // catch, so a failed lookup returns false just like a missing table.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;  
    } 
    
    /**
     * Returns the first row whose memberId equals the second argument (named time), reading at
     * most one row through limit "1"; null when no row matches.
     */
    public FollowData fetchFollowData(String dbname,String time) {
        List<FollowData> histories = queryForList(mRowMapper, dbname,
                null, "memberId = ?", new String[] { time },
                null, null, null, "1");
        
        if (histories.size() > 0) {
            return histories.get(0);
        }else{
            return null;
        }
    }
    
    /**
     * All rows with the highest _id first; an empty list when the table has no rows.
     */
    public List<FollowData> fetchFollowDatas(String dbname) {
        return queryForList(mRowMapper, dbname,
                null, null, null ,
                null, null, "_id desc ", null);
    }
    /**
     * All rows with the lowest _id first.
     */
    public List<FollowData> fetchFollowDataAsc(String dbname) {
        return queryForList(mRowMapper, dbname,
                null, null, null ,
                null, null, "_id asc ", null);
    }
   
    /**
     * Shared read path: the arguments go unchanged to SQLiteDatabase.query, then each row is
     * mapped in cursor order. The mapper always receives 1 as rowNum whatever the row's position,
     * and the cursor is closed in finally even if mapping throws.
     */
    public <T> List<T> queryForList(RowMapper<T> rowMapper, String table,
            String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy, String limit) {
        List<T> list = new ArrayList<T>();
        Cursor cursor = db.query(table, columns, selection, selectionArgs,
                groupBy, having, orderBy, limit);
 
        try {
            while (cursor.moveToNext()) {
                list.add(rowMapper.mapRow(cursor, 1));
            }
 
            return list;
        } finally {
            cursor.close();
        }
    }
 
    /**
     * Maps only the first row, passing the total row count as rowNum; returns null for an empty
     * result.
     */
    public <T> T queryForObject(RowMapper<T> rowMapper, String table,
            String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy, String limit) {
        T object = null;
        Cursor cursor = db.query(table, columns, selection, selectionArgs,
                groupBy, having, orderBy, limit);
 
        try {
            if (cursor.moveToFirst()) {
                object = rowMapper.mapRow(cursor, cursor.getCount());
            }
            return object;
        } finally {
            cursor.close();
        }
    } 

                            
    /**
     * Builds a FollowData from the current row by column name and ignores rowNum. The fetch
     * methods pass null columns, selecting whole rows, so the table itself must hold all fifteen
     * columns read here.
     */
    private static final RowMapper<FollowData> mRowMapper = new RowMapper<FollowData>() {
        public FollowData mapRow(Cursor cursor, int rowNum) {
        	FollowData history = new FollowData();
        	history.setAge(cursor.getString(cursor.getColumnIndex("age")));
        	history.setChannel(cursor.getString(cursor.getColumnIndex("channel")));
        	history.setCityName(cursor.getString(cursor.getColumnIndex("cityName")));
        	history.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        	history.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
        	history.setGender(cursor.getString(cursor.getColumnIndex("gender")));
        	history.setLoginTime(cursor.getString(cursor.getColumnIndex("loginTime")));
        	history.setMemberId(cursor.getString(cursor.getColumnIndex("memberId")));
        	history.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
        	history.setOnline(cursor.getString(cursor.getColumnIndex("online")));
        	history.setPortrait(cursor.getString(cursor.getColumnIndex("portrait")));
        	history.setProvinceName(cursor.getString(cursor.getColumnIndex("provinceName")));
        	history.setRemark(cursor.getString(cursor.getColumnIndex("remark")));  
        	history.setState(cursor.getString(cursor.getColumnIndex("state")));  
        	history.setGroud(cursor.getString(cursor.getColumnIndex("groud")));  
            return history;
        }
    };
 
    /**
     * Updates every row whose memberId equals name and returns how many rows changed, 0 when none
     * match.
     */
    public int updateHistory(String tablename,String name, ContentValues values) {
        return db.update(tablename, values, "memberId=?", new String[] { name });
    }
    /**
     * Plain insert returning SQLite's new row id, or -1 when the insert fails; nothing here checks
     * for an existing memberId.
     */
    public long insertHistory(String tablename,ContentValues values) {
        return db.insert(tablename, null, values);
    }
    /**
     * Rewrites all fifteen columns, memberId included, in the rows keyed by the object's current
     * memberId.
     */
    public int updateHistory(String tablename,FollowData history) {
        return updateHistory(tablename,history.getMemberId(), HistoryToContentValues(history));
    }
    /**
     * Upsert keyed on memberId. The result means different things per branch: after an update it
     * is the number of rows changed (for example 1), after an insert it is the new row id, so the
     * value alone does not tell which branch ran.
     */
    public long insertHistory(String tablename,FollowData history) {
    	if(isExists(history,tablename)){
    		 return updateHistory(tablename,history);
    	}
    	else {
    		return insertHistory(tablename,HistoryToContentValues(history));
		}
       
    }
    /**
     * The table name is concatenated into the SQL text because SQLite cannot bind identifiers,
     * while memberId is bound; for table f the query reads SELECT COUNT(*) FROM f WHERE memberId
     * =?.
     */
    public boolean isExists(FollowData history, String tablename) {
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT COUNT(*) FROM ").append(tablename)
				.append(" WHERE ").append("memberId").append(" =?  ");
		String[] selectionArgs = new String[] { history.getMemberId() };
		return isExistsBySQL(sql.toString(), selectionArgs);
	}  
	/**
	 * Expects a query whose first column is a count; true only when that value is above 0, and a
	 * result with no rows leaves the flag false.
	 */
	public boolean isExistsBySQL(String sql, String[] selectionArgs) {
		boolean returnflag = false;    
		Cursor cursor = db.rawQuery(sql, selectionArgs);
	    try { 
	        if (cursor.moveToFirst()) {  
	            if(cursor.getInt(0)>0){
	            	returnflag =  true;
	            }else {
	            	returnflag =  false;
	            }
	        }              
	  
	    } finally {     
	        cursor.close();
        } 
	    return returnflag;  
	}
    /**
     * Uses the same column names mRowMapper reads, so every field written here is read back on the
     * next fetch; a column added to one must be added to the other.
     */
    private ContentValues HistoryToContentValues(FollowData history) {
        ContentValues values = new ContentValues();  
        values.put("age", history.getAge());
        values.put("channel", history.getChannel());
        values.put("cityName", history.getCityName());
        values.put("description", history.getDescription());
        values.put("distance", history.getDistance());
        values.put("gender", history.getGender());
        values.put("loginTime", history.getLoginTime());
        values.put("memberId", history.getMemberId());
        values.put("nickName", history.getNickName());
        values.put("online", history.getOnline());
        values.put("portrait", history.getPortrait());
        values.put("provinceName", history.getProvinceName());
        values.put("remark", history.getRemark());
        values.put("state", history.getState());
        values.put("groud", history.getGroud());
        return values;
    }
    /**
     * Turns the cursor's current row into one object; the caller positions and closes the cursor,
     * so a mapper must not move or close it.
     */
    public interface RowMapper<T> {
        T mapRow(Cursor cursor, int rowNum);
    }
    
}
