/*
 * Loads images by URL for callers on a shared pool of eight worker threads and serves them from
 * memory or disk where it can. A lookup checks an in-memory LRU cache first, then a file named by
 * the URL's MD5 hash in the image cache directory, and only then downloads that file. Callbacks
 * waiting on the same URL are grouped in _callbacks under _lock, so one task answers them all.
 * Each task removes that group when it finishes. Callbacks run on the worker thread. recycleBitmap
 * and interruptLoadImageThread detach a URL's waiting callbacks, so its running task delivers to
 * no one.
 */
package com.brasanix.forum.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.brasanix.forum.android.service.FileTransferService;
import com.brasanix.forum.android.service.impl.FileTransferServiceImpl;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncTaskLoaderImage {

    private final String TAG = "AsyncTaskLoaderImage";

    /**
     * Process-wide instance from getInstance(Context); it is separate from the per-key instances
     * in _instanceMap.
     */
    private static AsyncTaskLoaderImage asyncTaskLoadImage = null;

    private Context context;
    /**
     * Maps a hashed URL key to the callbacks waiting on it; a key is present only while a task for
     * it is pending.
     */
    private HashMap<String, List<BitmapImageCallback>> _callbacks;

    public LruCache<String, Bitmap> _cache;
    /**
     * Guards _callbacks and the cache reads and writes on the load path; tasks and callers touch
     * both from different threads.
     */
    private final Object _lock = new Object();
    private HashMap<String, LoaderImageThread> loaderImageThreads;

    /**
     * Static, so every instance shares the same eight worker threads.
     */
    public static ExecutorService originalThreadPool = Executors.newFixedThreadPool(8);
    
    
    private static Map<String, AsyncTaskLoaderImage> _instanceMap = new HashMap<String, AsyncTaskLoaderImage>();
    
    public static void clearInstanceMap(){
        if(_instanceMap == null){
            _instanceMap = new HashMap<String, AsyncTaskLoaderImage>();
        }else{
            _instanceMap.clear();
        }
    }

    /**
     * Returns one instance per activityStr, creating it on first request, so each key gets its own
     * cache; clearInstanceMap drops all of them.
     */
    public static synchronized AsyncTaskLoaderImage getInstance(Context context, String activityStr) {
        if(_instanceMap == null){
            _instanceMap = new HashMap<String, AsyncTaskLoaderImage>();
        }
        if(_instanceMap.get(activityStr) == null){
            _instanceMap.put(activityStr, new AsyncTaskLoaderImage(context));
        }
        return _instanceMap.get(activityStr);
    }    
    
    public static synchronized AsyncTaskLoaderImage getInstance(Context context) {
        if (asyncTaskLoadImage == null) {
            asyncTaskLoadImage = new AsyncTaskLoaderImage(context);
        }
        return asyncTaskLoadImage;
    }

    private AsyncTaskLoaderImage(Context context) {
        int cacheSize = PhoneUtil.getCacheSize(context);
        // The cache is charged by pixel bytes against the capacity from PhoneUtil.getCacheSize: a
        // bitmap with 400 bytes per row and 100 rows costs 40000.
        _cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getRowBytes() * bitmap.getHeight();
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
                MCLogUtil.e(TAG, "oldValue" + oldValue);
            }
        };
        
        this.context = context;
        _callbacks = new HashMap<String, List<BitmapImageCallback>>();
        loaderImageThreads = new HashMap<String, LoaderImageThread>();
        imagePath = MCLibIOUtil.getImageCachePath(context);
    }

    /**
     * MD5 of the URL's bytes as a signed BigInteger in base 16, so the result can start with '-'
     * and drops leading zeros; if MD5 is unavailable the URL itself is the key.
     */
    public static String getHash(String url) {
        String res;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(url.getBytes());
            res = new BigInteger(digest.digest()).toString(16);
        } catch (NoSuchAlgorithmException e) {
            res = url;
        }
        return res;
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            _cache.put(key, bitmap);
        }
    }

    /**
     * Drops a recycled bitmap from the cache and reports a miss, so callers never get a recycled
     * bitmap.
     */
    private Bitmap getbitmapFromCache(String keyStr, String key) {
        synchronized (_lock) {
            Bitmap b = _cache.get(key);
            if (b != null && b.isRecycled()) {
                _cache.remove(key);
                b = null;
            }
            return b;
        }
    }

    /**
     * Runs on a worker thread and tries memory, then disk, then network. A file that fails to
     * decode is deleted, so the next step downloads it again. Exceptions are printed and whatever
     * bitmap was found so far is returned, possibly null.
     */
    private Bitmap loadSync(String url, String key, LoaderImageThread loaderImage) {
        Bitmap b = null;
        try {
            MCLogUtil.i(TAG, "url=" + url);
            b = getbitmapFromCache(url, key);

            File f = null;
            if (imagePath == null) {
                f = new File(context.getCacheDir(), key);
            } else {
                f = new File(imagePath + key);
            }

            if (b != null) {
                return b;
            }

            if (f.exists()) {
                b = getBitmap(f.getAbsolutePath());
                if (b == null) {
                    f.delete();
                }
            }

            if (!f.exists()) {
                FileTransferService fts = new FileTransferServiceImpl(this.context);
                fts.downloadFile(url, f);
            }

            // If this task object is flagged interrupted, it returns null without decoding or
            // caching, even when the download produced a file.
            if (!loaderImage.isInterrupted()) {
                if (f.exists() && b == null) {
                    b = getBitmap(f.getAbsolutePath());
                    if (b == null) {
                        f.delete();
                    }
                }
                synchronized (_lock) {
                    // addBitmapToMemoryCache skips null or recycled bitmaps, so a failed decode
                    // leaves the cache untouched.
                    addBitmapToMemoryCache(key, b);
                }

                return b;
            } else {
                return null;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return b;
    }

    /**
     * Null or empty URLs are ignored. A cache hit calls back at once on the caller's thread.
     * Otherwise the first caller for a key creates the callback list and submits a task. Later
     * callers only join that list: two calls for one URL before it finishes mean one download and
     * two callbacks.
     */
    public void loadAsync(String urlStr, BitmapImageCallback callback) {
        if (urlStr == null || urlStr.equals("")) {
            return;
        }
        String key = getHash(urlStr);
        Bitmap b = getbitmapFromCache(urlStr, key);

        if (b != null && !b.isRecycled()) {
            callback.onImageLoaded(b, urlStr);
            return;
        }

        synchronized (_lock) {
            List<BitmapImageCallback> callbacks = _callbacks.get(key);
            if (callbacks != null) {
                if (callback != null) {
                    callbacks.add(callback);
                }
                return;
            }

            List<BitmapImageCallback> newCallbacks = new ArrayList<BitmapImageCallback>();
            if (callback != null) {
                newCallbacks.add(callback);
            }
            _callbacks.put(key, newCallbacks);
        }

        LoaderImageThread loaderImageThread = new LoaderImageThread(urlStr, key);
        loaderImageThreads.put(key, loaderImageThread);
        originalThreadPool.execute(loaderImageThread);
    }

    /**
     * Decodes at the given width instead of 320. Unlike loadAsync, it appends to an existing list
     * and still submits a new task every time. The first task to finish removes the list, so later
     * tasks for the key find nothing to notify.
     */
    public void loadAsyncByLocal(String urlStr, int width, BitmapImageCallback callback) {

        if (urlStr == null || urlStr.equals("")) {
            return;
        }
        String key = getHash(urlStr);
        Bitmap b = getbitmapFromCache(urlStr, key);

        if (b != null && !b.isRecycled()) {
            callback.onImageLoaded(b, urlStr);
            return;
        }

        synchronized (_lock) {
            List<BitmapImageCallback> callbacks = _callbacks.get(key);
            if (callbacks == null) {
                callbacks = new ArrayList<BitmapImageCallback>();
                _callbacks.put(key, callbacks);
            }
            callbacks.add(callback);
        }
        LoaderLocalImageThread loaderImageThread = new LoaderLocalImageThread(urlStr, key, width);
        loaderImageThreads.put(key, loaderImageThread);
        originalThreadPool.execute(loaderImageThread);
    }

    public static interface BitmapImageCallback {
        public void onImageLoaded(Bitmap bitmap, String urlStr);
    }

    /**
     * Submitted to the executor rather than started, so run() executes on a pool worker.
     */
    private class LoaderImageThread extends Thread {

        private String url;

        private String key;

        public LoaderImageThread(String url, String key) {
            this.url = url;
            this.key = key;
        }

        public void run() {
            try {
                Bitmap d = loadSync(url, key, this);
                List<BitmapImageCallback> callbacks;
                synchronized (_lock) {
                    // Removing the list under the lock means a loadAsync call after this point
                    // starts a fresh task instead of joining a list nobody will notify.
                    callbacks = _callbacks.remove(key);
                }

                if (callbacks != null && !callbacks.isEmpty()) {
                    for (BitmapImageCallback iter : callbacks) {
                        if (iter != null) {
                            iter.onImageLoaded(d, url);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Skips memory, disk cache and download; it decodes urlStr directly as a file path and does
     * not add the result to the cache.
     */
    private class LoaderLocalImageThread extends LoaderImageThread {

        private String url;

        private String key;

        private int width;

        public LoaderLocalImageThread(String url, String key, int width) {
            super(url, key);
            this.url = url;
            this.key = key;
            this.width = width;
        }

        public void run() {
            try {
                Bitmap d = getBitmapByWidth(url, width);
                List<BitmapImageCallback> callbacks;
                synchronized (_lock) {
                    callbacks = _callbacks.remove(key);
                }
                if (callbacks != null && !callbacks.isEmpty()) {
                    for (BitmapImageCallback iter : callbacks) {
                        if (iter != null) {
                            iter.onImageLoaded(d, url);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both decoders pass fixed arguments to ImageUtil.getBitmapFromMedia; getBitmapByWidth
     * replaces the 320 with the caller's width.
     */
    private Bitmap getBitmap(String fileName) {
        return ImageUtil.getBitmapFromMedia(context, fileName, 0.8f, 320);

    }

    private Bitmap getBitmapByWidth(String fileName, int width) {
        return ImageUtil.getBitmapFromMedia(context, fileName, 0.8f, width);
    }

    private String imagePath = null;

    /**
     * Returns the cached file's path only if that file exists, otherwise null; the directory is
     * chosen the same way as in the constructor.
     */
    public String getImagePath(String urlStr) {
        String key = getHash(urlStr);
        String path = null;
        if (imagePath == null) {
            File f = new File(context.getCacheDir() + key);
            if (f.exists()) {
                path = context.getCacheDir() + key;
            }
        } else {
            File f = new File(imagePath + key);
            if (f.exists()) {
                path = imagePath + key;
            }
        }
        return path;
    }

    /**
     * 移除根据url下载图片的线程及其回调
     * 
     * @param urlStr
     */
    public void interruptLoadImageThread(String urlStr) {
        String key = getHash(urlStr);

        // The task keeps running. With the callback list gone it finds nothing to notify when it
        // finishes.
        loaderImageThreads.remove(key);
        synchronized (_lock) {
            _callbacks.remove(key);
        }
    }

    /**
     * 根据urlStr回收图片
     * 
     * @param imageUrl
     */
    public void recycleBitmap(String imageUrl) {
        // Recycles the cached bitmap and removes its entry, and detaches pending callbacks as
        // interruptLoadImageThread does.
        String key = getHash(imageUrl);
        Bitmap bitmap = _cache.get(key);
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
                MCLogUtil.i(TAG, "recycleBitmap imageUrl = " + imageUrl);
            }
            _cache.remove(key);
        }

        loaderImageThreads.remove(key);
        synchronized (_lock) {
            _callbacks.remove(key);
        }
    }

    public void recycleBitmaps(Collection<String> imageUrls) {
        if (imageUrls == null || imageUrls.isEmpty()) {
            return;
        }
        for (String imageUrl : imageUrls) {
            recycleBitmap(imageUrl);
        }
    }

    /**
     * 根据分辨率替换url
     * 
     * @param url
     */
    public static String formatUrl(String url, String resolution) {
        // Replaces every "xgsize" token with the resolution: "a/xgsize/b.jpg" with "200x200"
        // becomes "a/200x200/b.jpg". A null url gives "" and a null resolution leaves the url
        // unchanged.
        if (url == null) {
            return "";
        }
        if (resolution == null) {
            return url;
        }
        if (url.contains("xgsize")) {
            url = url.replace("xgsize", resolution);
        }
        return url;
    }

}
