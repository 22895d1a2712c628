/*
 * Topic-composing screen. publicTopic checks the board, title and body, uploads any recorded
 * audio, and then uploadAudioSucc builds the content JSON and sends it with PublishAsyncTask.
 * Drafts carry the board id and name. They are saved under draftId on exit or after a failed
 * publish, and deleted after success. Subclasses change draftId before onCreate and override the
 * validation, upload and draft hooks.
 */
package com.brasanix.base.android.ui.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.model.TopicDraftModel;
import com.brasanix.forum.android.service.PostsService;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;
import com.brasanix.forum.android.util.StringUtil;

import java.util.List;

public class PublishTopicActivity extends BasePublishWithSelectBoardActivity implements MCConstant {
  protected String            content;
  protected String   title;
  private PublishAsyncTask     publishAsyncTask;
  /**
   * Subclasses assign this before onCreate runs. onCreate loads the draft only for id 1, so a
   * subclass using another id must load its own.
   */
  protected long draftId = 1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if(draftId == 1){
      getDraft(draftId);
    }
  }

  protected void initData() {
    super.initData();
    // Fills the {0} slot of the audio temp file name with 1 for this screen.
    audioTempFileName = audioTempFileName.replace("{0}", "1");
  }
  
  protected void initViews() {
    // This screen's layout is set before the shared setup in super.initViews() runs.
    setContentView(resource.getLayoutId("mc_forum_publish_topic_activity"));
    super.initViews();

    titleLabelText.setText(resource.getStringId("mc_forum_publish"));
    titleEdit.setVisibility(View.VISIBLE);
    
    adView.showAd(PUBLIC_TOPIC_POSITION);
  }
  
  protected void initWidgetActions() {
    super.initWidgetActions();
    titleEdit.setOnTouchListener(new View.OnTouchListener() {

      public boolean onTouch(View touchedView, MotionEvent event) {
        // While the mention-friend view is closed, touching the title focuses it and changes the
        // keyboard state to 1. Returning false keeps the normal touch handling.
        if(!showMentionFriendsView){
          titleEdit.requestFocus();
          changeKeyboardState(1);
        }
        return false;
      }
    });
    
  }
  
  protected boolean publicTopic() {
    // The base check runs first and its result is ignored. The checks then stop at the first
    // failure: a board must be selected, the title must be valid, the body must not be empty
    // unless audio is recorded, and the body must be at most 7000 characters.
    super.publicTopic();
    content = contentEdit.getText().toString();

    if (boardId <= 0) {
      Toast.makeText(this, getResources().getString(resource.getStringId("mc_forum_publish_select_board")),
          Toast.LENGTH_SHORT).show();
      
      return false;
      
    }else if (!checkTitle()){
      return false;

    } else if (StringUtil.isEmpty(content) && !hasAudio) {
      warnMessageById("mc_forum_publish_min_length_error");
      return false;
    } else if (!StringUtil.isEmpty(content) && content.length() > 7000) {
      warnMessageById("mc_forum_publish_max_length_error");
      return false;
    } else {
      canPublishTopic = true;
    }
    
    // If the location lookup hasn't completed, only canPublishTopic is set here and nothing is
    // sent.
    if(locationComplete){
      if(hasAudio){
        if(uploadAudioFileAsyncTask != null){
          uploadAudioFileAsyncTask.cancel(true);
        }
        uploadAudioFileAsyncTask = new UploadAudioFileAsyncTask();
        uploadAudioFileAsyncTask.execute();      
      }else{
        uploadAudioSucc();
      }
    }

    return true;
  }
  
  @Override
  protected void uploadAudioSucc(){
    // The base behaviour runs first, and only then is the topic JSON built and sent.
    super.uploadAudioSucc();
    PostsService postsService = new PostsServiceImpl(this);

    String contentStr = postsService.createPublishTopicJson(
        content.trim(), "\u00df", "\u00e1", mentionedFriends,
        audioPath,audioDuration);
    // A publish that is still running is cancelled, so only the newest request reports back.
    if (publishAsyncTask != null) {
      publishAsyncTask.cancel(true);
    }
    publishAsyncTask = new PublishAsyncTask();

    publishAsyncTask.execute(boardId + "", title, contentStr);
  }
  
  public boolean checkTitle() {
    // Stores the text in title, which uploadAudioSucc later sends. A title that is empty after
    // trimming fails with the minimum warning. A title longer than 25 characters, counted before
    // trimming, fails with the maximum warning, so 26 characters fails.
    title = titleEdit.getText().toString();
    boolean canPublish = true;

    int len = title.length();
    if (title == null || title.trim().equals("")) {
      canPublish = false;
      warnMessageById("mc_forum_publish_min_title_length_error");
    } else if ( len > 25) {
      canPublish =  false;
      warnMessageById("mc_forum_publish_max_title_length_error");
    }
    return canPublish;
  }
  
  @Override
  protected boolean exitCheckChanged(){
    // True when the title or body has non-blank text or audio is recorded. In that case leaving
    // the screen goes through the save path.
    return !titleEdit.getText().toString().trim().equals("") || !contentEdit.getText().toString().trim().equals("") || hasAudio;
  }
  
  @Override
  protected void exitSaveEvent(){
    // Saves the current input under draftId, then closes the screen.
    saveAsDraft(draftId, new TopicDraftModel());
    finish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (publishAsyncTask != null) {
      publishAsyncTask.cancel(true);
    }
  }

  /**
   * Runs the publish request off the UI thread, sending pageFromNotBoard and the location fields
   * with the board, title and content.
   */
  class PublishAsyncTask extends AsyncTask<String, Void, String> {
    @Override
    protected void onPreExecute() {

      InputMethodManager immTitleEdit = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      immTitleEdit.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
      
      InputMethodManager immContentEdit = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      immContentEdit.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
      
      try { 
        showProgressDialog("mc_forum_warn_publish", this);
      } catch (Exception e) {
      }
      publishIng = true;
      publishBtn.setEnabled(false);
    }

    protected String doInBackground(String... params) {
      PostsService postsService = new PostsServiceImpl(PublishTopicActivity.this);
      String resultStr = null;
      // The request is made only when the board id, title and content are all non-null.
      if (params[0] != null && params[1] != null && params[2] != null) {
        long boardId = Long.parseLong(params[0]);
        resultStr = postsService.publishTopic(boardId, params[1], params[2], pageFromNotBoard, 
            longitude, latitude, locationStr, requireLocation);
      }
      return resultStr;
    }

    @Override
    protected void onPostExecute(String result) {
      publishBtn.setEnabled(true);
      publishIng = false;
      hideProgressDialog();
      // A non-empty result is an error code, which is shown with the generic publish-fail text on
      // a new line, and the draft is kept. Null means success, so the draft is deleted and the
      // screen closes.
      if (result != null) {
        if (!result.equals("")) {
          String errorMessage = MCForumErrorUtil.convertErrorCode(PublishTopicActivity.this,
              result)
              + '\n'
              + getString(resource
                  .getStringId("mc_forum_warn_publish_fail"));
          warnMessageByStr(errorMessage);
          saveAsDraft(draftId, new TopicDraftModel());
        }

      } else {
        warnMessageById("mc_forum_publish_succ");
        deleteDraft(draftId);
        exitNoSaveEvent();
      }
      if(isExit){
        exitNoSaveEvent();
      }
    }
  }
  
  @Override
  protected void updateBoardList(List<BoardModel> list){
    // The adapter signals both invalidation and a data change before boardList takes the new list.
    boardListAdapter.setBoardList(list);
    boardListAdapter.notifyDataSetInvalidated();
    boardListAdapter.notifyDataSetChanged();
    boardList = list;
  }
  
  @Override
  protected TopicDraftModel saveOtherDataToDraft(TopicDraftModel draft) {
    // The board name is taken from the selector label's text.
    draft.setBoardId(boardId);
    draft.setBoardName(selectBoardImg.getText().toString());
    return draft;
  }
  
  @Override
  protected void restoreOtherViewFromDraft(TopicDraftModel draft) {
    // The board fields are always copied from the draft, but the selector label changes only for a
    // named board with a positive id.
    boardName = draft.getBoardName();
    boardId = draft.getBoardId();
    if(!StringUtil.isEmpty(boardName) && boardId > 0){
      selectBoardImg.setText(boardName); 
    }
  }

}
