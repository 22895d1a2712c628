/*
 * SQLiteOpenHelper calls onCreate when the database file is new, and onUpgrade when the version
 * given to the constructor is above the stored one.
 */
package com.pelmevex.android.encycl.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelmevex.android.encycl.db.constant.AutogenEncyclSqlConstant;
import com.pelmevex.android.encycl.db.constant.AutogenEncyclTableConstant;

/**
 * Opens the encyclopedia database and creates its board list table.
 */
public class AutogenEncyclDBOpenHelper extends SQLiteOpenHelper {

    public AutogenEncyclDBOpenHelper(Context context, String name, int version) {
        // Passing null means queries use the default cursors.
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(AutogenEncyclSqlConstant.NEW_TABLE_BOARD_LIST);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs for any upgrade, whatever the two versions: the board list rows are deleted and the
        // create step runs again, so readers then find no cached row.
        db.delete(AutogenEncyclTableConstant.T_BOARD_LIST, null, null);
        onCreate(db);
    }
}
