/*
 * Binds a list of FeedsModel entries to list rows, each showing the actor's name, a short time, a
 * one-line sentence built from localized strings for the feed type, and a user icon loaded in the
 * background. getView gets a reused or new row from getFeedConvertView, whose FeedsAdapterHolder
 * caches the child views. It then fills the text with updataContent, starts the icon load with
 * updateUserIconImage, and binds click listeners through initFeedActions. Clicks go through
 * contentActions to a user page or to PostsActivity, so the Context given to the constructor has
 * to be an Activity. updataContent also writes length values back into each model.
 */
package com.brasanix.base.android.ui.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.PostsActivity;
import com.brasanix.base.android.ui.activity.adapter.holder.FeedsAdapterHolder;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.constant.FeedsConstant;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.FeedsModel;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.forum.android.util.DateUtil;

import java.util.List;

/**
 * Implements FeedsConstant so the FTYPE_ constants compared in updataContent and contentActions
 * can be used without a prefix.
 */
public class FeedsAdapter extends BaseAdapter implements FeedsConstant {

    /**
     * Used for strings, preferences, the login service and starting activities; it is cast to
     * Activity for user-page navigation, so it must be one.
     */
    private Context context;
    
    private LayoutInflater inflater;

    private MCResource resource;
    
    private List<FeedsModel> feedsList;
    
    /**
     * Icon results are applied inside a Runnable posted to this handler, so the ImageView is
     * changed on the handler's thread rather than directly inside the loader callback.
     */
    private Handler mHandler;

    private AsyncTaskLoaderImage asyncTaskLoaderImage;
    
    /**
     * Single space placed between the localized action text and the object name when the row
     * sentences are built.
     */
    private final String TEXT_BLANL = " "; 
    
    /**
     * Refreshed from UserServiceImpl on every updataContent call and compared with model.getaId()
     * to choose the "my" wording.
     */
    private long loginUserId;
   
    
    /**
     * Keeps the given list by reference without copying it, so later changes to that list show up
     * at the next getCount or getView.
     */
    public FeedsAdapter(Context context, LayoutInflater inflater, List<FeedsModel> feedsList,
            Handler mHandler, AsyncTaskLoaderImage asyncTaskLoaderImage) {
        this.context = context;
        this.inflater = inflater;
        this.resource = MCResource.getInstance(context);
        this.feedsList = feedsList;
        this.mHandler = mHandler;
        this.asyncTaskLoaderImage = asyncTaskLoaderImage;
    }
    
    public List<FeedsModel> getFeedsList() {
        return feedsList;
    }

    
    /**
     * Replaces the backing list; rows reflect it only when the list view next asks the adapter for
     * them.
     */
    public void setFeedsList(List<FeedsModel> feedsList) {
        this.feedsList = feedsList;
    }

    public int getCount() {
        return feedsList.size();
    }

    public Object getItem(int position) {
        return feedsList.get(position);
    }

    /**
     * Ids are just positions, so they do not stay with an item when the list is reordered or
     * replaced.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
       FeedsModel model = feedsList.get(position);
       View feedConvertView = getFeedConvertView(convertView);
       // The view returned by getFeedConvertView always carries a holder tag, so this cast has a
       // holder to work on.
       FeedsAdapterHolder holder = (FeedsAdapterHolder) feedConvertView.getTag();
       updataContent(holder, model);
       // Link movement lets clickable spans inside the content text react to taps.
       holder.getContentText().setMovementMethod(LinkMovementMethod.getInstance());
       // Resetting to the default head drawable first keeps a recycled row from showing the
       // previous user's icon while the new one loads, or at all when picture mode is off.
       holder.getIconImg().setBackgroundResource(resource.getDrawableId("mc_forum_head"));
       updateUserIconImage(model.getIconUrl(), feedConvertView,holder.getIconImg());
       // Listeners are bound again on every call so a recycled row acts on its current model
       // rather than the one it showed before.
       initFeedActions(holder, model);
       return feedConvertView;
    }
    
    private void updateUserIconImage(String imgUrl, View convertView,final ImageView userIconImg) {
        SharedPreferencesDB spreferencesDB=SharedPreferencesDB.getInstance(context);
        // A fresh token per bind marks which request owns this ImageView; if the row is rebound
        // before the image arrives, the tag changes and the late result is dropped.
        final Object loadToken = new Object();
        userIconImg.setTag(loadToken);
        // Loads only when picture mode is on in preferences; otherwise the placeholder set in
        // getView stays.
        if(spreferencesDB.getPicModeFlag()){
            // Asks for a 100x100 variant of the icon URL through AsyncTaskLoaderImage.formatUrl.
            asyncTaskLoaderImage.loadAsync(AsyncTaskLoaderImage.formatUrl(imgUrl, "100x100"),
                    new AsyncTaskLoaderImage.BitmapImageCallback() {
                        public void onImageLoaded(final Bitmap image, String imageUrl) {
                            if (image != null) {
                                mHandler.post(new Runnable() {

                                    public void run() {
                                        // The tag comparison runs on the handler's thread at apply
                                        // time, so a row recycled in between is not given another
                                        // user's icon.
                                        if (image != null && userIconImg.getTag() == loadToken) {
                                            userIconImg.setBackgroundDrawable(new BitmapDrawable(image));
                                        }
                                    }
                                });
                            }
                        }
                    });
        }
    }
    
    
    /**
     * Most types build the sentence as action text, a space, then model.getoName(); mention, top
     * and essence also add a trailing suffix. A type that matches no branch leaves the content
     * empty.
     */
    private void updataContent(FeedsAdapterHolder holder, FeedsModel model) {
        String time = DateUtil.getFormatShortTime(model.getTime());
        loginUserId = new UserServiceImpl(context).getLoginUserId();
        holder.getTimeText().setText(time);
        String content ="";
        // objectLength is the character count of the actor name, e.g. 3 for a name "Amy".
        model.setObjectLength(model.getsName().length());
        if (model.getFtype() == FTYPE_PUBLISH_TOPIC) {
            holder.getNameText().setText(model.getsName());
            content = context.getResources().getString(resource.getStringId("mc_forum_home_publish"))+TEXT_BLANL + model.getoName();
            // typeLenth is the length of the leading action string only, without the space or the
            // object name. The register and both poll branches do not set it, so the model keeps
            // its earlier value.
            model.setTypeLenth(context.getResources().getString(resource.getStringId("mc_forum_home_publish")).length());
        } else if (model.getFtype() == FTYPE_REPLY_TOPIC) {
            holder.getNameText().setText(model.getsName());
            // A zero login id never matches, so a logged-out user always gets the generic wording.
            if(loginUserId!=0 && loginUserId==model.getaId()){
                content = context.getResources().getString(resource.getStringId("mc_forum_home_my_reply"))+TEXT_BLANL + model.getoName();
                model.setTypeLenth(context.getResources().getString(resource.getStringId("mc_forum_home_my_reply")).length());
            }else{
                content = context.getResources().getString(resource.getStringId("mc_forum_home_reply"))+TEXT_BLANL + model.getoName();
                model.setTypeLenth(context.getResources().getString(resource.getStringId("mc_forum_home_reply")).length());
            }
        } else if (model.getFtype() == FTYPE_MENTION) {
            holder.getNameText().setText(model.getsName());
            if(loginUserId!=0 && loginUserId==model.getaId()){
                // The two mention forms differ only in their suffix (mention3 for the login user,
                // mention2 otherwise); typeLenth is taken after the branch from the shared
                // mention1 prefix.
                content = context.getResources().getString(resource.getStringId("mc_forum_home_mention1"))+TEXT_BLANL+
                        model.getoName()+TEXT_BLANL+context.getResources().getString(resource.getStringId("mc_forum_home_mention3"));
            }else{
                content = context.getResources().getString(resource.getStringId("mc_forum_home_mention1"))+TEXT_BLANL+
                        model.getoName()+TEXT_BLANL+context.getResources().getString(resource.getStringId("mc_forum_home_mention2"));
            }
            model.setTypeLenth(context.getResources().getString(resource.getStringId("mc_forum_home_mention1")).length());
        } else if (model.getFtype() == FTYPE_FOLLOW_USER) {
            holder.getNameText().setText(model.getsName());
            content = context.getResources().getString(resource.getStringId("mc_forum_home_follow"))+TEXT_BLANL + model.getoName();
            model.setTypeLenth(context.getResources().getString(resource.getStringId("mc_forum_home_follow")).length());
        } else if (model.getFtype() == FTYPE_FAVORITE_TOPIC) {
            holder.getNameText().setText(model.getsName());
            content = context.getResources().getString(resource.getStringId("mc_forum_home_favorite"))+TEXT_BLANL + model.getoName();
            model.setTypeLenth(context.getResources().getString(resource.getStringId("mc_forum_home_favorite")).length());
        } else if (model.getFtype() == FTYPE_TOP_TOPIC) {
            holder.getNameText().setText(model.getsName());
            if(loginUserId!=0 && loginUserId==model.getaId()){
                // context.getString returns the same resource text as getResources().getString,
                // which the other branches use.
                content = context.getString(resource.getStringId("mc_forum_home_my_post"))+TEXT_BLANL+
                        model.getoName()+TEXT_BLANL+context.getString(resource.getStringId("mc_forum_home_top"));
                model.setTypeLenth(context.getResources().getString(resource.getStringId("mc_forum_home_my_post")).length());
            }else{
                content = context.getString(resource.getStringId("mc_forum_home_post"))+TEXT_BLANL+model.getoName()+TEXT_BLANL+
                        context.getString(resource.getStringId("mc_forum_home_top"));
                model.setTypeLenth(context.getResources().getString(resource.getStringId("mc_forum_home_post")).length());
            }
        } else if (model.getFtype() == FTYPE_ESSENCE_TOPIC) {
            holder.getNameText().setText(model.getsName());
            if(loginUserId!=0 && loginUserId==model.getaId()){
                content = context.getResources().getString(resource.getStringId("mc_forum_home_my_post"))+TEXT_BLANL +
                        model.getoName()+TEXT_BLANL+context.getString(resource.getStringId("mc_forum_home_enssence"));
                model.setTypeLenth(context.getResources().getString(resource.getStringId("mc_forum_home_my_post")).length());
            }else{
                content = context.getString(resource.getStringId("mc_forum_home_post"))+TEXT_BLANL + model.getoName() +
                TEXT_BLANL+context.getString(resource.getStringId("mc_forum_home_enssence"));
                model.setTypeLenth(context.getResources().getString(resource.getStringId("mc_forum_home_post")).length());
            }
        } else if (model.getFtype() == FTYPE_REGISTER) {
            holder.getNameText().setText(model.getsName());
            content = context.getResources().getString(resource.getStringId("mc_forum_home_register"));
        }else if (model.getFtype() == FTYPE_PUBLISH_POLL) {
            holder.getNameText().setText(model.getsName());
            content = context.getResources().getString(resource.getStringId("mc_forum_home_poll_publish"))+TEXT_BLANL+model.getoName();
        }else if (model.getFtype() == FTYPE_REPLY_POLL) {
            holder.getNameText().setText(model.getsName());
            if(loginUserId!=0 && loginUserId==model.getaId()){
                content = context.getResources().getString(resource.getStringId("mc_forum_home_my_poll_reply"))+TEXT_BLANL+model.getoName();
            }else{
                content = context.getResources().getString(resource.getStringId("mc_forum_home_poll_reply"))+TEXT_BLANL+model.getoName();
            }
        }
        // Removing newlines keeps the sentence on one line, e.g. an object name "A\nB" becomes
        // "AB".
        content = content.replaceAll("\n", "");
        holder.getContentText().setText(content);
    }


    /**
     * Returns a row whose tag is a filled FeedsAdapterHolder. It inflates a new row when
     * convertView is null and also when a reused view carries no holder tag.
     */
    private View getFeedConvertView(View convertView) {
        FeedsAdapterHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(resource.getLayoutId("mc_forum_home_feeds_item"), null);
            holder = new FeedsAdapterHolder();
            initFeedsAdapterHolder(convertView, holder);
            convertView.setTag(holder);
        }else{
            holder = (FeedsAdapterHolder)convertView.getTag();
        }
        
        if(holder==null){
            convertView = inflater.inflate(resource.getLayoutId("mc_forum_home_feeds_item"), null);
            holder = new FeedsAdapterHolder();
            initFeedsAdapterHolder(convertView, holder);
            convertView.setTag(holder);
        }
        
        return convertView;
    }

    /**
     * Looks up the five child views through MCResource by name; every holder getter used later
     * depends on these ids existing in the mc_forum_home_feeds_item layout.
     */
    private void initFeedsAdapterHolder(View convertView, FeedsAdapterHolder holder) {
        holder.setIconImg((ImageView) convertView.findViewById(resource
                .getViewId("mc_forum_feeds_icon")));
        holder.setContentText((TextView) convertView
                .findViewById(resource.getViewId("mc_forum_trends_content")));
        holder.setNameText((TextView) convertView
                .findViewById(resource.getViewId("mc_forum_trends_name")));
        holder.setTimeText((TextView) convertView
                .findViewById(resource.getViewId("mc_forum_trends_time")));
        holder.setContentBox((LinearLayout) convertView
                .findViewById(resource.getViewId("mc_froum_content_box")));
    }
    
    
    /**
     * Both the content box and the content text call contentActions, while the icon always opens
     * the actor's page through model.getsId().
     */
    private void initFeedActions(FeedsAdapterHolder holder, final FeedsModel model) {
        holder.getContentBox().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                contentActions(model);
            }
        });
       
        holder.getContentText().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                contentActions(model);
            }
        });
        
        holder.getIconImg().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MCForumHelper.gotoUserInfo((Activity)context, resource, model.getsId());                
            }
        });
    }
    
    /**
     * Follow feeds open the followed user (getoId) and register feeds open the actor (getsId).
     * Every other type opens PostsActivity with getoId passed as the "topicId" extra.
     */
    private void contentActions(FeedsModel model) {
        if(model.getFtype()==FTYPE_FOLLOW_USER){
            MCForumHelper.gotoUserInfo((Activity)context, resource, model.getoId());
        }else if(model.getFtype()==FTYPE_REGISTER) {
            MCForumHelper.gotoUserInfo((Activity)context, resource, model.getsId());
        }else {
            Intent intent = new Intent(context, PostsActivity.class);
            intent.putExtra("topicId", model.getoId());
            context.startActivity(intent);               
        }
    }

    /**
     * A ClickableSpan that forwards View clicks to the wrapped listener; as an inner class it
     * keeps a reference to its adapter.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        public void onClick(View v) {
            mListener.onClick(v);
        }
    }

}
