/*
 * SQLiteOpenHelper calls onCreate when the database file is new, and onUpgrade when the version
 * given to the constructor is above the stored one.
 */
package com.pelmevex.android.gallery.board.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelmevex.android.gallery.board.db.constant.AutogenGalleryBoardSqlConstant;
import com.pelmevex.android.gallery.board.db.constant.AutogenGalleryBoardTableConstant;

/**
 * Opens the gallery board database and creates its board list table.
 */
public class AutogenGalleryBoardDBOpenHelper extends SQLiteOpenHelper {

    public AutogenGalleryBoardDBOpenHelper(Context context, String name, int version) {
        // Passing null means queries use the default cursors.
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(AutogenGalleryBoardSqlConstant.NEW_TABLE_BOARD_LIST);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs for any upgrade, whatever the versions: the board list rows are deleted, then the
        // create statement runs again, so the cached board tree is gone until the next save.
        db.delete(AutogenGalleryBoardTableConstant.T_BOARD_LIST, null, null);
        onCreate(db);
    }
}
