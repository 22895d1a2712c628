/*
 * Bans or shields a user in one board or in a list of boards, working in the background and then
 * reporting the result. Both constructors capture the same request data, and the second also takes
 * a board list. doInBackground picks the service overload by boardId. onPostExecute picks the
 * success toast from type and the size of the board list. A non-empty result is an error code that
 * is converted to readable text, and the optional delegate hears of failure or success after the
 * toast.
 */
package com.brasanix.base.android.ui.activity.asyncTaskLoader;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.brasanix.base.android.ui.activity.delegate.TaskExecuteDelegate;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.service.UserManageService;
import com.brasanix.forum.android.util.StringUtil;

import java.util.Date;
import java.util.List;

public class BannedShieldedAsyncTask extends AsyncTask<Object, Void, String> {

    private Context            context;
    private MCResource         resource;
    private UserManageService  userManageService;
    /**
     * Sent to the service unchanged. On success, any value other than 4 or 1 shows no toast but
     * still calls executeSuccess.
     */
    private int                type;
    private long               currentUserId;
    private long               bannedShieldedUserId;
    /**
     * A value of -1 selects the board-list request in doInBackground, and any other value targets
     * that single board.
     */
    private int                boardId;
    private List<BoardModel>   selectBoardList;
    private Date               bannedShieldedDate;
    private String             reason;

    /**
     * Single-board form: it stores the same request data as the other constructor, but no board
     * list.
     */
    public BannedShieldedAsyncTask(Context context, MCResource resource,
            UserManageService userManageService, int type, long currentUserId,
            long bannedShieldedUserId, int boardId, Date bannedShieldedDate,
            String reason) {
        
        this.context = context;
        this.resource = resource;
        this.userManageService = userManageService;
        this.type = type;
        this.currentUserId = currentUserId;
        this.bannedShieldedUserId = bannedShieldedUserId;
        this.boardId = boardId;
        this.bannedShieldedDate = bannedShieldedDate;
        this.reason = reason;

    }

    /**
     * Board-list form: when boardId is -1, this list is what gets sent. Its size also decides
     * which success message appears.
     */
    public BannedShieldedAsyncTask(Context context, MCResource resource,
            UserManageService userManageService, int type, long currentUserId,
            long bannedShieldedUserId, int boardId,
            List<BoardModel> selectBoardList, Date bannedShieldedDate,
            String reason) {
        this.context = context;
        this.resource = resource;
        this.userManageService = userManageService;
        this.type = type;
        this.currentUserId = currentUserId;
        this.bannedShieldedUserId = bannedShieldedUserId;
        this.boardId = boardId;
        this.selectBoardList = selectBoardList;
        this.bannedShieldedDate = bannedShieldedDate;
        this.reason = reason;
    }

    @Override
    protected String doInBackground(Object... params) {
        String errMsg;
        // -1 marks a multi-board request. For example, boardId -1 with two selected boards sends
        // both in one call, while boardId 12 sends only board 12.
        if (boardId == -1) {
            errMsg = userManageService.bannedShielded(type, currentUserId,
                    bannedShieldedUserId, selectBoardList,
                    bannedShieldedDate, reason);
        } else {
            errMsg = userManageService.bannedShielded(type, currentUserId,
                    bannedShieldedUserId, boardId, bannedShieldedDate, reason);
        }
        // A string that StringUtil.isEmpty accepts means success, and anything else is an error
        // code handled in onPostExecute.
        return errMsg;
    }

    @Override
    protected void onPostExecute(String result) {
        if (!StringUtil.isEmpty(result)) {
            Toast.makeText(context,
                    MCForumErrorUtil.convertErrorCode(context, result),
                    Toast.LENGTH_LONG).show();
            if(taskExecuteDelegate != null){
                taskExecuteDelegate.executeFail();
            }
        } else {
            // 4: banned, 1: shielded
            if (type == 4) {
                // A non-empty board list shows the ban message, and an empty list is read as
                // lifting the ban. For example, type 4 with zero boards shows the cancel-ban text.
                if(selectBoardList.size() > 0){
                    Toast.makeText(context,
                            resource.getStringId("mc_forum_banned_succ"),
                        Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(context,
                            resource.getStringId("mc_forum_cancel_banned_succ"),
                        Toast.LENGTH_LONG).show();
                }
            } else if (type == 1) {
                // Same rule for shielding: at least one board shows the shield message, and zero
                // boards shows the cancel-shield message.
                if(selectBoardList.size() > 0){
                    Toast.makeText(context,
                            resource.getStringId("mc_forum_shielded_succ"),
                            Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(context,
                            resource.getStringId("mc_forum_cancel_shielded_succ"),
                            Toast.LENGTH_LONG).show();
                }
            }
            // Runs after any toast, for every successful type, including types that showed
            // nothing.
            if(taskExecuteDelegate != null){
                taskExecuteDelegate.executeSuccess();
            }
        }
    }
    
    private TaskExecuteDelegate taskExecuteDelegate;
    public TaskExecuteDelegate getTaskExecuteDelegate() {
        return taskExecuteDelegate;
    }
    public void setTaskExecuteDelegate(TaskExecuteDelegate taskExecuteDelegate) {
        this.taskExecuteDelegate = taskExecuteDelegate;
    }
}
