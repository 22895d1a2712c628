/*
 * Previews a photo chosen through the parent activity's picker, lets the user rotate it, and
 * uploads it in the background; subclasses decide what happens after the upload and on exit. After
 * selection the bitmap is loaded into the preview box. The confirm button starts UploadAsyncTask,
 * which compresses the image to compressPath (except for type 3) and sends it through the user or
 * posts service. A returned string is either a "#"-prefixed error code or the uploaded location,
 * which goes into iconPath before updateUIAfterUpload runs. The bitmap field is shared by preview,
 * rotation, upload and cleanup, so all of them check that it is non-null and not recycled.
 */
package com.brasanix.base.android.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.service.PostsService;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.ImageUtil;

public abstract class BasePhotoPreviewActivity extends BasePhotoActivity {

    /**
     * Shown while a selected photo is previewed; its visibility is what the back key checks to
     * decide whether back only closes the preview.
     */
    private LinearLayout previewBox;


    private ImageView previewJPGImg;
    private ImageView previewIconImg;
    private ImageView previewGifImg;
    private ImageButton leftRotateBtn;
    private ImageButton rightRotateBtn;
    protected ImageButton closeBtn;
    private ImageButton sureBtn;
    /**
     * The image being previewed: rotation replaces it, the upload compresses from it, and
     * clearMemory recycles it without clearing the field.
     */
    protected Bitmap bitmap;
    /**
     * Holds the string the server returned for the last successful upload; it is set just before
     * updateUIAfterUpload, so subclasses read it there.
     */
    protected String iconPath = null;
    private UploadAsyncTask uploadAsyncTask;
    protected boolean uploadSucc = true;//判断图片是否上传成功
    protected AlertDialog.Builder exitAlertDialog;
    /**
     * Passed to ImageUtil.rotateBitmap; the negative value turns the image the other way from
     * rightDegrees.
     */
    private static final int leftDegrees = -90;
    private static final int rightDegrees = 90;
    protected final int imageMaxWidth = 640;
    protected final int imageMaxHeight = 960;
    protected final int iconWidth = 150;
    protected final int imageWidth = 200;
    private UserService userService = null;
    protected PostsService postsService = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        // The services are created here, so initData must run before any upload. userService is
        // used only for type 1 uploads.
        userService = new UserServiceImpl(this);
        postsService = new PostsServiceImpl(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        previewBox = (LinearLayout) findViewById(resource.getViewId("mc_forum_user_preview_box"));
        previewJPGImg = (ImageView) findViewById(resource.getViewId("mc_forum_user_preview_jpg_img"));
        previewIconImg = (ImageView) findViewById(resource.getViewId("mc_forum_user_preview_icon_img"));
        previewGifImg = (ImageView) findViewById(resource.getViewId("mc_forum_user_preview_gif_img"));
        leftRotateBtn = (ImageButton) findViewById(resource.getViewId("mc_forum_rotate_left_btn"));
        rightRotateBtn = (ImageButton) findViewById(resource.getViewId("mc_forum_rotate_right_btn"));
        closeBtn = (ImageButton) findViewById(resource.getViewId("mc_forum_close_btn"));
        sureBtn = (ImageButton) findViewById(resource.getViewId("mc_forum_sure_btn"));

        // The builder is prepared once here because onKeyDown shows it directly on back.
        initExitAlertDialog();
    }

    /**
     * Saving on exit leads to exitSaveEvent and declining leads to exitNoSaveEvent; subclasses
     * implement both.
     */
    protected void initExitAlertDialog() {
        exitAlertDialog = new AlertDialog.Builder(this).setTitle(resource.getStringId("mc_forum_dialog_tip")).setMessage(
                resource.getStringId("mc_forum_warn_photo_title"));
        exitAlertDialog.setPositiveButton(resource.getStringId("mc_forum_warn_photo_ok"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        exitSaveEvent();
                    }
                });
        exitAlertDialog.setNegativeButton(resource.getStringId("mc_forum_warn_photo_cancel"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        exitNoSaveEvent();
                    }
                });
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();

        previewBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //阻隔事件
            }
        });

        leftRotateBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The rotated result replaces the field before the check. If rotation yields null
                // or a recycled bitmap, the view keeps its old image.
                bitmap = ImageUtil.rotateBitmap(bitmap, leftDegrees);
                if (bitmap != null && !bitmap.isRecycled()) {
                    // Type 1 uses the icon view and every other type the JPG view, the same choice
                    // doSomethingAfterSelectedPhoto made when showing it.
                    if (uploadType == 1) {
                        previewIconImg.setImageBitmap(bitmap);
                    } else {
                        previewJPGImg.setImageBitmap(bitmap);
                    }
                }
            }
        });

        rightRotateBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bitmap = ImageUtil.rotateBitmap(bitmap, rightDegrees);
                if (bitmap != null && !bitmap.isRecycled()) {
                    if (uploadType == 1) {
                        previewIconImg.setImageBitmap(bitmap);
                    } else {
                        previewJPGImg.setImageBitmap(bitmap);
                    }
                }
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the box and deletes the temp file. Unlike back, it leaves the bitmap
                // unrecycled in the field.
                previewBox.setVisibility(View.GONE);
                clearTempFile();
            }
        });

        sureBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A previous upload still running is cancelled first, so the field refers to at
                // most one live task.
                if (uploadAsyncTask != null) {
                    uploadAsyncTask.cancel(true);
                }
                uploadAsyncTask = new UploadAsyncTask();
                uploadAsyncTask.execute();
            }
        });
    }

    /**
     * Shared failure path: warn the user, delete the temp file, then recycle the bitmap.
     */
    private void uploadIconFail() {
        warnMessageById("mc_forum_user_photo_select_error");
        clearTempFile();
        clearMemory();
    }

    @Override
    protected void doSomethingAfterSelectedPhoto() {
        // Loads from the path the parent recorded for the selected photo. A null result goes
        // straight to the failure path without opening the preview.
        bitmap = getPreviewBitmap(path);
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                previewBox.setVisibility(View.VISIBLE);
                if (uploadType == 1) {
                    previewIconImg.setVisibility(View.VISIBLE);
                    previewIconImg.setImageBitmap(bitmap);
                } else {
                    previewJPGImg.setVisibility(View.VISIBLE);
                    previewJPGImg.setImageBitmap(bitmap);
                }
                // Type 3 uploads the file at path unchanged (see doInBackground), so a rotated
                // bitmap would never reach the server; the rotate buttons are hidden for it.
                if (uploadType == 3) {
                    leftRotateBtn.setVisibility(View.GONE);
                    rightRotateBtn.setVisibility(View.GONE);
                } else {
                    leftRotateBtn.setVisibility(View.VISIBLE);
                    rightRotateBtn.setVisibility(View.VISIBLE);
                }
            }
        } else {
            uploadIconFail();
        }
    }

    /**
     * Returns false when it consumed back by closing an open preview, which also deletes the temp
     * file and recycles the bitmap. Returns true when no preview was showing and back should
     * continue.
     */
    protected boolean backEventClickListener(){
        boolean re = true;
        if (previewBox.getVisibility() == View.VISIBLE) {
            previewBox.setVisibility(View.GONE);
            clearTempFile();
            clearMemory();
            return false;
        }
        return re;
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean re = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!backEventClickListener()) {
                re = true;
            } else if (exitCheckChanged()) {
                exitAlertDialog.show();
                re = true;
            } else {
                exitNoSaveEvent();
                re = true;
            }
        } else {
            re = super.onKeyDown(keyCode, event);
        }
        return re;
    }



    /**
     * Overridable; the default decodes the media at path through ImageUtil.
     */
    protected Bitmap getPreviewBitmap(String path) {
        return ImageUtil.getBitmapFromMedia(this, path);
    }

    /**
     * Writes a compressed copy to compressPath, which doInBackground then uploads in place of the
     * original.
     */
    protected void getUploadingBitmap(Bitmap bitmap) {
        ImageUtil.compressBitmap(compressPath, bitmap, 100, 3, this);
    }

    /**
     * Used after a successful non-icon upload to replace the previewed bitmap with a compressed
     * copy.
     */
    protected Bitmap getUploadedBitmap(Bitmap bitmap) {
        return ImageUtil.compressBitmap(bitmap, 3, this);
    }

    /**
     * The recycled check lets this run twice safely. The field still refers to the recycled bitmap
     * afterwards, so readers must check isRecycled.
     */
    private void clearMemory() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    protected void onDestroy() {
        // Cleanup frees the bitmap, removes the temp file and stops a running upload, so no result
        // handling runs after the activity is gone.
        super.onDestroy();
        clearMemory();
        clearTempFile();
        if (uploadAsyncTask != null) {
            uploadAsyncTask.cancel(true);
        }
    }

    /**
     * Decides whether back shows the save-or-discard dialog (true) or exits straight through
     * exitNoSaveEvent (false).
     */
    abstract protected boolean exitCheckChanged();

    abstract protected void exitNoSaveEvent();

    abstract protected void exitSaveEvent();

    /**
     * Called on the main thread after a successful upload, with iconPath and bitmap already
     * updated.
     */
    abstract protected void updateUIAfterUpload();

    /**
     * Shows a progress dialog, compresses and uploads off the main thread, then interprets the
     * result on the main thread.
     */
    class UploadAsyncTask extends AsyncTask<String, Void, Object> {

        @Override
        protected void onPreExecute() {
            showProgressDialog("mc_forum_warn_upload_img", this);
        }

        @Override
        protected Object doInBackground(String... params) {
            // For every type except 3, the bitmap is compressed to compressPath and the shared
            // path field is repointed to that file, so path refers to the compressed copy from
            // here on.
            if (uploadType != 3) {
                getUploadingBitmap(bitmap);
                path = compressPath;
            }
            // Type 1 goes to the user icon upload; every other type goes to the posts image upload
            // with the same "forumLocal" argument.
            if (uploadType == 1) {
                return userService.uploadIcon(path);
            } else if(uploadType == 2 || uploadType == 3){
                return postsService.uploadImage(path, "forumLocal");
            }else {
                return postsService.uploadImage(path, "forumLocal");
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            hideProgressDialog();
            // A null result is a failure. Non-string results change nothing except hiding the box.
            if (result != null) {
                if (result instanceof String) {
                    String re = (String) result;
                    if (re.startsWith("#")) {
                        // The error code is everything after the first "#". For example, "#abc"
                        // yields "abc", which MCForumErrorUtil turns into the warning text.
                        String errorCode = re.substring(re.indexOf("#") + 1, re.length());
                        // A bare "#" gives an empty code, so no warning appears and neither the
                        // temp file nor the bitmap is cleared.
                        if (errorCode != null && !errorCode.equals("")) {
                            warnMessageByStr(MCForumErrorUtil.convertErrorCode(
                                    BasePhotoPreviewActivity.this, errorCode));
                            clearTempFile();
                            clearMemory();
                        }

                    } else {
                        // Types other than 1, 2 and 3 succeed without any message.
                        if (uploadType == 1) {
                            warnMessageById("mc_forum_user_photo_upload_succ");
                        } else if (uploadType == 2
                                || uploadType == 3) {
                            warnMessageById("mc_forum_user_photo_upload_image_succ");
                        }

                        previewBox.setVisibility(View.GONE);
                        // Icon uploads keep the previewed bitmap; other types swap it for a
                        // compressed copy before the subclass updates its UI.
                        if (uploadType != 1) {
                            bitmap = getUploadedBitmap(bitmap);
                        }
                        iconPath = re;
                        updateUIAfterUpload();
                    }
                }
            } else {
                uploadIconFail();
            }
            // The preview box is hidden on every outcome, including errors.
            previewBox.setVisibility(View.GONE);
        }
    }
}
