package com.pelmevex.android.gallery.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelmevex.android.gallery.db.constant.AutogenGalleryListSqlConstant;
import com.pelmevex.android.gallery.db.constant.AutogenGalleryListTableConstant;

/**
 * Opens the gallery list database and creates its page cache table; jsonStr stays the fifth
 * column, as the readers fetch it by index 4.
 */
public class AutogenGalleryListDBOpenHelper extends SQLiteOpenHelper {

    public AutogenGalleryListDBOpenHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(AutogenGalleryListSqlConstant.NEW_TABLE_GALLERY_LIST);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change empties the page cache instead of migrating it. oldVersion and
        // newVersion are not looked at.
        db.delete(AutogenGalleryListTableConstant.T_GALLERY_LIST, null, null);
        onCreate(db);
    }
}
