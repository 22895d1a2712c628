/*
 * Shows one of four topic lists for a user, chosen by the integer "replyTopic" extra: 1 for
 * generated, 0 (also the default) for replied, 2 for favorites, 3 for surrounding topics. initData
 * creates the matching fragment and opens a single transaction. initViews passes the user's id and
 * nickname. initWidgetActions sets the ad position, places the fragment, commits, and attaches a
 * listener that routes post clicks to MCForumHelper. The transaction stays open from initData
 * until the commit in initWidgetActions, so the three steps depend on that order.
 */
package com.brasanix.base.android.ui.activity.fragmentActivity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.adapter.TopicListAdapter;
import com.brasanix.base.android.ui.activity.fragment.SurroundTopicFragment;
import com.brasanix.base.android.ui.activity.fragment.UserFavoriteTopicFragment;
import com.brasanix.base.android.ui.activity.fragment.UserGenerateTopicFragment;
import com.brasanix.base.android.ui.activity.fragment.UserGenericTopicFragment;
import com.brasanix.base.android.ui.activity.fragment.UserReplyTopicFragment;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.forum.android.model.TopicModel;

import java.util.List;

public class UserTopicFragmentActivity extends BaseFragmentActivity implements
        MCConstant {

    private FragmentManager fragmentManager;

    private FragmentTransaction fragmentTransaction;

    private long userId;

    private String userNickname;

    private UserGenericTopicFragment topicFrament;

    private int fragmentId;

    private int category;

    private SurroundTopicFragment surroundTopicFragment;

    /**
     * Attached only to the user topic fragments. The surrounding-topics fragment does not receive
     * it here.
     */
    TopicListAdapter.PostsClickListener listener = new TopicListAdapter.PostsClickListener() {

        @Override
        public void onPostsClick(View v, TopicModel topicModel,
                String topicBlockName) {
            MCForumHelper.onPostsClick(UserTopicFragmentActivity.this,
                    resource, v, topicModel, topicBlockName);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {

        // A missing userId gives 0 and a missing nickname gives null, and either one stops the
        // fragment from receiving user details in initViews.
        userId = getIntent().getLongExtra("userId", 0);
        userNickname = getIntent().getStringExtra("nickname");
        fragmentManager = getSupportFragmentManager();
        // This transaction stays open across initViews and is committed only in initWidgetActions.
        fragmentTransaction = fragmentManager.beginTransaction();
        category = getIntent().getIntExtra("replyTopic", 0);
        // Values outside 0 to 3 create no fragment, leaving both fields null. For example, 4 ends
        // with an empty transaction being committed.
        if (category == 1) {
            topicFrament = new UserGenerateTopicFragment();

        } else if (category == 0) {
            topicFrament = new UserReplyTopicFragment();
        } else if (category == 2) {
            topicFrament = new UserFavoriteTopicFragment();
        } else if (category == 3) {
            surroundTopicFragment = new SurroundTopicFragment();
        }

    }

    @Override
    protected void initViews() {
        setContentView(resource
                .getLayoutId("mc_forum_user_topic_fragment_activity"));
        fragmentId = resource
                .getViewId("mc_forum_user_generic_fragment");
        // User details are passed only when a user topic fragment exists, the id is non-zero and
        // the nickname is non-null. Category 3 never enters this branch.
        if (topicFrament != null && userId != 0 && userNickname != null) {
            topicFrament.setUserId(userId);
            topicFrament.setNickName(userNickname);
        }
    }

    @Override
    protected void initWidgetActions() {
        if (category == 1) {

            // The ad position is parsed from a string resource, so that resource must hold decimal
            // integer text or a NumberFormatException is thrown.
            topicFrament.setAdPosition(new Integer(this.getResources()
                    .getString(resource.getStringId("mc_forum_user_generate_position"))));
            // A fragment restored into the container after recreation is replaced rather than
            // duplicated, so the shown fragment is the one given the listener and user.
            fragmentTransaction.replace(fragmentId, topicFrament);
        } else if (category == 0) {
            topicFrament.setAdPosition(new Integer(this.getResources()
                    .getString(resource.getStringId("mc_forum_user_joined_position"))));
            fragmentTransaction.replace(fragmentId, topicFrament);
        } else if (category == 2) {
            topicFrament.setAdPosition(new Integer(this.getResources()
                    .getString(resource.getStringId("mc_forum_user_favorite_position"))));
            fragmentTransaction.replace(fragmentId, topicFrament);
        } else if (category == 3) {
            // The surrounding-topics fragment is added only to an empty container. When one was
            // restored, it stays and the new instance is never shown.
            if (fragmentManager.findFragmentById(fragmentId) == null) {
                fragmentTransaction.add(fragmentId, surroundTopicFragment);
            }
        }
        // The commit runs for every category, even when the transaction holds no operation.
        fragmentTransaction.commit();

        // The listener is set after the commit and only on the user topic fragment, which is null
        // for category 3.
        if (topicFrament != null) {
            topicFrament.setPostsClickListener(listener);
        }
    }

    @Override
    protected List<String> getAllImageURL() {
        return null;
    }

}
