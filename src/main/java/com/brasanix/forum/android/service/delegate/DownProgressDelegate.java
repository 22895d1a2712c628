package com.brasanix.forum.android.service.delegate;

/**
 * Receives the progress of an image download (AsyncImageLoader.loadBitmapProBar).
 */
public interface DownProgressDelegate {
}
