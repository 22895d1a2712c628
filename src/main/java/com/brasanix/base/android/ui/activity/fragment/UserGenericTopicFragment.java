/*
 * Base for lists of one user's topics. The subclass's getGenericTopicModelList fetches each page,
 * and PageListLoader, built in initViews over the list view, runs it and hands the results to
 * showItems. initViews fixes the order: first the loader, then topicModelList taken from it, then
 * initSpecialViews, where the subclass must assign topicListAdapter, and last setAdapter. The
 * first load starts in initWidgetActions. userId and nickName come from the setters before
 * initData, and a userId of 0 means the logged-in user.
 */
package com.brasanix.base.android.ui.activity.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.adapter.TopicListAdapter;
import com.brasanix.base.android.ui.widget.pulltorefresh.PageListLoader;
import com.brasanix.base.android.ui.widget.pulltorefresh.PullToRefreshListView;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.service.FavoriteService;
import com.brasanix.forum.android.service.PostsService;
import com.brasanix.forum.android.service.impl.FavoriteServiceImpl;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;
import com.brasanix.forum.android.service.impl.UserServiceImpl;

import java.util.List;

/**
 * A paged list of topics of one user (published, replied to, favourites) under a title bar; the
 * subclass sets the title and builds the TopicListAdapter in initSpecialViews. Inside a pager the
 * title bar is left out, the host shows its own.
 */
public abstract class UserGenericTopicFragment extends BaseFragment {

    protected TextView titleText;
    protected LayoutInflater inflater;
    protected TopicListAdapter topicListAdapter;
    protected List<TopicModel> topicModelList;
    protected TopicListAdapter.PostsClickListener postsClickListener;
    protected int currentPage = 1;
    protected long userId;
    protected String nickName;
    protected PostsService postsService;
    protected FavoriteService favoriteService;

    private int pageSize = 20;
    private int adPosition = 0;
    private PageListLoader<TopicModel> loader;

    protected abstract void initSpecialViews();

    /** The topics of page page (pageSize a page). */
    protected abstract List<TopicModel> getGenericTopicModelList(int page, int pageSize);

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /** Ad position used when a position resource cannot be read. */
    public void setAdPosition(Integer adPosition) {
        this.adPosition = adPosition;
    }

    public void setPostsClickListener(TopicListAdapter.PostsClickListener postsClickListener) {
        this.postsClickListener = postsClickListener;
    }

    /** The ad position held as a number in the string resource resKey. */
    protected int getadPostion(String resKey) {
        try {
            // Surrounding spaces are trimmed, so "5 " gives 5, while text that is still not a
            // number, such as "x", gives the stored adPosition.
            return Integer.parseInt(mcResource.getString(resKey).trim());
        } catch (NumberFormatException e) {
            return adPosition;
        }
    }

    @Override
    protected void initData() {
        postsService = new PostsServiceImpl(activity);
        favoriteService = new FavoriteServiceImpl(activity);
        if (userId == 0) {
            userId = new UserServiceImpl(activity).getLoginUserId();
        }
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        view = inflater.inflate(mcResource.getLayoutId("mc_forum_user_generic_topic_fragment"), container, false);
        titleText = (TextView) view.findViewById(mcResource.getViewId("mc_forum_title_text"));
        // The check looks at the container passed in here; under any other parent the bar stays
        // visible with its back button.
        if (container instanceof ViewPager) {
            view.findViewById(mcResource.getViewId("mc_forum_top_bar_box")).setVisibility(View.GONE);
        }
        PullToRefreshListView listView = (PullToRefreshListView) view.findViewById(mcResource.getViewId("mc_forum_lv"));
        loader = new PageListLoader<TopicModel>(listView) {
            @Override
            protected List<TopicModel> loadPage(int page) {
                // The lock keeps currentPage and the page fetched in this call together when loads
                // overlap.
                synchronized (UserGenericTopicFragment.this) {
                    currentPage = page;
                    return getGenericTopicModelList(page, pageSize);
                }
            }

            @Override
            protected void showItems(List<TopicModel> items) {
                // Each result replaces the adapter's topic list rather than being appended to it.
                topicListAdapter.setTopicList(items);
                topicListAdapter.notifyDataSetChanged();
            }

            @Override
            protected void showError(String errorCode) {
                warnMessageByStr(MCForumErrorUtil.convertErrorCode(activity, errorCode));
            }
        };
        // Must come before initSpecialViews so the subclass can build its adapter over the
        // loader's list; topicListAdapter has to be set by the time of setAdapter below.
        topicModelList = loader.getItems();
        initSpecialViews();
        listView.setAdapter(topicListAdapter);
        return view;
    }

    @Override
    protected void initWidgetActions() {
        // The button is wired even when the bar is hidden inside a pager, where it cannot be
        // tapped.
        view.findViewById(mcResource.getViewId("mc_forum_back_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // Starts the first load only after the adapter is attached to the list.
        loader.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // loader is still null if the view was never created.
        if (loader != null) {
            loader.cancel();
        }
    }
}
