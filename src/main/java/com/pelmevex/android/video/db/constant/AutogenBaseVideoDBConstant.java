/*
 * Name and schema version of the video database. Raising the version makes SQLiteOpenHelper call
 * onUpgrade on databases that already exist.
 */
package com.pelmevex.android.video.db.constant;

import com.pelmevex.android.base.db.constant.AutogenBaseDBConstant;

public interface AutogenBaseVideoDBConstant extends AutogenBaseDBConstant {

    public final static String VIDEO_DATABASE_NAME = "mc_autogen_video.db";//视频数据库

    public final static int VIDEO_DB_VERSION = 1;

    

}
