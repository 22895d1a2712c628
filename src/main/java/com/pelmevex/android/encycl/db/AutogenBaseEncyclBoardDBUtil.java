/*
 * Abstract base for encycl board database helpers. Its constructor calls initDataInConStructors,
 * which opens mc_autogen_encycl.db at version 1 through an AutogenEncyclDBOpenHelper. The helper
 * is stored in the inherited autogenDBOpenHelper field.
 */
package com.pelmevex.android.encycl.db;

import android.content.Context;

import com.pelmevex.android.base.db.AutogenBaseDBUtil;
import com.pelmevex.android.encycl.db.constant.AutogenBaseEncyclDBConstant;

public abstract class AutogenBaseEncyclBoardDBUtil extends AutogenBaseDBUtil implements
        AutogenBaseEncyclDBConstant {
    protected Context context;

    public AutogenBaseEncyclBoardDBUtil(Context context) {
        initDataInConStructors(context);
    }

    @Override
    protected void initDataInConStructors(Context context) {
        autogenDBOpenHelper = new AutogenEncyclDBOpenHelper(context,
                "mc_autogen_encycl.db", 1);
    }
}
