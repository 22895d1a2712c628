/*
 * The PageListLoader built in initViews asks for pages through loadPage. That method sets page,
 * reads getPostsNoticeList and, for a good page, fills replyIds and calls updateNoitce. showItems
 * and showError send the outcome to the adapter or to a warning. The adapter is built on the
 * loader's item list, and the ad positions and click listener set before initViews are handed to
 * it then.
 */
package com.brasanix.base.android.ui.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brasanix.base.android.ui.activity.adapter.PostsNoticeListAdapter;
import com.brasanix.base.android.ui.widget.pulltorefresh.PageListLoader;
import com.brasanix.base.android.ui.widget.pulltorefresh.PullToRefreshListView;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.model.PostsNoticeModel;
import com.brasanix.forum.android.model.SoundModel;
import com.brasanix.forum.android.service.PostsService;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.StringUtil;

import java.util.List;

/**
 * A tab of the message box: a paged list of notices (replies or mentions) of the logged-in user.
 * Each page loaded is then marked as read (updateNoitce with the reply ids in replyIds).
 */
public abstract class MessageFragment extends BaseFragment {

    /**
     * Set by loadPage just before getPostsNoticeList reads it.
     */
    protected int page = 1;
    protected int pageSize = 20;
    protected PostsService postsService;
    protected long userId;
    /** Comma-separated reply ids of the notices just loaded, for updateNoitce. */
    protected String replyIds;

    private PostsNoticeListAdapter adapter;
    private PageListLoader<PostsNoticeModel> loader;
    private PostsNoticeListAdapter.PostsNoticeClickListener postsNoticeClickListener;
    /**
     * Read only when the adapter is created in initViews; later setAdPosition calls do not reach
     * an existing adapter.
     */
    private int adPosition = 0;
    private int bottomAdPosition = 0;
    private boolean hasAdPosition = false;

    /** The notices of page page (pageSize a page). */
    protected abstract List<PostsNoticeModel> getPostsNoticeList();

    /** Marks the notices named in replyIds as read; true on success. */
    protected abstract boolean updateNoitce();

    /** First call: ad position at the top of the list; second call: at its end. */
    public void setAdPosition(Integer position) {
        // For example, setAdPosition(3) then setAdPosition(10) gives top 3 and bottom 10; a third
        // call replaces the bottom one.
        if (!hasAdPosition) {
            adPosition = position;
            hasAdPosition = true;
        } else {
            bottomAdPosition = position;
        }
    }

    public void setPostsNoticeClickListener(PostsNoticeListAdapter.PostsNoticeClickListener listener) {
        this.postsNoticeClickListener = listener;
        // A listener set before the views exist is kept and passed on when the adapter is created.
        if (adapter != null) {
            adapter.setPostsNoticeClickListener(listener);
        }
    }

    /** Shows the play state of a voice clip broadcast by MediaService. */
    public void updateReceivePlayImg(SoundModel soundModel) {
        if (adapter != null) {
            adapter.updateReceivePlayImg(soundModel);
        }
    }

    @Override
    protected void initData() {
        postsService = new PostsServiceImpl(activity);
        userId = new UserServiceImpl(activity).getLoginUserId();
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(mcResource.getLayoutId("mc_forum_message_fragment"), container, false);
        PullToRefreshListView listView = (PullToRefreshListView) view.findViewById(mcResource.getViewId("mc_forum_lv"));
        loader = new PageListLoader<PostsNoticeModel>(listView) {
            @Override
            protected List<PostsNoticeModel> loadPage(int toPage) {
                // Locked on the fragment because page and replyIds are fields the subclass hooks
                // read; overlapping loads could otherwise pair one page's number or ids with
                // another's.
                synchronized (MessageFragment.this) {
                    page = toPage;
                    List<PostsNoticeModel> result = getPostsNoticeList();
                    // Only a non-empty page whose first notice has no error code is marked read.
                    if (result != null && !result.isEmpty() && StringUtil.isEmpty(result.get(0).getErrorCode())) {
                        StringBuilder ids = new StringBuilder();
                        for (PostsNoticeModel notice : result) {
                            // A comma goes only before the second and later ids, so reply ids 7, 8
                            // and 9 give "7,8,9".
                            ids.append(ids.length() > 0 ? "," : "").append(notice.getReplyPostsId());
                        }
                        replyIds = ids.toString();
                        // The result of updateNoitce is not checked; the page is returned either
                        // way.
                        updateNoitce();
                    }
                    return result;
                }
            }

            @Override
            protected void showItems(List<PostsNoticeModel> items) {
                adapter.setNoticeList(items);
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void showError(String errorCode) {
                warnMessageByStr(MCForumErrorUtil.convertErrorCode(activity, errorCode));
            }
        };
        adapter = new PostsNoticeListAdapter(activity, toString(), inflater, loader.getItems(), mHandler,
                asyncTaskLoaderImage, adPosition, bottomAdPosition);
        adapter.setPostsNoticeClickListener(postsNoticeClickListener);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    protected void initWidgetActions() {
        // The first page loads as soon as the widgets are set up.
        loader.refresh();
    }

    /** Reloads the first page. */
    public void onRefreshs() {
        if (loader != null) {
            loader.refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loader is null when views were never created.
        if (loader != null) {
            loader.cancel();
        }
    }
}
