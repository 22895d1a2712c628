/*
 * Shows either the fans or the follows of one user in a fragment container, chosen by the intent
 * extras userId and friendType. initData picks the fragment and begins a transaction, and
 * initViews passes the user id. initWidgetActions then sets the title, replaces the container and
 * commits, so the three must run in that order. Taps in the list open the user's profile or a chat
 * screen.
 */
package com.brasanix.base.android.ui.activity.fragmentActivity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.adapter.FriendAdapter;
import com.brasanix.base.android.ui.activity.fragment.UserFanFragment;
import com.brasanix.base.android.ui.activity.fragment.UserFollowFragment;
import com.brasanix.base.android.ui.activity.fragment.UserFriendsFrament;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.forum.android.model.UserInfoModel;

import java.util.List;

public class FanOrFollowActivity extends BaseFragmentActivity implements
        MCConstant {

    private Button backBtn;
    private TextView titleText;
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    private UserFriendsFrament friendsFrament;
    private int fragmentId;
    /**
     * Read from the userId extra; 0 when the extra is absent.
     */
    private long userId;
    /**
     * 1 selects UserFanFragment and 2 selects UserFollowFragment; it must be one of these, since
     * initViews uses friendsFrament without a null check.
     */
    private int friendType;

    @Override
    protected void initData() {
        userId = getIntent().getLongExtra("userId", 0);
        friendType = getIntent().getIntExtra("friendType", 0);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        if (friendType == 1) {
            friendsFrament = new UserFanFragment();
        } else if (friendType == 2) {
            friendsFrament = new UserFollowFragment();
        }
    }

    @Override
    protected void initViews() {
        setContentView(resource
                .getLayoutId("mc_forum_user_fan_and_follow_activity"));
        backBtn = (Button) findViewById(resource.getViewId("mc_forum_back_btn"));
        titleText = (TextView) findViewById(resource
                .getViewId("mc_forum_title_text"));
        fragmentId = resource.getViewId("mc_forum_user_fragment");

        friendsFrament.setUserId(userId);

    }

    @Override
    protected void initWidgetActions() {
        if (friendType == 1) {
            titleText.setText(resource.getStringId("mc_forum_user_fan"));
            fragmentTransaction.replace(fragmentId, friendsFrament);
        } else if (friendType == 2) {
            titleText.setText(resource.getStringId("mc_forum_user_follow"));
            // Follow lists also get an ad position parsed from the string resource
            // mc_forum_user_friend_position; a non-numeric value throws NumberFormatException.
            friendsFrament.setAdPosition(new Integer(getResources().getString(
                    resource.getStringId("mc_forum_user_friend_position"))));
            
            fragmentTransaction.replace(fragmentId, friendsFrament);
        }

        // Commits the transaction begun in initData.
        fragmentTransaction.commit();
        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        friendsFrament.setFriendsClickListener(friendsClickListener);
    }

    /**
     * Handles the two actions FriendAdapter reports for a row: opening the user's home page, or
     * starting MsgChatRoomFragmentActivity.
     */
    private FriendAdapter.FriendsClickListener friendsClickListener = new FriendAdapter.FriendsClickListener() {

        public void onUserHomeClick(View v, UserInfoModel userInfoModel) {
            MCForumHelper.gotoUserInfo(FanOrFollowActivity.this, resource, userInfoModel.getUserId());
        }
        
        public void onMsgChatRoomClick(View v, UserInfoModel userInfoModel) {
            // The chat screen receives the other user's id, nickname, icon and black-list status
            // as extras.
            Intent intent = new Intent(FanOrFollowActivity.this, MsgChatRoomFragmentActivity.class);
            intent.putExtra("chatUserId", userInfoModel.getUserId());
            intent.putExtra("chatUserNickname", userInfoModel.getNickname());
            intent.putExtra("chatUserIcon", userInfoModel.getIcon());
            intent.putExtra("blackUserStatus", userInfoModel.getBlackStatus());
            startActivity(intent);
        }
    };

    @Override
    protected List<String> getAllImageURL() {
        return null;
    }

}
