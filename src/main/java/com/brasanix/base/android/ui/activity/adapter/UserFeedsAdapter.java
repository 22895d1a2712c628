/*
 * Builds the list rows of one user's activity feed for a ListView. Each row shows the same user
 * header, taken from userInfoModel, above one block chosen by the entry's ftype: a topic, a reply,
 * a follow or a registration. getView hands off to getUserItemView. That method gets a row tagged
 * with a FeedUserAdapterHolder from getUserConvertView, fills the header, hides all four blocks
 * and then shows and fills the one that matches. The inflater, context, resource lookup and the
 * topic, reply, role and icon helpers come from AbstractFeedsAdapter, and the icon clicks of all
 * rows share one cached user dialog.
 */
package com.brasanix.base.android.ui.activity.adapter;

import android.app.AlertDialog;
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
import com.brasanix.forum.android.constant.FeedsConstant;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.model.UserTopicFeedModel;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.forum.android.util.DateUtil;

import java.util.List;

public class UserFeedsAdapter extends AbstractFeedsAdapter implements FeedsConstant{

	/**
	 * Feed entries in list order. Its size is the row count and each position indexes one entry,
	 * so it must not be null once rows are drawn.
	 */
	private List<UserTopicFeedModel> feedsList;
	/**
	 * The one user whose nickname, role, icon and level head every row, whatever the entry type.
	 */
	private UserInfoModel userInfoModel;
	/**
	 * Built on the first icon click in any row and kept for later clicks, so all rows share one
	 * dialog.
	 */
	private AlertDialog userFunctionDialog;
	
	public UserFeedsAdapter(Context context, LayoutInflater inflater, Handler mHandler, AsyncTaskLoaderImage asyncTaskLoaderImage,
			UserInfoModel userInfoModel, ListView listView, List<UserTopicFeedModel> feedsList){
		super(context, inflater, mHandler, asyncTaskLoaderImage, listView);
		this.userInfoModel = userInfoModel;
		this.feedsList = feedsList;
	}
	
	@Override
	public int getCount() {
		return feedsList.size();
	}

	@Override
	public Object getItem(int position) {
		return feedsList.get(position);
	}

	/**
	 * The position doubles as the id, so ids follow list order rather than entry identity.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public List<UserTopicFeedModel> getFeedsList() {
		return feedsList;
	}

	public void setFeedsList(List<UserTopicFeedModel> feedsList) {
		this.feedsList = feedsList;
	}
	
	public UserInfoModel getUserInfoModel() {
		return userInfoModel;
	}

	public void setUserInfoModel(UserInfoModel userInfoModel) {
		this.userInfoModel = userInfoModel;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getUserItemView(position, convertView, parent);
	}

	private View getUserItemView(int position, View convertView, ViewGroup parent) {
		FeedUserAdapterHolder holder;
		// Ensures the row's tag is a FeedUserAdapterHolder, so the cast below cannot fail.
		convertView = getUserConvertView(convertView);
		holder = (FeedUserAdapterHolder) convertView.getTag();
		holder.getUserNameText().setText(userInfoModel.getNickname());		
		showUserRole(holder.getRoleText(), userInfoModel.getRoleNum());
		updateUserIcon(userInfoModel.getIcon(), holder.getIconImg());
		// Cleared first because a recycled row still holds whatever its level box had for an
		// earlier position.
		holder.getLevelBox().removeAllViews();
		new MCLevelView(context, userInfoModel.getLevel(), holder.getLevelBox(), 0);
		// All four blocks are hidden before the type check because a recycled row may still show
		// the block of its earlier entry. An ftype that matches none of the branches leaves the
		// row with only the header.
		holder.getUserTopicBox().setVisibility(View.GONE);
		holder.getUserReplyBox().setVisibility(View.GONE);
		holder.getFollowUserBox().setVisibility(View.GONE);
		holder.getRegisterUserBox().setVisibility(View.GONE);
		
		UserTopicFeedModel userTopicFeed = feedsList.get(position);
		// Seven topic-like types share the topic block. For example, an FTYPE_SHARE_TOPIC entry
		// gets its view from getUserTopicView, which also receives the ftype.
		if(userTopicFeed.getFtype() == FTYPE_PUBLISH_TOPIC || userTopicFeed.getFtype() == FTYPE_FAVORITE_TOPIC ||
				userTopicFeed.getFtype() == FTYPE_PUBLISH_POLL || userTopicFeed.getFtype() == FTYPE_REPLY_POLL ||
				userTopicFeed.getFtype() == FTYPE_TOP_TOPIC || userTopicFeed.getFtype() == FTYPE_ESSENCE_TOPIC ||
				userTopicFeed.getFtype() == FTYPE_SHARE_TOPIC){
			holder.getUserTopicBox().setVisibility(View.VISIBLE);
			// Emptied before adding, so each bind leaves exactly one topic view in the box.
			holder.getUserTopicBox().removeAllViews();
			holder.getUserTopicBox().addView(getUserTopicView(userTopicFeed.getTopic(), userTopicFeed.getFtype()));
		}else if(userTopicFeed.getFtype() == FTYPE_REPLY_TOPIC){
			holder.getUserReplyBox().setVisibility(View.VISIBLE);
			holder.getUserReplyBox().removeAllViews();
			// The reply block is built from the entry's topic, reply and quoted reply together.
			holder.getUserReplyBox().addView(getUserReplyView(userTopicFeed.getTopic(), userTopicFeed.getReply(), userTopicFeed.getReplyQuote()));
		}else if(userTopicFeed.getFtype() == FTYPE_FOLLOW_USER){
			holder.getFollowUserBox().setVisibility(View.VISIBLE);
			// Follow rows name the followed user and format the entry time with DateUtil. They add
			// no child views, so nothing is cleared here.
			holder.getFollowUserNameText().setText(userTopicFeed.getToUser().getNickname());
			holder.getFollowTimeText().setText(DateUtil.getFormatTimeByYear(userTopicFeed.getTime()));
		}else if(userTopicFeed.getFtype() == FTYPE_REGISTER){
			holder.getRegisterUserBox().setVisibility(View.VISIBLE);
			holder.getRegisterTimeText().setText(DateUtil.getFormatTimeByYear(userTopicFeed.getTime()));
		}
		// A new listener replaces the old one on each bind, but every listener reads the same
		// userFunctionDialog field.
		holder.getIconImg().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first click builds the dialog through getUserFunctionDialog and stores it.
				// Later clicks call show on that stored dialog.
				if(userFunctionDialog == null){
					userFunctionDialog = getUserFunctionDialog(userInfoModel);	
				}else{
					userFunctionDialog.show();
				}
			}
		});
		return convertView;
	}
	
/*******************************  私有方法   ********************************/
	
	private View getUserConvertView(View convertView) {
		FeedUserAdapterHolder holder;
		// A null convertView means there is no row to recycle, so a fresh row is inflated and
		// tagged with a new holder.
		if(convertView == null){
			convertView = inflater.inflate(resource.getLayoutId("mc_forum_user_feeds_item"), null);
			holder = new FeedUserAdapterHolder();
			initFeedUserAdapterHolder(convertView, holder);
			convertView.setTag(holder);
		}else{
			holder = null;
			// The recycled view's tag may be null or of another type. A failed cast is caught and
			// leaves holder null.
			try{
				holder = (FeedUserAdapterHolder) convertView.getTag();
			}catch(Exception e){
				
			}
		}
		// Covers the recycle case where no usable holder was found. The passed view is dropped and
		// a fresh row is inflated, so callers always get a tagged row.
		if(holder == null){
			convertView = inflater.inflate(resource.getLayoutId("mc_forum_user_feeds_item"), null);
			holder = new FeedUserAdapterHolder();
			initFeedUserAdapterHolder(convertView, holder);
			convertView.setTag(holder);
		}
		return convertView;
	}

	/**
	 * Looks up each row widget once by its resource name and stores it in the holder, so later
	 * binds avoid repeated findViewById calls.
	 */
	private void initFeedUserAdapterHolder(View convertView, FeedUserAdapterHolder holder){
		holder.setIconImg((ImageView) convertView.findViewById(resource.getViewId("mc_forum_feeds_icon")));
		holder.setUserNameText((TextView) convertView.findViewById(resource.getViewId("mc_forum_user_name")));
		holder.setRoleText((TextView) convertView.findViewById(resource.getViewId("mc_forum_role_text")));
		holder.setLevelBox((LinearLayout) convertView.findViewById(resource.getViewId("mc_forum_level_box")));
		holder.setFeedsBox((LinearLayout) convertView.findViewById(resource.getViewId("mc_forum_feeds_box")));
		holder.setUserTopicBox((LinearLayout) convertView.findViewById(resource.getViewId("mc_forum_user_topic_box")));
		holder.setUserReplyBox((LinearLayout) convertView.findViewById(resource.getViewId("mc_forum_user_reply_box")));
		holder.setFollowUserBox((LinearLayout) convertView.findViewById(resource.getViewId("mc_forum_follow_user_box")));
		holder.setRegisterUserBox((LinearLayout) convertView.findViewById(resource.getViewId("mc_forum_register_user_box")));
		holder.setFollowTimeText((TextView) convertView.findViewById(resource.getViewId("mc_forum_follow_time_text")));
		holder.setFollowUserNameText((TextView) convertView.findViewById(resource.getViewId("mc_forum_follow_user_name_text")));
		holder.setRegisterText((TextView) convertView.findViewById(resource.getViewId("mc_forum_register_text")));
		holder.setRegisterTimeText((TextView) convertView.findViewById(resource.getViewId("mc_forum_register_time_text")));
	}
}
