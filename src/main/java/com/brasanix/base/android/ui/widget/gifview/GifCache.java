/*
 * Keeps one downloaded copy of each gif on disk and passes it on as a stream. doInBackground
 * chooses a cache directory and a file name from the url's hash, and returns the file at once when
 * a non-empty copy already exists. Otherwise it downloads to a temporary file and renames it into
 * place. onPostExecute, on the UI thread, opens the file and hands the stream to the callback.
 */
package com.brasanix.base.android.ui.widget.gifview;

import android.content.Context;
import android.os.AsyncTask;

import com.brasanix.base.forum.android.util.ImageCache;
import com.brasanix.forum.android.service.FileTransferService;
import com.brasanix.forum.android.service.impl.FileTransferServiceImpl;
import com.brasanix.forum.android.util.MCLibIOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Downloads a gif into the image cache directory (once: a cached file is reused) and hands a
 * stream of it to the callback on the UI thread; the stream is null when the download failed.
 */
public class GifCache extends AsyncTask<Void, Void, File> {

    /**
     * Holds the application context, so a running task does not keep the caller's activity alive.
     */
    private final Context context;
    private final String url;
    private final GifCallback callback;

    public GifCache(Context context, String url, GifCallback callback) {
        this.context = context.getApplicationContext();
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected File doInBackground(Void... params) {
        // With no url the callback gets a null stream.
        if (url == null || url.length() == 0) {
            return null;
        }
        String dir = MCLibIOUtil.getImageCachePath(context);
        // Falls back to the app's own cache directory when the utility gives no path.
        if (dir == null) {
            dir = context.getCacheDir().getAbsolutePath() + File.separator;
        }
        MCLibIOUtil.makeDirs(dir);
        File file = new File(dir, ImageCache.getHash(url) + ".gif");
        // A zero-length file counts as missing and is downloaded again.
        if (file.exists() && file.length() > 0) {
            return file;
        }
        // The download goes to a temporary name, so a partial file never passes the check above as
        // a finished gif.
        File tempFile = new File(dir, ImageCache.getHash(url) + ".gif.tmp");
        try {
            FileTransferService fileTransferService = new FileTransferServiceImpl(context);
            fileTransferService.downloadFile(url, tempFile);
            // A cancelled or empty download is not renamed.
            if (!isCancelled() && tempFile.exists() && tempFile.length() > 0 && tempFile.renameTo(file)) {
                return file;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after a failure, a cancel or an exception; the leftover temporary file is
        // removed.
        tempFile.delete();
        return null;
    }

    @Override
    protected void onPostExecute(File file) {
        // If the task was cancelled, AsyncTask calls onCancelled instead, so the callback does not
        // run.
        InputStream in = null;
        if (file != null) {
            try {
                in = new FileInputStream(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The callback owns the stream and must close it.
        callback.onGifLoaded(in, url);
    }

    public interface GifCallback {
        void onGifLoaded(InputStream in, String key);
    }
}
