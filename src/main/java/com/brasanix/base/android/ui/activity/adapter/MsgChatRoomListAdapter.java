/*
 * Binds a private chat's message list to two row layouts, choosing the layout by whether the
 * sender id equals the partner's id. getView builds or reuses the holder for that type, then uses
 * bindBody for the text or voice content and bindIcon for the avatar; current-user rows also show
 * send progress and failure from the message's rs. Avatar images load asynchronously and are
 * applied through the given Handler only if the button still carries the requested URL. The list
 * is swapped with setMessageList, and refreshing the view is left to the caller.
 */
package com.brasanix.base.android.ui.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.adapter.holder.MsgChatUserAdapterHolder;
import com.brasanix.base.android.ui.activity.adapter.holder.MsgCurrentUserAdapterHolder;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.base.android.ui.activity.view.MCBaseMsgAudioView;
import com.brasanix.base.android.ui.activity.view.MCMsgChatAudioView;
import com.brasanix.base.android.ui.activity.view.MCMsgCurrAudioView;
import com.brasanix.base.android.ui.activity.view.MCProgressBar;
import com.brasanix.base.forum.android.util.MCFaceUtil;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.HeartMsgModel;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.forum.android.util.DateUtil;

import java.util.List;

/**
 * The messages of a private chat, oldest first: the partner's on the left, the current user's on
 * the right. A message with a sound model is a voice message. The rs of a message being sent is
 * MCConstant SEND_MESSAGE_LOADING (-1) while it goes out and SEND_MESSAGE_FAIL (-2) if it failed.
 */
public class MsgChatRoomListAdapter extends BaseSoundListAdapter {

    /**
     * Row type values; they must stay between 0 and getViewTypeCount() minus one, which is 2 here.
     */
    private static final int TYPE_CHAT_USER = 0;
    private static final int TYPE_CURRENT_USER = 1;
    /**
     * Values of a message's rs: -1 shows the sending spinner and -2 shows the failure text; any
     * other value shows neither.
     */
    private static final int SEND_MESSAGE_LOADING = -1;
    private static final int SEND_MESSAGE_FAIL = -2;

    private List<HeartMsgModel> messageList;
    private final long chatUserId;
    private final String chatUserIcon;
    private final String currentUserIcon;
    private final Handler mHandler;
    private final AsyncTaskLoaderImage asyncTaskLoaderImage;

    public MsgChatRoomListAdapter(Context context, LayoutInflater inflater, List<HeartMsgModel> messageList,
            long chatUserId, String chatUserIcon, String currentUserIcon, Handler mHandler,
            AsyncTaskLoaderImage asyncTaskLoaderImage) {
        super(context, context.toString(), inflater);
        this.messageList = messageList;
        this.chatUserId = chatUserId;
        this.chatUserIcon = chatUserIcon;
        this.currentUserIcon = currentUserIcon;
        this.mHandler = mHandler;
        this.asyncTaskLoaderImage = asyncTaskLoaderImage;
    }

    public List<HeartMsgModel> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<HeartMsgModel> messageList) {
        this.messageList = messageList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return messageList == null ? 0 : messageList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return messageList.get(position).getMsgId();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with chatUserId 42, a message from user 42 is type 0 and drawn on the left; a
        // message from user 7 is type 1 and drawn on the right.
        return messageList.get(position).getFormUserId() == chatUserId ? TYPE_CHAT_USER : TYPE_CURRENT_USER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HeartMsgModel message = messageList.get(position);
        // ListView recycles rows per view type, so a convertView here was built by the same branch
        // and its tag holds the matching holder class.
        if (getItemViewType(position) == TYPE_CHAT_USER) {
            MsgChatUserAdapterHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(resource.getLayoutId("mc_forum_msg_chat_user_item"), parent, false);
                holder = new MsgChatUserAdapterHolder();
                holder.setUserIcon((Button) convertView.findViewById(resource.getViewId("mc_forum_chat_user_icon_img")));
                holder.setContent((TextView) convertView.findViewById(resource.getViewId("mc_forum_chat_user_content_text")));
                holder.setChatTime((TextView) convertView.findViewById(resource.getViewId("mc_forum_chat_user_time_text")));
                holder.setImgView((ImageView) convertView.findViewById(resource.getViewId("mc_forum_msg_chat_img_view")));
                holder.setAudioView((MCMsgChatAudioView) convertView.findViewById(resource.getViewId("mc_forum_msg_chat_audio_view")));
                convertView.setTag(holder);
            } else {
                holder = (MsgChatUserAdapterHolder) convertView.getTag();
            }
            holder.getChatTime().setText(DateUtil.getFormatTime(message.getCreateDate()));
            // The image view is hidden on every bind, so a reused row never shows an image from an
            // earlier message.
            holder.getImgView().setVisibility(View.GONE);
            bindBody(message, holder.getContent(), holder.getAudioView());
            // Partner rows link to the fixed chat partner id, while current-user rows below use
            // the message's own sender id.
            bindIcon(holder.getUserIcon(), chatUserIcon, chatUserId);
        } else {
            MsgCurrentUserAdapterHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(resource.getLayoutId("mc_forum_msg_current_user_item"), parent, false);
                holder = new MsgCurrentUserAdapterHolder();
                holder.setUserIcon((Button) convertView.findViewById(resource.getViewId("mc_forum_current_user_img")));
                holder.setContent((TextView) convertView.findViewById(resource.getViewId("mc_forum_current_user_content_text")));
                holder.setChatTime((TextView) convertView.findViewById(resource.getViewId("mc_forum_current_user_time_text")));
                holder.setImgView((ImageView) convertView.findViewById(resource.getViewId("mc_forum_msg_curr_img_view")));
                holder.setAudioView((MCMsgCurrAudioView) convertView.findViewById(resource.getViewId("mc_forum_msg_curr_audio_view")));
                holder.setLoading((MCProgressBar) convertView.findViewById(resource.getViewId("mc_forum_msg_send_loading")));
                holder.setSendStatus((TextView) convertView.findViewById(resource.getViewId("mc_forum_current_user_send_status")));
                convertView.setTag(holder);
            } else {
                holder = (MsgCurrentUserAdapterHolder) convertView.getTag();
            }
            holder.getChatTime().setText(DateUtil.getFormatTime(message.getCreateDate()));
            holder.getImgView().setVisibility(View.GONE);
            bindBody(message, holder.getContent(), holder.getAudioView());
            bindIcon(holder.getUserIcon(), currentUserIcon, message.getFormUserId());
            // This is recomputed on every bind, so a reused row drops the spinner once the
            // message's rs is no longer -1.
            if (message.getRs() == SEND_MESSAGE_LOADING) {
                holder.getLoading().show();
            } else {
                holder.getLoading().hide();
            }
            holder.getSendStatus().setVisibility(message.getRs() == SEND_MESSAGE_FAIL ? View.VISIBLE : View.GONE);
            // The failure text is set on every bind but is only visible when rs is -2.
            holder.getSendStatus().setText(resource.getString("mc_forum_msg_send_fail"));
        }
        return convertView;
    }

    /**
     * Voice wins when the message has a sound model with a path: the text view is hidden and the
     * base class binds the audio view. Otherwise the text is drawn with faces, and a null content
     * is shown as empty.
     */
    private void bindBody(HeartMsgModel message, TextView contentText, MCBaseMsgAudioView audioView) {
        if (message.getSoundModel() != null && message.getSoundModel().getSoundPath() != null) {
            contentText.setVisibility(View.GONE);
            audioView.setVisibility(View.VISIBLE);
            bindSoundView(audioView, message.getSoundModel());
        } else {
            audioView.setVisibility(View.GONE);
            contentText.setVisibility(View.VISIBLE);
            MCFaceUtil.setStrToFace(contentText, message.getContent() == null ? "" : message.getContent(), context);
        }
    }

    private void bindIcon(final Button iconBtn, String icon, final long userId) {
        // The default head and the click target are reset first, so a reused row starts from the
        // default picture and the link for this user.
        iconBtn.setBackgroundResource(resource.getDrawableId("mc_forum_head"));
        iconBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MCForumHelper.gotoUserInfo((Activity) context, resource, userId);
            }
        });
        // No image is requested for a null or empty icon, or when the picture-mode flag from
        // SharedPreferencesDB is off; the default head then stays.
        if (icon == null || icon.length() == 0 || !SharedPreferencesDB.getInstance(context).getPicModeFlag()) {
            return;
        }
        // Icons are requested through the 100x100 size form of the URL.
        final String url = AsyncTaskLoaderImage.formatUrl(icon, "100x100");
        // The button's tag records which URL it is now waiting for, and the callback compares
        // against it.
        iconBtn.setTag(url);
        asyncTaskLoaderImage.loadAsync(url, new AsyncTaskLoaderImage.BitmapImageCallback() {
            @Override
            public void onImageLoaded(final Bitmap image, String urlStr) {
                // The bitmap is applied through mHandler, so the button is touched on that
                // handler's thread rather than in the loader's callback.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null or recycled bitmap is skipped, and so is a result whose URL no
                        // longer matches the tag. If the row was rebound from user A to user B
                        // before A's icon arrived, A's image is dropped.
                        if (image != null && !image.isRecycled() && url.equals(iconBtn.getTag())) {
                            iconBtn.setBackgroundDrawable(new BitmapDrawable(context.getResources(), image));
                        }
                    }
                });
            }
        });
    }
}
