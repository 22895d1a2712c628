/*
 * Shows the chat users kept by HeartMsgService and redraws them on demand. invalidateUserList
 * refills the shared userList in place from getMsgUserList, hands the adapter the locally stored
 * heartbeat list, and redraws. It runs on resume, on a pull-down, and when the receiver reports
 * messages. The receiver is registered in onStart and removed in unregBroadcastReceiver. initData
 * must run before initViews, because the adapter is built over the same userList instance that
 * invalidateUserList later clears and refills.
 */
package com.brasanix.base.android.ui.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brasanix.base.android.ui.activity.adapter.MsgUserListAdapter;
import com.brasanix.base.android.ui.widget.pulltorefresh.PullToRefreshListView;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.os.service.HeartMsgOSService;
import com.brasanix.forum.android.service.HeartMsgService;
import com.brasanix.forum.android.service.impl.HeartMsgServiceImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The private-message tab of the message box: the users the logged-in user chats with, the
 * latest conversation first, each with the number of his unread messages; a row opens the chat.
 * The list is read again when the tab shows and whenever the heartbeat brings messages.
 */
public class MsgUserListFragment extends BaseFragment {

    private PullToRefreshListView userListView;
    private MsgUserListAdapter msgUserListAdapter;
    private List<UserInfoModel> userList;
    private HeartMsgService heartMsgService;
    /**
     * Lets onStart register the receiver only once and unregBroadcastReceiver unregister it only
     * while it is registered, since unregistering a receiver that isn't registered throws
     * IllegalArgumentException.
     */
    private boolean receiverRegistered = false;

    private final BroadcastReceiver heartBeatMsgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra counts as 0, so only broadcasts reporting at least one
            // message reload the list.
            if (intent.getIntExtra(HeartMsgOSService.MSG_TOTAL_NUM, 0) > 0) {
                invalidateUserList();
            }
        }
    };

    @Override
    protected void initData() {
        heartMsgService = new HeartMsgServiceImpl(activity);
        userList = new ArrayList<UserInfoModel>();
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(mcResource.getLayoutId("mc_forum_msg_user_list_fragment"), container, false);
        userListView = (PullToRefreshListView) view.findViewById(mcResource.getViewId("mc_forum_lv"));
        // invalidateUserList refills this same userList object in place, so the list handed over
        // here is the one that changes.
        msgUserListAdapter = new MsgUserListAdapter(activity, userList, mHandler, asyncTaskLoaderImage);
        userListView.setAdapter(msgUserListAdapter);
        return view;
    }

    @Override
    protected void initWidgetActions() {
        userListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                invalidateUserList();
                // The reload runs synchronously on this thread, so the header can be closed right
                // after it returns.
                userListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!receiverRegistered) {
            // The action string joins the app's package name and the service's constant.
            IntentFilter filter = new IntentFilter(activity.getPackageName() + HeartMsgOSService.SERVER_NOTIFICATION_MSG);
            // Context.RECEIVER_NOT_EXPORTED exists from API 33 and keeps other apps' broadcasts
            // from reaching the receiver; earlier releases only offer the two-argument call.
            if (Build.VERSION.SDK_INT >= 33) {
                activity.registerReceiver(heartBeatMsgReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(heartBeatMsgReceiver, filter);
            }
            receiverRegistered = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A chat may have been read meanwhile.
        invalidateUserList();
    }

    @Override
    protected void unregBroadcastReceiver() {
        if (receiverRegistered) {
            activity.unregisterReceiver(heartBeatMsgReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Shows the pull-down refresh and reads the list again.
     */
    public void onRefresh() {
        if (userListView != null) {
            userListView.onRefresh();
        }
    }

    /**
     * Reads the chat users and their unread messages from the device again.
     */
    public void invalidateUserList() {
        // Until initViews has run, the adapter and userListView are null, so a broadcast or
        // refresh arriving earlier does nothing.
        if (msgUserListAdapter == null) {
            return;
        }
        userList.clear();
        userList.addAll(heartMsgService.getMsgUserList());
        msgUserListAdapter.setHeartBeatModelList(heartMsgService.getHeartBeatListLocally());
        msgUserListAdapter.notifyDataSetChanged();
        // An empty list shows the mc_forum_msg_no_chat_user text in the list's bottom area instead
        // of rows.
        if (userList.isEmpty()) {
            userListView.onBottomRefreshComplete(2, mcResource.getString("mc_forum_msg_no_chat_user"));
        } else {
            userListView.onBottomRefreshComplete(3);
        }
    }
}
