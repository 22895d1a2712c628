/*
 * Shows one image whose URL arrives as the "imageUrl" extra. initViews starts a progress bar.
 * initWidgetActions loads the bitmap asynchronously through the "point" cache, but only when the
 * picture-mode flag in SharedPreferencesDB is set. The callback posts its view changes through
 * mHandler: it stops the progress bar and then shows either the bitmap or a failure icon. The
 * bitmap it shows is kept in imageTemp so that onDestroy can recycle it.
 */
package com.brasanix.base.android.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brasanix.base.android.ui.activity.view.MCProgressBar;
import com.brasanix.base.android.ui.widget.pointimageview.PointImageView;
import com.brasanix.base.forum.android.util.MCBitmapImageCache;
import com.brasanix.forum.android.db.SharedPreferencesDB;

/**
 * 图片查看
 */
public class PointImageViewActivity extends BaseActivity {
    private String iconUrl; // 图片URL
    private PointImageView pointView;

    /**
     * Holds the bitmap currently on screen, set only from the load callback, so it can be recycled
     * when the activity is destroyed.
     */
    private Bitmap imageTemp;
    private MCProgressBar pointLoadingProgress; // 加载进度条
    private ImageView pointLoadingFail; // 加载失败
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Skips the call when nothing was loaded or the bitmap has already been recycled.
        if(imageTemp != null && !imageTemp.isRecycled()){
            imageTemp.recycle();
        }
        super.onDestroy();
    }


    protected void initData() {
        Intent intent = getIntent();
        // The extra is cast to String, so it must have been put as a String; a missing extra
        // leaves iconUrl null.
        iconUrl = (String) intent.getSerializableExtra("imageUrl");
    }

    protected void initViews() {
        setContentView(resource.getLayoutId("mc_forum_point_imageview"));
        pointView = (PointImageView) findViewById(resource.getViewId("mc_forum_point_imageview"));
        pointLoadingProgress = (MCProgressBar) findViewById(resource.getViewId("mc_forum_point_progress"));
        // The progress bar stays visible until the load callback stops and hides it.
        pointLoadingProgress.show();

        pointLoadingFail = (ImageView) findViewById(resource.getViewId("mc_forum_point_loading_fail"));
    }


    protected void initWidgetActions() {
        if (SharedPreferencesDB.getInstance(this).getPicModeFlag()) {
            // The URL is first passed through formatUrl with the "100x100" argument, and the cache
            // instance is looked up under the name "point".
            MCBitmapImageCache.getInstance(getApplicationContext(), "point").loadAsync(
                    MCBitmapImageCache.formatUrl(this.iconUrl, "100x100"),
                    new MCBitmapImageCache.BitmapImageCallback() {
                        @Override
                        public void onImageLoaded(final Bitmap image, String url) {

                            // View changes are posted through mHandler instead of being made
                            // directly inside the cache callback.
                            mHandler.post(new Runnable() {
                                public void run() {
                                    pointLoadingProgress.stop();
                                    pointLoadingProgress.setVisibility(View.GONE);
                                    // A null bitmap and a recycled bitmap both lead to the failure
                                    // icon; only a usable bitmap is stored and shown.
                                    if(image != null){
                                        if(!image.isRecycled()){
                                            imageTemp = image;
                                            pointView.setImageBitmap(image);
                                        }else{
                                            pointLoadingFail.setVisibility(View.VISIBLE);
                                        }

                                    }else{
                                        pointLoadingFail.setVisibility(View.VISIBLE);
                                    }

                                }
                            });
                        }
                    });
        }
    }
}
