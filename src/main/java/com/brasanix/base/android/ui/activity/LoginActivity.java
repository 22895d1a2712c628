/*
 * Login screen. It checks the email and password, runs LoginAsyncTask and, on success, stores the
 * user, closes other login screens, fetches mention friends on a worker thread and starts the
 * location service. It then opens an optional target activity with its extras and finishes. A
 * static set keeps only the newest instance alive. The email field offers a suggestion list,
 * either domain completions or saved users. Stored passwords are never shown: the field holds a
 * sentinel string, and the stored value is swapped in when the form is submitted.
 */
package com.brasanix.base.android.ui.activity;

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
import com.brasanix.base.android.ui.activity.adapter.PlatformLoginAdapter;
import com.brasanix.base.android.ui.activity.adapter.RegLoginListAdapter;
import com.brasanix.base.android.ui.activity.delegate.RegLoginFinishDelegate;
import com.brasanix.base.android.ui.activity.fragmentActivity.UserLoginFragmentActivity;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.base.forum.android.util.MCTouchUtil;
import com.brasanix.forum.android.db.UserJsonDBUtil;
import com.brasanix.forum.android.db.helper.UserJsonDBHelper;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.os.service.helper.LocationOSServiceHelper;
import com.brasanix.forum.android.service.MentionFriendService;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.MentionFriendServiceImpl;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.MCLogUtil;
import com.brasanix.forum.android.util.MD5Util;
import com.brasanix.forum.android.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class LoginActivity extends BaseActivity implements MCConstant,
		RegLoginFinishDelegate {

	private String TAG = "LoginActivity";
	/**
	 * The activity to open after a successful login, read from the "tag" extra. Registration
	 * receives it too.
	 */
	private Class<?> goToActivityClass;
	private HashMap<String, Serializable> goParam;
	/**
	 * Holds every live instance. onCreate finishes the earlier ones and onDestroy removes each
	 * instance when it goes away.
	 */
	private static Set<LoginActivity> loginActSets;
	private MentionFriendService friendService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (loginActSets == null) {
			loginActSets = new HashSet<LoginActivity>();
		}
		// finish() only schedules the close. The removal happens later in each instance's
		// onDestroy, not inside this loop, so the set is not changed while it is being iterated.
		for (LoginActivity act : loginActSets) {
			act.finish();
		}
		loginActSets.add(this);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			goToActivityClass = (Class<?>) intent.getSerializableExtra("tag");
			goParam = (HashMap<String, Serializable>) intent
					.getSerializableExtra("goParam");
		}

		// Registers this screen with RegActivity as its RegLoginFinishDelegate, which lets
		// registration call activityFinish on it.
		RegActivity.setLoginDelegate(this);

		// The adapter starts empty. notifyData and getUsersByLimit fill it later.
		List<String> emailLists = new ArrayList<String>();
		regLoginListAdapter = new RegLoginListAdapter(this, emailLists,
				resource);
		UserService userService = new UserServiceImpl(this);
		userInfoModel = userService.getCurrUser();
		// The saved users feed the suggestion list and getPwdByEmail. The current user fills in
		// the email and password fields.
		userInfoModels = userService.getAllUsers();
		platformLoginAdapter = new PlatformLoginAdapter(this,
				PlatFormResourceConstant.getMCResourceConstant()
						.getPlatformInfos());
		friendService = new MentionFriendServiceImpl(this);
	}

	@Override
	protected void initViews() {
		this.setContentView(resource.getLayoutId("mc_forum_user_login_activity"));
		backBtn = (Button) this.findViewById(resource.getViewId("mc_forum_back_btn"));
		loginSubmitBtn = (Button) this.findViewById(resource
				.getViewId("mc_forum_user_login_submit_btn"));
		regSubmitBtn = (Button) this.findViewById(resource
				.getViewId("mc_forum_user_reg_submit_btn"));
		loginEmailEdit = (EditText) this.findViewById(resource
				.getViewId("mc_forum_user_login_email_edit"));

		gridView = (GridView) this
				.findViewById(resource.getViewId("mc_forum_platform_grid"));

		forgetPassText = (TextView) findViewById(resource
				.getViewId("mc_froum_user_forget_password"));
		MCTouchUtil.createTouchDelegate(forgetPassText, 10);
		if (userInfoModel != null && userInfoModel.getEmail() != null
				&& !"".equals(userInfoModel.getEmail())) {
			loginEmailEdit.setText(userInfoModel.getEmail());
		}

		// When isCopyright is true, the powered-by line and the login warning text are hidden.
		if (MCForumHelper.isCopyright(this)) {
			findViewById(resource.getViewId("mc_forum_power_by")).setVisibility(
					View.GONE);
			findViewById(resource.getViewId("mc_forum_user_brasanix_login_warn_text"))
					.setVisibility(View.GONE);
		}
		loginPwdEdit = (EditText) this.findViewById(resource
				.getViewId("mc_forum_user_login_password_edit"));

		// The field shows the defaultPwd sentinel while pwd keeps the stored value. When the form
		// is submitted, the sentinel maps back to pwd.
		if (userInfoModel != null && userInfoModel.getPwd() != null
				&& !"".equals(userInfoModel.getPwd())) {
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

		aboutBtn = (Button) findViewById(resource
				.getViewId("mc_forum_about"));
		loginEmailList.setAdapter(regLoginListAdapter);
	}

	@Override
	protected void initWidgetActions() {
		gridView.setAdapter(platformLoginAdapter);
		backBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				back();
			}

		});

		loginSubmitBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String email = loginEmailEdit.getText().toString();

				// Checks run in order: email format, then length over 64. The first failure shows
				// its warning and stops the submit.
				if (!StringUtil.isEmail(email)) {
					warnMessageById("mc_forum_user_email_format_error_warn");
					return;
				} else if (email.length() > emailMaxLen) {
					warnMessageById("mc_forum_user_email_length_error_warn");
					return;
				}

				String password = loginPwdEdit.getText().toString();
				// Each sentinel is replaced by the stored value it stands for, and that value is
				// sent without changes. Any other text must be 6 to 20 characters and pass
				// isPwdMatchRule, and is then MD5-hashed. For example, "abc12" has 5 characters
				// and gets the length warning.
				if (password.equals(defaultPwd)) {
					password = pwd;
				} else if (password.equals(changeDefaultPwd)) {
					password = changedPwd;
				} else {
					if (password.length() < pwdMinLen
							|| password.length() > 20) {
						warnMessageById("mc_forum_user_password_length_error_warn");
						return;
					}

					if (!StringUtil.isPwdMatchRule(password)) {
						warnMessageById("mc_forum_user_password_format_error_warn");
						return;
					}
					password = MD5Util.toMD5(password);
				}

				// Cancelling with true makes AsyncTask skip onPostExecute for the old task, so
				// only the latest attempt can finish the login.
				if (loginAsyncTask != null) {
					loginAsyncTask.cancel(true);
				}

				loginAsyncTask = new LoginAsyncTask();
				loginAsyncTask.execute(email, password);
			}
		});

		loginPwdEdit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String loginPwd = loginPwdEdit.getText().toString();
				// Clearing a sentinel on click or on focus means the user types a fresh password
				// rather than editing a placeholder.
				if (loginPwd.equals(changeDefaultPwd)
						|| loginPwd.equals(defaultPwd)) {
					loginPwdEdit.setText("");
					loginEmailBox.setVisibility(View.GONE);
				}
			}
		});

		loginPwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					String loginPwd = loginPwdEdit.getText().toString();
					if (loginPwd.equals(changeDefaultPwd)
							|| loginPwd.equals(defaultPwd)) {
						loginPwdEdit.setText("");
						loginEmailBox.setVisibility(View.GONE);
					}
				}
			}
		});

		loginPwdEdit.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// The Enter that moves focus here from the email field can also reach this
				// listener. The flag keeps that Enter from hiding the keyboard, and it is reset
				// after every Enter.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (!isKeyEnterFromEmail) {
						hideSoftKeyboard();
					}
					isKeyEnterFromEmail = false;
				}
				return false;
			}
		});

		regSubmitBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						RegActivity.class);

				// Passes the target and its parameters on, so that registration can continue to
				// the same activity.
				if (goToActivityClass != null) {
					intent.putExtra("tag", goToActivityClass);
					intent.putExtra("goParam", goParam);
				}
				startActivity(intent);
			}
		});

		loginEmailEdit.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				String loginEmail = loginEmailEdit.getText().toString();
				int len = loginEmail.length();
				// Non-empty text gives domain completions, and cleared text goes back to the saved
				// users' emails.
				if (len > 0) {
					notifyData(loginEmail);
				} else if (len == 0) {
					getUsersByLimit();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
				// If the typed email matches a saved user, the password field gets that user's
				// stored password through the changeDefaultPwd sentinel.
				if (loginEmailEdit.getText().toString().length() > 0) {
					getPwdByEmail(loginEmailEdit.getText().toString());
				}
			}
		});

		loginEmailEdit.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					loginPwdEdit.requestFocus();
					isKeyEnterFromEmail = true;
				}

				return false;
			}
		});

		loginEmailEdit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String loginEmail = loginEmailEdit.getText().toString();
				showLoginEmailBox(loginEmail);
			}
		});

		loginEmailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				// Clears the password each time focus changes, whether it is gained or lost. The
				// suggestion box is shown only when focus is gained.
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
				loginEmailEdit.setText(regLoginListAdapter.getEmailSections()
						.get(position));
				Editable loginEmail = loginEmailEdit.getText();
				// Moves the cursor to the end of the chosen email.
				Selection.setSelection(loginEmail, loginEmail.length());

				loginEmailBox.setVisibility(View.GONE);
			}
		});

		regLoginBox.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				loginEmailBox.setVisibility(View.GONE);
			}
		});

		forgetPassText.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						ForgetPasswordActivity.class);
				startActivity(intent);
			}
		});

		aboutBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						AboutActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 显示登陆Email下拉框
	 * 
	 * @param loginEmail
	 *            Email前缀
	 */
	private void showLoginEmailBox(String loginEmail) {

		// Partial text such as "bob" gets domain completions. Empty text or a complete email shows
		// the saved users instead.
		if (!StringUtil.isEmail(loginEmail) && loginEmail.length() != 0) {
			notifyData(loginEmail);

		} else {
			getUsersByLimit();
		}

	}

	/**
	 * Shows the box even if convertEmail returns no entries.
	 */
	private void notifyData(String loginEmail) {
		loginEmailBox.setVisibility(View.VISIBLE);
		List<String> emailSelections = new ArrayList<String>();

		emailSelections = EmailResourceConstant.getResourceConstant()
				.convertEmail(loginEmail);

		regLoginListAdapter.setEmailSections(emailSelections);
		regLoginListAdapter.notifyDataSetChanged();
		regLoginListAdapter.notifyDataSetInvalidated();
	}

	/**
	 * Lists the email of every saved user with no cap. The box is hidden when the user list is
	 * null or empty.
	 */
	private void getUsersByLimit() {

		if (userInfoModels == null) {
			loginEmailBox.setVisibility(View.GONE);
		} else {
			List<String> emailSelections = new ArrayList<String>();
			for (UserInfoModel userInfoModel : userInfoModels) {
				String email = userInfoModel.getEmail();
				emailSelections.add(email);
			}
			if (emailSelections.size() == 0) {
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
	 * The loop does not stop at a match, so the last saved user with that email wins. If nothing
	 * matches, the field and changedPwd keep their earlier values.
	 */
	private void getPwdByEmail(String loginEmail) {

		if (userInfoModels != null) {
			for (UserInfoModel userInfoModel : userInfoModels) {
				String email = userInfoModel.getEmail();
				MCLogUtil.d(TAG, "email--->" + email);
				MCLogUtil.d(TAG, "str-->" + loginEmail);
				// Calls equals on the stored email, so a saved user with a null email would throw
				// here.
				if (email.equals(loginEmail)) {
					loginPwdEdit.setText(changeDefaultPwd);
					changedPwd = userInfoModel.getPwd();
				}
			}
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean back = false;
		// When both boxes are visible, back only closes the suggestion box, and returning true
		// consumes the key. Otherwise the key gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back = backEventClickListener();
		}
		if (keyCode == KeyEvent.KEYCODE_BACK && !back) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private boolean backEventClickListener() {
		boolean shouldBack;
		if (loginEmailBox.getVisibility() == View.VISIBLE
				&& loginBox.getVisibility() == View.VISIBLE) {
			loginEmailBox.setVisibility(View.GONE);
			shouldBack = false;
		} else {
			shouldBack = true;
		}
		return shouldBack;

	}

	protected void goToTargetActivity() {
		if (goToActivityClass != null) {
			Intent intent = new Intent(this, goToActivityClass);
			if (goParam != null) {
				// Copies every goParam entry into the intent as an extra with the same key.
				Set<String> keySet = goParam.keySet();
				Iterator<String> it = keySet.iterator();
				while (it.hasNext()) {
					String key = it.next();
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

	/**
	 * params[0] is the email and params[1] is the password, which is either already hashed or a
	 * stored value.
	 */
	class LoginAsyncTask extends AsyncTask<String, Void, UserInfoModel> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("mc_forum_warn_login", this);
		}

		@Override
		protected UserInfoModel doInBackground(String... params) {
			UserService userService = new UserServiceImpl(LoginActivity.this);
			// Returns null only when both values are null. A null result makes onPostExecute do
			// nothing beyond hiding the dialog.
			if (params[0] == null && params[1] == null) {
				return null;
			}
			return userService.loginUser(params[0], params[1]);
		}

		@Override
		protected void onPostExecute(final UserInfoModel result) {
			hideProgressDialog();
			super.onPostExecute(result);
			if (result != null) {
				// A non-empty error code shows the converted message and leaves the screen open
				// for another try.
				if (result.getErrorCode() != null
						&& !"".equals(result.getErrorCode())) {
					warnMessageByStr(MCForumErrorUtil.convertErrorCode(
							LoginActivity.this, result.getErrorCode()));

				} else {
					// 存储已登陆用户数据

					UserJsonDBUtil.getInstance(LoginActivity.this)
							.savePersonalInfo(
									result.getUserId(),
									1,
									UserJsonDBHelper.buildPersonalInfo(result));
					// Closes the other login screens so the user does not land back on one of them
					// after logging in.
					UserLoginFragmentActivity.finishAll();

					clearNotification();

					// Runs the mention-friend fetch on its own thread, off the UI thread. Nothing
					// waits for it, and it can still be running after finish.
					new Thread() {
						@Override
						public void run() {
							friendService.getFroumMentionFriend(result
									.getUserId());
						}

					}.start();

					LocationOSServiceHelper.startLocationOSService(LoginActivity.this);

					if (goToActivityClass != null) {
						goToTargetActivity();
					}
					// Finishes this screen whether or not a target activity was opened.
					finish();
				}
			}
		}
	}

	/**
	 * Callback from the RegLoginFinishDelegate interface.
	 */
	public void activityFinish() {
		finish();
	}

	private Button backBtn;
	private ListView loginEmailList;

	private Button loginSubmitBtn;
	private Button regSubmitBtn;
	private Button aboutBtn;
	private EditText loginPwdEdit;
	private EditText loginEmailEdit;
	private TextView forgetPassText;
	private RelativeLayout regLoginBox;
	private RelativeLayout loginBox;
	private RelativeLayout loginEmailBox;
	private RegLoginListAdapter regLoginListAdapter;

	private GridView gridView;
	private PlatformLoginAdapter platformLoginAdapter;

	private UserInfoModel userInfoModel;
	private List<UserInfoModel> userInfoModels;

	private LoginAsyncTask loginAsyncTask;
	/**
	 * The email length limit and the minimum password length. The maximum password length of 20 is
	 * written directly in the submit check.
	 */
	private int emailMaxLen = 64;
	private int pwdMinLen = 6;

	/**
	 * Sentinel texts shown in the password field in place of stored passwords. A typed password
	 * equal to either string is treated as the sentinel, not as new input.
	 */
	private String defaultPwd = "$%^ &*(";
	private String changeDefaultPwd = "(*& ^%$";
	private String pwd;
	private String changedPwd;

	/**
	 * Set by Enter in the email field and cleared by the next Enter in the password field.
	 */
	private boolean isKeyEnterFromEmail = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Takes this instance out of the static set, and cancels a pending login so that it cannot
		// act on a destroyed screen.
		loginActSets.remove(this);
		if (loginAsyncTask != null) {
			loginAsyncTask.cancel(true);
		}
	}
}
