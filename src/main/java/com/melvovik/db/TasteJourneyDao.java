/*
 * Stores and loads journey-log rows of the tastejourney SQLite table as TasteJourneyTableData
 * objects. Queries run on the shared application database through queryForObject and queryForList,
 * with the static mapper turning each cursor row into an object. Saving checks whether a row with
 * the object's Id exists and then updates it or inserts a new one. Deletes, updates and the single
 * fetch match on Id, while the list fetch selects by journeyId.
 */
package com.melvovik.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melvovik.data.TasteJourneyTableData;
import com.melvovik.fengxin.MelvoVikApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 寻味日志
 * 
 * 
 */
public class TasteJourneyDao {
	/**
	 * Fills an object from the five columns date, journeyId, photoId, place and Id of the current
	 * row, looked up by name; each must be present, which holds because the fetch methods request
	 * all columns.
	 */
	private static final RowMapper<TasteJourneyTableData> mRowMapper = new RowMapper<TasteJourneyTableData>() {

		@Override
		public TasteJourneyTableData mapRow(Cursor cursor, int rowNum) {
			TasteJourneyTableData h = new TasteJourneyTableData();
			h.setDate(cursor.getString(cursor.getColumnIndex("date")));
			h.setJourneyId(cursor.getString(cursor.getColumnIndex("journeyId")));
			h.setPhotoId(cursor.getString(cursor.getColumnIndex("photoId")));
			h.setPlace(cursor.getString(cursor.getColumnIndex("place")));
			h.setId(cursor.getString(cursor.getColumnIndex("Id")));
			return h;
		}
	};

	public interface RowMapper<T> {
		T mapRow(Cursor rs, int rowNum);
	}

	private Context context;
	/**
	 * Read once from the application's static field at construction; the application database must
	 * already be set by then.
	 */
	private SQLiteDatabase db = MelvoVikApplication.db;

	public TasteJourneyDao(Context context) {
		this.context = context;
	}

	/**
	 * Matches the argument against the Id column and returns the first such row, or null when
	 * there is none.
	 */
	public TasteJourneyTableData fetchTasteJourneyTableData(String time) {
		return queryForObject(mRowMapper, "tastejourney", null, "Id = ?", new String[] { time }, null, null, null, "1");
	}

	/**
	 * Returns all rows with the given journeyId, ordered by journeyId descending, or an empty
	 * list.
	 */
	public List<TasteJourneyTableData> fetchTasteJourneyTableDatas(String id) {
		return queryForList(mRowMapper, "tastejourney", null, "journeyId = ?", new String[] { id }, null, null, "journeyId desc ", null);
	}

	/**
	 * Deletes by Id and returns the number of rows removed.
	 */
	public long deleteHistory(String id) {
		return db.delete("tastejourney", "Id= ?", new String[] { id });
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
			// Each iteration maps the row the cursor currently points at, passing 1 as rowNum
			// every time; the cursor is closed in the finally block even if mapping throws.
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
			// Only the first row of the result is mapped; with no rows obj stays null.
			if (c.moveToFirst())
				obj = rowMapper.mapRow(c, c.getCount());
		} finally {
			c.close();
		}
		return obj;
	}

	public int updateHistory(String id, ContentValues values) {
		return db.update("tastejourney", values, "Id=?", new String[] { id });
	}

	/**
	 * 数据插入到数据库，已存在时更新
	 * 
	 * @param table
	 *            需要保存的数据
	 * @return 更新时返回更新的行数，插入成功时返回行号，失败时返回-1
	 */
	public long insertTasteJourneyTableData(TasteJourneyTableData table) {
		// Upsert keyed on Id: an existing Id leads to an update of all five columns and a new Id
		// to an insert, so saving the same object twice leaves a single row.
		if (isExists(table)) {
			return updateHistory(table.getId(), HistoryExcursionsToContentValues(table));
		} else {
			return this.insertTasteJourneyTableData("tastejourney", HistoryExcursionsToContentValues(table));
		}
	}

	public long insertTasteJourneyTableData(String tableName, ContentValues values) {
		System.out.println("-------------insertJour");
		return db.insert(tableName, null, values);
	}

	/**
	 * 判断该数据是否存在
	 * 
	 * @param table
	 *            数据
	 * @return boolean
	 */
	public boolean isExists(TasteJourneyTableData table) {
		StringBuilder sql = new StringBuilder();
		// Counts the rows whose Id matches; the Id is bound to the ? placeholder.
		sql.append("SELECT COUNT(*) FROM ").append("tastejourney").append(" WHERE ").append("Id").append(" =?  ");
		return isExistsBySQL(sql.toString(), new String[] { table.getId() });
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
				// The count query always returns one row, so the result depends only on whether
				// that count is positive.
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
	 * Column names here must match those read by the row mapper; a name used only here would store
	 * a field that is never loaded back.
	 */
	private ContentValues HistoryExcursionsToContentValues(TasteJourneyTableData table) {
		ContentValues cv = new ContentValues();
		cv.put("date", table.getDate());
		cv.put("journeyId", table.getJourneyId());
		cv.put("photoId", table.getPhotoId());
		cv.put("place", table.getPlace());
		cv.put("Id", table.getId());
		return cv;
	}
}
