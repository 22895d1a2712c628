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
 * Shields a user (type 1: his posts are hidden) with a reason and an end time. From a topic or
 * reply (boardId of its board) the shield is for that board; from the user's home (boardId -1)
 * the boards he is shielded in are marked in the board list, and the marked boards become exactly
 * the boards he is shielded in, so unmarking all of them lifts the shield.
 */
public class UserShieldedActivity extends BaseBannedShieldedDetailsActivity {

    private int shieldedType;
    private long shieldedUserId;
    private TopicModel topicModel;
    private ReplyModel replyModel;
    private UserManageService userManageService;
    /** The boards he is shielded in, fetched with his user info. */
    private List<BoardModel> shieldedBoardList;
    private BannedShieldedAsyncTask shieldedAsyncTask;

    @Override
    protected void initData() {
        super.initData();
        shieldedType = getIntent().getIntExtra(SHIELDED_TYPE, SHIELDED_TYPE_ID);
        currentUserId = getIntent().getLongExtra(USER_ID, 0);
        shieldedUserId = getIntent().getLongExtra(SHIELDED_USER_ID, 0);
        // Negative (from the user home) makes the base look the user up and offer the boards.
        boardId = (int) getIntent().getLongExtra(BOARD_ID, -1);
        topicModel = (TopicModel) getIntent().getSerializableExtra(TOPICMODEL);
        replyModel = (ReplyModel) getIntent().getSerializableExtra(REPLYMODEL);
        userManageService = new UserManageServiceImpl(this);
        shieldedBoardList = new ArrayList<BoardModel>();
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
            // The post's board is the one the shield is for.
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

    private void showTitle(String nickname) {
        if (StringUtil.isEmpty(nickname)) {
            titleText.setText(resource.getString("mc_forum_shielded"));
        } else {
            titleText.setText(MCStringBundleUtil.resolveString(resource.getStringId("mc_forum_shielded_user_title"),
                    nickname, this));
        }
    }

    private void submit() {
        List<BoardModel> boards = new ArrayList<BoardModel>();
        if (boardId >= 0) {
            BoardModel board = new BoardModel();
            board.setBoardId(boardId);
            boards.add(board);
        } else {
            boards.addAll(selectBoardList);
            if (boards.isEmpty() && shieldedBoardList.isEmpty()) {
                warnMessageById("mc_forum_banned_shielded_select_board");
                return;
            }
        }
        String reason = getReason();
        // Lifting every shield (no board left) needs no reason.
        if (!boards.isEmpty() && StringUtil.isEmpty(reason)) {
            warnMessageById("mc_forum_banned_shielded_reason_empty");
            return;
        }
        Date endDate = convertDate(getEndTime());
        if (shieldedAsyncTask != null) {
            shieldedAsyncTask.cancel(true);
        }
        shieldedAsyncTask = new BannedShieldedAsyncTask(this, resource, userManageService, shieldedType, currentUserId,
                shieldedUserId, boardId >= 0 ? boardId : -1, boards, endDate, reason);
        shieldedAsyncTask.setTaskExecuteDelegate(new TaskExecuteDelegate() {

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
        submitBtn.setEnabled(false);
        shieldedAsyncTask.execute();
    }

    /** The picked reason, followed by the description when one was written. */
    private String getReason() {
        String reason = reasonEdit.getText().toString().trim();
        String detail = detailDescriptionEdit.getText().toString().trim();
        if (StringUtil.isEmpty(detail)) {
            return reason;
        }
        return StringUtil.isEmpty(reason) ? detail : reason + ": " + detail;
    }

    /** The end time shown, or the one the time wheel stands on when it was never turned. */
    private String getEndTime() {
        String endTime = timeText.getText().toString();
        if (StringUtil.isEmpty(endTime)) {
            WheelView wheel = (WheelView) findViewById(resource.getViewId("mc_forum_wheel1"));
            if (wheel != null && wheel.getAdapter() != null) {
                endTime = wheel.getAdapter().getItem(wheel.getCurrentItem());
            }
        }
        return endTime;
    }

    @Override
    public UserInfoModel getUserInfoModel() {
        UserInfoModel userInfoModel = userService.getUserInfo(shieldedUserId);
        if (userInfoModel != null && StringUtil.isEmpty(userInfoModel.getErrorCode())) {
            List<BoardModel> boards = userManageService.getBannedShieldedBoardList(shieldedType, shieldedUserId);
            if (boards != null && (boards.isEmpty() || StringUtil.isEmpty(boards.get(0).getErrorCode()))) {
                shieldedBoardList = boards;
            }
        }
        return userInfoModel;
    }

    @Override
    public List<BoardModel> getBoardInfo(UserInfoModel userInfoModel, List<BoardModel> boardList) {
        showTitle(userInfoModel.getNickname());
        Set<Long> shieldedIds = new HashSet<Long>();
        for (BoardModel board : shieldedBoardList) {
            shieldedIds.add(board.getBoardId());
        }
        // Board 0 is the shield in every board.
        boolean all = shieldedIds.contains(0L);
        for (BoardModel board : boardList) {
            board.setSelected(all || shieldedIds.contains(board.getBoardId()));
        }
        return boardList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shieldedAsyncTask != null) {
            shieldedAsyncTask.cancel(true);
        }
    }
}
