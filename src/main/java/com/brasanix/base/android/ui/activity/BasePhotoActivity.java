/*
 * Gets one photo from the camera or the gallery and hands its file path to the subclass. initData
 * must run first: it creates the upload folder and fixes the two temp file paths. The camera
 * request writes straight into cameraFile, and the gallery request returns a Uri resolved to a
 * path. onActivityResult checks the result, sets path and adjusts uploadType, and calls
 * doSomethingAfterSelectedPhoto only when path names an existing file.
 */
package com.brasanix.base.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.brasanix.forum.android.util.MCLibIOUtil;

import java.io.File;

/**
 * Activity that gets a photo from the camera or the gallery into fixed temp files, then hands off
 * to doSomethingAfterSelectedPhoto. uploadType: 1 user icon, 2 post image, 3 gif post image.
 */
public abstract class BasePhotoActivity extends BaseActivity {

    /**
     * Request codes for startActivityForResult; a result with any other code is ignored here.
     */
    protected static final int CAMERA_REQUEST = 1;
    protected static final int LOCAL_PHOTO_REQUEST = 2;
    /**
     * Values of uploadType that this class sets itself; it never assigns 1, only keeps it.
     */
    private static final int UPLOAD_IMAGE = 2;
    private static final int UPLOAD_IMAGE_GIF = 3;

    /**
     * A path relative to the app's base storage location, joined with MCLibIOUtil.FS and ending in
     * a separator so file names can be appended.
     */
    private static final String LOCAL_POSITION_DIR = MCLibIOUtil.FS + "brasanix" + MCLibIOUtil.FS + "forum"
            + MCLibIOUtil.FS + "upload" + MCLibIOUtil.FS;

    protected int uploadType = 0;
    protected String fileDirPath;
    protected String path = null;
    protected String cameraPath;
    protected String compressPath;
    protected File cameraFile;
    protected File compressFile;

    @Override
    protected void initData() {
        fileDirPath = MCLibIOUtil.getBaseLocalLocation(this) + LOCAL_POSITION_DIR;
        if (!MCLibIOUtil.isDirExist(fileDirPath)) {
            MCLibIOUtil.makeDirs(fileDirPath);
        }
        cameraPath = fileDirPath + "brasanix_forum_camera_img.jpg";
        compressPath = fileDirPath + "brasanix_forum_compress_img.jpg";
        cameraFile = new File(cameraPath);
        compressFile = new File(compressPath);
        if (!cameraFile.getParentFile().exists()) {
            cameraFile.getParentFile().mkdirs();
        }
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initWidgetActions() {
    }

    protected void cameraPhotoListener() {
        // Temp files are cleared before each request, because a camera result is judged by
        // cameraFile.exists(); a file left from an earlier shot would pass as a new photo.
        clearTempFile();
        if (!cameraFile.getParentFile().exists()) {
            cameraFile.getParentFile().mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full image to cameraFile, so the result intent carries no
        // image data to read.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    protected void localPhotoListener() {
        clearTempFile();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, LOCAL_PHOTO_REQUEST);
    }

    protected void clearTempFile() {
        if (cameraFile != null && cameraFile.exists()) {
            cameraFile.delete();
        }
        if (compressFile != null && compressFile.exists()) {
            compressFile.delete();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results meant for other requests pass through to super untouched.
        if (requestCode != CAMERA_REQUEST && requestCode != LOCAL_PHOTO_REQUEST) {
            return;
        }
        // A cancelled or failed pick leaves no path and deletes any partial temp file.
        if (resultCode != Activity.RESULT_OK) {
            path = null;
            clearTempFile();
            return;
        }
        try {
            if (requestCode == CAMERA_REQUEST) {
                path = cameraFile.exists() ? cameraPath : null;
                // A camera shot is a jpg, so a gif upload type is lowered to plain image (3
                // becomes 2).
                if (uploadType == UPLOAD_IMAGE_GIF) {
                    uploadType = UPLOAD_IMAGE;
                }
            } else {
                path = data == null || data.getData() == null ? null : getSelectedPath(data.getData());
                // uploadType 1 is kept as it is; otherwise the extension decides,
                // case-insensitively: "/sdcard/a.GIF" gives 3 and "b.jpg" gives 2.
                if (path != null && uploadType != 1) {
                    uploadType = path.toLowerCase().endsWith(".gif") ? UPLOAD_IMAGE_GIF : UPLOAD_IMAGE;
                }
            }
        } catch (Exception e) {
            // Any failure while resolving, such as a missing DATA column, ends with path null and
            // is reported below like a missing file.
            e.printStackTrace();
            path = null;
        }
        // Even a resolved path is rejected when no file exists there; then the temp files are
        // cleared and a warning shown instead of the callback.
        if (path == null || !new File(path).exists()) {
            path = null;
            clearTempFile();
            warnMessageById("mc_forum_user_photo_select_error");
            return;
        }
        doSomethingAfterSelectedPhoto();
    }

    /**
     * A file Uri is its own path; a content Uri is resolved through the media store DATA column.
     */
    private String getSelectedPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
        // A null cursor and an empty cursor both give null, and the finally closes the cursor
        // whether the read succeeds or throws.
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
        } finally {
            cursor.close();
        }
    }

    protected abstract void doSomethingAfterSelectedPhoto();
}
