package com.melvovik.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melvovik.data.History;
import com.melvovik.fengxin.MelvoVikApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat history rows in a table named by each caller; single lookups and updates key on the date
 * column.
 */
public class HistoryDb {

    private SQLiteDatabase db;
    private Context context;

    public HistoryDb(Context context) {
        this.context = context;

        // Shares the application-wide database; the stored context is not used by any query here.
        db = MelvoVikApplication.db;
    }

    /**
     * 判断某张表是否存在
     * 
     * @param tableName
     *            表名
     */
    public boolean tabbleIsExist(String tableName) {
        // A null name and any exception from the query both return false; the name is trimmed
        // first.
        boolean result = false;
        if (tableName == null) {
            return false;
        }

        Cursor cursor = null;

        try {
            String sql = "select count(*) as c from Sqlite_master where type ='table' and name = ?";
            cursor = db.rawQuery(sql, new String[] { tableName.trim() });

            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }

        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Matches the date column exactly. The limit "1" reads at most one row, and null means no
     * match.
     */
    public History fetchHistory(String dbname, String time) {
        List<History> histories = queryForList(mRowMapper, dbname, null,
                "date = ?", new String[] { time }, null, null,
                null, "1");

        if (histories.size() > 0) {
            return histories.get(0);
        } else {
            return null;
        }
    }

    public List<History> fetchHistorys(String dbname) {
        return queryForList(mRowMapper, dbname, null, null, null, null, null,
                "_id desc ", null);
    }

    public List<History> fetchHistoryAsc(String dbname) {
        return queryForList(mRowMapper, dbname, null, null, null, null, null,
                "_id desc ", null);
    }

    /**
     * The limit uses SQLite's "offset,count" form: start 20, len 10 gives "20,10", skipping 20
     * rows and returning the next 10 in descending _id order.
     */
    public List<History> fetchHistoryAsc(String dbname, int start, int len) {
        return queryForList(mRowMapper, dbname, null, null, null, null, null,
                "_id desc ", start + "," + len);
    }
    public int fetchHistoryNewCount(String dbname) {
    	// Counts rows whose news flag is 1.
    	Cursor cursor = db.query(dbname, null,
                   "news= 1", null, null,
                null, null, null);
    	int count = cursor.getCount();
    	cursor.close();
    	
        return count;
    }

    public int fetchHistoryAscCount(String dbname) {
    	String sql = "update "+dbname+" set news =0";
         db.execSQL(sql);
    	Cursor cursor = db.query(dbname, null,
                null, null, null,
             null, null, null);
 	int count = cursor.getCount();
 	cursor.close();
	
     return count;
       
    }

    public <T> List<T> queryForList(RowMapper<T> rowMapper, String table,
            String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy, String limit) {
        List<T> list = new ArrayList<T>();
        Cursor cursor = db.query(table, columns, selection, selectionArgs,
                groupBy, having, orderBy, limit);

        try {
            while (cursor.moveToNext()) {
                // rowNum is always 1; the mapper does not use it.
                list.add(rowMapper.mapRow(cursor, 1));
            }

            return list;
        } finally {
            cursor.close();
        }
    }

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

    private static final RowMapper<History> mRowMapper = new RowMapper<History>() {
        // Each named column must be in the cursor, since getColumnIndex gives -1 for a missing
        // one; the queries here pass null columns to select all.
        public History mapRow(Cursor cursor, int rowNum) {
            History history = new History();
            history.setBody(cursor.getString(cursor
                    .getColumnIndex("body")));
            history.setDate(cursor.getString(cursor
                    .getColumnIndex("date")));
            history.setFlag(cursor.getString(cursor
                    .getColumnIndex("flag")));

            history.setUserid(cursor.getString(cursor
                    .getColumnIndex("userid")));
            history.setNews(cursor.getInt(cursor
                    .getColumnIndex("news")));
            history.setVoiceNew(cursor.getInt(cursor
                    .getColumnIndex("voiceNew")));
            
            history.setNickName(cursor.getString(cursor
                    .getColumnIndex("nickname")));          
            history.setPortrait(cursor.getString(cursor
                    .getColumnIndex("portrait")));  
            history.setVoiceTime(cursor.getInt(cursor
                    .getColumnIndex("voiceTime")));  
            return history;
        }
    };

    public int updateHistory(String tablename, String name, ContentValues values) {
        // Updates every row sharing this date, not just one, and returns the number of rows
        // changed.
        return db.update(tablename, values, "date=?",
                new String[] { name });
    }

    public long insertHistory(String tablename, ContentValues values) {
        return db.insert(tablename, null, values);
    }

    public int updateHistory(String tablename, History history) {
        return updateHistory(tablename, history.getDate(),
                HistoryToContentValues(history));
    }

    /**
     * Always inserts a new row with no existence check, so repeated calls add duplicate rows.
     * Returns -1 if the insert fails.
     */
    public long insertHistory(String tablename, History history) {

        return insertHistory(tablename, HistoryToContentValues(history));
    }

    /**
     * All columns are written, so null string fields become NULL on update.
     */
    private ContentValues HistoryToContentValues(History history) {
        ContentValues values = new ContentValues();
        values.put("body", history.getBody());
        values.put("date", history.getDate());
        values.put("flag", history.getFlag());
        values.put("userid", history.getUserid());
        values.put("news", history.getNews());
        values.put("nickname", history.getNickName());
        values.put("portrait", history.getPortrait()); 
        values.put("voiceNew", history.getVoiceNew());
        values.put("voiceTime", history.getVoiceNew());
        return values;
    }

    public interface RowMapper<T> {
        T mapRow(Cursor cursor, int rowNum);
    }

}
