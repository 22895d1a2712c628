/*
 * Lifts a ban or shield on a user for one board in the background and reports the outcome. The
 * constructor builds its own UserManageService from the context. doInBackground forwards type,
 * user id and board id to cancelBannedShielded. onPostExecute shows either the converted error or
 * a type-specific success toast, and then calls the optional delegate.
 */
package com.brasanix.base.android.ui.activity.asyncTaskLoader;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.brasanix.base.android.ui.activity.delegate.TaskExecuteDelegate;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.service.UserManageService;
import com.brasanix.forum.android.service.impl.UserManageServiceImpl;
import com.brasanix.forum.android.util.StringUtil;

public class CancelBannedShieldedAsyncTask extends AsyncTask<Object, Void, String>{

        private Context            context;
        private MCResource         resource;
        private UserManageService  userManageService;
        /**
         * Sent to the service unchanged, and it also chooses the success message. Values other
         * than 4 and 1 show no toast.
         */
        private int type;
        private int boardId;
        private long bannedShieldedUserId;

        public CancelBannedShieldedAsyncTask(Context context, MCResource resource, int type,
                long bannedShieldedUserId, int boardId) {
            this.userManageService = new UserManageServiceImpl(context);
            this.context = context;
            this.resource = resource;
            this.type = type;
            this.bannedShieldedUserId = bannedShieldedUserId;
            this.boardId = boardId;
        }
        
        @Override
        protected String doInBackground(Object... arg0) {
            // Returns the service's error string, and one that StringUtil.isEmpty accepts marks
            // success.
            return userManageService.cancelBannedShielded(type, bannedShieldedUserId, boardId);
        }
        
        @Override
        protected void onPostExecute(String result) {
            // A non-empty result is failure: the code is turned into readable text and shown
            // before the delegate is told.
            if (!StringUtil.isEmpty(result)) {
                Toast.makeText(context, MCForumErrorUtil.convertErrorCode(context, result), Toast.LENGTH_LONG).show();
                if(taskExecuteDelegate != null){
                    taskExecuteDelegate.executeFail();
                }
            } else {
                // 4: banned, 1: shielded
                if (type == 4) {
                    Toast.makeText(context, resource.getStringId("mc_forum_cancel_banned_succ"), Toast.LENGTH_LONG).show();
                } else if (type == 1) {
                    Toast.makeText(context, resource.getStringId("mc_forum_cancel_shielded_succ"), Toast.LENGTH_LONG).show();
                }
                // Called for every successful result, whether or not a toast was shown.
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
