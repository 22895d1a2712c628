/*
 * The heartbeat and message endpoints are called through the requesters, and everything on the
 * device is read and written through db(), which picks the store of whoever is logged in at that
 * moment. Methods that read the store return an empty list when nobody is logged in, while the
 * heartbeat fetch returns null then. A fetched message is filed in both the conversation and
 * unread, and updateMessage later clears unread per sender.
 */
package com.brasanix.forum.android.service.impl;

import android.content.Context;

import com.brasanix.forum.android.api.HeartMsgRestfulApiRequester;
import com.brasanix.forum.android.api.UserRestfulApiRequester;
import com.brasanix.forum.android.db.HeartMsgDBUtil;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.HeartMsgModel;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.HeartMsgService;
import com.brasanix.forum.android.service.impl.helper.HeartMsgServiceImplHelper;
import com.brasanix.forum.android.service.impl.helper.PostsServiceImplHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * The heartbeat and private messages of the logged-in user. The messages the heartbeat brings are
 * kept on the device (HeartMsgDBUtil) as the conversation and as unread until they are shown.
 */
public class HeartMsgServiceImpl implements HeartMsgService {

	private Context context;

	public HeartMsgServiceImpl(Context context) {
		this.context = context;
	}

	/**
	 * Zero stands for nobody logged in, which is why each caller tests for <= 0 before touching
	 * the store.
	 */
	private long loginUserId() {
		SharedPreferencesDB db = SharedPreferencesDB.getInstance(context);
		return db.isLogin() ? db.getUserId() : 0;
	}

	private HeartMsgDBUtil db() {
		return HeartMsgDBUtil.getInstance(context, loginUserId());
	}

	/** Null when nobody is logged in. */
	@Override
	public List<HeartMsgModel> getHeartBeatListByNet() {
		if (loginUserId() <= 0) {
			return null;
		}
		String jsonStr = HeartMsgRestfulApiRequester.getHeartBeat(context);
		List<HeartMsgModel> list = HeartMsgServiceImplHelper.getHeartBeatList(jsonStr);
		// On a failed parse nothing is stored, and the caller gets one model carrying only the
		// error code.
		if (list == null) {
			list = new ArrayList<HeartMsgModel>();
			HeartMsgModel model = new HeartMsgModel();
			model.setErrorCode(PostsServiceImplHelper.errorCode(jsonStr));
			list.add(model);
			return list;
		}
		HeartMsgDBUtil db = db();
		for (JSONObject msg : HeartMsgServiceImplHelper.getMessageJsons(jsonStr)) {
			// Messages are filed under their sender; a missing from_user_id reads as 0.
			long from = msg.optLong("from_user_id");
			db.addMessage(from, msg.toString());
			db.addUnread(from, msg.toString());
		}
		return list;
	}

	@Override
	public List<HeartMsgModel> getHeartBeatListLocally() {
		return models(loginUserId() <= 0 ? new ArrayList<String>() : db().getAllUnread());
	}

	/** Oldest first. */
	@Override
	public List<HeartMsgModel> getMessageList(long chatUserId) {
		if (loginUserId() <= 0) {
			return new ArrayList<HeartMsgModel>();
		}
		// Reads the unread store, not the full conversation; getChatMessageList is the one that
		// reads the conversation.
		List<HeartMsgModel> list = models(db().getUnread(chatUserId));
		Collections.reverse(list);
		return list;
	}

	@Override
	public void updateMessage(List<HeartMsgModel> unReadMessageList) {
		if (unReadMessageList == null || loginUserId() <= 0) {
			return;
		}
		// Senders are deduplicated so each gets one deleteUnread call, which takes only the sender
		// id and not the individual messages.
		Set<Long> senders = new HashSet<Long>();
		for (HeartMsgModel model : unReadMessageList) {
			senders.add(model.getFormUserId());
		}
		HeartMsgDBUtil db = db();
		for (long sender : senders) {
			db.deleteUnread(sender);
		}
	}

	@Override
	public List<HeartMsgModel> getChatMessageList(long chatUserId, int start, int count) {
		if (loginUserId() <= 0) {
			return new ArrayList<HeartMsgModel>();
		}
		return models(db().getMessages(chatUserId, start, count));
	}

	@Override
	public List<UserInfoModel> getMsgUserList() {
		List<UserInfoModel> users = new ArrayList<UserInfoModel>();
		long me = loginUserId();
		if (me <= 0) {
			return users;
		}
		HeartMsgDBUtil db = db();
		for (long userId : db.getMessageUsers()) {
			String last = db.getLastMessage(userId);
			// Each chat partner is built from the last stored message together with the logged-in
			// id; users with no last message, or for whom the helper returns null, are left out.
			UserInfoModel user = last == null ? null : HeartMsgServiceImplHelper.getChatUser(last, me);
			if (user != null) {
				users.add(user);
			}
		}
		return users;
	}

	@Override
	public HeartMsgModel sendMessage(long toUserId, String content, int type, int audioTime) {
		String jsonStr = HeartMsgRestfulApiRequester.sendMessage(context, toUserId, content, type, audioTime);
		JSONObject msg = HeartMsgServiceImplHelper.getSentMessageJson(jsonStr);
		// A sent message is stored only when the response yields its JSON; on failure nothing is
		// stored and the model carries only the error code.
		if (msg == null) {
			HeartMsgModel model = new HeartMsgModel();
			model.setErrorCode(PostsServiceImplHelper.errorCode(jsonStr));
			return model;
		}
		// Sent messages go into the conversation under the recipient, never into unread.
		db().addMessage(toUserId, msg.toString());
		return HeartMsgServiceImplHelper.getMessage(msg, "");
	}

	@Override
	public String setUserBlack(int blackStatus, long currUserId, long userId) {
		return PostsServiceImplHelper.writeResult(UserRestfulApiRequester.setUserBlack(context, blackStatus, userId));
	}

	/**
	 * Turns stored JSON strings into models and drops any the helper cannot parse, so the result
	 * may be shorter than the input.
	 */
	private static List<HeartMsgModel> models(List<String> jsons) {
		List<HeartMsgModel> list = new ArrayList<HeartMsgModel>();
		for (String json : jsons) {
			HeartMsgModel model = HeartMsgServiceImplHelper.getMessage(json);
			if (model != null) {
				list.add(model);
			}
		}
		return list;
	}
}
