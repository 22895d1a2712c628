/*
 * Builds the poll-topic screen on top of the plain topic screen. It keeps a list of option bars,
 * starting at two, in pollBox and mirrors them in pollList. After each add, delete or draft
 * restore it renumbers the bars and switches their delete buttons. publicTopic checks the board,
 * title, body and options. Then uploadAudioSucc runs, either directly or after the audio upload,
 * and turns the text and options into JSON for PublishPollAsyncTask. Drafts use id 2, with the
 * options kept as a JSON array in the draft's vote string.
 */
package com.brasanix.base.android.ui.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.view.MCPollEditBar;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.base.forum.android.util.MCStringBundleUtil;
import com.brasanix.forum.android.model.TopicDraftModel;
import com.brasanix.forum.android.service.PostsService;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PublishPollTopicActivity extends PublishTopicActivity implements MCConstant {

  /**
   * Number of blank options on a fresh screen. While the list is exactly this size,
   * updateInitPollItemView hides the delete buttons on the first two bars.
   */
  private final int          INIT_POLL_NUM = 2;

  private LinearLayout       dropdownSelectBox;
  private LinearLayout       pollBox;
  private LinearLayout       addBox;
  private Button             addBtn;
  /**
   * Option bars in display order. Each entry's view is also a child of pollBox, and every add,
   * delete and clear here changes both together.
   */
  private List<MCPollEditBar>        pollList      = new ArrayList<MCPollEditBar>();
  private List<String>       pollListString;
  private LinearLayout       pollLayout;

  private PublishPollAsyncTask publishPollAsyncTask;
  
  /**
   * Sent unchanged to publishPollTopic as the poll type; nothing in this class assigns it again.
   */
  private int                pollType      = 1;

  protected boolean          isShowPublicSelBox = false;

  /**
   * Sent unchanged to publishPollTopic as the visibility flag; nothing in this class assigns it
   * again.
   */
  private int                pollVisible   = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // This is set before super.onCreate() because the parent loads a draft only when draftId is 1.
    // This screen therefore loads draft 2 itself once the click handlers are attached.
    draftId = 2;
    super.onCreate(savedInstanceState);
    initViewActions();
    getDraft(draftId);
  }

  protected void initData() {
    super.initData();
    audioTempFileName = audioTempFileName.replace("{0}", "2"); // 投票为2
  }

  @Override
  protected void initViews() {
    super.initViews();
    titleLabelText.setText(getResources().getString(resource.getStringId("mc_forum_publish_vote")));
    contentTransparentLayout.setVisibility(View.GONE);
    // isShowPublicSelBox starts false, so this call changes nothing, and dropdownSelectBox not
    // being assigned yet does no harm.
    showPublicSelectBox(false);
    dropdownSelectBox = (LinearLayout) findViewById(resource.getViewId("mc_forum_dropdown_select_box"));
    pollBox = (LinearLayout) findViewById(resource.getViewId("mc_forum_poll_item"));
    pollLayout = (LinearLayout) findViewById(resource.getViewId("mc_forum_poll_layout"));

    pollLayout.setVisibility(View.VISIBLE);

    addBtn = (Button) findViewById(resource.getViewId("mc_froum_add_btn"));
    addBox = (LinearLayout) findViewById(resource.getViewId("mc_froum_add_box"));

    // Creates two blank options with their delete buttons hidden, since the delete handler refuses
    // to go below two.
    for (int i = 0; i < INIT_POLL_NUM; i++) {
      MCPollEditBar voteItem = createPollBar(0, "");
      voteItem.hideDeleteBtn();
      pollBox.addView(voteItem.getView());
      pollList.add(voteItem);
    }

    updatePollItemNum();

  }

  /**
   * Attaches the overlay and add handlers, so transparentLayout and addBtn must already hold their
   * views. The add button and the add box both lead to the same handler.
   */
  private void initViewActions() {
    transparentLayout.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // A touch on the visible overlay closes whichever dropdown belongs to this page: the board
        // list when the page wasn't opened from a board, otherwise the public-select box.
        // Returning false lets the touch continue.
        if (transparentLayout.getVisibility() == View.VISIBLE) {
          if (pageFromNotBoard) {
            if (isShowBoardBox) {
              showBoardListBox(false);
            }
          } else {
            if (isShowPublicSelBox) {
              showPublicSelectBox(false);
            }
          }
        }
        return false;
      }
    });

    addBtn.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View clickedView) {
        addPollItemEvent();
      }
    });

    addBox.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View clickedView) {
        addPollItemEvent();
      }
    });
  }

  protected void showPublicSelectBox(boolean showFlag) {
    // Acts only when the state really changes, and always shows or hides the overlay and the
    // dropdown as a pair.
    if (isShowPublicSelBox != showFlag) {
      isShowPublicSelBox = showFlag;
      if (showFlag) {
        transparentLayout.setVisibility(View.VISIBLE);
        dropdownSelectBox.setVisibility(View.VISIBLE);

      } else {
        transparentLayout.setVisibility(View.GONE);
        dropdownSelectBox.setVisibility(View.GONE);
      }
    }
  }

  private void addPollItemEvent() {
    // Appends one blank option. When the list reaches 10 the add box is hidden, so going from 9 to
    // 10 options hides it. Because the count is then above two, updateInitPollItemView shows the
    // delete buttons on the first two bars.
    if (pollList.size() <= 10) {
      MCPollEditBar voteItem = createPollBar(0, "");
      pollBox.addView(voteItem.getView());
      pollList.add(voteItem);
      if (pollList.size() >= 10) {
        addBox.setVisibility(View.GONE);
      }
      updateInitPollItemView();
      updatePollItemNum();
    }
  }

  /**
   * The num of 0 is only an initial label, and updatePollItemNum writes the real position once the
   * bar is in the list.
   */
  private MCPollEditBar createPollBar(int num, String editContent) {
    return new MCPollEditBar(this, num, editContent, new MCPollEditBar.PollEditBarDelegate() {
      
      @Override
      public void deletePollBar(View deleteView, MCPollEditBar deleteItem) {
        // Deletes are ignored at two options. After a delete, the bars are renumbered, the first
        // two hide their delete buttons if the count is back to two, and the add box is shown
        // again.
        if (pollList.size() > 2) {
          pollBox.removeView(deleteView);
          pollList.remove(deleteItem);
          updatePollItemNum();
          updateInitPollItemView();
          addBox.setVisibility(View.VISIBLE);
        }
      }
      
      @Override
      public void onEditClick(View editView) {
        changeKeyboardState(1);
        
      }
    });
  }
  
  /**
   * Returns the option texts in order. It returns null at the first option that is blank or longer
   * than 20 characters, after showing a toast. The blank-option message gets the 1-based position,
   * so an empty second bar reports 2.
   */
  private List<String> getPollcontent() {
    List<String> pollContet = new ArrayList<String>();

    for (int i = 0; i < pollList.size(); i++) {
      MCPollEditBar pollBar = pollList.get(i);
      if (pollBar.getEditContent() == null || pollBar.getEditContent().equals("")) {
        Toast.makeText(
            this,
            MCStringBundleUtil.resolveString(
                MCResource.getInstance(this).getStringId("mc_forum_poll_item_not_null"), i + 1 + "", this),
            Toast.LENGTH_SHORT).show();
        return null;
      }

      if (pollBar.getEditContent().length() > 20) {
        Toast.makeText(this, getResources().getString(resource.getStringId("mc_forum_poll_item_len")),
            Toast.LENGTH_SHORT).show();
        return null;
      }
      pollContet.add(pollBar.getEditContent());
    }

    return pollContet;
  }

  private void updatePollItemNum() {
    // Labels run from 1 to the list size, following the current order of pollList.
    for (int i = 1; i <= pollList.size(); i++) {
      MCPollEditBar pollBar = pollList.get(i - 1);
      pollBar.getNum().setText(i + "");
    }
  }

  private void updateInitPollItemView() {
    // Only the first two bars are switched here: their delete buttons are hidden at exactly two
    // options and shown above two.
    if (!pollList.isEmpty() && pollList.size() == INIT_POLL_NUM) {
      pollList.get(0).hideDeleteBtn();
      pollList.get(1).hideDeleteBtn();

    } else if (!pollList.isEmpty() && pollList.size() > INIT_POLL_NUM) {
      pollList.get(0).showDeleteBtn();
      pollList.get(1).showDeleteBtn();
    }
  }
  
  /**
   * Replaces the parent's validation instead of extending it, so the parent's publicTopic is not
   * called. Mentioned friends are gathered before any check runs.
   */
  protected boolean publicTopic() {
    getMentionedFriend();
    content = contentEdit.getText().toString();

    if (boardId <= 0) {
      Toast.makeText(this, getResources().getString(resource.getStringId("mc_forum_publish_select_board")),
          Toast.LENGTH_SHORT).show();

      return false;

    } else if (!checkTitle()) {
      return false;

    }

    // A null here means getPollcontent has already shown a toast for the bad option.
    pollListString = getPollcontent();

    // The minimum-length warning needs an empty body, no audio and no usable options together. A
    // blank body with valid options passes on to publishing.
    if (StringUtil.isEmpty(content) && !hasAudio && (pollListString == null || pollListString.isEmpty())) {
      warnMessageById("mc_forum_publish_min_length_error");
      return false;
    } else if (!StringUtil.isEmpty(content) && content.length() > 7000) {
      warnMessageById("mc_forum_publish_max_length_error");
      return false;
    } else if (pollListString == null) {
      // the invalid poll item has already been reported by getPollcontent()
      return false;
    } else {
      canPublishTopic = true;
    }
    
    // If the location lookup hasn't completed, only canPublishTopic is set and nothing is sent
    // from here. Otherwise the audio is uploaded first, or uploadAudioSucc runs at once when there
    // is no audio.
    if(locationComplete){
      if (hasAudio) {
        if (uploadAudioFileAsyncTask != null) {
          uploadAudioFileAsyncTask.cancel(true);
        }
        uploadAudioFileAsyncTask = new UploadAudioFileAsyncTask();
        uploadAudioFileAsyncTask.execute();
      } else {
        uploadAudioSucc();
      }
    }

    return true;
  }
  
  @Override
  protected void uploadAudioSucc() {
    PostsService postsService = new PostsServiceImpl(this);

    String contentStr = null;
    // The content JSON is built only when there is text or audio. The two fixed marker strings are
    // passed to createPublishTopicJson unchanged.
    if(content != null || hasAudio){
      contentStr = postsService.createPublishTopicJson(
          content.trim(), "\u00df", "\u00e1", mentionedFriends,
          audioPath, audioDuration);
    }

    String pollContent = postsService.createPublishPollTopicJson(pollListString);

    // An earlier publish that is still running is cancelled, so only the newest request updates
    // the screen.
    if (publishPollAsyncTask != null) {
      publishPollAsyncTask.cancel(true);
    }
    publishPollAsyncTask = new PublishPollAsyncTask();

    // The params are, in this order, the board id as text, the title, the content JSON and the
    // options JSON, and doInBackground reads them by position.
    publishPollAsyncTask.execute(boardId + "", title, contentStr, pollContent);
  }
  
  @Override
  protected TopicDraftModel saveOtherDataToDraft(TopicDraftModel topicDraftModel) {
    // Blank options are stored as the fixed marker string rather than dropped, so count and order
    // survive. For example, options a, blank, b are saved as three entries and come back as three
    // bars.
    TopicDraftModel model = super.saveOtherDataToDraft(topicDraftModel);
    List<String> pollContet = new ArrayList<String>();

    for (int i = 0; i < pollList.size(); i++) {
      MCPollEditBar pollBar = pollList.get(i);
      String content = pollBar.getEditContent();
      if (!StringUtil.isEmpty(content)) {
        pollContet.add(content);
      }else {
        pollContet.add("\u00df");
      }
    }
    
    // JSONArray quotes each option, so options holding commas or spaces come back the same when
    // parsed as JSON.
    model.setVoteString(new JSONArray(pollContet).toString());
    
    return model;
  }
  
  @Override
  protected void restoreOtherViewFromDraft(TopicDraftModel draft) {
    super.restoreOtherViewFromDraft(draft);
    // The bars are rebuilt from the draft's vote string. If it doesn't parse, the catch block
    // falls back to the two blank bars of a fresh screen.
    pollBox.removeAllViews();
    pollList.clear();
    try{
      JSONArray voteArray = new JSONArray(draft.getVoteString());
      int count = voteArray.length();
      for(int i = 0;i < count;i++){
        String content = voteArray.getString(i);
        // The marker written by saveOtherDataToDraft turns back into an empty option here.
        if(content.equals("\u00df")){
          content = "";
        }
        MCPollEditBar voteItem = createPollBar(0, content);
        pollBox.addView(voteItem.getView());
        pollList.add(voteItem);
      }
      updatePollItemNum();
      updateInitPollItemView();
      // A restored list of 10 or more options hides the add box, just as adding up to 10 does.
      if(pollList.size() >= 10){
        addBox.setVisibility(View.GONE);
      }
    }catch(Exception ex){
      ex.printStackTrace();
      pollBox.removeAllViews();
      pollList.clear();

      for (int i = 0; i < INIT_POLL_NUM; i++) {
        MCPollEditBar voteItem = createPollBar(0, "");
        voteItem.hideDeleteBtn();
        pollBox.addView(voteItem.getView());
        pollList.add(voteItem);
      }
      updatePollItemNum();
    }
    
  }
  

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancelling the pending poll publish here keeps it from touching the screen after it is
    // destroyed.
    if (publishPollAsyncTask != null) {
      publishPollAsyncTask.cancel(true);
    }
  }

  class PublishPollAsyncTask extends AsyncTask<String, Void, String> {
    @Override
    protected void onPreExecute() {

      // Hides the keyboard for both text fields and shows the progress dialog, ignoring any
      // failure to show it. Publishing stays blocked until onPostExecute re-enables the button.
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
      PostsService postsService = new PostsServiceImpl(PublishPollTopicActivity.this);
      String resultStr = null;
      // The request runs only when the first three params are non-null. params[3] is sent as the
      // options together with pollType, pollVisible and MCConstant.POLL_DEADLINE.
      if (params[0] != null && params[1] != null && params[2] != null) {
        long boardId = Long.parseLong(params[0]);
        resultStr = postsService.publishPollTopic(boardId, params[1], params[2], pollType, pollVisible,
            params[3], MCConstant.POLL_DEADLINE, longitude, latitude,
            locationStr, requireLocation);
      }
      return resultStr;

    }

    @Override
    protected void onPostExecute(String result) {
      publishBtn.setEnabled(true);
      publishIng = false;
      hideProgressDialog();
      // A non-empty result is an error code, which is shown converted and the draft is saved. Null
      // means success, so the draft is deleted and the screen closes. An empty string only
      // re-enables the button. When isExit is set, the screen closes after any outcome.
      if (result != null) {
        if (!result.equals("")) {
          warnMessageByStr(MCForumErrorUtil.convertErrorCode(PublishPollTopicActivity.this,result));
          saveAsDraft(draftId, new TopicDraftModel());
        }

      } else {
        warnMessageById("mc_forum_publish_succ");
        deleteDraft(draftId);
        exitNoSaveEvent();
      }
      if (isExit) {
        exitNoSaveEvent();
      }
    }
  }
}
