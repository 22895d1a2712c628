/*
 * Adds mentions and a voice clip to the publish screen. initData fills userInfoModels from local
 * storage, initViews finds or creates the buttons and lays the mention list over the screen, and
 * initWidgetActions wires them. Typing a single "@" or tapping the mention button opens the list;
 * picking a user inserts the name, and publicTopic collects every named user into
 * mentionedFriends. Recording uses one fixed AMR file, shared by recording, playback, deletion and
 * upload; a handler callback ends a recording at the time limit, and onDestroy releases the
 * recorder, the player and the upload task.
 */
package com.brasanix.base.android.ui.activity;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.adapter.MetionFriendAdapter;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.PostsService;
import com.brasanix.forum.android.service.impl.MentionFriendServiceImpl;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.MCLibIOUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Publish screen with @mentions and a voice clip. Typing "@" or the mention button opens the list
 * of users one can mention (own friends, and the users of the topic when replying); the users
 * named as "@nickname" in the text go with the post. Holding the record button records a clip of
 * up to a minute, which UploadAudioFileAsyncTask uploads before the post is sent.
 */
public abstract class BasePublishWithFriendActivity extends BasePublishTopicActivity {

    /**
     * Compared against whole seconds, truncated: a hold of 900 ms counts as 0 and the clip is
     * discarded.
     */
    private static final int MIN_RECORD_SECONDS = 1;
    /**
     * Used both for the delayed stop (60 * 1000 ms) and as the cap on audioDuration.
     */
    private static final int MAX_RECORD_SECONDS = 60;

    /** Users named in the text, sent with the post. */
    protected List<UserInfoModel> mentionedFriends = new ArrayList<UserInfoModel>();
    /** Users that can be mentioned; entries with userId -1 are section titles. */
    protected List<UserInfoModel> userInfoModels = new ArrayList<UserInfoModel>();
    protected List postsUserList;
    protected boolean showMentionFriendsView = false;
    protected List<BoardModel> boardList;

    protected boolean hasAudio = false;
    /** Server path of the uploaded clip. */
    protected String audioPath;
    /** Length of the clip in seconds. */
    protected int audioDuration;
    /** Name of the clip file; subclasses put their kind of post in place of {0}. */
    protected String audioTempFileName = "mc_forum_publish_record_{0}";
    protected String recordAbsolutePath;
    protected UploadAudioFileAsyncTask uploadAudioFileAsyncTask;

    private View mentionFriendsView;
    private MetionFriendAdapter metionFriendAdapter;
    private MediaRecorder mediaRecorder;
    private MediaPlayer mediaPlayer;
    private long recordStartTime;
    private Button recordBtn;
    private TextView playText;
    /**
     * Posted on mHandler when recording starts and removed in stopRecord and onDestroy, so it only
     * runs if the button is still held at the limit.
     */
    private final Runnable recordLimit = new Runnable() {
        @Override
        public void run() {
            stopRecord();
        }
    };

    @Override
    protected void initData() {
        super.initData();
        long loginUserId = new UserServiceImpl(this).getLoginUserId();
        List<UserInfoModel> friends = new MentionFriendServiceImpl(this).getForumMentionFriendByLocal(loginUserId);
        // The title entry (userId -1, roleNum 2) is added only with at least one friend; otherwise
        // the list stays empty and the no-friend text shows through the empty view.
        if (friends != null && !friends.isEmpty()) {
            UserInfoModel title = new UserInfoModel();
            title.setUserId(-1);
            title.setRoleNum(2);
            userInfoModels.add(title);
            userInfoModels.addAll(friends);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The layout may lack these buttons; then they are created in publishBar with platform
        // icons, and stay null when there is no publishBar either, which is why initWidgetActions
        // checks for null.
        takeUser = (ImageView) findViewById(resource.getViewId("mc_forum_take_user"));
        if (takeUser == null) {
            takeUser = addPublishBarButton(android.R.drawable.ic_menu_myplaces);
        }
        takeVoice = (ImageView) findViewById(resource.getViewId("mc_forum_take_voice"));
        if (takeVoice == null) {
            takeVoice = addPublishBarButton(android.R.drawable.ic_btn_speak_now);
        }
        recordBtn = (Button) findViewById(resource.getViewId("mc_forum_press_record_btn"));
        // The record button and playText are built here only when the layout has no record button
        // and audioLayout exists, so with a layout-supplied button playText stays null and
        // updatePlay does nothing.
        if (recordBtn == null && audioLayout != null) {
            LinearLayout box = new LinearLayout(this);
            box.setOrientation(LinearLayout.VERTICAL);
            playText = new TextView(this);
            playText.setPadding(16, 16, 16, 16);
            playText.setVisibility(View.GONE);
            recordBtn = new Button(this);
            recordBtn.setText(resource.getString("mc_forum_press_record"));
            box.addView(playText);
            box.addView(recordBtn);
            audioLayout.addView(box);
        }
        // Inflated without a parent and added to the content frame at full size, so it lies over
        // the whole screen; it starts hidden.
        mentionFriendsView = LayoutInflater.from(this).inflate(resource.getLayoutId("mc_forum_mention_friends_view"), null);
        mentionFriendsView.setVisibility(View.GONE);
        ((FrameLayout) findViewById(android.R.id.content)).addView(mentionFriendsView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ListView friendList = (ListView) mentionFriendsView.findViewById(resource.getViewId("mc_forum_mention_friend_list"));
        TextView noFriendText = (TextView) mentionFriendsView.findViewById(resource.getViewId("mc_forum_no_mention_friend_Text"));
        noFriendText.setText(resource.getString("mc_forum_no_mention_friend"));
        friendList.setEmptyView(noFriendText);
        metionFriendAdapter = new MetionFriendAdapter(this, userInfoModels);
        friendList.setAdapter(metionFriendAdapter);
        friendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserInfoModel user = userInfoModels.get(position);
                // Section titles (userId -1) ignore taps; any other row inserts that user's
                // nickname.
                if (user.getUserId() != -1) {
                    insertMention(user.getNickname());
                }
            }
        });
    }

    private ImageView addPublishBarButton(int drawableId) {
        if (publishBar == null) {
            return null;
        }
        ImageView button = new ImageView(this);
        button.setImageResource(drawableId);
        button.setPadding(12, 8, 12, 8);
        publishBar.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        if (takeUser != null) {
            takeUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMentionFriends(!showMentionFriendsView);
                }
            });
        }
        if (takeVoice != null) {
            takeVoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles between the audio panel and the keyboard, reading the base class's
                    // keyboardState.
                    changeKeyboardState(keyboardState == AUDIO_STATE_SHOW ? KEYBOARD_STATE_SHOW : AUDIO_STATE_SHOW);
                }
            });
        }
        if (recordBtn != null) {
            recordBtn.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Pressing starts a recording, and lifting the finger or a cancelled gesture
                    // stops it. Returning true keeps the following events of the gesture coming to
                    // this listener.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        startRecord();
                    } else if (event.getAction() == MotionEvent.ACTION_UP
                            || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        stopRecord();
                    }
                    return true;
                }
            });
        }
        if (playText != null) {
            playText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    togglePlay();
                }
            });
            playText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    deleteRecord();
                    return true;
                }
            });
        }
        getContentEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Opens the list only when exactly one character was inserted and it is "@";
                // pasting "@bob" inserts four characters and does not open it.
                if (count == 1 && s.charAt(start) == '@') {
                    showMentionFriends(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void showMentionFriends(boolean show) {
        showMentionFriendsView = show;
        if (show) {
            // The keyboard is hidden and the adapter refreshed each time the list opens; closing
            // only hides the view.
            hideSoftKeyboard();
            metionFriendAdapter.notifyDataSetChanged();
        }
        mentionFriendsView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Puts "@nickname " at the caret; an "@" just typed there is reused. */
    private void insertMention(String nickname) {
        Editable text = getContentEditText().getText();
        int caret = getContentEditText().getSelectionEnd();
        // With no selection the caret is -1, and the mention goes at the end. For "hi @" with the
        // caret at 4, the character before it is "@", so only "bob " is inserted, giving "hi @bob
        // ".
        if (caret < 0) {
            caret = text.length();
        }
        String mention = (caret > 0 && text.charAt(caret - 1) == '@' ? "" : "@") + nickname + " ";
        text.insert(caret, mention);
        showMentionFriends(false);
        changeKeyboardState(KEYBOARD_STATE_SHOW);
    }

    /**
     * Fills mentionedFriends with the mentionable users the content names as "@nickname".
     */
    protected void getMentionedFriend() {
        // Rebuilt from scratch on each call, so a name deleted from the text drops out of the
        // result.
        mentionedFriends = new ArrayList<UserInfoModel>();
        String content = getContentEditText().getText().toString();
        for (UserInfoModel user : userInfoModels) {
            if (user.getUserId() == -1 || user.getNickname() == null || user.getNickname().length() == 0) {
                continue;
            }
            boolean known = false;
            for (UserInfoModel mentioned : mentionedFriends) {
                // Users are compared by id, so one listed twice in userInfoModels is added once.
                // Matching is by plain substring: content containing "@bob" also counts a user
                // whose nickname is "bo".
                known |= mentioned.getUserId() == user.getUserId();
            }
            if (!known && content.contains("@" + user.getNickname())) {
                mentionedFriends.add(user);
            }
        }
    }

    @Override
    protected boolean publicTopic() {
        // mentionedFriends is filled here, before this override returns true.
        getMentionedFriend();
        return true;
    }

    /** Called once the clip (if any) is uploaded: the post itself can be sent now. */
    protected void uploadAudioSucc() {
        hideProgressDialog();
    }

    protected String getRecordAbsolutePath() {
        String dir = MCLibIOUtil.getAudioCachePath(this);
        if (dir == null) {
            // Falls back to the app's cache folder when there is no audio cache path. Every call
            // gives the same file name, so a new recording overwrites the last one.
            dir = getCacheDir().getAbsolutePath() + File.separator;
        }
        MCLibIOUtil.makeDirs(dir);
        return dir + audioTempFileName + ".amr";
    }

    private void startRecord() {
        // Any playback is stopped first, so the player does not hold the file that is about to be
        // rewritten.
        stopPlay();
        recordAbsolutePath = getRecordAbsolutePath();
        try {
            mediaRecorder = new MediaRecorder();
            // MediaRecorder needs this order: source, then output format, encoder and file, then
            // prepare before start.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(recordAbsolutePath);
            mediaRecorder.prepare();
            mediaRecorder.start();
            recordStartTime = SystemClock.elapsedRealtime();
            recordBtn.setText(resource.getString("mc_forum_release_record"));
            // The limit counts from the start of a successful recording; stopRecord removes it
            // when the finger lifts first.
            mHandler.postDelayed(recordLimit, MAX_RECORD_SECONDS * 1000L);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the recorder is released and set to null, so the stopRecord on finger
            // lift returns at once.
            releaseRecorder();
            warnMessageById("mc_forum_record_fail");
        }
    }

    private void stopRecord() {
        if (mediaRecorder == null) {
            return;
        }
        mHandler.removeCallbacks(recordLimit);
        // Elapsed whole seconds, truncated: 2.7 s gives 2.
        int seconds = (int) ((SystemClock.elapsedRealtime() - recordStartTime) / 1000);
        boolean stopped = true;
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, such
            // as after a very short press; that case is handled like a clip under the minimum.
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            stopped = false;
        }
        releaseRecorder();
        recordBtn.setText(resource.getString("mc_forum_press_record"));
        if (!stopped || seconds < MIN_RECORD_SECONDS) {
            deleteRecord();
            warnMessageById("mc_forum_warn_recorder_min_len");
            return;
        }
        // The limit callback fires at 60000 ms, giving 60 seconds: a warning shows, and the clip
        // is kept. Any later reading is capped to 60 below.
        if (seconds >= MAX_RECORD_SECONDS) {
            warnMessageById("mc_forum_warn_recorder_limit");
        }
        audioDuration = Math.min(seconds, MAX_RECORD_SECONDS);
        hasAudio = true;
        updatePlay();
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * Shows the recorded clip and its length: a tap plays it, a long tap deletes it.
     */
    protected void updatePlay() {
        if (playText == null) {
            return;
        }
        if (hasAudio) {
            // Shows the label with the length, for example 12 seconds as 12", and switches to the
            // audio panel so the clip can be seen.
            playText.setText(resource.getString("mc_forum_recorded_voice") + " " + audioDuration + "\"");
            playText.setVisibility(View.VISIBLE);
            changeKeyboardState(AUDIO_STATE_SHOW);
        } else {
            playText.setVisibility(View.GONE);
        }
    }

    private void togglePlay() {
        // A second tap while playing stops playback instead of starting it again.
        if (mediaPlayer != null) {
            stopPlay();
            return;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(getRecordAbsolutePath());
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Releasing on completion sets mediaPlayer to null, so the next tap plays the
                    // clip again from the start.
                    stopPlay();
                }
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            stopPlay();
        }
    }

    private void stopPlay() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void deleteRecord() {
        stopPlay();
        // The file is deleted and hasAudio, audioDuration and audioPath are all reset, so no
        // earlier upload is kept for the post.
        new File(getRecordAbsolutePath()).delete();
        hasAudio = false;
        audioDuration = 0;
        audioPath = null;
        updatePlay();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open mention list and only reaches the base handling once it is
        // closed.
        if (keyCode == KeyEvent.KEYCODE_BACK && showMentionFriendsView) {
            showMentionFriends(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending limit stop, so it cannot run after the activity is destroyed.
        mHandler.removeCallbacks(recordLimit);
        releaseRecorder();
        stopPlay();
        if (uploadAudioFileAsyncTask != null) {
            uploadAudioFileAsyncTask.cancel(true);
        }
    }

    /**
     * Uploads the recorded clip; on success audioPath is its server path and uploadAudioSucc
     * sends the post.
     */
    public class UploadAudioFileAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            // The task itself is handed to the progress dialog along with the message key.
            showProgressDialog("mc_forum_warn_upload_audio", this);
        }

        @Override
        protected String doInBackground(Void... params) {
            PostsService postsService = new PostsServiceImpl(BasePublishWithFriendActivity.this);
            // Uploads the same fixed file that was recorded and played.
            return postsService.uploadAudio(getRecordAbsolutePath());
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result or one starting with "#" is an error. The code follows the "#": "#abc"
            // gives "abc", while null or a lone "#" falls back to "upload_images_fail".
            if (result == null || result.startsWith("#")) {
                hideProgressDialog();
                String errorCode = result == null || result.length() < 2 ? "upload_images_fail" : result.substring(1);
                warnMessageByStr(MCForumErrorUtil.convertErrorCode(BasePublishWithFriendActivity.this, errorCode));
                return;
            }
            // Any other result is taken as the server path of the clip.
            audioPath = result;
            uploadAudioSucc();
        }
    }
}
