/*
 * Lets a user arriving from an open-platform sign-in either save profile edits to the existing
 * account or register an email and password for it. The form is prefilled from the UserInfoModel
 * in the launching Intent. initData reads the extras, initViews fills the fields and loads the
 * icon, and initWidgetActions wires the buttons. Each submit path validates input, copies it into
 * the shared userInfoModel and starts an AsyncTask that reads that model in the background. A
 * newer task of the same kind cancels the earlier one, and onDestroy cancels both.
 */
package com.brasanix.base.android.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.brasanix.base.android.constant.EmailResourceConstant;
import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.adapter.RegLoginListAdapter;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.forum.android.util.MCLogUtil;
import com.brasanix.forum.android.util.MD5Util;
import com.brasanix.forum.android.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class AuthorizationSuccActivity extends BasePhotoPreviewActivity implements MCConstant {

    /**
     * Entries copied key by key into the Intent that goToTargetActivity starts; when null, the
     * target is launched with no extras.
     */
    private HashMap<String, Serializable> goParam;
    /**
     * Activity opened after a successful update or a skip; when null, nothing is opened and only
     * back() is called.
     */
    private Class<?> goToActivityClass;

    /**
     * Relative icon path appended to userBaseUrl for loading; replaced by the base class's
     * iconPath when a new photo was picked before submitting.
     */
    private String userIcon;
    private Button localPhotoBtn;
    private Button takePhotoBtn;
    private LinearLayout maleBox;
    private LinearLayout femaleBox;
    private Button maleRadio;
    private Button femaleRadio;
    private String userEmail;
    private String userBaseUrl;
    private RegLoginListAdapter regLoginListAdapter;
    /**
     * Shared model: filled from the Intent, updated by both submit handlers and read by both
     * AsyncTasks, so its fields at execute time are what gets sent.
     */
    private UserInfoModel userInfoModel;
    /**
     * Read from the "platformId" extra, 0 when absent, and passed to the registration call
     * together with platformUserId.
     */
    private long platformId;
    private String nickName;
    private EditText nickNameEdit;

    private EditText userEmailEdit;
    private EditText userPwdEdit;
    private ImageView headerImg;
    private Button registerNowBtn;
    private Button saveInfoSubmitBtn;
    private Button cancelSubmitBtn;
    private Intent intent;

    /**
     * Gender code shown by the two radio backgrounds and sent on submit; the gender boxes set it
     * to 1 or 0, and any other value from the model leaves both backgrounds as laid out.
     */
    private int userGender;

    /**
     * Bounds passed to the StringUtil nickname checks; email and password lengths are compared
     * directly below (email at most 64, password 6 to 20 inclusive).
     */
    private int nickNameMaxLen = 20;
    private int nickNameMinLen = 3;
    private int emailMaxLen = 64;
    private int pwdMinLen = 6;
    private int pwdMaxLen = 20;

    private ListView regEmailList;
    private RelativeLayout regEmailBox;
    /**
     * Latest registration task, kept so a repeated tap or onDestroy can cancel it.
     */
    private SaveRegisterAsyncTask saveRegisterAsyncTask;
    /**
     * Latest profile-update task, kept for the same cancel-before-restart and onDestroy handling.
     */
    private UpdateAsyncTask updateAsyncTask;
    private String platformUserId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {
        super.initData();
        uploadType = 1;
        intent = getIntent();
        if(intent != null){
            platformId = intent.getLongExtra("platformId", 0);
            // The "tag" extra carries a Class object, which is Serializable, naming the activity
            // to open later.
            goToActivityClass = (Class<?>) intent.getSerializableExtra("tag");
            goParam = (HashMap<String, Serializable>) intent.getSerializableExtra("goParam");
            userInfoModel = (UserInfoModel) intent.getSerializableExtra("userInfoModel");
        }
        // userInfoModel is dereferenced unconditionally, so the launching Intent must carry a
        // "userInfoModel" extra.
        userEmail = userInfoModel.getEmail();
        userBaseUrl = userInfoModel.getBaseUrl();
        userIcon = userInfoModel.getIcon();
        userGender = userInfoModel.getGender();
        nickName = userInfoModel.getNickname();
        platformUserId = userInfoModel.getPlatformUserId();
        platformId = intent.getLongExtra("platformId", 0);
        // Adapter starts with an empty list; notifyData swaps in suggestions as the email field
        // changes.
        regLoginListAdapter = new RegLoginListAdapter(this, new ArrayList<String>(), resource);

    }

    @Override
    protected void initViews() {
        // The layout is set first so the findViewById lookups below resolve against it instead of
        // returning null.
        setContentView(resource.getLayoutId("mc_forum_authorization_succ_activity"));
        super.initViews();
        registerNowBtn = (Button) findViewById(resource.getViewId("mc_forum_register_now_btn"));
        saveInfoSubmitBtn = (Button) findViewById(resource.getViewId("mc_forum_user_save_info_submit_btn"));
        cancelSubmitBtn = (Button) findViewById(resource.getViewId("mc_forum_user_see_anywhere_submit_btn"));
        takePhotoBtn = (Button) findViewById(resource.getViewId("mc_forum_user_take_photo_btn"));
        localPhotoBtn = (Button) findViewById(resource.getViewId("mc_forum_user_local_photo_btn"));
        userEmailEdit = (EditText) findViewById(resource.getViewId("mc_forum_user_input_user_email_edit"));
        userPwdEdit = (EditText) findViewById(resource.getViewId("mc_forum_user_input_user_password_edit"));
        nickNameEdit = (EditText) findViewById(resource.getViewId("mc_forum_user_input_username_btn"));
        maleRadio = (Button) findViewById(resource.getViewId("mc_forum_gender_male_btn"));
        femaleRadio = (Button) findViewById(resource.getViewId("mc_forum_gender_female_btn"));
        maleBox = (LinearLayout) findViewById(resource.getViewId("mc_forum_gender_male_box"));
        femaleBox = (LinearLayout) findViewById(resource.getViewId("mc_forum_gender_female_box"));
        headerImg = (ImageView) findViewById(resource.getViewId("mc_forum_head_img"));
        regEmailBox = (RelativeLayout) findViewById(resource.getViewId("mc_forum_user_register_email_box"));
        regEmailList = (ListView) findViewById(resource.getViewId("mc_forum_user_register_email_list"));
        regEmailList.setAdapter(regLoginListAdapter);
        // Prefill and move the cursor to the end so typing appends; an empty value leaves the
        // field blank.
        if(!StringUtil.isEmpty(userEmail)){
            userEmailEdit.setText(userEmail);
            Editable emailEdit = userEmailEdit.getText();
            Selection.setSelection(emailEdit, emailEdit.length());
        }
        if(!StringUtil.isEmpty(nickName)){
            nickNameEdit.setText(nickName);
            Editable nickEdit = nickNameEdit.getText();
            Selection.setSelection(nickEdit, nickEdit.length());
        }
        // 1 = male, 0 = female
        if(userGender == 1){
            maleRadio.setBackgroundResource(resource.getDrawableId("mc_forum_select2_2"));
            femaleRadio.setBackgroundResource(resource.getDrawableId("mc_forum_select2_1"));
        }else if(userGender == 0){
            maleRadio.setBackgroundResource(resource.getDrawableId("mc_forum_select2_1"));
            femaleRadio.setBackgroundResource(resource.getDrawableId("mc_forum_select2_2"));
        }
        showUserIcon();

    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();

        userEmailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's whole text rather than the changed span: any non-empty text
                // shows the suggestion box and rebuilds the list from it, while clearing the field
                // hides the box.
                Editable editable = userEmailEdit.getText();
                int len = editable.length();
                if (len > 0) {
                    regEmailBox.setVisibility(View.VISIBLE);
                    notifyData(editable.toString());
                } else {
                    regEmailBox.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        regEmailList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position indexes the list set by the last notifyData call. setText fires
                // onTextChanged, which makes the box visible again, so it is hidden only after the
                // text is set.
                userEmailEdit.setText(regLoginListAdapter.getEmailSections().get(position));
                Editable regEmail = userEmailEdit.getText();
                Selection.setSelection(regEmail, regEmail.length());
                regEmailBox.setVisibility(View.GONE);
            }

        });

        saveInfoSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Leading and trailing spaces are stripped before the length checks, so "  ab  "
                // counts as 2 characters.
                nickName = nickNameEdit.getText().toString().trim();
                MCLogUtil.d("tag", "nickName2-->"+nickName);


                // Only the nickname is validated on this path; email and password are neither
                // checked nor sent.
                if(StringUtil.checkNickNameMinLen(nickName,nickNameMinLen)&&StringUtil.checkNickNameMaxLen(nickName, nickNameMaxLen)){
                   // A freshly chosen photo's iconPath takes precedence; otherwise the icon from
                   // the model is sent back unchanged.
                   if(iconPath!= null){
                       userIcon = iconPath;
                   }

                   userInfoModel.setIcon(userIcon);
                   userInfoModel.setNickname(nickName);
                   userInfoModel.setGender(userGender);
                   userInfoModel.setSignature("");
                   MCLogUtil.d("tag", "nickName3-->"+userInfoModel.getNickname());
                    // Cancel any update still running so only the newest submission completes.
                    if (updateAsyncTask != null) {
                        updateAsyncTask.cancel(true);
                    }
                    updateAsyncTask = new UpdateAsyncTask();
                    // The model is passed as a parameter, but doInBackground only null-checks it
                    // and reads the fields from userInfoModel.
                    updateAsyncTask.execute(userInfoModel);
                }else{
                    warnMessageById("mc_forum_user_nickname_length_error");
                }

            }
        });

        registerNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regEmailBox.setVisibility(View.GONE);
                String email = userEmailEdit.getText().toString();
                // Checks run in order: email format, email length, password length, password rule,
                // nickname length. The first failure shows its warning and stops, e.g. a
                // 5-character password fails the length check before the rule is tried.
                if(!StringUtil.isEmail(email)){
                    warnMessageById("mc_forum_user_email_format_error_warn");
                }else{
                    if(email.length() > emailMaxLen){
                        warnMessageById("mc_forum_user_email_length_error_warn");
                    }else{
                        String password = userPwdEdit.getText().toString();
                        if((password.length() >= pwdMinLen) && (password.length() <= pwdMaxLen)){
                            if(!StringUtil.isPwdMatchRule(password)){
                                warnMessageById("mc_forum_user_password_format_error_warn");
                                return;
                            }
                            // Only the MD5 hash is stored in the model and sent; the plain text
                            // stays in a local variable.
                            password = MD5Util.toMD5(password);
                            // Unlike the save path, the nickname is not trimmed before its length
                            // check here.
                            nickName = nickNameEdit.getText().toString();
                            if(StringUtil.checkNickNameMinLen(nickName,nickNameMinLen)&&StringUtil.checkNickNameMaxLen(nickName, nickNameMaxLen)){
                                if(iconPath!= null){
                                    userIcon = iconPath;
                                }
                                userInfoModel.setIcon(userIcon);
                                userInfoModel.setEmail(email);
                                userInfoModel.setPwd(password);
                                userInfoModel.setNickname(nickName);
                                userInfoModel.setGender(userGender);
                                userInfoModel.setSignature("");
                                if(saveRegisterAsyncTask != null){
                                    saveRegisterAsyncTask.cancel(true);
                                }
                                saveRegisterAsyncTask = new SaveRegisterAsyncTask();
                                // Executed with no parameters; doInBackground reads every value
                                // from userInfoModel and the fields.
                                saveRegisterAsyncTask.execute();
                            }else{
                                warnMessageById("mc_forum_user_nickname_length_error");
                            }
                        }else{
                            warnMessageById("mc_forum_user_password_length_error_warn");
                        }
                    }
                }
            }
        });

        cancelSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping sends nothing, but still opens the target activity, if one was given,
                // before leaving.
                if(goToActivityClass != null){
                    goToTargetActivity();
                }
                back();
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

        // Each box sets the code and swaps the two backgrounds, keeping one selected and the other
        // unselected, matching initViews.
        maleBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userGender = 1;
                maleRadio
                        .setBackgroundResource(resource.getDrawableId("mc_forum_select2_2"));
                femaleRadio
                        .setBackgroundResource(resource.getDrawableId("mc_forum_select2_1"));
            }
        });

        femaleBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userGender = 0;
                maleRadio
                        .setBackgroundResource(resource.getDrawableId("mc_forum_select2_1"));
                femaleRadio
                        .setBackgroundResource(resource.getDrawableId("mc_forum_select2_2"));
            }
        });

        nickNameEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Hides the keyboard on Enter but returns false so the field still handles the key
                // itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(nickNameEdit.getWindowToken(),
                            0);
                }
                return false;
            }
        });
    }


    private void showUserIcon() {
        // The URL is added to recycleUrls whether or not it is loaded below.
        recycleUrls.add(AsyncTaskLoaderImage.formatUrl(userBaseUrl + userIcon, "100x100"));
        // Loads only when the stored picture-mode flag is on; otherwise the header keeps its
        // layout image.
        if (SharedPreferencesDB.getInstance(this).getPicModeFlag()) {
            asyncTaskLoaderImage.loadAsync(
                    AsyncTaskLoaderImage.formatUrl(userBaseUrl + userIcon, "100x100"),
                    new AsyncTaskLoaderImage.BitmapImageCallback() {
                        @Override
                        public void onImageLoaded(final Bitmap image, String url) {
                            // The bitmap is applied inside a Runnable posted to mHandler rather
                            // than directly in the callback.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // When the activity is finishing, no view will show the
                                    // bitmap, so it is recycled instead of displayed.
                                    if(!isFinishing()){
                                        if((image != null) && (!image.isRecycled())){
                                            headerImg.setBackgroundDrawable(new BitmapDrawable(image));
                                        }
                                    }else{
                                        if((image != null) && (!image.isRecycled())){
                                            image.recycle();
                                        }
                                    }
                                }
                            });
                        }
                    });
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back runs backEventClickListener and back() and consumes the key, so the default back
        // handling is not used.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backEventClickListener();
            back();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Replaces the adapter's list with suggestions built from the typed text and tells the list to
     * redraw.
     */
    private void notifyData(String email) {

        ArrayList<String> emailSelectionsList = new ArrayList<String>();


        ArrayList<String> emailSelections = EmailResourceConstant.getResourceConstant().convertEmail(email);
        regLoginListAdapter.setEmailSections(emailSelections);
        regLoginListAdapter.notifyDataSetChanged();
        regLoginListAdapter.notifyDataSetInvalidated();
    }


    /**
     * The exit hooks do nothing, and exitCheckChanged always reports no unsaved changes.
     */
    @Override
    protected void exitNoSaveEvent() {

    }

    @Override
    protected void exitSaveEvent() {

    }

    @Override
    protected boolean exitCheckChanged() {
        return false;
    }



    /**
     * Shows the base class's bitmap after an upload, skipping a null or recycled one.
     */
    @Override
    protected void updateUIAfterUpload() {
        if((bitmap != null) && (!bitmap.isRecycled())){
            headerImg.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

    }

    /**
     * Sends the nickname, icon, gender and signature from userInfoModel. A null result means
     * success and leaves the screen; an empty string shows nothing and stays; any other string is
     * an error code converted to a message.
     */
    class UpdateAsyncTask extends AsyncTask<UserInfoModel,Void,String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("mc_forum_warn_update", this);
        }

        @Override
        protected String doInBackground(UserInfoModel... params) {
            // Null input returns null, which onPostExecute treats as success.
            UserService userService = new UserServiceImpl(AuthorizationSuccActivity.this);
            if(params[0] == null){
                return null;
            }
            MCLogUtil.d("UpdateAsyncTask", "nickName update-->"+userInfoModel.getNickname());
            return userService.updateUser(userInfoModel.getNickname(), userInfoModel.getIcon(), userInfoModel.getGender(), userInfoModel.getSignature(), -1);
        }

        @Override
        protected void onPostExecute(String result) {
            hideProgressDialog();
            if(result != null){
                if(!result.equals("")){
                    warnMessageByStr(MCForumErrorUtil.convertErrorCode(AuthorizationSuccActivity.this, result));
                }
            }else{
                warnMessageById("mc_forum_user_update_succ");
                if(goToActivityClass != null){
                    goToTargetActivity();
                }
                clearNotification();
                back();

            }

        }

    }

    /**
     * Registers the email, hashed password, icon, gender and nickname for the open-platform
     * account given by platformId and platformUserId. A returned model with a non-empty error code
     * shows the converted error and stays; one without shows registration success and leaves.
     */
    class SaveRegisterAsyncTask extends AsyncTask<UserInfoModel,Void,UserInfoModel>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("mc_forum_warn_update", this);
        }

        @Override
        protected UserInfoModel doInBackground(UserInfoModel... params) {
            UserService userService = new UserServiceImpl(AuthorizationSuccActivity.this);

            UserInfoModel user = userService.regUserByOpenPlatform(userInfoModel.getEmail(), userInfoModel.getIcon(),userInfoModel.getPwd(),
                    userInfoModel.getGender(), userInfoModel.getNickname(), platformId, platformUserId);


            return user;
        }

        @Override
        protected void onPostExecute(UserInfoModel result) {
            hideProgressDialog();
            if(result != null){
                if((result.getErrorCode() != null)&&(!"".equals(result.getErrorCode()))){
                    warnMessageByStr(MCForumErrorUtil.convertErrorCode(AuthorizationSuccActivity.this, result.getErrorCode()));
                }else{
                    warnMessageById("mc_forum_user_register_succ");
                    clearNotification();
                    back();
                }
            }else{
                // A null result shows the update-success message, opens the target activity if one
                // is set, and leaves.
                warnMessageById("mc_forum_user_update_succ");
                if(goToActivityClass != null){
                    goToTargetActivity();
                }
                back();

            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancel both tasks so their callbacks do not run against the destroyed screen.
        if(updateAsyncTask != null){
            updateAsyncTask.cancel(true);
        }
        if(saveRegisterAsyncTask != null){
            saveRegisterAsyncTask.cancel(true);
        }
    }

    /**
     * Builds a new Intent for the target class and copies each goParam entry as a Serializable
     * extra, e.g. {"boardId": 5L} becomes extra "boardId". With no target class it does nothing.
     */
    protected void goToTargetActivity() {
        if(goToActivityClass != null){
            Intent intent = new Intent(this,goToActivityClass);
            if (goParam != null) {
                Set<String> keySet = goParam.keySet();
                for (Iterator<String> it = keySet.iterator(); it.hasNext();) {
                    String key = it.next();
                    Serializable itemValue = goParam.get(key);
                    intent.putExtra(key, itemValue);
                }
            }
            startActivity(intent);
        }
    }

}
