/*
 * Binds the forum topic list. Each row shows a title with highlighted mark prefixes, the author,
 * the last update time, reply and hit counts, a thumbnail, a voice icon and ad slots. An AnnoModel
 * row fills a reduced set of fields and opens AnnounceActivity when clicked. Any other topic goes
 * to the PostsClickListener when one was given, or else opens PostsActivity. On every bind both
 * AdViews are freed first, and then at most one ad is shown: the top ad on row 0, a middle ad on
 * row 9, or a bottom ad on the last row of the loaded pages. Thumbnails load asynchronously only
 * when the pic-mode preference is on, and a view-tag check drops results for rows that were
 * recycled meanwhile.
 */
package com.brasanix.base.android.ui.activity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasanix.ad.android.model.AdModel;
import com.brasanix.ad.android.ui.widget.AdView;
import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.AnnounceActivity;
import com.brasanix.base.android.ui.activity.PostsActivity;
import com.brasanix.base.android.ui.activity.SearchTopicListActivity;
import com.brasanix.base.android.ui.activity.adapter.holder.TopicAdapterHolder;
import com.brasanix.base.android.ui.activity.fragmentActivity.TopicListFragmentActivity;
import com.brasanix.base.forum.android.util.MCColorUtil;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.constant.PostsApiConstant;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.AnnoModel;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.forum.android.util.DateUtil;

import java.util.HashMap;
import java.util.List;

public class TopicListAdapter extends BaseAdapter implements PostsApiConstant, MCConstant {

    /**
     * Lets the host take over clicks on ordinary topics. Announcement clicks never reach it.
     */
    public interface PostsClickListener {
        void onPostsClick(View view, final TopicModel topicModel, String boardName);
    }

    /**
     * Passed as the first argument to every showAd call made by this adapter.
     */
    private String TAG = "TopicListFragment";
    private List<TopicModel> topicList;
    /**
     * Held for callers through getAdHashMap and setAdHashMap.
     */
    private HashMap<Integer, List<AdModel>> adHashMap;
    private LayoutInflater inflater;
    private String boardName;
    private Activity activity;
    private Handler mHandler;
    private MCResource resource;
    private AsyncTaskLoaderImage asyncTaskLoaderImage;
    /**
     * Ad position used for the top ad on row 0.
     */
    private int adPosition;
    /**
     * Ad position for the bottom ad, shown on the last row of page {@link #page}.
     */
    private int bottomPosition;
    private PostsClickListener postsClickListener;
    /**
     * Number of loaded pages. Multiplied by DEFAULT_PAGE_SIZE, it locates the row that gets the
     * bottom ad.
     */
    private int page;

    public TopicListAdapter(Activity activity, List<TopicModel> topicList, String boardName,
                            Handler mHandler, LayoutInflater inflater,
                            AsyncTaskLoaderImage asyncTaskLoaderImage, int adPosition,
                            PostsClickListener postsClickListener, int bottomPosition, int page) {
        super();
        this.activity = activity;
        this.topicList = topicList;
        this.inflater = inflater;
        this.boardName = boardName;
        this.mHandler = mHandler;
        resource = MCResource.getInstance(activity);
        this.asyncTaskLoaderImage = asyncTaskLoaderImage;
        this.adPosition = adPosition;
        this.postsClickListener = postsClickListener;
        this.bottomPosition = bottomPosition;
        this.page = page;
    }

    public HashMap<Integer, List<AdModel>> getAdHashMap() {
        return adHashMap;
    }

    public void setAdHashMap(HashMap<Integer, List<AdModel>> hashMap) {
        this.adHashMap = hashMap;
    }


    public List<TopicModel> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<TopicModel> topicList) {
        this.topicList = topicList;
    }

    public int getCount() {
        return getTopicList().size();
    }

    public Object getItem(int position) {
        return getTopicList().get(position);
    }

    public long getItemId(int position) {
        // Row ids are topic ids, not positions.
        return getTopicList().get(position).getTopicId();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final TopicModel topicModel = getTopicList().get(position);
        convertView = getTopicConvertView(convertView);
        TopicAdapterHolder holder = (TopicAdapterHolder)convertView.getTag();

        // Both ad views are freed on every bind so a recycled row does not carry the ad of the row
        // it showed before.
        holder.getAdView().setVisibility(View.VISIBLE);
        holder.getAdView().free();
        holder.getTopAdview().free();
        if (position == 0) {
            holder.getTopAdview().setVisibility(View.VISIBLE);
            holder.getTopAdview().showAd(TAG, adPosition, position);
        } else if (position == 9) {
            if (activity instanceof TopicListFragmentActivity) {
                holder.getAdView().showAd(
                        TAG, getadPostion("mc_forum_topic_list_position_milld"),
                           position);
            } else if (activity instanceof SearchTopicListActivity){
                holder.getAdView().showAd(
                        TAG, getadPostion("mc_forum_search_topic_position_milld"),
                           position);
            }

        } else if (position == page * DEFAULT_PAGE_SIZE - 1) {
            if (activity instanceof TopicListFragmentActivity){
                holder.getAdView().showAd(TAG, bottomPosition, position);
            }
        }

        // Accumulates the marks placed before the title. Its length later sets how much of the
        // title is highlighted.
        String essenceHotStr = "";
        String titleStr = "";
        if (topicModel instanceof AnnoModel) {
            AnnoModel annoModel = (AnnoModel)topicModel;
            essenceHotStr = activity.getResources()
            .getString(resource.getStringId("mc_forum_announce_mark"));
            holder.getTopicPublishUserText().setText(annoModel.getAuthor());
            // A negative start date leaves the time blank, while 0 is still formatted.
            if (annoModel.getAnnoStartDate() >= 0) {
                holder.getTopicLastUpdateTimeText()
                .setText(DateUtil.getFormatTime(annoModel.getAnnoStartDate()));
            } else {
                holder.getTopicLastUpdateTimeText().setText("");
            }
            holder.getTopicReplyHitText().setText("");
        } else {
            // Names of up to 7 characters are shown whole. Longer names keep their first 6
            // characters plus "...", so a 10-character name shows as 9 characters.
            if (topicModel.getUserNickName().length() <= 7) {
                holder.getTopicPublishUserText().setText(topicModel.getUserNickName());
            } else {
                holder.getTopicPublishUserText().setText(topicModel.getUserNickName()
                        .substring(0, 6) + "...");
            }

            if (topicModel.getLastReplyDate() >= 0) {
                holder.getTopicLastUpdateTimeText().setText(DateUtil.getFormatTime(
                                topicModel.getLastReplyDate()));
            } else {
                holder.getTopicLastUpdateTimeText().setText("");
            }

            // Shows "replies/hits" with only the reply count highlighted. For example, 12 replies
            // and 340 hits give "12/340" with range 0 to 2 coloured. A hit count of 0 or less
            // leaves the text blank.
            if (topicModel.getHitCount() > 0) {
                int replyEndPosition = ("" + topicModel.getReplieCount()).length();
                String replyHitStr = topicModel.getReplieCount() + "/" + topicModel.getHitCount();
                MCColorUtil.setTextViewPart(activity, holder.getTopicReplyHitText(), replyHitStr,
                        0, replyEndPosition,"mc_forum_text_hight_color");
            } else {
                holder.getTopicReplyHitText().setText("");
            }
            // The top icon is shown only inside TopicListFragmentActivity and only when getTop()
            // is 1.
            if (activity instanceof TopicListFragmentActivity) {
                if (topicModel.getTop() == 1) {
                    holder.getTopIconImage().setVisibility(View.VISIBLE);
                } else {
                    holder.getTopIconImage().setVisibility(View.GONE);
                }
            } else {
                holder.getTopIconImage().setVisibility(View.GONE);
            }

            // When a topic is both hot and essence, the essence mark comes first and the hot mark
            // follows.
            if (topicModel.getHot() == 1) {
                if (topicModel.getEssence() == 1) {
                    essenceHotStr = activity.getResources()
                            .getString(resource.getStringId("mc_forum_essence_posts_mark"))
                            + activity.getResources()
                                .getString(resource.getStringId("mc_forum_hot_posts_mark"));
                } else {
                    essenceHotStr = activity.getResources()
                            .getString(resource.getStringId("mc_forum_hot_posts_mark"));
                }
            } else if (topicModel.getEssence() == 1) {
                essenceHotStr = activity.getResources()
                        .getString(resource.getStringId("mc_forum_essence_posts_mark"));
            }

            // The poll mark and then the closed mark are appended in brackets after the hot and
            // essence marks, so the order is essence, hot, poll, closed.
            if (topicModel.getType() == 1) {
                essenceHotStr = essenceHotStr + "["
                        + activity.getResources().getString(resource.getStringId("mc_forum_poll"))
                + "]";
            }
            if (topicModel.getStatus() == 2) {
                essenceHotStr = essenceHotStr + "[" + activity.getResources()
                        .getString(resource.getStringId("mc_forum_topic_status_close")) + "]";
            }
        }

        // The highlight covers exactly the prefix. With a prefix of 4 characters, characters 0 to
        // 4 are coloured, and an empty prefix gives the range 0 to 0.
        titleStr = essenceHotStr + topicModel.getTitle();
        int sortEndPosition = essenceHotStr.length();
        holder.getTopicTitleText().setText(titleStr);
        MCColorUtil.setTextViewPart(activity, holder.getTopicTitleText(), titleStr, 0,
                sortEndPosition,"mc_forum_text_hight_color");


        // Resetting the placeholder and clearing the tag makes any pending load for this view's
        // previous thumbnail fail its tag check.
        holder.getPreviewImage().setImageResource(resource.getDrawableId("mc_forum_x_img"));
        holder.getPreviewImage().setTag(null);
        if (topicModel.getPicPath() != null
                && !topicModel.getPicPath().trim().equals("")) {
            // A status of 0 starts no load and leaves the preview's visibility as it was.
            if (topicModel.getStatus() != 0) {
                holder.getPreviewImage().setVisibility(View.VISIBLE);
                updateThumbnailImage(topicModel.getBaseUrl() + topicModel.getPicPath(),
                                        holder.getPreviewImage());
            }
        }else{
            holder.getPreviewImage().setVisibility(View.GONE);
        }
        // Upload type 2 shows the voice icon.
        if(topicModel.getUploadType() == 2){
            holder.getTopicVoiceImg().setVisibility(View.VISIBLE);
        }else{
            holder.getTopicVoiceImg().setVisibility(View.GONE);
        }

        // Set again on each bind so the listener captures this row's topicModel rather than the
        // one the recycled view last showed.
        convertView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (topicModel instanceof AnnoModel) {
                    Intent intent = new Intent(activity, AnnounceActivity.class);
                    intent.putExtra("boardId", topicModel.getBoardId());
                    intent.putExtra("boardName", boardName);
                    intent.putExtra("announceId", ((AnnoModel) topicModel).getAnnoId());
                    intent.putExtra("baseUrl", topicModel.getBaseUrl());
                    activity.startActivity(intent);
                } else if (postsClickListener != null) {
                    postsClickListener.onPostsClick(v, topicModel, boardName);
                } else {
                    // Fallback when no PostsClickListener was supplied. The "close" extra carries
                    // the topic status.
                    Intent intent = new Intent(activity, PostsActivity.class);
                    intent.putExtra("boardId", topicModel.getBoardId());
                    intent.putExtra("boardName", boardName);
                    intent.putExtra("topicId", topicModel.getTopicId());
                    intent.putExtra("topicUserId", topicModel.getUserId());
                    intent.putExtra("baseUrl", topicModel.getBaseUrl());
                    intent.putExtra("thumbnailImageUrl", topicModel.getPicPath());
                    intent.putExtra("type", topicModel.getType());
                    intent.putExtra("topic_stick", topicModel.getTop());
                    intent.putExtra("topic_essence", topicModel.getEssence());
                    intent.putExtra("close", topicModel.getStatus());
                    activity.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Looks up a string resource by name and parses it as a decimal integer. A non-numeric value
     * throws NumberFormatException.
     */
    private int getadPostion(String position) {
        return (new Integer(activity.getResources().getString(resource.getStringId(position))));
    }

    private View getTopicConvertView(View convertView) {
        TopicAdapterHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(resource.getLayoutId("mc_forum_topic_item"), null);
            holder = new TopicAdapterHolder();
            initTopicAdapterHolder(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (TopicAdapterHolder)convertView.getTag();
        }

        // A recycled view with no holder in its tag is replaced by a freshly inflated and tagged
        // row.
        if (holder == null) {
            convertView = inflater.inflate(resource.getLayoutId("mc_forum_topic_item"), null);
            holder = new TopicAdapterHolder();
            initTopicAdapterHolder(convertView, holder);
            convertView.setTag(holder);
        }
        return convertView;
    }

    private void initTopicAdapterHolder(View convertView, TopicAdapterHolder holder) {
        holder.setPreviewImage((ImageView)convertView
                .findViewById(resource.getViewId("mc_forum_thumbnail_img")));
        holder.setTopicLastUpdateTimeText(((TextView)convertView
                .findViewById(resource.getViewId("mc_forum_last_update_time_text"))));
        holder.setTopicPublishUserText((TextView)convertView
                .findViewById(resource.getViewId("mc_forum_nickname_text")));
        holder.setTopicReplyHitText((TextView)convertView
                .findViewById(resource.getViewId("mc_forum_reply_hit_text")));
        holder.setTopicTitleText((TextView)convertView
                .findViewById(resource.getViewId("mc_forum_topic_title_text")));
        holder.setTopIconImage((ImageView)convertView
                .findViewById(resource.getViewId("mc_forum_top_icon_img")));
        holder.setAdView((AdView)convertView
                .findViewById(resource.getViewId("mc_ad_box")));
        holder.setTopAdview((AdView)convertView
                .findViewById(resource.getViewId("mc_top_ad_box")));
        holder.setTopicVoiceImg((ImageView)convertView
                .findViewById(resource.getViewId("mc_forum_topic_voice_img")));
        holder.setTopicItemBox((RelativeLayout)convertView
                .findViewById(resource.getViewId("mc_forum_topic_item_box")));
    }

    /**
     * Requests the "100x100" form of the URL and tags the view with that same formatted URL. The
     * tag is set before the load so only the latest request for this view is applied. Nothing
     * happens when the pic-mode flag is off.
     */
    private void updateThumbnailImage(String imgUrl, final ImageView imageView) {
        SharedPreferencesDB sharedPreferencesDB = SharedPreferencesDB.getInstance(activity);
        boolean loadingImg = sharedPreferencesDB.getPicModeFlag();
        if (loadingImg) {
            final String thumbUrl = AsyncTaskLoaderImage.formatUrl(imgUrl,
                            "100x100");
            imageView.setTag(thumbUrl);
            asyncTaskLoaderImage.loadAsync(
                            thumbUrl,
                            new AsyncTaskLoaderImage.BitmapImageCallback() {
                @Override
                public void onImageLoaded(final Bitmap image, String url) {
                    if (image != null) {
                        mHandler.post(new Runnable() {
                            public void run() {
                                // Runs on the handler's thread. The view becomes visible only when
                                // the bitmap belongs to the URL the view is still tagged with.
                                if (image != null && thumbUrl.equals(imageView.getTag())) {
                                    imageView.setVisibility(View.VISIBLE);
                                    imageView.setImageBitmap(image);
                                }
                            }
                        });
                    }
                }
            });
        }
    }
}
