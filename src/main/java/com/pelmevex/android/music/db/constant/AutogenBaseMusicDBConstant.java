package com.pelmevex.android.music.db.constant;

import com.pelmevex.android.base.db.constant.AutogenBaseDBConstant;

/**
 * 数据库常量
 */
public interface AutogenBaseMusicDBConstant extends AutogenBaseDBConstant {

	/** 数据库名称 */
	String MUSIC_DATABASE_NAME = "mc_autogen_music.db";

	/** 数据库版本  */
	int MUSIC_DB_VERSION = 1;

}
