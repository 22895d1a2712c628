/*
 * Lets a user set a new password for the userId passed in the intent. It shows a description with
 * the email highlighted and lets the user toggle password visibility. It checks a length of 6 to
 * 20 and a format rule, then sends the MD5 hash on a background task. On success it opens login
 * and finishes itself and every ForgetPasswordActivity in the static set; on failure it shows the
 * converted error message.
 */
package com.brasanix.base.android.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brasanix.base.forum.android.util.MCColorUtil;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.base.forum.android.util.MCStringBundleUtil;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.MD5Util;
import com.brasanix.forum.android.util.StringUtil;

import java.util.Set;

public class ResetPassowrdActivity extends BaseActivity{
    
    private Button backBtn;
    private Button saveBtn;
    private EditText passwordEdit;
    private ImageButton regShowPwdBtn;
    private TextView restText;
    private String password;
    private boolean isRegShowPwd = false;
    private String email;
    
    private long userId;
    
    private ResetPassowrdTask resetPassowrdTask;

    @Override
    protected void initData() {
        // userId defaults to 0; initViews calls email.length(), so the launching intent must carry
        // the email extra.
        userId = getIntent().getLongExtra("userId", 0);
        email = getIntent().getStringExtra("email");
    }

    @Override
    protected void initViews() {
        setContentView(resource.getLayoutId("mc_forum_user_reset_password_activity"));
        
        backBtn = (Button)findViewById(resource.getViewId("mc_forum_back_btn"));
        saveBtn = (Button)findViewById(resource.getViewId("mc_forum_save_btn"));
        passwordEdit = (EditText)findViewById(resource.getViewId("mc_forum_user_register_password_edit"));
        regShowPwdBtn = (ImageButton)findViewById(resource.getViewId("mc_forum_user_show_password_btn"));
        restText = (TextView)findViewById(resource.getViewId("mc_forum_reset_text"));
        
        // Colours characters from index 3 to email.length()+3; for a 10-character email that is
        // indices 3 to 13.
        MCColorUtil.setTextViewPart(this, restText, MCStringBundleUtil.resolveString(
                resource.getStringId("mc_forum_reset_desc"), email, this), 3, email.length()+3,
                "mc_forum_text_hight_color");
        
        
    }

    @Override
    protected void initWidgetActions() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                back();
                
            }
        });
        
        regShowPwdBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Toggles between visible and hidden input and swaps the button image to match;
                // isRegShowPwd records the current state.
                if (!isRegShowPwd) {
                    regShowPwdBtn.setBackgroundResource(resource.getDrawableId("mc_forum_input_show_pwd_d"));
                    isRegShowPwd = true;
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    
                    Editable etable = passwordEdit.getText();
                    // Puts the cursor back at the end of the text after the input type changes.
                    Selection.setSelection(etable, etable.length());
                }else {
                    regShowPwdBtn.setBackgroundResource(resource.getDrawableId("mc_forum_input_show_pwd_n"));
                    isRegShowPwd = false;
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
                    
                    Editable etable = passwordEdit.getText();
                    Selection.setSelection(etable, etable.length());
                }
                
            }
        });
        
        passwordEdit.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter hides the keyboard; returning false leaves the key event to the view's
                // normal handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    hideSoftKeyboard();
                }
                return false;
            }
        });

        
        saveBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                password = passwordEdit.getText().toString();
                // A 5-character password is rejected and a 20-character one passes to the format
                // check; a 21-character one is rejected.
                if(password.length() < 6 || password.length() > 20) {
                    warnMessageById("mc_forum_user_password_length_error_warn");

                } else if (!StringUtil.isPwdMatchRule(password)) {
                    warnMessageById("mc_forum_user_password_format_error_warn");
                
                } else {
                    // Cancels an earlier request so repeated taps leave only the latest reset
                    // running.
                    if (resetPassowrdTask != null) {
                        resetPassowrdTask.cancel(true);
                    }
                    resetPassowrdTask = new ResetPassowrdTask();
                    resetPassowrdTask.execute();
                }
                
            }
        });
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending reset so its callbacks do not run against a destroyed activity.
        if(resetPassowrdTask != null) {
            resetPassowrdTask.cancel(true);
        }
    }

    class ResetPassowrdTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("mc_forum_warn_change_pwd", this);
        }

        @Override
        protected String doInBackground(Void... params) {
            UserService userService = new UserServiceImpl(ResetPassowrdActivity.this);

            // Uses the password captured by the save click and sends only its MD5 hash.
            return userService.getResetPassword(userId, MD5Util.toMD5(password));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            hideProgressDialog();
            // A null result means success; a non-empty string is an error code to show; an empty
            // string shows nothing.
            if (result != null) {
                if (!result.equals("")) {
                    warnMessageByStr(MCForumErrorUtil.convertErrorCode(ResetPassowrdActivity.this, result));
                }
            }else {
                warnMessageById("mc_forum_reset_password_success");
                Intent intent = new Intent(ResetPassowrdActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                // Finishes every ForgetPasswordActivity recorded in the static set, so those
                // forgot-password screens are closed once login opens.
                Set<ForgetPasswordActivity> sets = ForgetPasswordActivity.getForgetPasswordActivitySets();
                for (ForgetPasswordActivity act : sets) {
                    act.finish();
                }
            }
            
        }
    }
}
