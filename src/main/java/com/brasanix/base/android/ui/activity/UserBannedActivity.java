package com.brasanix.base.android.ui.activity;

import android.view.View;

import com.brasanix.base.android.ui.activity.asyncTaskLoader.BannedShieldedAsyncTask;
import com.brasanix.base.android.ui.activity.delegate.TaskExecuteDelegate;
import com.brasanix.base.android.ui.activity.widget.wheel.WheelView;
import com.brasanix.base.forum.android.util.MCStringBundleUtil;
import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.model.ReplyModel;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.UserManageService;
import com.brasanix.forum.android.service.impl.UserManageServiceImpl;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Bans a user from posting (type 4) with a reason and an end time. From a topic or reply
 * (boardId of its board) the ban is for that board; from the user's home (boardId -1) the boards
 * he is banned in are marked in the board list, and the marked boards become exactly the boards
 * he is banned in, so unmarking all of them lifts the ban. UserShieldedActivity does the same
 * for a shield.
 */
public class UserBannedActivity extends BaseBannedShieldedDetailsActivity {

    protected int bannedType;
    protected long bannedUserId;
    private TopicModel topicModel;
    private ReplyModel replyModel;
    private UserManageService userManageService;
    /** The boards he is banned in, fetched with his user info. */
    private List<BoardModel> bannedBoardList;
    private BannedShieldedAsyncTask bannedAsyncTask;

    @Override
    protected void initData() {
        super.initData();
        bannedType = getIntent().getIntExtra(BANNED_TYPE, BANNED_TYPE_ID);
        currentUserId = getIntent().getLongExtra(USER_ID, 0);
        bannedUserId = getIntent().getLongExtra(BANNED_USER_ID, 0);
        // Negative (from the user home) makes the base look the user up and offer the boards.
        boardId = (int) getIntent().getLongExtra(BOARD_ID, -1);
        topicModel = (TopicModel) getIntent().getSerializableExtra(TOPICMODEL);
        replyModel = (ReplyModel) getIntent().getSerializableExtra(REPLYMODEL);
        userManageService = new UserManageServiceImpl(this);
        bannedBoardList = new ArrayList<BoardModel>();
    }

    @Override
    protected void initViews() {
        super.initViews();
        String nickname = null;
        if (topicModel != null) {
            nickname = topicModel.getUserNickName();
        } else if (replyModel != null) {
            nickname = replyModel.getUserNickName();
        }
        showTitle(nickname);
        if (boardId >= 0) {
            // The post's board is the one the ban is for.
            boardBox.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        submitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    protected String titleName() {
        return "mc_forum_banned";
    }

    protected String userTitleName() {
        return "mc_forum_banned_user_title";
    }

    private void showTitle(String nickname) {
        if (StringUtil.isEmpty(nickname)) {
            titleText.setText(resource.getString(titleName()));
        } else {
            titleText.setText(MCStringBundleUtil.resolveString(resource.getStringId(userTitleName()),
                    nickname, this));
        }
    }

    /**
     * From a post the ban goes to that one board; from the user's home it goes to the boards
     * marked in the list.
     */
    private void submit() {
        List<BoardModel> boards = new ArrayList<BoardModel>();
        if (boardId >= 0) {
            BoardModel board = new BoardModel();
            board.setBoardId(boardId);
            boards.add(board);
        } else {
            boards.addAll(selectBoardList);
            // Nothing marked is accepted only while he is banned somewhere, since sending no
            // boards then lifts every ban; with no ban and no mark there is nothing to send.
            if (boards.isEmpty() && bannedBoardList.isEmpty()) {
                warnMessageById("mc_forum_banned_shielded_select_board");
                return;
            }
        }
        String reason = getReason();
        // Lifting every ban (no board left) needs no reason.
        if (!boards.isEmpty() && StringUtil.isEmpty(reason)) {
            warnMessageById("mc_forum_banned_shielded_reason_empty");
            return;
        }
        Date endDate = convertDate(getEndTime());
        // Only one submit runs at a time: a task still running from an earlier tap is cancelled
        // first.
        if (bannedAsyncTask != null) {
            bannedAsyncTask.cancel(true);
        }
        bannedAsyncTask = new BannedShieldedAsyncTask(this, resource, userManageService, bannedType, currentUserId,
                bannedUserId, boardId >= 0 ? boardId : -1, boards, endDate, reason);
        bannedAsyncTask.setTaskExecuteDelegate(new TaskExecuteDelegate() {

            @Override
            public void executeSuccess() {
                submitBtn.setEnabled(true);
                finish();
            }

            @Override
            public void executeFail() {
                submitBtn.setEnabled(true);
            }
        });
        // Either delegate callback turns the button back on; on success the screen also closes.
        submitBtn.setEnabled(false);
        bannedAsyncTask.execute();
    }

    /** The picked reason, followed by the description when one was written. */
    private String getReason() {
        String reason = reasonEdit.getText().toString().trim();
        String detail = detailDescriptionEdit.getText().toString().trim();
        if (StringUtil.isEmpty(detail)) {
            return reason;
        }
        // Reason "Spam" with description "links" gives "Spam: links"; a description alone is sent
        // as it is.
        return StringUtil.isEmpty(reason) ? detail : reason + ": " + detail;
    }

    /** The end time shown, or the one the time wheel stands on when it was never turned. */
    private String getEndTime() {
        String endTime = timeText.getText().toString();
        if (StringUtil.isEmpty(endTime)) {
            WheelView wheel = (WheelView) findViewById(resource.getViewId("mc_forum_wheel1"));
            // With no wheel or no adapter the empty text is returned.
            if (wheel != null && wheel.getAdapter() != null) {
                endTime = wheel.getAdapter().getItem(wheel.getCurrentItem());
            }
        }
        return endTime;
    }

    @Override
    public UserInfoModel getUserInfoModel() {
        UserInfoModel userInfoModel = userService.getUserInfo(bannedUserId);
        // The board list is replaced only when both lookups succeed; otherwise the earlier list
        // stays, which starts empty.
        if (userInfoModel != null && StringUtil.isEmpty(userInfoModel.getErrorCode())) {
            List<BoardModel> boards = userManageService.getBannedShieldedBoardList(bannedType, bannedUserId);
            // An empty list counts as a success: he is banned in no board.
            if (boards != null && (boards.isEmpty() || StringUtil.isEmpty(boards.get(0).getErrorCode()))) {
                bannedBoardList = boards;
            }
        }
        return userInfoModel;
    }

    @Override
    public List<BoardModel> getBoardInfo(UserInfoModel userInfoModel, List<BoardModel> boardList) {
        // From the user's home there is no post to take the nickname from, so the title is set
        // once the user info is in.
        showTitle(userInfoModel.getNickname());
        Set<Long> bannedIds = new HashSet<Long>();
        for (BoardModel board : bannedBoardList) {
            bannedIds.add(board.getBoardId());
        }
        // Board 0 is the ban in every board.
        boolean all = bannedIds.contains(0L);
        for (BoardModel board : boardList) {
            // Every board's mark is set, not only added, so a board he is not banned in ends
            // unmarked.
            board.setSelected(all || bannedIds.contains(board.getBoardId()));
        }
        return boardList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A submit still running is cancelled together with the screen.
        if (bannedAsyncTask != null) {
            bannedAsyncTask.cancel(true);
        }
    }
}
