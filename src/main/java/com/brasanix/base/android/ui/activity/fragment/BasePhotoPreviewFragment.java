/*
 * Adds an in-place preview box to the photo picker where the user can rotate, discard or confirm
 * the image, then uploads it in the background. The bitmap field carries the image through each
 * step: loaded from path after selection, replaced by each rotation, compressed into compressPath
 * before upload, and replaced by a smaller copy after success. GIF selections skip rotation and
 * compression, so the original file is uploaded. On success the server's returned string goes into
 * returnPath and subclasses react in updateUIAfterUpload.
 */
package com.brasanix.base.android.ui.activity.fragment;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.service.PostsService;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;
import com.brasanix.forum.android.util.ImageUtil;

public abstract class BasePhotoPreviewFragment extends BasePhotoFragment {
    
    /**
     * Quarter-turn angles passed to ImageUtil.rotateBitmap by the two rotate buttons.
     */
    private static final int leftDegrees = -90;
    private static final int rightDegrees = 90;
    
    protected Bitmap bitmap;
    
    private UploadAsyncTask uploadAsyncTask;
    
    private LinearLayout previewBox;
    private ImageView previewJPGImg;
    private ImageView previewGifImg;
    private ImageButton leftRotateBtn;
    private ImageButton rightRotateBtn;
    protected ImageButton closeBtn;
    private ImageButton sureBtn;
    
    protected String returnPath = null;
    protected PostsService postsService = null;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }
    
    @Override
    protected void initData() {
        super.initData();
        postsService = new PostsServiceImpl(activity);
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Expects view to already hold the inflated preview layout, since BaseFragment assigns
        // view only after this method returns.
        previewBox = (LinearLayout) view.findViewById(mcResource.getViewId("mc_forum_user_preview_box"));
        previewJPGImg = (ImageView) view.findViewById(mcResource.getViewId("mc_forum_user_preview_jpg_img"));
        previewGifImg = (ImageView) view.findViewById(mcResource.getViewId("mc_forum_user_preview_gif_img"));
        leftRotateBtn = (ImageButton) view.findViewById(mcResource.getViewId("mc_forum_rotate_left_btn"));
        rightRotateBtn = (ImageButton) view.findViewById(mcResource.getViewId("mc_forum_rotate_right_btn"));
        closeBtn = (ImageButton) view.findViewById(mcResource.getViewId("mc_forum_close_btn"));
        sureBtn = (ImageButton) view.findViewById(mcResource.getViewId("mc_forum_sure_btn"));
        return view;
    }
    
    @Override
    protected void initWidgetActions() {
        leftRotateBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The result replaces bitmap and is shown only if non-null and not recycled, so a
                // failed rotation leaves the image view unchanged.
                bitmap = ImageUtil.rotateBitmap(bitmap, 
                        leftDegrees);
                if (bitmap != null && !bitmap.isRecycled()) {
                    previewJPGImg.setImageBitmap(bitmap);
                }
            }
        });
        
        rightRotateBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                bitmap = ImageUtil.rotateBitmap(bitmap, 
                        rightDegrees);
                if (bitmap != null && !bitmap.isRecycled()) {
                    previewJPGImg.setImageBitmap(bitmap);
                }
            }
        });
        
        closeBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Hides the preview and deletes the scratch files but leaves bitmap in memory.
                previewBox.setVisibility(View.GONE);
                clearTempFile();
            }
        });
        
        sureBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // A new task per tap, since an AsyncTask can execute only once.
                uploadAsyncTask = new UploadAsyncTask();
                uploadAsyncTask.execute();
            }
        });
    }
    
    @Override
    protected void doSomethingAfterSelectedPhoto() {
        bitmap = getPreviewBitmap(path);
        if (bitmap != null) {
            if (bitmap != null && !bitmap.isRecycled()) {
                previewBox.setVisibility(View.VISIBLE);
                previewJPGImg.setVisibility(View.VISIBLE);
                previewJPGImg.setImageBitmap(bitmap);
                // Rotate buttons are hidden for GIFs because their upload sends the original file,
                // which a rotation of bitmap would not change.
                if (uploadType == UPLOAD_IMAGE_GIF) {
                    leftRotateBtn.setVisibility(View.GONE);
                    rightRotateBtn.setVisibility(View.GONE);
                } else {
                    leftRotateBtn.setVisibility(View.VISIBLE);
                    rightRotateBtn.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // An image that cannot be decoded gets the same error toast and cleanup as a failed
            // upload.
            uploadFail();
        }
    }
    
    protected Bitmap getPreviewBitmap(String path){
        return ImageUtil.getBitmapFromMedia(activity, path);
    }
    
    protected void getUploadingBitmap(Bitmap bitmap) {
        // Writes the compressed bitmap to compressPath, which doInBackground then uploads in place
        // of the source file.
        ImageUtil.compressBitmap(compressPath, bitmap, 100, 3, activity);
    }
    
    private void clearMemory(){
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
        }
    }
    
    protected Bitmap getUploadedBitmap(Bitmap bitmap) {
        return ImageUtil.compressBitmap(bitmap, 3, activity);
    }
    
    private void uploadFail() {
        warnMessageById("mc_forum_user_photo_select_error");
        clearTempFile();
        clearMemory();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) also keeps onPostExecute from running against a destroyed fragment.
        if(uploadAsyncTask != null){
            uploadAsyncTask.cancel(true);
        }
    }
    
    private class UploadAsyncTask extends AsyncTask<String, Void, Object> {
        protected void onPreExecute() {
            // Passing this lets a back press on the dialog cancel the upload.
            showProgressDialog("mc_forum_warn_upload_img", this);
        }
        
        protected String doInBackground(String... params) {
            // Non-GIF images are re-encoded from the current, possibly rotated, bitmap, and path
            // is switched to the compressed file so the rotation is what gets uploaded.
            if (uploadType != UPLOAD_IMAGE_GIF) {
                getUploadingBitmap(bitmap);
                path = compressPath;
            }
            return uploadType == UPLOAD_IMAGE || uploadType == UPLOAD_IMAGE_GIF ? postsService.uploadImage(path, "forumLocal") : postsService.uploadImage(path, "forumLocal");
        }

        protected void onPostExecute(Object obj) {
            hideProgressDialog();
            if (obj != null) {
                if (obj instanceof String) {
                    String path = (String) obj;
                    // A leading "#" marks an error: for "#E12" the code "E12" is turned into a
                    // message by MCForumErrorUtil, while a bare "#" yields an empty code and
                    // nothing is shown or cleaned up.
                    if (path.startsWith("#")) {
                        String errorCode = path.substring(
                                path.indexOf("#") + 1,
                                path.length());
                        if (errorCode != null && !errorCode.equals("")) {
                            warnMessageByStr(MCForumErrorUtil.convertErrorCode(activity, errorCode));
                            clearTempFile();
                            clearMemory();
                        }
                    } else {
                        
                        // The success toast appears only for these two types; a camera photo taken
                        // while uploadType is still UPLOAD_NONE uploads without it.
                        if (uploadType == UPLOAD_IMAGE || uploadType == UPLOAD_IMAGE_GIF) {
                            warnMessageById("mc_forum_user_photo_upload_image_succ");
                        }
                        
                        previewBox.setVisibility(View.GONE);
                        bitmap = getUploadedBitmap(bitmap);
                        // The returned string, not the local path, becomes returnPath for
                        // updateUIAfterUpload.
                        returnPath = path;
                        updateUIAfterUpload();
                    }
                }
            } else {
                uploadFail();
            }
            // The preview is hidden on every outcome, errors included.
            previewBox.setVisibility(View.GONE);
        }
    }
    
    protected abstract void updateUIAfterUpload();
}
