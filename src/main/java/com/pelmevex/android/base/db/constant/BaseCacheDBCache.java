/*
 * Five cache type name strings, inherited by ContentDBConstant and RefreshDBConstant through
 * interface extension.
 */
package com.pelmevex.android.base.db.constant;

public interface BaseCacheDBCache {
    public static final String GALLERY_TYPE = "gallery";
    public static final String ANNOUNCE_TYPE = "announce";
    public static final String VIDEO_TYPE = "video";
    public static final String MUSIC_TYPE = "music";
    public static final String INFO_TYPE = "info";
}
