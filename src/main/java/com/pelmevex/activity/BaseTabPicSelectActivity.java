/*
 * Lets a tab-hosting activity get one image, either from the camera or from a gallery picker, and
 * passes its file path to a subclass. uploadBtnDo shows a two-item dialog. Each choice first
 * deletes the two fixed temp files and then starts an activity for result. onActivityResult turns
 * the result into a file path in the shared field path. It then calls doAfterPhotoSelected, or
 * shows an error toast and clears the temp files. initData runs from onCreate and sets both temp
 * paths, so it must come before any of these calls.
 */
package com.pelmevex.activity;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.forum.android.util.MCLibIOUtil;
import com.brasanix.forum.android.util.MCResource;

import java.io.File;

/**
 * 图片选择基础类
 */

public abstract class BaseTabPicSelectActivity extends TabActivity implements MCConstant {

    /**
     * Path of the selected image; it is assigned only in onActivityResult and read by subclasses
     * from doAfterPhotoSelected.
     */
    protected String path = null;
    /**
     * Built on the first uploadBtnDo and reused by later calls.
     */
    protected AlertDialog.Builder builder = null;
    private MCResource mcResource;

    // 压缩后图片路径
    protected String compressPath;

    // 相机拍摄图片路径
    protected String cameraPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mcResource must be set before any dialog labels or error messages are read.
        mcResource = MCResource.getInstance(this);
        initData();
    }

    protected void initData() {
        // Both paths are the image-cache directory plus a fixed file name, so every pick reuses
        // and overwrites the same two files.
        compressPath = MCLibIOUtil.getImageCachePath(getApplicationContext()) + "brasanix_gallery_compress_img.jpg";
        cameraPath = MCLibIOUtil.getImageCachePath(getApplicationContext()) + "brasanix_gallery_camera_img.jpg";
    }

    protected void cameraPhotoListener() {
        // Deleting the old camera file matters because onActivityResult treats an existing file at
        // cameraPath as the new photo.
        clearTempFile();
        File f = new File(cameraPath);
        // The camera app writes to this file, so its directory has to exist first.
        if (!f.getParentFile().exists()) {// 文件夹不存在就创建
            f.getParentFile().mkdirs();
        }
        final Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        startActivityForResult(intent, TAKE_PHOTO);
    }

    protected void localPhotoListener() {
        clearTempFile();
        final Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, LOCAL_PHOTO);
    }

    protected void clearTempFile() {
        File f1 = new File(cameraPath);
        File f2 = new File(compressPath);
        if (f1.exists()) {
            f1.delete();
        }
        if (f2.exists()) {
            f2.delete();
        }
    }

    /**
     * Called from onActivityResult only when path is non-null.
     */
    protected abstract void doAfterPhotoSelected();

    protected void uploadBtnDo() {
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
            builder.setItems(new String[] {
                    mcResource.getString("mc_forum_gallery_list_upload_by_camera"),
                    mcResource.getString("mc_forum_gallery_list_upload_by_native") },
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Index 0 is the camera item; any other index opens the gallery.
                            if (which == 0) {
                                cameraPhotoListener();
                            } else {
                                localPhotoListener();
                            }
                        }
                    });
            builder.create();
        }
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Only RESULT_OK is handled; a cancelled pick leaves path and the temp files as they
            // were.
            switch (resultCode) {
            case RESULT_OK:
                if (requestCode == TAKE_PHOTO) {
                    path = cameraPath;
                    File file = new File(path);
                    // If the camera app did not write cameraPath, the code saves a "bytes" extra
                    // to that file instead; with no extras or a failed save it returns with no
                    // callback and no message.
                    if (!file.exists()) {
                        if (data != null && data.getExtras() != null) {
                            byte[] b = data.getExtras().getByteArray("bytes");
                            boolean isSaveSucc = MCLibIOUtil.saveFile(b, cameraPath);
                            if (!isSaveSucc) {
                                return;
                            }
                        } else {
                            return;
                        }
                    }
                } else if (requestCode == LOCAL_PHOTO) {
                    // Turns the content Uri into a file path through the DATA column. A null data
                    // or a failed query throws, and the catch below clears the temp files and
                    // shows the error toast.
                    Uri uri = data.getData();
                    String[] proj = {
                            MediaStore.Images.Media.DATA
                    };
                    Cursor cursor = managedQuery(uri, proj, null, null, null);
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    path = cursor.getString(column_index);
                }
                // A camera result has already set path to cameraPath, so the null branch is
                // reached when the gallery query returns no path.
                if (path != null) {
                    doAfterPhotoSelected();
                } else {
                    showMessage(mcResource.getString("mc_forum_mc_gallery_user_photo_select_error"));
                    clearTempFile();
                }
                break;
            default:
                break;
            }
        } catch (Exception e) {
            clearTempFile();
            showMessage(mcResource.getString("mc_forum_mc_gallery_user_photo_select_error"));
        }
    }

    private void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
