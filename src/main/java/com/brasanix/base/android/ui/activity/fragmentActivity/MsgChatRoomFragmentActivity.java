/*
 * Hosts a chat room fragment declared in the layout and hands it the chat partner's id, nickname,
 * icon and block status taken from the launching intent. initViews uses the fields that initData
 * fills, so initData has to run first. While the screen is started, a broadcast receiver listens
 * for media service broadcasts tagged with this activity's toString(). It passes the received
 * sound model to the fragment's list adapter. On pause the activity sends the media service a
 * request carrying the same tag.
 */
package com.brasanix.base.android.ui.activity.fragmentActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;

import com.brasanix.base.android.ui.activity.fragment.MsgChatRoomFragment;
import com.brasanix.base.android.ui.activity.service.MediaService;
import com.brasanix.forum.android.model.SoundModel;

import java.util.List;

public class MsgChatRoomFragmentActivity extends BaseFragmentActivity {

    private String chatUserNickname = null;
    private long chatUserId = 0;
    private String chatUserIcon = "";
    private int blackStatus = 0;

    private MsgChatRoomFragment msgChatRoomFragment;

    private MediaPlayerBroadCastReceiver mediaPlayerBroadCastReceiver = null;

    @Override
    protected void initData() {
        fragmentManager = getSupportFragmentManager();
        Intent myIntent = getIntent();
        // A missing id extra gives 0. Missing string extras give null, which replaces the ""
        // initial value of chatUserIcon.
        chatUserId = myIntent.getLongExtra("chatUserId", 0);
        chatUserIcon = myIntent.getStringExtra("chatUserIcon");
        chatUserNickname = myIntent.getStringExtra("chatUserNickname");
        blackStatus = myIntent.getIntExtra("blackUserStatus", 0);
    }

    @Override
    protected void initViews() {
        setContentView(resource
                .getLayoutId("mc_forum_msg_chat_room_activity"));

        // The fragment comes from the inflated layout rather than a transaction, so the cast
        // assumes the mc_forum_fragment view holds a MsgChatRoomFragment. The setters can only run
        // after setContentView.
        msgChatRoomFragment = (MsgChatRoomFragment) fragmentManager
                .findFragmentById(resource.getViewId("mc_forum_fragment"));
        msgChatRoomFragment.setChatUserId(chatUserId);
        msgChatRoomFragment.setChatUserNickname(chatUserNickname);
        msgChatRoomFragment.setChatUserIcon(chatUserIcon);
        msgChatRoomFragment.setBlackStatus(blackStatus);
    }

    @Override
    protected void initWidgetActions() {

    }

    @Override
    protected List<String> getAllImageURL() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the fragment consumes the key, super is skipped and false is returned, so default
        // handling such as finishing on back does not happen.
        if (msgChatRoomFragment.onKeyDown(keyCode, event)) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // ask the media service to stop playback for this screen
        Intent service = new Intent(MsgChatRoomFragmentActivity.this,
                MediaService.class);
        // The tag is this instance's toString(), the same value the receiver checks, which pairs
        // the service's replies with this screen.
        service.putExtra("service_tag", this.toString());
        service.putExtra("service_status", 6);
        this.startService(service);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A single receiver instance is created once and reused. Each onStart registers it and
        // each onStop unregisters it, so registrations stay paired.
        if (mediaPlayerBroadCastReceiver == null) {
            mediaPlayerBroadCastReceiver = new MediaPlayerBroadCastReceiver();
        }
        IntentFilter filter = new IntentFilter(
                "com_brasanix_media_service" + this.getPackageName());
        registerReceiver(mediaPlayerBroadCastReceiver, filter);

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mediaPlayerBroadCastReceiver != null) {
            unregisterReceiver(mediaPlayerBroadCastReceiver);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result reaches the fragment first, then the base activity's handling.
        msgChatRoomFragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Inner receiver, so it can reach the enclosing activity's fragment and compare tags against
     * the activity's toString().
     */
    public class MediaPlayerBroadCastReceiver extends BroadcastReceiver {

        private String tag;
        private SoundModel currSoundModel = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            tag = intent.getStringExtra("service_tag");
            // Broadcasts with no tag, or with a tag belonging to another screen, are ignored.
            if (tag != null && tag.equals(MsgChatRoomFragmentActivity.this.toString())) {
                currSoundModel = (SoundModel) intent.getSerializableExtra("service_model");
                msgChatRoomFragment.msgChatRoomListAdapter.updateReceivePlayImg(currSoundModel);
            }
        }

    }

}
