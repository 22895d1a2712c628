/*
 * Lets a newly registered user set a nickname, gender and avatar, then saves them with
 * UserService.updateUser on a background UpdateAsyncTask. initData reads the target screen, the
 * current nickname and the user id. initViews uses the nickname and id to prefill the field. Photo
 * capture and upload go through the inherited cameraPhotoListener, localPhotoListener, iconPath
 * and updateUIAfterUpload. Saving successfully, skipping and pressing Back all open the target
 * screen when one was passed on, then finish.
 */
package com.brasanix.base.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.db.UserJsonDBUtil;
import com.brasanix.forum.android.db.helper.UserJsonDBHelper;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.StringUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class RegSuccActivity extends BasePhotoPreviewActivity {

    private Button                        saveInfoSubmitBtn;
    private Button                        cancelSubmitBtn;
    private Button                        takePhotoBtn;
    private Button                        localPhotoBtn;
    private EditText                      nickNameEdit;
    private Button                        maleRadio;
    private Button                        femaleRadio;
    private LinearLayout                  maleBox;
    private LinearLayout                  femaleBox;
    private ImageView                     headerImg;
    private UpdateAsyncTask               updateAsyncTask;

    private Class<?>                      goToActivityClass;
    private HashMap<String, Serializable> goParam;

  

    private UserService                   userService;
    private String                        nickName;
    private long                          userId;
    /**
     * On save the nickname must be 3 to 20 characters, checked by the two StringUtil helpers.
     */
    private int                           nickNameMaxLen   = 20;
    private int                           nickNameMinLen   = 3;
    /**
     * 1 is set by the male box and 0 by the female box. The default of 0 is the same value as
     * choosing female.
     */
    int                                   gender           = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {
        super.initData();
        uploadType = 1;

        Intent intent = getIntent();
        if (intent != null) {
            goToActivityClass = (Class<?>) getIntent().getSerializableExtra(
                    "tag");
            goParam = (HashMap<String, Serializable>) intent
                    .getSerializableExtra("goParam");
        }

        userService = new UserServiceImpl(RegSuccActivity.this);
        // These values are read here because initViews uses them, which depends on initData
        // running first.
        nickName = userService.getNickname();
        userId = userService.getLoginUserId();
       
    }

    @Override
    protected void initViews() {
        setContentView(resource.getLayoutId("mc_forum_user_register_succ_activity"));
        super.initViews();
        saveInfoSubmitBtn = (Button) findViewById(resource
                .getViewId("mc_forum_user_save_info_submit_btn"));
        cancelSubmitBtn = (Button) findViewById(resource
                .getViewId("mc_forum_user_see_anywhere_submit_btn"));
        takePhotoBtn = (Button) findViewById(resource
                .getViewId("mc_forum_user_take_photo_btn"));
        localPhotoBtn = (Button) findViewById(resource
                .getViewId("mc_forum_user_local_photo_btn"));
        nickNameEdit = (EditText) findViewById(resource
                .getViewId("mc_forum_user_input_username_btn"));
        maleRadio = (Button) findViewById(resource
                .getViewId("mc_forum_gender_male_btn"));
        femaleRadio = (Button) findViewById(resource
                .getViewId("mc_forum_gender_female_btn"));
        headerImg = (ImageView) findViewById(resource
                .getViewId("mc_forum_head_img"));
        maleBox = (LinearLayout) findViewById(resource.getViewId("mc_forum_gender_male_box"));
        femaleBox = (LinearLayout) findViewById(resource.getViewId("mc_forum_gender_female_box"));

        if (StringUtil.isEmail(nickName)) {
            nickName = nickName.substring(0, nickName.indexOf("@"));
            nickName = nickName + userId;
            nickNameEdit.setText(nickName);
        }
		Editable nickEdit = nickNameEdit.getText();
		Selection.setSelection(nickEdit, nickEdit.length());

    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();

        saveInfoSubmitBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                String nickName = nickNameEdit.getText().toString();

                // The minimum and maximum checks share one warning, and failing either one stops
                // the save.
                if (!StringUtil.checkNickNameMinLen(nickName, nickNameMinLen) || !StringUtil.checkNickNameMaxLen(nickName, nickNameMaxLen)) {
                    warnMessageById("mc_forum_user_nickname_length_error");
                    return;
                }

                UserInfoModel model = new UserInfoModel();
                model.setUserId(userId);
                model.setNickname(nickName);
                model.setGender(gender);
                // When no photo path has been set, the icon is sent as an empty string.
                String icon  = "";
                if(iconPath!=null){
            		icon =iconPath;
            	}
                model.setIcon(icon);
                // The signature is always sent empty from this screen.
                model.setSignature("");

                // Cancels an earlier save so its onPostExecute cannot also save and close the
                // screen.
                if (updateAsyncTask != null) {
                    updateAsyncTask.cancel(true);
                }
                updateAsyncTask = new UpdateAsyncTask();
                updateAsyncTask.execute(new UserInfoModel[] { model });

            }
        });

        maleBox.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Gender and the two button images change together. The chosen option gets
                // select2_2 and the other gets select2_1.
                gender = 1;
                maleRadio.setBackgroundResource(resource
                        .getDrawableId("mc_forum_select2_2"));
                femaleRadio.setBackgroundResource(resource
                        .getDrawableId("mc_forum_select2_1"));
            }
        });

        femaleBox.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                gender = 0;
                maleRadio.setBackgroundResource(resource
                        .getDrawableId("mc_forum_select2_1"));
                femaleRadio.setBackgroundResource(resource
                        .getDrawableId("mc_forum_select2_2"));
            }
        });

        // Skips the profile step: nothing is saved, the target screen opens when there is one, and
        // this screen closes.
        cancelSubmitBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goToTargetActivity();
                RegSuccActivity.this.finish();
            }
        });

        takePhotoBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cameraPhotoListener();
            }
        });

        localPhotoBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                localPhotoListener();
            }
        });

        nickNameEdit.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter hides the soft keyboard. Returning false still lets the field handle the
                // key.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(nickNameEdit.getWindowToken(), 0);
                }
                return false;
            }
        });

    }

    @Override
    protected void exitNoSaveEvent() {

    }

    @Override
    protected void exitSaveEvent() {

    }

    /**
     * Returning false reports that there are no unsaved changes. The two exit hooks above do
     * nothing.
     */
    @Override
    protected boolean exitCheckChanged() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes this screen and uses up the key. The target screen opens only when
        // backEventClickListener returns true.
        boolean retVal = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	boolean done = backEventClickListener();
            if(done){
                goToTargetActivity();
            }
            finish();
            retVal = true;
        } else {
            retVal = super.onKeyDown(keyCode, event);
        }
        return retVal;
    }

    /**
     * Copies each goParam entry into the intent as an extra under its own key, then starts the
     * target. Nothing happens when no target class is set.
     */
    private void goToTargetActivity() {
        if (goToActivityClass != null) {
            Intent intent = new Intent(RegSuccActivity.this,goToActivityClass);
            if (goParam != null) {
                Set<String> set = goParam.keySet();
                for (Iterator<String> iterator = set.iterator(); iterator.hasNext();) {
                    String key = iterator.next();
                    intent.putExtra(key, goParam.get(key));
                }
            }
            startActivity(intent);
        }
    }

    @Override
	protected void updateUIAfterUpload() {
		// Draws the new avatar only after a successful upload, and only while the bitmap is not
		// recycled, because Android cannot draw a recycled bitmap.
		if(bitmap!=null && uploadSucc && !bitmap.isRecycled()){
			headerImg.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
	}

    @Override
    protected void onDestroy() {
        // Cancels an unfinished save so its result does not reach a destroyed activity.
        super.onDestroy();
        if (updateAsyncTask != null) {
            updateAsyncTask.cancel(true);
        }
    }

    class UpdateAsyncTask extends AsyncTask<UserInfoModel, Void, String> {

        /**
         * Kept by doInBackground so that onPostExecute can write the same values to the local
         * store.
         */
        private UserInfoModel model;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("mc_forum_warn_update", this);
        }

        @Override
        protected String doInBackground(UserInfoModel... params) {

            UserService userService = new UserServiceImpl(RegSuccActivity.this);

            if (params[0] == null) {
                return null;
            }

            model = params[0];
            // Sends the model's nickname, icon, gender and signature. The returned string is an
            // error code, with null meaning success.
            return userService.updateUser(params[0].getNickname(), params[0]
                    .getIcon(), params[0].getGender(), params[0].getSignature(), -1L);
        }

        @Override
        protected void onPostExecute(String result) {
            hideProgressDialog();
            // A null result counts as success: the profile is saved locally, a message is shown,
            // the target opens and the screen closes. A non-empty result is shown as an error. An
            // empty string shows nothing and the screen stays open.
            if (result != null) {
                if (!result.equals("")) {
                    warnMessageByStr(MCForumErrorUtil.convertErrorCode(RegSuccActivity.this,
                            result));
                }
            } else {
            	UserJsonDBUtil.getInstance(RegSuccActivity.this).savePersonalInfo(model.getUserId(), 1, UserJsonDBHelper.buildPersonalInfo(model));
                warnMessageById("mc_forum_user_update_succ");
                goToTargetActivity();
                RegSuccActivity.this.finish();
            }
        }

    }

}
