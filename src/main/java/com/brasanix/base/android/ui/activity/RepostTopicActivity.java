/*
 * Builds on the publish-with-board-choice screen to forward a topic: the title field starts with
 * the forwarded title cut to titleMaxLen, and a preview of that topic is added under the editor.
 * Publishing runs publicTopic for the checks, then either an UploadAudioFileAsyncTask or, when
 * there is no recording, a direct call to uploadAudioSucc. uploadAudioSucc builds the content JSON
 * and starts RepostAsyncTask, which gets the board id, topic id, trimmed title and JSON as
 * strings. The draft hooks do nothing here. On success the screen exits without saving; on failure
 * the error is shown along with a publish-failed note.
 */
package com.brasanix.base.android.ui.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.forum.android.util.MCFaceUtil;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.model.TopicDraftModel;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.service.PostsService;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;
import com.brasanix.forum.android.util.StringUtil;

import java.util.List;

/**
 * Forwards the topic topicModel to a board: a new topic with its own title and words (images,
 * faces, @friends and a recording as when posting) that carries the forwarded one. The board it
 * came from (repostBoardId, boardName) is offered first. A forward keeps no draft and no place.
 */
public class RepostTopicActivity extends BasePublishWithSelectBoardActivity implements MCConstant {

    /**
     * Read from the intent as a serialized extra; when it is null no preview is built and
     * initWidgetActions warns and closes the screen.
     */
    private TopicModel topicModel;
    private long repostBoardId;
    private String repostBoardName;
    /**
     * title and content are captured in publicTopic and read later in uploadAudioSucc, so
     * publicTopic must run first.
     */
    private String title;
    private String content;
    private RepostAsyncTask repostAsyncTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base switches the location lookup on; a forward sends no place, so it goes off
        // again, which also hides the place box.
        if (requireLocation == REQUIRE_LOCATION_ON) {
            getLocation();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        topicModel = (TopicModel) getIntent().getSerializableExtra(TOPICMODEL);
        repostBoardId = getIntent().getLongExtra(REPOST_BOARD_ID, 0);
        repostBoardName = getIntent().getStringExtra(BOARD_NAME);
        // Fills the {0} placeholder of the inherited audio temp file name for this screen.
        audioTempFileName = audioTempFileName.replace("{0}", "5");
        // The source board is used only when the base class chose no board (boardId 0 or below),
        // and only when the intent names one.
        if (boardId <= 0 && repostBoardId > 0) {
            boardId = repostBoardId;
            boardName = repostBoardName;
        }
    }

    @Override
    protected void initViews() {
        setContentView(resource.getLayoutId("mc_forum_publish_topic_activity"));
        super.initViews();
        titleLabelText.setText(resource.getStringId("mc_forum_topic_function_forward"));
        titleEdit.setVisibility(View.VISIBLE);
        takeLocation.setVisibility(View.GONE);
        contentEdit.setHint(resource.getStringId("mc_forum_posts_repost"));
        if (topicModel != null) {
            String topicTitle = topicModel.getTitle() == null ? "" : topicModel.getTitle();
            // A null title becomes empty, and a long one is cut: with titleMaxLen 10, a
            // 15-character title keeps its first 10 characters.
            titleEdit.setText(topicTitle.length() > titleMaxLen ? topicTitle.substring(0, titleMaxLen) : topicTitle);
            // The preview is appended as the last child of the editor's parent view.
            addRepostView((ViewGroup) contentEdit.getParent());
        }
        adView.showAd(PUBLIC_TOPIC_POSITION);
    }

    /**
     * Shows below the editor what is forwarded: "@author: title" and the start of its text.
     */
    private void addRepostView(ViewGroup parent) {
        View repostView = getLayoutInflater().inflate(resource.getLayoutId("mc_forum_reposts_topic_text_item"),
                parent, false);
        TextView nameText = (TextView) repostView.findViewById(resource.getViewId("mc_forum_posts_repost_name"));
        TextView contentText = (TextView) repostView.findViewById(resource.getViewId("mc_forum_repost_content_text"));
        String name = "@" + topicModel.getUserNickName() + ": " + topicModel.getTitle();
        nameText.setText(name);
        MCFaceUtil.setStrToFace(nameText, name, this);
        String topicContent = topicModel.getContent();
        if (StringUtil.isEmpty(topicContent)) {
            contentText.setVisibility(View.GONE);
        } else {
            // Text longer than SHARE_CONTENT_LENGTH is cut to that length and gets "..." appended;
            // empty text hides the content line.
            if (topicContent.length() > SHARE_CONTENT_LENGTH) {
                topicContent = topicContent.substring(0, SHARE_CONTENT_LENGTH) + "...";
            }
            contentText.setText(topicContent);
            MCFaceUtil.setStrToFace(contentText, topicContent, this);
        }
        parent.addView(repostView);
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        // Runs after the base has set up its actions; a missing topic ends the screen before
        // anything can be sent.
        if (topicModel == null) {
            warnMessageById("mc_forum_warn_no_such_data");
            finish();
        }
    }

    @Override
    protected boolean publicTopic() {
        super.publicTopic();
        title = titleEdit.getText().toString();
        content = contentEdit.getText().toString();
        // Checks run in order (board, blank title, title too long, content too long), and the
        // first one that fails warns the user and stops the forward.
        if (boardId <= 0) {
            warnMessageById("mc_forum_publish_select_board");
            return false;
        } else if (StringUtil.isEmpty(title) || title.trim().length() == 0) {
            warnMessageById("mc_forum_publish_min_title_length_error");
            return false;
        } else if (title.length() > titleMaxLen) {
            warnMessageById("mc_forum_publish_max_title_length_error");
            return false;
        } else if (content.length() > contentMaxLen) {
            warnMessageById("mc_forum_publish_max_length_error");
            return false;
        }
        canPublishTopic = true;
        if (hasAudio) {
            // A previous upload still in flight is cancelled before a new one starts.
            if (uploadAudioFileAsyncTask != null) {
                uploadAudioFileAsyncTask.cancel(true);
            }
            uploadAudioFileAsyncTask = new UploadAudioFileAsyncTask();
            uploadAudioFileAsyncTask.execute();
        } else {
            uploadAudioSucc();
        }
        return true;
    }

    @Override
    protected void uploadAudioSucc() {
        super.uploadAudioSucc();
        // Trimmed so that a message of only spaces counts as empty; with a recording, empty words
        // are allowed as they are.
        String text = content.trim();
        // A forward without words of its own says that it is one.
        if (StringUtil.isEmpty(text) && !hasAudio) {
            text = resource.getString("mc_forum_posts_repost");
        }
        PostsService postsService = new PostsServiceImpl(this);
        String contentStr = postsService.createPublishTopicJson(text, "\u00df", "\u00e1", mentionedFriends,
                audioPath, audioDuration);
        // Any earlier repost task is cancelled so that only one send is in flight.
        if (repostAsyncTask != null) {
            repostAsyncTask.cancel(true);
        }
        repostAsyncTask = new RepostAsyncTask();
        // The ids go as strings and are parsed back with Long.parseLong in doInBackground.
        repostAsyncTask.execute(boardId + "", topicModel.getTopicId() + "", title.trim(), contentStr);
    }

    @Override
    protected boolean exitCheckChanged() {
        // Reports no unsaved changes, so leaving the screen offers no draft to keep.
        return false;
    }

    @Override
    protected void exitSaveEvent() {
        finish();
    }

    @Override
    protected TopicDraftModel saveOtherDataToDraft(TopicDraftModel draft) {
        return draft;
    }

    @Override
    protected void restoreOtherViewFromDraft(TopicDraftModel draft) {
    }

    @Override
    protected void updateBoardList(List<BoardModel> list) {
        // The adapter gets the new list and is told both that it is invalid and that it changed;
        // the field is updated after that.
        boardListAdapter.setBoardList(list);
        boardListAdapter.notifyDataSetInvalidated();
        boardListAdapter.notifyDataSetChanged();
        boardList = list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (repostAsyncTask != null) {
            repostAsyncTask.cancel(true);
        }
    }

    class RepostAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
            // An exception from showing the progress dialog is swallowed, so the send still goes
            // ahead.
            try {
                showProgressDialog("mc_forum_warn_publish", this);
            } catch (Exception e) {
            }
            // publishIng and the disabled button block a second publish until onPostExecute resets
            // both.
            publishIng = true;
            publishBtn.setEnabled(false);
        }

        @Override
        protected String doInBackground(String... params) {
            PostsService postsService = new PostsServiceImpl(RepostTopicActivity.this);
            return postsService.repostTopic(Long.parseLong(params[0]), Long.parseLong(params[1]), params[2],
                    params[3]);
        }

        @Override
        protected void onPostExecute(String result) {
            publishBtn.setEnabled(true);
            publishIng = false;
            hideProgressDialog();
            // A non-null result is an error code: it is shown with the publish-failed note and the
            // form stays. Null means success, and the screen exits without a draft.
            if (result != null) {
                warnMessageByStr(MCForumErrorUtil.convertErrorCode(RepostTopicActivity.this, result) + "\n"
                        + getString(resource.getStringId("mc_forum_warn_publish_fail")));
            } else {
                warnMessageById("mc_forum_repost_succ");
                exitNoSaveEvent();
            }
        }
    }
}
