/*
 * Loads Drawables by URL through three layers: a weak-reference memory map keyed by an MD5 hash, a
 * file named by that hash in the image cache directory, and a download through
 * FileTransferService. loadAsync merges requests for the same URL. The first caller registers a
 * callback list and starts a thread, and later callers append to that list. The thread runs
 * loadSync, removes the list under _lock and calls each callback with the result, which may be
 * null. formatUrl and formatAdUrl are separate string helpers for building image URLs.
 */
package com.brasanix.base.forum.android.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.brasanix.forum.android.service.FileTransferService;
import com.brasanix.forum.android.service.impl.FileTransferServiceImpl;
import com.brasanix.forum.android.util.MCLibIOUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageCache {

    private static ImageCache _instance = null;
    /**
     * Guards both _cache and _callbacks; every read or write of either map holds it.
     */
    private final Object _lock = new Object();
    private String imagePath = null;
    
    /**
     * Weak references let the garbage collector reclaim drawables, and drawableFromCache removes
     * an entry whose referent has been cleared.
     */
    private HashMap<String, WeakReference<Drawable>> _cache = new HashMap<String, WeakReference<Drawable>>();
    /**
     * A key present here means a load for that hash is in progress.
     */
    private HashMap<String, List<ImageCallback>> _callbacks = new HashMap<String, List<ImageCallback>>();

    private static final long CACHE_TIMEOUT = 24 * 60 * 60 * 1000; // 1 day
    private Context context;

    /**
     * Only the first context passed is kept.
     */
    public synchronized static ImageCache getInstance(Context context) {
        if (_instance == null) {
            _instance = new ImageCache(context);
        }
        return _instance;
    }

    private ImageCache(Context context) {
        this.context = context;
        // Null when the directory could not be made, and loadSync then writes into the app cache
        // directory.
        imagePath = createFileDir();
    }

    /**
     * The signed BigInteger can yield a leading '-' and fewer than 32 hex digits; if MD5 is
     * unavailable, the URL itself becomes the key.
     */
    public static String getHash(String url) {

        String hash = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(url.getBytes());

            hash = (new BigInteger(digest.digest())).toString(16);
        }
        catch (NoSuchAlgorithmException ex) {
            hash = url;
        }
        return hash;
    }

    /**
     * Returns null both when the hash is absent and when its drawable was collected.
     */
    private Drawable drawableFromCache(String url, String hash) {

        Drawable drawable = null;
        synchronized (_lock) {
            if (_cache.containsKey(hash)) {
                WeakReference<Drawable> ref = _cache.get(hash);
                if (ref != null) {
                    drawable = ref.get();
                    if (drawable == null) {
                        _cache.remove(hash);
                    }
                }
            }
        }
        return drawable;
    }

    /**
     * A memory hit returns without touching the disk. Otherwise, an existing file is reused; a
     * file that fails to decode is deleted so that the next call downloads it again. Exceptions
     * are logged and whatever drawable was set is returned.
     */
    private Drawable loadSync(String url, String hash) {

        Drawable drawable = null;
        File file;

        try {
            drawable = drawableFromCache(url, hash);
            if (imagePath == null) {
                file = new File(context.getCacheDir(), hash);
            } else {
                file = new File(imagePath + hash);
            }
            if (drawable == null) {
                if (!file.exists()) {
                    FileTransferService fts = new FileTransferServiceImpl(context);
                    fts.downloadFile(url, file);
                }
                if (file.exists()) {
                    drawable = Drawable.createFromPath(file.getAbsolutePath());
                    if (drawable == null) {
                        file.delete();
                    }
                }
                // A null result is stored too. Its WeakReference returns null, so the next lookup
                // removes the entry.
                synchronized (_lock) {
                    _cache.put(hash, new WeakReference<Drawable>(drawable));
                }
            }
        }
        catch (Exception ex) {
            Log.e(getClass().getName(), ex.getMessage(), ex);
        }
        return drawable;
    }

    /**
     * A null callback does not stop a load from starting, but nothing is notified for it. Each
     * distinct hash starts a new plain thread, and callbacks run on that thread.
     */
    public void loadAsync(final String url, final ImageCallback callback) {
        if (url == null || url.equals("")) {
            return;
        }

        final String hash = getHash(url);
        synchronized (_lock) {
            List<ImageCallback> callbacks = _callbacks.get(hash);
            if (callbacks != null) {
                if (callback != null) {
                    callbacks.add(callback);
                }
                return;
            }

            List<ImageCallback> newCallbacks = new ArrayList<ImageCallback>();
            if (callback != null) {
                newCallbacks.add(callback);
            }
            _callbacks.put(hash, newCallbacks);
        }

        java.lang.Thread thread = new java.lang.Thread(new Runnable() {
            public void run() {
                Drawable drawable = loadSync(url, hash);
                List<ImageCallback> callbacks;
                synchronized (_lock) {
                    // The list is removed before the callbacks run, so a request that arrives
                    // afterwards starts a fresh load instead of joining a finished one.
                    callbacks = _callbacks.remove(hash);
                }
                for (ImageCallback iter : callbacks) {
                    iter.onImageLoaded(drawable, url);
                }
            }
        }, "ImageCache loader: " + url);
        thread.start();
    }

    /**
     * Replaces every occurrence of "xgsize". For example, "a/xgsize/b.jpg" with "320x480" gives
     * "a/320x480/b.jpg"; an empty resolution returns the URL unchanged.
     */
    public static String formatUrl(String url, String resolution) {

        if (url == null || url.length() == 0)
            return "";
        else {

            if (resolution == null || resolution.length() == 0)
                return url;
            return url.replace("xgsize", resolution);
        }
    }

    /**
     * Appends a second suffix built from the last dot onward. For example, "p/img.jpg" with "200"
     * gives "p/img.jpg.200.jpg". A URL with no dot yields an empty string.
     */
    public static String formatAdUrl(String url, String resolution) {

        if (url == null) {
            return "";
        }

        if (resolution == null)
            return url;

        if (url.contains(".")) {
            String type = url.substring(url.lastIndexOf("."));
            String pathName = "." + resolution + type;
            return url.concat(pathName);
        } else {
            return "";
        }

    }

    /**
     * Returns null if the directory is missing and cannot be created.
     */
    private String createFileDir() {
        String imagePath = MCLibIOUtil.getImageCachePath(context);
        if (!MCLibIOUtil.isDirExist(imagePath)) {
            boolean isMakeSucc = MCLibIOUtil.makeDirs(imagePath);
            if (!isMakeSucc)
                imagePath = null;
        }

        return imagePath;
    }
    
    public interface ImageCallback {

        void onImageLoaded(Drawable drawable, String url);

    }
}
