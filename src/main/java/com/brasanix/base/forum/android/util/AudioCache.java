/*
 * Downloads audio files by URL into a cache directory, naming each file by a hex MD5 of its URL,
 * and calls back with the local path. getInstance builds the singleton, and its constructor fills
 * the static audioPath that getPath and loadAsync read. Calling getPath before getInstance
 * therefore concatenates a null prefix. Downloads run on an eight-thread pool and go to a temp
 * file named from the URL, which is then renamed to the hash name, so a finished download is the
 * normal way for the hash-named file to appear.
 */
package com.brasanix.base.forum.android.util;

import android.content.Context;
import android.util.Log;

import com.brasanix.forum.android.service.FileTransferService;
import com.brasanix.forum.android.service.impl.FileTransferServiceImpl;
import com.brasanix.forum.android.util.MCLibIOUtil;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AudioCache {

    private Context context;

    /**
     * Shared by all callers, so no more than eight downloads run at once.
     */
    public static ExecutorService originalThreadPool = Executors.newFixedThreadPool(8);

    private static AudioCache audioCache = null;
    
    private static String audioPath = null;

    private AudioCache(Context context) {
        this.context = context;
        audioPath = MCLibIOUtil.getAudioCachePath(context);
    }

    /**
     * Only the first call constructs the instance, so its context is the one kept and later
     * contexts are ignored.
     */
    public synchronized static AudioCache getInstance(Context context) {
        if (audioCache == null) {
            audioCache = new AudioCache(context);
        }
        return audioCache;
    }

    
    public static String getPath(String url) {
    
        return audioPath + getHash(url);
    }

    /**
     * BigInteger treats the digest as signed, so the hex may begin with '-' and loses leading
     * zeros; a digest starting with byte 0x0A gives fewer than 32 digits. If MD5 is unavailable,
     * the URL itself is used.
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
     * Returns true if the hash file already exists or once the download completes. When the static
     * path is null, it falls back to the app cache directory.
     */
    private boolean loadSync(String url, String hashUrl,String tempFileName) {

        boolean load = false;
        File file = null;
        String audioPath = getAudioPath();

        if (audioPath == null) {
            audioPath = context.getCacheDir().getAbsolutePath();
        }

        try {
            file = new File(audioPath + hashUrl);
            if (file.exists()) {
                load = true;
            } else if (!file.exists()) {
            	
            	// A leftover temp file from an earlier attempt is removed so the download starts
            	// from an empty file.
            	File tempFile = new File(audioPath + tempFileName); 
            	if(tempFile.exists()){
            		tempFile.delete();
            	}
                FileTransferService fts = new FileTransferServiceImpl(context);
                fts.downloadFile(url, tempFile);
                tempFile.renameTo(file);
                load = true;
            }
        }
        catch (Exception ex) {
            // Any exception deletes the hash-named file and leaves the result false, so no
            // callback follows.
            if (file != null)
                file.delete();
            Log.e(getClass().getName(), ex.getMessage(), ex);
        }
        return load;
    }

    public String getAudioPath() {
        return audioPath;
    }

    /**
     * A null or empty URL returns at once, with no callback. The Thread object only serves as a
     * Runnable here, so the pool thread that runs it does not take its name. The callback fires on
     * that pool thread, and only on success.
     */
    public void loadAsync(final String url, final AudioDownCallback callback) {
        if (url == null || url.equals("")) {
            return;
        }

        final String hash = getHash(url);
        final String tempFileName = MCStringBundleUtil.getPathName(url);
        Thread thread = new Thread(new Runnable() {
            public void run() {
                boolean isLoad = loadSync(url, hash,tempFileName);
                if (isLoad) {
                    callback.onAudioLoaded(url, audioPath+hash);
                }
            }
        }, "AudioCache loader: " + url);
        originalThreadPool.execute(thread);
    }

    public interface AudioDownCallback {

        void onAudioLoaded(String url, String audioPath);

    }
}
