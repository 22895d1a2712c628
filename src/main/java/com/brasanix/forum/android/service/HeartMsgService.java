package com.brasanix.forum.android.service;

import com.brasanix.forum.android.model.HeartMsgModel;
import com.brasanix.forum.android.model.UserInfoModel;

import java.util.List;

/**
 * Lists fetched by the heartbeat are also stored locally, so the local methods see only what
 * earlier heartbeats kept. Messages from getMessageList stay unread, and come back again, until
 * they are passed to updateMessage.
 */
public interface HeartMsgService {
	/**
	 * One heartbeat: the first model carries the notice counts; the new private messages follow,
	 * and are kept locally.
	 */
	public List<HeartMsgModel> getHeartBeatListByNet();

	/**
	 * The latest message of each chat partner, from the local store.
	 */
	public List<HeartMsgModel> getHeartBeatListLocally();

	/**
	 * Unread messages from chatUserId kept by the heartbeat.
	 */
	public List<HeartMsgModel> getMessageList(long chatUserId);

	/**
	 * Marks these messages as read.
	 */
	public void updateMessage(List<HeartMsgModel> unReadMessageList);

	/**
	 * The conversation with chatUserId from the local store, newest first.
	 */
	public List<HeartMsgModel> getChatMessageList(long chatUserId, int start, int count);

	/**
	 * The users the logged-in user has a conversation with, the latest first.
	 */
	public List<UserInfoModel> getMsgUserList();

	/**
	 * Sends a private message: type 0 text (content), type 5 voice (content is the uploaded audio
	 * path, audioTime its length in seconds). Returns the sent message or one carrying the error
	 * code.
	 */
	public HeartMsgModel sendMessage(long toUserId, String content, int type, int audioTime);

	/**
	 * blackStatus 1 puts userId on currUserId's blacklist, 0 takes him off.
	 */
	public String setUserBlack(int blackStatus, long currUserId, long userId);
}
