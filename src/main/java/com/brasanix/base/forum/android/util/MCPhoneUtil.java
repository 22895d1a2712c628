/*
 * Reads screen size in pixels and converts sizes in a TypedValue unit to whole pixels.
 */
package com.brasanix.base.forum.android.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class MCPhoneUtil {

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Without a window manager the height comes from the resources' display metrics instead.
     */
    public static int getDisplayHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        if (activity.getWindowManager() != null) {
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            return dm.heightPixels;
        }
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Pixels for a size in the given TypedValue unit (e.g. COMPLEX_UNIT_DIP).
     */
    public static int getRawSize(Context context, int unit, float size) {
        // The cast truncates, e.g. 10 dip at density 1.33 gives 13.3, then 13.
        return (int) TypedValue.applyDimension(unit, size, context.getResources().getDisplayMetrics());
    }
}
