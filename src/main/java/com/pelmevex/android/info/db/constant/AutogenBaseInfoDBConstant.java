package com.pelmevex.android.info.db.constant;

import com.pelmevex.android.base.db.constant.AutogenBaseDBConstant;

/**
 * AutogenBaseInfoDBConstant.java
 * 
 * @TODO 数据库常量
 *
 */
public interface AutogenBaseInfoDBConstant extends AutogenBaseDBConstant {

	// 资讯模块数据库名称
	public static final String INFO_DATABASE_NAME = "mc_autogen_info.db";
	// 数据库版本号
	public static final int INFO_DB_VERSION = 1;
}
