/*
 * Names the announce database file and the version number that the open helper receives.
 */
package com.pelmevex.android.announce.db.constant;

import com.pelmevex.android.base.db.constant.AutogenBaseDBConstant;

public interface AutogenBaseAnnounceDBConstant extends AutogenBaseDBConstant{

	//announce数据库名定义
	public static final String ANNOUNCE_DATABASE_NAME = "mc_autogen_announce.db";
	//announce数据库版本号 
	public static final int ANNOUNCE_DB_VERSION = 1;
}
