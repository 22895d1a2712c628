/*
 * Builds a swipeable tabbed user list by linking a TabHost and a ViewPager through a TabsAdapter
 * subclass. The recommended-users tab is always present. The "my_friedns" extra then adds either
 * follow and fan tabs or a surrounding-users tab. Every fragment the adapter hands out gets the
 * shared friendsClickListener, which opens a user's profile or starts MsgChatRoomFragmentActivity
 * with the extras that activity reads. The current tab tag is saved in onSaveInstanceState and
 * reapplied in onCreate after recreation.
 */
package com.brasanix.base.android.ui.activity.fragmentActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.adapter.FriendAdapter;
import com.brasanix.base.android.ui.activity.adapter.TabsAdapter;
import com.brasanix.base.android.ui.activity.fragment.RecommendUserFragment;
import com.brasanix.base.android.ui.activity.fragment.UserFanFragment;
import com.brasanix.base.android.ui.activity.fragment.UserFollowFragment;
import com.brasanix.base.android.ui.activity.fragment.UserFriendsFrament;
import com.brasanix.base.android.ui.activity.fragment.UserSurroundFragment;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.forum.android.model.UserInfoModel;

import java.util.List;

public class UserFriendsFragmentActivity extends BaseFragmentActivity
        implements MCConstant {

    LayoutInflater inflater;
    TabHost mTabHost;
    ViewPager mViewPager;
    UserFriendsTabsAdapter mTabsAdapter;
    Button backBtn;
    private TextView titleText;
    private boolean isMyFriend = false;

    /**
     * Shared by every tab's fragment through UserFriendsTabsAdapter.getItem, so all lists respond
     * to clicks the same way.
     */
    private FriendAdapter.FriendsClickListener friendsClickListener = new FriendAdapter.FriendsClickListener() {

        @Override
        public void onUserHomeClick(View v, UserInfoModel friendModel) {
            MCForumHelper.gotoUserInfo(UserFriendsFragmentActivity.this,
                    resource, friendModel.getUserId());
        }

        @Override
        public void onMsgChatRoomClick(View v, UserInfoModel friendModel) {
            // These extra keys must match the names MsgChatRoomFragmentActivity.initData reads:
            // chatUserId, chatUserNickname, blackUserStatus and chatUserIcon.
            Intent intent = new Intent(UserFriendsFragmentActivity.this,
                    MsgChatRoomFragmentActivity.class);
            intent.putExtra("chatUserId", friendModel.getUserId());
            intent.putExtra("chatUserNickname", friendModel.getNickname());
            intent.putExtra("blackUserStatus", friendModel.getBlackStatus());
            intent.putExtra("chatUserIcon", friendModel.getIcon());
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This uses mTabHost, which is assigned only in initViews, so initViews must already have
        // run. The saved tag is a localized tab title, as set in initViews.
        if (savedInstanceState != null) {
            mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        }
    }

    @Override
    protected void initData() {
        inflater = LayoutInflater.from(this);
        // The extra must be present as a Boolean, because it is cast and unboxed directly into
        // isMyFriend.
        isMyFriend = (Boolean) getIntent().getSerializableExtra("my_friedns"); 
    }

    @Override
    protected void initViews() {
        setContentView(resource.getLayoutId("mc_forum_user_friends_fragment_activity"));
        
        titleText = (TextView) findViewById(resource.getViewId("mc_forum_user_list_title_btn"));
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        backBtn = (Button) findViewById(resource.getViewId("mc_forum_back_btn"));
        // A TabHost found by id rather than provided by a TabActivity needs setup() before any tab
        // is added.
        mTabHost.setup();
        mViewPager = (ViewPager) findViewById(resource.getViewId("mc_forum_pager"));

        mTabsAdapter = new UserFriendsTabsAdapter(this, mTabHost, mViewPager);
        
        String recommendUsers = getResources().getString(resource.getStringId("mc_forum_recommend_users"));
        String userFollow = getResources().getString(resource.getStringId("mc_forum_user_follow"));
        String userFans = getResources().getString(resource.getStringId("mc_forum_user_fan"));
        String userSurrounds = getResources().getString(resource.getStringId("mc_forum_surround_user"));
        
        // Each tab's tag and its indicator label are the same localized string, and that tag is
        // what onSaveInstanceState stores.
        mTabsAdapter.addTab(mTabHost.newTabSpec(recommendUsers).setIndicator(createTabView(recommendUsers)),
                RecommendUserFragment.class, null);
        
        // Own friends get three tabs (recommended, follow, fans). Otherwise there are two tabs
        // (recommended, surrounding) and the title switches to the find-friends text.
        if (isMyFriend) {
            mTabsAdapter.addTab(mTabHost.newTabSpec(userFollow).setIndicator(createTabView(userFollow)),
                    UserFollowFragment.class, null);
            mTabsAdapter.addTab(mTabHost.newTabSpec(userFans).setIndicator(createTabView(userFans)),
                    UserFanFragment.class, null);
        } else {
            titleText.setText(getResources().getString(resource.getStringId("mc_forum_find_friends")));
            mTabsAdapter.addTab(mTabHost.newTabSpec(userSurrounds).setIndicator(createTabView(userSurrounds)),
                    UserSurroundFragment.class, null);
        }
    }

    @Override
    protected void initWidgetActions() {
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tab", mTabHost.getCurrentTabTag());
    }

    @Override
    protected List<String> getAllImageURL() {
        return null;
    }

    /**
     * Inflates a fresh indicator view for each tab, with no parent, and puts tabName into its text
     * view.
     */
    private View createTabView(String tabName) {
        View v = inflater.inflate(resource.getLayoutId("mc_forum_tabs_item"), null);

        TextView tv = (TextView) v.findViewById(resource.getViewId("mc_forum_tab_text"));

        tv.setText(tabName);
        return v;
    }

    /**
     * Wraps the base tabs adapter only to inject the click listener into each fragment it creates.
     */
    public class UserFriendsTabsAdapter extends TabsAdapter {

        public UserFriendsTabsAdapter(FragmentActivity activity, TabHost tabHost, ViewPager pager) {
            super(activity, tabHost, pager);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = super.getItem(position);
            // The comparison is on the exact class. UserSurroundFragment uses its own setter, and
            // every other tab fragment is cast to UserFriendsFrament, so those fragments must be
            // of that type.
            if (fragment.getClass() == UserSurroundFragment.class) {
                ((UserSurroundFragment) fragment).setFriendsClickListener(friendsClickListener);
            } else {
                ((UserFriendsFrament) fragment).setFriendsClickListener(friendsClickListener);
            }
            return fragment;
        }

    }

}
