/*
 * Reads and writes rows of the tasteimageinfo SQLite table, converting between cursor rows and
 * TasteImageInfoTableData objects. Reads go through queryForObject or queryForList, which run a
 * query on the shared application database and turn each row into an object with the static row
 * mapper. Saving first counts rows with the object's Id via isExists and isExistsBySQL, then
 * either updates that row or inserts a new one, using the same field-to-column conversion in both
 * branches. Deletes and updates are keyed by the Id column.
 */
package com.melvovik.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melvovik.data.TasteImageInfoTableData;
import com.melvovik.fengxin.MelvoVikApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册
 * 
 */
public class TasteImageInfoDao {
	/**
	 * Builds one object from the cursor's current row by looking up each column by name, so the
	 * cursor must contain all eleven columns; the fetch methods pass null for columns, which
	 * selects every column. The rowNum argument is not read.
	 */
	private static final RowMapper<TasteImageInfoTableData> mRowMapper = new RowMapper<TasteImageInfoTableData>() {

		@Override
		public TasteImageInfoTableData mapRow(Cursor cursor, int rowNum) {
			TasteImageInfoTableData h = new TasteImageInfoTableData();
			h.setCover_flag(cursor.getInt(cursor.getColumnIndex("cover_flag")));
			h.setDeleteFlag(cursor.getInt(cursor.getColumnIndex("deleteFlag")));
			h.setDes(cursor.getString(cursor.getColumnIndex("des")));
			h.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
			h.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
			h.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
			h.setImageOriginal(cursor.getString(cursor.getColumnIndex("imageOriginal")));
			h.setImageThumb(cursor.getString(cursor.getColumnIndex("imageThumb")));
			h.setPhotoId(cursor.getString(cursor.getColumnIndex("photoId")));
			h.setSaveFlag(cursor.getInt(cursor.getColumnIndex("saveFlag")));
			h.setId(cursor.getString(cursor.getColumnIndex("Id")));
			return h;
		}
	};

	/**
	 * Callback that turns the cursor's current row into a T; the query helpers position the cursor
	 * before each call, so an implementation only reads columns.
	 */
	public interface RowMapper<T> {
		T mapRow(Cursor rs, int rowNum);
	}

	private Context context;
	/**
	 * Taken from the application's static field when the DAO is created, so that database must be
	 * set before any DAO is constructed, and later changes to the field are not seen by existing
	 * DAOs.
	 */
	private SQLiteDatabase db = MelvoVikApplication.db;

	public TasteImageInfoDao(Context context) {
		this.context = context;
	}

	/**
	 * Returns the first row whose photoId equals id, or null when none matches; the limit of one
	 * stops the query after the first match.
	 */
	public TasteImageInfoTableData fetchTasteJourneyTableData(String id) {
		return queryForObject(mRowMapper, "tasteimageinfo", null, "photoId = ?", new String[] { id }, null, null, null, "1");
	}

	/**
	 * Returns every row with the given photoId, sorted by photoId descending, or an empty list
	 * when none match.
	 */
	public List<TasteImageInfoTableData> fetchTasteJourneyTableDatas(String id) {
		return queryForList(mRowMapper, "tasteimageinfo", null, "photoId = ?", new String[] { id }, null, null, "photoId desc ", null);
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
			// moveToNext starts from before the first row, so the loop visits each row once; the
			// finally block closes the cursor even if the mapper throws.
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
			// moveToFirst is false for an empty result, leaving obj null; the row count passed as
			// rowNum is not used by this class's mapper.
			if (c.moveToFirst())
				obj = rowMapper.mapRow(c, c.getCount());
		} finally {
			c.close();
		}
		return obj;
	}

	/**
	 * Overwrites the columns present in values on the rows whose Id equals id and returns how many
	 * rows changed, for example 0 when no row has that Id.
	 */
	public int updateHistory(String id, ContentValues values) {
		return db.update("tasteimageinfo", values, "Id=?", new String[] { id });
	}

	/**
	 * 数据插入到数据库，已存在时更新
	 * 
	 * @param table
	 *            需要保存的数据
	 * @return 更新时返回更新的行数，插入成功时返回行号，失败时返回-1
	 */
	public long insertTasteJourneyTableData(TasteImageInfoTableData table) {
		// Both branches write all eleven fields, so an update replaces every stored column,
		// including with null where the object's field is null.
		if (isExists(table)) {
			return updateHistory(table.getId(), HistoryExcursionsToContentValues(table));
		} else {
			return this.insertTasteJourneyTableData("tasteimageinfo", HistoryExcursionsToContentValues(table));
		}
	}

	public long insertTasteJourneyTableData(String tableName, ContentValues values) {

		// Passes no null-column hack to SQLiteDatabase.insert, which reports a failed insert as -1
		// rather than throwing.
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
		// Removes the rows whose Id equals id and returns how many were removed, 0 if none.
		return db.delete("tasteimageinfo", "Id= ?", new String[] { id });
	}

	/**
	 * 判断该数据是否存在
	 * 
	 * @param table
	 *            数据
	 * @return boolean
	 */
	public boolean isExists(TasteImageInfoTableData table) {
		StringBuilder sql = new StringBuilder();
		// Builds SELECT COUNT(*) FROM tasteimageinfo WHERE Id =? with the Id bound as a query
		// argument rather than placed in the SQL text.
		sql.append("SELECT COUNT(*) FROM ").append("tasteimageinfo").append(" WHERE ").append("Id").append(" =?  ");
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
			// COUNT(*) yields exactly one row, so moveToFirst succeeds and column 0 holds the
			// number of matches; any count above zero means the record exists.
			if (c.moveToFirst()) {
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
	 * Maps each field to the column of the same name that the row mapper reads, so the two lists
	 * must change together for a saved object to load back unchanged.
	 */
	private ContentValues HistoryExcursionsToContentValues(TasteImageInfoTableData table) {
		ContentValues cv = new ContentValues();
		cv.put("cover_flag", table.getCover_flag());
		cv.put("deleteFlag", table.getDeleteFlag());
		cv.put("des", table.getDes());
		cv.put("fileName", table.getFileName());
		cv.put("filePath", table.getFilePath());
		cv.put("flag", table.getFlag());
		cv.put("imageOriginal", table.getImageOriginal());
		cv.put("imageThumb", table.getImageThumb());
		cv.put("photoId", table.getPhotoId());
		cv.put("saveFlag", table.getSaveFlag());
		cv.put("Id", table.getId());
		return cv;
	}
}
