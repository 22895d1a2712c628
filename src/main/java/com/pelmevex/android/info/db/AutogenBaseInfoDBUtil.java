/*
 * Base for info database helpers. Its constructor builds the open helper for the info database
 * file at version 1 and stores it in the inherited autogenDBOpenHelper field.
 */
package com.pelmevex.android.info.db;

import android.content.Context;

import com.pelmevex.android.base.db.AutogenBaseDBUtil;
import com.pelmevex.android.info.db.constant.AutogenBaseInfoDBConstant;

public abstract class AutogenBaseInfoDBUtil extends AutogenBaseDBUtil implements AutogenBaseInfoDBConstant {
	
	protected Context context;

	public AutogenBaseInfoDBUtil(Context context) {
		// This calls an overridable method, so a subclass override would run before that
		// subclass's own field initializers.
		initDataInConStructors(context);
	}

	@Override
	protected void initDataInConStructors(Context context) {
		autogenDBOpenHelper = new AutogenInfoDBOpenHelper(context, "mc_autogen_info.db", 1);
	}
}
