/*
 * Extends VideoServiceImpl unchanged, apart from an extra isInitData field set to true.
 */
package com.pelmevex.android.service.impl;

import android.content.Context;

/**
 * @see VideoServiceImpl
 *
 */
public class VideoServiceImpl2 extends VideoServiceImpl{
	
	protected boolean isInitData = true;
	
	public VideoServiceImpl2(Context context) {
		super(context);
	}
	
}
