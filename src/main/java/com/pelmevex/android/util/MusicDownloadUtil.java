/*
 * Static helpers that place downloaded music files in a fixed subdirectory of the app's base
 * storage location and check them. A file's path is the directory from getDirPath plus the MD5
 * string of its URL, so the same URL always maps to the same file. checkDir should run before
 * writing, so that the directory exists.
 */
package com.pelmevex.android.util;

import android.content.Context;

import com.brasanix.forum.android.util.MCLibIOUtil;
import com.brasanix.forum.android.util.StringUtil;

import java.io.File;
import java.io.IOException;

/**
 * 文件下载工具类
 */
public class MusicDownloadUtil {
    /**
     * Has a separator at both ends, so it can be appended straight to the base location and
     * followed straight by a file name.
     */
    public final static String DOWNLOAD_DIR = MCLibIOUtil.FS + "brasanix"
            + MCLibIOUtil.FS + "autogen" + MCLibIOUtil.FS + "music"
            + MCLibIOUtil.FS + "download" + MCLibIOUtil.FS;

    public static boolean isExistSD() {
        return MCLibIOUtil.getExternalStorageState();
    }

    public static String getDirPath(Context context) {
        String baseFilePath = MCLibIOUtil.getBaseLocalLocation(context);
        return baseFilePath + DOWNLOAD_DIR;
    }

    public static String getFileName(String fileUrl) {
        return StringUtil.getMD5Str(fileUrl);
    }

    public static String getFilePath(Context context, String fileName) {
        return getDirPath(context) + getFileName(fileName);
    }

    // 检查下载文件夹
    public static boolean checkDir(Context context) {
        boolean isSuccFile;
        String filePath = getDirPath(context);
        if (!MCLibIOUtil.isDirExist(filePath)) {
            isSuccFile = MCLibIOUtil.makeDirs(filePath);
        } else {
            isSuccFile = true;
        }
        return isSuccFile;
    }

    // 获取文件字节数
    public static int getFileSize(String filePath) {
        int size = 0;
        File file = new File(filePath);
        // A missing file is created empty and reported as 0 bytes, so it exists before any write
        // starts.
        if (MCLibIOUtil.isFileExist(filePath)) {
            // 文件存在判断文件的大小
            size = MCLibIOUtil.getFileSize(file);
        } else {
            try {
                file.createNewFile();
            } catch (IOException e) {
            }
        }
        return size;
    }

    // 判断文件是否完整
    public static boolean checkFile(long totalSize, long curSize) {
        return curSize >= totalSize;
    }
}
