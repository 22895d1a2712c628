/*
 * Reads this app's package name and launcher label from the package manager, falling back to the
 * application info's own label and then to an empty string.
 */
package com.brasanix.forum.android.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The label the launcher shows for this app.
     */
    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            CharSequence label = pm.getApplicationLabel(info);
            if (label != null) {
                return label.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            MCLogUtil.e("AppUtil", e.toString());
        }
        // Reached when the lookup threw or gave a null label; loadLabel reads the same application
        // record directly, and a null result still becomes "".
        CharSequence label = context.getApplicationInfo().loadLabel(pm);
        return label == null ? "" : label.toString();
    }
}
