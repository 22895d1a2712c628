/*
 * Shows a paged list of users near the device, with pull-down refresh at the top and load-more at
 * the bottom. When the view is created it first asks UserService for a stored first page and shows
 * it; if there is none, it starts location, and a network or GPS fix then triggers a refresh.
 * Refresh and load-more each pack page, page size and LocationModel into a Bundle for the support
 * LoaderManager, which builds a RefreshUserSurroundListTask, and onLoadFinished sends the result
 * to onRefreshDone or onMoreDone by loader id. These share currentPage, locationModel and
 * surroundUserInfoList, and a failed request is signalled by an error code on the first returned
 * user.
 */
package com.brasanix.base.android.ui.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.brasanix.base.android.ui.activity.adapter.FriendAdapter;
import com.brasanix.base.android.ui.activity.asyncTaskLoader.BaseAsyncTaskLoader;
import com.brasanix.base.android.ui.widget.pulltorefresh.PullToRefreshListView;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.model.LocationModel;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.forum.android.util.LocationUtil;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @category 附近朋友
 */
public class UserSurroundFragment extends BaseListViewFragment implements
    LoaderManager.LoaderCallbacks<List<UserInfoModel>> {

    private FriendAdapter adapter;
    private PullToRefreshListView pullToRefreshListView;

    /**
     * One-based page index: reset to 1 by refresh, raised before each load-more and lowered again
     * when that load-more fails.
     */
    private int currentPage = 1;

    /**
     * Being a static nested class, the loader keeps no reference to the fragment; it copies
     * everything it needs at construction.
     */
    public static class RefreshUserSurroundListTask extends BaseAsyncTaskLoader<List<UserInfoModel>> {
        private long userId;
        private LocationModel locationModel;
        private int page = 0;
        private int pageSize = 0;
        /**
         * radius keeps its default 0 and is sent as-is with every request.
         */
        private int radius = 0;

        public RefreshUserSurroundListTask(Context context) {
            super(context);
        }

        public RefreshUserSurroundListTask(Context ctx, long userId, LocationModel locationModel,
            int page, int pageSize) {
            super(ctx);
            this.userId = userId;
            this.locationModel = locationModel;
            this.page = page;
            this.pageSize = pageSize;
        }

        @Override
        public List<UserInfoModel> loadInBackground() {
            // Runs on the loader's background thread; a null or error-carrying list is passed
            // through unchanged for the callbacks to handle.
            UserService userService = new UserServiceImpl(getContext());
            return userService.getSurroudUser(userId, locationModel.getLongitude(),
                locationModel.getLatitude(), radius, page, pageSize);
        }

    }

    /**
     * Makes updateLocationFail rebuild the adapter at most once.
     */
    private boolean isHasFooter = false;

    private long userId;
    private LocationModel locationModel;
    private LocationUtil locationUtil;
    private UserService userService;
    /**
     * The list currently on screen; each successful load replaces it with a new list rather than
     * adding to it in place.
     */
    private List<UserInfoModel> surroundUserInfoList;
    /**
     * Icon URLs of users who dropped out at the last refresh, recycled at the next pull-down.
     */
    private List<String> refreshimgUrls;

    private int FLAG_SURROUND_USER_STATUS = 2;

    /**
     * Sent with both the stored-page lookup and every remote request.
     */
    private int pageSize = 20;

    private FriendAdapter.FriendsClickListener friendsClickListener;

    @Override
    protected void initData() {
        surroundUserInfoList = new ArrayList<UserInfoModel>();
        initLocationUtil(activity);
        refreshimgUrls = new ArrayList<String>();
        userService = new UserServiceImpl(activity);
        // The logged-in user's id is read once here and reused for every request.
        userId = userService.getLoginUserId();
    }

    public FriendAdapter.FriendsClickListener getFriendsClickListener() {
        return friendsClickListener;
    }

    public void setFriendsClickListener(FriendAdapter.FriendsClickListener friendsClickListener) {
        this.friendsClickListener = friendsClickListener;
    }

    private void initLocationUtil(Context ctx) {
        locationUtil = new LocationUtil(getActivity(), true, new LocationUtil.LocationDelegate() {

            @Override
            public void onReceivePoi(boolean isOut, List<String> list) {
            }

            @Override
            public void locationResults(BDLocation location) {
                // Only network and GPS fixes lead to a refresh. The three other listed types show
                // a warning and switch the adapter once, and any other type only closes the header.
                if (location.getLocType() == BDLocation.TypeNetWorkLocation
                    || location.getLocType() == BDLocation.TypeGpsLocation) {
                    // Keeping the fix lets later refreshes and load-mores reuse it without
                    // locating again.
                    locationModel = locationUtil.getLocation();
                    refresh(locationModel);
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    warnMessageById("mc_forum_location_fail_warn");
                    updateLocationFail();
                } else if (location.getLocType() == BDLocation.TypeServerError) {
                    warnMessageById("mc_forum_location_fail_warn");
                    updateLocationFail();
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    warnMessageById("mc_forum_location_fail_warn");
                    updateLocationFail();
                } else {
                    // Closes the header spinner without loading anything.
                    pullToRefreshListView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * With a null location nothing is requested and the header stays as it is.
     */
    private void refresh(LocationModel locationModel) {
        if (locationModel != null) {
            currentPage = 1;
            Bundle b = new Bundle();
            b.putInt("page", currentPage);
            b.putInt("pageSize", pageSize);
            b.putSerializable("locationModel", locationModel);

            // loader id 1: first page
            Loader<List<UserInfoModel>> loader = getLoaderManager().getLoader(1);
            // initLoader on an id that already exists reuses the old loader and its old arguments,
            // so restartLoader is needed for the new Bundle to take effect.
            if (loader == null) {
                getLoaderManager().initLoader(1, b, this);
            } else {
                getLoaderManager().restartLoader(1, b, this);
            }
        }
    }

    /**
     * Without a location the bottom state is reset to 0 and locating starts; otherwise the next
     * page is asked for, e.g. after page 1 the request carries page 2.
     */
    public void onLoadMore() {
        if (locationModel == null) {
            pullToRefreshListView.onBottomRefreshComplete(0);
            locationUtil.startLocation();
            return;
        }
        currentPage += 1;
        Bundle b = new Bundle();
        b.putInt("page", currentPage);
        b.putInt("pageSize", pageSize);
        b.putSerializable("locationModel", locationModel);

        // loader id 2: following pages
        Loader<List<UserInfoModel>> loader = getLoaderManager().getLoader(2);
        if (loader == null) {
            getLoaderManager().initLoader(2, b, this);
        } else {
            getLoaderManager().restartLoader(2, b, this);
        }
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(mcResource.getLayoutId("mc_forum_user_friends_fragment"), container, false);

        pullToRefreshListView = (PullToRefreshListView) view.findViewById(mcResource.getViewId("mc_forum_lv"));

        adapter = new FriendAdapter(activity, surroundUserInfoList, mHandler, asyncTaskLoaderImage,
            inflater, FLAG_SURROUND_USER_STATUS, 0, this, currentPage);
        // The listener must be set before this call to reach the adapter; later calls to the
        // setter don't update it.
        adapter.setClickListener(friendsClickListener);
        pullToRefreshListView.setAdapter(adapter);
        return view;
    }

    @Override
    protected void initWidgetActions() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Frees bitmaps of users who dropped out in the last refresh before asking for new
                // data.
                if (refreshimgUrls != null && !refreshimgUrls.isEmpty() && refreshimgUrls.size() > 0) {
                    asyncTaskLoaderImage.recycleBitmaps(refreshimgUrls);
                }
                if (locationModel != null) {
                    refresh(locationModel);
                } else {
                    // The fix arrives in locationResults, which runs the refresh.
                    locationUtil.startLocation();
                }
            }
        });
        pullToRefreshListView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {

            @Override
            public void onRefresh() {
                onLoadMore();
            }
        });
        pullToRefreshListView.setScrollListener(listOnScrollListener);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A stored page is shown without locating, so locationModel stays null until the user
        // pulls down, and that pull then starts location instead of loading.
        List<UserInfoModel> surroundUserInfoList = userService.getLocalSurroudUser(userId,
            currentPage, pageSize);
        if (surroundUserInfoList == null) {
            locationUtil.startLocation();
        } else {
            onRefreshDone(surroundUserInfoList);
        }
        return view;
    }

    private void updateLocationFail() {
        // Closes the header and, once only, swaps in an adapter built with a null inflater.
        pullToRefreshListView.onRefreshComplete();
        if (!isHasFooter) {
            isHasFooter = true;
            adapter = new FriendAdapter(activity, surroundUserInfoList, mHandler,
                asyncTaskLoaderImage, null, FLAG_SURROUND_USER_STATUS, 0, this, currentPage);
            pullToRefreshListView.setAdapter(adapter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationUtil != null) {
            // Stops location updates so no fix arrives after the fragment is destroyed.
            locationUtil.stopLocation();
        }
    }

    @Override
    protected List<String> getImageURL(int startIndex, int endIndex) {
        List<String> imgUrls = new ArrayList<String>();
        // endIndex is exclusive: 0 to 3 gives the 100x100 icon URLs of the first three users.
        for (int i = startIndex; i < endIndex; i++) {
            UserInfoModel userInfoModel = surroundUserInfoList.get(i);
            imgUrls.add(AsyncTaskLoaderImage.formatUrl(userInfoModel.getIcon(), "100x100"));
        }
        return imgUrls;
    }

    protected List<String> getAllImageURL() {
        return getImageURL(0, surroundUserInfoList.size());
    }

    /**
     * Lists icons of on-screen users missing from the new result, e.g. current icons A, B, C
     * against result B, D give A and C.
     */
    private List<String> getRefreshImgUrl(List<UserInfoModel> result) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < surroundUserInfoList.size(); i++) {
            UserInfoModel model = surroundUserInfoList.get(i);
            if (!isExit(model, result)) {
                list.add(AsyncTaskLoaderImage.formatUrl(model.getIcon(), "100x100"));
            }
        }
        return list;
    }

    /**
     * Compares only icons and skips any pair where either icon is empty, so a user without an icon
     * never matches and is always listed by getRefreshImgUrl.
     */
    private boolean isExit(UserInfoModel model, List<UserInfoModel> result) {
        int count = result.size();
        UserInfoModel m;
        boolean isExit = false;
        for (int i = 0; i < count; i++) {
            m = result.get(i);
            if (!StringUtil.isEmpty(model.getIcon()) && !StringUtil.isEmpty(m.getIcon())) {
                if (model.getIcon().equals(m.getIcon())) {
                    isExit = true;
                    break;
                } else {
                    continue;
                }
            }
        }
        return isExit;
    }

    @Override
    public Loader<List<UserInfoModel>> onCreateLoader(int id, Bundle target) {
        // Reads back the Bundle built by refresh or onLoadMore; both loader ids make the same task
        // type.
        int tempPage = target.getInt("page");
        int tempPageSize = target.getInt("pageSize");
        LocationModel tempLocationModel = (LocationModel) target.getSerializable("locationModel");
        RefreshUserSurroundListTask task = new RefreshUserSurroundListTask(getActivity(), userId,
            tempLocationModel, tempPage, tempPageSize);
        return task;
    }

    @Override
    public void onLoadFinished(Loader<List<UserInfoModel>> loader, List<UserInfoModel> data) {
        // Id 1 is a refresh; any other id is treated as load-more.
        if (loader.getId() == 1) {
            onRefreshDone(data);
        } else {
            onMoreDone(data);
        }
    }

    private void onMoreDone(List<UserInfoModel> result) {
        if (result != null) {
            // An empty page means no more users, so the bottom is closed with state 3.
            if (result.isEmpty()) {
                pullToRefreshListView.onBottomRefreshComplete(3);
            } else {
                // An error code on the first user means the request failed: the page is rolled
                // back and the bottom reopened with state 0 so the user can try again.
                if (!StringUtil.isEmpty(result.get(0).getErrorCode())) {
                    currentPage--;
                    warnMessageByStr(MCForumErrorUtil.convertErrorCode(activity, result.get(0).getErrorCode()));
                    pullToRefreshListView.onBottomRefreshComplete(0);
                    return;
                }

                // Appends the new page to a copy of the shown list, e.g. 20 shown plus 20 new
                // gives 40.
                List<UserInfoModel> tempList = new ArrayList<UserInfoModel>();
                tempList.addAll(surroundUserInfoList);
                tempList.addAll(result);

                adapter.setUserInfoList(tempList);
                adapter.notifyDataSetInvalidated();
                adapter.notifyDataSetChanged();
                // hasNext of 1 keeps load-more open (0); any other value closes it (3).
                if (result.get(0).getHasNext() == 1) {
                    pullToRefreshListView.onBottomRefreshComplete(0);
                } else {
                    pullToRefreshListView.onBottomRefreshComplete(3);
                }
                // Assigned after the adapter update so getImageURL indexes the same list the
                // adapter shows.
                surroundUserInfoList = tempList;
            }
        } else {
            // A null result also rolls the page back and reopens the bottom refresh.
            currentPage--;
            pullToRefreshListView.onBottomRefreshComplete(0);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<UserInfoModel>> loader) {
        loader.reset();
    }

    private void onRefreshDone(List<UserInfoModel> result) {
        // Also called from onCreateView with a stored page. Null or empty results close the bottom
        // with the no-user message; an error result shows a toast, closes the bottom and leaves
        // the old list on screen.
        pullToRefreshListView.onRefreshComplete();

        if (result != null) {
            if (result.isEmpty()) {
                pullToRefreshListView.onBottomRefreshComplete(3,
                    getString(mcResource.getStringId("mc_forum_no_follow_user")));
            } else {
                if (!StringUtil.isEmpty(result.get(0).getErrorCode())) {
                    Toast.makeText(
                        activity,
                        MCForumErrorUtil.convertErrorCode(activity, result.get(0)
                            .getErrorCode()), Toast.LENGTH_SHORT).show();
                    pullToRefreshListView.onBottomRefreshComplete(3);
                    return;
                }

                pullToRefreshListView.setAdapter(adapter);
                // Must run before surroundUserInfoList is replaced, since it compares the old list
                // with the new result.
                refreshimgUrls = getRefreshImgUrl(result);
                adapter.setUserInfoList(result);
                adapter.notifyDataSetInvalidated();
                adapter.notifyDataSetChanged();

                pullToRefreshListView.onRefreshComplete();
                if (result.get(0).getHasNext() == 1) {
                    pullToRefreshListView.onBottomRefreshComplete(0);
                } else {
                    pullToRefreshListView.onBottomRefreshComplete(3);
                }

                // Unlike onMoreDone, the result itself becomes the shown list, dropping all
                // earlier pages.
                surroundUserInfoList = result;
            }
        } else {
            pullToRefreshListView.onBottomRefreshComplete(3,
                getString(mcResource.getStringId("mc_forum_no_follow_user")));
        }
    }
}
