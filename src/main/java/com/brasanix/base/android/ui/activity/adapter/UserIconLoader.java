package com.brasanix.base.android.ui.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;

/**
 * Shows a user's icon (100x100) in a list row: the default head at once, the picture when it has
 * loaded and picture mode is on. A row reused for another user meanwhile keeps its own icon.
 */
public class UserIconLoader {

    /** Returns the URL requested, or null when none was. */
    public static String load(Context context, MCResource resource, AsyncTaskLoaderImage loader,
            final Handler handler, final ImageView iconImg, String icon) {
        iconImg.setImageResource(resource.getDrawableId("mc_forum_head"));
        // Clearing the tag first means a late callback of this row's earlier request no longer
        // matches, even when no picture is requested now.
        iconImg.setTag(null);
        if (icon == null || icon.length() == 0 || !SharedPreferencesDB.getInstance(context).getPicModeFlag()) {
            return null;
        }
        final String url = AsyncTaskLoaderImage.formatUrl(icon, "100x100");
        iconImg.setTag(url);
        loader.loadAsync(url, new AsyncTaskLoaderImage.BitmapImageCallback() {
            @Override
            public void onImageLoaded(final Bitmap image, String urlStr) {
                // The view is only changed through the handler, whatever thread delivers the
                // image.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A picture is dropped when the row has since been given another URL or
                        // none, or when its bitmap was recycled and can no longer be drawn.
                        if (image != null && !image.isRecycled() && url.equals(iconImg.getTag())) {
                            iconImg.setImageBitmap(image);
                        }
                    }
                });
            }
        });
        return url;
    }
}
