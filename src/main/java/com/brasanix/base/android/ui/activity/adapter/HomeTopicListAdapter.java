/*
 * Binds a list of topic models to forum list rows, each showing a shortened author name, the board
 * name in brackets, reply and hit counts, a marked title, an optional thumbnail, location or
 * distance, and a voice icon. getView gets a row from getTopicConvertView, which caches the row's
 * child views in a TopicAdapterHolder kept as the view's tag, then fills that row from the model
 * at the position. Thumbnails load through the shared AsyncTaskLoaderImage and are posted back
 * through mHandler. They are shown only if the image view still carries the URL tag set for that
 * request. Tapping a row starts PostsActivity with the topic's ids and flags.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasanix.ad.android.model.AdModel;
import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.PostsActivity;
import com.brasanix.base.android.ui.activity.adapter.holder.TopicAdapterHolder;
import com.brasanix.base.forum.android.util.MCColorUtil;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.base.forum.android.util.MCStringBundleUtil;
import com.brasanix.forum.android.constant.PostsApiConstant;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.forum.android.util.MCLogUtil;
import com.brasanix.forum.android.util.StringUtil;

import java.util.HashMap;
import java.util.List;

public class HomeTopicListAdapter extends BaseAdapter implements PostsApiConstant, MCConstant  {

    private Activity activity;
    /**
     * Backs getCount, getItem and getItemId directly, so it must be non-null before the list first
     * asks for rows; setTopicList swaps it without notifying the list.
     */
    private List<TopicModel> topicList;
    private LayoutInflater inflater;
    /**
     * Sent to PostsActivity as the board name on every click, even though each row displays the
     * topic's own board name.
     */
    private String boardName;
    /**
     * Carries finished thumbnail bitmaps back to whatever thread the handler is bound to before
     * they touch an ImageView.
     */
    private Handler mHandler;
    private MCResource resource;
    /**
     * Spacer placed between the location name and the distance phrase in the location line.
     */
    private final String TEXT_BLANL = "   ";
    private HashMap<Integer, List<AdModel>> adHashMap;
    private AsyncTaskLoaderImage asyncTaskLoaderImage;

    public HashMap<Integer, List<AdModel>> getAdHashMap() {
        return adHashMap;
    }

    public void setAdHashMap(HashMap<Integer, List<AdModel>> adHashMap) {
        this.adHashMap = adHashMap;
    }

    public List<TopicModel> getTopicList() {
        return topicList;
    }


    public void setTopicList(List<TopicModel> topicList) {
        this.topicList = topicList;
    }

 

    public HomeTopicListAdapter(Activity activity,
            List<TopicModel> topicList, String boardName, Handler mHandler,LayoutInflater inflater,
            int pageSize, AsyncTaskLoaderImage asyncTaskLoaderImage) {
        this.activity = activity;
        this.topicList = topicList;
        this.inflater = inflater;
        this.boardName = boardName;
        this.mHandler = mHandler;
        resource = MCResource.getInstance(activity);
        this.asyncTaskLoaderImage = asyncTaskLoaderImage;
    }

   
    @Override
    public int getCount() {
        return getTopicList().size();
    }

    @Override
    public Object getItem(int position) {
        return getTopicList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are topic ids rather than positions, so an id stays with its topic when the list
        // is reordered.
        return getTopicList().get(position).getTopicId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MCLogUtil.i("HomeTopicListAdapter", "position = "+position);
        final TopicModel topicModel = getTopicList().get(position);     
        
        convertView = getTopicConvertView(convertView);
        TopicAdapterHolder holder = (TopicAdapterHolder) convertView.getTag();        
        // Nicknames of up to 7 characters are shown whole; longer ones keep their first 6 and gain
        // "...", so a 9-character name "abcdefghi" becomes "abcdef...".
        if (topicModel.getUserNickName().length() <= 7) {
            holder.getTopicPublishUserText().setText(
                    topicModel.getUserNickName());
        } else {
            holder.getTopicPublishUserText().setText(
                    topicModel.getUserNickName().substring(0, 6) + "...");
        }

        // Board names of up to 4 characters appear as "[name]"; longer ones are cut to 4
        // characters, so "abcdefg" shows as "[abcd...]".
        if (topicModel.getBoardName().length() <= 4) {
            holder.getTopicLastUpdateTimeText().setText(
                    "[" + topicModel.getBoardName() + "]");
        } else {
            holder.getTopicLastUpdateTimeText().setText(
                    "[" + topicModel.getBoardName().substring(0, 4) + "...]");
        }        
        // A negative hit count blanks the field. Otherwise the text is "replies/hits" with only
        // the reply digits highlighted: 12 replies and 340 hits give "12/340", with characters 0
        // to 2 coloured.
        if (topicModel.getHitCount() >= 0) {            
            int replyEndPosition = (topicModel.getReplieCount()+"").length();
            String replyHitStr = topicModel.getReplieCount()+"/"+ topicModel.getHitCount();           
            MCColorUtil.setTextViewPart(activity, holder.getTopicReplyHitText(), replyHitStr, 0, replyEndPosition, "mc_forum_text_hight_color");
        } else {
            holder.getTopicReplyHitText().setText("");
        }

        if (topicModel.getTop() == 1) {
            holder.getTopIconImage().setVisibility(View.VISIBLE);
        } else {
            holder.getTopIconImage().setVisibility(View.GONE);
        }
        // Builds a prefix of marks placed before the title. When both hot and essence are 1, the
        // essence mark comes first, then the hot mark. A poll topic (type 1) then appends the
        // bracketed poll label.
        String signStr = "";
        if (topicModel.getHot()==1&&topicModel.getEssence()==1) {
            signStr = activity.getResources().getString(resource.getStringId("mc_forum_essence_posts_mark"));
            signStr += activity.getResources().getString(resource.getStringId("mc_forum_hot_posts_mark"));
        }else if(topicModel.getHot() ==1 ){
            signStr = activity.getResources().getString(resource.getStringId("mc_forum_hot_posts_mark"));
        }else if(topicModel.getEssence() == 1){
            signStr = activity.getResources().getString(resource.getStringId("mc_forum_essence_posts_mark"));
        }
        if(topicModel.getType()==1){
            signStr += "["+activity.getResources().getString(resource.getStringId("mc_forum_poll"))+"]";
        }
        
        String titleStr = signStr + topicModel.getTitle();         
        // The highlight covers exactly the prefix. With no marks it is empty, so the range is 0 to
        // 0.
        int signEndPosition = signStr.length();
        holder.getTopicTitleText().setText(titleStr);
        MCColorUtil.setTextViewPart(activity, holder.getTopicTitleText(), titleStr, 0, signEndPosition, "mc_forum_text_hight_color");        
        

        // Clearing the tag first means a thumbnail still loading for whatever topic this recycled
        // view showed before no longer matches, so it will not be drawn here.
        holder.getPreviewImage().setTag(null);
        if (topicModel.getPicPath() != null
                && !topicModel.getPicPath().trim().equals("")) {
            // A topic with a picture stays without a preview unless its status is non-zero. In
            // that case a placeholder is shown at once and the real thumbnail replaces it when
            // loaded.
            holder.getPreviewImage().setVisibility(View.GONE);
            if (topicModel.getStatus() != 0) {
                holder.getPreviewImage().setVisibility(View.VISIBLE);
                holder.getPreviewImage()
                        .setImageResource(resource.getDrawableId("mc_forum_x_img"));
                updateThumbnailImage(
                        topicModel.getBaseUrl() + topicModel.getPicPath(),
                        holder.getPreviewImage());
                            
            }
        } else {
            holder.getPreviewImage().setVisibility(View.GONE);
        }
        
        // The location line is hidden only when the location is empty and the distance is
        // negative; either one alone keeps it visible.
        if (StringUtil.isEmpty(topicModel.getLocation()) && topicModel.getDistance() < 0) {     
            holder.getLocationBox().setVisibility(View.GONE);           
        } else {  
            holder.getLocationBox().setVisibility(View.VISIBLE);
            String location = topicModel.getLocation() == null ? "" : topicModel.getLocation();
            String locationText = "";
            // Integer division picks the phrase. 850 gives 0, so the raw 850 goes into the first
            // string. 2500 gives 2, so 2 goes into the second string.
            int distance = topicModel.getDistance()/1000;           
            if (distance==0) {
                distance =  topicModel.getDistance();
                locationText =location+TEXT_BLANL+MCStringBundleUtil.resolveString(resource.getStringId("mc_forum_surround_distance_str1"), distance+"", activity);
            } else {
                locationText =location+TEXT_BLANL+MCStringBundleUtil.resolveString(resource.getStringId("mc_forum_surround_distance_str2"), distance+"", activity);               
            }  
            holder.getLocationText().setText(locationText);           
            // Colours everything after the location name, meaning the spacer and distance phrase,
            // in the muted colour.
            MCColorUtil.setTextViewPart(activity, holder.getLocationText(), locationText, location.length(), locationText.length(), "mc_forum_text_unapparent_color");          
        }
        
        if (topicModel.getUploadType()==2) {
            holder.getTopicVoiceImg().setVisibility(View.VISIBLE);
        } else {
            holder.getTopicVoiceImg().setVisibility(View.GONE);
        }
        
        // A new listener is set on every bind, so a recycled row always opens the topic it
        // currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        });
        
        return convertView;
    }
    

    /**
     * Inflates a new row with a fresh holder when none is passed in. When a view is passed but its
     * tag holds no holder, it is discarded and a new row is inflated. Either way, the returned
     * view's tag is a populated TopicAdapterHolder.
     */
    private View getTopicConvertView(View convertView) {
        TopicAdapterHolder holder;
        if(convertView == null){
            convertView = inflater.inflate(resource.getLayoutId("mc_forum_topic_item"), null);
            holder = new TopicAdapterHolder();
            
            initTopicAdapterHolder(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (TopicAdapterHolder) convertView.getTag();
        }
            
        if (holder == null) {
            convertView = inflater.inflate(
                    resource.getLayoutId("mc_forum_topic_item"), null);
             holder = new TopicAdapterHolder();
                    
             initTopicAdapterHolder(convertView, holder);
             convertView.setTag(holder);                    
            }
       return convertView;
    }

  
    
    /**
     * Does nothing when the picture-mode flag in SharedPreferencesDB is off, so the placeholder
     * set by getView stays. Otherwise it requests the "100x100" form of the URL. A bitmap is
     * applied only if the view's tag is still this exact imgUrl string object, which is lost once
     * the view is rebound.
     */
    private void updateThumbnailImage(final String imgUrl, final ImageView imageView) {
        if (SharedPreferencesDB.getInstance(activity).getPicModeFlag()) {
            imageView.setTag(imgUrl);
            asyncTaskLoaderImage
                    .loadAsync(AsyncTaskLoaderImage.formatUrl(imgUrl, "100x100"),
                            new AsyncTaskLoaderImage.BitmapImageCallback() {
                                @Override
                                public void onImageLoaded(
                                        final Bitmap image, String url) {
                                    if (image != null) {
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (image != null && imageView.getTag() == imgUrl) {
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
    /**
     * Looks each child view up by resource name through MCResource; every name must exist in the
     * row layout for the holder to be usable.
     */
    private void initTopicAdapterHolder(View convertView,TopicAdapterHolder holder){
        holder.setPreviewImage((ImageView) convertView.findViewById(resource.getViewId("mc_forum_thumbnail_img")));
        holder.setTopicLastUpdateTimeText((TextView) convertView.findViewById(resource.getViewId("mc_forum_last_update_time_text")));
        holder.setTopicPublishUserText((TextView) convertView.findViewById(resource.getViewId("mc_forum_nickname_text")));
        holder.setTopicReplyHitText((TextView) convertView.findViewById(resource.getViewId("mc_forum_reply_hit_text")));
        holder.setTopicTitleText((TextView) convertView.findViewById(resource.getViewId("mc_forum_topic_title_text")));
        holder.setTopIconImage((ImageView) convertView.findViewById(resource.getViewId("mc_forum_top_icon_img")));  
        holder.setLocationBox((LinearLayout) convertView.findViewById(resource.getViewId("mc_forum_location_box")));
        holder.setLocationText((TextView) convertView.findViewById(resource.getViewId("mc_forum_location_text")));
        holder.setTopicVoiceImg((ImageView) convertView.findViewById(resource.getViewId("mc_forum_topic_voice_img")));
    }

}
