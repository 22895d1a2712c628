/*
 * Receives a loaded Bitmap together with the URL it came from.
 */
package com.brasanix.base.forum.android.util;

import android.graphics.Bitmap;

/**
 * 图片下载完成时回调接口
 * 
 */
public interface BitmapCallback {

    public void imageLoaded(Bitmap bitmap, String url);
}
