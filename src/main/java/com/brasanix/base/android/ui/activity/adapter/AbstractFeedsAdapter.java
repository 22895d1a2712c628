/*
 * Builds the rows of an activity feed list and the pop-up action menus behind each row. Subclasses
 * of this abstract BaseAdapter call the getUser...View methods to inflate a topic or reply row,
 * fill its texts, highlight nicknames and load thumbnails asynchronously through the shared
 * loader, handler and list view. Each row's more button opens an AlertDialog whose choice leads to
 * visitTopic, a reply screen gated by LoginInterceptor, the share helpers, or a user page. Images
 * load only while the picture-mode preference is on, and views are touched only inside Runnables
 * posted to mHandler.
 */
package com.brasanix.base.android.ui.activity.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.AnnounceActivity;
import com.brasanix.base.android.ui.activity.PostsActivity;
import com.brasanix.base.android.ui.activity.ReplyTopicActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.MsgChatRoomFragmentActivity;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.base.android.ui.activity.helper.MCForumLaunchShareHelper;
import com.brasanix.base.android.ui.activity.service.LoginInterceptor;
import com.brasanix.base.forum.android.util.MCColorUtil;
import com.brasanix.base.forum.android.util.MCForumReverseList;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.base.forum.android.util.MCStringBundleUtil;
import com.brasanix.forum.android.constant.FeedsConstant;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.AnnoModel;
import com.brasanix.forum.android.model.ReplyModel;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.forum.android.util.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class AbstractFeedsAdapter extends BaseAdapter implements FeedsConstant {

	/**
	 * Shared bitmap loader; every thumbnail and icon request made by this adapter goes through it.
	 */
	protected AsyncTaskLoaderImage asyncTaskLoaderImage;
	/**
	 * Used to inflate, start activities, build dialogs and read preferences; the user-page actions
	 * cast it to Activity, so it must be one there.
	 */
	protected Context context;
	protected LayoutInflater inflater;
	protected MCResource resource;
	/**
	 * The list hosting the rows; updateImage searches it by tag to find the ImageView to fill once
	 * a bitmap arrives.
	 */
	protected ListView listView;
	/**
	 * Receives the Runnables that apply loaded bitmaps, so that views are changed only from this
	 * handler's queue and not from the loader callback.
	 */
	protected Handler mHandler;
	
	public AbstractFeedsAdapter(Context context, LayoutInflater inflater, Handler mHandler, 
			AsyncTaskLoaderImage asyncTaskLoaderImage, ListView listView) {
		this.context = context;
		this.inflater = inflater;
		// Resolves layout, view, string and drawable ids by name, so every findViewById below
		// depends on these names existing in the resources.
		this.resource = MCResource.getInstance(context);
		this.mHandler = mHandler;
		this.asyncTaskLoaderImage = asyncTaskLoaderImage;
		this.listView = listView;
	}
	
	/**
	 * One object can serve both as a text span and as a view listener; both paths end in the same
	 * onClick and forward to the wrapped listener.
	 */
	class Clickable extends ClickableSpan implements View.OnClickListener {         
        protected final View.OnClickListener mListener;
        public Clickable(View.OnClickListener listener) {
            mListener = listener;
        }
        public void onClick(View v) {           
            // mListener is never checked, so a null listener passed to the constructor fails here
            // on the first click.
            mListener.onClick(v);
        }
    }

	
	/**
	 * Inflates a fresh topic row with no view recycling, filling time, title, voice icon,
	 * thumbnail and a type label chosen by ftype; the more button opens the topic action menu.
	 */
	protected View getUserTopicView(final TopicModel topicModel, int ftype) {
		View view = inflater.inflate(resource.getLayoutId("mc_forum_new_feeds_user_topic"), null);
		TextView feedType = (TextView) view.findViewById(resource.getViewId("mc_forum_feed_type"));
		TextView timeText = (TextView) view.findViewById(resource.getViewId("mc_forum_time_text"));
		timeText.setText(DateUtil.getFormatTimeByYear(topicModel.getCreateDate()));
		TextView titleText = (TextView) view.findViewById(resource.getViewId("mc_forum_feed_title_text"));
		titleText.setText(topicModel.getTitle());
		TextView contentText = (TextView) view.findViewById(resource.getViewId("mc_forum_feed_content_text"));
		ImageView thumbnailImg = (ImageView) view.findViewById(resource.getViewId("mc_forum_feed_thumbnail_img"));
		ImageView voiceImg=(ImageView) view.findViewById(resource.getViewId("mc_forum_voice_img"));//语音
	   // Only a voice flag of exactly 1 shows the icon; any other value hides it.
	   if(topicModel.getHasVoice() == 1){//如果有语音,那么就显示语音
		   voiceImg.setVisibility(View.VISIBLE);
	   }else{
		   voiceImg.setVisibility(View.GONE);
	   }
		if (!topicModel.isHasImg()) {
			thumbnailImg.setVisibility(View.GONE);
		} else {
			thumbnailImg.setVisibility(View.VISIBLE);
			// The load is asynchronous, so the row is returned at once and the bitmap appears
			// later if the row is still in the list.
			updateImage(topicModel.getPic(), thumbnailImg);
		}
		String typeStr = "";
		// Maps the feed type to a string resource name for the label; a type not listed here
		// leaves the label key unset.
		switch (ftype) {
		case FTYPE_PUBLISH_TOPIC:
			typeStr = "mc_forum_home_publish";
			break;
		case FTYPE_PUBLISH_POLL:
			typeStr = "mc_forum_home_poll_publish";
			break;
		case FTYPE_REPLY_POLL:
			typeStr = "mc_forum_home_poll_reply";
			break;
		case FTYPE_FAVORITE_TOPIC:
			typeStr = "mc_forum_home_attention_topic";
			break;
		case FTYPE_SHARE_TOPIC:
			typeStr = "mc_forum_home_share_topic";
			break;
		case FTYPE_ESSENCE_TOPIC:
			typeStr = "mc_forum_home_enssence";
			break;
		case FTYPE_TOP_TOPIC:
			typeStr = "mc_forum_home_top";
			break;
		case FTYPE_MENTION:
			typeStr = "mc_forum_home_mention2";
			break;
		default:
			break;
		}
		feedType.setText(resource.getString(typeStr));
		// Own publications show only the thumbnail text, while the other listed types prefix the
		// author, e.g. nickname "amy" and thumbnail "hello" give "amy:hello" with chars 0 to 3
		// highlighted. For a type in neither group the content text stays as the layout leaves it.
		if (ftype == FTYPE_PUBLISH_POLL || ftype == FTYPE_PUBLISH_TOPIC) {
			contentText.setText(topicModel.getThumbnail());
		} else if (ftype == FTYPE_FAVORITE_TOPIC || ftype == FTYPE_REPLY_POLL ||
				ftype == FTYPE_SHARE_TOPIC || ftype == FTYPE_TOP_TOPIC ||
				ftype == FTYPE_ESSENCE_TOPIC || ftype == FTYPE_MENTION) {
			String s = topicModel.getUserNickName() + ":" + topicModel.getThumbnail();
			contentText.setText(s);
			// setTextViewPart is given the same string as the preceding setText and colours the
			// range from 0 to the nickname's length.
			MCColorUtil.setTextViewPart(context.getApplicationContext(), contentText, s, 0, 
					topicModel.getUserNickName().length(), "mc_forum_text_hight_color");
		}
		ImageButton moreBtn = (ImageButton) view.findViewById(resource.getViewId("mc_forum_more_btn"));
		moreBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getTopicFunctionDialog(topicModel);
			}
		});
		return view;
	}
	
	/**
	 * Builds a reply row: the topic title as content, an optional quoted reply, and the reply
	 * itself prefixed by its author's nickname.
	 */
	protected View getUserReplyView(final TopicModel topicModel, final ReplyModel replyModel,
			ReplyModel replyQuoteModel) {
		View view = inflater.inflate(resource.getLayoutId("mc_forum_new_feeds_user_reply"), null);
		TextView feedType = (TextView) view.findViewById(resource.getViewId("mc_forum_feed_type"));
		feedType.setText(resource.getString("mc_forum_home_reply"));
		TextView timeText = (TextView) view.findViewById(resource.getViewId("mc_forum_time_text"));
		timeText.setText(DateUtil.getFormatTimeByYear(replyModel.getPostsDate()));
		TextView contentText = (TextView) view.findViewById(resource.getViewId("mc_forum_feed_content_text"));
		contentText.setText(topicModel.getTitle());
		ImageView contentImg = (ImageView) view.findViewById(resource.getViewId("mc_forum_feed_quote_content_img"));
		// Visibility is only ever raised here; when the topic has no image the ImageView keeps
		// whatever visibility the layout gives it.
		if (topicModel.isHasImg()) {
			contentImg.setVisibility(View.VISIBLE);
			updateImage(topicModel.getPic(), contentImg);
		}
		TextView quoteContent = (TextView) view.findViewById(resource.getViewId("mc_forum_feed_quote_content_text"));
		// The quote line is shown only for a non-null quoted reply and is hidden otherwise.
		if (replyQuoteModel != null) {
			String replyedStr1 = replyQuoteModel.getUserNickName() + ":" + replyQuoteModel.getThumbnail();
			MCColorUtil.setTextViewPart(context.getApplicationContext(), quoteContent, replyedStr1, 0, 
					replyQuoteModel.getUserNickName().length(), "mc_forum_text_hight_color");
			quoteContent.setVisibility(View.VISIBLE);
		} else {
			quoteContent.setVisibility(View.GONE);
		}
		TextView replyedText = (TextView) view.findViewById(resource.getViewId("mc_forum_feed_replyed_text"));
		String replyedStr = replyModel.getUserNickName() + ":" + replyModel.getThumbnail();
		replyedText.setText(replyedStr);
		MCColorUtil.setTextViewPart(context.getApplicationContext(), replyedText, replyedStr, 0, 
				replyModel.getUserNickName().length(), "mc_forum_text_hight_color");
		ImageButton moreBtn = (ImageButton) view.findViewById(resource.getViewId("mc_forum_more_btn"));
		moreBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// true makes the dialog's share action share this reply rather than the whole
				// topic.
				getReplyFunctionDialog(topicModel, replyModel, true);
			}
		});
		return view;
	}
	
	/**
	 * Fills a reply line on a view the caller already inflated and returns that same view; no new
	 * view is created.
	 */
	protected View getTopicPeplyView(ReplyModel replyModel, View view) {
		TextView replyText = (TextView) view.findViewById(resource.getViewId("mc_forum_feed_reply_text"));
		String replyStr = replyModel.getUserNickName() + ":" + replyModel.getThumbnail();
		MCColorUtil.setTextViewPart(context.getApplicationContext(), replyText, replyStr, 0, 
				replyModel.getUserNickName().length(), "mc_forum_text_hight_color");
		return view;
	}
	
	/**
	 * Shows the default head drawable at once, then swaps in the loaded bitmap as the background;
	 * with picture mode off nothing is set at all.
	 */
	public void updateUserIcon(String imgUrl, final ImageView imgView) {
		if (SharedPreferencesDB.getInstance(context).getPicModeFlag()) {
			// The tag ties the load to the row; a recycled view now showing another url keeps its icon.
			imgView.setTag(imgUrl);
			imgView.setBackgroundResource(resource.getDrawableId("mc_forum_head"));
			asyncTaskLoaderImage.loadAsync(imgUrl, new AsyncTaskLoaderImage.BitmapImageCallback() {
				public void onImageLoaded(final Bitmap image, String url) {
					if (image != null) {
						mHandler.post(new Runnable() {
							
							@Override
							public void run() {
								// Compares the current tag with the url captured for this load, so
								// a bitmap is only applied to the view it was requested for.
								if (image != null && imgView.getTag() == imgUrl) {
										imgView.setBackgroundDrawable(new BitmapDrawable(image));
								}
							}
						});
					}
				}
			});
		}
	}
	
	
	/**
	 * Loads a thumbnail into the ImageView that carries imgUrl as its tag; picture mode off means
	 * no tag is set and no load starts.
	 */
	protected void updateImage(final String imgUrl, final ImageView imgView) {
		if (SharedPreferencesDB.getInstance(context).getPicModeFlag()) {
			// The tag is the key the callback later uses to find this view again inside listView.
			imgView.setTag(imgUrl);
			asyncTaskLoaderImage.loadAsync(imgUrl, new AsyncTaskLoaderImage.BitmapImageCallback() {
				public void onImageLoaded(final Bitmap image, String url) {
					if (image != null) {
						mHandler.post(new Runnable() {
							
							@Override
							public void run() {
								if (image != null) {
									// Looks the view up by tag in the list instead of using
									// imgView directly, so the bitmap goes to whichever row
									// currently holds this url.
									ImageView img = (ImageView)listView.findViewWithTag(imgUrl);
									// the row may have been scrolled away or recycled meanwhile
									if (img != null) {
										img.setImageBitmap(image);
									}
								}
							}
						});
					}
				}
			});
		}
	}
	
	/**
	 * roleNum 4, 8 and 16 show the moderator, administrator and super-administrator strings; any
	 * other number clears the text.
	 */
	protected void showUserRole(TextView textView, int roleNum) {
		String text = "";
		if (roleNum == 4) {
			text = context.getResources().getString(resource.getStringId("mc_forum_role_moderator"));
		} else if (roleNum == 8) {
			text = context.getResources().getString(resource.getStringId("mc_forum_role_administrator"));
		} else if (roleNum == 16) {
			text = context.getResources().getString(resource.getStringId("mc_forum_role_super_administrator"));
		}
		textView.setText(text);
	}
	
	/**
	 * Builds, shows and returns a two-item menu for sending a message to the user or opening the
	 * user's page.
	 */
	protected AlertDialog getUserFunctionDialog(final UserInfoModel userInfo) {
		List<String> functionList = new ArrayList<String>();
		final String sendMsg = resource.getString("mc_forum_send_msg");
		final String visitHome = resource.getString("mc_forum_visit_user_home");
		functionList.add(sendMsg);
		functionList.add(visitHome);
		final String[] function = MCForumReverseList.convertListToArray(functionList);
		AlertDialog alertDialog = new AlertDialog.Builder(context)
		.setTitle(resource.getString("mc_forum_function"))
		.setItems(function, new DialogInterface.OnClickListener() {
	         public void onClick(DialogInterface dialog, int which) {  
	        	 // Choices are matched by label text, not by index, so the order produced by
	        	 // convertListToArray does not affect which action runs.
	        	 if (function[which].equals(sendMsg)) {
	        		 Intent intent = new Intent(context, MsgChatRoomFragmentActivity.class);
	        		 intent.putExtra("chatUserId", userInfo.getUserId());
	        		 intent.putExtra("chatUserNickname", userInfo.getNickname());
	        		 intent.putExtra("chatUserIcon", userInfo.getIcon());
	        		 intent.putExtra("blackUserStatus", userInfo.getBlackStatus());
	                 context.startActivity(intent);
	        	 } else if (function[which].equals(visitHome)) {
	        		 // Casts context to Activity, so an adapter created with another Context type
	        		 // throws ClassCastException here.
	        		 MCForumHelper.gotoUserInfo((Activity) context, resource, userInfo.getUserId());
	        	 } 
	         }  
	     }).create();
		alertDialog.show();
		return alertDialog;
	}
	
	/**
	 * Menu items depend on the model: announcements get a view-announcement item, other topics a
	 * view-topic item; reply, share and the author's page follow.
	 */
	protected void getTopicFunctionDialog(final TopicModel topicModel) {
		List<String> functionList = new ArrayList<String>();
		final String visitAnno = resource.getString("mc_forum_home_visit_anno");
		final String visitTopic = resource.getString("mc_forum_check_topic");
		final String reply = resource.getString("mc_forum_reply");
		final String share = resource.getString("mc_forum_share");
		final String visitHome = MCStringBundleUtil.resolveString(resource.getStringId(
				"mc_forum_visit_user_home_with_name"),  topicModel.getUserNickName(), context);
		if (topicModel instanceof AnnoModel) {
			functionList.add(visitAnno);
		} else {
			functionList.add(visitTopic);
		}
		functionList.add(reply);
		// Reply is added first and then removed for announcements whose reply flag is 0, so such
		// announcements offer no reply item.
		if (topicModel instanceof AnnoModel) {
			AnnoModel annoModel = (AnnoModel) topicModel;
			if (annoModel.getIsReply() == 0) {
				functionList.remove(reply);
			}
		}
		functionList.add(share);
		functionList.add(visitHome);
		final String[] function = MCForumReverseList.convertListToArray(functionList);
		new AlertDialog.Builder(context)
		.setTitle(resource.getString("mc_forum_function"))
		.setItems(function, new DialogInterface.OnClickListener() {
	         public void onClick(DialogInterface dialog, int which) {
	        	 // The branches compare label texts in order, so if two labels resolve to the same
	        	 // text the earlier branch wins; the final else catches the visit-home label.
	        	 if (function[which].equals(visitTopic)) {
	 				visitTopic(topicModel);
	 			} else if (function[which].equals(visitAnno)) {
	 				if (topicModel instanceof AnnoModel) {
	 					AnnoModel annoModel = (AnnoModel) topicModel;
	 					// An announcement with reply flag 1 opens as an ordinary topic; any other
	 					// value opens the announcement screen with its board, id and base url.
	 					if (annoModel.getIsReply() == 1) {
	 						visitTopic(topicModel);
	 					} else {
	 						Intent intent = new Intent(context, AnnounceActivity.class);
		 					intent.putExtra("boardId", topicModel.getBoardId());
		 					intent.putExtra("announceId", ((AnnoModel) topicModel).getAnnoId());
		 					intent.putExtra("baseUrl", topicModel.getBaseUrl());
		 					context.startActivity(intent);
	 					}
	 				}
	 			} else if (function[which].equals(reply)) {
	 				HashMap<String, Serializable> param = new HashMap<String, Serializable>();
	 				param.put("boardId", topicModel.getBoardId());
	 				param.put("topicId", topicModel.getTopicId());
	 				// -1 as the target reply id together with isQuoteTopic false marks a reply to
	 				// the topic itself rather than to a post.
	 				param.put("toReplyId", -1l);
	 				param.put("isQuoteTopic", false);
	 				param.put("postsUserList", new ArrayList<>());
	 				// The same values go into the interceptor map and into the intent below; the
	 				// reply screen is started directly only when the interceptor returns true.
	 				if (LoginInterceptor.doInterceptor(context, ReplyTopicActivity.class, 
	 				param)) {
	 					Intent intent = new Intent(context, ReplyTopicActivity.class);
	 					intent.putExtra("boardId", topicModel.getBoardId());
	 					intent.putExtra("topicId", topicModel.getTopicId());
	 					intent.putExtra("toReplyId", -1l);
	 					intent.putExtra("isQuoteTopic", false);
	 					intent.putExtra("postsUserList", new ArrayList());
	 					context.startActivity(intent);
	 				}
	 			} else if (function[which].equals(share)) {
	 				shareTopic(topicModel);
	 			} else {
	 				MCForumHelper.gotoUserInfo((Activity) context, resource, topicModel.getUserId());
	 			}
	         }
	     }).show();
	}
	
	
	/**
	 * Action menu for a reply row; shareReply decides whether the share item shares this reply or
	 * the whole topic.
	 */
	protected void getReplyFunctionDialog(final TopicModel topicModel, final ReplyModel replyModel, 
			final boolean shareReply) {
		List<String> functionList = new ArrayList<String>();
		final String visitTopic = resource.getString("mc_forum_check_topic");
		final String reply = resource.getString("mc_forum_reply");
		final String share = resource.getString("mc_forum_share");
		final String visitHome = MCStringBundleUtil.resolveString(resource.getStringId(
				"mc_forum_visit_user_home_with_name"),  replyModel.getUserNickName(), context);;
		functionList.add(visitTopic);
		functionList.add(reply);
		
		functionList.add(share);
		functionList.add(visitHome);
		final String[] function = MCForumReverseList.convertListToArray(functionList);
		new AlertDialog.Builder(context)
		.setTitle(resource.getString("mc_forum_function"))
		.setItems(function, new DialogInterface.OnClickListener() {
	         public void onClick(DialogInterface dialog, int which) {  
	        	 if (function[which].equals(visitTopic)) {
                  	// Builds the same extras as visitTopic for the reply's topic.
                  	Intent intent = new Intent(context, PostsActivity.class); // 关联Activity
      				intent.putExtra("boardId", topicModel.getBoardId());
      				intent.putExtra("boardName","");
      				intent.putExtra("topicId", topicModel.getTopicId());
      				intent.putExtra("topicUserId", topicModel.getUserId());
      				intent.putExtra("baseUrl", topicModel.getBaseUrl());
      				intent.putExtra("thumbnailImageUrl", topicModel.getPicPath());
      				intent.putExtra("type",topicModel.getType());
      				intent.putExtra("topic_stick",topicModel.getTop());
      				intent.putExtra("topic_essence",topicModel.getEssence());
      				intent.putExtra("close", topicModel.getStatus());
      				context.startActivity(intent);
 				} else if (function[which].equals(reply)) {
 					HashMap<String, Serializable> param = new HashMap<String, Serializable>();
	 				param.put("boardId", topicModel.getBoardId());
	 				param.put("topicId", topicModel.getTopicId());
	 				// Targets this reply's post id and sets isQuoteTopic true, unlike the topic
	 				// menu which sends -1 and false.
	 				param.put("toReplyId", replyModel.getReplyPostsId());
	 				param.put("isQuoteTopic", true);
	 				param.put("postsUserList", new ArrayList<>());
	 				if (LoginInterceptor.doInterceptor(context, ReplyTopicActivity.class, 
	 				param)) {
	 					Intent intent = new Intent(context, ReplyTopicActivity.class);
	 					intent.putExtra("boardId", topicModel.getBoardId());
	 					intent.putExtra("topicId", topicModel.getTopicId());
	 					intent.putExtra("toReplyId", replyModel.getReplyPostsId());
	 					intent.putExtra("isQuoteTopic", true);
	 					intent.putExtra("postsUserList", new ArrayList());
	 					context.startActivity(intent);
	 				}
 				} else if (function[which].equals(share)) {
 					if (shareReply) {
 						shareReply(topicModel, replyModel);
 					} else {
 						shareTopic(topicModel);
 					}
 				} else {
 					// Opens the page of the reply's author, not the topic's author.
 					MCForumHelper.gotoUserInfo((Activity) context, resource, replyModel.getReplyUserId());
 				} 
	         }  
	     }).show();
	}
	
	/**
	 * Builds "#title#\n" (the subject for announcements) followed by at most the first 70 chars of
	 * the reply's text, or of the topic's when reply is null, e.g. a 100-char thumbnail
	 * contributes its first 70 chars.
	 */
	protected String getShareContent(TopicModel topic, ReplyModel reply) {
		String shareContent = "";
		try {
			if (topic instanceof AnnoModel) {
				shareContent = "#" + ((AnnoModel) topic).getSubject() + "#\n";
			} else {
				shareContent = "#" + topic.getTitle() + "#\n";
			}
			if (reply == null) {
				if (topic.getThumbnail().length() <= 70) {
					shareContent += topic.getThumbnail();
				} else {
					shareContent += topic.getThumbnail().substring(0, 70);
				}
			} else { 
				if (reply.getThumbnail().length() <= 70) {
					shareContent += reply.getThumbnail();
				} else {
					shareContent += reply.getThumbnail().substring(0, 70);
				}
			}
		} catch (Exception e) {
			shareContent = "";
		}
		return shareContent;
	}
	
	/**
	 * Picks the image share path when the topic has an image or the content exceeds 70 chars;
	 * title "Cat" gives a 6-char header, so a 70-char thumbnail makes 76 and takes the image path,
	 * while a 10-char one makes 16 and shares plain text.
	 */
	protected void shareTopic(TopicModel topicModel) {
		String shareContent = getShareContent(topicModel, null);
		if (topicModel.isHasImg() || shareContent.length() > 70) {
			MCForumLaunchShareHelper.shareContentWithImageUrl(shareContent, 
					topicModel.getTopicId() + "-1", "", "", context);
		} else {
			MCForumLaunchShareHelper.shareContent(shareContent, "", "", context);
		}
	}
	
	/**
	 * Same rule as shareTopic but tested on the reply's image flag, and the id is the reply post
	 * id with "-0" appended.
	 */
	protected void shareReply(TopicModel topicModel, ReplyModel replyModel) {
		String shareContent = getShareContent(topicModel, replyModel);
		if (replyModel.isHasImg() || shareContent.length() > 70) {
			MCForumLaunchShareHelper.shareContentWithImageUrl(shareContent,
					replyModel.getReplyPostsId() + "-0", "", "", context);
		} else {
			MCForumLaunchShareHelper.shareContent(shareContent, "", "", context);
		}
	}
	
	/**
	 * Opens the posts screen for the topic, passing its board, id, author, base url, thumbnail
	 * path, type, top, essence and status values as extras.
	 */
	protected void visitTopic(TopicModel topicModel) {
			Intent intent = new Intent(context, PostsActivity.class); // 关联Activity
			intent.putExtra("boardId", topicModel.getBoardId());
			intent.putExtra("boardName","");
			intent.putExtra("topicId", topicModel.getTopicId());
			intent.putExtra("topicUserId", topicModel.getUserId());
			intent.putExtra("baseUrl", topicModel.getBaseUrl());
			intent.putExtra("thumbnailImageUrl", topicModel.getPicPath());
			intent.putExtra("type",topicModel.getType());
			intent.putExtra("topic_stick",topicModel.getTop());
			intent.putExtra("topic_essence",topicModel.getEssence());
			intent.putExtra("close", topicModel.getStatus());
			context.startActivity(intent);
	}
	
	
}
