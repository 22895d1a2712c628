/*
 * Lets a list screen take or pick one image and hand its file path to a subclass. uploadBtnDo
 * shows a two-item dialog: one item starts the camera, which writes to cameraPath, and the other
 * starts a content picker, and both first delete leftover temp files. onActivityResult then
 * resolves the result into path, either the camera file or a media-store file path. It then calls
 * doAfterPhotoSelected, or shows an error and clears the temp files. initData must run before any
 * of these, since it sets both temp paths.
 */
package com.pelmevex.gallery.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelmevex.activity.BaseListActivity;
import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.forum.android.util.MCLibIOUtil;
import com.brasanix.forum.android.util.MCLogUtil;

import java.io.File;

public abstract class BasePicSelectActivity extends BaseListActivity implements
        MCConstant {

    /**
     * Path of the chosen image, set in onActivityResult just before doAfterPhotoSelected reads it
     * in the subclass.
     */
    protected String                  path              = null;

    /**
     * Built on the first uploadBtnDo call and reused by every later call.
     */
    protected AlertDialog.Builder builder           = null;
    protected String compressPath;
    protected String cameraPath;

    @Override
    protected void initData() {
        super.initData();
        
        // Both temp files have fixed names in the image cache folder, so each new pick replaces
        // the files of the last one.
        compressPath = MCLibIOUtil.getImageCachePath(getApplicationContext()) + "brasanix_gallery_compress_img.jpg";
        cameraPath = MCLibIOUtil.getImageCachePath(getApplicationContext()) + "brasanix_gallery_camera_img.jpg";
        
    }
    
    // 相机
    protected void cameraPhotoListener() {
        clearTempFile();
        File imageFile = new File(cameraPath);
        // The camera app writes to this file, so its folder must exist before the intent starts.
        if (!imageFile.getParentFile().exists()) {
            imageFile.getParentFile().mkdirs();
        }
        Intent takePictureFromCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera stores the full image at cameraPath, and onActivityResult
        // reads that file rather than the returned data.
        takePictureFromCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(imageFile));
        startActivityForResult(takePictureFromCameraIntent, TAKE_PHOTO);
    }

    // 本地相册
    protected void localPhotoListener() {
        clearTempFile();
        Intent choosePictureIntent = new Intent();
        choosePictureIntent.setType("image/*");
        choosePictureIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(choosePictureIntent, LOCAL_PHOTO);
    }

    /**
     * Removes the camera and compressed temp files so a stale image from an earlier pick cannot be
     * taken for the new one; files that do not exist are skipped.
     */
    protected void clearTempFile(){
        File imageFile = new File(cameraPath);
        File compressFile = new File(compressPath);
        if(imageFile.exists()){
            imageFile.delete();
        }
        if(compressFile.exists()){
            compressFile.delete();
        }
    }
    
    protected void uploadBtnDo() {
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
            String[] items = new String[] {
                    getString(mcResource
                            .getStringId("mc_forum_gallery_list_upload_by_camera")),
                    getString(mcResource
                            .getStringId("mc_forum_gallery_list_upload_by_native")) };
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Item 0 is the camera entry; any other index opens the local picker.
                    if (which == 0) {
                        cameraPhotoListener();
                    } else {
                        localPhotoListener();
                    }
                }
            });
            builder.create();
        }
        // show builds and displays a fresh dialog from the saved builder on each call.
        builder.show();
    }
    
    

    protected abstract void doAfterPhotoSelected();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try{
            // Cancelled or failed results are ignored and leave the temp files as they are.
            if (resultCode == RESULT_OK) {
                if (requestCode == TAKE_PHOTO) {
                    path = cameraPath;
                    MCLogUtil.i(ACTIVITY_TAG,
                            "onActivityResult TAKE_PHOTO" + path);
                    
                    File imageFile = new File(path);
                    // If the camera app did not write the file, the image is looked for as a byte
                    // array under the bytes extra and saved to cameraPath. The method returns
                    // without a message if that extra is absent or the save fails.
                    if(!imageFile.exists()){
                        if(data == null || data.getExtras() == null){
                            return;
                        }
                        byte[] bytes = data.getExtras().getByteArray("bytes");
                        boolean isSaveSucc = MCLibIOUtil.saveFile(bytes, cameraPath);
                        if(!isSaveSucc){
                            return;
                        }
                    }
                } else if (requestCode == LOCAL_PHOTO) {
                    android.net.Uri uri = data.getData();
    
                    // Resolves the picked content URI to a file path through the media store DATA
                    // column, reading the first row.
                    String[] proj = { MediaStore.Images.Media.DATA };
                    @SuppressWarnings("deprecation")
                    Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
                    int actual_image_column_index = actualimagecursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    actualimagecursor.moveToFirst();
                    path = actualimagecursor
                            .getString(actual_image_column_index);
                    MCLogUtil.i(ACTIVITY_TAG,
                            "onActivityResult TAKE_PHOTO" + path);
                }
    
                // In the camera branch path is always cameraPath, so this check only matters after
                // the picker branch.
                if (path != null) {
                    doAfterPhotoSelected();
                } else {
                    showMessage(mcResource
                            .getString("mc_forum_mc_gallery_user_photo_select_error"));
                    clearTempFile();
                }
            }
        }catch(Exception e){
            MCLogUtil.e(ACTIVITY_TAG, e.toString());
            clearTempFile();
            showMessage(mcResource
                    .getString("mc_forum_mc_gallery_user_photo_select_error"));
        }
    }
}
