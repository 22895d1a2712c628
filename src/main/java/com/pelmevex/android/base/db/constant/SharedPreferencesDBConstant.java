/*
 * Key names for the mc_info.prefs file, covering config, about, music, weather, shortcut, video
 * and forum id entries. Keys are plain strings, so two constants with the same text would address
 * the same entry.
 */
package com.pelmevex.android.base.db.constant;

public interface SharedPreferencesDBConstant {
    public static final String PREFS_FILE = "mc_info.prefs";
    
    public static final String CONFIG_VERSION = "config_version";
    public static final String CONFIG_JSON = "config_json";
    
    public static final String ABOUT_JSON = "about_json";
    public static final String MUSIC_STATE = "music_state";
    public static final String WEATHER_JSON = "weather_json";
    public static final String SHORTCUT_FLAG = "shortcut_flag";
    
    public static final String VIDEO_DOWNLOAD_URL="video_download_url";
    public static final String VIDEO_VERSION="video_version";
    public static final String VIDEO_FLAG="video_flag";
    /**
     * This is the only int member; every other member is a String.
     */
    public static final int VIDEO_DEFAULT_VERSION=0;
    
    public static final String FORUM_ID = "mc_forum_id";
    
}
