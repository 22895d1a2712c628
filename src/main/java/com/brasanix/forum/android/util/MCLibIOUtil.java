/*
 * Resolves the forum's storage directories and writes files into them. Directory choice prefers
 * external storage when it is reported mounted and falls back to internal storage when the
 * external directory is null. Cache paths come from createDirInCache, which makes the directory on
 * demand. saveFile and saveImageFile create missing parent directories, log IO failures and close
 * their stream through close in a finally block. addToSysGallery hands an existing, non-empty file
 * to the media store.
 */
package com.brasanix.forum.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Where the forum keeps its files: the base location (external app storage when mounted, else
 * the app's files dir), and the image and audio caches in the app's cache dir. The *Path methods
 * return paths ending with FS, getBaseLocalLocation one without.
 */
public class MCLibIOUtil {

    /**
     * Appended to cache paths and stripped from the end of the base location.
     */
    public static final String FS = File.separator;

    private static final String IMAGE_CACHE_DIR = "imageCache";
    private static final String AUDIO_CACHE_DIR = "audioCache";

    public static boolean getExternalStorageState() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getBaseLocalLocation(Context context) {
        File dir = null;
        if (getExternalStorageState()) {
            // getExternalFilesDir can return null even when storage is mounted; the next check
            // covers that.
            dir = context.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        String path = dir.getAbsolutePath();
        // Strips one trailing separator so callers can append FS and a name; for example
        // "/data/x/" becomes "/data/x".
        if (path.endsWith(FS)) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }

    private static File getCacheRoot(Context context) {
        if (context == null) {
            // Without a context there is no app cache directory, so the JVM temp directory is
            // used.
            return new File(System.getProperty("java.io.tmpdir"));
        }
        File dir = null;
        if (getExternalStorageState()) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir;
    }

    /**
     * Makes the directory name under the cache dir if needed; a null context uses the JVM
     * temporary directory.
     */
    public static String createDirInCache(Context context, String name) {
        File dir = new File(getCacheRoot(context), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Ends with FS, for example "<cache>/imageCache/", so a file name can be appended
        // directly.
        return dir.getAbsolutePath() + FS;
    }

    public static String getImageCachePath(Context context) {
        return createDirInCache(context, IMAGE_CACHE_DIR);
    }

    public static String getAudioCachePath(Context context) {
        return createDirInCache(context, AUDIO_CACHE_DIR);
    }

    public static boolean isDirExist(String path) {
        if (path == null) {
            return false;
        }
        File f = new File(path);
        return f.exists() && f.isDirectory();
    }

    public static boolean isFileExist(String path) {
        if (path == null) {
            return false;
        }
        File f = new File(path);
        return f.exists() && f.isFile();
    }

    public static boolean makeDirs(String path) {
        if (path == null) {
            return false;
        }
        File f = new File(path);
        // mkdirs returns false when the directory already exists, so isDirectory makes that case
        // true; false when the path is a file or could not be created.
        return f.mkdirs() || f.isDirectory();
    }

    public static int getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // Lengths above Integer.MAX_VALUE are clamped instead of wrapping to a negative int; a
        // null or missing file gives 0.
        return (int) Math.min(file.length(), Integer.MAX_VALUE);
    }

    public static boolean saveFile(byte[] bytes, String path) {
        if (bytes == null || path == null) {
            return false;
        }
        File f = new File(path);
        File parent = f.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            out.write(bytes);
            out.flush();
            // The finally block still runs after this return, so the stream is closed on success
            // and on failure.
            return true;
        } catch (IOException e) {
            MCLogUtil.e("MCLibIOUtil", "saveFile " + path + ": " + e);
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * Writes the bitmap to basePath + imgName at quality 100.
     */
    public static void saveImageFile(Context context, Bitmap bitmap, CompressFormat format,
            String imgName, String basePath) {
        saveImageFile(context, bitmap, format, imgName, basePath, 100);
    }

    public static void saveImageFile(Context context, Bitmap bitmap, CompressFormat format,
            String imgName, String basePath, int quality) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // basePath and imgName are joined by plain concatenation, so basePath must end with a
        // separator, as the *Path results do.
        File f = new File(basePath + imgName);
        File parent = f.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            // quality runs from 0 to 100 and is ignored by lossless formats such as PNG.
            bitmap.compress(format, quality, out);
            out.flush();
        } catch (IOException e) {
            MCLogUtil.e("MCLibIOUtil", "saveImageFile " + f + ": " + e);
        } finally {
            close(out);
        }
    }

    /**
     * Copies the image file into the system gallery under the given title; false when the file is
     * missing or the media store refuses it.
     */
    public static boolean addToSysGallery(Context context, String path, String fileName) {
        // Empty files are rejected along with missing ones before the media store is asked.
        if (path == null || !new File(path).exists() || new File(path).length() == 0) {
            return false;
        }
        try {
            // insertImage stores a copy of the file with fileName as both title and description
            // and returns null when the insert fails.
            String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), path,
                    fileName, fileName);
            return uri != null;
        } catch (FileNotFoundException e) {
            return false;
        } catch (RuntimeException e) {
            MCLogUtil.e("MCLibIOUtil", "addToSysGallery " + path + ": " + e);
            return false;
        }
    }

    /**
     * A failure to close is swallowed, leaving the caller's result as it was.
     */
    private static void close(FileOutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
            }
        }
    }
}
