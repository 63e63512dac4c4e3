/*
 * Stores and reads SystemMessage rows in caller-named tables of the application's shared SQLite
 * database. Reads run through queryForList, which maps each row with mRowMapper. Writes build
 * ContentValues with MessageToContentValues, and updates are keyed on the messageid column. The
 * new column holds an integer flag that fetchMessageNewCount counts where it equals 1. Inserts
 * never check for an existing messageid first.
 */
package com.melvovik.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melvovik.data.SystemMessage;
import com.melvovik.fengxin.MelvoVikApplication;

import java.util.ArrayList;
import java.util.List;

public class MessageDb {

    /**
     * Copied from MelvoVikApplication.db when the object is built, so that field must already be
     * set; a null makes every later call fail.
     */
    private SQLiteDatabase db;

    public MessageDb(Context context) {

        db = MelvoVikApplication.db;
    }

    /**
     * 判断某张表是否存在
     * 
     * @param tableName
     *            表名
     */
    public boolean tabbleIsExist(String tableName) {
        boolean result = false;
        if (tableName == null) {
            return false;
        }

        Cursor cursor = null;

        try {
            // Counts schema entries of type table with the trimmed name bound as a parameter, so "
            // inbox " matches a table named inbox.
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
        // Any error from the query is swallowed by the empty catch, so failure and absence both
        // return false.
        return result;
    }

    /**
     * First message whose date column equals time, reading at most one row through limit "1"; null
     * when nothing matches.
     */
    public SystemMessage fetchMessage(String dbname, String time) {
        List<SystemMessage> messages = queryForList(mRowMapper, dbname, null,
                "date = ?", new String[] { time }, null, null,
                null, "1");

        if (messages.size() > 0) {
            return messages.get(0);
        } else {
            return null;
        }
    }

    /**
     * All messages with the highest _id first.
     */
    public List<SystemMessage> fetchMessages(String dbname) {
        return queryForList(mRowMapper, dbname, null, null, null, null, null,
        		"_id desc ", null);
    }

    public List<SystemMessage> fetchMessageAsc(String dbname) {
        return queryForList(mRowMapper, dbname, null, null, null, null, null,
        		"_id desc ", null);
    }

    /**
     * The limit string takes SQLite's offset,count form: start 20 and len 10 give "20,10",
     * skipping 20 rows and returning up to 10, in descending _id order.
     */
    public List<SystemMessage> fetchMessageAsc(String dbname, int start, int len) {
        return queryForList(mRowMapper, dbname, null, null, null, null, null,
        		"_id desc ", start + "," + len);
    }


    /**
     * Each argument is passed unchanged to SQLiteDatabase.query; rows are mapped in cursor order
     * with rowNum fixed at 1, and the cursor is closed in finally even if the mapper throws.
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
     * Maps just the first row, passing the total row count as rowNum; null when the result is
     * empty.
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
     * Reads each field by column name and ignores rowNum; new is read as an int and the rest as
     * strings, so the result must contain each of these eleven columns.
     */
    private static final RowMapper<SystemMessage> mRowMapper = new RowMapper<SystemMessage>() {
        public SystemMessage mapRow(Cursor cursor, int rowNum) {
        	SystemMessage systemMessage = new SystemMessage();
        	systemMessage.setActiontype(cursor.getString(cursor
                    .getColumnIndex("actiontype")));
        	systemMessage.setApptype(cursor.getString(cursor
                    .getColumnIndex("apptype")));
        	systemMessage.setDetailid(cursor.getString(cursor
                    .getColumnIndex("detailid")));

        	systemMessage.setNewFlag(cursor.getInt(cursor
                    .getColumnIndex("new")));
        	systemMessage.setNickname(cursor.getString(cursor
                    .getColumnIndex("nickname")));          
        	systemMessage.setNumber(cursor.getString(cursor
                    .getColumnIndex("number")));  
        	systemMessage.setPortrait(cursor.getString(cursor
                    .getColumnIndex("portrait")));  
        	systemMessage.setTime(cursor.getString(cursor
                    .getColumnIndex("time")));  
        	systemMessage.setMessageId(cursor.getString(cursor
                    .getColumnIndex("messageid")));  
        	systemMessage.setBody(cursor.getString(cursor
                    .getColumnIndex("body")));  
        	systemMessage.setOther(cursor.getString(cursor
                    .getColumnIndex("other")));  
            return systemMessage;
        }
    };

    /**
     * Returns the new row id, or -1 if SQLite rejects the insert.
     */
    public long insertMessage(String tablename, ContentValues values) {
        return db.insert(tablename, null, values);
    }

    /**
     * Inserts without looking for an existing messageid, so a second call with the same message
     * adds another row unless the table itself forbids it.
     */
    public long insertMessage(String tablename, SystemMessage message) {

        return insertMessage(tablename, MessageToContentValues(message));
    }

    /**
     * Changes every row whose messageid matches and returns the count of changed rows, 0 if none.
     */
    public int updateMessage(String tablename, String messageId,
            ContentValues values) {
        return db.update(tablename, values, "messageid=?",
                new String[] { messageId });
    }

    /**
     * All eleven columns are rewritten, new included, so the object's current flag replaces the
     * stored one.
     */
    public int updateMessage(String tablename, SystemMessage message) {
        return updateMessage(tablename, message.getMessageId(),
                MessageToContentValues(message));
    }

    /**
     * Counts rows whose new flag is 1 by running the query and reading the cursor's row count;
     * rows holding 0 or NULL there are not counted.
     */
    public int fetchMessageNewCount(String dbname) {
        Cursor cursor = db.query(dbname, null, "new= 1", null, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();

        return count;
    }

    /**
     * Writes the same eleven column names mRowMapper reads, with new stored from the int flag, so
     * a message written here maps back through mRowMapper.
     */
    private ContentValues MessageToContentValues(SystemMessage systemMessage) {
        ContentValues values = new ContentValues();
        values.put("actiontype", systemMessage.getActiontype());
        values.put("apptype", systemMessage.getApptype());
        values.put("detailid", systemMessage.getDetailid());
        values.put("new", systemMessage.getNewFlag());
        values.put("nickname", systemMessage.getNickname());
        values.put("number", systemMessage.getNumber());
        values.put("portrait", systemMessage.getPortrait()); 
        values.put("time", systemMessage.getTime());
        values.put("messageid", systemMessage.getMessageId());
        values.put("body", systemMessage.getBody());
        values.put("other", systemMessage.getOther());
        return values;
    }

    /**
     * Turns the cursor's current row into one object; the caller owns positioning and closing the
     * cursor.
     */
    public interface RowMapper<T> {
        T mapRow(Cursor cursor, int rowNum);
    }

}
