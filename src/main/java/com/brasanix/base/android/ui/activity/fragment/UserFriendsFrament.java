/*
 * Base for lists of users related to userId. A subclass supplies getUserFriendsList, which reads
 * currentPage, pageSize, userId and isLocal from the fields. PageListLoader, built in initViews
 * over the list view, calls loadPage for each page. loadPage sets those fields under a lock on the
 * fragment before calling the subclass. The first page prefers the local copy and falls back to
 * the network when that copy is empty, and after the first call isLocal stays false. setUserId
 * must be called before initData to list another user.
 */
package com.brasanix.base.android.ui.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brasanix.base.android.ui.activity.adapter.FriendAdapter;
import com.brasanix.base.android.ui.widget.pulltorefresh.PageListLoader;
import com.brasanix.base.android.ui.widget.pulltorefresh.PullToRefreshListView;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.UserServiceImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list of users related to userId (followed users, fans, recommended users). The first
 * page comes from the local copy when there is one (isLocal), pulls and later pages from the
 * network.
 */
public abstract class UserFriendsFrament extends BaseFragment {

    protected FriendAdapter adapter;
    protected PullToRefreshListView pullToRefreshListView;
    protected int currentPage = 1;
    protected int pageSize = 20;
    /**
     * True only for the first load: loadPage sets it false after one call, and nothing here sets
     * it back.
     */
    protected boolean isLocal = true;
    /** Whose relations are listed; the logged-in user unless setUserId was called. */
    protected long userId;
    protected UserService userService;
    protected List<UserInfoModel> userInfoList = new ArrayList<UserInfoModel>();

    private PageListLoader<UserInfoModel> loader;
    private FriendAdapter.FriendsClickListener friendsClickListener;
    /**
     * Read when the adapter is built in initViews, so setAdPosition must come before that.
     */
    private int adPosition = 0;

    /** The users of page currentPage (pageSize a page, local copy when isLocal). */
    protected abstract List<UserInfoModel> getUserFriendsList();

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setAdPosition(Integer adPosition) {
        this.adPosition = adPosition;
    }

    protected int getAdPosition() {
        return adPosition;
    }

    public void setFriendsClickListener(FriendAdapter.FriendsClickListener friendsClickListener) {
        this.friendsClickListener = friendsClickListener;
        // The listener may be set before or after initViews: it is stored for an adapter built
        // later and given at once to one that already exists.
        if (adapter != null) {
            adapter.setClickListener(friendsClickListener);
        }
    }

    protected FriendAdapter.FriendsClickListener getFriendsClickListener() {
        return friendsClickListener;
    }

    @Override
    protected void initData() {
        userService = new UserServiceImpl(activity);
        // 0 means no user was set, so the logged-in user's id is used.
        if (userId == 0) {
            userId = userService.getLoginUserId();
        }
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(mcResource.getLayoutId("mc_forum_user_friends_fragment"), container, false);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(mcResource.getViewId("mc_forum_lv"));
        loader = new PageListLoader<UserInfoModel>(pullToRefreshListView) {
            @Override
            protected List<UserInfoModel> loadPage(int page) {
                // getUserFriendsList reads currentPage and isLocal from the fields, so the lock
                // keeps another load from changing them between the assignment and the call.
                synchronized (UserFriendsFrament.this) {
                    currentPage = page;
                    List<UserInfoModel> result = getUserFriendsList();
                    // A null or empty local first page means no copy is stored yet, so the same
                    // page is read again from the network. For example, a first start with nothing
                    // stored makes two calls: local, then network.
                    if (isLocal && page == 1 && (result == null || result.isEmpty())) {
                        isLocal = false;
                        result = getUserFriendsList();
                    }
                    // Cleared on every path, so all later loads, including a pull back to page 1,
                    // go to the network.
                    isLocal = false;
                    return result;
                }
            }

            @Override
            protected void showItems(List<UserInfoModel> items) {
                // The field is replaced by the list the loader hands over, not filled in place.
                userInfoList = items;
                adapter.setUserInfoList(items);
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void showError(String errorCode) {
                warnMessageByStr(MCForumErrorUtil.convertErrorCode(activity, errorCode));
            }

            @Override
            protected boolean hasNext(UserInfoModel first) {
                // The more-flag is read from the item passed as first; only the value 1 means
                // another page exists.
                return first.getHasNext() == 1;
            }
        };
        // The adapter starts on the loader's item list; showItems later hands it each new list.
        userInfoList = loader.getItems();
        // currentPage is passed by value, so the adapter gets 1, its value at this point.
        adapter = new FriendAdapter(activity, userInfoList, mHandler, asyncTaskLoaderImage, inflater, 0, adPosition,
                this, currentPage);
        adapter.setClickListener(friendsClickListener);
        pullToRefreshListView.setAdapter(adapter);
        return view;
    }

    @Override
    protected void initWidgetActions() {
        loader.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loader != null) {
            loader.cancel();
        }
    }
}
