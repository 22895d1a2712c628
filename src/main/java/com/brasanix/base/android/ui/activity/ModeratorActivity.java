/*
 * Edits the set of boards one user moderates and sends only the differences to the server.
 * ObtainBoardsTask loads the user's name and every board with its moderator mark, and records the
 * marked boards in moderatedBoardIds as the baseline. Taps toggle marks locally; submit compares
 * the marks with the baseline and starts up to two ModeratorAsyncTasks, one adding and one
 * removing. runningTasks counts those tasks down, and when both have ended the submit button comes
 * back and the boards are loaded again.
 */
package com.brasanix.base.android.ui.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.adapter.ModeratorBoardAdapter;
import com.brasanix.base.android.ui.activity.asyncTaskLoader.ModeratorAsyncTask;
import com.brasanix.base.android.ui.activity.delegate.TaskExecuteDelegate;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.base.forum.android.util.MCStringBundleUtil;
import com.brasanix.forum.android.model.UserBoardInfoModel;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.ModeratorService;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.ModeratorServiceImpl;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Sets the boards a user moderates: every board is listed with a mark on those he keeps; tapping
 * a board marks or unmarks it, and submitting adds him to the newly marked boards and removes him
 * from the unmarked ones. Extras: userId, and topicId when opened from a topic (a reply passes its
 * replyPostsId, which the change does not need).
 */
public class ModeratorActivity extends BaseActivity implements MCConstant {

    /**
     * Passed to ModeratorAsyncTask to choose between adding the user to the listed boards and
     * removing him from them.
     */
    private static final long ADD_MODERATOR = 2L;
    private static final long DEL_MODERATOR = 4L;

    /**
     * Both ids default to 0 when the extra is missing.
     */
    private long userId;
    private long topicId;

    private Button backBtn;
    private Button submitBtn;
    private TextView titleText;
    private TextView userText;
    private ListView boardListView;
    private ModeratorBoardAdapter boardAdapter;
    private List<UserBoardInfoModel> boardList;
    /** The boards he moderated when the list was loaded. */
    private Set<Long> moderatedBoardIds;

    private ModeratorService moderatorService;
    private UserService userService;
    private ObtainBoardsTask obtainBoardsTask;
    private List<ModeratorAsyncTask> moderatorTasks = new ArrayList<ModeratorAsyncTask>();
    /**
     * Number of change tasks not yet ended; while above zero, submit does nothing.
     */
    private int runningTasks;

    @Override
    protected void initData() {
        userId = getIntent().getLongExtra(USER_ID, 0);
        topicId = getIntent().getLongExtra(TOPIC_ID, 0);
        moderatorService = new ModeratorServiceImpl(this);
        userService = new UserServiceImpl(this);
        boardList = new ArrayList<UserBoardInfoModel>();
        moderatedBoardIds = new HashSet<Long>();
        boardAdapter = new ModeratorBoardAdapter(this);
        boardAdapter.setBoardList(boardList);
    }

    @Override
    protected void initViews() {
        setContentView(resource.getLayoutId("mc_forum_moderator_activity"));
        backBtn = (Button) findViewById(resource.getViewId("mc_forum_back_btn"));
        submitBtn = (Button) findViewById(resource.getViewId("mc_forum_submit_btn"));
        titleText = (TextView) findViewById(resource.getViewId("mc_forum_title_text"));
        userText = (TextView) findViewById(resource.getViewId("mc_forum_moderator_tiele"));
        boardListView = (ListView) findViewById(resource.getViewId("mc_forum_moderator_board_list"));
        titleText.setText(resource.getString("mc_forum_moderator_setting"));
        boardListView.setAdapter(boardAdapter);
        loadBoards();
    }

    @Override
    protected void initWidgetActions() {
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
            }
        });

        boardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserBoardInfoModel board = boardList.get(position);
                // A mark of 1 becomes 0 and any other value becomes 1; only the local list changes
                // until submit.
                board.setIsModerator(board.getIsModerator() == 1 ? 0 : 1);
                boardAdapter.notifyDataSetChanged();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void loadBoards() {
        // A load already running is cancelled so that its result cannot overwrite the newer one.
        if (obtainBoardsTask != null) {
            obtainBoardsTask.cancel(true);
        }
        obtainBoardsTask = new ObtainBoardsTask();
        obtainBoardsTask.execute();
    }

    private void submit() {
        // Ignores a second submit while changes are still being sent; the button is also disabled
        // below.
        if (runningTasks > 0) {
            return;
        }
        StringBuilder addIds = new StringBuilder();
        StringBuilder delIds = new StringBuilder();
        for (UserBoardInfoModel board : boardList) {
            // Compares each board's current mark with the baseline. With baseline {5, 7} and marks
            // now on 5 and 9, addIds becomes "9" and delIds becomes "7"; board 5 is left out.
            boolean was = moderatedBoardIds.contains(board.getBoardId());
            if (board.getIsModerator() == 1 && !was) {
                // Ids are joined with commas, with no comma before the first one.
                addIds.append(addIds.length() > 0 ? "," : "").append(board.getBoardId());
            } else if (board.getIsModerator() != 1 && was) {
                delIds.append(delIds.length() > 0 ? "," : "").append(board.getBoardId());
            }
        }
        if (addIds.length() == 0 && delIds.length() == 0) {
            // Nothing to send when the marks match the baseline.
            warnMessageById("mc_forum_moderator_no_change");
            return;
        }
        // The list keeps only this round's tasks, so onDestroy cancels just those; a new task is
        // created for each change because an AsyncTask can run only once.
        moderatorTasks.clear();
        if (addIds.length() > 0) {
            moderatorTasks.add(createTask(ADD_MODERATOR, addIds.toString()));
        }
        if (delIds.length() > 0) {
            moderatorTasks.add(createTask(DEL_MODERATOR, delIds.toString()));
        }
        // The counter is set before any task starts, so a task that ends early cannot bring it to
        // zero too soon.
        runningTasks = moderatorTasks.size();
        submitBtn.setEnabled(false);
        for (ModeratorAsyncTask task : moderatorTasks) {
            task.execute();
        }
    }

    private ModeratorAsyncTask createTask(long moderator, String boardIds) {
        ModeratorAsyncTask task = new ModeratorAsyncTask(this, resource, moderator, userId, boardIds, topicId);
        // Success and failure both count as ended; either way the reload that follows shows the
        // server's state.
        task.setTaskExecuteDelegate(new TaskExecuteDelegate() {

            @Override
            public void executeSuccess() {
                taskDone();
            }

            @Override
            public void executeFail() {
                taskDone();
            }
        });
        return task;
    }

    /** Once every change has been sent, the list is loaded again to show what the server kept. */
    private void taskDone() {
        runningTasks--;
        // Clamped at zero so a stray extra call cannot leave the counter negative and block the
        // next submit.
        if (runningTasks <= 0) {
            runningTasks = 0;
            submitBtn.setEnabled(true);
            loadBoards();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (obtainBoardsTask != null) {
            obtainBoardsTask.cancel(true);
        }
        for (ModeratorAsyncTask task : moderatorTasks) {
            task.cancel(true);
        }
    }

    private class ObtainBoardsTask extends AsyncTask<Void, Void, List<UserBoardInfoModel>> {

        private UserInfoModel userInfoModel;

        @Override
        protected void onPreExecute() {
            // The progress dialog is shown with this task for the length of the load.
            showProgressDialog("mc_forum_loading_board", this);
        }

        @Override
        protected List<UserBoardInfoModel> doInBackground(Void... params) {
            // Both calls run in the background; the user info is kept in a field and read in
            // onPostExecute.
            userInfoModel = userService.getUserInfo(userId);
            return moderatorService.getUserBoardInfoList(userId);
        }

        @Override
        protected void onPostExecute(List<UserBoardInfoModel> result) {
            hideProgressDialog();
            if (userInfoModel != null && StringUtil.isEmpty(userInfoModel.getErrorCode())) {
                // The header is filled only when the user info came back without an error code;
                // otherwise it keeps whatever it showed before.
                userText.setText(MCStringBundleUtil.resolveString(resource.getStringId("mc_forum_moderator_boards_of"),
                        userInfoModel.getNickname(), ModeratorActivity.this));
            }
            // Failure is a null list, or a first entry that carries an error code; then the shown
            // boards and baseline are left as they were. An empty list counts as success and
            // clears both.
            if (result == null || (!result.isEmpty() && !StringUtil.isEmpty(result.get(0).getErrorCode()))) {
                warnMessageByStr(result == null ? resource.getString("mc_forum_loading_fail")
                        : MCForumErrorUtil.convertErrorCode(ModeratorActivity.this, result.get(0).getErrorCode()));
                return;
            }
            boardList.clear();
            boardList.addAll(result);
            // The baseline is rebuilt from the freshly loaded marks, so the next submit compares
            // against what the server returned.
            moderatedBoardIds.clear();
            for (UserBoardInfoModel board : boardList) {
                if (board.getIsModerator() == 1) {
                    moderatedBoardIds.add(board.getBoardId());
                }
            }
            boardAdapter.notifyDataSetChanged();
        }
    }
}
