/*
 * Manages one table, fixed at construction, whose rows pair a tableName key with portrait,
 * nickname and number values. fetchTableNames reads every row through queryForList and mRowMapper
 * into TableNameData objects. Inserts write all four columns, while the object-based update
 * rewrites only tableName, portrait and nickname in the rows matched by the object's name.
 */
package com.melvovik.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melvovik.data.TableNameData;
import com.melvovik.fengxin.MelvoVikApplication;

import java.util.ArrayList;
import java.util.List;

public class TableNameDb {

    /**
     * Shared handle taken from MelvoVikApplication.db at construction; every data operation runs
     * it against the tableName field.
     */
    private SQLiteDatabase db;
    private Context context;
    /**
     * Table that every fetch, insert and update targets; tabbleIsExist instead checks whichever
     * name it is given.
     */
    private String tableName;

    public TableNameDb(String tableName, Context context) {
        this.context = context;
        this.tableName = tableName;
        this.db = MelvoVikApplication.db;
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
            // Schema lookup with the trimmed name bound as a parameter; errors are swallowed so
            // they yield false, and the finally block closes the cursor whether or not the query
            // threw.
            String sql = "select count(*) as c from Sqlite_master where type ='table' and name = ?";
            cursor = db.rawQuery(sql, new String[] { tableName.trim() });

            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }

        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

     

    /**
     * Every row of the fixed table, in whatever order SQLite returns them, since no orderBy is
     * given.
     */
    public List<TableNameData> fetchTableNames() {
        return queryForList(mRowMapper, tableName, null, null, null, null,
                null, null, null);
    }

    /**
     * Passes its arguments unchanged to SQLiteDatabase.query, maps rows in cursor order with
     * rowNum always 1, and closes the cursor in finally.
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
     * Maps the tableName column to the name field; all four columns must be present, which the
     * null column list of fetchTableNames provides.
     */
    private static final RowMapper<TableNameData> mRowMapper = new RowMapper<TableNameData>() {
        public TableNameData mapRow(Cursor cursor, int rowNum) {
            TableNameData data = new TableNameData();
            data.setName(cursor.getString(cursor
                    .getColumnIndex("tableName")));
            data.setPortrait(cursor.getString(cursor
                    .getColumnIndex("portrait")));
            data.setNickname(cursor.getString(cursor
                    .getColumnIndex("nickname")));
            data.setNumber(cursor.getString(cursor
                    .getColumnIndex("number")));
            return data;
        }
    };

    /**
     * Returns the new row id or -1 on failure; no check for an existing tableName is made.
     */
    public long insertTableNameData(ContentValues values) {
        return db.insert(tableName, null, values);
    }

    public long insertTableNameData(TableNameData history) {

        return insertTableNameData(TableNameToContentValues(history));
    }

    /**
     * Matches rows on the tableName column, not on the table this object targets; returns the
     * number of rows changed.
     */
    public int updateTableNameData(String name, ContentValues values) {
        return db.update(tableName, values, "tableName=?",
                new String[] { name });
    }

    /**
     * Rows are matched on the object's name; a stored number of 5 is still 5 after this update
     * even if the object holds another value.
     */
    public int updateTableNameData(TableNameData history) {
        return updateTableNameData(history.getName(),
                TableNameToContentValues1(history));
    }

    /**
     * Full mapping of all four columns, used by insertTableNameData.
     */
    private ContentValues TableNameToContentValues(TableNameData history) {
        ContentValues values = new ContentValues();
        values.put("tableName", history.getName());
        values.put("portrait", history.getPortrait());
        values.put("nickname", history.getNickname());
        values.put("number", history.getNumber());
        return values;
    }

    // Same as TableNameToContentValues but leaves the number column unchanged
    private ContentValues TableNameToContentValues1(TableNameData history) {
        ContentValues values = new ContentValues();
        values.put("tableName", history.getName());
        values.put("portrait", history.getPortrait());
        values.put("nickname", history.getNickname());
        return values;
    }

    /**
     * Turns the cursor's current row into one object; the caller moves and closes the cursor.
     */
    public interface RowMapper<T> {
        T mapRow(Cursor cursor, int rowNum);
    }

}
