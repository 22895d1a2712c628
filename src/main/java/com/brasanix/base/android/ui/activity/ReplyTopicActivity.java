/*
 * Posts a reply to a forum topic: it reads the target board, topic, replied-to post and quote flag
 * from the launching intent, checks the typed content, and sends the reply on a background task.
 * publicTopic validates and either starts an audio upload or calls uploadAudioSucc directly.
 * uploadAudioSucc builds the content JSON and starts ReplyAsyncTask. Its result either shows an
 * error and saves a draft, or notifies the static delegate, deletes the draft and finishes. The
 * same draft id is used to load, save and delete the draft.
 */
package com.brasanix.base.android.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.delegate.ReplyRetrunDelegate;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.model.TopicDraftModel;
import com.brasanix.forum.android.service.PostsService;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;

public class ReplyTopicActivity extends BasePublishTopicActivityWithDraft implements MCConstant {

    /**
     * Only toReplyId gets the -1 initializer; boardId and topicId start at 0, and initData
     * overwrites all three from the intent with the same defaults.
     */
    private long          boardId, topicId, toReplyId = -1;
    private String        boardName;
    private long          pageFrom;
    private ReplyAsyncTask replyAsyncTask;
    private boolean       isQuoteTopic = true;
   /**
    * Key passed to getDraft, saveAsDraft and deleteDraft throughout this class, so loading, saving
    * and deleting all touch the same draft.
    */
   protected long         draftId      = 3L;
   /**
    * Set once a failed reply has been saved as a draft, so exitCheckChanged then reports no
    * unsaved changes.
    */
   private boolean isClosed = false;
    /**
     * Static, so one delegate is shared by every instance; it must be set through
     * setReplyRetrunDelegate before a reply succeeds, and is only called on success.
     */
    private static ReplyRetrunDelegate replyRetrunDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDraft(draftId);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent != null) {
            boardId = intent.getLongExtra("boardId", 0);
            boardName = intent.getStringExtra("boardName");
            topicId = intent.getLongExtra("topicId", 0);
            toReplyId = intent.getLongExtra("toReplyId", -1);
            pageFrom = intent.getLongExtra("pageFrom", 0);
            isQuoteTopic = intent.getBooleanExtra("isQuoteTopic", true);
            // Raw cast of the serializable extra; when the extra is absent this is null and
            // nothing is added to userInfoModels.
            postsUserList = (ArrayList) intent
                    .getSerializableExtra("postsUserList");
            if (postsUserList != null) {
                userInfoModels.addAll(postsUserList);
            }
        }
    }

    @Override
    protected void initViews() {
        // The layout is set before calling super.initViews, so the base setup and the lookups
        // below run against this layout.
        setContentView(resource.getLayoutId("mc_forum_publish_topic_activity"));
        super.initViews();
        titleLabelText
                .setText(resource.getStringId("mc_forum_warn_photo_reply_topic"));
        // A reply has no title or board choice, so the title edit, board selector and its divider
        // are hidden.
        titleEdit.setVisibility(View.GONE);
        findViewById(resource.getViewId("mc_forum_publish_board_edit"))
                .setVisibility(View.GONE);
        findViewById(resource.getViewId("mc_froum_line_image"))
                .setVisibility(View.GONE); // 隐藏分类下面的横线
        //显示广告
        adView.showAd(REPLY_TOPIC_POSITION);
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
    }

    @Override
    protected boolean publicTopic() {
        super.publicTopic();
        String sContent = contentEdit.getText().toString();

        // Empty text is accepted only with recorded audio. A 7000-character text passes and a
        // 7001-character text is rejected; in both rejection cases nothing is sent.
        if (StringUtil.isEmpty(sContent) && !hasAudio) {
            warnMessageById("mc_forum_publish_min_length_error");
            return false;
        } else if (!(StringUtil.isEmpty(sContent)) && sContent.length() > 7000) {
            warnMessageById("mc_forum_publish_max_length_error");
            return false;
        }
        canPublishTopic = true;

        // If location lookup has not finished, nothing is sent and false is returned.
        if (locationComplete) {
            if (hasAudio) {
                // Any earlier upload is cancelled so only the newest one runs.
                if (uploadAudioFileAsyncTask != null) {
                    uploadAudioFileAsyncTask.cancel(true);
                }
                uploadAudioFileAsyncTask = new UploadAudioFileAsyncTask(); //开启上传语音的线程
                uploadAudioFileAsyncTask.execute();
            } else {//没有音频文件,直接回复帖子
                uploadAudioSucc();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void uploadAudioSucc() {
        super.uploadAudioSucc();
        
        String sContent = contentEdit.getText().toString();

        PostsService postsService = new PostsServiceImpl(this);
        // Builds the reply body from the trimmed text, mentioned friends and audio path and
        // duration; the two literal arguments are passed as they stand.
        String contentStr = postsService.createPublishTopicJson(sContent.trim(),
                "\u00df", "\u00e1", mentionedFriends,audioPath,audioDuration);

        // An earlier reply task is cancelled before a new one starts, so at most one reply request
        // is kept.
        if (replyAsyncTask != null) {
            replyAsyncTask.cancel(true);

        }
        replyAsyncTask = new ReplyAsyncTask();
        // Order must match the indices read in doInBackground (0 board, 1 topic, 2 content, 3
        // title, 4 replied-to id, 5 quote flag, 6 page); numbers travel as strings and are parsed
        // back there, and the title slot is empty.
        replyAsyncTask.execute(new String[]{
                boardId + "",
                topicId + "",
                contentStr,
                "",
                toReplyId + "",
                Boolean.toString(isQuoteTopic),
                pageFrom + ""
        });        

    }

    @Override
    protected boolean exitCheckChanged() {
        if (isClosed) {
            return false;
        }
        // True when the trimmed text is non-empty or audio exists; for example, text of only
        // spaces and no audio gives false.
        return  !contentEdit.getText().toString().trim().equals("") || hasAudio ? true :false;
    }

    class ReplyAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0); // 强制隐藏键盘
            // Any exception from showing the dialog is swallowed so the task still starts.
            try {
                showProgressDialog("mc_forum_warn_reply", this);
            } catch (Exception e) {
            }
            // The flag and the disabled button block a second submission until onPostExecute
            // re-enables them.
            publishIng = true;
            publishBtn.setEnabled(false);
        }

        @Override
        protected String doInBackground(String... params) {
            PostsService postsService = new PostsServiceImpl(ReplyTopicActivity.this);
            long boardId = Long.parseLong(params[0]);
            long topicId = Long.parseLong(params[1]);
            String rContent = params[2];
            String rTitle = params[3];
            long toReplyId = Long.parseLong(params[4]);
            // new Boolean(String) is true only for "true", ignoring case; any other text gives
            // false.
            boolean isQuote = new Boolean(params[5]);
            long pageFrom = Long.parseLong(params[6]);

            // Location values come from the activity's fields at the time the task runs.
            return postsService.replyTopic(boardId, topicId, rContent, rTitle,
                    toReplyId, isQuote, pageFrom, longitude, latitude, locationStr, requireLocation);
        }

        @Override
        protected void onPostExecute(String result) {
            publishBtn.setEnabled(true);
            publishIng = false;
            try {
                hideProgressDialog();
            } catch (Exception e) {
            }
            // A null result means success; a non-empty string is an error code; an empty string
            // only re-enables the button.
            if (result != null) {
                if (!result.equals("")) {
                    String errStr = MCForumErrorUtil.convertErrorCode(
                            ReplyTopicActivity.this, result)
                            + "\n"
                            + getString(resource.getStringId("mc_forum_warn_publish_fail"));
                    warnMessageByStr(errStr);
                    // On failure the content is kept as a draft, and isClosed stops the exit
                    // prompt from asking again.
                    saveAsDraft(draftId, new TopicDraftModel());
                    isClosed = true;
                }
            } else {
                // The getter reads the static field, so the delegate is called only when one has
                // been registered.
                if(getReplyRetrunDelegate() != null){
                    replyRetrunDelegate.replyReturn();
                }
                
                warnMessageById("mc_forum_reply_succ");
                deleteDraft(draftId);
                // RESULT_OK tells the launching screen the reply was posted before this activity
                // finishes.
                setResult(Activity.RESULT_OK);
                finish();
            }
        }

    }

    public static ReplyRetrunDelegate getReplyRetrunDelegate() {
        return replyRetrunDelegate;
    }

    public static void setReplyRetrunDelegate(ReplyRetrunDelegate replyRetrunDelegate) {
        ReplyTopicActivity.replyRetrunDelegate = replyRetrunDelegate;
    }

    @Override
    protected void exitSaveEvent() {
        // Leaving with changes stores the draft under the shared id and closes the screen.
        saveAsDraft(draftId, new TopicDraftModel());
        finish();
    }

    @Override
    protected TopicDraftModel saveOtherDataToDraft(TopicDraftModel draft) {
        // Replies keep no extra draft fields, so the draft is returned unchanged.
        return draft;
    }

    @Override
    protected void restoreOtherViewFromDraft(TopicDraftModel draft) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending reply so its callbacks do not touch this destroyed activity.
        if (replyAsyncTask != null) {
            replyAsyncTask.cancel(true);
        }
    }
}
