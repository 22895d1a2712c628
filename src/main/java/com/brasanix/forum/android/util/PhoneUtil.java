package com.brasanix.forum.android.util;

import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class PhoneUtil {

    private static DisplayMetrics getMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getDisplayWidth(Context context) {
        return getMetrics(context).widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return getMetrics(context).heightPixels;
    }

    /** pixels per dip */
    public static float getDisplayDensity(Context context) {
        return getMetrics(context).density;
    }

    public static float dip2px(Context context, int dip) {
        // The + 0.5f rounds when the caller casts to int, so the float itself is half a pixel
        // larger. Example: 10 dip at density 1.5 gives 15.5.
        return dip * getMetrics(context).density + 0.5f;
    }

    /**
     * Size in pixels of a value in the given TypedValue unit (e.g. COMPLEX_UNIT_DIP).
     */
    public static int getRawSize(Context context, int unit, int size) {
        // The cast truncates toward zero.
        return (int) TypedValue.applyDimension(unit, size, getMetrics(context));
    }

    /**
     * Bytes for an in-memory image cache: an eighth of the memory the system gives this app.
     */
    public static int getCacheSize(Context context) {
        // 16 MB is used when the memory class cannot be read.
        int memoryClass = 16;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getMemoryClass() > 0) {
            memoryClass = am.getMemoryClass();
        }
        long bytes = (long) memoryClass * 1024 * 1024 / 8;
        // Also capped at an eighth of the real heap limit. Example: memory class 64 gives 8 MB, or
        // 8388608 bytes.
        long maxHeap = Runtime.getRuntime().maxMemory() / 8;
        if (maxHeap > 0 && maxHeap < bytes) {
            bytes = maxHeap;
        }
        return (int) Math.min(bytes, Integer.MAX_VALUE);
    }
}
