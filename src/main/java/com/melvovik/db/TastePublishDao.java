/*
 * Manages saved publish records in the tastepublish SQLite table and, on construction, makes sure
 * the draft tables exist. The constructor asks sqlite_master whether tastepublish exists and, if
 * it does not, creates tastepublish together with the tastejourney and tasteimageinfo tables,
 * which the other two DAOs here read and write but do not create. Reads map cursor rows to
 * TastePublishTableData with the static mapper. Saves check for an existing ID and then update or
 * insert, and deletes and updates match on the ID column.
 */
package com.melvovik.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melvovik.data.TastePublishTableData;
import com.melvovik.db.table.TasteImageInfoTable;
import com.melvovik.db.table.TasteJourneyTable;
import com.melvovik.db.table.TastePublishTable;
import com.melvovik.fengxin.MelvoVikApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录
 * 
 * 
 */
public class TastePublishDao {
	/**
	 * Reads ten named columns from the current row into a new object; the key column is spelled ID
	 * here and in every query of this class, unlike the Id used by the other two tables.
	 */
	private static final RowMapper<TastePublishTableData> mRowMapper = new RowMapper<TastePublishTableData>() {

		@Override
		public TastePublishTableData mapRow(Cursor cursor, int rowNum) {
			TastePublishTableData h = new TastePublishTableData();
			h.setCoverPicture(cursor.getString(cursor.getColumnIndex("coverPicture")));
			h.setFlowPicture(cursor.getString(cursor.getColumnIndex("flowPicture")));
			h.setID(cursor.getString(cursor.getColumnIndex("ID")));
			h.setJourneyId(cursor.getString(cursor.getColumnIndex("journeyId")));
			h.setPeriod(cursor.getString(cursor.getColumnIndex("period")));
			h.setSort(cursor.getString(cursor.getColumnIndex("sort")));
			h.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			h.setTourismStrategy(cursor.getString(cursor.getColumnIndex("tourismStrategy")));
			h.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
			h.setNumber(cursor.getString(cursor.getColumnIndex("number")));
			return h;
		}
	};

	public interface RowMapper<T> {
		T mapRow(Cursor rs, int rowNum);
	}

	private Context context;
	/**
	 * Read from the application's static field before the constructor body runs, so the table
	 * check below already uses it.
	 */
	private SQLiteDatabase db = MelvoVikApplication.db;

	public TastePublishDao(Context context) {
		this.context = context;
		// the draft tables are made on first use
		if (!tabbleIsExist(TastePublishTable.TableName)) {
			db.execSQL(TastePublishTable.getCreateSQL(TastePublishTable.TableName));
			db.execSQL(TasteJourneyTable.getCreateSQL(TasteJourneyTable.TableName));
			db.execSQL(TasteImageInfoTable.getCreateSQL(TasteImageInfoTable.TableName));
		}
	}

	/**
	 * 判断表是否存在
	 * 
	 * @param tableName
	 *            表名
	 * @return true 存在，false不存在
	 */
	public boolean tabbleIsExist(String tableName) {
		boolean result = false;
		// A null name cannot be looked up, so it counts as absent.
		if (tableName == null) {
			return false;
		}
		Cursor cursor = null;
		try {

			// sqlite_master lists the database's tables, so the count is 1 when a table with this
			// name exists and 0 otherwise.
			String sql = "select count(*) as c from Sqlite_master where type ='table' and name = ? ";
			// The name is trimmed so surrounding spaces do not prevent a match.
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
		// Any exception from the query is caught and ignored, leaving result false, so a query
		// error looks the same as a missing table.
		return result;
	}

	public TastePublishTableData fetchTastePublishTableData(String id) {
		// Returns the row whose ID equals id, or null when there is none.
		return queryForObject(mRowMapper, "tastepublish", null, "ID = ?", new String[] { id }, null, null, null, "1");
	}

	public List<TastePublishTableData> fetchTastePublishTableDatas() {
		// Returns every stored record, with no filter, ordered by ID descending.
		return queryForList(mRowMapper, "tastepublish", null, null, null, null, null, "ID desc ", null);
	}

	/**
	 * 得到所有条查询结果
	 * 
	 * @param <T>
	 * @param rowMapper
	 * @param table
	 * @param columns
	 * @param selection
	 * @param selectionArgs
	 * @param groupBy
	 * @param having
	 * @param orderBy
	 * @param limit
	 * @return List<T>
	 */
	public <T> List<T> queryForList(RowMapper<T> rowMapper, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy,
			String limit) {
		List<T> list = new ArrayList<T>();
		Cursor c = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
		try {
			// Maps rows one at a time until moveToNext reports the end; the cursor is closed in
			// the finally block even if mapping throws.
			while (c.moveToNext())
				list.add(rowMapper.mapRow(c, 1));
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * 根据条件查询返回一条结果
	 * 
	 * @param <T>
	 * @param rowMapper
	 * @param table
	 * @param columns
	 * @param selection
	 * @param selectionArgs
	 * @param groupBy
	 * @param having
	 * @param orderBy
	 * @return T
	 */
	public <T> T queryForObject(RowMapper<T> rowMapper, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
		T obj = null;
		Cursor c = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
		try {
			// An empty result leaves obj null, so callers must handle a missing record.
			if (c.moveToFirst())
				obj = rowMapper.mapRow(c, c.getCount());
		} finally {
			c.close();
		}
		return obj;
	}

	public int updateHistory(String id, ContentValues values) {
		// Returns the number of rows whose ID matched, 0 when none did.
		return db.update("tastepublish", values, "ID=?", new String[] { id });
	}

	/**
	 * 数据插入到数据库，已存在时更新
	 * 
	 * @param table
	 *            需要保存的数据
	 * @return 更新时返回更新的行数，插入成功时返回行号，失败时返回-1
	 */
	public long insertHistory(TastePublishTableData table) {
		// Example: saving a record whose ID is already stored runs the update branch and returns 1
		// when one row has that ID; a new ID goes to the insert branch.
		if (isExists(table)) {
			return updateHistory(table.getID(), HistoryExcursionsToContentValues(table));
		} else {
			return this.insertHistory("tastepublish", HistoryExcursionsToContentValues(table));
		}
	}

	public long insertHistory(String tableName, ContentValues values) {

		// SQLiteDatabase.insert returns the new row's id, or -1 when the insert fails.
		return db.insert(tableName, null, values);
	}

	/**
	 * 删除一条数据
	 * 
	 * @param id
	 *            数据ID
	 * @return long
	 */
	public long deleteHistory(String id) {
		// Removes the rows with the given ID and returns how many were deleted.
		return db.delete("tastepublish", "ID= ?", new String[] { id });
	}

	/**
	 * 判断该数据是否存在
	 * 
	 * @param table
	 *            数据
	 * @return boolean
	 */
	public boolean isExists(TastePublishTableData table) {
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT COUNT(*) FROM ").append("tastepublish").append(" WHERE ").append("ID").append(" =?  ");
		// Binds the record's ID to the placeholder of a COUNT(*) query on tastepublish.
		return isExistsBySQL(sql.toString(), new String[] { table.getID() });
	}

	/**
	 * 通过SQL表达式判断该数据是否存在
	 * 
	 * @param sql
	 *            SQL表达式
	 * @param selectionArgs
	 *            参数
	 * @return boolean
	 */
	public boolean isExistsBySQL(String sql, String[] selectionArgs) {
		boolean result = false;
		Cursor c = db.rawQuery(sql, selectionArgs);
		try {
			if (c.moveToFirst()) {
				// COUNT(*) always yields one row; a positive value in column 0 means a matching ID
				// exists.
				if (c.getInt(0) > 0)
					result = true;
				else
					result = false;
			}
		} finally {
			c.close();
		}
		return result;
	}

	/**
	 * Writes the same ten columns the mapper reads, so a saved record loads back with every field.
	 */
	private ContentValues HistoryExcursionsToContentValues(TastePublishTableData table) {
		ContentValues cv = new ContentValues();
		cv.put("coverPicture", table.getCoverPicture());
		cv.put("flowPicture", table.getFlowPicture());
		cv.put("ID", table.getID());
		cv.put("journeyId", table.getJourneyId());
		cv.put("period", table.getPeriod());
		cv.put("sort", table.getSort());
		cv.put("title", table.getTitle());
		cv.put("tourismStrategy", table.getTourismStrategy());
		cv.put("nickName", table.getNickName());
		cv.put("number", table.getNumber());
		return cv;
	}
}
