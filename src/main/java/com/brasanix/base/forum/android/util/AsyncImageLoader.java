/*
 * Declares the contract for loading a Bitmap by URL and reporting it through BitmapCallback. The
 * overloads add a disk directory, rounding or circle options, a scale, a maximum width, a cache
 * flag and a DownProgressDelegate for download progress. The interface also exposes three executor
 * pools and two defaults as constants. Interface fields are implicitly public static final, so
 * each pool is created once, when the interface is initialized, and is shared by every class that
 * refers to it.
 */
package com.brasanix.base.forum.android.util;

import android.graphics.Bitmap;

import com.brasanix.forum.android.service.delegate.DownProgressDelegate;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public interface AsyncImageLoader {

    /**
     * Creates threads on demand and reuses idle ones, so the number of concurrent tasks has no
     * fixed limit.
     */
    public static ExecutorService threadPool = Executors.newCachedThreadPool();

    /**
     * At most two tasks run at once here, and further tasks wait in the queue.
     */
    public static ExecutorService originalThreadPool = Executors.newFixedThreadPool(2);

    /**
     * Runs up to ten tasks at once, and the rest queue.
     */
    public static ExecutorService noExtMediaThreadPool = Executors.newFixedThreadPool(10);

    /**
     * 默认宽度
     */
    public final static int defaultMaxWidth = 320;
    /**
     * 百分比
     */
    public final static float defaultScale = 1;

    /**
     * 加载图片，分线程处理,调用接口，使其操作ImageView控件
     * 
     * @param imageUrl
     * @param callback
     * @return
     */
    public Bitmap loadBitmap(String imageUrl, BitmapCallback callback);

    public Bitmap loadBitmap(String url, String sdCardDirPath, BitmapCallback callback);

    public Bitmap loadBitmap(String url, String sdCardDirPath, BitmapCallback callback,
            boolean cache);

    public Bitmap loadBitmap(String url, String sdCardDirPath, boolean isRound, boolean isCircle,
            BitmapCallback callback);

    public Bitmap loadBitmap(String url, String sdCardDirPath, boolean isRound, boolean isCircle,
            BitmapCallback callback, boolean cache);

    public Bitmap loadBitmap(String url, String sdCardDirPath, float scale,
            BitmapCallback callback, boolean cache);
    
    public Bitmap loadBitmap(String url, String sdCardDirPath, int maxWidth,
            BitmapCallback callback, boolean cache);

    /**
     * Takes every option that the other loadBitmap overloads take in smaller sets.
     */
    public Bitmap loadBitmap(String url, String sdCardDirPath, boolean isRound, boolean isCircle,
            float scale, int maxWidth, BitmapCallback callback, boolean cache);

    public Bitmap loadBitmapProBar(String url, String sdCardDirPath, boolean isRound,
            boolean isCircle, BitmapCallback callback, DownProgressDelegate delegate);

    public Bitmap loadBitmapProBar(String url, String sdCardDirPath, boolean isRound,
            boolean isCircle, BitmapCallback callback, DownProgressDelegate delegate, boolean cache);

    /**
     * Takes the same options as the widest loadBitmap, plus a delegate that receives download
     * progress.
     */
    public Bitmap loadBitmapProBar(String url, String sdCardDirPath, boolean isRound,
            boolean isCircle, float scale, int maxWidth, BitmapCallback callback,
            DownProgressDelegate delegate, boolean cache);

    /**
     * Reports the result both as a boolean return value and through InsExtMediaCallBack.
     */
    public boolean insertImageToMediaStore(String path,String imgUrl,InsExtMediaCallBack callBack);
    
    public void recycleBitmap(List<String> paths);

    public void recycleBitmaps();

}
