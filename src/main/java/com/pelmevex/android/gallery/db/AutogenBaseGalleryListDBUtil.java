/*
 * Base for the gallery list database helper. Construction creates the open helper for the gallery
 * list database file.
 */
package com.pelmevex.android.gallery.db;

import android.content.Context;

import com.pelmevex.android.base.db.AutogenBaseDBUtil;
import com.pelmevex.android.gallery.db.constant.AutogenBaseGalleryListDBConstant;

public abstract class AutogenBaseGalleryListDBUtil extends AutogenBaseDBUtil implements AutogenBaseGalleryListDBConstant {

    protected Context context;

    public AutogenBaseGalleryListDBUtil(Context context) {
        super();
        initDataInConStructors(context);
    }
    
    @Override
    protected void initDataInConStructors(Context context) {        
        // The database file name and version are given as literals here, not through constants.
        this.autogenDBOpenHelper = new AutogenGalleryListDBOpenHelper(context, "mc_autogen_gallery_list.db", 1);
    }

}
