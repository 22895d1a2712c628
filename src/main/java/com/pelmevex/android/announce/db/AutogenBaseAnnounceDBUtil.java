/*
 * Supplies the announce database helper to the shared database utility base class. Subclasses get
 * their open and close behaviour through the inherited autogenDBOpenHelper field set here.
 */
package com.pelmevex.android.announce.db;

import android.content.Context;

import com.pelmevex.android.announce.db.constant.AutogenBaseAnnounceDBConstant;
import com.pelmevex.android.base.db.AutogenBaseDBUtil;

public abstract class AutogenBaseAnnounceDBUtil extends AutogenBaseDBUtil implements  AutogenBaseAnnounceDBConstant{
	
	 protected Context context;
	 
	 
	//构造函数
	 public AutogenBaseAnnounceDBUtil(Context context) {
		 // The constructor calls the overridden initializer, which builds the helper for the
		 // announce database name and version.
		 initDataInConStructors(context);
	 }
	 
	 //构造函数中的数据初始化
	 @Override
	 protected void initDataInConStructors(Context context) {
		 autogenDBOpenHelper = new AutogenAnnounceDBOpenHelper(context,ANNOUNCE_DATABASE_NAME, ANNOUNCE_DB_VERSION);
	 }

}
