/*
 * Base for video database helpers: constructing any subclass builds an AutogenVideoDBOpenHelper
 * for the video database name and version. It stores that helper in the inherited
 * autogenDBOpenHelper field.
 */
package com.pelmevex.android.video.db;

import android.content.Context;

import com.pelmevex.android.base.db.AutogenBaseDBUtil;
import com.pelmevex.android.video.db.constant.AutogenBaseVideoDBConstant;

public abstract class AutogenBaseVideoDBUtil extends AutogenBaseDBUtil implements AutogenBaseVideoDBConstant {

    protected Context context;

    public AutogenBaseVideoDBUtil(Context context) {
        super();

        initDataInConStructors(context);
    }

    @Override
    protected void initDataInConStructors(Context context) {
    	autogenDBOpenHelper = new AutogenVideoDBOpenHelper(context, VIDEO_DATABASE_NAME, VIDEO_DB_VERSION);
    }
}
