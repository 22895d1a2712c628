/*
 * Base fragment that lets the user take a camera photo or pick a gallery image, then hands the
 * chosen path to subclasses through doSomethingAfterSelectedPhoto. initData fixes three scratch
 * files in one upload directory for the camera shot, a selected copy and a compressed copy; both
 * pickers delete them before launching. onActivityResult sets path and uploadType from the
 * returned request, and any failure clears path, deletes the scratch files and shows an error
 * toast.
 */
package com.brasanix.base.android.ui.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.forum.android.util.MCLibIOUtil;

import java.io.File;

public abstract class BasePhotoFragment extends BaseFragment implements MCConstant{
    
    protected static final int UPLOAD_IMAGE = 2;
    protected static final int UPLOAD_IMAGE_GIF = 3;
    private static final int UPLOAD_NONE = 0;

    protected String fileDirPath;
    protected String path = null;
    /**
     * Starts at UPLOAD_NONE and is changed only by the gallery branch of onActivityResult.
     */
    protected int uploadType = UPLOAD_NONE;
    
    protected File cameraFile;
    protected File selectedFile;
    protected File compressFile;
    
    protected String cameraPath;
    protected String selectedPath;
    protected String compressPath;

    /**
     * Example: with FS as "/" this is "/brasanix/forum/upload/", appended to the base location
     * from MCLibIOUtil.
     */
    private static final String LOCAL_POSITION_DIR = MCLibIOUtil.FS + "brasanix" + MCLibIOUtil.FS + "forum" + MCLibIOUtil.FS + "upload" + MCLibIOUtil.FS;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    protected void initData() {
        String baseDir = MCLibIOUtil.getBaseLocalLocation(activity);
        fileDirPath = baseDir + LOCAL_POSITION_DIR;
        compressPath = baseDir + LOCAL_POSITION_DIR + "brasanix_gallery_compress_img.jpg";
        cameraPath = baseDir + LOCAL_POSITION_DIR + "brasanix_gallery_camera_img.jpg";
        selectedPath = baseDir + LOCAL_POSITION_DIR + "brasanix_gallery_selected_img.jpg";
        if (!MCLibIOUtil.isDirExist(fileDirPath)) {
            MCLibIOUtil.makeDirs(fileDirPath);
        }
        // All three files share fileDirPath as parent, so once the directory exists the later
        // checks find it present.
        cameraFile = new File(cameraPath);
        if (!cameraFile.getParentFile().exists()) {
            cameraFile.getParentFile().mkdirs();
        }
        selectedFile = new File(selectedPath);
        if (!selectedFile.getParentFile().exists()) {
            selectedFile.getParentFile().mkdirs();
        }
        compressFile = new File(compressPath);
        if (!compressFile.getParentFile().exists()) {
            compressFile.getParentFile().mkdirs();
        }
    }

    protected void cameraPhotoListener() {
        // Deleting first matters because onActivityResult treats an existing camera file as a
        // successful capture.
        clearTempFile();
        File tempImg = new File(cameraPath);
        if(!tempImg.getParentFile().exists()){
            tempImg.getParentFile().mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full image to cameraPath instead of returning a thumbnail in
        // the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempImg));
        startActivityForResult(intent, TAKE_PHOTO);
    }
    
    protected void localPhotoListener() {
        clearTempFile();
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, LOCAL_PHOTO);
    }
    
    protected void clearTempFile(){
        // Does nothing before initData has set the paths.
        if (cameraPath != null && compressPath != null && selectedPath != null) {
            if (cameraFile != null && cameraFile.exists()) {
                cameraFile.delete();
            }
            if (compressFile != null && compressFile.exists()) {
                compressFile.delete();
            }
            if (selectedFile != null && selectedFile.exists()) {
                selectedFile.delete();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // TAKE_PHOTO and LOCAL_PHOTO come from MCConstant; any other request code skips both
            // branches and goes on to getImgSucc with the current path.
            switch (requestCode) {
            case TAKE_PHOTO:
                path = cameraPath;
                // A cancelled capture leaves no file, which is reported as a selection error.
                if(!cameraFile.exists()){
                    resetData();
                    return;
                }
                break;
            case LOCAL_PHOTO:
                if(data.getData() == null){
                    resetData();
                    return;
                }
                path = selectedPath;
                // Yields the picked image's file path, or null when resultCode is not RESULT_OK,
                // in which case getImgSucc skips the hook.
                path = getSelectedPath(resultCode, data);
                // Case-sensitive: "a.gif" gives UPLOAD_IMAGE_GIF, while "a.GIF" gives
                // UPLOAD_IMAGE.
                if (checkPathName(path)) {
                    uploadType = UPLOAD_IMAGE_GIF;
                } else {
                    uploadType = UPLOAD_IMAGE;
                }
                break;
            }
            
            getImgSucc();
        } catch (Exception e) {
            e.printStackTrace();
            resetData();
        }
    }
    private void resetData(){
        path = null;
        clearTempFile();
        warnMessageById("mc_forum_user_photo_select_error");
    }

    private String getSelectedPath(int resultCode, Intent data) {
        String path = null;
        activity = activity;
        if (resultCode == Activity.RESULT_OK) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            // Reads the MediaStore DATA column of the first row, which holds the image's file path
            // on disk.
            Cursor cursor = activity.managedQuery(selectedImage, filePathColumn, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
        }
        return path;
    }
    private boolean checkPathName(String imgPath) {
        if (imgPath != null && imgPath.endsWith(".gif")) {
            return true;
        } else {
            return false;
        }
    }
    private void getImgSucc() {
        // Compares references, so the existence check applies only when path is the same String
        // object as cameraPath or selectedPath, as after a camera result; a gallery path goes
        // straight to the null check.
        if (path == cameraPath) {
            if (!cameraFile.exists()) {
                resetData();
            }
        } else if (path == selectedPath) {
            if (!selectedFile.exists()) {
                resetData();
            }
        }
        
        // resetData sets path to null, so a missing file keeps the hook from running.
        if (path != null) {
            doSomethingAfterSelectedPhoto();
        }
    }
    
    protected abstract void doSomethingAfterSelectedPhoto();

}
