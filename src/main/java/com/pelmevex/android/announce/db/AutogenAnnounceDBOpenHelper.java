/*
 * Opens the announce SQLite database and creates its board-list and announce-list tables. On a
 * version change it deletes every row from both tables. The following onCreate call uses CREATE
 * TABLE IF NOT EXISTS, so existing tables keep their schema and only their cached rows are lost.
 */
package com.pelmevex.android.announce.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelmevex.android.announce.db.constant.AutogenAnnounceSqlConstant;
import com.pelmevex.android.announce.db.constant.AutogenAnnounceTableConstant;

public class AutogenAnnounceDBOpenHelper extends SQLiteOpenHelper{

	public AutogenAnnounceDBOpenHelper(Context context, String name,
			int version) {
		// The null cursor factory makes SQLite use its default cursor class.
		super(context, name, null, version);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
        db.execSQL(AutogenAnnounceSqlConstant.NEW_TABLE_BOARD_LIST);  
        db.execSQL(AutogenAnnounceSqlConstant.NEW_TABLE_ANNOUNCE_LIST);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.delete(AutogenAnnounceTableConstant.T_BOARD_LIST, null, null);
        db.delete(AutogenAnnounceTableConstant.T_ANNOUNCE_LIST, null, null);
        onCreate(db);
	}

}
