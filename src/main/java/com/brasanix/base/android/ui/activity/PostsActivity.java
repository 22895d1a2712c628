/*
 * Loads a topic's posts one page at a time through PostsService on an AsyncTask and shows them
 * with PostsListAdapter. Every load goes through loadPage: the first display, the refresh button,
 * pulling the list, goToPage from the pager bar, a sent reply and a delete. loadPage cancels a
 * load that is still running, so a cancelled task's onPostExecute never applies its list.
 * ObtainPostsTask.onPostExecute reads and clears the one-shot flags goToLastPage and
 * refreshAfterDelete. It then warns, steps back a page, or passes the list to updateList, which
 * also copies the board and topic state from the topic row. Favouriting runs separately on
 * FavorTask and changes the topic row's model.
 */
package com.brasanix.base.android.ui.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.adapter.PostsListAdapter;
import com.brasanix.base.android.ui.activity.delegate.GoToPageDelegate;
import com.brasanix.base.android.ui.activity.delegate.PostsFavorDelegate;
import com.brasanix.base.android.ui.activity.delegate.RefreshContentDelegate;
import com.brasanix.base.android.ui.activity.delegate.ReplyRetrunDelegate;
import com.brasanix.base.android.ui.activity.view.MCFooterPagerBar;
import com.brasanix.base.android.ui.widget.pulltorefresh.PullToRefreshListView;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.PostsModel;
import com.brasanix.forum.android.model.ReplyModel;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.FavoriteService;
import com.brasanix.forum.android.service.PostsService;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.FavoriteServiceImpl;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A topic with its replies, a page at a time: page 1 starts with the topic itself. The footer bar
 * moves between pages, pulling the list down reloads the page shown, and a sent reply brings the
 * last page.
 */
public class PostsActivity extends BaseActivity implements MCConstant, PostsFavorDelegate, GoToPageDelegate {

    /**
     * Read from the intent in initData, with 0 when the extra is missing; updateList replaces it
     * with the topic's board when that is above 0, and the adapter only gets the value it had at
     * creation.
     */
    private long boardId;
    private String boardName;
    private long topicId;
    /**
     * Like topicType, top, essence and close below, this starts from the intent and is overwritten
     * from the topic row whenever a loaded page starts with one.
     */
    private long topicUserId;
    private String thumbnailUrl;
    private int topicType;
    private int top;
    private int essence;
    private int close;
    /**
     * True when the screen was opened with the "push" extra; initData then clears the stored push
     * message list.
     */
    private boolean isPush;

    /**
     * Used both for the request size and for the pager bar's page count, so the two stay in step.
     */
    private int pageSize = DEFAULT_PAGE_SIZE;
    /**
     * Changed only in updateList, so it is the last page that loaded without error, and refreshes
     * reload that page.
     */
    private int currentPage = 1;
    /** Set by a sent reply: once the page is reloaded, go on to the last page. */
    private boolean goToLastPage = false;
    /** Set by refreshContent after a delete: a failed reload then only redraws the rows. */
    private boolean refreshAfterDelete = false;

    private Button backBtn;
    private Button refreshBtn;
    private TextView titleText;
    private PullToRefreshListView postsListView;
    private MCFooterPagerBar pagerBar;

    /**
     * Replaced as a whole by each successful load and handed to the adapter, so it never mixes
     * rows from two pages.
     */
    private List<PostsModel> postsList = new ArrayList<PostsModel>();
    private PostsListAdapter postsListAdapter;
    private PostsService postsService;
    private FavoriteService favoriteService;
    private UserService userService;

    /**
     * Kept so that a new load or onDestroy can cancel it.
     */
    private ObtainPostsTask obtainPostsTask;
    private FavorTask favorTask;

    /**
     * Handed out through getRefreshContentDelegate; the flag it sets makes a failing reload only
     * redraw the rows.
     */
    private RefreshContentDelegate refreshContentDelegate = new RefreshContentDelegate() {
        @Override
        public void refreshContent() {
            refreshAfterDelete = true;
            loadPage(currentPage);
        }
    };

    private ReplyRetrunDelegate replyRetrunDelegate = new ReplyRetrunDelegate() {
        @Override
        public void replyReturn() {
            goToLastPage = true;
            loadPage(currentPage);
        }
    };

    @Override
    protected void initData() {
        // The long and int extras default to 0 when absent; updateList fills the gaps from page 1.
        boardId = intent.getLongExtra(BOARD_ID, 0);
        boardName = intent.getStringExtra(BOARD_NAME);
        topicId = intent.getLongExtra(TOPIC_ID, 0);
        topicUserId = intent.getLongExtra(TOPIC_USER_ID, 0);
        thumbnailUrl = intent.getStringExtra(THUMBNAIL_IMAGE_URL);
        // The base URL is put in front only when both strings are non-empty: base "B/" and
        // thumbnail "t.jpg" give "B/t.jpg", and an empty base leaves "t.jpg" as it is.
        if (!StringUtil.isEmpty(thumbnailUrl) && !StringUtil.isEmpty(intent.getStringExtra(BASE_URL))) {
            thumbnailUrl = intent.getStringExtra(BASE_URL) + thumbnailUrl;
        }
        topicType = intent.getIntExtra(TOPIC_TYPE, 0);
        top = intent.getIntExtra(TOP, 0);
        essence = intent.getIntExtra(ESSENCE, 0);
        close = intent.getIntExtra(CLOSE, 0);
        isPush = intent.getBooleanExtra("push", false);
        if (isPush) {
            SharedPreferencesDB.getInstance(this).setPushMsgListJson("");
        }

        postsService = new PostsServiceImpl(this);
        favoriteService = new FavoriteServiceImpl(this);
        userService = new UserServiceImpl(this);
    }

    @Override
    protected void initViews() {
        setContentView(resource.getLayoutId("mc_forum_posts_list_activity"));
        backBtn = (Button) findViewById(resource.getViewId("mc_forum_back_btn"));
        refreshBtn = (Button) findViewById(resource.getViewId("mc_forum_refresh_btn"));
        titleText = (TextView) findViewById(resource.getViewId("mc_forum_title_text"));
        postsListView = (PullToRefreshListView) findViewById(resource.getViewId("mc_forum_lv"));

        // A null board name shows as blank until updateList takes the name from the topic.
        titleText.setText(boardName == null ? "" : boardName);

        // The pages are reached through the pager bar, so it replaces the list's load-more footer.
        pagerBar = new MCFooterPagerBar(this, this);
        pagerBar.getView().setVisibility(View.GONE);
        postsListView.removeFooterLayout();
        // The false makes the pager bar a footer that the list does not treat as a selectable row.
        postsListView.addFooterView(pagerBar.getView(), null, false);
    }

    @Override
    protected void initWidgetActions() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage(currentPage);
            }
        });
        postsListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPage(currentPage);
            }
        });
        // Registers this screen for reply results before the first load starts.
        ReplyTopicActivity.setReplyRetrunDelegate(replyRetrunDelegate);
        loadPage(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen in front gets told about replies, also when several topics are open.
        ReplyTopicActivity.setReplyRetrunDelegate(replyRetrunDelegate);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only while it is still this screen's delegate, so a topic screen opened later
        // keeps its own registration.
        if (ReplyTopicActivity.getReplyRetrunDelegate() == replyRetrunDelegate) {
            ReplyTopicActivity.setReplyRetrunDelegate(null);
        }
        // Running tasks are cancelled so their results never reach this destroyed screen.
        if (obtainPostsTask != null) {
            obtainPostsTask.cancel(true);
        }
        if (favorTask != null) {
            favorTask.cancel(true);
        }
        if (postsListAdapter != null) {
            postsListAdapter.destroy();
        }
    }

    private void loadPage(int page) {
        // A running load is cancelled so that an older result cannot overwrite a newer page; a
        // finished task is simply replaced.
        if (obtainPostsTask != null && obtainPostsTask.getStatus() != AsyncTask.Status.FINISHED) {
            obtainPostsTask.cancel(true);
        }
        obtainPostsTask = new ObtainPostsTask();
        obtainPostsTask.execute(page);
    }

    @Override
    public void goToPage(int goToPageNum) {
        loadPage(goToPageNum);
    }

    /**
     * The authors of the loaded posts, each once and without the logged-in user: the names a
     * reply can mention.
     */
    public List<UserInfoModel> getPostsUserList() {
        // Each author is added once: the id list starts with the logged-in user, so that user is
        // left out, and every added id blocks repeats.
        ArrayList<UserInfoModel> users = new ArrayList<UserInfoModel>();
        List<Long> ids = new ArrayList<Long>();
        ids.add(userService.getLoginUserId());
        for (PostsModel post : postsList) {
            UserInfoModel user = new UserInfoModel();
            // Post type 1 is the topic row, and its author comes from the TopicModel; any other
            // post with a reply uses the reply's author, and posts with neither are skipped.
            if (post.getPostType() == 1 && post.getTopic() != null) {
                TopicModel topic = post.getTopic();
                user.setUserId(topic.getUserId());
                user.setNickname(topic.getUserNickName());
                user.setIcon(topic.getIcon());
                user.setRoleNum(topic.getRoleNum());
                user.setIconUrl(topic.getIconUrl());
            } else if (post.getReply() != null) {
                ReplyModel reply = post.getReply();
                user.setUserId(reply.getReplyUserId());
                user.setNickname(reply.getUserNickName());
                user.setIcon(reply.getIcon());
                user.setRoleNum(reply.getRoleNum());
                user.setIconUrl(reply.getIconUrl());
            } else {
                continue;
            }
            // Ids of 0 or below are dropped. Example: posts by users 5, 7 and 5, with 7 logged in,
            // return only user 5.
            if (user.getUserId() > 0 && !ids.contains(user.getUserId())) {
                ids.add(user.getUserId());
                users.add(user);
            }
        }
        return users;
    }

    public RefreshContentDelegate getRefreshContentDelegate() {
        return refreshContentDelegate;
    }

    /**
     * The favourite button of the topic row: adds the topic to the user's favourites, or takes it
     * out when it is in them.
     */
    @Override
    public void onFavorBtnClick() {
        TopicModel topic = getTopic();
        // Clicks are ignored when the page has no topic row, or while an earlier favour request is
        // still running.
        if (topic == null || (favorTask != null && favorTask.getStatus() != AsyncTask.Status.FINISHED)) {
            return;
        }
        favorTask = new FavorTask(topic);
        favorTask.execute();
    }

    private TopicModel getTopic() {
        // The topic exists only as the first row with post type 1, which in practice means page 1.
        if (!postsList.isEmpty() && postsList.get(0).getPostType() == 1) {
            return postsList.get(0).getTopic();
        }
        return null;
    }

    private void updateList(int page, List<PostsModel> result) {
        // The page and the list are stored only here, after a load has passed its error checks.
        currentPage = page;
        postsList = result;
        TopicModel topic = getTopic();
        if (topic != null) {
            // Feeds, notices and pushes give only the topic id; the rest comes with page 1.
            if (topic.getBoardId() > 0) {
                boardId = topic.getBoardId();
            }
            if (StringUtil.isEmpty(boardName) && !StringUtil.isEmpty(topic.getBoardName())) {
                boardName = topic.getBoardName();
                titleText.setText(boardName);
            }
            // Server values replace the intent's, so the adapter shows the topic's current top,
            // essence and close state.
            topicUserId = topic.getUserId();
            topicType = topic.getType();
            top = topic.getTop();
            essence = topic.getEssence();
            close = topic.getStatus();
        }
        // The adapter is built on the first successful load and takes boardId, boardName,
        // thumbnailUrl and topicType from that moment; later loads only swap the list and push
        // top, essence and close again.
        if (postsListAdapter == null) {
            postsListAdapter = new PostsListAdapter(this, postsList, boardId, boardName, thumbnailUrl, mHandler,
                    getLayoutInflater(), topicType, asyncTaskLoaderImage, this);
            postsListAdapter.setPostsList(postsList);
            setAdapterState();
            postsListView.setAdapter(postsListAdapter);
        } else {
            postsListAdapter.setPostsList(postsList);
            setAdapterState();
            postsListAdapter.notifyDataSetChanged();
        }
        // The total count is carried on the first post. An empty page gives 0.
        int totalNum = result.isEmpty() ? 0 : result.get(0).getTotalNum();
        pagerBar.updatePagerInfo(totalNum, pageSize);
    }

    private void setAdapterState() {
        postsListAdapter.setTop(top);
        postsListAdapter.setEssence(essence);
        postsListAdapter.setClose(close);
    }

    private class ObtainPostsTask extends AsyncTask<Integer, Void, List<PostsModel>> {

        private int page;

        @Override
        protected void onPreExecute() {
            // When isHand is false, the list is put into its refreshing state with
            // onRefreshWithOutListener; onRefreshComplete in onPostExecute ends that state on
            // every path.
            if (!postsListView.isHand()) {
                postsListView.onRefreshWithOutListener();
            }
        }

        @Override
        protected List<PostsModel> doInBackground(Integer... params) {
            page = params[0];
            return postsService.getPosts(boardId, topicId, page, pageSize);
        }

        @Override
        protected void onPostExecute(List<PostsModel> result) {
            postsListView.onRefreshComplete();
            // Both flags are copied and cleared before any early return, so each one affects only
            // the load that follows its setting.
            boolean afterDelete = refreshAfterDelete;
            boolean toLastPage = goToLastPage;
            refreshAfterDelete = false;
            goToLastPage = false;

            String errorCode = null;
            // A null result stands for a failure without a code and is marked with an empty
            // string; otherwise a non-empty error code on the first post marks a server error.
            if (result == null) {
                errorCode = "";
            } else if (!result.isEmpty() && !StringUtil.isEmpty(result.get(0).getErrorCode())) {
                errorCode = result.get(0).getErrorCode();
            }
            if (errorCode != null) {
                if (afterDelete && postsListAdapter != null) {
                    // The deleted topic is gone from the server; its row shows it as deleted.
                    postsListAdapter.notifyDataSetChanged();
                } else if (errorCode.length() == 0) {
                    warnMessageById("mc_forum_loading_fail");
                } else {
                    warnMessageByStr(MCForumErrorUtil.convertErrorCode(PostsActivity.this, errorCode));
                }
                return;
            }
            // An empty page after page 1 loads the page before it: empty page 3 calls
            // pagerBar.goToPage(2). An empty page 1 goes on to updateList and gives 0 posts in
            // all.
            if (result.isEmpty() && page > 1) {
                // The replies of this page were deleted meanwhile.
                pagerBar.goToPage(page - 1);
                return;
            }
            updateList(page, result);
            // After a reply, the screen moves on only when there are later pages: with current
            // page 1 and 4 pages in total it goes to page 4, and that load runs with the flag
            // already cleared.
            if (toLastPage && pagerBar.getTotalPage() > currentPage) {
                pagerBar.goToPage(pagerBar.getTotalPage());
            }
        }
    }

    private class FavorTask extends AsyncTask<Void, Void, String> {

        private TopicModel topic;
        private boolean isFavor;

        public FavorTask(TopicModel topic) {
            this.topic = topic;
            // The state is fixed when the task is created, so the request, the flag change and the
            // message all follow the same direction.
            this.isFavor = topic.getIsFavor() == 1;
        }

        @Override
        protected String doInBackground(Void... params) {
            // Uses the topic's own board when it is known, else the board this screen was opened
            // with.
            long favorBoardId = topic.getBoardId() > 0 ? topic.getBoardId() : boardId;
            if (isFavor) {
                return favoriteService.delFavoriteTopic(topic.getTopicId(), favorBoardId);
            }
            return favoriteService.addFavoriteTopic(topic.getTopicId(), favorBoardId);
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result means success, so the flag is flipped locally and the row redrawn; any
            // other string is an error code.
            if (result == null) {
                topic.setIsFavor(isFavor ? 0 : 1);
                warnMessageById(isFavor ? "mc_forum_cancel_favorit_succ" : "mc_forum_add_favorit_succ");
                if (postsListAdapter != null) {
                    postsListAdapter.notifyDataSetChanged();
                }
            } else {
                warnMessageByStr(MCForumErrorUtil.convertErrorCode(PostsActivity.this, result));
            }
        }
    }
}
