package com.pelmevex.android.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base of the module caches: each subclass sets the open helper of its database in
 * initDataInConStructors. Every open*DB takes a hold on the database that the matching close*DB
 * gives back, so caches that share a helper from several threads don't close it under each other.
 */
public abstract class AutogenBaseDBUtil {

	/**
	 * Must be set by initDataInConStructors before any open*DB call.
	 */
	protected SQLiteOpenHelper autogenDBOpenHelper;

	/**
	 * Holds the last database opened, and the matching close releases that one.
	 */
	protected SQLiteDatabase readableDatabase;

	protected SQLiteDatabase writableDatabase;

	protected abstract void initDataInConStructors(Context context);

	/**
	 * The condition selecting the pages 1 to page; page is an int, so it is written into the
	 * condition itself.
	 */
	protected String getSelectionArgs(String column, int page) {
		// Example: column "page" with page 3 gives "page<=3".
		return column + "<=" + page;
	}

	public void openReadableDB() {
		SQLiteDatabase db = autogenDBOpenHelper.getReadableDatabase();
		// The extra reference keeps the database open until closeReadableDB releases it, even if
		// another holder closes it meanwhile.
		db.acquireReference();
		readableDatabase = db;
	}

	public void closeReadableDB() {
		if (readableDatabase != null) {
			readableDatabase.releaseReference();
		}
	}

	public void openWriteableDB() {
		SQLiteDatabase db = autogenDBOpenHelper.getWritableDatabase();
		// Same hold as the readable side, released by closeWriteableDB.
		db.acquireReference();
		writableDatabase = db;
	}

	public void closeWriteableDB() {
		if (writableDatabase != null) {
			writableDatabase.releaseReference();
		}
	}

	public boolean isRowExisted(SQLiteDatabase db, String table, String where, String[] whereArgs) {
		Cursor cursor = null;
		try {
			cursor = db.query(table, null, where, whereArgs, null, null, null);
			return cursor.getCount() > 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Deletes every row but keeps the table. Returns false when opening or deleting throws.
	 */
	public boolean removeAllEntries(String table) {
		try {
			openWriteableDB();
			writableDatabase.delete(table, null, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// Runs on success and on failure, so every open here is matched by a release.
			closeWriteableDB();
		}
	}

	/**
	 * The text column of the row with the given id, or null when there is none.
	 */
	protected String getJsonString(String table, String idColumn, long id, String jsonColumn) {
		Cursor cursor = null;
		try {
			openReadableDB();
			cursor = readableDatabase.query(table, new String[] { jsonColumn }, idColumn + "=?",
					new String[] { id + "" }, null, null, null);
			// Only the first matching row is read.
			if (cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeReadableDB();
		}
		// Reached when no row matches or the query threw.
		return null;
	}

	/**
	 * Writes the text column of the row with the given id, inserting the row when it is missing.
	 */
	protected boolean saveJsonString(String table, String idColumn, long id, String jsonColumn, String json) {
		try {
			openWriteableDB();
			ContentValues cv = new ContentValues();
			cv.put(idColumn, id);
			cv.put(jsonColumn, json);
			String[] args = new String[] { id + "" };
			// The check and the write use the same handle. Both update and insert carry the id
			// column.
			if (isRowExisted(writableDatabase, table, idColumn + "=?", args)) {
				writableDatabase.update(table, cv, idColumn + "=?", args);
			} else {
				// insertOrThrow makes a failed insert reach the catch and return false, instead of
				// going unnoticed.
				writableDatabase.insertOrThrow(table, null, cv);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeWriteableDB();
		}
	}
}
