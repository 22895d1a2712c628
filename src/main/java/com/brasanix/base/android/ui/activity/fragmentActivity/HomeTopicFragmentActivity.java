/*
 * Hosts the forum home screen. A ViewPager holds four inflated pages (boards, feeds, new topics,
 * hot topics) driven by four tab labels, and a publish button toggles a menu of publish choices
 * over a transparent overlay. onCreate finishes every earlier instance recorded in a static set.
 * initData reads the push flag and builds the user service. initViews builds the pager and reads
 * userService, so initData must run before it; initWidgetActions then wires the title and click
 * handlers. Tab taps move the pager through MyOnClickListener, and page changes move the highlight
 * back through MyOnPageChangeListener, keeping both in step.
 */
package com.brasanix.base.android.ui.activity.fragmentActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.PublishAnnounceActivity;
import com.brasanix.base.android.ui.activity.PublishPollTopicActivity;
import com.brasanix.base.android.ui.activity.PublishTopicActivity;
import com.brasanix.base.android.ui.activity.adapter.HomeViewPagerAdapter;
import com.brasanix.base.android.ui.activity.delegate.OnMCPageChangeListener;
import com.brasanix.base.android.ui.activity.service.LoginInterceptor;
import com.brasanix.base.android.ui.widget.leadview.LeadView;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 主题版块ViewPager
 * 
 */
public class HomeTopicFragmentActivity extends BaseFragmentActivity {

    /**
     * Instances created and not yet destroyed, shared by the whole process and created lazily on
     * the first onCreate; it lets a new copy of this screen finish the earlier ones.
     */
    private static Set<HomeTopicFragmentActivity>                 activitys = null;

    protected Button                                              backBtn;
    protected TextView                                            titleText;
    protected Button                                              publishBtn;

    protected ViewPager                                           mViewPager;

    private LayoutInflater                                        inflater;

    private TextView                                              boardTab;
    private TextView                                              feedsTab;
    private TextView                                              newTopicTab;
    private TextView                                              hotTopicTab;

    private View                                                  boardView;
    private View                                                  feedsView;
    private View                                                  newTopicView;
    private View                                                  hotTopicView;
    public RelativeLayout                                         publishTypeBox;
    protected TextView                                            publishPoll;
    protected TextView                                            publishAnnounce;
    protected TextView                                            publish;
    public RelativeLayout                                         transparentLayout;
    /**
     * True while the publish menu and its overlay are shown; showPublishTypeBox only acts when the
     * requested state differs from this value.
     */
    private boolean                                               isShowPublishTypeBox = false;

    /**
     * Pager pages in index order 0 to 3; this order must match tabvViews and the indices given to
     * MyOnClickListener.
     */
    private List<View>                                            views;

    private List<TextView>                                        tabvViews;

    private UserService                                           userService;

    /**
     * Set from the "push" boolean extra; false when the intent carries no such extra.
     */
    private boolean                                               isPush               = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The set is static, so it outlives any single activity and is created only once.
        if (activitys == null) {
            activitys = new HashSet<HomeTopicFragmentActivity>();
        }
        // Each earlier instance is asked to finish before this one is recorded; finish does not
        // remove it from the set, so the loop never changes the set while iterating, and each one
        // leaves later in its own onDestroy.
        for (HomeTopicFragmentActivity act : activitys) {
            act.finish();
        }
        activitys.add(this);
    }

    @Override
    protected void initData() {
        inflater = LayoutInflater.from(this);

        userService = new UserServiceImpl(this);
        isPush = getIntent().getBooleanExtra("push", false);

        // When opened with push set to true, the stored push message list JSON is overwritten with
        // an empty value.
        if(isPush){
            SharedPreferencesDB.getInstance(this).setPushMsgListJson("");
        }
    }

    @Override
    protected void initViews() {
        setContentView(resource.getLayoutId("mc_forum_home_topic_fragment_activity"));

        RelativeLayout rlLayout = (RelativeLayout) findViewById(resource
                .getViewId("home_box"));

        backBtn = (Button) findViewById(resource.getViewId("mc_forum_back_btn"));
        publishBtn = (Button) findViewById(resource
                .getViewId("mc_forum_publish_btn"));

        titleText = (TextView) findViewById(resource
                .getViewId("mc_forum_user_list_title_btn"));
        transparentLayout = (RelativeLayout) findViewById(resource
                .getViewId("mc_forum_transparent_box"));
        publishTypeBox = (RelativeLayout) findViewById(resource
                .getViewId("mc_forum_publish_type_box"));
        publish = (TextView) findViewById(resource
                .getViewId("mc_forum_publish_text"));
        publishPoll = (TextView) findViewById(resource
                .getViewId("mc_forum_publish_vote_text"));
        publishAnnounce = (TextView) findViewById(resource
                .getViewId("mc_forum_publish_announce_text"));
        // The lead overlay is added only when the layout has a home_box container, and its views
        // are set up after it is attached.
        if (rlLayout != null) {
            LeadView leadView = new LeadView(getApplicationContext());
            rlLayout.addView(leadView);
            leadView.initViews();
        }
        // Must run before the role check and before initWidgetActions, since it fills the tabs,
        // pager and lists that their handlers use.
        InitViewPager();

        // A role number of 8 or more shows the announce option; for lower values its visibility
        // stays as the layout defines it.
        if (userService.getRoleNum() >= 8) {
            publishAnnounce.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initWidgetActions() {
        String title = null;
        // Any exception while resolving app_name is ignored and leaves title null, which the empty
        // check below then replaces.
        try {
            title = getString(resource.getStringId("app_name"));
        } catch (Exception e) {
        }
        // Example: app_name fails to resolve or is empty text, so the title falls back to
        // mc_forum_home_title.
        if (StringUtil.isEmpty(title)) {
            title = getString(resource.getStringId("mc_forum_home_title"));
        }
        titleText.setText(title);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeTopicFragmentActivity.this.finish();
            }
        });
        publishBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap flips the menu: a closed menu opens, an open one closes.
                if (!isShowPublishTypeBox) {
                    showPublishTypeBox(true);
                } else {
                    showPublishTypeBox(false);
                }

            }
        });

        publish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The menu is closed before the login check, so it is not left showing behind a
                // dialog or the publish screen.
                showPublishTypeBox(false);

                HashMap<String, Serializable> param = new HashMap<String, Serializable>();
                // The topic screen opens only when the interceptor returns true; the param map
                // passed to it is empty.
                if (LoginInterceptor.doInterceptorByDialog(
                        HomeTopicFragmentActivity.this, resource,
                        PublishTopicActivity.class, param)) {
                    Intent intent = new Intent(HomeTopicFragmentActivity.this,
                            PublishTopicActivity.class);
                    startActivity(intent);
                }

                isShowPublishTypeBox = false;
            }
        });

        publishPoll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPublishTypeBox(false);

                HashMap<String, Serializable> param = new HashMap<String, Serializable>();
                // Same login-gated launch as the topic option, here for the poll screen.
                if (LoginInterceptor.doInterceptorByDialog(
                        HomeTopicFragmentActivity.this, resource,
                        PublishPollTopicActivity.class, param)) {
                    Intent intent = new Intent(HomeTopicFragmentActivity.this,
                            PublishPollTopicActivity.class);
                    startActivity(intent);
                }

                isShowPublishTypeBox = false;
            }
        });

        transparentLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on the visible overlay closes the menu; returning false leaves the event
                // unconsumed.
                if (transparentLayout.getVisibility() == View.VISIBLE) {
                    showPublishTypeBox(false);
                }
                return false;
            }

        });
        
        publishAnnounce.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPublishTypeBox(false);

                HashMap<String, Serializable> param = new HashMap<String, Serializable>();
                // Same login-gated launch, for the announce screen, which is shown only to roles
                // of 8 or more; unlike the other two options, the flag is not set again
                // afterwards.
                if (LoginInterceptor.doInterceptorByDialog(
                        HomeTopicFragmentActivity.this, resource,
                        PublishAnnounceActivity.class, param)) {
                    Intent intent = new Intent(HomeTopicFragmentActivity.this,
                            PublishAnnounceActivity.class);
                    startActivity(intent);
                }
            }
        });        
    }

    private void showPublishTypeBox(boolean isShowPublishTypeBox) {
        // A call that requests the current state does nothing, so repeated closes are harmless;
        // the menu and the overlay always change visibility together.
        if(this.isShowPublishTypeBox != isShowPublishTypeBox){
            this.isShowPublishTypeBox = isShowPublishTypeBox;
            if (isShowPublishTypeBox) {
                publishTypeBox.setVisibility(View.VISIBLE);
                transparentLayout.setVisibility(View.VISIBLE);
            } else {
                publishTypeBox.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
    
            }
        }
    }
    
    @Override
    protected List<String> getAllImageURL() {
        // This screen supplies no image URL list and returns null.
        return null;
    }

    /*
     * 获取Viewpager的View
     */
    private void InitViewPager() {
        views = new ArrayList<View>();
        // Replaces the inflater set in initData with the activity's own layout inflater.
        inflater = getLayoutInflater();
        mViewPager = (ViewPager) findViewById(resource.getViewId("vPager"));
        // Pages are inflated without a parent; they are added to the views list below rather than
        // to this activity's layout.
        boardView = inflater.inflate(
                resource.getLayoutId("mc_forum_board_list_fragment_tab"), null);
        feedsView = inflater.inflate(
                resource.getLayoutId("mc_forum_feeds_fragment_tab"), null);
        hotTopicView = inflater.inflate(
                resource.getLayoutId("mc_forum_hot_topic_fragment_tab"), null);
        newTopicView = inflater.inflate(
                resource.getLayoutId("mc_forum_new_topic_fragment_tab"), null);

        boardTab = (TextView) findViewById(resource
                .getViewId("mc_forum_board_tab_text"));
        feedsTab = (TextView) findViewById(resource
                .getViewId("mc_forum_feed_tab_text"));
        newTopicTab = (TextView) findViewById(resource
                .getViewId("mc_forum_new_topic_tab_text"));
        hotTopicTab = (TextView) findViewById(resource
                .getViewId("mc_forum_hot_topic_tab_text"));

        // Each tab's index is the page it selects: 0 boards, 1 feeds, 2 new topics, 3 hot topics,
        // which follows the add order of views below, not the inflation order above.
        boardTab.setOnClickListener(new MyOnClickListener(0));
        feedsTab.setOnClickListener(new MyOnClickListener(1));
        newTopicTab.setOnClickListener(new MyOnClickListener(2));
        hotTopicTab.setOnClickListener(new MyOnClickListener(3));

        views.add(boardView);
        views.add(feedsView);
        views.add(newTopicView);
        views.add(hotTopicView);

        // Same order as views, so MyOnPageChangeListener can map a page index straight to its tab.
        tabvViews = new ArrayList<TextView>();
        tabvViews.add(boardTab);
        tabvViews.add(feedsTab);
        tabvViews.add(newTopicTab);
        tabvViews.add(hotTopicTab);

        // Highlights the first tab to match setCurrentItem(0) below; the listener is attached only
        // afterwards, so this first selection would otherwise not update the tabs.
        selectTab(boardTab);

        mViewPager.setAdapter(new HomeViewPagerAdapter(views));
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener(tabvViews));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back closes only the publish menu while it is open. Only publishTypeBox is set to GONE
        // here, so the overlay and isShowPublishTypeBox keep their old state. After
        // this, the next publish tap calls showPublishTypeBox(false), which does not reopen the
        // menu.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && publishTypeBox.getVisibility() == View.VISIBLE) {
            publishTypeBox.setVisibility(View.GONE);
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this instance from the static set, whether it closed on its own or was finished by
        // a newer copy.
        activitys.remove(this);
    }

    /**
     * Clears the selected state on all four tabs, then sets it on the given view, so exactly one
     * tab is highlighted when that view is one of the four.
     */
    public void selectTab(TextView textView) {
        boardTab.setSelected(false);
        feedsTab.setSelected(false);
        hotTopicTab.setSelected(false);
        newTopicTab.setSelected(false);

        textView.setSelected(true);
    }

    /**
     * Moves the pager to a fixed page index on tap; the page listener then updates the tab
     * highlight.
     */
    private class MyOnClickListener implements View.OnClickListener {

        private int index = 0;

        public MyOnClickListener(int tabIndex) {
            index = tabIndex;
        }

        @Override
        public void onClick(View v) {
            mViewPager.setCurrentItem(index);
        }
    }

    public class MyOnPageChangeListener extends OnMCPageChangeListener {

        /**
         * Tab labels indexed by page position; the list passed in is tabvViews.
         */
        private List<TextView> textViews;

        public MyOnPageChangeListener(List<TextView> textViews) {
            this.textViews = textViews;
        }

        /**
         * This method will be invoked when the current page is scrolled,
         * either as part of a programmatically initiated smooth scroll or a
         * user initiated touch scroll.
         * 
         * @param position
         *            Position index of the first page currently being
         *            displayed. Page position+1 will be visible if
         *            positionOffset is nonzero.
         * @param positionOffset
         *            Value from [0, 1) indicating the offset from the page at
         *            position.
         * @param positionOffsetPixels
         *            Value in pixels indicating the offset from position.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
        }

        /**
         * This method will be invoked when a new page becomes selected.
         * Animation is not necessarily complete.
         * 
         * @param position
         *            Position index of the new selected page.
         */
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            
            // Looks up the tab by the pager's current item rather than the position argument; that
            // index must stay within the four entries of textViews.
            TextView textView = textViews.get(mViewPager.getCurrentItem());            
            selectTab(textView);
        }

        /**
         * Called when the scroll state changes. Useful for discovering when
         * the user begins dragging, when the pager is automatically settling
         * to the current page, or when it is fully stopped/idle.
         * 
         * @param state
         *            The new scroll state.
         * @see ViewPager#SCROLL_STATE_IDLE
         * @see ViewPager#SCROLL_STATE_DRAGGING
         * @see ViewPager#SCROLL_STATE_SETTLING
         */
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
