/*
 * Handles account sign-up by email and password. It validates the input on the device, hashes the
 * password with MD5 and registers the account on a background RegAsyncTask. While the user types
 * an email, a suggestion list fed by EmailResourceConstant.convertEmail through
 * RegLoginListAdapter offers addresses, and tapping one fills the field. On success it saves the
 * profile locally, tells the static login delegate to finish, closes the login screens and opens
 * RegSuccActivity, passing on the "tag" target class and "goParam" extras it was started with. The
 * adapter built in initData is attached in initViews, so initData must run first.
 */
package com.brasanix.base.android.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.brasanix.base.android.constant.EmailResourceConstant;
import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.adapter.RegLoginListAdapter;
import com.brasanix.base.android.ui.activity.delegate.RegLoginFinishDelegate;
import com.brasanix.base.android.ui.activity.fragmentActivity.UserLoginFragmentActivity;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.db.UserJsonDBUtil;
import com.brasanix.forum.android.db.helper.UserJsonDBHelper;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.MD5Util;
import com.brasanix.forum.android.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class RegActivity extends BaseActivity implements MCConstant {

    /**
     * Shared by every instance and set through setLoginDelegate. A successful registration calls
     * activityFinish on it, so it has to be set before a registration can succeed.
     */
    private static RegLoginFinishDelegate loginDelegate;

    private Button                        backBtn;

    private Button                        regSubmitBtn;
    private EditText                      regEmailEdit;
    private EditText                      regPwdEdit;
    private RelativeLayout                regBox;
    private RelativeLayout                regEmailBox;
    private ImageButton                   regShowPwdBtn;
    private ListView                      regEmailList;
    private RegLoginListAdapter           regLoginListAdapter;
    /**
     * Whether the password is currently shown in plain text. It starts false, which matches the
     * password input type of the field, and each tap of the eye button flips it.
     */
    private boolean                       isRegShowPwd          = false;
    private RelativeLayout                regLoginBox;
    private Button                        aboutBtn;
    /**
     * The registration task currently running, if any. A new submit cancels it and replaces it,
     * and onDestroy cancels it as well.
     */
    private RegAsyncTask		   		  regAsyncTask;

    /**
     * The screen to open after registration and its extras. Both come from the "tag" and "goParam"
     * intent extras and stay null when those extras are absent.
     */
    private Class<?>                      goToActivityClass;
    private HashMap<String, Serializable> goParam;

    /**
     * Limits checked on submit: an email may be at most 64 characters, and a password must be 6 to
     * 20 characters inclusive. For example, a 5-character password is rejected and a 20-character
     * one passes.
     */
    private int							  emailMaxLen = 64;
	private int							  pwdMinLen = 6;
	private int							  pwdMaxLen = 20;
	

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {

        Intent intent = getIntent();
        if (intent != null) {
            // getSerializableExtra returns null for a missing key, so a plain start without extras
            // leaves both fields null, which later code treats as having no target.
            goToActivityClass = (Class<?>) intent.getSerializableExtra("tag");
            goParam = (HashMap<String, Serializable>) intent
                    .getSerializableExtra("goParam");
        }

        // Starts with an empty list. notifyData replaces the list on every change to the email
        // field.
        regLoginListAdapter = new RegLoginListAdapter(this, new ArrayList<String>(), resource);
    }

    @Override
    protected void initViews() {
        setContentView(resource.getLayoutId("mc_forum_user_register_activity"));

        backBtn = (Button) findViewById(resource.getViewId("mc_forum_back_btn"));
        regSubmitBtn = (Button) findViewById(resource.getViewId("mc_forum_user_register_submit_btn"));
        regEmailEdit = (EditText) findViewById(resource.getViewId("mc_forum_user_register_email_edit"));
        regPwdEdit = (EditText) findViewById(resource.getViewId("mc_forum_user_register_password_edit"));
        regBox = (RelativeLayout) findViewById(resource.getViewId("mc_forum_user_register_box"));
        regEmailBox = (RelativeLayout) findViewById(resource.getViewId("mc_forum_user_register_email_box"));
        regShowPwdBtn = (ImageButton) findViewById(resource.getViewId("mc_forum_user_show_password_btn"));
        regEmailList = (ListView) findViewById(resource.getViewId("mc_forum_user_register_email_list"));
        regLoginBox = (RelativeLayout) findViewById(resource.getViewId("mc_forum_user_login_register_login_box"));

        regEmailList.setAdapter(regLoginListAdapter);
        aboutBtn = (Button) findViewById(resource.getViewId("mc_forum_about"));
        
        if (MCForumHelper.isCopyright(this)) {
            findViewById(resource.getViewId("mc_forum_power_by")).setVisibility(View.GONE);
            findViewById(resource.getViewId("mc_forum_register_text")).setVisibility(View.GONE);
        }

    }

    @Override
    protected void initWidgetActions() {

        regShowPwdBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Changing the input type moves the cursor, so each branch puts the cursor back
                // after the last character. The icon, the flag and the input type change together
                // so they stay in step.
                if (isRegShowPwd == false) {
                    regShowPwdBtn.setBackgroundResource(resource
                            .getDrawableId("mc_forum_input_show_pwd_d"));
                    isRegShowPwd = true;
                    // Only the visible-password variation is set here. The hiding branch sets the
                    // text class together with the password variation.
                    regPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Editable etable = regPwdEdit.getText();
                    Selection.setSelection(etable, etable.length());
                } else {
                    regShowPwdBtn.setBackgroundResource(resource
                            .getDrawableId("mc_forum_input_show_pwd_n"));
                    isRegShowPwd = false;
                    regPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Editable etable = regPwdEdit.getText();
                    Selection.setSelection(etable, etable.length());
                }

            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                back();
            }
        });

        // Tapping the password field closes the email suggestion box, so the box does not cover
        // the field.
        regPwdEdit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                regEmailBox.setVisibility(View.GONE);
            }
        });

        regPwdEdit.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Enter only hides the keyboard. Returning false lets the field still handle the
                // key in its usual way.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    hideSoftKeyboard();
                }
                return false;
            }
        });

        regSubmitBtn.setOnClickListener(new View.OnClickListener() {
            // Checks run in order: email format, email length, password length, then the password
            // rule. The first failure shows its warning and stops. For example, a well-formed
            // email with a 4-character password stops at the length warning, and the rule is never
            // tested.
            public void onClick(View v) {
                String email = regEmailEdit.getText().toString();
                if (!StringUtil.isEmail(email)) {
                    warnMessageById("mc_forum_user_email_format_error_warn");
                    return;
                }else if(email.length()>emailMaxLen){
                	warnMessageById("mc_forum_user_email_length_error_warn");
                    return;
                }

                String password = regPwdEdit.getText().toString();
                if(password.length() < pwdMinLen || password.length() > pwdMaxLen){
                	warnMessageById("mc_forum_user_password_length_error_warn");
                    return;
                }
                if(!StringUtil.isPwdMatchRule(password)){
                	warnMessageById("mc_forum_user_password_format_error_warn");
                    return;
                }
                
                // From here on only the MD5 digest is used. The plain password is never passed to
                // the task.
                password = MD5Util.toMD5(password);

                // 异步向后台获取数据
                if (regAsyncTask != null) {
                    regAsyncTask.cancel(true);
                }
                regAsyncTask = new RegAsyncTask();
                // params[0] is the email and params[1] is the hashed password, the order
                // doInBackground reads them in.
                regAsyncTask.execute(new String[] { email, password });
            }
        });

        regEmailEdit.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change reads the whole field again. Any non-empty text shows the box and
                // rebuilds the suggestions, and clearing the field hides the box.
                Editable editable = regEmailEdit.getText();
                int length = editable.length();
                if (length > 0) {
                    regEmailBox.setVisibility(View.VISIBLE);
                    notifyData(editable.toString());
                } else {
                    regEmailBox.setVisibility(View.GONE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });

        regEmailList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes getEmailSections, the same list notifyData gave the
                // adapter, so the rows shown and the list read here must come from one set.
                regEmailEdit.setText(regLoginListAdapter.getEmailSections().get(position));
                Editable regEmail = regEmailEdit.getText();
                Selection.setSelection(regEmail, regEmail.length());
                regEmailBox.setVisibility(View.GONE);
            }
        });

        // A tap on the surrounding login area closes the suggestion box.
        regLoginBox.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                regEmailBox.setVisibility(View.GONE);
            }
        });

        aboutBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(RegActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });

    }

    private void notifyData(String str) {
        ArrayList<String> emailSections = new ArrayList<String>();
        // The suggestions come only from convertEmail on the current text. After the adapter gets
        // the new list, both notify calls redraw the list view.
        emailSections = EmailResourceConstant.getResourceConstant().convertEmail(str);
        regLoginListAdapter.setEmailSections(emailSections);
        regLoginListAdapter.notifyDataSetChanged();
        regLoginListAdapter.notifyDataSetInvalidated();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean isGo = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isGo = backEventClickListener();
        }

        if (!isGo) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns false only when the suggestion box and the register box are both visible. In that
     * case it also hides the suggestion box, so the next Back press goes through.
     */
    private boolean backEventClickListener() {
        boolean isGo = true;
        if (this.regEmailBox.getVisibility() == View.VISIBLE && this.regBox.getVisibility() == View.VISIBLE) {
            this.regEmailBox.setVisibility(View.GONE);
            isGo = false;
        }
        return isGo;
    }

    /**
     * Copies each goParam entry into the intent as an extra under the same key, then starts the
     * target. Nothing happens when no target class is set.
     */
    protected void goToTargetActivity() {
        if (goToActivityClass != null) {
            Intent intent = new Intent(RegActivity.this, goToActivityClass);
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

    public Class<?> getGoToActivityClass() {
        return goToActivityClass;
    }

    public void setGoToActivityClass(Class<?> goToActivityClass) {
        this.goToActivityClass = goToActivityClass;
    }

    public HashMap<String, Serializable> getGoParam() {
        return goParam;
    }

    public void setGoParam(HashMap<String, Serializable> goParam) {
        this.goParam = goParam;
    }

    public static RegLoginFinishDelegate getLoginDelegate() {
        return loginDelegate;
    }

    public static void setLoginDelegate(RegLoginFinishDelegate loginDelegate) {
        RegActivity.loginDelegate = loginDelegate;
    }

    /**
     * Cancels the running registration so its onPostExecute does not run against a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (regAsyncTask != null) {
            regAsyncTask.cancel(true);
        }
    }

    /**
     * Shows a progress dialog, calls regUser off the UI thread, then handles the result on the UI
     * thread.
     */
    class RegAsyncTask extends AsyncTask<String, Void, UserInfoModel> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("mc_forum_warn_register", this);
        }

        @Override
        protected UserInfoModel doInBackground(String... params) {

            UserService userService = new UserServiceImpl(RegActivity.this);
            // Returns null only when both the email and the password are null. A null result makes
            // onPostExecute just close the dialog.
            if (params[0] == null && params[1] == null) {
                return null;
            }
            return userService.regUser(params[0], params[1]);

        }

        @Override
        protected void onPostExecute(UserInfoModel userInfoModel) {
            hideProgressDialog();
            if (userInfoModel != null) {
                // A non-empty error code becomes a message through convertErrorCode and the user
                // stays on this screen. A null or empty code counts as success.
                if (userInfoModel.getErrorCode() != null
                        && !"".equals(userInfoModel.getErrorCode())) {
                    warnMessageByStr(MCForumErrorUtil.convertErrorCode(RegActivity.this,
                            userInfoModel.getErrorCode()));
                } else {
                    UserJsonDBUtil.getInstance(RegActivity.this).savePersonalInfo(userInfoModel.getUserId(), 1, UserJsonDBHelper.buildPersonalInfo(userInfoModel));
                    warnMessageById("mc_forum_user_register_succ");
                    // The delegate and the login activities are finished before RegSuccActivity
                    // starts and this activity finishes, so the new screen sits above whatever was
                    // open before login.
                    loginDelegate.activityFinish();
                    UserLoginFragmentActivity.finishAll();
                    Intent intent = new Intent(RegActivity.this, RegSuccActivity.class);
                    clearNotification();
                    // Passes the target on under the same "tag" and "goParam" keys that
                    // RegSuccActivity.initData reads.
                    if (goToActivityClass != null) {
                        intent.putExtra("tag", goToActivityClass);
                        intent.putExtra("goParam", goParam);
                    }
                    startActivity(intent);
                    finish();
                }

            }
        }
    }

}
