package com.brasanix.base.forum.android.util;

import android.content.Context;

/**
 * The icon of a weather code (the server's pictureInfo, 0 to 31): drawable
 * mc_forum_weather_icon1 to mc_forum_weather_icon32.
 */
public class MCWeatherUtil {

    public static final int ICON_COUNT = 32;

    private static MCWeatherUtil weatherUtil;

    private MCResource mcResource;

    private MCWeatherUtil(Context context) {
        mcResource = MCResource.getInstance(context);
    }

    /**
     * Keeps the resources of the first caller's context for all later calls.
     */
    public static synchronized MCWeatherUtil getInstance(Context context) {
        if (weatherUtil == null) {
            weatherUtil = new MCWeatherUtil(context);
        }
        return weatherUtil;
    }

    /** 0 (no icon) for a code outside 0 to 31 */
    public int getWeatherIcon(int picInfo) {
        if (picInfo < 0 || picInfo >= ICON_COUNT) {
            return 0;
        }
        // Codes are 0-based, drawables 1-based: code 0 is mc_forum_weather_icon1, code 31 is
        // mc_forum_weather_icon32.
        return mcResource.getDrawableId("mc_forum_weather_icon" + (picInfo + 1));
    }
}
