/*
 * Turns a topic's replies into list rows. Each getView call reuses or builds a holder, then fills
 * in the user name, level view, floor label, post time, content parts, location, quote, an
 * optional ad and an avatar loaded in the background. It also sets two click listeners. The reply
 * button passes a login check and then starts ReplyTopicActivity for a result. The avatar passes a
 * dialog login check and then opens the user's home screen. loadCommentsContent builds the content
 * area from typed parts: text, image or sound.
 */
package com.pelmevex.comment.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.activity.constant.AutogenAdConstant;
import com.pelmevex.comment.activity.adapter.holder.CommentListAdapterHolder;
import com.brasanix.ad.android.ui.widget.AdView;
import com.brasanix.base.android.ui.activity.ReplyTopicActivity;
import com.brasanix.base.android.ui.activity.adapter.BaseSoundListAdapter;
import com.brasanix.base.android.ui.activity.fragmentActivity.UserHomeFragmentActivity;
import com.brasanix.base.android.ui.activity.service.LoginInterceptor;
import com.brasanix.base.android.ui.activity.view.MCLevelView;
import com.brasanix.base.forum.android.util.ImageCache;
import com.brasanix.base.forum.android.util.MCDateUtil;
import com.brasanix.base.forum.android.util.MCFaceUtil;
import com.brasanix.base.forum.android.util.MCPhoneUtil;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.base.forum.android.util.MCStringBundleUtil;
import com.brasanix.forum.android.model.ReplyModel;
import com.brasanix.forum.android.model.SoundModel;
import com.brasanix.forum.android.model.TopicContentModel;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class CommentListAdapter extends BaseSoundListAdapter implements
		AutogenAdConstant {

	private List<ReplyModel> replyModelList;
	private Context context;
	private Resources resources;
	private long boardId;
	private long topicId;
	private String adTag;
	private MCResource mcResource;
	/**
	 * Shared across calls: every getView overwrites it with the row being bound, so it only refers
	 * to the most recent row; the listeners below capture their own locals instead.
	 */
	private CommentListAdapterHolder holder;

	public CommentListAdapter(Context context, List<ReplyModel> replyModelList,
			long boardId, long topicId, String adTag) {
		super(context, context.toString(), LayoutInflater.from(context));
		mcResource = MCResource.getInstance(context);
		this.context = context;
		this.resources = context.getResources();
		this.replyModelList = replyModelList;
		this.boardId = boardId;
		this.topicId = topicId;
		this.adTag = adTag;
	}

	@Override
	public int getCount() {
		return replyModelList.size();
	}

	@Override
	public Object getItem(int position) {
		return replyModelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ReplyModel replyModel = (ReplyModel) getItem(position);
		int totalNum = replyModel.getTotalNum();
		// The floor counts down as the position rises, e.g. totalNum 20 gives floor 20 at position
		// 0 and 17 at position 3; this assumes every reply carries the same total.
		int floor = totalNum - position;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					mcResource.getLayoutId("comment_list_activity_item"), null);

			holder = new CommentListAdapterHolder();
			holder.setAdView((AdView) convertView
					.findViewById(mcResource.getViewId("ad_view")));
			holder.setCommentsHead((ImageView) convertView
					.findViewById(mcResource.getViewId("comments_head")));
			holder.setCommentsUsername((TextView) convertView
					.findViewById(mcResource.getViewId("comments_username")));
			holder.setCommentsTime((TextView) convertView
					.findViewById(mcResource.getViewId("comments_time")));
			holder.setCommentsFloor((TextView) convertView
					.findViewById(mcResource.getViewId("comments_floor")));
			holder.setCommentsContent((LinearLayout) convertView
					.findViewById(mcResource.getViewId("comments_content")));
			holder.setCommentsQuoteContent((TextView) convertView
					.findViewById(mcResource
							.getViewId("comments_quote_content")));
			holder.setCommentsReplyItemBtn((Button) convertView
					.findViewById(mcResource
							.getViewId("comments_reply_item_btn")));
			holder.setCommentsLocationBox((RelativeLayout) convertView
					.findViewById(mcResource
							.getViewId("comments_location_box")));
			holder.setCommentsLocationText((TextView) convertView
					.findViewById(mcResource
							.getViewId("comments_location_text")));
			holder.setCommentsLevelBox((LinearLayout) convertView
					.findViewById(mcResource.getViewId("comments_level_box")));
			convertView.setTag(holder);
		} else {
			holder = (CommentListAdapterHolder) convertView.getTag();
		}

		holder.getCommentsUsername().setText(replyModel.getUserNickName());
		// A recycled row's level box still holds the previous reply's children, so it is emptied
		// before MCLevelView is built with it; the created object itself is not kept.
		holder.getCommentsLevelBox().removeAllViews();
		new MCLevelView(context, replyModel.getLevel(),
				holder.getCommentsLevelBox(), 0);
		// The floor number is turned into a string and filled into the localized reply label.
		holder.getCommentsFloor()
				.setText(
						MCStringBundleUtil
								.resolveString(
										mcResource
												.getStringId("mc_forum_posts_reply_lab"),
										new String("" + floor), context));
		holder.getCommentsTime().setText(
				MCDateUtil.convertTime(context, replyModel.getPostsDate(),
						mcResource));
		loadCommentsContent(replyModel.getReplyContentList(),
				holder.getCommentsContent(), replyModel.getStatus());
		// A null or empty location hides the whole box, so a recycled row does not show a stale
		// place.
		if (replyModel.getLocation() != null
				&& !"".equals(replyModel.getLocation())) {
			holder.getCommentsLocationBox().setVisibility(View.VISIBLE);
			holder.getCommentsLocationText().setText(
					"" + replyModel.getLocation());
		} else {
			holder.getCommentsLocationBox().setVisibility(View.GONE);
		}
		if (!replyModel.isQuote()) {
			holder.getCommentsQuoteContent().setVisibility(View.GONE);
		} else {
			holder.getCommentsQuoteContent().setVisibility(View.VISIBLE);
			// Status 0 marks a deleted reply, so its quote text is not filled in. The quote view
			// is cleared instead.
			if (replyModel.getStatus() != 0) {
				holder.getCommentsQuoteContent().setText(
						replyModel.getQuoteContent());
				MCFaceUtil
						.setStrToFace(holder.getCommentsQuoteContent(),
								replyModel.getQuoteContent() + " ", context);
			} else {
				holder.getCommentsQuoteContent().setText("");
			}
		}
		// An ad shows on each row whose one-based index is a multiple of AD_LIST_SPACE; position 0
		// is excluded explicitly, which only matters when AD_LIST_SPACE is 1, since (0+1)%1 is 0.
		if (position != 0 && (position + 1) % AD_LIST_SPACE == 0) {
			holder.getAdView().setVisibility(View.VISIBLE);
			// free runs in both branches, so a recycled row's ad view is freed before it is either
			// shown again with a new ad or hidden.
			holder.getAdView().free();
			holder.getAdView().showAd(adTag, AD_COMMENT_LIST_BOTTOM, position);
		} else {
			holder.getAdView().setVisibility(View.GONE);
			holder.getAdView().free();
		}

		// The avatar URL is the icon base URL followed by the icon name, formatted by ImageCache
		// for a 100x100 size.
		String imageUrl = ImageCache.formatUrl(replyModel.getIconUrl()
				+ replyModel.getIcon(), "100x100");

		final ImageView imageView = holder.getCommentsHead();
		// Clearing the drawable keeps a recycled row from showing the previous user's avatar while
		// loading. The URL tag lets the callback check that the row still wants this image.
		imageView.setImageDrawable(null);
		imageView.setTag(imageUrl);
		AsyncTaskLoaderImage.getInstance(context).loadAsync(imageUrl,
				new AsyncTaskLoaderImage.BitmapImageCallback() {
					@Override
					public void onImageLoaded(Bitmap imageBitmap,
							String imageUrl) {
						// If the row was rebound to another reply before the load finished, its
						// tag holds a different URL and the late bitmap is dropped; recycled
						// bitmaps are skipped too.
						if (imageBitmap != null && !imageBitmap.isRecycled()
								&& imageUrl.equals(imageView.getTag())) {
							// Cross-fades from a ColorDrawable layer to the bitmap over 350 ms
							// instead of swapping the image abruptly.
							TransitionDrawable td = new TransitionDrawable(
									new Drawable[] {
											new ColorDrawable(
													android.R.color.transparent),
											new BitmapDrawable(resources,
													imageBitmap) });
							td.startTransition(350);
							imageView.setImageDrawable(td);
						}
					}
				});

		// The listener is replaced on each bind and captures this row's replyModel. The Activity
		// cast means the adapter must be built with an Activity context, or a click throws
		// ClassCastException. The result arrives in that Activity under request code 11.
		holder.getCommentsReplyItemBtn().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The reply screen opens only when doInterceptor returns true.
						if (LoginInterceptor.doInterceptor(context,null,null)) {
							Intent it = new Intent(context,
									ReplyTopicActivity.class);
							it.putExtra("boardId", boardId);
							it.putExtra("topicId", topicId);
							it.putExtra("toReplyId", replyModel.getReplyPostsId());
							it.putExtra("isQuoteTopic", true);
							((Activity) context).startActivityForResult(it, 11);
						}
					}
				});
		
		// The user id goes into the params map handed to the login dialog check and also into the
		// intent extra for a direct open.
		holder.getCommentsHead().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				HashMap<String, Serializable> params = new HashMap<String, Serializable>();
				final long userId = replyModel.getReplyUserId();
				params.put("userId", userId);
				if (LoginInterceptor.doInterceptorByDialog(context,
						mcResource, UserHomeFragmentActivity.class, params)) {
					Intent it = new Intent(context,UserHomeFragmentActivity.class);
					it.putExtra("userId", userId);
					context.startActivity(it);
				}	
			}
		});

		return convertView;
	}

	/**
	 * Rebuilds the content views for a reply. A null or empty list leaves the layout empty. Status
	 * 0 replaces the content with a deleted notice.
	 */
	private void loadCommentsContent(List<TopicContentModel> topicContentList,
			LinearLayout commentsContentLayout, int status) {
		// Clearing comes before the null check, so a recycled row never keeps the previous reply's
		// parts, even when the new list is empty.
		commentsContentLayout.removeAllViews();
		if (topicContentList != null && topicContentList.size() > 0) {
			// Collects the text of all non-empty text parts and becomes the layout's tag at the
			// end; the tag is only written when status is not 0, so it is not reset otherwise.
			String str = "";
			if (status == 0) {
				TextView tv = new TextView(context);
				tv.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));
				tv.setTextColor(Color.BLACK);
				// The int overload of setText resolves the id as a string resource.
				tv.setText(mcResource.getStringId("mc_forum_topic_deleted"));
				commentsContentLayout.addView(tv);
			} else {
				for (int i = 0; i < topicContentList.size(); i++) {
					final TopicContentModel topicContentModel = topicContentList
							.get(i);
					int type = topicContentModel.getType();
					// 0: text, 1: image, 5: sound
					if (type == 0) {
						// Empty or null text parts add no view at all.
						if (topicContentModel.getInfor() != null
								&& !"".equals(topicContentModel.getInfor())) {
							final TextView tv = new TextView(context);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.FILL_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							tv.setLayoutParams(lp);
							tv.setTextColor(Color.BLACK);
							str = str + topicContentModel.getInfor();
							tv.setText(topicContentModel.getInfor());
							MCFaceUtil.setStrToFace(tv,
									topicContentModel.getInfor() + " ", context);
							commentsContentLayout.addView(tv);
						}
					}
					else if (type == 1) {
						final ImageView iv = new ImageView(context);
						// Each image part gets a square box of 200 dp converted to pixels. The
						// view is added before loading, so its space is reserved while the bitmap
						// arrives.
						int min = MCPhoneUtil.getRawSize(context,
								TypedValue.COMPLEX_UNIT_DIP, 200);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								min, min);
						commentsContentLayout.addView(iv, lp);
						String imageUrl = ImageCache.formatUrl(
								topicContentModel.getBaseUrl()
										+ topicContentModel.getInfor(),
								"320x480");
						// No tag check here: every bind creates a new ImageView and the next bind
						// removes it, so a late bitmap lands on a view no longer in the layout.
						AsyncTaskLoaderImage.getInstance(context).loadAsync(
								imageUrl,
								new AsyncTaskLoaderImage.BitmapImageCallback() {
									@Override
									public void onImageLoaded(
											Bitmap imageBitmap, String imageUrl) {
										if (imageBitmap != null
												&& !imageBitmap.isRecycled()) {
											TransitionDrawable td = new TransitionDrawable(
													new Drawable[] {
															new ColorDrawable(
																	android.R.color.transparent),
															new BitmapDrawable(
																	resources,
																	imageBitmap) });
											td.startTransition(350);
											iv.setImageDrawable(td);
										}
									}
								});
					} else if (type == 5) {
						SoundModel soundModel = topicContentModel
								.getSoundModel();
						LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						// getSoundView comes from BaseSoundListAdapter and builds the player view
						// for this sound part; it is stretched to full width.
						commentsContentLayout.addView(getSoundView(soundModel), llp);
					}
				}
				commentsContentLayout.setTag(str);
			}
		}
	}

	public List<ReplyModel> getReplyModelList() {
		return replyModelList;
	}

	/**
	 * Only swaps the reference; rows on screen keep old data until views are requested again.
	 */
	public void setReplyModelList(List<ReplyModel> replyModelList) {
		this.replyModelList = replyModelList;
	}
	

}
