/*
 * Lets a user view and edit the nickname, gender and avatar of the profile returned by
 * UserService.getUser(). initData starts LoadAsyncTask, which fetches the user off the main
 * thread. On success updateView fills the screen and seeds currUserInfoModel; on a reported error
 * the reload dialog offers a retry or closing the screen. Edits collect in currUserInfoModel while
 * userInfoModel keeps the loaded values, and exitCheckChanged compares the two to decide whether
 * leaving needs confirmation. Saving checks the nickname length and runs UpdateAsyncTask, whose
 * null result counts as success and copies the saved values back into userInfoModel. onDestroy
 * cancels both tasks.
 */
package com.brasanix.base.android.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.db.UserJsonDBUtil;
import com.brasanix.forum.android.db.helper.UserJsonDBHelper;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.forum.android.util.StringUtil;

public class UserMyInfoActivity extends BasePhotoPreviewActivity {

    private Button             saveBtn;
    private Button             takePhotoBtn;
    private Button             localPhotoBtn;
    private Button             backBtn;
    private Button             maleRadio;
    private Button             femaleRadio;
    private ImageView          headerImg;
    private EditText           nicknameEdit;
    private TextView           emailText;
    /**
     * Nickname length bounds, passed to the StringUtil checks in the save handler.
     */
    private int                nickNameMaxLen = 20;
    private int                nickNameMinLen = 3;
    /**
     * Baseline values: what was loaded, and after a successful save what was saved;
     * exitCheckChanged compares edits against it.
     */
    private UserInfoModel      userInfoModel;
    /**
     * Working copy that the screen writes into and that UpdateAsyncTask sends; it also carries the
     * userId used when storing the saved profile.
     */
    private UserInfoModel      currUserInfoModel;
    private AlertDialog.Builder reloadDialog;
    private LoadAsyncTask      loadAsyncTask;
    private UpdateAsyncTask  updateAsyncTask;

    /**
     * Set by exitSaveEvent so that UpdateAsyncTask closes the screen whatever the save result.
     */
    private boolean            isExit         = false;

    private LinearLayout maleBox;
    private LinearLayout femaleBox;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void initData() {
        super.initData();

        loadAsyncTask = new LoadAsyncTask();
        loadAsyncTask.execute();

        uploadType = 1;

        userInfoModel = new UserInfoModel();
        currUserInfoModel = new UserInfoModel();
        // Gender -1 marks "not chosen", which exitCheckChanged treats as unchanged until a box is
        // tapped or a loaded gender is copied in.
        currUserInfoModel.setGender(-1);

    }

    protected void initViews() {
        // The layout is set first so that the findViewById lookups below can resolve.
        setContentView(resource
                .getLayoutId("mc_forum_user_info_setting_activity"));

        super.initViews();

        backBtn         = (Button)    findViewById(resource.getViewId("mc_forum_back_btn"));
        saveBtn         = (Button)    findViewById(resource.getViewId("mc_forum_save_btn"));
        takePhotoBtn    = (Button)    findViewById(resource.getViewId("mc_forum_take_photo_btn"));
        localPhotoBtn   = (Button)    findViewById(resource.getViewId("mc_forum_gallery_pic_btn"));
        emailText       = (TextView)  findViewById(resource.getViewId("mc_forum_email_text"));
        nicknameEdit    = (EditText)  findViewById(resource.getViewId("mc_forum_nickname_edit"));
        
        headerImg       = (ImageView) findViewById(resource.getViewId("mc_forum_user_icon_img"));
        maleRadio       = (Button)    findViewById(resource.getViewId("mc_forum_gender_male_btn"));
        femaleRadio     = (Button)    findViewById(resource.getViewId("mc_forum_gender_female_btn"));
        maleBox         = (LinearLayout) findViewById(resource.getViewId("mc_forum_gender_male_box"));
        femaleBox       = (LinearLayout) findViewById(resource.getViewId("mc_forum_gender_female_box"));

        // Both dialogs are built here, so the load-failure path and the back button only have to
        // show them.
        initReloadDialog();

    }

    protected void initReloadDialog() {
        reloadDialog = new AlertDialog.Builder(this)
                .setTitle(resource.getStringId("mc_forum_dialog_tip"))
                .setMessage(resource.getStringId("mc_forum_warn_error"));
        reloadDialog.setPositiveButton(resource.getStringId("mc_forum_dialog_confirm"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // an AsyncTask can only run once, so reloading needs a fresh task
                        loadAsyncTask = new LoadAsyncTask();
                        loadAsyncTask.execute();
                    }
                });
        reloadDialog.setNegativeButton(
        		resource.getStringId("mc_forum_dialog_cancel"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        // Returning true consumes every key, so the dialog cannot be dismissed without a choice;
        // back closes the screen, like cancel.
        reloadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode,
                    KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                }
                return true;
            }

        });
        
        myDialog.show();
        
        
        // Shown by the back button when there are unsaved edits: confirm discards them and closes,
        // cancel only dismisses the dialog.
        exitAlertDialog = new AlertDialog.Builder(this)
        .setTitle(resource.getStringId("mc_forum_dialog_tip"))
        .setMessage(resource.getStringId("mc_forum_user_back_warn"));
        exitAlertDialog.setPositiveButton(resource.getStringId("mc_forum_dialog_confirm"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        
                        finish();
                    }
            
                });
        exitAlertDialog.setNegativeButton(resource.getStringId("mc_forum_dialog_cancel"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

    }

    

    protected void initWidgetActions() {
        super.initWidgetActions();
        
        backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// exitCheckChanged also copies the current nickname and icon path into
				// currUserInfoModel before comparing.
				if (exitCheckChanged()) {
                    exitAlertDialog.create();
                    exitAlertDialog.show();
                } else {
                    exitNoSaveEvent();
                }
			}
		});
        
        saveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String nickName = nicknameEdit.getText().toString();
				// Both checks must pass; otherwise nothing is sent and a length warning is shown.
				if(StringUtil.checkNickNameMinLen(nickName, nickNameMinLen) && StringUtil.checkNickNameMaxLen(nickName, nickNameMaxLen)){
					currUserInfoModel.setNickname(nickName);
	                currUserInfoModel.setIcon(iconPath);
	                // The signature is not edited on this screen and is sent as an empty string.
	                currUserInfoModel.setSignature("");
	                // Each AsyncTask instance runs only once, so a pending save is cancelled and a
	                // fresh task started; a cancelled task skips onPostExecute and shows no
	                // result.
	                if (updateAsyncTask != null) {
	                	updateAsyncTask.cancel(true);
	                }
	                updateAsyncTask = new UpdateAsyncTask();
	                updateAsyncTask.execute(currUserInfoModel);
				}else{
					warnMessageById("mc_forum_user_nickname_length_error");
				}
			}
		});
        takePhotoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cameraPhotoListener();
			}
		});
        localPhotoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				localPhotoListener();
			}
        	
		});

        maleBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Gender 1 goes with the male box and 0 with the female box; the two button
                // drawables swap so only one looks selected.
                currUserInfoModel.setGender(1);
                maleRadio.setBackgroundResource(resource.getDrawableId("mc_forum_select2_2"));
                femaleRadio.setBackgroundResource(resource.getDrawableId("mc_forum_select2_1"));
            }
        });
        femaleBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                currUserInfoModel.setGender(0);
                maleRadio.setBackgroundResource(resource.getDrawableId("mc_forum_select2_1"));
                femaleRadio.setBackgroundResource(resource.getDrawableId("mc_forum_select2_2"));
            }
        });
        
        
        
        nicknameEdit.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter drops focus and hides the keyboard. Focusability is restored just below so
				// the field can be tapped again, and returning false leaves the key to default
				// handling.
				if(keyCode == KeyEvent.KEYCODE_ENTER){
					UserMyInfoActivity.this.nicknameEdit.setFocusable(false);
					UserMyInfoActivity.this.nicknameEdit.setFocusableInTouchMode(true);
					hideSoftKeyboard();
				}
				UserMyInfoActivity.this.nicknameEdit.setFocusable(true);
				return false;
			}
		});

    }

    

    /**
     * Called only with a successful load result. It places the cursor at the end of the nickname
     * and copies gender and userId into currUserInfoModel, which a later save needs.
     */
    private void updateView(UserInfoModel userInfoModel) {
    	emailText.setText(userInfoModel.getEmail());
        nicknameEdit.setText(userInfoModel.getNickname());
        Editable nickEdit = nicknameEdit.getText();
        Selection.setSelection(nickEdit,nickEdit.length());
        
        int gender = userInfoModel.getGender();
        // A gender other than 0 or 1 leaves both buttons as the layout draws them, but it is still
        // copied into currUserInfoModel.
        if (gender == 1) {
            maleRadio.setBackgroundResource(resource.getDrawableId("mc_forum_select2_2"));
            femaleRadio.setBackgroundResource(resource.getDrawableId("mc_forum_select2_1"));
        } else if(gender==0){
            maleRadio.setBackgroundResource(resource.getDrawableId("mc_forum_select2_1"));
            femaleRadio.setBackgroundResource(resource.getDrawableId("mc_forum_select2_2"));
        }
        currUserInfoModel.setGender(gender);
        currUserInfoModel.setUserId(userInfoModel.getUserId());
        recycleUrls.add(AsyncTaskLoaderImage.formatUrl(userInfoModel.getIcon(),
                "100x100"));
        // The avatar is only fetched when the stored picture-mode flag is set; otherwise headerImg
        // keeps its layout image.
        if (SharedPreferencesDB.getInstance(this).getPicModeFlag()) {
            asyncTaskLoaderImage.loadAsync(AsyncTaskLoaderImage.formatUrl(userInfoModel.getIcon(),
                    "100x100"), new AsyncTaskLoaderImage.BitmapImageCallback() {
                public void onImageLoaded(final Bitmap image, String url) {
                    // The bitmap is applied through mHandler; if the activity is already
                    // finishing, it is recycled instead of shown.
                    mHandler.post(new Runnable() {
                        public void run() {
                            if (!isFinishing()) {
                                if (image != null && !image.isRecycled()) {
                                    headerImg.setBackgroundDrawable(
                                            new BitmapDrawable(image));
                                }
                            } else {
                                if (image != null && !image.isRecycled()) {
                                    image.recycle();
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    protected void exitNoSaveEvent() {
        finish();
    }

    /**
     * Saves the current edits and, through isExit, closes the screen once the update finishes,
     * even on error.
     */
    protected void exitSaveEvent() {
        isExit = true;
        updateAsyncTask = new UpdateAsyncTask();
        updateAsyncTask.execute(currUserInfoModel);

    }

    /**
     * True when the nickname differs (a null loaded name counts as ""), when a chosen gender
     * differs, or when an icon path is set and differs from the loaded icon. Example: loaded name
     * null and the field empty gives "" vs "", so no change.
     */
    protected boolean exitCheckChanged() {
        getCurrUserInfoModel();
        // UserInfoModel has no equals(), so the edited fields are compared one by one.
        String oldName = userInfoModel.getNickname() == null ? "" : userInfoModel.getNickname();
        return !oldName.equals(currUserInfoModel.getNickname())
                || (currUserInfoModel.getGender() != -1 && currUserInfoModel.getGender() != userInfoModel.getGender())
                || (iconPath != null && !iconPath.equals(userInfoModel.getIcon()));
    }

    /**
     * Copies the screen's nickname and the current icon path into the working model.
     */
    private void getCurrUserInfoModel() {
        currUserInfoModel.setNickname(nicknameEdit.getText().toString());
        currUserInfoModel.setIcon(iconPath);
        currUserInfoModel.setSignature("");

    }

    /**
     * Runs after a successful save, so later exitCheckChanged calls compare against the saved
     * values.
     */
    private void getUserInfoModel() {
        userInfoModel.setNickname(currUserInfoModel.getNickname());
        userInfoModel.setIcon(currUserInfoModel.getIcon());
        userInfoModel.setSignature(currUserInfoModel.getSignature());
        userInfoModel.setGender(currUserInfoModel.getGender());
    }

    /**
     * Shows the uploaded bitmap only when uploadSucc is set and the bitmap is still usable.
     */
    protected void updateUIAfterUpload() {
        if (bitmap != null && uploadSucc && !bitmap.isRecycled()) {
            headerImg.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

    }

    /**
     * Cancelled tasks skip onPostExecute, so neither task touches the dialogs or views after the
     * activity is destroyed.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (loadAsyncTask != null) {
            loadAsyncTask.cancel(true);
        }
        if (updateAsyncTask != null) {
            updateAsyncTask.cancel(true);
        }
    }

    /**
     * doInBackground assigns userInfoModel from the worker thread. A null result only hides the
     * progress dialog and shows nothing else.
     */
    public class LoadAsyncTask extends AsyncTask<String, Void, UserInfoModel> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("mc_forum_warn_load", this);
        }

        @Override
        protected UserInfoModel doInBackground(String... params) {
            UserService userService = new UserServiceImpl(UserMyInfoActivity.this);
            userInfoModel = userService.getUser();
            return userInfoModel;
        }

        @Override
        protected void onPostExecute(UserInfoModel result) {
            hideProgressDialog();
            if (result != null) {
                // A null or empty error code means the load succeeded; any other code offers the
                // reload dialog.
                if (result.getErrorCode()==null||"".equals(result.getErrorCode())) {
                    updateView(result);
                } else {
                    reloadDialog.create();
                    reloadDialog.show();
                }
            }
        }
    }
    
    /**
     * Result rules: null means success, a non-empty string is an error code turned into a message,
     * and an empty string shows nothing. model is kept for the success path.
     */
    private class UpdateAsyncTask extends AsyncTask<UserInfoModel, Void, String> {
        private UserInfoModel model;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("mc_forum_warn_update", this);
        }

        @Override
        protected String doInBackground(UserInfoModel... params) {
            UserService userService = new UserServiceImpl(UserMyInfoActivity.this);
            if (params[0] == null) {
                return null;
            }
            model = params[0];

            return userService.updateUser(params[0].getNickname(),
                    params[0].getIcon(), params[0].getGender(),
                    params[0].getSignature(), -1L);
        }

        @Override
        protected void onPostExecute(String result) {
            hideProgressDialog();
            if (result != null) {
                if (!result.equals("")) {
                    warnMessageByStr(MCForumErrorUtil.convertErrorCode(UserMyInfoActivity.this, result));
                }
            } else {
                // On success the sent model is stored locally under its userId, and the baseline
                // is updated before the screen closes.
                UserJsonDBUtil.getInstance(UserMyInfoActivity.this).savePersonalInfo(model.getUserId(),
                        1, UserJsonDBHelper.buildPersonalInfo(model));
                warnMessageById("mc_forum_user_update_succ");
                getUserInfoModel();
                exitNoSaveEvent();
            }
            // With isExit set the screen closes after any outcome, including an error message.
            if (isExit) {
                exitNoSaveEvent();
            }
        }

    }

}
