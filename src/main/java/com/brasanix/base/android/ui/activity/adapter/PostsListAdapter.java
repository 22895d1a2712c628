/*
 * Binds a forum thread into list rows: one topic post followed by its replies. Each row gets its
 * click actions: reply, share, favourite, report, delete, poll voting and moderator tools. getView
 * sends each PostsModel to getTopicView or getReplyView by its post type. Both recycle a holder
 * from the row's tag, draw a deleted or a normal layout, then attach listeners that either launch
 * activities behind LoginInterceptor or start async tasks. Topic state lives in fields
 * (topicModel, topicHolder, topicContentList, pollModel, repostTopicModel, the moderator function
 * list); topic binds rewrite them, and reply rows, dialogs and task callbacks read them later.
 * Several listeners and DeleteTopicTask cast context to PostsActivity or Activity, and destroy
 * cancels the tasks the adapter keeps in fields.
 */
package com.brasanix.base.android.ui.activity.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.ad.android.model.AdModel;
import com.brasanix.ad.android.ui.widget.AdView;
import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.ModeratorActivity;
import com.brasanix.base.android.ui.activity.PostsActivity;
import com.brasanix.base.android.ui.activity.ReplyTopicActivity;
import com.brasanix.base.android.ui.activity.ReportActivity;
import com.brasanix.base.android.ui.activity.RepostTopicActivity;
import com.brasanix.base.android.ui.activity.UserBannedActivity;
import com.brasanix.base.android.ui.activity.UserShieldedActivity;
import com.brasanix.base.android.ui.activity.adapter.holder.PostsReplyAdapterHolder;
import com.brasanix.base.android.ui.activity.adapter.holder.PostsTopicAdapterHolder;
import com.brasanix.base.android.ui.activity.asyncTaskLoader.CancelBannedShieldedAsyncTask;
import com.brasanix.base.android.ui.activity.asyncTaskLoader.CloseTopicAsyncTask;
import com.brasanix.base.android.ui.activity.asyncTaskLoader.EssenceTopicAsyncTask;
import com.brasanix.base.android.ui.activity.asyncTaskLoader.FollowUserAsyncTask;
import com.brasanix.base.android.ui.activity.asyncTaskLoader.PhysicalDelTopicAsyncTask;
import com.brasanix.base.android.ui.activity.asyncTaskLoader.TopTopicAsyncTask;
import com.brasanix.base.android.ui.activity.delegate.PostsFavorDelegate;
import com.brasanix.base.android.ui.activity.delegate.TaskExecuteDelegate;
import com.brasanix.base.android.ui.activity.fragmentActivity.ImageViewerFragmentActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.MsgChatRoomFragmentActivity;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.base.android.ui.activity.helper.MCForumLaunchShareHelper;
import com.brasanix.base.android.ui.activity.service.LoginInterceptor;
import com.brasanix.base.android.ui.activity.view.MCLevelView;
import com.brasanix.base.android.ui.activity.view.MCPollSelectBar;
import com.brasanix.base.android.ui.activity.view.MCProgressBar;
import com.brasanix.base.forum.android.util.MCFaceUtil;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.base.forum.android.util.MCForumReverseList;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.base.forum.android.util.MCStringBundleUtil;
import com.brasanix.base.forum.android.util.MCTouchUtil;
import com.brasanix.forum.android.constant.MentionFriendConstant;
import com.brasanix.forum.android.db.PollPostsDBUtil;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.PollItemModel;
import com.brasanix.forum.android.model.PollTopicModel;
import com.brasanix.forum.android.model.PostsModel;
import com.brasanix.forum.android.model.ReplyModel;
import com.brasanix.forum.android.model.RepostTopicModel;
import com.brasanix.forum.android.model.RichImageModel;
import com.brasanix.forum.android.model.SoundModel;
import com.brasanix.forum.android.model.TopicContentModel;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.ModeratorService;
import com.brasanix.forum.android.service.PostsService;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.ModeratorServiceImpl;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.forum.android.util.DateUtil;
import com.brasanix.forum.android.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * context, inflater, resource and getSoundView come from BaseSoundListAdapter; the two interfaces
 * are implemented alongside it, and constants such as SHARE_CONTENT_LENGTH, REPORT_TYPE,
 * BANNED_TYPE and SHIELDED_TYPE are used here without qualification.
 */
public class PostsListAdapter extends BaseSoundListAdapter implements
		MCConstant, MentionFriendConstant {

	/**
	 * Rows in display order. A post whose getPostType() is 1 is drawn as the topic and any other
	 * value as a reply. The caller's list object is stored as is, so later changes to it show on
	 * the next redraw.
	 */
	private List<PostsModel> postsList;
	/**
	 * Image-load callbacks are posted through this handler before they touch an ImageView.
	 */
	private Handler mHandler;
	private long boardId;
	private String boardName;
	private String thumbnailUrl;

	/**
	 * Held so that destroy can cancel a delete that is still running.
	 */
	private DeleteTopicTask deleteTopicTask;
	private CancelBannedShieldedAsyncTask cancelBannedShieldedAsyncTask;
	private ModeratorService moderatorService;
	/**
	 * Holder of the topic row bound most recently. ObtainTopicContentTask, UserPollTask, the
	 * function dialog and reply rows (for the poll icon) all read this field, so they act on
	 * whichever topic row was bound last.
	 */
	private PostsTopicAdapterHolder topicHolder;
	private UserPollTask pollTask;
	private CloseTopicAsyncTask closeTopicAsyncTask;
    private PhysicalDelTopicAsyncTask delTopicAsyncTask;
    private TopTopicAsyncTask topTopicAsyncTask;
	private EssenceTopicAsyncTask essenceTopicAsyncTask;
	/**
	 * Shown by UserPollTask while a vote is being sent and dismissed in its onPostExecute.
	 */
	private ProgressDialog loadDialog;

	/**
	 * Topic of the thread as last set by setPostsList or getTopicView. Dialog listeners, the poll
	 * path and DeleteTopicTask read it when they run, not when they were created.
	 */
	private TopicModel topicModel;
	private List<TopicContentModel> topicContentList;
	private PollTopicModel pollModel;
	private RepostTopicModel repostTopicModel;
	private ArrayList<RichImageModel> richImageModelList;
	/**
	 * Set once full topic content has been drawn or fetched; switchTopicType checks it so it does
	 * not fetch a second time.
	 */
	private boolean isTopicLoaded = false;
	/**
	 * Ad slot for the topic row, parsed in the constructor from a string resource.
	 */
	private int MAIN_POSTS_POSITION;
	/**
	 * Ad slot for the top ad box of reply row 0, parsed the same way.
	 */
	private int POSTS_POSITION;
	/**
	 * Held only for getAdHashMap and setAdHashMap.
	 */
	private HashMap<Integer, List<AdModel>> adHashMap;

	/**
	 * switchTopicType uses the two display modes: detail shows the rich content layout, short
	 * shows the plain content text and the thumbnail.
	 */
	public final int TOPIC_DETAIL = 1;
	public final int TOPIC_SHORT = 0;
	private int topicShowType = TOPIC_SHORT;
	/**
	 * Set by updatePostTopicNormalView when thumbnailUrl is non-empty; short mode reads it to
	 * decide whether to show the thumbnail.
	 */
	private boolean hasThumbnailImg = false;

	/**
	 * Labels of the topic's more-button dialog. The item listener turns a tapped index back into
	 * an action by comparing the label at that index with resource strings, so the list and the
	 * builder's items must stay in the same order.
	 */
	private List<String> topicFunctionList;
	/**
	 * Id of the logged-in user, read once in the constructor. It is compared with post authors to
	 * choose delete or report entries, to drop self-messaging and to decide whether to show the
	 * friend label.
	 */
	private long currentUserId = 0;

	/**
	 * Adapter-level flags applied to the topic on every getTopicView call, set through the setters
	 * at the end of the class. top and essence are always copied; close is copied only when it
	 * equals POSTS_STATUS_CLOSE.
	 */
	private int top;
	private int close;
	private int essence;
	/**
	 * Type given by the creator. A value of 1 shows the poll icon on the topic row, both from
	 * topic binds and from reply binds through topicHolder.
	 */
	private int topicType = 0;

	/**
	 * Poll items of the current topic, replaced by updatePollLayoutView and by a successful vote.
	 */
	private List<PollItemModel> pollItemList;
	/**
	 * Stores per-user vote deadlines by topic; updatePollLayoutView reads them and UserPollTask
	 * writes them.
	 */
	private PollPostsDBUtil postsDBUtil;
	private UserService userService;
	/**
	 * Select bars the user has ticked. The SelectPollDelegate in updatePollSelectView keeps this
	 * list in step with the taps, and publishPoll requires exactly one entry.
	 */
	private List<MCPollSelectBar> selectedPollViewList;
    /**
     * Every select bar in item order, so index i here matches index i of the item list in
     * updatePollResultView.
     */
    private List<MCPollSelectBar> pollViewList;
	private AsyncTaskLoaderImage asyncTaskLoaderImage;
    /**
     * Builder for the topic's more-button dialog, made once by initTopicFunctionDialog. It is
     * given new items whenever a moderator toggle succeeds, and each tap on the more button calls
     * show on it.
     */
    private AlertDialog.Builder topicFunctionDialog;
    /**
     * Kept so that later setItems calls on the builder can reuse the same listener.
     */
    private DialogInterface.OnClickListener topicFunctionItemListener;
	/**
	 * Receives favourite taps after the login check.
	 */
	private PostsFavorDelegate favorDelegate;

	/**
	 * Topic status value that means closed. It selects the cancel-close label and is the only
	 * close value copied into the topic model.
	 */
	private int POSTS_STATUS_CLOSE = 2;
	/**
	 * Key passed to every AdView.showAd call in this adapter.
	 */
	private String TAG = "PostsActivity";

	/**
	 * postsList is stored without copying and type becomes topicType. Reply buttons and
	 * DeleteTopicTask cast context to PostsActivity, so a context of any other kind fails when
	 * those paths run.
	 */
	public PostsListAdapter(Context context, List<PostsModel> postsList,
			long boardId, String boardName, String thumbnailUrl,
			Handler mHandler, LayoutInflater inflater,int type,
			AsyncTaskLoaderImage asyncTaskLoaderImage,PostsFavorDelegate favorDelegate) {
		// The base class receives context.toString() as its second argument. resource is then set
		// again from this.context before the code below uses it.
		super(context, context.toString(), inflater);
		this.postsList = postsList;
		this.mHandler = mHandler;
		this.resource = MCResource.getInstance(this.context);
		this.boardId = boardId;
		this.boardName = boardName;
		this.thumbnailUrl = thumbnailUrl;

		// At this point topicModel, topicContentList and repostTopicModel are still null, so this
		// first list holds only reply images. setPostsList and ObtainTopicContentTask rebuild it
		// once topic content is known.
		richImageModelList = getAllImageUrl(postsList);
		
		userService = new UserServiceImpl(context);
		// Read once here, so a login or logout after construction does not update currentUserId.
		this.currentUserId = userService.getLoginUserId();
		this.topicType = type;
		this.selectedPollViewList = new ArrayList<MCPollSelectBar>();
		this.pollViewList = new ArrayList<MCPollSelectBar>();
		this.postsDBUtil = PollPostsDBUtil.getInstance(context);
		this.pollItemList = new ArrayList<PollItemModel>();
		this.asyncTaskLoaderImage = asyncTaskLoaderImage;
		
		// Ad slot numbers are stored as string resources and parsed here. A non-numeric string
		// makes new Integer throw NumberFormatException, and construction fails.
		MAIN_POSTS_POSITION = new Integer(context.getResources().getString(
                resource.getStringId("mc_forum_main_posts_position")))
                .intValue();
        POSTS_POSITION = new Integer(context.getResources().getString(
                resource.getStringId("mc_forum_posts_position"))).intValue();
        moderatorService = new ModeratorServiceImpl(context);
        this.favorDelegate = favorDelegate;
	}

	public HashMap<Integer, List<AdModel>> getAdHashMap() {
        return adHashMap;
    }

    public void setAdHashMap(HashMap<Integer, List<AdModel>> adHashMap) {
        this.adHashMap = adHashMap;
    }


    @Override
    public int getCount() {
		return postsList.size();
	}

	@Override
    public PostsModel getItem(int position) {
		return postsList.get(position);
	}

	/**
	 * Every row reports id 0, so row ids cannot tell posts apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	public List<PostsModel> getPostsList() {
		return postsList;
	}

	/**
	 * Replaces the rows. When the first post is a topic, it also refreshes topicModel,
	 * topicContentList and repostTopicModel from that topic before rebuilding the image list, so
	 * getAllImageUrl sees the new content. A null argument throws at isEmpty, and the list is
	 * redrawn only when the caller notifies the view.
	 */
	public void setPostsList(List<PostsModel> postsList) {
		this.postsList = postsList;
		if (!postsList.isEmpty()) {
			PostsModel firstPost = postsList.get(0);
			if (firstPost.getPostType() == 1) {
				topicModel = firstPost.getTopic();
				topicContentList = topicModel.getTopicContentList();
				// Only the first content element carries the repost. A null or empty content list
				// leaves repostTopicModel as it was before.
				if (topicContentList != null && topicContentList.size() > 0) {
					repostTopicModel = topicContentList.get(0)
							.getRepostTopicModel();
				}

			}
		}
		richImageModelList = getAllImageUrl(postsList);
	}

	/**
	 * Post type 1 selects the topic layout and any other value the reply layout. A recycled
	 * convertView may come from either layout, so each branch checks which holder class it got.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PostsModel post = getItem(position);
		if (post.getPostType() == 1) {
			return getTopicView(position, convertView, parent);
		} else {
			return getReplyView(position, convertView, parent);
		}
	}

	public View getTopicView(int position, View convertView, ViewGroup parent) {
		// New row: inflate the topic layout, cache its child views in a holder and store the
		// holder as the view's tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					resource.getLayoutId("mc_forum_posts_topic_item"), null);

			topicHolder = new PostsTopicAdapterHolder();
			initPostsTopicAdapterHolder(convertView, topicHolder);
			convertView.setTag(topicHolder);
		} else {
			// A recycled reply row carries a PostsReplyAdapterHolder, so the cast throws
			// ClassCastException and a fresh topic view is inflated instead.
			try {
				topicHolder = (PostsTopicAdapterHolder) convertView.getTag();
			} catch (ClassCastException e) {
				convertView = inflater.inflate(
				        resource.getLayoutId("mc_forum_posts_topic_item"), null);
				topicHolder = new PostsTopicAdapterHolder();
		        initPostsTopicAdapterHolder(convertView, topicHolder);
		        convertView.setTag(topicHolder);
			}
		}
        // A recycled view with no tag gives a null holder; it is rebuilt here the same way.
        if(topicHolder == null){
            convertView = inflater.inflate(
                    resource.getLayoutId("mc_forum_posts_topic_item"), null);
            topicHolder = new PostsTopicAdapterHolder();
            initPostsTopicAdapterHolder(convertView, topicHolder);
            convertView.setTag(topicHolder);
        }
		// The topic is read again from the row and then overwritten with the adapter's top and
		// essence, so values set through setTop and setEssence take priority over the server's.
		// close is applied only when it equals POSTS_STATUS_CLOSE: close 2 sets status 2, while
		// close 0 or 1 leaves the status alone.
		topicModel = getItem(position).getTopic();
		topicModel.setEssence(essence);
		topicModel.setTop(top);
		if(close == POSTS_STATUS_CLOSE){
            topicModel.setStatus(close);
		}
		// Listeners are attached again on every bind so they capture this bind's holder and topic.
		initPostsTopicActions(convertView, topicHolder, topicModel);
		topicHolder.getAdView().setVisibility(View.VISIBLE);
		// The ad view is freed before showAd so a recycled row does not keep its previous ad; the
		// row position is passed along with the slot.
		topicHolder.getAdView().free();
		topicHolder.getAdView().showAd(TAG, MAIN_POSTS_POSITION, position);
        
		// Status 0 marks a deleted topic, the same value DeleteTopicTask sets after a successful
		// delete.
		if (topicModel.getStatus() == 0) {
			updatePostTopicDeletedView(convertView, topicHolder, topicModel);
		} else {
			updatePostTopicNormalView(convertView, topicHolder, topicModel);
		}
		return convertView;
	}

	/**
	 * Finds the topic layout's child views by resource name and stores them in the holder. The hit
	 * area of the favourite, share, reply and delete buttons is then widened by 10 through
	 * MCTouchUtil.
	 */
	private void initPostsTopicAdapterHolder(View convertView,
			PostsTopicAdapterHolder topicHolder) {
		topicHolder.setTopicUserImg((ImageView) convertView
				.findViewById(resource.getViewId("mc_forum_topic_user_img")));
		topicHolder.setRoleImg((ImageView) convertView
				.findViewById(resource.getViewId("mc_forum_role_img")));
		topicHolder.setUserRoleText((TextView) convertView
				.findViewById(resource.getViewId("mc_forum_role_text")));
		topicHolder.setTopicTitleText((TextView) convertView
				.findViewById(resource
						.getViewId("mc_forum_topic_title_text")));
		topicHolder.setTopicUserText((TextView) convertView
				.findViewById(resource
						.getViewId("mc_forum_topic_user_text")));
		topicHolder.setTopicTimeText((TextView) convertView
				.findViewById(resource
						.getViewId("mc_forum_topic_time_text")));
		topicHolder.setTopicContentText((TextView) convertView
				.findViewById(resource
						.getViewId("mc_forum_topic_content_text")));
		topicHolder.setTopicThumbnailImg((ImageView) convertView
				.findViewById(resource
						.getViewId("mc_forum_topic_thumbnail_img")));
		topicHolder.setTopicMoreImg((ImageView) convertView
				.findViewById(resource.getViewId("mc_forum_topic_more_img")));
		topicHolder.setTopicFavoriteBtn((ImageButton) convertView
				.findViewById(resource
						.getViewId("mc_forum_topic_favorite_btn")));
		topicHolder.setTopicShareBtn((ImageButton) convertView
				.findViewById(resource.getViewId("mc_forum_topic_share_btn")));
		topicHolder.setTopicReplyBtn((ImageButton) convertView
				.findViewById(resource.getViewId("mc_forum_topic_reply_btn")));
		topicHolder.setTopicDeleteBtn((ImageButton) convertView
				.findViewById(resource.getViewId("mc_forum_topic_delete_btn")));

		topicHolder.setTopicMoreBtn((ImageButton) convertView
				.findViewById(resource.getViewId("mc_forum_topic_more_btn")));
		topicHolder.setTopicContentLayout((LinearLayout) convertView
				.findViewById(resource
						.getViewId("mc_forum_topic_content_layout")));
		topicHolder.setTopicMoreBtn((ImageButton) convertView
                .findViewById(resource
                        .getViewId("mc_forum_topic_more_btn")));
		topicHolder.setLoadingContainer((RelativeLayout) convertView
				.findViewById(resource.getViewId("mc_forum_loading_container")));
		topicHolder.setProgressBar((MCProgressBar) convertView
				.findViewById(resource.getViewId("mc_forum_progress_bar")));
		topicHolder.setPollImg((ImageView) convertView
                .findViewById(resource.getViewId("mc_froum_poll_img")));
		topicHolder.setAdView((AdView)convertView.findViewById(resource.getViewId("mc_ad_box")));
		topicHolder.setPollLayout((LinearLayout) convertView
				.findViewById(resource.getViewId("mc_forum_poll_layout")));
		topicHolder
				.setPollSelectLayout((LinearLayout) convertView
						.findViewById(resource
								.getViewId("mc_forum_poll_select_layout")));
		topicHolder.setPollSubmitBtn((Button) convertView
				.findViewById(resource
						.getViewId("mc_froum_poll_submit_btn")));
		topicHolder.setPollRsLayout((LinearLayout) convertView
                .findViewById(resource.getViewId("mc_forum_poll_rs_layout")));
		topicHolder.setPollTitleText((TextView) convertView
                .findViewById(resource.getViewId("mc_forum_poll_title_text")));
		topicHolder.setLocationBox((LinearLayout) convertView.findViewById(resource
                .getViewId("mc_forum_posts_location_box")));
        topicHolder.setLocationText((TextView) convertView
                .findViewById(resource
                        .getViewId("mc_forum_topic_location_text")));
        topicHolder.setLevelBox((LinearLayout) convertView.findViewById(resource
				.getViewId("mc_forum_level_box")));
        topicHolder.setRepostBox((LinearLayout) convertView
                .findViewById(resource.getViewId("mc_forum_posts_repost_box")));
        topicHolder
                .setRepostUserName((TextView) convertView.findViewById(resource
                        .getViewId("mc_forum_posts_repost_user_name")));
        topicHolder.setRepostContentLayout((LinearLayout) convertView.findViewById(resource
                .getViewId("mc_forum_posts_repost_content_layout")));
        topicHolder
                .setRepostBoardName((TextView) convertView
                        .findViewById(resource
                                .getViewId("mc_forum_posts_repost_board_name")));
        topicHolder.setRepostTime((TextView) convertView.findViewById(resource
                .getViewId("mc_forum_posts_repost_time")));
        topicHolder.setLevelBox((LinearLayout) convertView
                .findViewById(resource
                        .getViewId("mc_forum_level_box")));
        topicHolder.setTopicBox((LinearLayout) convertView
                .findViewById(resource
                        .getViewId("mc_forum_topic_layout")));
		MCTouchUtil.createTouchDelegate(topicHolder.getTopicFavoriteBtn(), 10);
		MCTouchUtil.createTouchDelegate(topicHolder.getTopicShareBtn(), 10);
		MCTouchUtil.createTouchDelegate(topicHolder.getTopicReplyBtn(), 10);
		MCTouchUtil.createTouchDelegate(topicHolder.getTopicDeleteBtn(), 10);
	}

	/**
	 * Each listener captures the final topicHolder and topicModel parameters, so a tap acts on the
	 * topic bound at that time. The more button is the exception: it reads the topicFunctionDialog
	 * field when tapped.
	 */
	private void initPostsTopicActions(View topicView,
			final PostsTopicAdapterHolder topicHolder, final TopicModel topicModel) {
		topicHolder.getTopicFavoriteBtn().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
				        // The favourite action runs only when doInterceptor returns true. No
				        // target class or params are given to it here.
				        if (LoginInterceptor.doInterceptor(context, null, null)) {
				            favorDelegate.onFavorBtnClick();
				        }
					}
				});
		topicHolder.getTopicShareBtn().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Topics with an image, or whose share text is longer than
						// SHARE_CONTENT_LENGTH, go through shareContentWithImageUrl with the id
						// suffixed -1 (topic 42 gives 42-1). Reply shares use the suffix -0. Other
						// topics share the text alone.
						String shareContent = getShareContent(topicModel, null);
						if (topicModel.isHasImg()
								|| shareContent.length() > SHARE_CONTENT_LENGTH) {
							MCForumLaunchShareHelper
									.shareContentWithImageUrl(shareContent, topicModel.getTopicId() + "-1","","",context);
						} else {
							MCForumLaunchShareHelper.shareContent(shareContent,"","",context);
						}
					}
				});

		topicHolder.getTopicReplyBtn().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					    // The same extras are placed in param for LoginInterceptor and in the
					    // Intent. For a topic reply, toReplyId is -1, where reply rows pass the
					    // reply's post id. The post user list comes from the hosting
					    // PostsActivity.
					    HashMap<String, Serializable> param = new HashMap<String, Serializable>();
                        param.put("boardId", boardId);
                        param.put("boardName", boardName);
                        param.put("topicId", topicModel.getTopicId());
                        param.put("toReplyId", -1L);
                        param.put("isQuoteTopic", true);
                        @SuppressWarnings("unchecked")
                        ArrayList<UserInfoModel> userList =  (ArrayList<UserInfoModel>)((PostsActivity)context).getPostsUserList();
                        param.put("postsUserList", userList);
                        if (LoginInterceptor.doInterceptor(context, ReplyTopicActivity.class, param)) {
						    Intent intent = new Intent(context,ReplyTopicActivity.class);
						    intent.putExtra("boardId", boardId);
						    intent.putExtra("boardName", boardName);
						    intent.putExtra("topicId", topicModel.getTopicId());
						    intent.putExtra("toReplyId", -1L);
						    intent.putExtra("isQuoteTopic", true);
						    intent.putExtra("postsUserList", userList);
						    context.startActivity(intent);
                        }
					}
				});

		topicHolder.getTopicMoreBtn().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
				        // The builder exists only after a normal topic bind has run
				        // initTopicFunctionDialog; until then a tap does nothing.
				        if(topicFunctionDialog != null){
				           topicFunctionDialog.show();
				        }
					}
				});

		topicHolder.getTopicUserImg().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The avatar tap opens the user action dialog for the topic's author.
						getUserFunctionDialog(topicModel);
					}
				});

		topicHolder.getTopicDeleteBtn().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Type 1 tells DeleteTopicTask to delete the topic by its id rather than a
						// reply.
						AlertDialog.Builder exitAlertDialog = initExitAlertDialog(topicHolder.getTopicDeleteBtn(), 1,
                                boardId, topicModel.getTopicId());
						exitAlertDialog.show();
					}
				});
		// A logged-in user votes at once; otherwise the vote is sent only if the interceptor
		// returns true.
		topicHolder.getPollSubmitBtn().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					    if(userService.isLogin()){
					        publishPoll();
					    }else{
		                    if (LoginInterceptor.doInterceptor(context, null, null)) {
		                        publishPoll();
		                    }   					        
					    }
					}
				});
	}
	
	/**
	 * Sends a vote only when exactly one option is ticked. No ticks or several ticks show a toast
	 * and send nothing: ticking items 3 and 5 gives size 2 and the single-choice warning.
	 */
	private void publishPoll(){
        // 获取用来提交的选项
        int size = selectedPollViewList.size();
        if (size == 0) {
            Toast.makeText(context, context.getText(resource.getStringId("mc_forum_poll_select")),Toast.LENGTH_SHORT)
            .show();
        } else if(size > 1){
            Toast.makeText(context,context.getText(resource.getStringId("mc_forum_poll_single")),Toast.LENGTH_SHORT)
                    .show();    
        }
        else {
            // The item id is cast to long because UserPollTask takes Long varargs and reads all
            // three params as longs.
            int itemId = selectedPollViewList.get(0).getPollItem().getPollItemId();
            // The task is stored in pollTask so destroy can cancel it while it runs.
            pollTask = new UserPollTask();
            pollTask.execute(boardId, topicModel.getTopicId(), (long)itemId);

        }        
	    
	}

	/**
	 * Shows author, level, role, time and location, but replaces the title with the deleted text
	 * and hides the content, thumbnail, repost, poll and all action buttons. A deleted topic
	 * therefore cannot be shared, replied to or managed from its row.
	 */
	private void updatePostTopicDeletedView(View topicView,
			PostsTopicAdapterHolder topicHolder, TopicModel topicModel) {
		// The level box is emptied before a new MCLevelView is built for it, so level views from
		// an earlier bind of this recycled row are removed.
		topicHolder.getLevelBox().removeAllViews();
		new MCLevelView(context,topicModel.getLevel(),topicHolder.getLevelBox(),0);
		showUserRole(topicHolder.getUserRoleText(), topicModel.getRoleNum(),
				topicModel.isFollow(), topicModel.getUserId());
		// Only switches the poll icon on; nothing in this method hides it for other topic types.
		if(topicType == 1){
		    topicHolder.getPollImg().setVisibility(View.VISIBLE);
		}
		topicHolder.getTopicUserText().setText(topicModel.getUserNickName());
		topicHolder.getTopicTimeText().setText(
				DateUtil.getFormatTimeByYear(topicModel.getCreateDate()));
		topicHolder.getTopicTitleText().setText(
				context.getResources().getString(
						resource.getStringId("mc_forum_topic_deleted")));
		topicHolder.getTopicContentText().setText("");
		topicHolder.getTopicThumbnailImg().setVisibility(View.GONE);
		topicHolder.getTopicMoreImg().setVisibility(View.GONE);
		topicHolder.getTopicFavoriteBtn().setVisibility(View.GONE);
		topicHolder.getTopicShareBtn().setVisibility(View.GONE);
		topicHolder.getTopicReplyBtn().setVisibility(View.GONE);
		topicHolder.getTopicDeleteBtn().setVisibility(View.GONE);
        topicHolder.getTopicContentLayout().setVisibility(View.GONE);
        topicHolder.getRepostBox().setVisibility(View.GONE);
        topicHolder.getPollLayout().setVisibility(View.GONE);
        topicHolder.getTopicMoreBtn().setVisibility(View.GONE);
        if(!StringUtil.isEmpty(topicModel.getLocation())){
            topicHolder.getLocationBox().setVisibility(View.VISIBLE);
            topicHolder.getLocationText().setText(topicModel.getLocation());
        }else{
            topicHolder.getLocationBox().setVisibility(View.GONE);
            topicHolder.getLocationText().setText("");
        }
		// The default head image is set first so a recycled row does not show the previous
		// author's avatar. It stays in place when there is no icon or when pic mode is off.
		topicHolder.getTopicUserImg().setImageResource(
				resource.getDrawableId("mc_forum_head"));
		
        // The avatar URL is the icon base URL joined with the icon name and formatted at 100x100.
        if (!StringUtil.isEmpty(topicModel.getIcon())) {
        	updateImageView(AsyncTaskLoaderImage.formatUrl(topicModel.getIconUrl() + topicModel.getIcon(), "100x100"), topicHolder.getTopicUserImg());
        }
	}

	/**
	 * Draws a live topic: level, role, favourite state, title with faces, time, location and
	 * avatar. It then builds the function dialog and draws the full content, poll and repost taken
	 * from the first content element.
	 */
	private void updatePostTopicNormalView(View topicView,
			PostsTopicAdapterHolder topicHolder, TopicModel topicModel) {
		topicHolder.getLevelBox().removeAllViews();
		new MCLevelView(context,topicModel.getLevel(),topicHolder.getLevelBox(),0);
		showUserRole(topicHolder.getUserRoleText(), topicModel.getRoleNum(),
				topicModel.isFollow(), topicModel.getUserId());
		if(topicType == 1){
            topicHolder.getPollImg().setVisibility(View.VISIBLE);
        }
		topicHolder.getTopicDeleteBtn().setVisibility(View.GONE);
		// isFavor 1 selects mc_forum_icon27 as the favourite button background; any other value
		// selects mc_forum_icon28.
		if (topicModel.getIsFavor() == 1) {
			topicHolder
					.getTopicFavoriteBtn()
					.setBackgroundDrawable(
							context.getResources().getDrawable(
									resource.getDrawableId("mc_forum_icon27")));
		} else {
			topicHolder
					.getTopicFavoriteBtn()
					.setBackgroundDrawable(
							context.getResources().getDrawable(
									resource.getDrawableId("mc_forum_icon28")));
		}
		topicHolder.getTopicTitleText().setText(topicModel.getTitle());
		MCFaceUtil.setStrToFace(topicHolder.getTopicTitleText(),
				topicModel.getTitle(), context);
		topicHolder.getTopicUserText().setText(topicModel.getUserNickName());
		topicHolder.getTopicTimeText().setText(
				DateUtil.getFormatTimeByYear(topicModel.getCreateDate()));
		
        // A thumbnail URL given to the adapter marks the topic as having an image, which switches
        // topic sharing to shareContentWithImageUrl.
        if (!StringUtil.isEmpty(thumbnailUrl)) {
            hasThumbnailImg = true;
            topicModel.setHasImg(true);
        }
        
        if(!StringUtil.isEmpty(topicModel.getLocation())){
            topicHolder.getLocationBox().setVisibility(View.VISIBLE);
            topicHolder.getLocationText().setText(topicModel.getLocation());
        }else{
            topicHolder.getLocationBox().setVisibility(View.GONE);
            topicHolder.getLocationText().setText("");
        }
        //set resource image
        topicHolder.getTopicUserImg().setImageResource(
                resource.getDrawableId("mc_forum_head"));
        
        if (!StringUtil.isEmpty(topicModel.getIcon())) {
            updateImageView(AsyncTaskLoaderImage.formatUrl(topicModel.getIconUrl() + topicModel.getIcon(), "100x100"), topicHolder.getTopicUserImg());
        }
        
        // Builds the more-button dialog only on the first normal bind. Later binds reuse it, so
        // its labels follow the topic state at that first bind plus any changes made by the toggle
        // callbacks.
        initTopicFunctionDialog();
        
        // Normal binds always draw the full content, so isTopicLoaded is set and switchTopicType
        // will not fetch again.
        topicHolder.getTopicContentLayout().setVisibility(View.VISIBLE);
        isTopicLoaded = true;
        topicContentList = topicModel.getTopicContentList();
        if (topicContentList != null && topicContentList.size() > 0) {
            updatePostsDetailView(topicContentList, topicHolder.getTopicContentLayout());
            // The poll and the repost are read from the first content element only.
            pollModel = topicContentList.get(0).getPollTopicModel();
            updatePollLayoutView(pollModel, topicHolder);
            repostTopicModel = topicContentList.get(0).getRepostTopicModel();
            if(repostTopicModel != null){
                updateTopicRepostView(repostTopicModel, topicHolder);
            }
        }
		
	}
	/**
	 * Builds the labels and their click listener, and does nothing while both topicFunctionDialog
	 * and topicFunctionList already exist. Forward always comes first. A user allowed to manage
	 * the author gets top, essence and close toggles plus delete and physical delete; the author
	 * alone gets delete; anyone else gets two report entries. For example, a moderator on an
	 * untopped, non-essence, open topic gets forward, top, add essence, close, delete, delete
	 * topic.
	 */
	private void initTopicFunctionDialog(){
        if(topicFunctionDialog == null || topicFunctionList == null){
        topicFunctionList = new ArrayList<String>();
        topicFunctionList.add(resource.getString("mc_forum_topic_function_forward"));
        // isShowAdmin is checked against the author's role, so management entries appear only for
        // authors below the current user's level.
        if (isShowAdmin(topicModel.getRoleNum())) {
            if (topicModel.getTop() == 1) {
                topicFunctionList.add(resource.getString("mc_forum_cancel_top"));
            } else {
                topicFunctionList.add(resource.getString("mc_forum_top"));
            }
            if (topicModel.getEssence() == 1) {
                topicFunctionList.add(resource.getString("mc_forum_cancel_essence"));
            } else {
                topicFunctionList.add(resource.getString("mc_forum_add_essence"));
            }
            if (topicModel.getStatus() == POSTS_STATUS_CLOSE) {
                topicFunctionList.add(resource.getString("mc_forum_cancel_close"));
            } else {
                topicFunctionList.add(resource.getString("mc_forum_close"));
            }
            topicFunctionList.add(resource.getString("mc_forum_topic_function_delete"));
            topicFunctionList.add(resource.getString("mc_forum_topic_function_delete_topic"));
        }else {
            // An author without management rights can delete their own topic but not report it.
            if (topicModel.getUserId() == currentUserId) {
                topicFunctionList.add(resource.getString("mc_forum_topic_function_delete"));
            } else {
                topicFunctionList.add(resource.getString("mc_forum_topic_function_report_topic"));
                topicFunctionList.add(resource.getString("mc_forum_topic_function_report_user"));
            } 
        }

        // The tapped index is resolved through topicFunctionList when the tap happens. After a
        // toggle callback swaps a label in place, the same index therefore runs the opposite
        // action.
        topicFunctionItemListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (topicFunctionList.get(which).equals(
                        resource.getString("mc_forum_topic_function_forward"))) {
                    HashMap<String, Serializable> param = new HashMap<String, Serializable>();
                    param.put("topicModel", topicModel);
                    param.put("boardName", boardName);
                    // Forwarding passes the whole topic model, the board name and this board's id
                    // as repostBoardId.
                    if (LoginInterceptor.doInterceptorByDialog(
                            context, resource, RepostTopicActivity.class, param)) {
                        Intent intent = new Intent(context,
                                RepostTopicActivity.class);
                        intent.putExtra("topicModel", topicModel);
                        intent.putExtra("boardName", boardName);
                        intent.putExtra("repostBoardId", boardId);
                        context.startActivity(intent);                                            
                    }


                } else if (topicFunctionList.get(which).equals(
                        resource.getString("mc_forum_topic_function_delete"))) {
                    // Shares the confirmation and DeleteTopicTask path with the topic row's delete
                    // button, passing type 1.
                    AlertDialog.Builder exitAlertDialog = initExitAlertDialog(topicHolder.getTopicDeleteBtn(), 1,
                            boardId, topicModel.getTopicId());
                    exitAlertDialog.show();
                } else if (topicFunctionList.get(which).equals(
                        resource.getString("mc_forum_topic_function_report_topic"))) {
                    HashMap<String, Serializable> params = new HashMap<String, Serializable>();
                    // A topic report sends TOPIC_TYPE_CONSTANCE with the topic id; a user report
                    // sends USER_TYPE_CONSTANCE with the author's id.
                    params.put(REPORT_TYPE, TOPIC_TYPE_CONSTANCE);
                    params.put(REPOR_OBJECT_ID, topicModel.getTopicId());

                    if (LoginInterceptor.doInterceptorByDialog(context, resource,
                            ReportActivity.class, params)) {
                        Intent intent = new Intent(context,
                                ReportActivity.class);
                        intent.putExtra(REPORT_TYPE, TOPIC_TYPE_CONSTANCE);
                        intent.putExtra(REPOR_OBJECT_ID, topicModel.getTopicId());
                        context.startActivity(intent);
                    }
                    
                } else if (topicFunctionList.get(which).equals(
                        resource.getString("mc_forum_topic_function_report_user"))) {
                    HashMap<String, Serializable> params = new HashMap<String, Serializable>();
                    params.put(REPORT_TYPE, USER_TYPE_CONSTANCE);
                    params.put(REPOR_OBJECT_ID, topicModel.getUserId());
                    if (LoginInterceptor.doInterceptorByDialog(context, resource,
                            ReportActivity.class, params)) {
                        Intent intent = new Intent(context,
                                ReportActivity.class);
                        intent.putExtra(REPORT_TYPE, USER_TYPE_CONSTANCE);
                        intent.putExtra(REPOR_OBJECT_ID, topicModel.getUserId());
                        context.startActivity(intent);
                    } 
                } else if (topicFunctionList.get(which).equals(
                        resource.getString("mc_forum_top"))) {
                    setTopicTop(topicModel);
                } else if (topicFunctionList.get(which).equals(
                        resource.getString("mc_forum_cancel_top"))) {
                    cancelTopicTop(topicModel);
                } else if (topicFunctionList.get(which).equals(
                        resource.getString("mc_forum_add_essence"))) {
                    addEssenceTopicTop(topicModel);
                } else if (topicFunctionList.get(which).equals(
                        resource.getString("mc_forum_cancel_essence"))) {
                    cancelEssenceTopicTop(topicModel);
                } else if (topicFunctionList.get(which).equals(
                        resource.getString("mc_forum_close"))) {
                    closeTopic(topicModel);
                } else if (topicFunctionList.get(which).equals(
                        resource.getString("mc_forum_cancel_close"))) {
                    cancelcloseTopic(topicModel);
                }else if (topicFunctionList.get(which).equals(
                        resource.getString("mc_forum_topic_function_delete_topic"))) {
                    physicalDelTopic(topicModel);
                }
            }
        };
        // setItems receives an array made from the list at this moment. When the list changes, the
        // items must be set again, as the toggle callbacks do.
        topicFunctionDialog = new AlertDialog.Builder(context)
        .setTitle(resource.getString("mc_forum_topic_function"))
        .setItems(MCForumReverseList
                .convertListToArray(topicFunctionList),
                topicFunctionItemListener);
        }
	}

	/**
	 * Switches the topic row between TOPIC_DETAIL and TOPIC_SHORT. Detail mode either starts
	 * ObtainTopicContentTask when content is not loaded yet, or redraws content, poll and repost
	 * from the cached fields. Short mode hides those and shows the plain text, the more image and,
	 * when hasThumbnailImg is set, the thumbnail.
	 */
	private void switchTopicType(int type, PostsTopicAdapterHolder topicHolder) {
		topicShowType = type;
		if (topicShowType == TOPIC_DETAIL) {
			topicHolder.getTopicMoreImg().setVisibility(View.GONE);
			// The task receives boardId and the topic id in that order, matching params[0] and
			// params[1] in its doInBackground.
			if (!isTopicLoaded) {
				ObtainTopicContentTask task = new ObtainTopicContentTask();
				task.execute(boardId, topicModel.getTopicId());
			}else{
			    topicHolder.getTopicThumbnailImg().setVisibility(View.GONE);
	            topicHolder.getTopicContentText().setVisibility(View.GONE);
	            topicHolder.getTopicContentLayout().setVisibility(View.VISIBLE);
	            updatePostsDetailView(topicContentList, topicHolder
	                      .getTopicContentLayout());
	            // The poll is redrawn only when items were seen before. Its layout is hidden
	            // first, and updatePollLayoutView makes it visible again through
	            // updatePollSelectView.
	            if (pollItemList != null && !pollItemList.isEmpty()) {
	                topicHolder.getPollLayout()
	                        .setVisibility(View.GONE);
	                updatePollLayoutView(pollModel, topicHolder);
	            }
	            if(repostTopicModel != null)updateTopicRepostView(repostTopicModel, topicHolder);
			}
		} else {
			// Short mode hides content, poll and repost together; the thumbnail is shown only if
			// one was found during a normal bind.
			topicHolder.getTopicContentLayout().setVisibility(View.GONE);
			topicHolder.getPollLayout().setVisibility(View.GONE);
			topicHolder.getRepostBox().setVisibility(View.GONE);
			topicHolder.getTopicContentText().setVisibility(View.VISIBLE);
			if (hasThumbnailImg) {
				topicHolder.getTopicThumbnailImg().setVisibility(
						View.VISIBLE);
			}
			topicHolder.getTopicMoreImg().setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Chooses the reply's dialog entries, reuses or creates a reply holder, places ads on fixed
	 * rows, and then draws deleted or normal content.
	 */
	public View getReplyView(int position, View convertView, ViewGroup parent) {
		final ReplyModel replyMolde = getItem(position).getReply();

		String[] function;
		// Users allowed to manage this author, and the author themselves, get only delete;
		// everyone else gets the two report entries. The array is stored on the model and read
		// back when the more button is tapped.
		if (isShowAdmin(replyMolde.getRoleNum())) {
			function = new String[] { resource
					.getString("mc_forum_topic_function_delete"), };
		} else {
			if (replyMolde.getReplyUserId() == currentUserId) {
				function = new String[] { resource
						.getString("mc_forum_topic_function_delete"), };
			} else {
				function = new String[] {
						resource.getString("mc_forum_topic_function_report_topic"),
						resource.getString("mc_forum_topic_function_report_user"),
				};
			}
		}
		replyMolde.setDialogFunction(function);
		PostsReplyAdapterHolder replyHolder;
		// New row: inflate the reply layout and store its holder as the view's tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					resource.getLayoutId("mc_forum_posts_reply_item"), null);

			replyHolder = new PostsReplyAdapterHolder();
			initReplyListAdapterHolder(convertView, replyHolder);
			convertView.setTag(replyHolder);
		} else {
			// A recycled topic row carries a PostsTopicAdapterHolder, so the cast throws and a
			// reply view is inflated instead.
			try {
				replyHolder = (PostsReplyAdapterHolder) convertView.getTag();
			} catch (ClassCastException e) {
				 convertView = inflater.inflate(
                         resource.getLayoutId("mc_forum_posts_reply_item"), null);
                 replyHolder = new PostsReplyAdapterHolder();
                 initReplyListAdapterHolder(convertView, replyHolder);
                 convertView.setTag(replyHolder);
			}
		}
        // A recycled view without a tag gives a null holder and is rebuilt here.
        if (replyHolder == null) {
            convertView = inflater.inflate(
                    resource.getLayoutId("mc_forum_posts_reply_item"), null);
            replyHolder = new PostsReplyAdapterHolder();
            initReplyListAdapterHolder(convertView, replyHolder);
            convertView.setTag(replyHolder);
        }
		// Ads go on row 0 (the top box) and on rows 9 and 19, or on rows 10 and 20 when row 0 is
		// the topic, so nine reply rows come before each middle or bottom ad either way. Row 0
		// reaches this method only when the first post is a reply, because a topic at row 0 goes
		// to getTopicView.
		if (position == 0 || position == (isContainFloorAuther() ? 10 : 9) || position == (isContainFloorAuther() ? 20 : 19)) {
            replyHolder.getTopAdViewBox().free();
		    replyHolder.getAdView().free();
		    // Row 0 uses the top ad box with POSTS_POSITION and hides the in-row ad view; the
		    // reply's floor number is passed with the slot.
		    if(position == 0){
	            replyHolder.getTopAdViewBox().setVisibility(View.VISIBLE);
	            replyHolder.getAdView().setVisibility(View.GONE);
	            replyHolder.getTopAdViewBox().showAd(TAG, POSTS_POSITION,
	                    replyMolde.getFloor());
		    }else{
	            replyHolder.getAdView().setVisibility(View.VISIBLE);
	            replyHolder.getTopAdViewBox().setVisibility(View.GONE);
		        // 9 or 10 selects the middle slot and 19 or 20 the bottom slot; the outer check
		        // has already limited the row to the correct one of each pair. The slot numbers
		        // are parsed from string resources on every call.
		        if(position == 10 || position == 9){
		            replyHolder.getAdView().showAd(
	                        TAG,
	                        new Integer(
	                                context.getResources()
	                                        .getString(
	                                                resource.getStringId("mc_forum_posts_position_middle")))
	                                .intValue(), replyMolde.getFloor());
		        }else if(position == 20 || position == 19){
		            replyHolder.getAdView().showAd(
                                TAG,
                                new Integer(
                                        context.getResources()
                                                .getString(
                                                        resource.getStringId("mc_forum_posts_position_bottom")))
                                        .intValue(), replyMolde.getFloor());
		        }
		    }
		}else{
            // Rows without ads free and hide both ad views, so a recycled ad row does not keep its
            // ad.
            replyHolder.getTopAdViewBox().free();
            replyHolder.getAdView().free();  
            replyHolder.getAdView().setVisibility(View.GONE);
            replyHolder.getTopAdViewBox().setVisibility(View.GONE);
		}
		// Status 0 marks a deleted reply.
		if (replyMolde.getStatus() == 0) {
			updateDeletedReplyView(replyMolde, replyHolder, position);
		} else {
			updateReplyNormalView(convertView, replyMolde, replyHolder, position);
		}
		return convertView;
	}

	/**
	 * Caches the reply layout's child views, including both ad views, in the holder.
	 */
	private void initReplyListAdapterHolder(View convertView,
			PostsReplyAdapterHolder holder) {
		holder.setReplyUserImg((ImageView) convertView
				.findViewById(resource.getViewId("mc_forum_reply_user_img")));
		holder.setRoleImg((ImageView) convertView
				.findViewById(resource.getViewId("mc_forum_role_img")));
		holder.setUserRoleText((TextView) convertView
				.findViewById(resource.getViewId("mc_forum_role_text")));
		holder.setReplyUserText((TextView) convertView
				.findViewById(resource
						.getViewId("mc_forum_reply_user_text")));
		holder.setReplyTimeText((TextView) convertView
				.findViewById(resource
						.getViewId("mc_forum_reply_time_text")));
		holder.setReplyContentText((TextView) convertView
				.findViewById(resource
						.getViewId("mc_forum_reply_content_text")));
		holder.setReplyContentLayout((LinearLayout)convertView.findViewById(resource
                .getViewId("mc_forum_reply_content_layout")));
		holder.setReplyQuoteContentText((TextView) convertView
				.findViewById(resource
						.getViewId("mc_forum_reply_quote_content_text")));
		holder.setReplyShareBtn((ImageButton) convertView
				.findViewById(resource
						.getViewId("mc_forum_reply_share_btn")));
		holder.setReplyReplyBtn((ImageButton) convertView
				.findViewById(resource
						.getViewId("mc_forum_reply_reply_btn")));
		holder.setReplyMoreBtn((ImageButton) convertView
				.findViewById(resource.getViewId("mc_forum_reply_more_btn")));
		holder.setReplyDeleteBtn((ImageButton) convertView
				.findViewById(resource
						.getViewId("mc_forum_reply_delete_btn")));
		holder.setReplyMoreBtn((ImageButton) convertView
                .findViewById(resource.getViewId("mc_forum_reply_more_btn")));
		holder.setLevelBox((LinearLayout) convertView.findViewById(resource
				.getViewId("mc_forum_reply_level_box")));
		holder.setReplyLabText((TextView) convertView
                .findViewById(resource
                        .getViewId("mc_forum_reply_lab_text")));
		holder.setLocationBox((LinearLayout) convertView.findViewById(resource
                .getViewId("mc_forum_posts_location_box")));
        holder.setLocationText((TextView) convertView
                .findViewById(resource
                        .getViewId("mc_forum_reply_location_text")));
        holder.setReplyBox((RelativeLayout) convertView.findViewById(resource
                .getViewId("mc_forum_posts_reply_item_box")));
        holder.setAdView((AdView) convertView.findViewById(resource.getViewId("mc_ad_box")));
        holder.setTopAdViewBox((AdView) convertView.findViewById(resource.getViewId("mc_top_ad_box")));
	}

	/**
	 * Keeps the author, level, role, time, floor label, avatar and location, but shows the deleted
	 * text and hides the quote, the rich content and all action buttons. A tap on the avatar goes
	 * straight to the user page instead of the user action dialog.
	 */
	private void updateDeletedReplyView(final ReplyModel replyMolde, final PostsReplyAdapterHolder holder, int position) {
		holder.getLevelBox().removeAllViews();
		new MCLevelView(context,replyMolde.getLevel(),holder.getLevelBox(),0);
		showUserRole(holder.getUserRoleText(), replyMolde.getRoleNum(),
				replyMolde.isFollow(), replyMolde.getReplyUserId());
		holder.getReplyUserText().setText(replyMolde.getUserNickName());
		holder.getReplyTimeText().setText(
				DateUtil.getFormatTimeByYear(replyMolde.getPostsDate()));
		holder.getReplyContentText().setVisibility(View.VISIBLE);
		holder.getReplyContentText().setText(
				context.getResources().getString(
						resource.getStringId("mc_forum_topic_deleted")));
		holder.getReplyContentLayout().setVisibility(View.GONE);
		holder.getReplyQuoteContentText().setVisibility(View.GONE);
		// The floor number is formatted into the mc_forum_posts_reply_lab string; floor 7 is
		// passed as the string 7.
		holder.getReplyLabText().setText(MCStringBundleUtil.resolveString(resource.getStringId("mc_forum_posts_reply_lab"),
                new String[] {""+replyMolde.getFloor()}, context));
		holder.getReplyReplyBtn().setVisibility(View.GONE);
		holder.getReplyShareBtn().setVisibility(View.GONE);
		holder.getReplyDeleteBtn().setVisibility(View.GONE);
		holder.getReplyDeleteBtn().setVisibility(View.GONE);
		holder.getReplyMoreBtn().setVisibility(View.GONE);
        holder.getReplyUserImg().setImageResource(
                resource.getDrawableId("mc_forum_head"));
        // Clearing the tag stops a pending load for an earlier URL from matching this view;
        // updateImageView then sets the new URL as the tag.
        holder.getReplyUserImg().setTag(null);
        if (!StringUtil.isEmpty(replyMolde.getIcon())) {
            updateImageView(AsyncTaskLoaderImage.formatUrl(replyMolde.getIconUrl() + replyMolde.getIcon(), "100x100"), holder.getReplyUserImg());
        }
        if (!StringUtil.isEmpty(replyMolde.getLocation())) {
            holder.getLocationBox().setVisibility(View.VISIBLE);
            holder.getLocationText().setText(replyMolde.getLocation());
        } else {
            holder.getLocationBox().setVisibility(View.GONE);
            holder.getLocationText().setText("");
        }
        // gotoUserInfo takes context cast to Activity.
        holder.getReplyUserImg().setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                MCForumHelper.gotoUserInfo((Activity)context, resource, replyMolde.getReplyUserId());
            }
        });
 
	}

	/**
	 * Draws a live reply: level, role, name, time, content, quote, floor label, location and
	 * avatar. It then attaches the reply, share, delete, avatar and more actions, each capturing
	 * this reply and holder.
	 */
	private void updateReplyNormalView(View view, final ReplyModel replyMolde, final PostsReplyAdapterHolder holder, int position) {
		holder.getLevelBox().removeAllViews();
		new MCLevelView(context,replyMolde.getLevel(),holder.getLevelBox(),0);
		// Also switches on the poll icon of the topic row, through the shared topicHolder field,
		// when topicType is 1 and a topic row has been bound.
		if(topicType == 1 && topicHolder != null){
            topicHolder.getPollImg().setVisibility(View.VISIBLE);
        }
		showUserRole(holder.getUserRoleText(), replyMolde.getRoleNum(),
				replyMolde.isFollow(), replyMolde.getReplyUserId());
		holder.getReplyUserText().setText(replyMolde.getUserNickName());
		holder.getReplyTimeText().setText(
				DateUtil.getFormatTimeByYear(replyMolde.getPostsDate()));
		// Structured content, when present, is drawn into the layout; otherwise the plain reply
		// text is shown.
		List<TopicContentModel> replyContentList =  replyMolde.getReplyContentList();
        if (replyContentList != null && replyContentList.size() > 0) {
            holder.getReplyContentText().setVisibility(View.GONE);
            holder.getReplyContentLayout().setVisibility(View.VISIBLE);
            updatePostsDetailView(replyMolde.getReplyContentList(), holder
                    .getReplyContentLayout());
        }else{
           holder.getReplyContentText().setVisibility(View.VISIBLE);
           holder.getReplyContentLayout().setVisibility(View.GONE);
           holder.getReplyContentText().setText(replyMolde.getReplyContent());
        }
		// A quoted reply shows the quoted user's name, a colon, a space and the quoted content,
		// with face icons applied.
		if (replyMolde.isQuote()) {
			holder.getReplyQuoteContentText().setVisibility(View.VISIBLE);

			// The name is coloured from 0 to s.length() - 1, which covers the name but not the
			// colon: for a quoted user Ann, s is Ann: with length 4 and the span covers indices 0
			// to 3, that is Ann.
			String s = replyMolde.getQuoteUserName() + ":";
			String quote = s + " " + replyMolde.getQuoteContent();
			holder.getReplyQuoteContentText().setText(quote,TextView.BufferType.SPANNABLE);
			MCFaceUtil.setStrToFace(holder.getReplyQuoteContentText(),
					quote, context);
			Spannable sp = (Spannable) holder.getReplyQuoteContentText().getText();
			// The text was set as SPANNABLE above so that getText can be cast to Spannable here.
			sp.setSpan(new ForegroundColorSpan(resource.getColor("mc_forum_text_hight_color")), 0, s.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			holder.getReplyQuoteContentText().setVisibility(View.GONE);
		}
		holder.getReplyLabText().setText(MCStringBundleUtil.resolveString(resource.getStringId("mc_forum_posts_reply_lab"),
                new String[] {""+replyMolde.getFloor()}, context));
        if (!StringUtil.isEmpty(replyMolde.getLocation())) {
            holder.getLocationBox().setVisibility(View.VISIBLE);
            holder.getLocationText().setText(replyMolde.getLocation());
        } else {
            holder.getLocationBox().setVisibility(View.GONE);
            holder.getLocationText().setText("");
        }
		// Uses the same extras as the topic reply button, but toReplyId is this reply's post id.
		// topicId still comes from the topicModel field.
		holder.getReplyReplyBtn().setVisibility(View.VISIBLE);
		holder.getReplyReplyBtn().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					    HashMap<String, Serializable> param = new HashMap<String, Serializable>();
	                    param.put("boardId", boardId);
	                    param.put("boardName", boardName);
	                    param.put("topicId", topicModel.getTopicId());
	                    param.put("toReplyId", replyMolde.getReplyPostsId());
	                    param.put("isQuoteTopic", true);
	                    @SuppressWarnings("unchecked")
                        ArrayList<UserInfoModel> userList = (ArrayList<UserInfoModel>) ((PostsActivity)context).getPostsUserList();
	                    param.put("postsUserList", userList);
	                    if (LoginInterceptor.doInterceptor(context, ReplyTopicActivity.class, param)) {
	                        Intent intent = new Intent(context,ReplyTopicActivity.class);
	                        intent.putExtra("boardId", boardId);
	                        intent.putExtra("boardName", boardName);
	                        intent.putExtra("topicId", topicModel.getTopicId());
	                        intent.putExtra("toReplyId", replyMolde.getReplyPostsId());
	                        intent.putExtra("isQuoteTopic", true);
	                        intent.putExtra("postsUserList", userList);
	                        context.startActivity(intent);
	                    }
					}
				});
		holder.getReplyShareBtn().setVisibility(View.VISIBLE);
		holder.getReplyShareBtn().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reply shares use the reply's short content and the id suffixed -0 (reply
						// 105 gives 105-0). The image path is taken when the reply has an image or
						// the text is longer than SHARE_CONTENT_LENGTH.
						String shareContent = getShareContent(topicModel, replyMolde);
						if (replyMolde.isHasImg()
								|| shareContent.length() > SHARE_CONTENT_LENGTH) {							
							MCForumLaunchShareHelper
									.shareContentWithImageUrl(shareContent, replyMolde.getReplyPostsId() + "-0","","",context);
						} else {
							MCForumLaunchShareHelper.shareContent(shareContent,"","",context);
						}
					}

				});
		// The delete button stays hidden on reply rows, and reply deletion is offered through the
		// more dialog with the same confirmation and type 0. The listener below is still attached.
		holder.getReplyDeleteBtn().setVisibility(View.GONE);
		holder.getReplyDeleteBtn().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AlertDialog.Builder exitAlertDialog = initExitAlertDialog(holder.getReplyDeleteBtn(),0,
                                boardId, replyMolde.getReplyPostsId());
						exitAlertDialog.show();
					}
				});
		// The reply, share and delete buttons get hit areas widened by 10, as the topic buttons
		// do.
		MCTouchUtil.createTouchDelegate(holder.getReplyReplyBtn(), 10);
		MCTouchUtil.createTouchDelegate(holder.getReplyShareBtn(), 10);
		MCTouchUtil.createTouchDelegate(holder.getReplyDeleteBtn(), 10);
		// The avatar tap opens the user action dialog for this reply's author.
		holder.getReplyUserImg().setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                getUserFunctionDialog(replyMolde);
            }
        });
        holder.getReplyUserImg().setImageResource(
                resource.getDrawableId("mc_forum_head"));
        holder.getReplyUserImg().setTag(null);
        if (!StringUtil.isEmpty(replyMolde.getIcon())) {
            updateImageView(AsyncTaskLoaderImage.formatUrl(replyMolde.getIconUrl() + replyMolde.getIcon(), "100x100"), holder.getReplyUserImg());
        }
        // The entries come from the array getReplyView stored on the model, and the tapped entry
        // is matched by its label. A reply report sends REPLY_TYPE_CONSTANCE with the reply's post
        // id; a user report sends the author's id.
        holder.getReplyMoreBtn().setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context)
                .setTitle(resource.getString("mc_forum_topic_function"))
                .setItems(replyMolde.getDialogFunction(),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (replyMolde.getDialogFunction()[which].equals(
                                        resource.getString("mc_forum_topic_function_delete"))) {
                                    AlertDialog.Builder exitAlertDialog = initExitAlertDialog(holder.getReplyDeleteBtn(),0,
                                            boardId, replyMolde.getReplyPostsId());
                                    exitAlertDialog.show();
                                } else if (replyMolde.getDialogFunction()[which].equals(
                                        resource.getString("mc_forum_topic_function_report_topic"))) {
                                    HashMap<String, Serializable> params = new HashMap<String, Serializable>();
                                    params.put(REPORT_TYPE, REPLY_TYPE_CONSTANCE);
                                    params.put(REPOR_OBJECT_ID, replyMolde.getReplyPostsId());
                                    if (LoginInterceptor.doInterceptorByDialog(context, resource,
                                            ReportActivity.class, params)) {
                                        Intent intent = new Intent(context,
                                                ReportActivity.class);
                                        intent.putExtra(REPORT_TYPE, REPLY_TYPE_CONSTANCE);
                                        intent.putExtra(REPOR_OBJECT_ID, replyMolde.getReplyPostsId());
                                        context.startActivity(intent);
                                    }
                                }else if (replyMolde.getDialogFunction()[which].equals(
                                        resource.getString("mc_forum_topic_function_report_user"))) {
                                    HashMap<String, Serializable> params = new HashMap<String, Serializable>();
                                    params.put(REPORT_TYPE, USER_TYPE_CONSTANCE);
                                    params.put(REPOR_OBJECT_ID, replyMolde.getReplyUserId());
                                    if (LoginInterceptor.doInterceptorByDialog(context, resource,
                                            ReportActivity.class, params)) {
                                        Intent intent = new Intent(context,
                                                ReportActivity.class);
                                        intent.putExtra(REPORT_TYPE, USER_TYPE_CONSTANCE);
                                        intent.putExtra(REPOR_OBJECT_ID, replyMolde.getReplyUserId());
                                        context.startActivity(intent);
                                    }
                                }
                            }
                        }).show();
            }
        });
	}
	
	/**
	 * Builds, on each tap, the list of actions on the topic's author. Add friend is dropped when
	 * the author is already followed, and both add friend and send message are dropped for the
	 * user's own posts; remove on a missing entry does nothing. A user allowed to manage the
	 * author also gets ban or unban and shield or unshield, and an admin also gets moderator
	 * setting. For example, a plain user tapping a followed stranger sees only send message and
	 * visit home.
	 */
	private void getUserFunctionDialog(final TopicModel topicModel) {
	    List<String> f = new ArrayList<String>();
	    final String addFriend = resource.getString("mc_forum_add_friend");
        final String sendMsg = resource.getString("mc_forum_send_msg");
        final String visitHome = resource.getString("mc_forum_visit_user_home");
        f.add(addFriend);
        f.add(sendMsg);
        f.add(visitHome);
        if(topicModel.isFollow()){
            f.remove(addFriend);
        }
        if(topicModel.getUserId() == currentUserId){
            f.remove(sendMsg);
            f.remove(addFriend);
        }
        if(isShowAdmin(topicModel.getRoleNum())){
            if(!topicModel.getBannedUser()){
                f.add(resource.getString("mc_forum_banned"));
            }else{
                f.add(resource.getString("mc_forum_cancel_banned"));
            }
            if(!topicModel.getShieldedUser()){
                f.add(resource.getString("mc_forum_shielded"));
            }else{
                f.add(resource.getString("mc_forum_cancel_shielded"));
            }
            if (userService.currentUserIsAdmin()){
            //超级管理员
            f.add(resource.getString("mc_forum_moderator_setting"));
            }
        }
        // Both the dialog and the listener use the same array, so function[which] is the label
        // that was tapped.
        final String[] function = MCForumReverseList.convertListToArray(f);
        new AlertDialog.Builder(context)
        .setTitle(resource.getString("mc_forum_topic_function"))
        .setItems(function,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (function[which].equals(addFriend)) {
                            HashMap<String, Serializable> param = new HashMap<String, Serializable>();
                            if (LoginInterceptor.doInterceptorByDialog(
                                    context, resource, null, param)) { 
                                // The follow task uses the application context and the author's id
                                // and nickname.
                                FollowUserAsyncTask followUserAsyncTask = new FollowUserAsyncTask(
                                        context.getApplicationContext(), resource, currentUserId, topicModel.getUserId(), topicModel.getUserNickName());
                                // On success the model is marked as followed. The next dialog then
                                // leaves out add friend, and the next bind shows the friend label.
                                followUserAsyncTask.setTaskExecuteDelegate(new TaskExecuteDelegate(){

                                   @Override
                                   public void executeSuccess() {
                                       topicModel.setFollow(true);
                                   }

                                   @Override
                                   public void executeFail() {
                                       
                                   }
                                    
                                });
                                followUserAsyncTask.execute();
                            }
                        } else if (function[which].equals(sendMsg)) {
                            HashMap<String, Serializable> param = new HashMap<String, Serializable>();
                            param.put("chatUserId", topicModel.getUserId());
                            param.put("chatUserNickname", topicModel.getUserNickName());
                            if (LoginInterceptor.doInterceptorByDialog(
                                    context, resource, MsgChatRoomFragmentActivity.class,
                                    param)) { 
                                Intent intent = new Intent(context, MsgChatRoomFragmentActivity.class);
                                intent.putExtra("chatUserId", topicModel.getUserId());
                                intent.putExtra("chatUserNickname", topicModel.getUserNickName());
                                context.startActivity(intent);
                            }
                        }else if(function[which].equals(visitHome)){
                            // Visiting the home page needs no login check; context is cast to
                            // Activity.
                            MCForumHelper.gotoUserInfo((Activity)context, resource, topicModel.getUserId());
                        }else if(function[which].equals(resource.getString("mc_forum_banned"))){
                            setUserBanned(topicModel);
                        }else if(function[which].equals(resource.getString("mc_forum_cancel_banned"))){
                            cancelUserBanned(topicModel);
                        }else if(function[which].equals(resource.getString("mc_forum_shielded"))){
                            setUserShielded(topicModel);
                        }else if(function[which].equals(resource.getString("mc_forum_cancel_shielded"))){
                            cancelUserShielded(topicModel);
                        }
                        else if(function[which].equals(resource.getString("mc_forum_moderator_setting"))){
                            setModerator(topicModel);
                        }
                    }
                }).show();
	}

    /**
     * Decides whether the current user may manage an author with the given role. An admin may
     * manage every role except 8 and 16. A user with board permission on boardId may manage every
     * role except 4, 8 and 16. Anyone else gets false. These are the numbers showUserRole labels
     * with the moderator, administrator and super administrator strings; a board moderator looking
     * at a role-4 author gets false.
     */
    private boolean isShowAdmin(int roleNum) {
        if (userService.currentUserIsAdmin()) { // 超级管理员
            if (roleNum == 8 || roleNum == 16) {
                return false;
            }
        } else if (moderatorService.BoardPermission(boardId,
                userService.getLoginUserId())) { // 版主及以上权限
            if (roleNum == 4 || roleNum == 8 || roleNum == 16) {
                return false;
            }
        }else{
            return false;
        }
        return true;
    }

	/**
	 * The reply counterpart of the topic version, using the reply author's id, follow flag, banned
	 * flag and shielded flag.
	 */
	private void getUserFunctionDialog(final ReplyModel replyModel) {
        List<String> f = new ArrayList<String>();
        final String addFriend = resource.getString("mc_forum_add_friend");
        final String sendMsg = resource.getString("mc_forum_send_msg");
        final String visitHome = resource.getString("mc_forum_visit_user_home");
        f.add(addFriend);
        f.add(sendMsg);
        f.add(visitHome);
        if(replyModel.isFollow()){
            f.remove(addFriend);
        }
        if(replyModel.getReplyUserId() == currentUserId){
            f.remove(sendMsg);
            f.remove(addFriend);
        }
        // Uses the same isShowAdmin rule, with the reply author's role.
        if(isShowAdmin(replyModel.getRoleNum())){
            if(!replyModel.getBannedUser()){
                f.add(resource.getString("mc_forum_banned"));
            }else{
                f.add(resource.getString("mc_forum_cancel_banned"));
            }
            if(!replyModel.getShieldedUser()){
                f.add(resource.getString("mc_forum_shielded"));
            }else{
                f.add(resource.getString("mc_forum_cancel_shielded"));
            }
            if (userService.currentUserIsAdmin()){//超级管理员
                f.add(resource.getString("mc_forum_moderator_setting"));
            }
        }
        final String[] function = MCForumReverseList.convertListToArray(f);
        new AlertDialog.Builder(context)
        .setTitle(resource.getString("mc_forum_topic_function"))
        .setItems(function,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (function[which].equals(addFriend)) {
                            HashMap<String, Serializable> param = new HashMap<String, Serializable>();
                            if (LoginInterceptor.doInterceptorByDialog(
                                    context, resource, null, param)) { 
                                // A success marks this reply model as followed; other rows by the
                                // same author keep their own flags.
                                FollowUserAsyncTask followUserAsyncTask = new FollowUserAsyncTask(
                                        context.getApplicationContext(), resource, currentUserId, replyModel.getReplyUserId(), replyModel.getUserNickName());
                                followUserAsyncTask.setTaskExecuteDelegate(new TaskExecuteDelegate(){

                                   @Override
                                   public void executeSuccess() {
                                       replyModel.setFollow(true);
                                   }

                                   @Override
                                   public void executeFail() {
                                       
                                   }
                                    
                                });
                                followUserAsyncTask.execute();
                            }
                        } else if (function[which].equals(sendMsg)) {
                            HashMap<String, Serializable> param = new HashMap<String, Serializable>();
                            param.put("chatUserId", replyModel.getReplyUserId());
                            param.put("chatUserNickname", replyModel.getUserNickName());
                            if (LoginInterceptor.doInterceptorByDialog(
                                    context, resource, MsgChatRoomFragmentActivity.class,
                                    param)) { 
                                Intent intent = new Intent(context, MsgChatRoomFragmentActivity.class);
                                intent.putExtra("chatUserId", replyModel.getReplyUserId());
                                intent.putExtra("chatUserNickname", replyModel.getUserNickName());
                                context.startActivity(intent);
                            }
                        }else if(function[which].equals(visitHome)){
                            MCForumHelper.gotoUserInfo((Activity)context, resource, replyModel.getReplyUserId());
                        }else if(function[which].equals(resource.getString("mc_forum_banned"))){
                            setUserBanned(replyModel);
                        }else if(function[which].equals(resource.getString("mc_forum_cancel_banned"))){
                            cancelUserBanned(replyModel);
                        }else if(function[which].equals(resource.getString("mc_forum_shielded"))){
                            setUserShielded(replyModel);
                        }else if(function[which].equals(resource.getString("mc_forum_cancel_shielded"))){
                            cancelUserShielded(replyModel);
                        }else if(function[which].equals(resource.getString("mc_forum_moderator_setting"))){
                            setModerator(replyModel);
                        }
                    }
                }).show();
    }

	/**
	 * Rebuilds the layout from content elements. Type 0 becomes text with faces, type 1 an image
	 * loaded at 320x480 that opens the viewer when tapped, and type 5 a sound view from the base
	 * class; other types add nothing. A null or empty list leaves the layout untouched, and the
	 * same layout object is returned.
	 */
	private LinearLayout updatePostsDetailView(List<TopicContentModel> topicContentList,LinearLayout topicContentLayout) {
		if (topicContentList != null && topicContentList.size() > 0) {
            topicContentLayout.setVisibility(View.VISIBLE);
			// Emptied first, because the layout belongs to a recycled row and is filled again on
			// each bind.
			topicContentLayout.removeAllViews();
			for (int i = 0, j = topicContentList.size(); i < j; i++) {
				TopicContentModel topicContent = topicContentList.get(i);
				View view = null;
				if (topicContent.getType() == 0) {
					view = inflater.inflate(resource
							.getLayoutId("mc_forum_posts_topic_text_item"),
							null);
					TextView topicInfoText = (TextView) view.findViewById(resource
							.getViewId("mc_forum_topic_info_text"));
					topicInfoText.setText(topicContent.getInfor());
					MCFaceUtil.setStrToFace(topicInfoText,topicContent.getInfor(),context);
				} else if (topicContent.getType() == 1) {
					view = inflater
							.inflate(
									resource.getLayoutId("mc_forum_posts_topic_img_item"),
									null);
					ImageView topicInfoImg = (ImageView) view
							.findViewById(resource
									.getViewId("mc_forum_topic_info_img"));
					String imageUrl;
                    // The base URL is prefixed only when it is not blank and is not the text null.
                    // A base B with info a.jpg gives Ba.jpg; a blank base uses a.jpg alone.
                    if (topicContent.getBaseUrl() != null
                            && !topicContent.getBaseUrl().trim()
                                    .equals("")
                            && !topicContent.getBaseUrl().trim()
                                    .equals("null")) {
                        imageUrl =  topicContent.getBaseUrl()
                                + topicContent.getInfor();
                    } else {
                        imageUrl = topicContent.getInfor();
                    }
					// The URL given to the viewer is the unformatted one, not the 320x480 URL
					// loaded into the row.
					setAllImageOnClickAction(topicInfoImg, imageUrl);
					// A placeholder is shown until the image arrives. It stays when the info is
					// empty or pic mode is off.
					topicInfoImg.setImageResource(resource.getDrawableId("mc_forum_x_img3"));
					if (!StringUtil.isEmpty(topicContent.getInfor())) {
                        updateImageView(AsyncTaskLoaderImage.formatUrl(imageUrl, "320x480"), topicInfoImg);
                    } else {
                        topicInfoImg
                                .setImageResource(resource
                                        .getDrawableId("mc_forum_x_img3"));
                    }
				}else if (topicContent.getType() ==5) {
				    SoundModel soundModel = topicContent.getSoundModel();
                    view = getSoundView(soundModel);
				}
				// Only types 0, 1 and 5 produce a view.
				if(view !=null){
				    topicContentLayout.addView(view);
				}
			}
			topicContentLayout.setVisibility(View.VISIBLE);
		}
		return topicContentLayout;
	}
	
	/**
	 * Draws the poll when the topic has items and chooses between the submit button and the
	 * results. A logged-in user's stored deadline decides first: a future deadline hides submit
	 * and shows results. No record (0) falls back to the poll status, where 1 shows results
	 * without submit, 2 shows submit only and 3 shows both. A past deadline shows both. Logged-out
	 * users see submit only.
	 */
	private void updatePollLayoutView(PollTopicModel pollModel,PostsTopicAdapterHolder topicHolder){
	    if (pollModel != null) {
            // The field is replaced even when the new list is null or empty.
            this.pollItemList = pollModel.getPooList();
            if(pollItemList != null && !pollItemList.isEmpty()){
                topicHolder.getPollImg().setVisibility(View.VISIBLE);
                updatePollSelectView(pollItemList, topicHolder, pollModel.getPollId());
                    if (userService.isLogin()) {
                        long userId = userService.getLoginUserId();
                        // getposts returns the stored deadline in milliseconds for this topic and
                        // user, and 0 when none is stored.
                        long deadTime = postsDBUtil.getposts(topicModel.getTopicId(),userId);
                        // A vote at time T stores T plus 86,400,000 ms. One hour later the
                        // difference is 23 hours, which is positive, so submit is hidden; after 25
                        // hours it is negative and the last branch shows submit again with
                        // results.
                        if (deadTime - System.currentTimeMillis() > 0) {
                            topicHolder.getPollSubmitBtn().setVisibility(View.GONE);
                            updatePollResultView(pollItemList,topicHolder);                           
                        } else if(deadTime == 0){
                            if(pollModel.getPollStatus() == 1){
                                topicHolder.getPollSubmitBtn()
                                .setVisibility(View.GONE);
                                updatePollResultView(pollItemList,topicHolder); 
                            }else if(pollModel.getPollStatus() == 2){
                                topicHolder.getPollSubmitBtn().setVisibility(View.VISIBLE);
                            }else if(pollModel.getPollStatus() == 3){ 
                                topicHolder.getPollSubmitBtn().setVisibility(View.VISIBLE);
                                updatePollResultView(pollItemList,topicHolder);                                
                            }                                                          
                        } else  if (deadTime - System.currentTimeMillis() <= 0) {
                            topicHolder.getPollSubmitBtn().setVisibility(View.VISIBLE);
                            updatePollResultView(pollItemList,topicHolder);
                        } 
                    } else {
                        topicHolder.getPollSubmitBtn().setVisibility(View.VISIBLE);
                    }
            }
        }
	}
	
	
	/**
	 * Clears and rebuilds the select bars, numbering items from 1, and empties both bar lists, so
	 * earlier ticks are discarded. As each item is built, it is added to selectedPollViewList if
	 * its id appears in pollId.
	 */
	private void updatePollSelectView(List<PollItemModel> pollItemList,PostsTopicAdapterHolder topicHolder,int[] pollId){
	    topicHolder.getPollLayout().setVisibility(View.VISIBLE);
        LinearLayout pollSelectLayout = topicHolder.getPollSelectLayout();
        // setText receives the string resource id, which TextView resolves itself.
        topicHolder.getPollTitleText().setText(resource
                                        .getStringId("mc_froum_radio_poll"));
    	pollSelectLayout.removeAllViews();
    	selectedPollViewList.clear();
    	pollViewList.clear();
    	for (int i = 0, j = pollItemList.size();i < j; i ++ ) {    	    
            PollItemModel pollItem = pollItemList.get(i);
            pollItem.setNum(i + 1);
            // The delegate adds a bar to selectedPollViewList when it is ticked and removes it
            // when unticked; the contains checks keep each bar in the list at most once.
            MCPollSelectBar pollSelectBar = new MCPollSelectBar(inflater, resource, pollItem, new MCPollSelectBar.SelectPollDelegate(){
                @Override
                public void onItemSelect(View view,MCPollSelectBar selectBar, boolean select) {
                    if (select) {
                        if (!selectedPollViewList.contains(selectBar)) {
                            selectedPollViewList.add(selectBar);
                        }
                    } else {
                        if (selectedPollViewList.contains(selectBar)) {
                            selectedPollViewList.remove(selectBar);
                        }
                    }
                }
            } ,context);
            pollViewList.add(pollSelectBar);
            // The inner loop stops at the first matching id, so a bar is added at most once.
            if(pollId != null && pollId.length > 0){
                for (int k = 0; k < pollId.length; k++) {
                    if(pollId[k] == pollItem.getPollItemId()){
                        pollSelectBar.setSelect(false);
                        if (!selectedPollViewList.contains(pollSelectBar)) {
                            selectedPollViewList.add(pollSelectBar);
                        }
                        break;
                    }
                }
            }
            pollSelectLayout.addView(pollSelectBar.getView());
        }
	}
	
	/**
	 * Gives each item's result to the bar at the same index. pollViewList must hold at least as
	 * many bars as there are items, in the same order, as updatePollSelectView builds them.
	 */
	private void updatePollResultView(List<PollItemModel> pollItemList, PostsTopicAdapterHolder topicHolder){
	    if (pollItemList != null && pollItemList.size() > 0) {
            for (int i = 0, j = pollItemList.size(); i < j; i++) {
                PollItemModel item = pollItemList.get(i);
                pollViewList.get(i).updateResultView(item);
            }
        }
	}

	/**
	 * The heading is the repost label followed by //@, the original author's nickname and a colon.
	 * The repost's content is drawn with updatePostsDetailView.
	 */
	private void updateTopicRepostView(RepostTopicModel repostTopicModel,PostsTopicAdapterHolder topicHolder) {
        if(repostTopicModel != null){
            topicHolder.getRepostBox().setVisibility(View.VISIBLE);
            topicHolder.getRepostUserName().setText(context.getResources().getString(resource.getStringId("mc_forum_posts_repost"))+
                     "//@"+ repostTopicModel.getNickName()+":");
            topicHolder.getRepostTime().setText(DateUtil.getFormatTimeByYear(repostTopicModel.getRepostTime()));
            topicHolder.getRepostBoardName().setText(repostTopicModel.getBoardName());
            updatePostsDetailView(repostTopicModel.getRepostContentList(), topicHolder.getRepostContentLayout());
        }else{
            topicHolder.getRepostBox().setVisibility(View.GONE);
        }
	}


	/**
	 * Shows the loading container and starts the progress bar while topic content is fetched.
	 */
	private void showLoadingBox(PostsTopicAdapterHolder topicHolder) {
		topicHolder.getLoadingContainer().setVisibility(View.VISIBLE);
		topicHolder.getProgressBar().show();
	}

	/**
	 * Hides the container only if it is visible.
	 */
	private void hideLoadingBox(PostsTopicAdapterHolder topicHolder) {
		if (topicHolder.getLoadingContainer().getVisibility() == View.VISIBLE) {
			topicHolder.getLoadingContainer().setVisibility(View.GONE);
		}
	}


	public List<TopicContentModel> getTopicContentList() {
		return topicContentList;
	}

	/**
	 * Fetches the full topic content for the row in topicHolder. execute takes boardId and
	 * topicId. The result is drawn into the holder, and the function dialog and image list are
	 * updated.
	 */
	private class ObtainTopicContentTask extends AsyncTask<Long, Void, List<TopicContentModel>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingBox(topicHolder);
		}

		@Override
		protected List<TopicContentModel> doInBackground(Long... params) {
			List<TopicContentModel> list = null;
			// Content already held in topicContentList is returned without a service call.
			if (topicContentList != null && topicContentList.size() > 0) {
				list = topicContentList;
			} else {
				// The current user's id is sent along with board and topic ids.
				PostsService postsService = new PostsServiceImpl(context);
				list = postsService.getTopicContent(params[0], params[1],
						currentUserId);
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<TopicContentModel> result) {
			hideLoadingBox(topicHolder);
			super.onPostExecute(result);
			if (result != null && result.size() > 0) {
				// A non-empty error code on the first element marks the whole result as failed;
				// the code is turned into a toast message.
				if (!StringUtil.isEmpty(result.get(0).getErrorCode())) {
					Toast.makeText(
							context,
							MCForumErrorUtil.convertErrorCode(context, result
									.get(0).getErrorCode()), Toast.LENGTH_SHORT)
							.show();
				} else {
					isTopicLoaded = true;
					topicContentList = result;
					// The content is stored on the topic so later binds draw it from the model.
					topicModel.setTopicContentList(topicContentList);
					if (topicContentList != null
							&& topicContentList.size() > 0) {
						topicHolder.getTopicContentText().setVisibility(View.GONE);
						topicHolder.getTopicThumbnailImg().setVisibility(View.GONE);
						topicHolder.getTopicContentLayout().setVisibility(View.VISIBLE);
						topicHolder.getPollImg().setVisibility(View.GONE);
		                // Makes sure the dialog exists before its labels are changed.
		                initTopicFunctionDialog();
	                    // Inserts the forward label at the front of topicFunctionList and sets the
	                    // builder's items again from the whole list.
	                    topicFunctionList.add(0, resource.getString("mc_forum_topic_function_forward"));
	                    topicFunctionDialog
	                     .setItems(MCForumReverseList.convertListToArray(topicFunctionList), topicFunctionItemListener);
						updatePostsDetailView(topicContentList,topicHolder.getTopicContentLayout());
						pollModel = topicContentList.get(0).getPollTopicModel();
						updatePollLayoutView(pollModel, topicHolder);	
						repostTopicModel = topicContentList.get(0).getRepostTopicModel();
						if(repostTopicModel != null){
						    updateTopicRepostView(repostTopicModel, topicHolder);
						}
						// Rebuilt here because getAllImageUrl reads topicContentList and
						// repostTopicModel, which were just set.
						richImageModelList = getAllImageUrl(postsList);
					}
				}
			} else {
				// A null or empty result shows the no-data toast.
				Toast.makeText(
						context,
						resource.getString("mc_forum_no_data"),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Sends one vote. execute takes boardId, topicId and itemId as Longs. The returned item list
	 * carries the new counts or, on its first element, an error code.
	 */
	private class UserPollTask extends AsyncTask<Long, Void, List<PollItemModel>> {

        @Override
        protected void onPreExecute() {
            // Submit is disabled for the duration of the request. It is enabled again only on an
            // error code and hidden on success; a null or empty result leaves it disabled.
            topicHolder.getPollSubmitBtn().setEnabled(false);
            super.onPreExecute();
            // An indeterminate, modal progress dialog is stored in loadDialog for onPostExecute to
            // dismiss.
            loadDialog = ProgressDialog
            .show(context, context.getResources()
                    .getString(resource.getStringId("mc_forum_please_wait")),
                    context.getResources()
                            .getString(resource.getStringId("mc_forum_loading_poll")), true);
        }

        @Override
        protected List<PollItemModel> doInBackground(Long... params) {
            List<PollItemModel> pollItemList = null;
            long boardId = params[0];
            long topicId = params[1];
            long ItemId = params[2];
            PostsService postsService = new PostsServiceImpl(context);
            pollItemList = postsService.getUserPolls(boardId, topicId, ItemId);
            return pollItemList;
        }

        @Override
        protected void onPostExecute(List<PollItemModel> result) {
            super.onPostExecute(result); 
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
            if (result != null && result.size() > 0) {
                if (!StringUtil.isEmpty(result.get(0).getErrorCode())) {
                    topicHolder.getPollSubmitBtn().setEnabled(true);
                    Toast.makeText(
                            context,
                            MCForumErrorUtil.convertErrorCode(context, result
                                    .get(0).getErrorCode()), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    long userId = userService.getLoginUserId();
                    // Records the vote for this user and topic with a deadline 86,400,000 ms (24
                    // hours) ahead and the current time. updatePollLayoutView hides submit while
                    // that deadline is still in the future.
                    postsDBUtil.updatePosts(userId, topicModel.getTopicId(),
                            System.currentTimeMillis() + 86400000,
                            System.currentTimeMillis());
                    topicHolder.getPollSubmitBtn().setVisibility(View.GONE);
                    pollItemList = result;
                    // The new counts replace the poll model's list, so a later redraw shows them
                    // without asking the server again.
                    pollModel.setPooList(pollItemList);
                    updatePollResultView(pollItemList, topicHolder);
                }
            }
        }
	}

	/**
	 * Collects the images the viewer can page through, in this order: topic content images, repost
	 * images, then reply images in row order. Each entry's description is the share text built
	 * from the topic, plus the reply for reply images. Returns null, not an empty list, when the
	 * posts list is null or empty.
	 */
	public ArrayList<RichImageModel> getAllImageUrl(List<PostsModel> postsList) {
		if(postsList == null || postsList.size() == 0) return null;
		ArrayList<RichImageModel> richImageModelList = new ArrayList<RichImageModel>();
		
		// Reads the topicContentList field, not the posts in the argument, so topic images appear
		// only after setPostsList or a fetch has set it.
		List<TopicContentModel> topicContentList = getTopicContentList();
		if (topicContentList != null && topicContentList.size() > 0) {
			for (TopicContentModel topicContent : topicContentList) {
				if (topicContent.getType() == 1) {
					RichImageModel richImageModel = new RichImageModel();
					richImageModel.setImageUrl(topicContent.getBaseUrl()
							+ topicContent.getInfor());
					// When topicModel is still null, the first post's topic is used. If that post
					// is a reply, its topic is null and getShareContent's catch gives an empty
					// description.
					if(topicModel != null){
                        richImageModel.setImageDesc(getShareContent(topicModel, null));
					}else{
                        richImageModel.setImageDesc(getShareContent(postsList.get(0).getTopic(), null));
					}
					richImageModelList.add(richImageModel);
				}
			}

		}
		// Repost images follow the topic's, using the same blank-or-null base URL rule as
		// updatePostsDetailView.
		if(repostTopicModel != null){
		List<TopicContentModel> repostContentList = repostTopicModel.getRepostContentList();
		if (repostContentList != null && repostContentList.size() > 0) {
			for (TopicContentModel topicContent : repostContentList) {
				if (topicContent.getType() == 1) {
					RichImageModel richImageModel = new RichImageModel();
					String imageUrl;
					if (topicContent.getBaseUrl() != null
                            && !topicContent.getBaseUrl().trim()
                                    .equals("")
                            && !topicContent.getBaseUrl().trim()
                                    .equals("null")) {
                        imageUrl =  topicContent.getBaseUrl()
                                + topicContent.getInfor();
                    } else {
                        imageUrl = topicContent.getInfor();
                    }
					richImageModel.setImageUrl(imageUrl);
					if(topicModel != null){
                        richImageModel.setImageDesc(getShareContent(topicModel, null));
					}else{
                        richImageModel.setImageDesc(getShareContent(postsList.get(0).getTopic(), null));
					}
					richImageModelList.add(richImageModel);
				}
			}

		}
		}
		
		// Only posts of type 0 are treated as replies here; their images join base URL and info as
		// they are.
		for(int i = 0; i < postsList.size(); i ++){
		    PostsModel postsModel = postsList.get(i);
		    if(postsModel.getPostType() == 0){
    			ReplyModel reply = postsModel.getReply();
    			List<TopicContentModel> replyContentList = reply.getReplyContentList();
    			if(replyContentList != null && replyContentList.size() > 0){
    				for(TopicContentModel topicContent : replyContentList){
    					if(topicContent.getType() ==1){
    						RichImageModel model= new RichImageModel();
    						model.setImageUrl(topicContent.getBaseUrl() + topicContent.getInfor());
    						if(topicModel != null){
    						    model.setImageDesc(getShareContent(topicModel, reply));
    						}else{
    						    model.setImageDesc(getShareContent(postsList.get(0).getTopic(), reply));
    						}
    						richImageModelList.add(model);
    					}
    				}
    			}
		    }
		}
		return richImageModelList;
	}
	
	/**
	 * Lists base URL plus icon name for each topic or reply whose icon base URL is not empty, in
	 * row order; returns an empty list for null or empty input.
	 */
	public List<String> getAllUserIconURL(List<PostsModel> postsList) {
		List<String> userIconUrlList = new ArrayList<String>();
		if(postsList != null && !postsList.isEmpty()){
			for(PostsModel postsModel : postsList){
				TopicModel topic = postsModel.getTopic();
				if(topic != null){
					if(!StringUtil.isEmpty(topic.getIconUrl())){
						userIconUrlList.add(topic.getIconUrl() + topic.getIcon());
					}
				}
				
				ReplyModel reply = postsModel.getReply();
				if(reply != null){
					if(!StringUtil.isEmpty(reply.getIconUrl())){
						userIconUrlList.add(reply.getIconUrl() + reply.getIcon());
					}
				}				
			}						
		}
		
		return userIconUrlList;
	}

	/**
	 * The click reads richImageModelList when the tap happens, so the viewer gets the list as it
	 * is at that moment, together with the tapped URL.
	 */
	private void setAllImageOnClickAction(ImageView imageView,final String imageUrl) {
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ImageViewerFragmentActivity.class);
				intent.putExtra("richImageList", richImageModelList);
				intent.putExtra("imageUrl", imageUrl);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Shows a short toast with the given text.
	 */
	public void warnMessageByStr(String str) {
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Passes the resolved string id to the Toast overload that takes a resource id.
	 */
	protected void warnMessageById(String warnMessId) {
		Toast.makeText(context, resource.getStringId(warnMessId),
				Toast.LENGTH_SHORT).show();
	}

    /**
     * Builds a confirmation dialog whose confirm button starts DeleteTopicTask. type 1 deletes the
     * topic with the id postsId and any other value deletes the reply with that id; cancel does
     * nothing. The caller shows the dialog.
     */
    protected AlertDialog.Builder initExitAlertDialog(final ImageButton deleteBtn, final int type, final long boardId,
			final long postsId) {
		AlertDialog.Builder exitAlertDialog = new AlertDialog.Builder(context)
				.setTitle(resource.getStringId("mc_forum_dialog_tip"))
				.setMessage(resource.getStringId("mc_forum_warn_delete_topic"));
		exitAlertDialog.setPositiveButton(resource.getStringId("mc_forum_dialog_confirm"),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The task is stored in deleteTopicTask so destroy can cancel it.
						deleteTopicTask = new DeleteTopicTask(deleteBtn);
                        deleteTopicTask.execute(type, boardId, postsId);
					}
				});
		exitAlertDialog.setNegativeButton(resource.getStringId("mc_forum_dialog_cancel"),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});
		return exitAlertDialog;
	}

	/**
	 * Deletes a topic or a reply in the background. The button passed in is disabled at
	 * construction and enabled again only when the delete fails.
	 */
	private class DeleteTopicTask extends AsyncTask<Object, Void, String> {
		private ImageButton deleteBtn;
		public DeleteTopicTask(ImageButton deleteBtn){
		    this.deleteBtn = deleteBtn;
		    // Disabling happens in the constructor, that is as soon as confirm is pressed and
		    // before execute.
		    this.deleteBtn.setEnabled(false);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Object... params) {
			String rs;
			// The casts match the boxing done by execute(type, boardId, postsId): the int becomes
			// an Integer and the two longs become Longs. Passing other types makes these casts
			// throw ClassCastException.
			int type = (Integer) params[0];
			long boardId = (Long) params[1];
			PostsService postsService = new PostsServiceImpl(context);
			// Type 1 calls deleteTopic; anything else calls deleteReply with the same board id.
			if (type == 1) {
				long topicId = (Long) params[2];
				rs = postsService.deleteTopic(boardId, topicId);
			} else {
				long replyId = (Long) params[2];
				rs = postsService.deleteReply(boardId, replyId);
			}

			return rs;
		}

		@Override
		protected void onPostExecute(String result) {
			// A null result means success; any other value is an error code shown as a toast.
			if (result != null) {
				warnMessageByStr(MCForumErrorUtil.convertErrorCode(context, result));
				deleteBtn.setEnabled(true);
			} else {
				warnMessageByStr(context.getResources().getString(
						resource.getStringId("mc_forum_delete_topic_succ")));
				// The topicModel field's status is set to 0, the deleted marker, and the hosting
				// PostsActivity is asked to refresh its content.
				topicModel.setStatus(0);
				((PostsActivity)context).getRefreshContentDelegate().refreshContent();
			}
		}
	}

	/**
	 * Tags the view with the URL and, only when pic mode is on in SharedPreferencesDB, loads the
	 * image asynchronously. The bitmap is set through mHandler, and only if the view still carries
	 * this same URL object as its tag.
	 */
	private void updateImageView(String imgUrl, final ImageView imageView) {
		// The tag is set before the mode check, so even when nothing is loaded, a pending load for
		// an earlier URL no longer matches.
		imageView.setTag(imgUrl);
		if(SharedPreferencesDB.getInstance(context).getPicModeFlag()){
			asyncTaskLoaderImage.loadAsync(imgUrl,
					new AsyncTaskLoaderImage.BitmapImageCallback() {
						@Override
						public void onImageLoaded(final Bitmap image,String url) {
							mHandler.post(new Runnable() {
								@Override
									public void run() {
									// The tag is compared by reference with the string this call
									// set. Once a recycled row has been given another URL, a late
									// bitmap for the old URL is dropped.
									if (image != null && imageView.getTag() == imgUrl) {
										imageView.setImageBitmap(image);
									}
								}
							});
						}
					});			
		}
		
	}

	/**
	 * Builds the text sent to share helpers and used as image descriptions.
	 */
	private String getShareContent(TopicModel topic, ReplyModel reply) {
		String shareContent;
		try {
			// Share text is the title between hash marks, a newline, then up to SHARE_CONTENT_LENGTH (70)
			// characters of the topic or reply content; e.g. a 100-character body contributes its first 70.
			shareContent = "#" + topic.getTitle() + "#" + "\n";
			if (reply == null) {
				if (topic.getContent().length() <= SHARE_CONTENT_LENGTH) {
					shareContent += topic.getContent();
				} else {
					shareContent += topic.getContent().substring(0, SHARE_CONTENT_LENGTH);
				}
			} else {
				if (reply.getShortContent().length() <= SHARE_CONTENT_LENGTH) {
					shareContent += reply.getShortContent();
				} else {
					shareContent += reply.getShortContent().substring(0, SHARE_CONTENT_LENGTH);
				}
			}
		} catch (Exception e) {
			// Any exception while building the text, such as a null topic or null content, gives
			// an empty string.
			shareContent = "";
		}
		return shareContent;
	}


	/**
	 * Cancels background work on teardown. The delete and poll tasks are cancelled only while not
	 * finished; the other tasks held in fields are cancelled whenever they are set.
	 */
	public void destroy() {
		if (deleteTopicTask != null
				&& deleteTopicTask.getStatus() != AsyncTask.Status.FINISHED){
			deleteTopicTask.cancel(true);
		}
    	if (pollTask != null
    			&& pollTask.getStatus() != AsyncTask.Status.FINISHED){
    		pollTask.cancel(true);
    	}
    	// Holds the task started by the latest cancelUserBanned call.
    	if (cancelBannedShieldedAsyncTask != null) {
    	    cancelBannedShieldedAsyncTask.cancel(true);
    	}
    	if (closeTopicAsyncTask != null) {
    	    closeTopicAsyncTask.cancel(true);
    	}
		if (essenceTopicAsyncTask != null) {
		    essenceTopicAsyncTask.cancel(true);
		}
		if (delTopicAsyncTask != null) {
            delTopicAsyncTask.cancel(true);
        }
        if (topTopicAsyncTask != null) {
            topTopicAsyncTask.cancel(true);
        }
    }

	
	/**
	 * Joins the role label for roles 4, 8 and 16 with a friend label shown when the author is
	 * followed and is not the current user. Role 4 followed by another user gives the moderator
	 * label, two spaces, then the friend label; an unfollowed author of another role gets an empty
	 * string.
	 */
	private void showUserRole(TextView textView, int roleNum,boolean follow, long userId) {
		String text = "";
		if (roleNum == 4) {
			text = context.getResources().getString(
					resource.getStringId("mc_forum_role_moderator"));
		} else if (roleNum == 8) {
			text = context.getResources().getString(
					resource.getStringId("mc_forum_role_administrator"));
		} else if (roleNum == 16) {
			text = context.getResources().getString(
					resource.getStringId("mc_forum_role_super_administrator"));
		}
		// Two spaces separate the role from the friend label only when a role label exists.
		if (follow && userId != currentUserId) {
			if (!StringUtil.isEmpty(text)) {
				text += "  "
						+ context.getResources().getString(
								resource.getStringId("mc_forum_friend"));
			} else {
				text += context.getResources().getString(
						resource.getStringId("mc_forum_friend"));
			}
		}
		textView.setText(text);
	}

	/**
	 * Returns the repost last set by setPostsList, a normal topic bind or ObtainTopicContentTask.
	 */
	public RepostTopicModel getRepostTopicModel() {
		return repostTopicModel;
	}
	
    /**
     * Tops the topic at once, without confirmation, with flag 1. On success the model is marked as
     * topped and the top label becomes cancel top, in place, before the builder's items are set
     * again.
     */
    protected void setTopicTop(final TopicModel topicModel){
        topTopicAsyncTask = new TopTopicAsyncTask(context, resource,topicModel.getTopicId(), boardId, 1);
        topTopicAsyncTask.setTaskExecuteDelegate(new TaskExecuteDelegate(){
            @Override
            public void executeSuccess() {
                topicModel.setTop(1);
                // indexOf returns -1 when the label is missing, and set rejects that index, so the
                // old label must still be in the list.
                int p = topicFunctionList.indexOf(context.getResources().getString(resource.getStringId("mc_forum_top")));
                topicFunctionList.set(p, context.getResources().getString(resource.getStringId("mc_forum_cancel_top")));
                topicFunctionDialog
                .setItems(MCForumReverseList.convertListToArray(topicFunctionList), topicFunctionItemListener);
            }
            @Override
            public void executeFail() {
            }});
        topTopicAsyncTask.execute();
    }
    
    /**
     * Asks for confirmation, then runs the same task with flag 0. On success the model is marked
     * as not topped and the label swaps back to top.
     */
    protected void cancelTopicTop(final TopicModel topicModel){
        new AlertDialog.Builder(context)
        .setMessage(context.getResources().getString(resource.getStringId("mc_forum_top_cancel")))
        .setNegativeButton(context.getResources().getString(resource.getStringId("mc_forum_dialog_cancel")), null)
        .setPositiveButton(resource.getStringId("mc_forum_dialog_confirm"), new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                topTopicAsyncTask = new TopTopicAsyncTask(context, resource,topicModel.getTopicId(), boardId, 0);
                topTopicAsyncTask.setTaskExecuteDelegate(new TaskExecuteDelegate(){
                    @Override
                    public void executeSuccess() {
                        topicModel.setTop(0);
                        int p = topicFunctionList.indexOf(context.getResources().getString(resource.getStringId("mc_forum_cancel_top")));
                        topicFunctionList.set(p, context.getResources().getString(resource.getStringId("mc_forum_top")));
                        topicFunctionDialog
                        .setItems(MCForumReverseList.convertListToArray(topicFunctionList), topicFunctionItemListener);
                    }
                    @Override
                    public void executeFail() {
                    }});
                topTopicAsyncTask.execute();
            }
        }).show();
    }

    /**
     * Adds essence at once with flag 1. On success the label becomes cancel essence and the
     * model's essence is set to 1.
     */
    protected void addEssenceTopicTop(final TopicModel topicModel){
        essenceTopicAsyncTask = new EssenceTopicAsyncTask(context, resource, topicModel.getTopicId(), boardId, 1);
        essenceTopicAsyncTask.setTaskExecuteDelegate(new TaskExecuteDelegate(){
            @Override
            public void executeSuccess() {
                int p = topicFunctionList.indexOf(context.getResources().getString(resource.getStringId("mc_forum_add_essence")));
                topicFunctionList.set(p, context.getResources().getString(resource.getStringId("mc_forum_cancel_essence")));
                topicFunctionDialog
                .setItems(MCForumReverseList.convertListToArray(topicFunctionList), topicFunctionItemListener);
                topicModel.setEssence(1);
            }
            @Override
            public void executeFail() {
            }});
        essenceTopicAsyncTask.execute();
    }
    
    /**
     * Asks for confirmation, then removes essence with flag 0 and swaps the label back on success.
     */
    protected void cancelEssenceTopicTop(final TopicModel topicModel){
        new AlertDialog.Builder(context)
        .setMessage(context.getResources().getString(resource.getStringId("mc_forum_essence_cancel")))
        .setNegativeButton(context.getResources().getString(resource.getStringId("mc_forum_dialog_cancel")), null)
        .setPositiveButton(resource.getStringId("mc_forum_dialog_confirm"), new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                essenceTopicAsyncTask = new EssenceTopicAsyncTask(context, resource, topicModel.getTopicId(), boardId, 0);
                essenceTopicAsyncTask.setTaskExecuteDelegate(new TaskExecuteDelegate(){
                    @Override
                    public void executeSuccess() {
                        int p = topicFunctionList.indexOf(context.getResources().getString(resource.getStringId("mc_forum_cancel_essence")));
                        topicFunctionList.set(p, context.getResources().getString(resource.getStringId("mc_forum_add_essence")));
                        topicFunctionDialog
                        .setItems(MCForumReverseList.convertListToArray(topicFunctionList), topicFunctionItemListener); 
                        topicModel.setEssence(0);
                    }
                    @Override
                    public void executeFail() {
                    }});
                essenceTopicAsyncTask.execute();                
            }
        }).show();
    }

    /**
     * Asks for confirmation, then closes the topic with flag 1. On success the adapter's close
     * field changes and the label becomes cancel close.
     */
    protected void closeTopic(final TopicModel topicModel){
        new AlertDialog.Builder(context)
        .setMessage(context.getResources().getString(resource.getStringId("mc_forum_close_cancel")))
        .setNegativeButton(context.getResources().getString(resource.getStringId("mc_forum_dialog_cancel")), null)
        .setPositiveButton(resource.getStringId("mc_forum_dialog_confirm"), new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                closeTopicAsyncTask = new CloseTopicAsyncTask(context, resource, topicModel.getTopicId(), boardId, 1);
                closeTopicAsyncTask.setTaskExecuteDelegate(new TaskExecuteDelegate(){
                    @Override
                    public void executeSuccess() {
                        // close becomes 1. getTopicView copies close into the topic status only
                        // when it equals POSTS_STATUS_CLOSE.
                        close = 1;
                        int p = topicFunctionList.indexOf(context.getResources().getString(resource.getStringId("mc_forum_close")));
                        topicFunctionList.set(p, context.getResources().getString(resource.getStringId("mc_forum_cancel_close")));
                        topicFunctionDialog
                        .setItems(MCForumReverseList.convertListToArray(topicFunctionList), topicFunctionItemListener);
                    }
                    @Override
                    public void executeFail() {
                    }});
                closeTopicAsyncTask.execute();                
            }
        }).show();
    }

    /**
     * Reopens at once, without confirmation, with flag 0. On success close becomes 0 and the label
     * swaps back to close.
     */
    protected void cancelcloseTopic(final TopicModel topicModel){
        closeTopicAsyncTask = new CloseTopicAsyncTask(context, resource, topicModel.getTopicId(), boardId, 0);
        closeTopicAsyncTask.setTaskExecuteDelegate(new TaskExecuteDelegate(){
            @Override
            public void executeSuccess() {
                close = 0;
                int p = topicFunctionList.indexOf(context.getResources().getString(resource.getStringId("mc_forum_cancel_close")));
                topicFunctionList.set(p, context.getResources().getString(resource.getStringId("mc_forum_close")));
                topicFunctionDialog
                .setItems(MCForumReverseList.convertListToArray(topicFunctionList), topicFunctionItemListener); 

            }
            @Override
            public void executeFail() {
            }});
        closeTopicAsyncTask.execute();                
    }
    
    /**
     * Asks for confirmation, then starts a physical delete for the topic id.
     */
    private void physicalDelTopic(final TopicModel topicModel){
        new AlertDialog.Builder(context)
        .setTitle(resource.getStringId("mc_forum_dialog_tip"))
        .setMessage(resource.getStringId("mc_forum_warn_physical_delete_topic"))
        .setPositiveButton(resource.getStringId("mc_forum_dialog_confirm"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // A physical delete already running is cancelled before a new one starts,
                        // so the field always refers to the latest task.
                        if(delTopicAsyncTask != null){
                            delTopicAsyncTask.cancel(true);
                        }
                        delTopicAsyncTask = new PhysicalDelTopicAsyncTask(context, resource, topicModel.getTopicId());
                        delTopicAsyncTask.execute();                       
                    }
                })
        .setNegativeButton(resource.getStringId("mc_forum_dialog_cancel"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }).show();
    }
    
    /**
     * Opens the ban screen with the ban type, the current user, the board and the author's id, and
     * passes the whole topic model along.
     */
    protected void setUserBanned(final TopicModel topicModel) {
        int type = BANNED_TYPE_ID;
        Intent intent = new Intent(context, UserBannedActivity.class);
        intent.putExtra(BANNED_TYPE, type);
        intent.putExtra("userId", currentUserId);
        intent.putExtra("boardId", boardId);
        intent.putExtra("bannedUserId", topicModel.getUserId());
        intent.putExtra("topicModel", topicModel);
        context.startActivity(intent);
    }
    
    /**
     * The reply version passes the reply author's id and the reply model.
     */
    protected void setUserBanned(final ReplyModel replyModel) {
        int type = BANNED_TYPE_ID;
        Intent intent = new Intent(context, UserBannedActivity.class);
        intent.putExtra(BANNED_TYPE, type);
        intent.putExtra("userId", currentUserId);
        intent.putExtra("boardId", boardId);
        intent.putExtra("bannedUserId", replyModel.getReplyUserId());
        intent.putExtra("replyModel", replyModel);
        context.startActivity(intent);
    }
    
    /**
     * Lifts the ban at once, without confirmation, and sets the model's banned flag from the
     * outcome, so the next user action dialog offers ban or unban to match. boardId is narrowed to
     * int for the task.
     */
    protected void cancelUserBanned(final TopicModel topicModel) {
        int type = BANNED_TYPE_ID;
        long bannedUserId = topicModel.getUserId();
        // The task is stored in the field that destroy cancels.
        cancelBannedShieldedAsyncTask = new CancelBannedShieldedAsyncTask(context, resource, type, bannedUserId, (int)boardId);
        cancelBannedShieldedAsyncTask.setTaskExecuteDelegate(new TaskExecuteDelegate(){
            @Override
            public void executeSuccess() {
                topicModel.setBannedUser(false);
            }
            @Override
            public void executeFail() {
                // On failure the user stays marked as banned, so unban is offered again.
                topicModel.setBannedUser(true);
            }});
        cancelBannedShieldedAsyncTask.execute();
    }
    
    protected void cancelUserBanned(final ReplyModel replyModel) {
        int type = BANNED_TYPE_ID;
        long bannedUserId = replyModel.getReplyUserId();
        cancelBannedShieldedAsyncTask = new CancelBannedShieldedAsyncTask(context, resource, type, bannedUserId, (int) boardId);
        cancelBannedShieldedAsyncTask.setTaskExecuteDelegate(new TaskExecuteDelegate(){
            @Override
            public void executeSuccess() {
                replyModel.setBannedUser(false);
            }
            @Override
            public void executeFail() {
                replyModel.setBannedUser(true);
            }});
        cancelBannedShieldedAsyncTask.execute();
    }
    
    /**
     * Opens the shield screen for the topic author, with the same extras as the ban screen apart
     * from type and key names.
     */
    protected void setUserShielded(final TopicModel topicModel) {
        int type = SHIELDED_TYPE_ID;
        Intent intent = new Intent(context, UserShieldedActivity.class);
        intent.putExtra(SHIELDED_TYPE, type);
        intent.putExtra("userId", currentUserId);
        intent.putExtra("boardId", boardId);
        intent.putExtra("shieldedUserId", topicModel.getUserId());
        intent.putExtra("topicModel", topicModel);
        context.startActivity(intent);
    }
    
    protected void setUserShielded(final ReplyModel replyModel) {
        int type = SHIELDED_TYPE_ID;
        Intent intent = new Intent(context, UserShieldedActivity.class);
        intent.putExtra(SHIELDED_TYPE, type);
        intent.putExtra("userId", currentUserId);
        intent.putExtra("boardId", boardId);
        intent.putExtra("shieldedUserId", replyModel.getReplyUserId());
        intent.putExtra("replyModel", replyModel);
        context.startActivity(intent);
    }
    
    /**
     * Lifts shielding at once and sets the shielded flag from the outcome. The task is held only
     * in a local variable, so destroy has no reference to it.
     */
    protected void cancelUserShielded(final TopicModel topicModel) {
        int type = SHIELDED_TYPE_ID;
        long shieldedUserId = topicModel.getUserId();
        CancelBannedShieldedAsyncTask cancelShieldedAsyncTask = new CancelBannedShieldedAsyncTask(
                context, resource, type, shieldedUserId, (int) boardId);
        cancelShieldedAsyncTask.setTaskExecuteDelegate(new TaskExecuteDelegate(){
            @Override
            public void executeSuccess() {
                topicModel.setShieldedUser(false);
            }
            @Override
            public void executeFail() {
                topicModel.setShieldedUser(true);
            }});
        cancelShieldedAsyncTask.execute();
    }
    
    /**
     * Reply version of cancelUserShielded. The local variable shadows the field of the same name,
     * so the field is left unchanged.
     */
    protected void cancelUserShielded(final ReplyModel replyModel) {
        int type = SHIELDED_TYPE_ID;
        long shieldedUserId = replyModel.getReplyUserId();
        CancelBannedShieldedAsyncTask cancelBannedShieldedAsyncTask 
            = new CancelBannedShieldedAsyncTask(context, resource, type, shieldedUserId, (int)boardId);
        cancelBannedShieldedAsyncTask.setTaskExecuteDelegate(new TaskExecuteDelegate(){
            @Override
            public void executeSuccess() {
                replyModel.setShieldedUser(false);
            }
            @Override
            public void executeFail() {
                replyModel.setShieldedUser(true);
            }});
        cancelBannedShieldedAsyncTask.execute();
    }
	
    /**
     * Opens moderator setting for the topic author, passing the topic id.
     */
    protected void setModerator(final TopicModel topicModel) {
        Intent intent = new Intent(context, ModeratorActivity.class);
        intent.putExtra("userId", topicModel.getUserId());
        intent.putExtra("topicId", topicModel.getTopicId());
        context.startActivity(intent);
    }
    
    /**
     * Opens moderator setting for the reply author, passing the reply's post id.
     */
    protected void setModerator(final ReplyModel replyModel) {
        Intent intent = new Intent(context, ModeratorActivity.class);
        intent.putExtra("userId", replyModel.getReplyUserId());
        intent.putExtra("replyPostsId", replyModel.getReplyPostsId());
        context.startActivity(intent);
    }
    
	/**
	 * Returns the value last given to setClose or set by the close and reopen callbacks.
	 */
	public int getClose() {
		return close;
	}

	/**
	 * Applied to topic rows on the next getTopicView, and only when it equals POSTS_STATUS_CLOSE.
	 */
	public void setClose(int close) {
		this.close = close;
	}

	public int getTop() {
		return top;
	}

	/**
	 * Copied into the topic on every topic bind, overriding the server value.
	 */
	public void setTop(int top) {
		this.top = top;
	}

	public int getEssence() {
		return essence;
	}

	/**
	 * Copied into the topic on every topic bind, overriding the server value.
	 */
	public void setEssence(int essence) {
		this.essence = essence;
	}
	
    /**
    * 判断是否楼主
    */
	private boolean isContainFloorAuther(){
		// True when row 0 is the topic; getReplyView then moves its middle and bottom ad rows down
		// by one.
		return !postsList.isEmpty() && postsList.get(0).getPostType() == 1;
	}
}
