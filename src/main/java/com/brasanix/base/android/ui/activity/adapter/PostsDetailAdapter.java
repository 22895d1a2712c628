/*
 * Shows a post's content as a list in which each item is either a text block (type 0) or an image
 * (type 1). The constructor builds one list of every image URL in content order. Each image row's
 * click listener hands that list and the row's own URL to ImageViewerFragmentActivity. Image rows
 * tag their ImageView with the full URL before loading. The loader result is posted through the
 * handler and applied only if the tag still holds that URL, so a recycled row never shows an image
 * fetched for an earlier item.
 */
package com.brasanix.base.android.ui.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.adapter.holder.TopicContentImgHolder;
import com.brasanix.base.android.ui.activity.adapter.holder.TopicContentTextHolder;
import com.brasanix.base.android.ui.activity.fragmentActivity.ImageViewerFragmentActivity;
import com.brasanix.base.forum.android.util.MCFaceUtil;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.RichImageModel;
import com.brasanix.forum.android.model.TopicContentModel;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PostsDetailAdapter extends BaseAdapter {

    private Context context;
    private List<TopicContentModel> topicContentList;
    private Handler mHandler;
    private LayoutInflater inflater;
    private MCResource forumResource;
    /**
     * Built from the content list by getAllImageUrl in the constructor, not taken from the
     * constructor argument. It is shared by the click listener of every image row.
     */
    private ArrayList<RichImageModel> richImageModelList;

    /**
     * Supplied by the caller and shared by all rows. Every image request of this adapter goes
     * through it.
     */
    private AsyncTaskLoaderImage asyncTaskLoaderImage;

    public PostsDetailAdapter(Context context, List<TopicContentModel> topicContentList,
                              Handler mHandler, ArrayList<RichImageModel> richImageModelList,
                              AsyncTaskLoaderImage asyncTaskLoaderImage) {
        this.context = context;
        this.topicContentList = topicContentList;
        this.mHandler = mHandler;
        forumResource = MCResource.getInstance(context);
        inflater = LayoutInflater.from(context);
        this.richImageModelList = getAllImageUrl(topicContentList);
        this.asyncTaskLoaderImage = asyncTaskLoaderImage;
    }

    @Override
    public int getCount() {
        return topicContentList.size();
    }

    @Override
    public TopicContentModel getItem(int position) {
        return topicContentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicContentModel topicContent = getItem(position);
        // The content type picks the row layout: 0 is a text row and 1 is an image row.
        if (topicContent.getType() == 0) {
            convertView = getTopicContentTextView(topicContent, convertView, parent);
        } else if (topicContent.getType() == 1) {
            convertView = getTopicContentImgView(topicContent, convertView, parent);
        }
        return convertView;
    }

    private View getTopicContentTextView(TopicContentModel topicContent, View convertView,
                                            ViewGroup parent) {
        TopicContentTextHolder holder;
        // A recycled view can come from the other row type, whose tag is a TopicContentImgHolder.
        // The cast then throws ClassCastException and a fresh text layout is inflated instead. The
        // recycled path also repeats the view lookup.
        if (convertView == null) {
            convertView = inflater.inflate(forumResource.getLayoutId(
                            "mc_forum_posts_topic_text_item"), null);
            holder = new TopicContentTextHolder();
            convertView.setTag(holder);
            initTopicContentTextHolder(convertView, holder);
        } else {
            try {
                holder = (TopicContentTextHolder)convertView.getTag();
                initTopicContentTextHolder(convertView, holder);
            } catch (ClassCastException e) {
                convertView = inflater.inflate(forumResource.getLayoutId(
                                "mc_forum_posts_topic_text_item"), null);
                holder = new TopicContentTextHolder();
                convertView.setTag(holder);
                initTopicContentTextHolder(convertView, holder);
            }
        }

        // The raw text is set first. MCFaceUtil.setStrToFace is then given the same string and the
        // TextView.
        holder.getTopicInfoText().setText(topicContent.getInfor());

        MCFaceUtil.setStrToFace(
                holder.getTopicInfoText(), topicContent.getInfor(),context);

        return convertView;
    }

    private View getTopicContentImgView(TopicContentModel topicContent, View convertView,
                                       ViewGroup parent) {
        TopicContentImgHolder holder;
        // This mirrors the text row: a recycled text row fails the cast to TopicContentImgHolder,
        // and a new image layout is inflated.
        if (convertView == null) {
            convertView = inflater.inflate(forumResource.getLayoutId(
                            "mc_forum_posts_topic_img_item"), null);
            holder = new TopicContentImgHolder();
            convertView.setTag(holder);
            initTopicContentImgHolder(convertView, holder);
        } else {
            try {
                holder = (TopicContentImgHolder)convertView.getTag();
                initTopicContentImgHolder(convertView, holder);
            } catch (ClassCastException e) {
                convertView = inflater.inflate(forumResource.getLayoutId(
                                "mc_forum_posts_topic_img_item"), null);
                holder = new TopicContentImgHolder();
                convertView.setTag(holder);
                initTopicContentImgHolder(convertView, holder);
            }
        }
        // The URL is built with the same concatenation as getAllImageUrl, so the clicked URL
        // equals one entry of the list sent to the viewer. For example, base "img/" plus info
        // "a.jpg" gives "img/a.jpg" in both places.
        String imageUrl = topicContent.getBaseUrl() + topicContent.getInfor();
        setAllImageOnClickAction(holder.getTopicInfoImg(), imageUrl, richImageModelList);
        // The tag must be set before the load starts, because the load callback compares it with
        // the URL it was started for.
        holder.getTopicInfoImg().setTag(imageUrl);
        // Empty info shows the placeholder drawable and starts no load. The click listener
        // attached above stays in place.
        if (!StringUtil.isEmpty(topicContent.getInfor())) {
            updateTopicContentImage(imageUrl, holder.getTopicInfoImg());
        } else {
            holder.getTopicInfoImg().setImageResource(
                    forumResource.getDrawableId("mc_forum_x_img3"));
        }
        return convertView;
    }

    private void initTopicContentTextHolder(View convertView, TopicContentTextHolder holder) {
        holder.setTopicInfoText((TextView)convertView.findViewById(forumResource
                                                        .getViewId("mc_forum_topic_info_text")));
    }

    private void initTopicContentImgHolder(View convertView, TopicContentImgHolder holder) {
        holder.setTopicInfoImg((ImageView)convertView.findViewById(forumResource
                                                            .getViewId("mc_forum_topic_info_img")));
    }


    /**
     * Reads the pic-mode flag on every bind. When the flag is false, nothing is requested. The
     * request asks the loader for the "320x480" form of the URL, but the tag check uses the
     * unformatted imgUrl, which is the value stored as the tag.
     */
    private void updateTopicContentImage(final String imgUrl, final ImageView imageView) {
        SharedPreferencesDB sharedPreferencesDB = SharedPreferencesDB.getInstance(context);
        boolean loadingImg = sharedPreferencesDB.getPicModeFlag();
        if (loadingImg) {
            asyncTaskLoaderImage.loadAsync(AsyncTaskLoaderImage
                                    .formatUrl(imgUrl, "320x480"),
                            new AsyncTaskLoaderImage.BitmapImageCallback() {

                                @Override
                                public void onImageLoaded(final Bitmap image, String url) {
                                    // Posting moves the view update onto the thread that owns
                                    // mHandler, away from the loader callback.
                                    mHandler.post(new Runnable() {

                                        public void run() {
                                            // A null bitmap is ignored. If the view was rebound to
                                            // another URL while loading, the stale bitmap is
                                            // dropped.
                                            if (image != null
                                                    && imgUrl.equals(imageView.getTag())) {
                                                imageView.setImageBitmap(image);
                                            }
                                        }
                                    });
                                }
                            });
        }
    }

    /**
     * Returns null for a null or empty list. Otherwise it returns one RichImageModel per type-1
     * item, in content order, even when that item's info is empty. For example, types [0, 1, 0, 1]
     * give two models.
     */
    public ArrayList<RichImageModel> getAllImageUrl(List<TopicContentModel> topicContentList) {
        if (topicContentList == null || topicContentList.size() == 0)
            return null;
        ArrayList<RichImageModel> richImageModelList = new ArrayList<RichImageModel>();
        if (topicContentList != null && topicContentList.size() > 0) {
            RichImageModel richImageModel;
            for (TopicContentModel topicContent : topicContentList) {
                if (topicContent.getType() == 1) {
                    richImageModel = new RichImageModel();
                    richImageModel.setImageUrl(topicContent.getBaseUrl() + topicContent.getInfor());
                    richImageModelList.add(richImageModel);
                }
            }
        }
        return richImageModelList;
    }


    /**
     * Each bind replaces the view's listener. The new listener captures this row's URL and the
     * shared list. An ArrayList passed to putExtra uses the Serializable overload.
     */
    private void setAllImageOnClickAction(ImageView imageView, final String imageUrl,
                                           final ArrayList<RichImageModel> richImageModelList) {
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
}
