/*
 * Shows newly arrived chat messages when a broadcast reports a positive msg_total_num. It loads
 * the current chat user's messages through HeartMsgService, appends them to the chat room
 * adapter's list and scrolls to the newest row. It then passes them to updateMessage, refreshes
 * the attached user list fragment and resets the heartbeat notification count to 0. The adapter,
 * chat user id and left fragment are supplied through setters after construction.
 */
package com.brasanix.base.android.ui.activity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.brasanix.base.android.ui.activity.adapter.MsgChatRoomListAdapter;
import com.brasanix.base.android.ui.activity.fragment.MsgChatRoomFragment;
import com.brasanix.base.android.ui.activity.fragment.MsgUserListFragment;
import com.brasanix.forum.android.model.HeartMsgModel;
import com.brasanix.forum.android.service.HeartMsgService;
import com.brasanix.forum.android.service.impl.HeartMsgServiceImpl;

import java.util.List;

public class MessageReceiver extends BroadcastReceiver {

	private ListView chatRoomListView;
	private HeartMsgService heartMsgService;
	private HeartBeatReceiver heartbeatReceiver;
	private MsgUserListFragment leftFragment;
	private List<HeartMsgModel> unReadMessageList;
	private MsgChatRoomListAdapter adapter;
	/**
	 * Stays 0 until setChatUserId is called, and selects whose messages onReceive loads.
	 */
	private long chatUserId;
	
	public MsgUserListFragment getLeftFragment() {
		return leftFragment;
	}

	public void setLeftFragment(MsgUserListFragment leftFragment) {
		this.leftFragment = leftFragment;
	}

	public MsgChatRoomListAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(MsgChatRoomListAdapter adapter) {
		this.adapter = adapter;
	}

	public long getChatUserId() {
		return chatUserId;
	}

	public void setChatUserId(long chatUserId) {
		this.chatUserId = chatUserId;
	}

	public MessageReceiver(Context context, ListView chatRoomListView, HeartBeatReceiver heartbeatReceiver) {
		this.chatRoomListView = chatRoomListView;
		heartMsgService = new HeartMsgServiceImpl(context);
		this.heartbeatReceiver = heartbeatReceiver;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final Bundle bundle = intent.getExtras();
		if (bundle != null) {
			final int msgTotalNum = intent.getIntExtra("msg_total_num", 0);
			if (msgTotalNum > 0) {
				unReadMessageList = heartMsgService.getMessageList(chatUserId);
				if (unReadMessageList == null || unReadMessageList.isEmpty()) {
					return;
				}
				// Advances the static offset shared with MsgChatRoomFragment by the rows appended,
				// e.g. 3 new messages move it from 20 to 23.
				MsgChatRoomFragment.queryDBStartNum += unReadMessageList.size();
				// setAdapter must have been called before a broadcast with a positive count
				// arrives.
				final List<HeartMsgModel> historyMessageList = adapter.getMessageList();
				historyMessageList.addAll(unReadMessageList);
				adapter.setMessageList(historyMessageList);
				adapter.notifyDataSetInvalidated();
				adapter.notifyDataSetChanged();
				// Selects the last index, e.g. 5 history rows plus 3 new ones select row 7.
				chatRoomListView.setSelection(historyMessageList.size() - 1);
				heartMsgService.updateMessage(unReadMessageList);
				if (leftFragment != null) {
					leftFragment.invalidateUserList();
				}
				if (heartbeatReceiver != null) {
					heartbeatReceiver.setMsgNotification(context, 0);
				}
			}
		}
	}
}
