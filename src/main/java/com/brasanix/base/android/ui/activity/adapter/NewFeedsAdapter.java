/*
 * Binds the forum's newest-feeds list into one row layout: a header for the acting user and a box
 * of entry views that is rebuilt on each bind. For a user feed, each topic-feed entry is turned
 * into a view according to its ftype. For a topic feed, the single topic is shown as a published
 * topic. Entry views, role display, icon loading and the user dialog come from base-class methods
 * that this class only calls.
 */
package com.brasanix.base.android.ui.activity.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.adapter.holder.FeedUserAdapterHolder;
import com.brasanix.base.android.ui.activity.view.MCLevelView;
import com.brasanix.forum.android.model.NewFeedsModel;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.model.UserTopicFeedModel;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.forum.android.util.DateUtil;

import java.util.List;

/**
 * The newest feeds of the forum: a user feed (type 1) lists what one user did, a topic feed
 * (type 2) shows a new topic with its author.
 */
public class NewFeedsAdapter extends AbstractFeedsAdapter {

    private List<NewFeedsModel> feedsList;

    public NewFeedsAdapter(Context context, LayoutInflater inflater, Handler mHandler,
            AsyncTaskLoaderImage asyncTaskLoaderImage, ListView listView, List<NewFeedsModel> feedsList) {
        super(context, inflater, mHandler, asyncTaskLoaderImage, listView);
        this.feedsList = feedsList;
    }

    public void setFeedsList(List<NewFeedsModel> feedsList) {
        this.feedsList = feedsList;
    }

    @Override
    public int getCount() {
        return feedsList == null ? 0 : feedsList.size();
    }

    @Override
    public Object getItem(int position) {
        return feedsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedUserAdapterHolder holder;
        // Both feed types share one layout, so the tag of any recycled row is a
        // FeedUserAdapterHolder.
        if (convertView == null) {
            convertView = inflater.inflate(resource.getLayoutId("mc_forum_new_feeds_user_item"), parent, false);
            holder = new FeedUserAdapterHolder();
            holder.setIconImg((ImageView) convertView.findViewById(resource.getViewId("mc_forum_feeds_icon")));
            holder.setUserNameText((TextView) convertView.findViewById(resource.getViewId("mc_forum_user_name")));
            holder.setRoleText((TextView) convertView.findViewById(resource.getViewId("mc_forum_role_text")));
            holder.setLevelBox((LinearLayout) convertView.findViewById(resource.getViewId("mc_forum_level_box")));
            holder.setFeedsBox((LinearLayout) convertView.findViewById(resource.getViewId("mc_forum_feeds_box")));
            convertView.setTag(holder);
        } else {
            holder = (FeedUserAdapterHolder) convertView.getTag();
        }
        NewFeedsModel feed = feedsList.get(position);
        // Entry views from the row's previous feed are removed first; without this, a reused row
        // would stack old entries above the new ones.
        holder.getFeedsBox().removeAllViews();
        // This stays null when the feed's type matches neither constant or its payload is missing,
        // and bindUser then blanks the header.
        UserInfoModel user = null;
        if (feed.getType() == FEEDS_TYPE_USER && feed.getUserFeed() != null) {
            user = feed.getUserFeed().getUserInfo();
            List<UserTopicFeedModel> entries = feed.getUserFeed().getUserTopicList();
            if (entries != null) {
                for (UserTopicFeedModel entry : entries) {
                    View entryView = getEntryView(entry);
                    // Entries that getEntryView cannot build are skipped instead of leaving a gap.
                    if (entryView != null) {
                        holder.getFeedsBox().addView(entryView);
                    }
                }
            }
        } else if (feed.getType() == FEEDS_TYPE_TOPIC && feed.getTopicFeed() != null) {
            user = feed.getTopicFeed().getUserInfo();
            if (feed.getTopicFeed().getTopic() != null) {
                holder.getFeedsBox().addView(getUserTopicView(feed.getTopicFeed().getTopic(), FTYPE_PUBLISH_TOPIC));
            }
        }
        bindUser(holder, user);
        return convertView;
    }

    /**
     * Chooses the view by ftype: a reply needs both a topic and a reply, a follow needs the target
     * user, and a register entry is text only. Every other ftype falls back to a topic view drawn
     * with that same ftype. A null result means there is nothing to show.
     */
    private View getEntryView(UserTopicFeedModel entry) {
        switch (entry.getFtype()) {
        case FTYPE_REPLY_TOPIC:
            return entry.getTopic() == null || entry.getReply() == null ? null
                    : getUserReplyView(entry.getTopic(), entry.getReply(), entry.getReplyQuote());
        case FTYPE_FOLLOW_USER:
            return entry.getToUser() == null ? null
                    : getTextEntry(resource.getString("mc_forum_home_follow") + " " + entry.getToUser().getNickname(),
                            entry.getTime());
        case FTYPE_REGISTER:
            return getTextEntry(resource.getString("mc_forum_home_register"), entry.getTime());
        default:
            return entry.getTopic() == null ? null : getUserTopicView(entry.getTopic(), entry.getFtype());
        }
    }

    /**
     * Builds a plain text row: the text, two spaces, then the time formatted by year. setPadding
     * takes pixels, so this gives 6 px above and below.
     */
    private View getTextEntry(String text, long time) {
        TextView textView = new TextView(context);
        textView.setText(text + "  " + DateUtil.getFormatTimeByYear(time));
        textView.setPadding(0, 6, 0, 6);
        return textView;
    }

    private void bindUser(FeedUserAdapterHolder holder, final UserInfoModel user) {
        // Level views are cleared before either branch, so neither an empty header nor a new user
        // inherits the old row's level.
        holder.getLevelBox().removeAllViews();
        // A null user blanks the name and role and removes the icon's click listener, so the
        // header shows no one and opens no dialog.
        if (user == null) {
            holder.getUserNameText().setText("");
            holder.getRoleText().setText("");
            holder.getIconImg().setOnClickListener(null);
            return;
        }
        holder.getUserNameText().setText(user.getNickname());
        showUserRole(holder.getRoleText(), user.getRoleNum());
        // The created level view is not stored; it is given the cleared level box and the user's
        // level.
        new MCLevelView(context, user.getLevel(), holder.getLevelBox(), 0);
        updateUserIcon(AsyncTaskLoaderImage.formatUrl(user.getIcon(), "100x100"), holder.getIconImg());
        // A new listener is set on each bind with the final user captured, so a tap opens the
        // dialog for the user now shown.
        holder.getIconImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUserFunctionDialog(user);
            }
        });
    }
}
