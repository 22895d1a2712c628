/*
 * Binds a list of moderator records to list rows. Each row shows the moderator's avatar, nickname
 * and comma-joined board names, and gets three taps: the follow button opens a chat with that
 * user, the moderator button opens the moderator screen for that user id, and the avatar opens the
 * user's profile. getView gets or inflates a row, reads the holder from the view tag, fills the
 * views, then attaches the listeners. Avatars load asynchronously and are applied through the
 * supplied Handler, and only if the row still shows the same URL.
 */
package com.brasanix.base.android.ui.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.ModeratorActivity;
import com.brasanix.base.android.ui.activity.adapter.holder.ModeratorManageAdapterHolder;
import com.brasanix.base.android.ui.activity.fragmentActivity.MsgChatRoomFragmentActivity;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.base.forum.android.util.MCTouchUtil;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.ModeratorModel;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;

import java.util.ArrayList;
import java.util.List;

public class ModeratorManageAdapter  extends BaseAdapter{

    private LayoutInflater inflater;
    private Context context;
    private List<ModeratorModel> moderatorList;
    /**
     * Both holder and moderatorModel are overwritten on every getView call and handed on as
     * arguments, so they carry nothing from one row to the next.
     */
    private ModeratorManageAdapterHolder holder;
    private ModeratorModel moderatorModel;
    /**
     * Loaded avatar bitmaps are posted to this handler, so the image view is changed on that
     * handler's thread rather than in the loader callback.
     */
    private Handler mHandler;
    private AsyncTaskLoaderImage asyncTaskLoaderImage;
    private MCResource resource;

    public ModeratorManageAdapter(Context context,AsyncTaskLoaderImage asyncTaskLoaderImage,Handler mHandler) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mHandler = mHandler;
        this.asyncTaskLoaderImage = asyncTaskLoaderImage;
        resource = MCResource.getInstance(context);
        // The list starts empty, and setModeratorList swaps in a new list reference without
        // calling notifyDataSetChanged, so callers must do that themselves.
        moderatorList = new ArrayList<ModeratorModel>();
    }
    
    @Override
    public int getCount() {
        return moderatorList.size();
    }

    @Override
    public Object getItem(int position) {
        return moderatorList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id refers to a different moderator once the list is
        // replaced or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getConvertView always returns a view whose tag holds a holder, so the cast below yields
        // a usable holder.
        convertView = getConvertView(convertView);
        moderatorModel = moderatorList.get(position);
        holder = (ModeratorManageAdapterHolder) convertView.getTag();
        updateModeratorAdapter(moderatorModel, holder, convertView);
        initActionsModeratorAdapter(moderatorModel, holder);
        return convertView;
    }

    private void updateModeratorAdapter(ModeratorModel moderatorModel,
            ModeratorManageAdapterHolder holder,View convertView) {
        updateUserIconImage(moderatorModel.getIcon(), convertView, holder.getIconImg());
        holder.getUserNameText().setText(moderatorModel.getNickname());
        // Board names are joined with commas. For boards X and Y this builds "X,Y," and shows
        // "X,Y", while an empty board list shows an empty string.
        String boards = "";
        for (int i = 0; i < moderatorModel.getBoardList().size(); i++) {
            boards += moderatorModel.getBoardList().get(i).getBoardName() + ",";
        }
        // strip the trailing comma
        holder.getBoardText().setText(boards.length() > 0 ? boards.substring(0, boards.length() - 1) : boards);
        MCTouchUtil.createTouchDelegate(holder.getModeratorBtn(), 10);
    }

    private View getConvertView(View convertView) {
        ModeratorManageAdapterHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(resource.getLayoutId("mc_forum_moderator_manager_item"), null);
            holder = new ModeratorManageAdapterHolder();
            initModeratorAdapterHolder(convertView,holder);
            convertView.setTag(holder);
        } else {
            holder = (ModeratorManageAdapterHolder) convertView.getTag();
        }
        
        // A view passed in without a holder tag (getTag returned null) is not reused; a fresh row
        // is inflated and tagged instead.
        if(holder == null){
            convertView = inflater.inflate(resource.getLayoutId("mc_forum_moderator_manager_item"), null);
            holder = new ModeratorManageAdapterHolder();
            initModeratorAdapterHolder(convertView,holder);
            convertView.setTag(holder);
        }
        return convertView;
    }

    private void initModeratorAdapterHolder(View convertView,ModeratorManageAdapterHolder holder) {
        holder.setIconImg((ImageView) convertView.findViewById(resource.getViewId("mc_forum_user_icon_img")));
        holder.setBoardText((TextView) convertView.findViewById(resource.getViewId("mc_forum_board_text")));
        holder.setUserNameText((TextView) convertView.findViewById(resource.getViewId("mc_forum_user_name_text")));
        holder.setFollowBtn((Button) convertView.findViewById(resource.getViewId("mc_forum_follow_user_btn")));
        holder.setModeratorBtn((Button) convertView.findViewById(resource.getViewId("mc_forum_moderator_btn")));
    }

    /**
     * Listeners are set again on every bind, so a recycled row acts on the moderator it now shows,
     * which is captured through the final parameter.
     */
    private void initActionsModeratorAdapter(final ModeratorModel moderatorModel, ModeratorManageAdapterHolder holder) {
        holder.getFollowBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MsgChatRoomFragmentActivity.class);
                intent.putExtra("chatUserId", moderatorModel.getUserId());
                intent.putExtra("chatUserNickname", moderatorModel.getNickname());
                context.startActivity(intent);
            }
        });
        
        holder.getModeratorBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ModeratorActivity.class);
                intent.putExtra("userId", moderatorModel.getUserId());
                context.startActivity(intent);
            }
        });
       
        
        holder.getIconImg().setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The adapter's context must be an Activity, because it is cast to one here when
                // the avatar is tapped.
                MCForumHelper.gotoUserInfo((Activity)context, resource, moderatorModel.getUserId());
            }
        });
    }

    private void updateUserIconImage(final String imgUrl, final View convertView,final ImageView userIconImg) {
        // The default head drawable is set first, so a recycled row never keeps the previous
        // user's avatar while loading, or at all when picture mode is off.
        userIconImg.setBackgroundResource(resource.getDrawableId("mc_forum_head"));
        // The tag stores this exact URL string object. The callback later compares it with == to
        // tell whether the row has since been rebound to another user.
        userIconImg.setTag(imgUrl);
        SharedPreferencesDB sharedPreferences = SharedPreferencesDB.getInstance(context);
        
        // Avatars are fetched only when the stored picture-mode flag is true, and the request asks
        // for the 100x100 form of the URL.
        if (sharedPreferences.getPicModeFlag()) {
            asyncTaskLoaderImage.loadAsync(AsyncTaskLoaderImage.formatUrl(imgUrl, "100x100"),
                    new AsyncTaskLoaderImage.BitmapImageCallback() {
                        public void onImageLoaded(final Bitmap image, String url) {
                            if (image != null) {
                               mHandler.post(new Runnable(){
                                
                                @Override
                                public void run() {
                                    // The icon is looked up again through the row view captured at
                                    // request time. If that view was recycled, its tag now holds a
                                    // different URL and the bitmap is dropped.
                                    final ImageView imageViewByTag = (ImageView) convertView.findViewById(resource.getViewId("mc_forum_user_icon_img"));
                                    if (image != null && !image.isRecycled() && imageViewByTag.getTag() == imgUrl) {
                                         imageViewByTag.setBackgroundDrawable(new BitmapDrawable(image));
                                    }
                                    
                                }});
                            }
                        }
                    });
        }
    }

    public List<ModeratorModel> getModeratorList() {
        return moderatorList;
    }

    public void setModeratorList(List<ModeratorModel> moderatorList) {
        this.moderatorList = moderatorList;
    }

}
