/*
 * Subclass of MusicServiceImpl that inherits all behaviour and adds an isInitData flag.
 */
package com.pelmevex.android.service.impl;

import android.content.Context;

public class MusicServiceImpl2 extends MusicServiceImpl {

    protected boolean isInitData = true;

    public MusicServiceImpl2(Context context) {
        super(context);
    }

}
