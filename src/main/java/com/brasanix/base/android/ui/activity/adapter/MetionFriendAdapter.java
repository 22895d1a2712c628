/*
 * Supplies rows for a mention-a-friend list in which users with id -1 act as section headers and
 * all others are name rows. A header with role 8 or 16 gets the admin label, role 2 gets the
 * my-friends label, and role -1 gets a plain divider. A header with any other role falls through
 * and is shown as a name row. Name rows reuse convertView through a MentionFriendAdapterHolder
 * tag, while header rows are always inflated fresh.
 */
package com.brasanix.base.android.ui.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.adapter.holder.MentionFriendAdapterHolder;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.model.UserInfoModel;

import java.util.List;

public class MetionFriendAdapter extends BaseAdapter {
  private List<UserInfoModel> userInfoList;
  private LayoutInflater inflater;
  /**
   * Scratch slot reassigned on every getView call; it holds no state that outlives a call.
   */
  private MentionFriendAdapterHolder holder;
  private MCResource forumResource = null;
  
  public List<UserInfoModel> getUserInfoList() {
        return userInfoList;
    }

    public void setUserInfoList(List<UserInfoModel> userInfoList) {
        this.userInfoList = userInfoList;
    }

  public MetionFriendAdapter(Context context, List<UserInfoModel> userInfoList) {
      this.userInfoList = userInfoList;
      inflater = LayoutInflater.from(context);
      forumResource = MCResource.getInstance(context);
  }

    @Override
    public int getCount() {
        return userInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return userInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow a user when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       UserInfoModel infoModel =  userInfoList.get(position);
       /** 显示信息竖条 管理员 、我的好友 等分类 */
     
       if (infoModel.getUserId()==-1) { 
           if (infoModel.getRoleNum() == 8 || infoModel.getRoleNum()==16) {
               convertView = inflater.inflate(forumResource.getLayoutId("mc_forum_mention_friends_divider_item"), null);                  
               TextView adminText = (TextView) convertView.findViewById(forumResource.getViewId("mc_forum_posts_mention_friends_title_text"));
               // Passes a string resource id, so TextView's setText(int) resolves it to the
               // localized text.
               adminText.setText(forumResource.getStringId("mc_forum_posts_mention_friend_admin"));
               return convertView;
           } else if (infoModel.getRoleNum() == 2) {
               convertView = inflater.inflate(forumResource.getLayoutId("mc_forum_mention_friends_divider_item"), null);                  
               TextView adminText = (TextView) convertView.findViewById(forumResource.getViewId("mc_forum_posts_mention_friends_title_text"));
               adminText.setText(forumResource.getStringId("mc_forum_my_friends"));
               return convertView;
           } else if (infoModel.getRoleNum() == -1) {
               // This divider gets no text and no tag; it is returned as inflated.
               convertView = inflater.inflate(forumResource.getLayoutId("mc_forum_mention_friends_divider_item"), null);                                    
               return convertView;
           }
       }
       
       /** 显示联系人名称 */       
       if (convertView == null) {
            convertView = inflater.inflate(forumResource.getLayoutId("mc_forum_mention_friend_item"), null);
            holder = new MentionFriendAdapterHolder();
            
            holder.setNameText((TextView)convertView.findViewById(forumResource.getViewId("mc_forum_mention_friend_name_text")));
                                
            convertView.setTag(holder);
        } else {
                holder = (MentionFriendAdapterHolder) convertView.getTag();
        }
        
        // Header rows carry no tag. When one comes back as convertView for a name row, the holder
        // read from it is null, so a name-row layout is inflated in its place.
        if (holder == null) {
        
            convertView = inflater.inflate(forumResource.getLayoutId("mc_forum_mention_friend_item"), null);
            holder = new MentionFriendAdapterHolder();            
            holder.setNameText((TextView)convertView.findViewById(forumResource.getViewId("mc_forum_mention_friend_name_text")));
            convertView.setTag(holder);
        }
        holder.getNameText().setText(infoModel.getNickname());
        
        return convertView;
    }
  
  
  
}
