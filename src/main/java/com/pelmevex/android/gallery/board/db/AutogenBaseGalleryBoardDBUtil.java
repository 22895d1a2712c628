/*
 * Base for the gallery board database helpers. Its constructor creates the open helper for the
 * gallery board database, using the name and version from the board constants interface.
 */
package com.pelmevex.android.gallery.board.db;

import android.content.Context;

import com.pelmevex.android.base.db.AutogenBaseDBUtil;
import com.pelmevex.android.gallery.board.db.constant.AutogenBaseGalleryBoardDBConstant;

public abstract class AutogenBaseGalleryBoardDBUtil extends AutogenBaseDBUtil implements AutogenBaseGalleryBoardDBConstant {

    protected Context context;

    public AutogenBaseGalleryBoardDBUtil(Context context) {
        super();
        // Called after super() returns, so the inherited helper field is set before the
        // constructor finishes.
        initDataInConStructors(context);
    }
    
    @Override
    protected void initDataInConStructors(Context context) {        
        this.autogenDBOpenHelper = new AutogenGalleryBoardDBOpenHelper(context, GALLERY_BOARD_DATABASE_NAME, GALLERY_DB_VERSION);
    }
}
