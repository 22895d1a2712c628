/*
 * Shows a forum user's profile page and acts on it. initData picks the user to show from the
 * intent extra "userId", falling back to the logged-in user. initViews builds the header and
 * loading views, and refresh inflates one of two action panels before UserInfoAsynTask fetches the
 * profile. On success the model is kept in userInfoModel, saved to the local user DB and passed to
 * updateView, which fills the header and the panel that matches. The own-profile panel forwards
 * taps to a host-supplied UserTopicClickListener; the other-user panel toggles the black list,
 * runs account delete and close tasks, and opens moderation screens, with flags that
 * updateOtherUserView resets from each new model.
 */
package com.brasanix.base.android.ui.activity.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.ForumManageActivity;
import com.brasanix.base.android.ui.activity.ModeratorActivity;
import com.brasanix.base.android.ui.activity.UserBannedActivity;
import com.brasanix.base.android.ui.activity.UserShieldedActivity;
import com.brasanix.base.android.ui.activity.asyncTaskLoader.BannedShieldedAsyncTask;
import com.brasanix.base.android.ui.activity.asyncTaskLoader.CancelBannedShieldedAsyncTask;
import com.brasanix.base.android.ui.activity.delegate.TaskExecuteDelegate;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.base.android.ui.activity.view.MCProgressBar;
import com.brasanix.base.android.ui.activity.view.MCUserInfoView;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.db.UserJsonDBUtil;
import com.brasanix.forum.android.db.helper.UserJsonDBHelper;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.HeartMsgService;
import com.brasanix.forum.android.service.UserManageService;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.HeartMsgServiceImpl;
import com.brasanix.forum.android.service.impl.UserManageServiceImpl;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.StringUtil;

/**
 * Fragment for one profile page; the panel it shows depends on whether userId equals currUserId,
 * which is re-read from UserService on each refresh.
 */
public class UserHomeFragment extends BaseFragment implements MCConstant {

    public Button backBtn;
    public Button refreshBtn;
    /**
     * Id of the profile being shown; after setUserId or initData it is never zero or negative,
     * because those map such values to the logged-in user.
     */
    private long userId;
    /**
     * Logged-in user's id, compared with userId to choose the own-profile or other-user panel and
     * sent as the acting user in black-list and account tasks.
     */
    private long currUserId;
    private LinearLayout myUserHomeBox;
    private LinearLayout otherUserHomeBox;
    private UserService userService;
    private HeartMsgService heartMsgService;
    private UserManageService userManageService;
    private MCProgressBar progressBar;
    /**
     * Latest profile returned without an error code; stays null until the first fetch succeeds,
     * and most tap handlers do nothing while it is null.
     */
    private UserInfoModel userInfoModel;
    /**
     * True while the shown user is on the black list; the add/cancel black handler reads it to
     * decide whether to send 0 or 1.
     */
    private boolean isBlack = false;
    private boolean isDeltete = false;
    private boolean isClose = false;

    private TextView messageText;
    private TextView favoritesText;
    private TextView findFriendText;
    private TextView findSurroundText;
    private TextView forumManageText;

    private TextView privateText;
    private TextView addBlackText;
    private TextView reportText;

    private TextView boardManageText;
    private TextView bannedText;
    private TextView shieldText;
    private TextView accountDelete;
    private TextView accountClose;

    /**
     * Holds only the most recently created task of each kind, so onDestroy can cancel that one.
     */
    private BannedShieldedAsyncTask bannedShieldedAsyncTask;
    private CancelBannedShieldedAsyncTask cancelBannedShieldedAsyncTask;

    private LinearLayout userInfoBox;
    private MCUserInfoView userInfoView;
    private RelativeLayout loadingBox;
    private ViewStub myStub;
    private ViewStub otherStub;

    /**
     * Like the fields above, each tap or refresh replaces the reference with a new task, and only
     * the last one is cancelled in onDestroy.
     */
    private BlackAsyncTask blackAsyncTask;
    private UserInfoAsynTask userInfoAsynTask;
    /**
     * Host callback for profile actions; it may be null, and every handler that uses it checks for
     * that first.
     */
    private UserTopicClickListener userTopicClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The returned view field is the one initViews assigns.
        super.onCreateView(inflater, container, savedInstanceState);

        // A profile is only loaded when a positive id is already known; otherwise the page stays
        // on its static layout until refresh is called.
        if (userId > 0) {
            refresh();
        }

        return view;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * Needs userService to be set, which initData does, because the logged-in id is fetched here
     * on every call.
     */
    public void setUserId(long userId) {
        this.userId = userId;
        this.currUserId = userService.getLoginUserId();
        // Example: setUserId(0) with a logged-in id of 42 leaves userId at 42, so the page shows
        // the own profile.
        if (userId <= 0) {
            this.userId = currUserId;
        }
    }

    @Override
    protected void initData() {
        // userService is created first because the id fallback below and setUserId both depend on
        // it.
        userService = new UserServiceImpl(activity);

        // A missing extra yields 0, which the check below turns into the logged-in user's id.
        userId = activity.getIntent().getLongExtra("userId", 0);
        currUserId = userService.getLoginUserId();
        if (userId <= 0) {
            userId = currUserId;
        }

        // Both services are used later: heartMsgService by BlackAsyncTask and userManageService by
        // the account delete and close tasks.
        heartMsgService = new HeartMsgServiceImpl(activity);
        userManageService = new UserManageServiceImpl(activity);
    }

    public void refresh() {
        // Re-reads the logged-in id through setUserId, so a login change since the last refresh
        // picks the correct panel.
        setUserId(userId);
        // Only the matching panel is inflated; the other stub stays un-inflated and its fields
        // stay null, which is why updateView null-checks both boxes.
        if (userId == currUserId) {
            initMyUserHomeBox();
        } else {
            initOtherUserHomeBox();
        }

        // Each refresh starts a new fetch; the previous task is not cancelled here, and its result
        // would still call updateView when it arrives.
        userInfoAsynTask = new UserInfoAsynTask();
        userInfoAsynTask.execute(userId);
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Views are looked up by resource name through mcResource instead of generated R ids.
        view = inflater.inflate(mcResource
                .getLayoutId("mc_forum_user_home_fragment"), null);

        backBtn = (Button) view.findViewById(mcResource
                .getViewId("mc_forum_back_btn"));
        refreshBtn = (Button) view.findViewById(mcResource
                .getViewId("mc_forum_refresh_btn"));

        userInfoBox = (LinearLayout) view.findViewById(mcResource
                .getViewId("mc_forum_user_info_title_box"));
        // currUserId must already be set, since it is handed to MCUserInfoView at construction
        // time and is not updated when setUserId changes it later.
        userInfoView = new MCUserInfoView(activity, inflater, currUserId,
                asyncTaskLoaderImage, mHandler);
        userInfoBox.addView(userInfoView.getUserInfoView());

        // When the helper returns true the header's publish view is turned off.
        if (MCForumHelper.setUserHomePublishView(activity)) {

            userInfoView.publishView(false);
        }

        loadingBox = (RelativeLayout) view.findViewById(mcResource
                .getViewId("mc_forum_loading_container"));
        progressBar = (MCProgressBar) view.findViewById(mcResource
                .getViewId("mc_forum_progress_bar"));

        // The refresh button is only set up here when the helper allows it and the page shows the
        // logged-in user; otherwise its visibility comes from the panel setup.
        if (MCForumHelper.setUserHomeRefreshBtn()) {
            if (userId == userService.getLoginUserId()) {
                setRefreshBtn();
            }
        }

        return view;
    }

    private void initMyUserHomeBox() {
        // Runs on every refresh, unlike the lookup below, so the refresh button reappears after an
        // other-user view had hidden it.
        refreshBtn.setVisibility(View.VISIBLE);
        // The null check makes the stub inflate and the listeners bind only once per fragment
        // view; later refreshes reuse the same widgets.
        if (myStub == null) {
            myStub = (ViewStub) view.findViewById(mcResource
                    .getViewId("mc_forum_my_stub"));
            // Setting a ViewStub visible inflates its layout and replaces the stub, so the inner
            // views can only be found by id after this call.
            myStub.setVisibility(View.VISIBLE);
            myUserHomeBox = (LinearLayout) view.findViewById(mcResource
                    .getViewId("mc_forum_my_user_home_box"));
            myUserHomeBox.setVisibility(View.VISIBLE);

            messageText = (TextView) view.findViewById(mcResource
                    .getViewId("mc_forum_my_messages_text"));
            favoritesText = (TextView) view.findViewById(mcResource
                    .getViewId("mc_forum_user_favorites_text"));
            findFriendText = (TextView) view.findViewById(mcResource
                    .getViewId("mc_forum_find_friends_text"));
            findSurroundText = (TextView) view.findViewById(mcResource
                    .getViewId("mc_forum_find_surround_text"));
            forumManageText = (TextView) view.findViewById(mcResource
                    .getViewId("mc_forum_user_manage_text"));
            // When the helper returns true, the nearby-topics entry and its divider line are
            // hidden together so no stray separator is left.
            if (MCForumHelper.onUserHomeSurroundTopic(activity)) {
                findSurroundText.setVisibility(View.GONE);
                view.findViewById(
                        mcResource.getViewId("mc_forum_find_surround_line"))
                        .setVisibility(View.GONE);
            }
            if (MCForumHelper.onUserHomeFindFriend(activity)) {
                findFriendText.setVisibility(View.GONE);
                view.findViewById(
                        mcResource.getViewId("mc_forum_find_friend_line"))
                        .setVisibility(View.GONE);
            }

            // The helper may change the favorites label before the listener is attached.
            MCForumHelper.changeFavoritText(activity, favoritesText);

            messageText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until the profile has loaded and a host listener is set, so
                    // the host always gets a non-null model.
                    if (getUserTopicClickListener() != null && userInfoModel != null) {
                        userTopicClickListener.onMessageClick(v);
                    }

                }
            });

            favoritesText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getUserTopicClickListener() != null && userInfoModel != null) {
                        userTopicClickListener.onUserFavoritesClick(v,
                                userInfoModel, userId);
                    }

                }
            });

            findFriendText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getUserTopicClickListener() != null && userInfoModel != null) {
                        userTopicClickListener.onUserFindFriendsClick(v);
                    }

                }
            });

            findSurroundText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getUserTopicClickListener() != null && userInfoModel != null) {
                        userTopicClickListener.onUserFindSurroundClick(v,
                                userInfoModel);
                    }
                }
            });

            forumManageText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens ForumManageActivity directly, without checking userInfoModel or the
                    // host listener; whether the entry is visible is decided in
                    // updateCurrUserView.
                    Intent intent = new Intent(activity,
                            ForumManageActivity.class);
                    startActivity(intent);
                }
            });

        }
    }

    private void initOtherUserHomeBox() {
        // Same one-time inflate pattern as the own-profile panel; every widget below exists only
        // after this stub has been inflated.
        if (otherStub == null) {
            otherStub = (ViewStub) view.findViewById(mcResource
                    .getViewId("mc_forum_other_stub"));
            otherStub.setVisibility(View.VISIBLE);
            otherUserHomeBox = (LinearLayout) view.findViewById(mcResource
                    .getViewId("mc_forum_other_user_home_box"));
            otherUserHomeBox.setVisibility(View.VISIBLE);
            privateText = (TextView) view.findViewById(mcResource
                    .getViewId("mc_forum_private_text"));
            addBlackText = (TextView) view.findViewById(mcResource
                    .getViewId("mc_forum_add_cancel_black_text"));
            reportText = (TextView) view.findViewById(mcResource
                    .getViewId("mc_forum_report_user_text"));

            boardManageText = (TextView) view.findViewById(mcResource
                    .getViewId("mc_forum_board_manage_text"));
            bannedText = (TextView) view.findViewById(mcResource
                    .getViewId("mc_forum_banned_user_text"));
            shieldText = (TextView) view.findViewById(mcResource
                    .getViewId("mc_forum_shieled_text"));
            accountDelete = (TextView) view.findViewById(mcResource
                    .getViewId("mc_forum_accounts_delete_text"));
            accountClose = (TextView) view.findViewById(mcResource
                    .getViewId("mc_forum_accounts_close_text"));

            privateText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Private message and report taps go to the host only when both the profile
                    // and the listener are present.
                    if (userInfoModel != null && getUserTopicClickListener() != null) {
                        userTopicClickListener
                                .onPrivateClick(v, userInfoModel);
                    }
                }
            });

            // Only runs the request once the profile has loaded, since BlackAsyncTask reads and
            // updates userInfoModel when it finishes.
            addBlackText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The label and isBlack flip before the request returns. When it returns,
                    // BlackAsyncTask rebuilds both from the model's black status. Passing 0
                    // removes the user from the black list; passing 1 adds them.
                    if (userInfoModel != null) {
                        blackAsyncTask = new BlackAsyncTask();
                        if (isBlack) {
                            addBlackText.setText(getResources().getString(
                                    mcResource
                                            .getStringId("mc_forum_add_black")));
                            blackAsyncTask.execute(0);
                            isBlack = false;
                        } else {
                            addBlackText.setText(getResources().getString(
                                    mcResource
                                            .getStringId("mc_forum_cancel_black")));
                            blackAsyncTask.execute(1);
                            isBlack = true;
                        }
                    }
                }
            });

            reportText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (userInfoModel != null  && getUserTopicClickListener() != null) {
                        userTopicClickListener.onReportClick(v, userInfoModel);
                    }
                }
            });

            boardManageText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Passes the viewed user's id, not the logged-in one, to the moderator screen.
                    Intent intent = new Intent(activity,
                            ModeratorActivity.class);
                    intent.putExtra("userId", userId);
                    activity.startActivity(intent);
                }
            });

            bannedText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The ban screen gets both sides: "userId" is the acting logged-in user and
                    // "bannedUserId" is the profile owner; boardId is sent as -1.
                    Intent intent = new Intent(activity,
                            UserBannedActivity.class);
                    intent.putExtra(BANNED_TYPE, BANNED_TYPE_ID);
                    intent.putExtra("userId", currUserId);
                    intent.putExtra("bannedUserId", userId);
                    // The cast keeps the extra a long, so a reader using getLongExtra finds it; an
                    // int extra would not match that type.
                    intent.putExtra("boardId", (long) -1);
                    activity.startActivity(intent);
                }
            });

            shieldText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity,
                            UserShieldedActivity.class);
                    intent.putExtra(SHIELDED_TYPE, SHIELDED_TYPE_ID);
                    intent.putExtra("userId", currUserId);
                    intent.putExtra("shieldedUserId", userId);
                    intent.putExtra("boardId", (long) -1);
                    activity.startActivity(intent);
                }
            });

            accountDelete.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // When the account is already marked deleted, the cancel request runs at once
                    // with no dialog; otherwise a confirm dialog is shown first.
                    if (isDeltete) { // cancel
                        cancelBannedShieldedAsyncTask = new CancelBannedShieldedAsyncTask(activity,
                                mcResource, 2, userId, 0);
                        cancelBannedShieldedAsyncTask.setTaskExecuteDelegate(new TaskExecuteDelegate() {

                            @Override
                            public void executeSuccess() {
                                accountDelete.setText(activity.getResources().getString(
                                        mcResource.getStringId("mc_forum_user_accounts_delete")));
                                isDeltete = false;
                                Toast.makeText(
                                        activity,
                                        activity.getResources().getString(
                                                mcResource.getStringId("mc_forum_user_accounts_delete_fail")),
                                        Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void executeFail() {
                            }
                        });
                        cancelBannedShieldedAsyncTask.execute();
                    } else {
                        // Cancel dismisses the dialog with no action; only the confirm button
                        // creates and runs the delete task.
                        new AlertDialog.Builder(activity)
                                .setMessage(
                                        getResources().getString(
                                                mcResource
                                                        .getStringId("mc_forum_accounts_delete")))
                                .setNegativeButton(
                                        getResources().getString(
                                                mcResource
                                                        .getStringId("mc_forum_dialog_cancel")),
                                        null)
                                .setPositiveButton(
                                        mcResource
                                                .getStringId("mc_forum_dialog_confirm"),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                // The task gets the acting user, the target user and
                                                // the value 2, the same value the cancel branch
                                                // passes to CancelBannedShieldedAsyncTask.
                                                bannedShieldedAsyncTask = new BannedShieldedAsyncTask(
                                                        activity, mcResource,
                                                        userManageService,
                                                        2,
                                                        currUserId, userId, 0,
                                                        null, "");
                                                // On success the label and isDeltete are updated
                                                // from here; on failure both are left unchanged, so
                                                // the next tap repeats the same action.
                                                bannedShieldedAsyncTask
                                                        .setTaskExecuteDelegate(new TaskExecuteDelegate() {

                                                            @Override
                                                            public void executeSuccess() {
                                                                accountDelete.setText(activity.getResources().getString(
                                                                        mcResource.getStringId("mc_forum_user_accounts_delete_fail")));
                                                                isDeltete = true;
                                                                Toast.makeText(
                                                                        activity,
                                                                        activity.getResources().getString(
                                                                                mcResource.getStringId("mc_forum_user_accounts_delete_succ")),
                                                                        Toast.LENGTH_LONG).show();
                                                            }

                                                            @Override
                                                            public void executeFail() {
                                                            }
                                                        });
                                                bannedShieldedAsyncTask.execute();
                                            }
                                        }).show();
                    }
                }
            });

            accountClose.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Mirrors the delete handler with the value 3: an already closed account is
                    // reopened without a dialog, and closing needs confirmation.
                    if (isClose) { // cancel
                        cancelBannedShieldedAsyncTask = new CancelBannedShieldedAsyncTask(activity,
                                mcResource, 3, userId, 0);
                        cancelBannedShieldedAsyncTask.setTaskExecuteDelegate(new TaskExecuteDelegate() {

                            @Override
                            public void executeSuccess() {
                                accountClose.setText(activity.getResources().getString(
                                        mcResource.getStringId("mc_forum_user_accounts_close")));
                                Toast.makeText(
                                        activity,
                                        activity.getResources().getString(
                                                mcResource.getStringId("mc_forum_user_accounts_close_fail")),
                                        Toast.LENGTH_LONG).show();
                                isClose = false;
                            }

                            @Override
                            public void executeFail() {
                            }
                        });
                        cancelBannedShieldedAsyncTask.execute();
                    } else {
                        // As with delete, only the confirm button starts the close request; the
                        // flag and label change only in executeSuccess.
                        new AlertDialog.Builder(activity)
                                .setMessage(
                                        getResources().getString(
                                                mcResource
                                                        .getStringId("mc_forum_accounts_close")))
                                .setNegativeButton(
                                        getResources().getString(
                                                mcResource
                                                        .getStringId("mc_forum_dialog_cancel")),
                                        null)
                                .setPositiveButton(
                                        mcResource
                                                .getStringId("mc_forum_dialog_confirm"),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                bannedShieldedAsyncTask = new BannedShieldedAsyncTask(
                                                        activity, mcResource,
                                                        userManageService,
                                                        3,
                                                        currUserId, userId, 0,
                                                        null, "");
                                                bannedShieldedAsyncTask
                                                        .setTaskExecuteDelegate(new TaskExecuteDelegate() {

                                                            @Override
                                                            public void executeSuccess() {
                                                                accountClose.setText(activity.getResources().getString(
                                                                        mcResource.getStringId("mc_forum_user_accounts_close_fail")));
                                                                Toast.makeText(
                                                                        activity,
                                                                        activity.getResources().getString(
                                                                                mcResource.getStringId("mc_forum_user_accounts_close_succ")),
                                                                        Toast.LENGTH_LONG).show();
                                                                isClose = true;
                                                            }

                                                            @Override
                                                            public void executeFail() {
                                                            }
                                                        });
                                                bannedShieldedAsyncTask.execute();
                                            }
                                        }).show();
                    }
                }
            });

        }
    }

    /**
     * 设置刷新按钮的显示
     */
    public void setRefreshBtn() {
        // Since backBtn is hidden just before, the GONE branch is the one taken, so the net effect
        // is back hidden and refresh shown.
        backBtn.setVisibility(View.GONE);
        if (backBtn.getVisibility() == View.GONE) {
            refreshBtn.setVisibility(View.VISIBLE);
        } else if (backBtn.getVisibility() == View.VISIBLE) {
            refreshBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fetch and black-list tasks are cancelled only while unfinished; the account tasks
        // are cancelled whenever a reference exists.
        if (userInfoAsynTask != null && userInfoAsynTask.getStatus() != AsyncTask.Status.FINISHED) {
            userInfoAsynTask.cancel(true);
        }
        if (blackAsyncTask != null && blackAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            blackAsyncTask.cancel(true);
        }
        if (bannedShieldedAsyncTask != null) {
            bannedShieldedAsyncTask.cancel(true);
        }
        if (cancelBannedShieldedAsyncTask != null) {
            cancelBannedShieldedAsyncTask.cancel(true);
        }
    }

    /**
     * Called only from UserInfoAsynTask after a successful fetch, with a model whose userId was
     * set to the requested id.
     */
    private void updateView(final UserInfoModel userInfoModel) {
        userInfoView.updateUserInfo(userInfoModel);

        // The comparison uses the id copied from userId, so the branch matches the panel that
        // refresh inflated for the same user.
        if (userInfoModel.getUserId() == currUserId) {
            if (myUserHomeBox != null) {
                myUserHomeBox.setVisibility(View.VISIBLE);
            }
            if (otherUserHomeBox != null) {
                otherUserHomeBox.setVisibility(View.GONE);
            }
            updateCurrUserView(userInfoModel);
        } else {
            if (myUserHomeBox != null) {
                myUserHomeBox.setVisibility(View.GONE);
            }
            if (otherUserHomeBox != null) {
                otherUserHomeBox.setVisibility(View.VISIBLE);
            }
            // Relies on the other-user panel having been inflated, because updateOtherUserView
            // writes straight into its widgets without null checks.
            updateOtherUserView(userInfoModel);
        }

    }

    /**
     * 个人详细界面
     */
    private void updateOtherUserView(UserInfoModel userInfoModel) {
        // The refresh button is hidden on other users' pages; initMyUserHomeBox shows it again.
        refreshBtn.setVisibility(View.GONE);
        // Each flag is rebuilt from the model: 0 means off and any other value means on, and the
        // label is chosen to offer the opposite action.
        if (userInfoModel.getBlackStatus() == 0) {
            isBlack = false;
            addBlackText.setText(activity.getResources().getString(
                    mcResource.getStringId("mc_forum_add_black")));
        } else {
            isBlack = true;
            addBlackText.setText(activity.getResources().getString(
                    mcResource.getStringId("mc_forum_cancel_black")));
        }

        // Example: getIsDelAccounts() of 1 sets isDeltete true and shows the "delete_fail" label,
        // so the next tap takes the cancel branch in the delete handler.
        if (userInfoModel.getIsDelAccounts() == 0) {
            isDeltete = false;
            accountDelete.setText(activity.getResources().getString(
                    mcResource.getStringId("mc_forum_user_accounts_delete")));
        } else {
            isDeltete = true;
            accountDelete
                    .setText(activity.getResources().getString(mcResource
                            .getStringId("mc_forum_user_accounts_delete_fail")));
        }

        // Same mapping for the close flag: 0 sets isClose false, anything else sets it true and
        // picks the other label.
        if (userInfoModel.getIsDelIp() == 0) {
            isClose = false;
            accountClose.setText(activity.getResources().getString(
                    mcResource.getStringId("mc_forum_user_accounts_close")));
        } else {
            isClose = true;
            accountClose
                    .setText(activity.getResources().getString(mcResource
                            .getStringId("mc_forum_user_accounts_close_fail")));
        }

        // Branches are tried in order: an admin viewing a role of 8 or less gets the moderation
        // entries and no report entry; role exactly 8 falls here, not into the next branch.
        if (userService.currentUserIsAdmin()
                && userInfoModel.getRoleNum() <= 8) {
            accountDelete.setVisibility(View.VISIBLE);
            boardManageText.setVisibility(View.VISIBLE);
            accountClose.setVisibility(View.VISIBLE);
            bannedText.setVisibility(View.VISIBLE);
            shieldText.setVisibility(View.VISIBLE);
            view.findViewById(mcResource.getViewId("mc_forum_moderator_line"))
                    .setVisibility(View.VISIBLE);
            view.findViewById(
                    mcResource.getViewId("mc_forum_accounts_delete_line"))
                    .setVisibility(View.VISIBLE);
            view.findViewById(
                    mcResource.getViewId("mc_forum_banned_user_line"))
                    .setVisibility(View.VISIBLE);
            view.findViewById(mcResource.getViewId("mc_forum_shieled_line"))
                    .setVisibility(View.VISIBLE);
            view.findViewById(mcResource.getViewId("mc_forum_black_line"))
                    .setVisibility(View.VISIBLE);

            reportText.setVisibility(View.GONE);
            view.findViewById(mcResource.getViewId("mc_forum_report_user_line"))
                    .setVisibility(View.GONE);
        } else if (userService.currentUserIsAdmin()
                && userInfoModel.getRoleNum() >= 8) {
            // Reached by an admin viewing a role above 8, for example 16: report and every
            // moderation entry with its divider line are hidden.
            reportText.setVisibility(View.GONE);
            view.findViewById(mcResource.getViewId("mc_forum_report_user_line"))
                    .setVisibility(View.GONE);

            accountDelete.setVisibility(View.GONE);
            boardManageText.setVisibility(View.GONE);
            accountClose.setVisibility(View.GONE);
            bannedText.setVisibility(View.GONE);
            shieldText.setVisibility(View.GONE);
            view.findViewById(mcResource.getViewId("mc_forum_moderator_line"))
                    .setVisibility(View.GONE);
            view.findViewById(
                    mcResource.getViewId("mc_forum_accounts_delete_line"))
                    .setVisibility(View.GONE);
            view.findViewById(
                    mcResource.getViewId("mc_forum_banned_user_line"))
                    .setVisibility(View.GONE);
            view.findViewById(mcResource.getViewId("mc_forum_shieled_line"))
                    .setVisibility(View.GONE);
            view.findViewById(mcResource.getViewId("mc_forum_black_line"))
                    .setVisibility(View.GONE);
        } else {
            // A viewer who is not an admin sees the report entry; the moderation entries keep
            // whatever visibility they already had.
            reportText.setVisibility(View.VISIBLE);
            view.findViewById(mcResource.getViewId("mc_forum_report_user_line"))
                    .setVisibility(View.VISIBLE);
        }

    }

    /**
     * 登陆用户个人界面
     */
    private void updateCurrUserView(UserInfoModel userInfoModel) {
        // Example: a logged-in role of 16, a profile role of 16 and a helper result of true show
        // the forum manage entry; a logged-in role of 4 hides it with its line.
        if ((userService.getRoleNum() == 8 || userService.getRoleNum() == 16)
                && userInfoModel.getRoleNum() >= 8
                && MCForumHelper.setFroumManage(activity)) {
            forumManageText.setVisibility(View.VISIBLE);
            view.findViewById(
                    mcResource.getViewId("mc_forum_user_manage_line"))
                    .setVisibility(View.VISIBLE);
        } else {
            forumManageText.setVisibility(View.GONE);
            view.findViewById(
                    mcResource.getViewId("mc_forum_user_manage_line"))
                    .setVisibility(View.GONE);
        }
    }

    @Override
    protected void initWidgetActions() {
        // Refresh re-reads the logged-in id and fetches the profile again; backBtn closes the
        // hosting activity.
        refreshBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refresh();
            }
        });

        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * Implemented by the host to handle profile actions; this fragment itself calls only six of
     * these methods, the rest are left to other callers.
     */
    public interface UserTopicClickListener {
        public void onUserFavoritesClick(View v, UserInfoModel userInfoModel,
                                         long userId);

        public void onMessageClick(View v);

        public void onUserFindFriendsClick(View v);

        public void onUserFindSurroundClick(View v, UserInfoModel userInfoModel);

        public void onPrivateClick(View v, UserInfoModel userInfoModel);

        public void onReportClick(View v, UserInfoModel userInfoModel);

        public void onUserTopicClick(View v, UserInfoModel userInfoModel,
                                     long userId);

        public void onUserReplyClick(View v, UserInfoModel userInfoModel,
                                     long userId);

        public void onUserFanClick(View v, UserInfoModel userInfoModel);

        public void onUserFollowClick(View v, UserInfoModel userInfoModel);

        public void onSettingClick(View v);

        public void onIconClick(View v, UserInfoModel userInfoModel);
    }

    /**
     * Sends a black-list change for the shown user; the single parameter is 1 to add and 0 to
     * remove, as chosen by the tap handler.
     */
    private class BlackAsyncTask extends AsyncTask<Integer, Void, String> {
        private int blackStatus;

        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Integer... params) {
            // The sent value is stored so onPostExecute can see which direction was requested.
            blackStatus = params[0];
            return heartMsgService.setUserBlack(blackStatus, currUserId,
                    userId);
        }

        @Override
        protected void onPostExecute(String result) {
            // A non-empty result is an error code: it is shown, and re-rendering from the
            // unchanged model reverts the label and isBlack that the tap had already flipped.
            if (!StringUtil.isEmpty(result)) {
                warnMessageByStr(MCForumErrorUtil.convertErrorCode(activity,
                        result));
                updateOtherUserView(userInfoModel);
            } else if (result == null) {
                // Success flips the model's own status rather than using the sent value: 0 becomes
                // 1 and 1 becomes 0; any other status is left as it is.
                if (userInfoModel.getBlackStatus() == 0) {
                    warnMessageById("mc_forum_black_user_succ");
                    userInfoModel.setBlackStatus(1);
                } else if (userInfoModel.getBlackStatus() == 1) {
                    warnMessageById("mc_forum_un_black_user_succ");
                    userInfoModel.setBlackStatus(0);
                }

                // Example: model status 0, tap sends 1; on success the model becomes 1, and
                // updateOtherUserView then shows the cancel label with isBlack true.
                if (blackStatus == 1) {
                    isBlack = true;
                }

                // A result that StringUtil.isEmpty accepts but that is not null matches neither
                // branch, so the label and flag from the tap stay as they are.
                updateOtherUserView(userInfoModel);
            }

        }

    }

    /**
     * Loads one profile by id in the background and, on success, caches and saves it and then
     * refreshes the views.
     */
    private class UserInfoAsynTask extends
            AsyncTask<Long, Void, UserInfoModel> {
        @Override
        protected void onPreExecute() {
            // Showing and hiding the loading box are both posted through mHandler rather than done
            // in place.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadingBox.setVisibility(View.VISIBLE);
                    progressBar.show();
                }
            });
        }

        @Override
        protected UserInfoModel doInBackground(Long... params) {
            // The id comes from refresh, which always passes the current userId.
            long userInfoId = params[0];
            return userService.getUserInfo(userInfoId);
        }

        @Override
        protected void onPostExecute(UserInfoModel result) {
            // The loading box is hidden whatever the result, including null or an error, so a
            // failed fetch does not leave the spinner showing.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (loadingBox.getVisibility() == View.VISIBLE) {
                        loadingBox.setVisibility(View.GONE);
                        progressBar.hide();
                    }
                }
            });

            if (result != null) {
                // A non-empty error code is only reported; userInfoModel keeps the previous
                // profile and the views are not updated.
                if (result.getErrorCode() != null && !"".equals(result.getErrorCode())) {
                    warnMessageByStr(MCForumErrorUtil.convertErrorCode(activity,
                            result.getErrorCode()));
                } else {
                    userInfoModel = result;
                    // The requested id is written into the model so updateView compares the same
                    // id that chose the panel in refresh.
                    userInfoModel.setUserId(userId);

                    // The loaded profile is saved locally under the shown user's id through
                    // UserJsonDBHelper.buildPersonalInfo before the UI is updated.
                    UserJsonDBUtil.getInstance(activity).savePersonalInfo(userId,
                            1, UserJsonDBHelper.buildPersonalInfo(userInfoModel));

                    // 更新UI
                    updateView(userInfoModel);
                }

            }
        }

    }


    /**
     * The handlers call this getter before using the field directly, so a listener set here takes
     * effect on the next tap.
     */
    public UserTopicClickListener getUserTopicClickListener() {
        return userTopicClickListener;
    }

    public void setUserTopicClickListener(
            UserTopicClickListener userTopicClickListener) {
        this.userTopicClickListener = userTopicClickListener;
    }

}
