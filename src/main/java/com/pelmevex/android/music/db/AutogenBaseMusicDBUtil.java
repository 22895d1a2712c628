/*
 * Base for the music database utilities: the constructor has the inherited helper field open
 * mc_autogen_music.db at version 1, and page selection is rendered as an inline comparison.
 */
package com.pelmevex.android.music.db;

import android.content.Context;

import com.pelmevex.android.base.db.AutogenBaseDBUtil;
import com.pelmevex.android.music.db.constant.AutogenBaseMusicDBConstant;

public abstract class AutogenBaseMusicDBUtil extends AutogenBaseDBUtil
		implements AutogenBaseMusicDBConstant {

	protected Context context;

	public AutogenBaseMusicDBUtil(Context context) {
		initDataInConStructors(context);
	}



	@Override
	protected void initDataInConStructors(Context context) {
		autogenDBOpenHelper = new AutogenMusicDBOpenHelper(context,
				"mc_autogen_music.db", 1);

	}




	@Override
	protected String getSelectionArgs(String sort_column, int page) {
		String result = "";

		// For column page and page 3 this gives "page<=3".
		result += sort_column + "<=" + page;

		return result;
	}
}
