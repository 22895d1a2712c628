/*
 * Three things hold the conversation. The messages stored on the device are read through
 * heartMsgService a page at a time. The adapter's message list is added to by this fragment and by
 * the MessageReceiver. The static offset queryDBStartNum tracks paging. onActivityCreated builds
 * the adapter and receiver, onStart merges unread messages and registers the receiver, and
 * unregBroadcastReceiver unregisters it and discards a recording. Each send first adds a
 * placeholder row, then an AsyncTask kept in tasks asks the server, and sent swaps in the answer
 * or marks the row failed.
 */
package com.brasanix.base.android.ui.activity.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.adapter.MsgChatRoomListAdapter;
import com.brasanix.base.android.ui.activity.receiver.HeartBeatReceiver;
import com.brasanix.base.android.ui.activity.receiver.MessageReceiver;
import com.brasanix.base.android.ui.widget.pulltorefresh.PullToRefreshListView;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.HeartMsgModel;
import com.brasanix.forum.android.model.SoundModel;
import com.brasanix.forum.android.os.service.HeartMsgOSService;
import com.brasanix.forum.android.service.HeartMsgService;
import com.brasanix.forum.android.service.PostsService;
import com.brasanix.forum.android.service.impl.HeartMsgServiceImpl;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;
import com.brasanix.forum.android.util.MCLibIOUtil;
import com.brasanix.forum.android.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A private chat with one user, inside MsgChatRoomFragmentActivity (which passes the user with
 * the setters before the chat is loaded). The conversation comes from the messages kept on the
 * device, a page at a time (pulling the list down shows earlier ones); new messages from the
 * heartbeat are added by a MessageReceiver while the chat is shown. Text is typed and sent;
 * holding the record button records a voice message, sent when it is released.
 */
public class MsgChatRoomFragment extends BaseFragment implements MCConstant {

    /** How many messages of the conversation are shown, i.e. where the next earlier page starts. */
    public static int queryDBStartNum = 0;

    /**
     * Messages read from the store per page, for the first page and for each pull.
     */
    private static final int PAGE_COUNT = 20;
    /**
     * Type codes set on the local row and passed to sendMessage.
     */
    private static final int MSG_TYPE_TEXT = 0;
    private static final int MSG_TYPE_VOICE = 5;
    private static final int MIN_RECORD_SECONDS = 1;
    private static final int MAX_RECORD_SECONDS = 60;

    public MsgChatRoomListAdapter msgChatRoomListAdapter;

    private long chatUserId;
    private String chatUserNickname;
    private String chatUserIcon;
    /**
     * 1 shows the cancel-black label and a click asks for 0; any other value shows the add label
     * and asks for 1.
     */
    private int blackStatus;
    private long currentUserId;

    private Button backBtn;
    private Button blackBtn;
    private TextView titleText;
    private PullToRefreshListView chatListView;
    private EditText contentEdit;
    private Button sendBtn;
    private Button voiceSwitchBtn;
    private Button recordBtn;

    private HeartMsgService heartMsgService;
    private PostsService postsService;
    private HeartBeatReceiver heartBeatReceiver;
    private MessageReceiver messageReceiver;
    /**
     * Keeps registerReceiver and unregisterReceiver paired, as onStart may run many times.
     */
    private boolean receiverRegistered = false;
    private boolean voiceMode = false;
    /**
     * Holds each task started by run, so that onDestroy can cancel it.
     */
    private List<AsyncTask<?, ?, ?>> tasks = new ArrayList<AsyncTask<?, ?, ?>>();

    /**
     * Non-null only while recording; startRecord and stopRecord use this as the recording flag.
     */
    private MediaRecorder mediaRecorder;
    private String recordPath;
    private long recordStartTime;
    /**
     * Posted when recording starts; when it fires, the clip is stopped and sent as if the button
     * were released.
     */
    private final Runnable recordLimit = new Runnable() {
        @Override
        public void run() {
            stopRecord(false);
        }
    };

    public void setChatUserId(long chatUserId) {
        this.chatUserId = chatUserId;
    }

    /**
     * May be called before or after the views exist: the title is set now if they exist, and
     * otherwise by initViews from the field.
     */
    public void setChatUserNickname(String chatUserNickname) {
        this.chatUserNickname = chatUserNickname;
        if (titleText != null) {
            titleText.setText(chatUserNickname == null ? "" : chatUserNickname);
        }
    }

    public void setChatUserIcon(String chatUserIcon) {
        this.chatUserIcon = chatUserIcon;
    }

    /**
     * The same holds for the black button, which updateBlackBtn skips while it is null.
     */
    public void setBlackStatus(int blackStatus) {
        this.blackStatus = blackStatus;
        updateBlackBtn();
    }

    @Override
    protected void initData() {
        heartMsgService = new HeartMsgServiceImpl(activity);
        postsService = new PostsServiceImpl(activity);
        heartBeatReceiver = new HeartBeatReceiver();
        currentUserId = SharedPreferencesDB.getInstance(activity).getUserId();
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(mcResource.getLayoutId("mc_forum_msg_chat_room_list_fragment"), container, false);
        backBtn = (Button) view.findViewById(mcResource.getViewId("mc_forum_back_btn"));
        titleText = (TextView) view.findViewById(mcResource.getViewId("mc_forum_title_text"));
        blackBtn = (Button) view.findViewById(mcResource.getViewId("mc_forum_black_user_btn"));
        chatListView = (PullToRefreshListView) view.findViewById(mcResource.getViewId("mc_forum_chat_room_listview"));
        contentEdit = (EditText) view.findViewById(mcResource.getViewId("mc_forum_msg_chat_room_edit"));
        sendBtn = (Button) view.findViewById(mcResource.getViewId("mc_forum_msg_chat_room_btn"));
        voiceSwitchBtn = (Button) view.findViewById(mcResource.getViewId("mc_forum_msg_voice_switch_btn"));
        recordBtn = (Button) view.findViewById(mcResource.getViewId("mc_forum_press_record_btn"));
        // Only earlier messages are paged in, at the top.
        chatListView.removeFooterLayout();
        sendBtn.setText(mcResource.getString("mc_forum_msg_send"));
        recordBtn.setText(mcResource.getString("mc_forum_press_record"));
        contentEdit.setHint(mcResource.getString("mc_forum_msg_input_hint"));
        titleText.setText(chatUserNickname == null ? "" : chatUserNickname);
        updateBlackBtn();
        showVoiceMode(false);
        return view;
    }

    @Override
    protected void initWidgetActions() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        blackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the opposite of the current status; blackStatus changes only when the
                // task reports success.
                run(new BlackUserTask(), blackStatus == 1 ? 0 : 1);
            }
        });
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        voiceSwitchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVoiceMode(!voiceMode);
            }
        });
        recordBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down starts recording, up stops and sends, and cancel (for example, when a
                // parent takes the gesture) discards. Returning true keeps the later events of the
                // gesture coming here.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startRecord();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    stopRecord(false);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    stopRecord(true);
                }
                return true;
            }
        });
        chatListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showEarlierMessages();
            }
        });
    }

    /**
     * The host has passed the chat user by now: the latest page of the conversation is shown and
     * his unread messages count as read.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String currentUserIcon = SharedPreferencesDB.getInstance(activity).getUserIcon();
        List<HeartMsgModel> messages = heartMsgService.getChatMessageList(chatUserId, 0, PAGE_COUNT);
        // Reversed so the list runs oldest to newest, the order in which earlier pages are
        // inserted above and new messages appended below; a page of 20 sets queryDBStartNum to 20.
        Collections.reverse(messages);
        queryDBStartNum = messages.size();
        // The adapter gets its own ArrayList, to which later pages, unread messages and sent
        // messages are added.
        msgChatRoomListAdapter = new MsgChatRoomListAdapter(activity, LayoutInflater.from(activity),
                new ArrayList<HeartMsgModel>(messages), chatUserId, chatUserIcon, currentUserIcon, mHandler,
                asyncTaskLoaderImage);
        chatListView.setAdapter(msgChatRoomListAdapter);
        scrollToLast();
        // getMessageList gives the chat user's unread messages, as onStart also uses it; they are
        // marked read right after being shown.
        markRead(heartMsgService.getMessageList(chatUserId));

        messageReceiver = new MessageReceiver(activity, chatListView, heartBeatReceiver);
        messageReceiver.setAdapter(msgChatRoomListAdapter);
        messageReceiver.setChatUserId(chatUserId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // There is nothing to merge or register before onActivityCreated has built the adapter and
        // receiver.
        if (messageReceiver == null) {
            return;
        }
        // Messages the heartbeat brought while the chat was not shown.
        List<HeartMsgModel> unread = heartMsgService.getMessageList(chatUserId);
        if (!unread.isEmpty()) {
            // Each merged message is a stored message now on screen, so the offset grows by as
            // many: 20 shown plus 3 unread makes the next earlier page start at 23.
            queryDBStartNum += unread.size();
            msgChatRoomListAdapter.getMessageList().addAll(unread);
            msgChatRoomListAdapter.notifyDataSetChanged();
            scrollToLast();
            markRead(unread);
        }
        if (!receiverRegistered) {
            // The action is the package name plus the notification constant. From API 33 the
            // receiver is registered as not exported, so broadcasts of other apps cannot reach it.
            IntentFilter filter = new IntentFilter(activity.getPackageName() + HeartMsgOSService.SERVER_NOTIFICATION_MSG);
            if (Build.VERSION.SDK_INT >= 33) {
                activity.registerReceiver(messageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(messageReceiver, filter);
            }
            receiverRegistered = true;
        }
    }

    @Override
    protected void unregBroadcastReceiver() {
        // unregisterReceiver throws for a receiver that is not registered, hence the flag.
        if (receiverRegistered) {
            activity.unregisterReceiver(messageReceiver);
            receiverRegistered = false;
        }
        // Leaving the chat discards a recording in progress instead of sending it.
        stopRecord(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (AsyncTask<?, ?, ?> task : tasks) {
            task.cancel(true);
        }
    }

    /** The shown messages are no longer unread; the message notification goes when none is left. */
    private void markRead(List<HeartMsgModel> messages) {
        if (messages.isEmpty()) {
            return;
        }
        heartMsgService.updateMessage(messages);
        // The notification is cleared only when getHeartBeatListLocally returns nothing after the
        // update.
        if (heartMsgService.getHeartBeatListLocally().isEmpty()) {
            heartBeatReceiver.setMsgNotification(activity, 0);
        }
    }

    private void showEarlierMessages() {
        // Reads the page after the messages already shown: with 40 shown, it asks for 20 from
        // offset 40.
        List<HeartMsgModel> earlier = heartMsgService.getChatMessageList(chatUserId, queryDBStartNum, PAGE_COUNT);
        // The pull indicator stops first, so it also stops when there is nothing earlier.
        chatListView.onRefreshComplete();
        if (earlier.isEmpty()) {
            warnMessageById("mc_forum_msg_no_earlier");
            return;
        }
        Collections.reverse(earlier);
        queryDBStartNum += earlier.size();
        // Inserted at the top, reversed like the first page, so the shown order stays oldest to
        // newest.
        msgChatRoomListAdapter.getMessageList().addAll(0, earlier);
        msgChatRoomListAdapter.notifyDataSetChanged();
        // The header takes position 0, so selecting earlier.size() puts the newest inserted
        // message at the top, with the message that was first just below it. For example, 20
        // inserted rows select position 20.
        chatListView.setSelection(earlier.size());
    }

    private void scrollToLast() {
        // The pull-down header is the list's first row.
        chatListView.setSelection(msgChatRoomListAdapter.getCount());
    }

    private void updateBlackBtn() {
        if (blackBtn != null) {
            blackBtn.setText(mcResource.getString(blackStatus == 1 ? "mc_forum_cancel_black" : "mc_forum_add_black"));
        }
    }

    private void showVoiceMode(boolean voice) {
        voiceMode = voice;
        // Text mode shows the edit field and the send button; voice mode shows only the record
        // button.
        contentEdit.setVisibility(voice ? View.GONE : View.VISIBLE);
        sendBtn.setVisibility(voice ? View.GONE : View.VISIBLE);
        recordBtn.setVisibility(voice ? View.VISIBLE : View.GONE);
        voiceSwitchBtn.setText(mcResource.getString(voice ? "mc_forum_msg_keyboard" : "mc_forum_msg_voice"));
        if (voice) {
            hideSoftKeyboard();
        }
    }

    private void sendText() {
        // Trimmed, so a message of spaces only is refused as empty.
        String content = contentEdit.getText().toString().trim();
        if (StringUtil.isEmpty(content)) {
            warnMessageById("mc_forum_msg_content_empty");
            return;
        }
        // The field is cleared before the server answers; a failed send keeps its row, marked
        // failed, but the text is not put back.
        contentEdit.setText("");
        HeartMsgModel message = addSending(content, MSG_TYPE_TEXT, null);
        run(new SendMessageTask(message), content);
    }

    /** Shows a message of the current user as being sent, at the end of the chat. */
    private HeartMsgModel addSending(String content, int type, SoundModel soundModel) {
        HeartMsgModel message = new HeartMsgModel();
        message.setFormUserId(currentUserId);
        message.setToUserId(chatUserId);
        message.setContent(content);
        message.setType(type);
        message.setSoundModel(soundModel);
        message.setCreateDate(System.currentTimeMillis());
        message.setRs(SEND_MESSAGE_LOADING);
        msgChatRoomListAdapter.getMessageList().add(message);
        msgChatRoomListAdapter.notifyDataSetChanged();
        scrollToLast();
        return message;
    }

    private void sent(HeartMsgModel sending, HeartMsgModel result) {
        List<HeartMsgModel> list = msgChatRoomListAdapter.getMessageList();
        // The placeholder is found again with indexOf, since rows may have been added above or
        // below it meanwhile; the result is -1 if it is gone.
        int index = list.indexOf(sending);
        if (result != null && StringUtil.isEmpty(result.getErrorCode())) {
            result.setRs(SEND_MESSAGE_SUCC);
            if (index >= 0) {
                // The server's message takes the placeholder's slot.
                list.set(index, result);
            }
            // The sent message is kept with the conversation, before the earlier pages.
            queryDBStartNum++;
        } else {
            // On failure the placeholder itself is marked failed, and nothing retries it.
            sending.setRs(SEND_MESSAGE_FAIL);
            // A null result gives the generic failure text; otherwise the error code is converted.
            warnMessageByStr(result == null ? mcResource.getString("mc_forum_msg_send_fail")
                    : MCForumErrorUtil.convertErrorCode(activity, result.getErrorCode()));
        }
        msgChatRoomListAdapter.notifyDataSetChanged();
    }

    @SafeVarargs
    private final <P> void run(AsyncTask<P, ?, ?> task, P... params) {
        tasks.add(task);
        task.execute(params);
    }

    private void startRecord() {
        if (mediaRecorder != null) {
            return;
        }
        String dir = MCLibIOUtil.getAudioCachePath(activity);
        // Without an audio cache path, the app's cache directory is used, with a separator so the
        // file name can be appended.
        if (dir == null) {
            dir = activity.getCacheDir().getAbsolutePath() + File.separator;
        }
        MCLibIOUtil.makeDirs(dir);
        // The timestamp in the name keeps each clip's file apart.
        recordPath = dir + "mc_forum_msg_record_" + System.currentTimeMillis() + ".amr";
        try {
            mediaRecorder = new MediaRecorder();
            // MediaRecorder needs this order: source, output format, encoder, output file, then
            // prepare and start; another order throws.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(recordPath);
            mediaRecorder.prepare();
            mediaRecorder.start();
            // elapsedRealtime does not jump when the wall clock is changed, so the measured length
            // stays right.
            recordStartTime = SystemClock.elapsedRealtime();
            recordBtn.setText(mcResource.getString("mc_forum_release_record"));
            // stopRecord removes the cap when the button is released before it fires.
            mHandler.postDelayed(recordLimit, MAX_RECORD_SECONDS * 1000L);
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            warnMessageById("mc_forum_record_fail");
        }
    }

    /** Ends the recording; unless cancelled, a long enough clip is sent. */
    private void stopRecord(boolean cancel) {
        if (mediaRecorder == null) {
            return;
        }
        // Removed first so the cap cannot fire during a later recording.
        mHandler.removeCallbacks(recordLimit);
        // Whole seconds, truncated: 1.9 s counts as 1 and is sent, while 0.8 s counts as 0 and is
        // discarded.
        int seconds = (int) ((SystemClock.elapsedRealtime() - recordStartTime) / 1000);
        boolean stopped = true;
        try {
            // stop throws a RuntimeException when no valid audio was captured, for example right
            // after start; such a clip is discarded.
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            stopped = false;
        }
        releaseRecorder();
        if (recordBtn != null) {
            recordBtn.setText(mcResource.getString("mc_forum_press_record"));
        }
        // Cancel deletes the file silently; a failed stop or a clip under MIN_RECORD_SECONDS is
        // deleted with the too-short warning.
        if (cancel || !stopped || seconds < MIN_RECORD_SECONDS) {
            new File(recordPath).delete();
            if (!cancel) {
                warnMessageById("mc_forum_warn_recorder_min_len");
            }
            return;
        }
        // When the cap fires at 60 s, the clip is still sent, with the limit warning; timing may
        // give 61, which is clamped to 60.
        if (seconds >= MAX_RECORD_SECONDS) {
            warnMessageById("mc_forum_warn_recorder_limit");
        }
        seconds = Math.min(seconds, MAX_RECORD_SECONDS);
        SoundModel soundModel = new SoundModel();
        soundModel.setSoundPath(recordPath);
        soundModel.setSoundTime(seconds);
        // Voice rows carry empty content; the sound model holds the local path and the length.
        HeartMsgModel message = addSending("", MSG_TYPE_VOICE, soundModel);
        run(new SendVoiceTask(message), soundModel);
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    private class SendMessageTask extends AsyncTask<String, Void, HeartMsgModel> {

        private final HeartMsgModel sending;

        SendMessageTask(HeartMsgModel sending) {
            this.sending = sending;
        }

        @Override
        protected HeartMsgModel doInBackground(String... params) {
            return heartMsgService.sendMessage(chatUserId, params[0], MSG_TYPE_TEXT, 0);
        }

        @Override
        protected void onPostExecute(HeartMsgModel result) {
            sent(sending, result);
        }
    }

    /** Uploads the clip, then sends its path on the server as a voice message. */
    private class SendVoiceTask extends AsyncTask<SoundModel, Void, HeartMsgModel> {

        private final HeartMsgModel sending;

        SendVoiceTask(HeartMsgModel sending) {
            this.sending = sending;
        }

        @Override
        protected HeartMsgModel doInBackground(SoundModel... params) {
            SoundModel soundModel = params[0];
            // uploadAudio returns the server path, or "#" followed by an error code. "#abc"
            // becomes a model with error code "abc", while null or a bare "#" becomes null, which
            // gives the generic failure.
            String path = postsService.uploadAudio(soundModel.getSoundPath());
            if (path == null || path.startsWith("#")) {
                if (path == null || path.length() < 2) {
                    return null;
                }
                HeartMsgModel failed = new HeartMsgModel();
                failed.setErrorCode(path.substring(1));
                return failed;
            }
            // The server path is sent as the message content, together with the clip length.
            return heartMsgService.sendMessage(chatUserId, path, MSG_TYPE_VOICE, soundModel.getSoundTime());
        }

        @Override
        protected void onPostExecute(HeartMsgModel result) {
            if (result != null && StringUtil.isEmpty(result.getErrorCode())) {
                // The clip recorded here plays from the device.
                result.setSoundModel(sending.getSoundModel());
            }
            sent(sending, result);
        }
    }

    private class BlackUserTask extends AsyncTask<Integer, Void, String> {

        /**
         * Kept from doInBackground so that onPostExecute knows which status was asked for.
         */
        private int status;

        @Override
        protected String doInBackground(Integer... params) {
            status = params[0];
            return heartMsgService.setUserBlack(status, currentUserId, chatUserId);
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty result means success; any other value is an error code.
            if (StringUtil.isEmpty(result)) {
                blackStatus = status;
                updateBlackBtn();
                warnMessageById(status == 1 ? "mc_forum_black_user_succ" : "mc_forum_un_black_user_succ");
            } else {
                warnMessageByStr(MCForumErrorUtil.convertErrorCode(activity, result));
            }
        }
    }
}
