/*
 * Builds and drives a user profile header. The constructor inflates the layout and looks up the
 * logged-in user. updateUserInfo fills the fields from a UserInfoModel and wires the click
 * handlers, which open the image viewer, the settings screen, topic lists or follower lists, or
 * start a follow or unfollow request. The follow tasks call the service off the UI thread and, on
 * success, update the shared userInfoModel, the button background and the local mention-friend
 * list. The avatar is fetched through asyncTaskLoaderImage and applied through mHandler.
 */
package com.brasanix.base.android.ui.activity.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.UserMyInfoActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.FanOrFollowActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.ImageViewerFragmentActivity;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.RichImageModel;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.MentionFriendService;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.MentionFriendServiceImpl;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;

public class MCUserInfoView implements MCConstant{

	protected MCResource resource;
	private View userInfoView;
	protected AsyncTaskLoaderImage asyncTaskLoaderImage;
	private Context context;
	protected Handler mHandler;
	private UserInfoModel userInfoModel;
	private UserService userService;
	/**
	 * Id of the logged-in user, read at construction and again on each updateUserInfo call; it is
	 * the first argument of follow and unfollow requests.
	 */
	private long currUserId;
	private Button followBtn;
	/**
	 * Looked up in the constructor rather than in updateUserInfo, so publishView and the getter
	 * work before any user data arrives.
	 */
	public TextView publishNumText;
	private MentionFriendService mentionFriendService;
	/**
	 * Image list handed to the image viewer; updateUserInfo appends an entry for the enlarged
	 * avatar URL.
	 */
	private ArrayList<RichImageModel> richImageModelList;
	
	public TextView getPublishNumText() {
		return publishNumText;
	}

	public void setPublishNumText(TextView publishNumText) {
		this.publishNumText = publishNumText;
	}

	/**
	 * Resources and services are built from the application context, while the passed context is
	 * kept for starting activities and showing toasts.
	 */
	public MCUserInfoView(Context context, LayoutInflater layoutInflater,
			long currUserId, AsyncTaskLoaderImage asyncTaskLoaderImage,
			Handler mHandler) {
		this.context = context;
		resource = MCResource.getInstance(context.getApplicationContext());
		userInfoView = layoutInflater.inflate(resource
				.getLayoutId("mc_forum_user_info_view"), null);
		this.asyncTaskLoaderImage = asyncTaskLoaderImage;
		this.mHandler = mHandler;
		userService = new UserServiceImpl(context.getApplicationContext());
		this.currUserId = userService.getLoginUserId();
		mentionFriendService = new MentionFriendServiceImpl(
				context.getApplicationContext());
		
		publishNumText = (TextView) userInfoView.findViewById(resource
				.getViewId("mc_forum_user_topic_num_text"));
		richImageModelList = new ArrayList<RichImageModel>();
	}

	/**
	 * Does nothing when given null, and otherwise replaces the stored model that every click
	 * listener below reads.
	 */
	public void updateUserInfo(UserInfoModel userInfoModel) {
		this.userInfoModel = userInfoModel;
		
		if (this.userInfoModel != null) {
			RichImageModel richImageModel = new RichImageModel();
			// Swaps the size token in the icon URL, e.g. .../icon_100x100.jpg becomes
			// .../icon_original.jpg; getIcon must not return null here.
			richImageModel.setImageUrl(this.userInfoModel.getIcon().replace("100x100", "original"));
			richImageModelList.add(richImageModel);

			final ImageView iconImg = (ImageView) userInfoView
					.findViewById(resource.getViewId("mc_forum_user_icon_img"));
			TextView nickText = (TextView) userInfoView
					.findViewById(resource.getViewId("mc_forum_user_name_text"));
			final TextView statusText = (TextView) userInfoView
					.findViewById(resource.getViewId("mc_forum_user_status"));
			final TextView genderText = (TextView) userInfoView
					.findViewById(resource
							.getViewId("mc_forum_user_gender_text"));
			
			followBtn = (Button) userInfoView
					.findViewById(resource
							.getViewId("mc_forum_add_follow_btn"));
			Button settingBtn = (Button) userInfoView.findViewById(resource
					.getViewId("mc_forum_user_info_setting_btn"));
			TextView replyNumText = (TextView) userInfoView
					.findViewById(resource
							.getViewId("mc_forum_user_reply_num_text"));
			TextView followNumText = (TextView) userInfoView
					.findViewById(resource
							.getViewId("mc_forum_follow_text"));
			TextView fanNumText = (TextView) userInfoView
					.findViewById(resource
							.getViewId("mc_forum_user_fan_num_text"));
			LinearLayout levelBox = (LinearLayout) userInfoView
			.findViewById(resource
					.getViewId("mc_froum_user_level_box"));
			// Clears the level views left by an earlier call before a new MCLevelView is given
			// levelBox, so repeated updates start from an empty box.
			levelBox.removeAllViews();
			new MCLevelView(context,
					this.userInfoModel.getLevel(), levelBox, 1);
			
			updateUserIcon(this.userInfoModel.getIcon(), iconImg);

			final TextView roleText = (TextView) userInfoView
					.findViewById(resource.getViewId("mc_forum_user_role"));
			// Only roleNum 8, 4 and 16 show a role label, each with its own string; any other
			// value hides the label.
			if (this.userInfoModel.getRoleNum() == 8) {
				roleText.setVisibility(View.VISIBLE);
				roleText
						.setText(resource.getString("mc_forum_role_administrator"));
			} else if (this.userInfoModel.getRoleNum() == 4) {
				roleText.setVisibility(View.VISIBLE);
				roleText.setText(resource.getString("mc_forum_role_moderator"));
			} else if(this.userInfoModel.getRoleNum() == 16){
				roleText.setVisibility(View.VISIBLE);
				roleText.setText(resource
						.getString("mc_forum_role_super_administrator"));
			} else {
				roleText.setVisibility(View.GONE);
			}

			// Gender 1 selects the man string, and any other value, including 0, selects the woman
			// string; status 1 likewise picks online, and anything else picks offline.
			if (this.userInfoModel.getGender() == 1) {
				genderText.setText(resource
						.getStringId("mc_forum_user_gender_man"));
			} else {
				genderText.setText(resource
						.getStringId("mc_forum_user_gender_woman"));
			}
			if (this.userInfoModel.getStatus() == 1) {
				statusText.setText(resource
						.getStringId("mc_forum_user_status_online"));
			} else {
				statusText.setText(resource
						.getStringId("mc_forum_user_status_offline"));
			}

			nickText.setText(this.userInfoModel.getNickname());

			// Negative counts are clamped to 0 and written back into the model before display.
			// Each count is shown as the number, a newline, then its label, so a topic count of -1
			// displays as 0 above the topic label.
			if (userInfoModel.getTopicNum() < 0) {
				userInfoModel.setTopicNum(0);
			}
			publishNumText.setText(this.userInfoModel.getTopicNum() + "\n" + resource.getString("mc_forum_user_topic_num_label"));
			if (userInfoModel.getUserFriendsNum() < 0) {
				userInfoModel.setUserFriendsNum(0);
			}
			followNumText.setText(this.userInfoModel.getUserFriendsNum() + "\n" + resource.getString("mc_forum_user_follow"));
			if (userInfoModel.getFollowNum() < 0) {
				userInfoModel.setFollowNum(0);
			}
			fanNumText.setText(this.userInfoModel.getFollowNum() + "\n" + resource.getString("mc_forum_user_fan"));
			if (userInfoModel.getReplyPostsNum() < 0) {
				userInfoModel.setReplyPostsNum(0);
			}
			replyNumText.setText(this.userInfoModel.getReplyPostsNum() + "\n" + resource.getString("mc_forum_user_reply_num_label"));

			// Re-reads the login id so a login change since construction is picked up. On the
			// user's own profile the settings button replaces the follow button; otherwise the
			// follow button's background shows the current follow state.
			currUserId = userService.getLoginUserId();
			if (this.userInfoModel.getUserId() == currUserId) {
				followBtn.setVisibility(View.GONE);
				settingBtn.setVisibility(View.VISIBLE);
			} else {
				followBtn.setVisibility(View.VISIBLE);
				settingBtn.setVisibility(View.GONE);
				if (this.userInfoModel.getIsFollow() == 1) {
					followBtn.setBackgroundResource(resource
							.getDrawableId("mc_forum_personal_icon2"));
				} else {
					followBtn.setBackgroundResource(resource
							.getDrawableId("mc_forum_personal_icon1"));
				}
			}

			// Each listener reads MCUserInfoView.this.userInfoModel at click time, so it uses
			// whichever model the latest update stored.
			iconImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (MCUserInfoView.this.userInfoModel != null && !StringUtil.isEmpty(MCUserInfoView.this.userInfoModel.getIcon())) {
						Intent intent = new Intent(context, ImageViewerFragmentActivity.class);
						intent.putExtra("richImageList", richImageModelList);
						intent.putExtra("imageUrl", MCUserInfoView.this.userInfoModel.getIcon().replace("100x100", "original"));
						context.startActivity(intent);
					}
				}
				
			});
			settingBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (MCUserInfoView.this.userInfoModel != null) {
						context.startActivity(new Intent(context, UserMyInfoActivity.class));
					}
				}
			});
			followBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (MCUserInfoView.this.userInfoModel != null) {
						if (MCUserInfoView.this.userInfoModel.getIsFollow() == 1) {
							// Argument order matters: both tasks read params[0] as the acting user
							// and params[1] as the target user.
							new UnfollowUserAsyncTask().execute(currUserId,
									MCUserInfoView.this.userInfoModel.getUserId());
						} else {
							new FollowUserAsyncTask().execute(currUserId,
									MCUserInfoView.this.userInfoModel.getUserId());
						}
					}
				}
			});
			replyNumText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The third argument picks the list: 0 here for the reply count and 1 below
					// for the topic count.
					MCForumHelper.onTopicClick((Activity)context, resource, v, 0, MCUserInfoView.this.userInfoModel.getUserId(), MCUserInfoView.this.userInfoModel);
				}
			});
			
			publishNumText.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					MCForumHelper.onTopicClick((Activity)context, resource, v, 1, MCUserInfoView.this.userInfoModel.getUserId(), MCUserInfoView.this.userInfoModel);					
				}
			});
			
			followNumText.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {			
					Intent intent = new Intent(context, FanOrFollowActivity.class);				
					intent.putExtra("userId", MCUserInfoView.this.userInfoModel.getUserId());	
					// friendType 2 is sent from the follow count, and the fan count below sends 1.
					intent.putExtra("friendType", 2);	
					context.startActivity(intent);
				}
			});
			
			fanNumText.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, FanOrFollowActivity.class);				
					intent.putExtra("userId", MCUserInfoView.this.userInfoModel.getUserId());				
					intent.putExtra("friendType", 1);		
					context.startActivity(intent);
				}
			});
		}
	}
	
	
	/**
	 * Toggles only the topic-count text; GONE removes it from layout.
	 */
	public void publishView(boolean isVisiable){
		if(isVisiable){
			publishNumText.setVisibility(View.VISIBLE);			
		}else{
			publishNumText.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs followUser on a background thread. onPostExecute treats a null result as success and
	 * converts any other string through MCForumErrorUtil into a toast message.
	 */
	private class FollowUserAsyncTask extends AsyncTask<Long, Void, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Long... params) {
			long currentUserId = params[0];
			long focusId = params[1];
			return userService.followUser(currentUserId, focusId);
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				warnMessageByStr(MCForumErrorUtil.convertErrorCode(context,
						result));
			} else {
				// Marks the model as followed so the next click starts an unfollow, switches the
				// button to the followed image, and then adds the user to the local mention-friend
				// list on a separate thread to keep that work off the UI thread.
				if (userInfoModel != null) {
					userInfoModel.setIsFollow(1);
				}
				warnMessageById("mc_forum_follow_succ");
				followBtn.setBackgroundResource(resource
						.getDrawableId("mc_forum_personal_icon2"));
				try {
					new Thread(new Runnable() {
						@Override
						public void run() {
							mentionFriendService.addLocalForumMentionFriend(
									currUserId, userInfoModel);
						}
					}).start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Mirror of FollowUserAsyncTask: on a null result it sets isFollow to 0, restores the
	 * not-followed image and removes the user from the local mention-friend list on a separate
	 * thread.
	 */
	private class UnfollowUserAsyncTask extends AsyncTask<Long, Void, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Long... params) {
			long currentUserId = params[0];
			long focusId = params[1];
			return userService.unfollowUser(currentUserId, focusId);
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				warnMessageByStr(MCForumErrorUtil.convertErrorCode(context,
						result));
			} else {
				if (userInfoModel != null) {
					userInfoModel.setIsFollow(0);
				}
				warnMessageById("mc_forum_unfollow_succ");
				followBtn.setBackgroundResource(resource
						.getDrawableId("mc_forum_personal_icon1"));
				// delete mention friend
				new Thread(new Runnable() {
					@Override
					public void run() {
						mentionFriendService.deletedLocalForumMentionFriend(
								currUserId, userInfoModel);
					}
				}).start();
			}
		}
	}

	public View getUserInfoView() {
		return userInfoView;
	}

	public void setUserInfoView(View userInfoView) {
		this.userInfoView = userInfoView;
	}

	/**
	 * Runs only when the picture-mode flag is set; otherwise the image view is left unchanged. The
	 * URL is stored as the view's tag and a default head drawable shows until the bitmap arrives.
	 * The callback then posts the change through mHandler, so the view is updated on that
	 * handler's thread; a null bitmap keeps the default.
	 */
	private void updateUserIcon(String imgUrl, final ImageView imgView) {

		if (SharedPreferencesDB.getInstance(context).getPicModeFlag()) {
			imgView.setTag(imgUrl);
			imgView.setBackgroundDrawable(resource.getDrawable("mc_forum_head"));
			asyncTaskLoaderImage.loadAsync(imgUrl,
					new AsyncTaskLoaderImage.BitmapImageCallback() {
						@Override
						public void onImageLoaded(final Bitmap image, String url) {
							if (image != null) {
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										if (image != null) {
											imgView.setBackgroundDrawable(new BitmapDrawable(
													image));
										}
									}

								});

							}

						}

					});
		}

	}

	protected void warnMessageByStr(String str) {
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Takes a string resource name, which MCResource resolves to an id for the toast.
	 */
	protected void warnMessageById(String warnMessId) {
		Toast.makeText(context, resource.getStringId(warnMessId),
				Toast.LENGTH_SHORT).show();
	}
}
