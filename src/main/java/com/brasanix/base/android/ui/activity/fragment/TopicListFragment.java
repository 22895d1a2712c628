/*
 * Loads a board's topics page by page through PostsService in an AsyncTask and adds them to
 * topicList, which the adapter shares. A pull-down loads page 1 and replaces the list, while
 * reaching the bottom loads currentPage + 1 and appends only topics not already shown. Only one
 * load runs at a time: starting one cancels any unfinished one. currentPage moves only when a page
 * arrives without error, so a failed page is requested again on the next bottom refresh. The
 * publish entries go through LoginInterceptor and set refreshOnResume, so the list reloads when
 * the user comes back.
 */
package com.brasanix.base.android.ui.activity.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasanix.ad.android.ui.widget.manager.AdManager;
import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.PublishAnnounceActivity;
import com.brasanix.base.android.ui.activity.PublishPollTopicActivity;
import com.brasanix.base.android.ui.activity.PublishTopicActivity;
import com.brasanix.base.android.ui.activity.adapter.TopicListAdapter;
import com.brasanix.base.android.ui.activity.service.LoginInterceptor;
import com.brasanix.base.android.ui.widget.pulltorefresh.PullToRefreshListView;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.model.AnnoModel;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.service.PostsService;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The topics of one board (the host's extras boardId and boardName), the announcements in force
 * first, a page more each time the list's end is reached. The publish button opens a menu to post
 * a topic, a poll or (from role 8) an announcement in this board.
 */
public class TopicListFragment extends BaseFragment implements MCConstant {

    private static final String TAG = "TopicListFragment";

    /** Read by the host: Back closes this menu first. */
    public RelativeLayout publishTypeBox;
    private RelativeLayout transparentLayout;

    private long boardId;
    private String boardName;
    private int currentPage = 1;
    private int pageSize = DEFAULT_PAGE_SIZE;
    /** Set when a publish screen was opened: back here, the list is loaded again to show the post. */
    private boolean refreshOnResume = false;

    private Button backBtn;
    private Button publishBtn;
    private TextView titleText;
    private TextView publishText;
    private TextView publishPollText;
    private TextView publishAnnounceText;
    private PullToRefreshListView pullToRefreshListView;

    private List<TopicModel> topicList;
    private TopicListAdapter topicListAdapter;
    private PostsService postsService;
    private UserService userService;
    private ObtainTopicListTask obtainTopicListTask;

    @Override
    protected void initData() {
        // Missing extras give board 0 and an empty name; boardName is never null afterwards, since
        // it is shown in the title and passed on as an extra.
        boardId = activity.getIntent().getLongExtra(BOARD_ID, 0);
        boardName = activity.getIntent().getStringExtra(BOARD_NAME);
        if (boardName == null) {
            boardName = "";
        }
        topicList = new ArrayList<TopicModel>();
        postsService = new PostsServiceImpl(activity);
        userService = new UserServiceImpl(activity);
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(mcResource.getLayoutId("mc_forum_topic_list_fragment"), container, false);
        backBtn = (Button) view.findViewById(mcResource.getViewId("mc_forum_back_btn"));
        publishBtn = (Button) view.findViewById(mcResource.getViewId("mc_forum_publish_btn"));
        titleText = (TextView) view.findViewById(mcResource.getViewId("mc_forum_title_text"));
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(mcResource.getViewId("mc_forum_lv"));
        transparentLayout = (RelativeLayout) view.findViewById(mcResource.getViewId("mc_forum_transparent_box"));
        publishTypeBox = (RelativeLayout) view.findViewById(mcResource.getViewId("mc_forum_publish_type_box"));
        publishText = (TextView) view.findViewById(mcResource.getViewId("mc_forum_publish_text"));
        publishPollText = (TextView) view.findViewById(mcResource.getViewId("mc_forum_publish_vote_text"));
        publishAnnounceText = (TextView) view.findViewById(mcResource.getViewId("mc_forum_publish_announce_text"));

        titleText.setText(boardName);
        // currentPage is passed by value, so the adapter receives 1, its value at this point, and
        // later page changes do not reach it through this argument.
        topicListAdapter = new TopicListAdapter(activity, topicList, boardName, mHandler, inflater,
                asyncTaskLoaderImage, getAdPosition("mc_forum_topic_list_position"), null,
                getAdPosition("mc_forum_topic_list_position_bottom"), currentPage);
        pullToRefreshListView.setAdapter(topicListAdapter);
        pullToRefreshListView.hideBottom();
        return view;
    }

    private int getAdPosition(String key) {
        // The resource text must be a plain integer with no surrounding spaces: there is no
        // fallback, so any other text throws NumberFormatException while the views are built.
        return Integer.parseInt(activity.getResources().getString(mcResource.getStringId(key)));
    }

    @Override
    protected void initWidgetActions() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        publishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a toggle: a click while the menu is visible hides it again.
                showPublishTypeBox(publishTypeBox.getVisibility() != View.VISIBLE);
            }
        });
        // The transparent layer is visible only together with the menu; returning true consumes
        // the touch, so touching it closes the menu without the touch reaching views below.
        transparentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showPublishTypeBox(false);
                return true;
            }
        });
        publishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish(PublishTopicActivity.class);
            }
        });
        publishPollText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish(PublishPollTopicActivity.class);
            }
        });
        publishAnnounceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish(PublishAnnounceActivity.class);
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 replaces the whole list, and loadPage cancels a bottom load that is still
                // running.
                loadPage(1);
            }
        });
        pullToRefreshListView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {
            @Override
            public void onRefresh() {
                // currentPage holds the last page loaded without error, so after a failure the
                // same page is asked for again.
                loadPage(currentPage + 1);
            }
        });
        // Triggers the pull-down refresh from code, which starts the first load of page 1.
        pullToRefreshListView.onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Announcements are for roles 8 and up; the login may have changed meanwhile.
        publishAnnounceText.setVisibility(userService.getRoleNum() >= 8 ? View.VISIBLE : View.GONE);
        // The flag is cleared before refreshing so a later resume does not reload again.
        if (refreshOnResume) {
            refreshOnResume = false;
            pullToRefreshListView.onRefresh();
        }
    }

    private void showPublishTypeBox(boolean show) {
        publishTypeBox.setVisibility(show ? View.VISIBLE : View.GONE);
        transparentLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the publish screen for this board, after a login when nobody is logged in.
     */
    private void publish(Class<?> publishClass) {
        showPublishTypeBox(false);
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        param.put(BOARD_ID, boardId);
        param.put(BOARD_NAME, boardName);
        // On true the screen opens here, with the same two extras that param carries when a login
        // comes first.
        if (LoginInterceptor.doInterceptorByDialog(activity, mcResource, publishClass, param)) {
            Intent intent = new Intent(activity, publishClass);
            intent.putExtra(BOARD_ID, boardId);
            intent.putExtra(BOARD_NAME, boardName);
            startActivity(intent);
        }
        // Also after a login first: the publish screen follows it.
        refreshOnResume = true;
    }

    private void loadPage(int page) {
        // Cancelling the unfinished task means its onPostExecute is not called, so a late result
        // for an older page cannot overwrite a newer one.
        if (obtainTopicListTask != null && obtainTopicListTask.getStatus() != AsyncTask.Status.FINISHED) {
            obtainTopicListTask.cancel(true);
        }
        obtainTopicListTask = new ObtainTopicListTask();
        obtainTopicListTask.execute(page);
    }

    /** Keeps a topic out that an earlier page already brought (the list moved meanwhile). */
    private boolean isShown(TopicModel topic) {
        for (TopicModel shown : topicList) {
            // A match needs the same id and the same kind, so an announcement and a topic sharing
            // an id are both kept. The scan is linear: appending a 20-topic page to 100 shown rows
            // costs up to 2000 comparisons.
            if (shown.getTopicId() == topic.getTopicId()
                    && (shown instanceof AnnoModel) == (topic instanceof AnnoModel)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (obtainTopicListTask != null) {
            obtainTopicListTask.cancel(true);
        }
        // Releases what AdManager holds under TAG, as a page-1 reload does.
        AdManager.getInstance().recyclAdByTag(TAG);
    }

    private class ObtainTopicListTask extends AsyncTask<Integer, Void, List<TopicModel>> {

        private int page;

        @Override
        protected List<TopicModel> doInBackground(Integer... params) {
            // Kept in a field because onPostExecute receives only the result and still needs the
            // page number.
            page = params[0];
            // Runs on a background thread; boardId and pageSize are only read here and are not
            // changed after initData.
            return postsService.getTopicList(boardId, page, pageSize, false);
        }

        @Override
        protected void onPostExecute(List<TopicModel> result) {
            // Only page 1 started with the pull-down header, so only then is it closed, on errors
            // as well.
            if (page == 1) {
                pullToRefreshListView.onRefreshComplete();
            }
            // A failure is either a null result or a first element carrying an error code; an
            // empty list counts as success.
            if (result == null || (!result.isEmpty() && !StringUtil.isEmpty(result.get(0).getErrorCode()))) {
                String message = result == null ? activity.getString(mcResource.getStringId("mc_forum_loading_fail"))
                        : MCForumErrorUtil.convertErrorCode(activity, result.get(0).getErrorCode());
                warnMessageByStr(message);
                // No automatic retry: pulling the list down loads it again.
                if (topicList.isEmpty()) {
                    pullToRefreshListView.onBottomRefreshComplete(2);
                } else {
                    pullToRefreshListView.onBottomRefreshComplete(5, message);
                }
                return;
            }
            // Example: with pages 1 and 2 shown, a failed page 3 leaves currentPage at 2, and the
            // next bottom refresh asks for page 3 again.
            currentPage = page;
            if (page == 1) {
                // A page-1 reload starts over: ads held under TAG are released together with the
                // old rows.
                AdManager.getInstance().recyclAdByTag(TAG);
                topicList.clear();
            }
            for (TopicModel topic : result) {
                // Page 1 skips the check because the list was just cleared. On later pages a topic
                // that moved down, such as one pushed from page 1 to page 2 by a new post, would
                // otherwise appear twice.
                if (page == 1 || !isShown(topic)) {
                    topicList.add(topic);
                }
            }
            topicListAdapter.notifyDataSetChanged();
            // The more-flag is read from the page's last element; an empty page means there is no
            // next page.
            boolean hasNext = !result.isEmpty() && result.get(result.size() - 1).isHasNext();
            if (hasNext) {
                pullToRefreshListView.onBottomRefreshComplete(0);
            } else if (topicList.isEmpty()) {
                pullToRefreshListView.onBottomRefreshComplete(2);
            } else {
                pullToRefreshListView.onBottomRefreshComplete(3);
            }
        }
    }
}
