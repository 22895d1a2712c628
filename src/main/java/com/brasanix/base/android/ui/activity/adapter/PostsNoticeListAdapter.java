/*
 * Binds reply and mention notices into one row layout that also holds a top ad slot and a bottom
 * ad slot. getView reuses a holder and fills the top ad only on the first row and the bottom ad
 * only on the last. It then fills the text fields, the read and replied markers, the content with
 * voice clips, the quote and the icon. Each click is forwarded to the PostsNoticeClickListener set
 * by the caller; with none set, clicks do nothing. setNoticeList swaps the list, and refreshing
 * the view is left to the caller.
 */
package com.brasanix.base.android.ui.activity.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasanix.ad.android.ui.widget.AdView;
import com.brasanix.base.android.ui.activity.adapter.holder.PostsNoticeAdapterHolder;
import com.brasanix.base.forum.android.util.MCFaceUtil;
import com.brasanix.forum.android.model.PostsNoticeModel;
import com.brasanix.forum.android.model.TopicContentModel;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.forum.android.util.DateUtil;

import java.util.List;

/**
 * Rows of reply and mention notices: who replied, when, to which topic, the reply's text and voice
 * clips and the quoted text. The row opens the topic, the icon the replier's home, the reply
 * button the reply screen.
 */
public class PostsNoticeListAdapter extends BaseSoundListAdapter {

    /** pageFrom given to onReplyNoticeClick: the reply is written from the message box. */
    public static final long PAGE_FROM_NOTICE = 1;

    /**
     * Passed as the requesting tag to every AdView.showAd call.
     */
    private static final String TAG = "PostsNoticeListAdapter";

    private List<PostsNoticeModel> noticeList;
    private final Handler mHandler;
    private final AsyncTaskLoaderImage asyncTaskLoaderImage;
    /**
     * Ad positions for the top of the first row and the bottom of the last row; a value of zero or
     * less keeps that slot hidden.
     */
    private final int adPosition;
    private final int bottomAdPosition;
    private PostsNoticeClickListener postsNoticeClickListener;

    public PostsNoticeListAdapter(Context context, String tag, LayoutInflater inflater,
            List<PostsNoticeModel> noticeList, Handler mHandler, AsyncTaskLoaderImage asyncTaskLoaderImage,
            int adPosition, int bottomAdPosition) {
        super(context, tag, inflater);
        this.noticeList = noticeList;
        this.mHandler = mHandler;
        this.asyncTaskLoaderImage = asyncTaskLoaderImage;
        this.adPosition = adPosition;
        this.bottomAdPosition = bottomAdPosition;
    }

    public void setNoticeList(List<PostsNoticeModel> noticeList) {
        this.noticeList = noticeList;
    }

    public void setPostsNoticeClickListener(PostsNoticeClickListener postsNoticeClickListener) {
        this.postsNoticeClickListener = postsNoticeClickListener;
    }

    @Override
    public int getCount() {
        return noticeList == null ? 0 : noticeList.size();
    }

    @Override
    public Object getItem(int position) {
        return noticeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Each row's id is the reply post id of its notice.
        return noticeList.get(position).getReplyPostsId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PostsNoticeModel model = noticeList.get(position);
        PostsNoticeAdapterHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(resource.getLayoutId("mc_forum_posts_notice_item"), parent, false);
            holder = new PostsNoticeAdapterHolder();
            holder.setAdTopView((AdView) convertView.findViewById(resource.getViewId("mc_top_ad_box")));
            holder.setAdView((AdView) convertView.findViewById(resource.getViewId("mc_ad_box")));
            holder.setNoticeItemBox((RelativeLayout) convertView.findViewById(resource.getViewId("mc_forum_posts_notices_item_box")));
            holder.setIconImg((ImageView) convertView.findViewById(resource.getViewId("mc_forum_user_icon_img")));
            holder.setNoticeUserText((TextView) convertView.findViewById(resource.getViewId("mc_forum_notice_user_text")));
            holder.setNoticeTimeText((TextView) convertView.findViewById(resource.getViewId("mc_forum_notice_time_text")));
            holder.setNoticeSubjectText((TextView) convertView.findViewById(resource.getViewId("mc_forum_notice_subject_text")));
            holder.setNoticeContentLayout((LinearLayout) convertView.findViewById(resource.getViewId("mc_forum_notice_content_layout")));
            holder.setNoticeContentText((TextView) convertView.findViewById(resource.getViewId("mc_forum_notice_content_text")));
            holder.setQuoteContentText((TextView) convertView.findViewById(resource.getViewId("mc_forum_notice_quote_content_text")));
            holder.setNoticeMsgNew((TextView) convertView.findViewById(resource.getViewId("mc_forum_notice_msg_new")));
            holder.setNoticeMsgReplyed((TextView) convertView.findViewById(resource.getViewId("mc_forum_notice_msg_replyed")));
            holder.setNoticeCheckBtn((Button) convertView.findViewById(resource.getViewId("mc_forum_notice_check_btn")));
            holder.setNoticeReplyBtn1((ImageButton) convertView.findViewById(resource.getViewId("mc_forum_notice_reply_btn1")));
            // The check button's text does not depend on the notice, so it is set once when the
            // row is inflated.
            holder.getNoticeCheckBtn().setText(resource.getString("mc_forum_check_topic"));
            convertView.setTag(holder);
        } else {
            holder = (PostsNoticeAdapterHolder) convertView.getTag();
        }

        // Example with 3 rows, adPosition 5 and bottomAdPosition 6: row 0 shows top ad 5, row 2
        // shows bottom ad 6, and row 1 hides both. With a single row, both ads show on that row.
        showAd(holder.getAdTopView(), position == 0 ? adPosition : 0, position);
        showAd(holder.getAdView(), position == getCount() - 1 ? bottomAdPosition : 0, position);

        holder.getNoticeUserText().setText(model.getReplyNickName());
        holder.getNoticeTimeText().setText(DateUtil.getFormatTime(model.getReplyDate()));
        holder.getNoticeSubjectText().setText(model.getTopicSubjtect());
        // An isRead of 0 marks the notice as new, and an isReply of 1 marks it as already
        // answered; other values hide each marker.
        holder.getNoticeMsgNew().setVisibility(model.getIsRead() == 0 ? View.VISIBLE : View.GONE);
        holder.getNoticeMsgReplyed().setVisibility(model.getIsReply() == 1 ? View.VISIBLE : View.GONE);
        bindContent(holder, model.getReplyContentList());
        // A null or empty quote hides the quote view instead of leaving the previous row's text.
        if (model.getQuoteContent() != null && model.getQuoteContent().length() > 0) {
            holder.getQuoteContentText().setVisibility(View.VISIBLE);
            MCFaceUtil.setStrToFace(holder.getQuoteContentText(), model.getQuoteContent(), context);
        } else {
            holder.getQuoteContentText().setVisibility(View.GONE);
        }
        // Loading the replier's icon is handed to UserIconLoader with this adapter's loader and
        // handler.
        UserIconLoader.load(context, resource, asyncTaskLoaderImage, mHandler, holder.getIconImg(), model.getIcon());

        // One listener serves both the row box and the check button, so both report
        // onPostsNoticeClick in the same way.
        View.OnClickListener openTopic = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after binding still
                // receives the clicks.
                if (postsNoticeClickListener != null) {
                    postsNoticeClickListener.onPostsNoticeClick(v, model);
                }
            }
        };
        holder.getNoticeItemBox().setOnClickListener(openTopic);
        holder.getNoticeCheckBtn().setOnClickListener(openTopic);
        holder.getIconImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (postsNoticeClickListener != null) {
                    postsNoticeClickListener.onUserHomeClick(v, model);
                }
            }
        });
        holder.getNoticeReplyBtn1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (postsNoticeClickListener != null) {
                    // The reply button always reports PAGE_FROM_NOTICE as its page source.
                    postsNoticeClickListener.onReplyNoticeClick(v, model, PAGE_FROM_NOTICE);
                }
            }
        });
        return convertView;
    }

    /**
     * The ad view is freed first, so a reused row drops the ad it showed before. Only a positive
     * position shows a new ad, with the row index passed as the third argument.
     */
    private void showAd(AdView adView, int position, int index) {
        adView.free();
        if (position > 0) {
            adView.setVisibility(View.VISIBLE);
            adView.showAd(TAG, position, index);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    /** Text parts go into the content text (with faces), voice clips below it. */
    private void bindContent(PostsNoticeAdapterHolder holder, List<TopicContentModel> contents) {
        LinearLayout layout = holder.getNoticeContentLayout();
        // This walks backwards because removeViewAt shifts later children. Every child except the
        // content text view is removed, which drops the previous row's sound views.
        for (int i = layout.getChildCount() - 1; i >= 0; i--) {
            if (layout.getChildAt(i) != holder.getNoticeContentText()) {
                layout.removeViewAt(i);
            }
        }
        StringBuilder text = new StringBuilder();
        if (contents != null) {
            for (TopicContentModel content : contents) {
                // Type 5 parts with a sound model add a sound view after the children already in
                // the layout. Type 0 parts with text are appended to one string with no separator,
                // and any other part is ignored. Example: text "Hi", a clip, then text " there"
                // gives the text "Hi there" and one clip view.
                if (content.getType() == 5 && content.getSoundModel() != null) {
                    layout.addView(getSoundView(content.getSoundModel()));
                } else if (content.getType() == 0 && content.getInfor() != null) {
                    text.append(content.getInfor());
                }
            }
        }
        // The text is set even when it is empty, so a notice that holds only voice clears the old
        // text.
        MCFaceUtil.setStrToFace(holder.getNoticeContentText(), text.toString(), context);
    }

    /**
     * Callbacks for the row, the replier's icon and the reply button; each receives the clicked
     * view and the row's notice.
     */
    public interface PostsNoticeClickListener {
        void onPostsNoticeClick(View v, PostsNoticeModel model);

        void onUserHomeClick(View v, PostsNoticeModel model);

        void onReplyNoticeClick(View v, PostsNoticeModel model, long pageFrom);
    }
}
