/*
 * Drives a login screen: it loads the saved accounts, fills the email field with the current user,
 * and hides a saved password behind a fixed marker text. As the user types an email, it suggests
 * addresses in a dropdown list. Submitting checks the email and password, then runs
 * LoginAsyncTask, which calls UserService.loginUser off the main thread. On success it starts
 * fetching mention friends and calls the abstract loginSuccEvent that subclasses supply. The
 * fields pwd and changedPwd hold the saved passwords behind the two marker texts, and the back key
 * closes an open email dropdown before leaving the screen.
 */
package com.brasanix.base.android.ui.activity.fragmentActivity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasanix.base.android.constant.EmailResourceConstant;
import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.constant.PlatFormResourceConstant;
import com.brasanix.base.android.ui.activity.AboutActivity;
import com.brasanix.base.android.ui.activity.ForgetPasswordActivity;
import com.brasanix.base.android.ui.activity.RegActivity;
import com.brasanix.base.android.ui.activity.adapter.PlatformLoginAdapter;
import com.brasanix.base.android.ui.activity.adapter.RegLoginListAdapter;
import com.brasanix.base.android.ui.activity.delegate.RegLoginFinishDelegate;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.base.forum.android.util.MCTouchUtil;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.MentionFriendService;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.MentionFriendServiceImpl;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.MCLogUtil;
import com.brasanix.forum.android.util.MD5Util;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses implement loginSuccEvent, which runs after a successful login here and also from the
 * activityFinish delegate callback.
 */
public abstract class BaseLoginActivity extends BaseFragmentActivity
                                        implements MCConstant, RegLoginFinishDelegate{

    private Button                      loginSubmitBtn;
    private Button                      regSubmitBtn;
    private EditText                    loginEmailEdit;
    private EditText                    loginPwdEdit;
    private RelativeLayout              regLoginBox;
    private RelativeLayout              loginBox;
    private RelativeLayout              loginEmailBox;
    private ListView                    loginEmailList;
    private String                      TAG = "RegLoginActivity";
    private RegLoginListAdapter         regLoginListAdapter;
    /**
     * Upper bound on email length in characters; an address that passes StringUtil.isEmail but is
     * 65 characters long is still rejected on submit.
     */
    private int                         emailMaxLen = 64;
    /**
     * Lower bound on typed password length; the upper bound of 20 is written inline in the submit
     * handler.
     */
    private int                         pwdMinLen = 6;
    private UserInfoModel               userInfoModel;
    /**
     * Marker shown in the password field when the current user's saved password is prefilled in
     * initViews; submitting it unchanged sends pwd.
     */
    private String                      defaultPwd = "$%^ &*(";
    /**
     * Marker shown when a saved account is picked from the dropdown; submitting it unchanged sends
     * changedPwd.
     */
    private String                      changeDefaultPwd = "(*& ^%$";
    private String                      pwd;
    private String                      changedPwd;
    private List<UserInfoModel>         userInfoModels;
    /**
     * Set when Enter is pressed in the email field, so the password field's key listener skips
     * hiding the keyboard once.
     */
    private boolean                     isKeyEnterFromEmail = false;
    private TextView                    forgetPassText;
    private Button                      aboutBtn;
    private PlatformLoginAdapter        platformLoginAdapter;
    private GridView                    gridView;
    private MentionFriendService        friendService;
    /**
     * Emails of all saved accounts, built once in initData and shown in the dropdown when the
     * email field is empty or holds a complete address.
     */
    private ArrayList<String>           emailSelections;
    /**
     * The running login task, if any; kept so a new submit or onDestroy can cancel it.
     */
    private LoginAsyncTask              loginAsyncTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // Hands this activity to RegActivity as its RegLoginFinishDelegate; activityFinish below
        // forwards to loginSuccEvent.
        RegActivity.setLoginDelegate(this);
        // Starts with an empty list; getUsersByLimit and notifyData replace its sections later.
        regLoginListAdapter = new RegLoginListAdapter(this, new ArrayList<UserInfoModel>(), resource);
        UserService userService = new UserServiceImpl(this);
        userInfoModel = userService.getCurrUser();
        userInfoModels = userService.getAllUsers();
        friendService = new MentionFriendServiceImpl(this);
        emailSelections = new ArrayList<String>();
        // A null or empty user list leaves emailSelections empty, which keeps the dropdown hidden
        // in getUsersByLimit.
        if(null != userInfoModels && !userInfoModels.isEmpty()){
            for (UserInfoModel userInfoModel : userInfoModels) {
                String email = userInfoModel.getEmail();
                emailSelections.add(email);
            }
        }
    }

    @Override
    protected void initViews() {
        loginSubmitBtn = (Button) findViewById(resource
                .getViewId("mc_forum_user_login_submit_btn"));
        regSubmitBtn = (Button) findViewById(resource
                .getViewId("mc_forum_user_reg_submit_btn"));
        loginEmailEdit = (EditText) findViewById(resource
                .getViewId("mc_forum_user_login_email_edit"));
        forgetPassText = (TextView) findViewById(resource
                .getViewId("mc_froum_user_forget_password"));
        MCTouchUtil.createTouchDelegate(forgetPassText,10);
        aboutBtn = (Button) findViewById(resource
                .getViewId("mc_forum_about"));
        gridView = (GridView) findViewById(resource
                .getViewId("mc_forum_platform_grid"));
        // Prefills the email only when the current user has a non-empty address.
        if (null != userInfoModel && null != userInfoModel.getEmail() && !userInfoModel.getEmail().equals("")) {
            loginEmailEdit.setText(userInfoModel.getEmail());
        }
        loginPwdEdit = (EditText) findViewById(resource
                .getViewId("mc_forum_user_login_password_edit"));
        // The saved password goes into pwd and only the marker text is shown, so the field never
        // displays the stored value.
        if (null != userInfoModel && null != userInfoModel.getPwd() && !userInfoModel.getPwd().equals("")) {
            loginPwdEdit.setText(defaultPwd);
            pwd = userInfoModel.getPwd();
        }
        regLoginBox = (RelativeLayout) findViewById(resource
                .getViewId("mc_forum_user_login_register_login_box"));
        loginBox = (RelativeLayout) findViewById(resource
                .getViewId("mc_forum_user_login_box"));
        loginEmailBox = (RelativeLayout) findViewById(resource
                .getViewId("mc_forum_user_login_email_box"));
        loginEmailList = (ListView) findViewById(resource
                .getViewId("mc_forum_user_login_email_list"));
    }

    @Override
    protected void initWidgetActions() {

        // The thread only posts to mHandler, so the adapters are attached on the main thread after
        // the work already queued there.
        new Thread(){
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loginEmailList.setAdapter(regLoginListAdapter);
                        platformLoginAdapter = new PlatformLoginAdapter(BaseLoginActivity.this, PlatFormResourceConstant.getMCResourceConstant().getPlatformInfos());
                        gridView.setAdapter(platformLoginAdapter);
                    }
                });

            }
        }.start();
        loginSubmitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String email = loginEmailEdit.getText().toString();
                // Format is checked before length, so an invalid address longer than 64 characters
                // gets the format warning.
                if (!StringUtil.isEmail(email)) {
                    warnMessageById("mc_forum_user_email_format_error_warn");
                } else if (email.length() > emailMaxLen) {
                    warnMessageById("mc_forum_user_email_length_error_warn");
                } else {
                    String password = loginPwdEdit.getText().toString();
                    // A marker left unchanged means the saved password is sent as stored, without
                    // the MD5 step applied to typed passwords.
                    if (password.equals(defaultPwd)) {
                        password = pwd;
                    } else if(password.equals(changeDefaultPwd)) {
                        password = changedPwd;
                    } else {
                        // Typed passwords must be 6 to 20 characters long; for example, a
                        // 5-character entry shows the length warning and returns before any task
                        // starts.
                        if (password.length() < pwdMinLen || password.length() > 20) {
                            warnMessageById("mc_forum_user_password_length_error_warn");
                            return;
                        }
                        if (!StringUtil.isPwdMatchRule(password)) {
                            warnMessageById("mc_forum_user_password_format_error_warn");
                            return;
                        }
                        // Only a typed password reaches this hash; both marker branches skip it.
                        password = MD5Util.toMD5(password);
                    }

                    // Cancels any earlier login still running, so only the latest submit delivers
                    // a result.
                    if(loginAsyncTask != null) {
                        loginAsyncTask.cancel(true);
                    }
                    loginAsyncTask = new LoginAsyncTask();
                    loginAsyncTask.execute(email, password);
                }
            }
        });

        loginPwdEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String loginPwd = loginPwdEdit.getText().toString();
                // Clearing a marker text lets the user type a new password instead of editing the
                // marker; the dropdown is hidden as well.
                if (loginPwd.equals(changeDefaultPwd) || loginPwd.equals(defaultPwd)) {
                    loginPwdEdit.setText("");
                    loginEmailBox.setVisibility(View.GONE);
                }
            }
        });

        loginPwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    String loginPwd = loginPwdEdit.getText().toString();
                    if (loginPwd.equals(changeDefaultPwd) || loginPwd.equals(defaultPwd)) {
                        loginPwdEdit.setText("");
                        loginEmailBox.setVisibility(View.GONE);
                    }
                }

            }
        });
        loginPwdEdit.setOnKeyListener(new View.OnKeyListener(){

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                       // On Enter, the keyboard is hidden unless the Enter just moved focus here
                       // from the email field; the flag is reset either way.
                       if(keyCode==event.KEYCODE_ENTER){
                           if(!isKeyEnterFromEmail) {
                                hideSoftKeyboard();
                           }
                           isKeyEnterFromEmail = false;
                       }
                 // Returning false leaves the key to the default handling.
                 return false;
            }

        });

        regSubmitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(BaseLoginActivity.this, RegActivity.class));
            }
        });

        loginEmailEdit.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String loginEmail = loginEmailEdit.getText().toString();
                int len = loginEmail.length();
                // Any non-empty entry, even a complete address, shows suggestions from
                // EmailResourceConstant.convertEmail; deleting all text switches back to the
                // saved-account emails.
                if (len > 0) {
                    notifyData(loginEmail);
                } else if (len == 0) {
                    getUsersByLimit();
                } 
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        loginEmailEdit.setOnKeyListener(new View.OnKeyListener(){

            public boolean onKey(View v, int keyCode, KeyEvent event) { 
                   // Enter moves focus to the password field and sets the flag, so that field does
                   // not hide the keyboard for the same key.
                   if(keyCode==event.KEYCODE_ENTER){
                       loginPwdEdit.requestFocus();
                       isKeyEnterFromEmail = true;
                   }
                 return false;
            } 

        });
        loginEmailEdit.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                String loginEmail = loginEmailEdit.getText().toString();
                showLoginEmailBox(loginEmail);
            }
        });

        loginEmailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs on both gaining and losing focus, so any prefilled password or marker is
                // cleared whenever focus enters or leaves the email field.
                loginPwdEdit.setText("");
                String loginEmail = loginEmailEdit.getText().toString();
                if (hasFocus) {
                    showLoginEmailBox(loginEmail);
                }
            }
        });
        
        loginEmailList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The list position indexes the adapter's current sections, which may be saved
                // emails or suggestions.
                loginEmailEdit.setText(regLoginListAdapter.getEmailSections().get(position));
                Editable loginEmail = loginEmailEdit.getText();
                // Puts the cursor at the end of the chosen address.
                Selection.setSelection(loginEmail, loginEmail.length());
                // A complete address is looked up among saved accounts to restore its password;
                // anything else clears the password field and changedPwd.
                if (StringUtil.isEmail(loginEmailEdit.getText().toString())) {
                    getPwdByEmail(loginEmailEdit.getText().toString());
                } else {
                    loginPwdEdit.setText("");
                    changedPwd = "";
                }
                loginEmailBox.setVisibility(View.GONE);
            }
        });
        
        // Tapping the surrounding box closes the dropdown.
        regLoginBox.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                loginEmailBox.setVisibility(View.GONE);
            }
        });
        
        forgetPassText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseLoginActivity.this,ForgetPasswordActivity.class);
                startActivity(intent);
            }
        });
        
        aboutBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseLoginActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });
    }
    
    /**
     * 控制登陆邮箱的显示
     * 
     * @param loginEmail
     *            邮箱地址
     */
    private void showLoginEmailBox(String loginEmail) {
        if (StringUtil.isEmail(loginEmail) || loginEmail.length() == 0) {
            getUsersByLimit();
        } else {
            notifyData(loginEmail);
        }
    }
    
    private void notifyData(String loginEmail) {
        // Makes the dropdown visible without checking how many entries convertEmail returns.
        loginEmailBox.setVisibility(View.VISIBLE);
        ArrayList<String> emailSelections = new ArrayList<String>();
        emailSelections =  EmailResourceConstant.getResourceConstant().convertEmail(loginEmail);
        regLoginListAdapter.setEmailSections(emailSelections);
        regLoginListAdapter.notifyDataSetChanged();
        regLoginListAdapter.notifyDataSetInvalidated();
    }
    
    private void getUsersByLimit() {
        // With no user list, the adapter is left untouched and the dropdown is hidden; otherwise
        // the dropdown shows only when at least one saved email exists.
        if(null == userInfoModels) {
            loginEmailBox.setVisibility(View.GONE);
        } else {
            if(emailSelections.size() == 0) {
                loginEmailBox.setVisibility(View.GONE);
            } else {
                loginEmailBox.setVisibility(View.VISIBLE);
            }
            regLoginListAdapter.setEmailSections(emailSelections);
            regLoginListAdapter.notifyDataSetChanged();
            regLoginListAdapter.notifyDataSetInvalidated();
        }
    }

    /**
     * 获取相应邮箱对应的密码
     * 
     * @param str
     *            文本框内输入的邮箱地址
     */
    private void getPwdByEmail(String str) {
        // Each non-matching account clears the field before the loop moves on, and the first match
        // sets the marker and returns. For saved accounts a@x and b@x with str b@x, the first pass
        // clears the field and the second shows changeDefaultPwd and stores b@x's password. With
        // no match, the field ends empty.
        if(null != userInfoModels && !userInfoModels.isEmpty()){
           for(UserInfoModel userInfoModel : userInfoModels) {
               String email = userInfoModel.getEmail();
               MCLogUtil.d(TAG, "email--->"+email);
               MCLogUtil.d(TAG, "str-->"+str);
               if (email.equals(str)) {
                   loginPwdEdit.setText(changeDefaultPwd);
                   changedPwd = userInfoModel.getPwd();
                   return;
               } else {
                   loginPwdEdit.setText("");
                   changedPwd = "";
               }
           }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first down event of the back key is checked; key repeats and the up event go
        // straight to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getRepeatCount() == 0) {
                    boolean isDispatch = backEventClickListener();
                    // When backEventClickListener has closed the dropdown, returning true consumes
                    // the key so the activity stays open.
                    if (!isDispatch) {
                        return true;
                    }
                }

            }
        }
        return super.dispatchKeyEvent(event);
    }

    private boolean backEventClickListener() {
        boolean dispatch;
        // Back closes the dropdown only when both it and the login box are visible; returning
        // false tells dispatchKeyEvent to consume the key.
        if (loginEmailBox.getVisibility() == View.VISIBLE
                && loginBox.getVisibility() == View.VISIBLE) {
            loginEmailBox.setVisibility(View.GONE);
            dispatch = false;
        } else {
            dispatch = true;
        }
        return dispatch;
    }

    @Override
    public void activityFinish() {
        // Delegate callback; it ends in the same loginSuccEvent as a successful login on this
        // screen.
        loginSuccEvent();
    }

    protected abstract void loginSuccEvent();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the task keeps its onPostExecute from running after the activity is
        // destroyed.
        if (loginAsyncTask != null) {
            loginAsyncTask.cancel(true);
        }

    }

    /**
     * Takes the email and the prepared password as params[0] and params[1], and returns the model
     * from UserService.loginUser, or null.
     */
    class LoginAsyncTask extends AsyncTask<String, Void, UserInfoModel> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows a progress dialog for the duration of the login.
            showProgressDialog("mc_forum_warn_login", this);
        }

        @Override
        protected UserInfoModel doInBackground(String... params) {
            UserService userService = new UserServiceImpl(BaseLoginActivity.this);
            if (params[0] == null && params[1] == null) {
                return null;
            }

            return userService.loginUser(params[0], params[1]);
        }

        @Override
        protected void onPostExecute(final UserInfoModel result) {
            // The dialog is hidden for every outcome, including a null result, which leads to no
            // other action.
            hideProgressDialog();

            super.onPostExecute(result);
            if (result != null) {
                // A non-empty error code is turned into a message by MCForumErrorUtil, and the
                // user stays on the screen.
                if(result.getErrorCode() != null && !"".equals(result.getErrorCode())) {
                    warnMessageByStr(MCForumErrorUtil.convertErrorCode(BaseLoginActivity.this, result.getErrorCode()));
                } else {
                    clearNotification();
                    // Mention friends are fetched on a separate thread, so loginSuccEvent runs
                    // without waiting for that fetch.
                    new Thread() {
                        public void run() {
                            friendService.getFroumMentionFriend(result.getUserId());
                        }
                    }.start();
                    loginSuccEvent();
                }
            }
        }
    }
}
