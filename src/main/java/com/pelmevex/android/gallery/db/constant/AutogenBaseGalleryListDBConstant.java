/*
 * Names the gallery list database file and gives its schema version for types that extend this
 * interface.
 */
package com.pelmevex.android.gallery.db.constant;

import com.pelmevex.android.base.db.constant.AutogenBaseDBConstant;

public interface AutogenBaseGalleryListDBConstant extends AutogenBaseDBConstant {
	String GALLERY_LIST_DATABASE_NAME = "mc_autogen_gallery_list.db";
	
	int GALLERY_DB_VERSION = 1;
}
