/*
 * Holds the file name and Android version number used to open the encyclopedia SQLite database, on
 * top of the shared base database constants.
 */
package com.pelmevex.android.encycl.db.constant;

import com.pelmevex.android.base.db.constant.AutogenBaseDBConstant;

public interface AutogenBaseEncyclDBConstant extends AutogenBaseDBConstant {

    /**
     * 数据库名
     */
    public static final String ENCYCL_DATABASE_NAME     = "mc_autogen_encycl.db";

    /**
     * 数据库版本号（Android）
     */
    public static final int    ENCYCL_DB_VERSION = 1;

}
