package com.brasanix.base.android.ui.activity.adapter;

import android.app.Activity;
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

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.adapter.holder.MsgUserAdapterHolder;
import com.brasanix.base.android.ui.activity.fragmentActivity.MsgChatRoomFragmentActivity;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.HeartMsgModel;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.HeartMsgService;
import com.brasanix.forum.android.service.impl.HeartMsgServiceImpl;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;

import java.util.List;

public class MsgUserListAdapter extends BaseAdapter implements MCConstant{

    private Context context;
    private List<UserInfoModel> userInfoList;
    private LayoutInflater inflater;
    private Handler mHandler;
    private MCResource resource;
    private HeartMsgService heartBeatService;
    private List<HeartMsgModel> heartBeatModelList;
    private AsyncTaskLoaderImage asyncTaskLoaderImage;
    
    public MsgUserListAdapter(Context context, List<UserInfoModel> userInfoList,Handler mHandler,AsyncTaskLoaderImage asyncTaskLoaderImage) {
        this.context = context;
        this.userInfoList = userInfoList;
        this.inflater = LayoutInflater.from(context);
        this.mHandler = mHandler;
        resource = MCResource.getInstance(context);
        heartBeatService = new HeartMsgServiceImpl(context);
        heartBeatModelList = heartBeatService.getHeartBeatListLocally();
        this.asyncTaskLoaderImage = asyncTaskLoaderImage;
    }

    public List<UserInfoModel> getUserInfoList() {
        return userInfoList;
    }

    public void setUserInfoList(List<UserInfoModel> userInfoList) {
        this.userInfoList = userInfoList;
    }

    public void setHeartBeatModelList(List<HeartMsgModel> heartBeatModelList) {
        this.heartBeatModelList = heartBeatModelList;
    }

    @Override
    public int getCount() {
        return getUserInfoList().size();
    }

    @Override
    public Object getItem(int position) {
        return getUserInfoList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return getUserInfoList().get(position).getUserId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final UserInfoModel userInfoModel = getUserInfoList().get(position);
        convertView = getMsgUserInfoConvertView(convertView);
        MsgUserAdapterHolder msgUserAdapterHolder = (MsgUserAdapterHolder) convertView.getTag();
        msgUserAdapterHolder.getUserNicknameText().setText(userInfoModel.getNickname());

        int userMsgNum = getNewMsgCount(userInfoModel.getUserId());
        if (userMsgNum > 0) {
            msgUserAdapterHolder.getMsgCountText().setText("(" + userMsgNum + ")");
            msgUserAdapterHolder.getNewMsgImg().setVisibility(View.VISIBLE);
        } else {
            msgUserAdapterHolder.getMsgCountText().setText("");
            msgUserAdapterHolder.getNewMsgImg().setVisibility(View.GONE);
        }

       
        msgUserAdapterHolder.getUserIconImg().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MCForumHelper.gotoUserInfo((Activity) context, resource, userInfoModel.getUserId());
            }
        });
        
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent chatRoomIntent = new Intent(context, MsgChatRoomFragmentActivity.class);
                chatRoomIntent.putExtra("chatUserId", userInfoModel.getUserId());
                chatRoomIntent.putExtra("chatUserNickname", userInfoModel.getNickname());
                chatRoomIntent.putExtra("chatUserIcon", userInfoModel.getIcon());
                chatRoomIntent.putExtra("blackUserStatus", userInfoModel.getBlackStatus());
                context.startActivity(chatRoomIntent);
            }
        });
        
        updateUserIconImage(userInfoModel.getIcon(), convertView, msgUserAdapterHolder.getUserIconImg());
        return convertView;
    }

    private int getNewMsgCount(long userId) {
        int userMsgNum = 0;

        for (HeartMsgModel heartBeatModel : heartBeatModelList) {
            if (heartBeatModel.getFormUserId() == userId) {
                userMsgNum++;
            }
        }
        return userMsgNum;
    }

    private View getMsgUserInfoConvertView(View convertView) {
        MsgUserAdapterHolder msgUserAdapterHolder;
        if (convertView == null) {
            convertView = inflater.inflate(resource.getLayoutId("mc_forum_msg_user_item"), null);
            msgUserAdapterHolder = new MsgUserAdapterHolder();
            convertView.setTag(msgUserAdapterHolder);
            initMsgUserAdapterHolder(convertView, msgUserAdapterHolder);
        } else {
            msgUserAdapterHolder = (MsgUserAdapterHolder) convertView.getTag();
        }
        if(msgUserAdapterHolder == null){
            initMsgUserAdapterHolder(convertView, msgUserAdapterHolder);
        }
        return convertView;
    }

    private void initMsgUserAdapterHolder(View convertView, MsgUserAdapterHolder msgUserAdapterHolder) {
        msgUserAdapterHolder.setUserIconImg((ImageView) convertView.findViewById(resource.getViewId("mc_forum_user_icon_img")));
        msgUserAdapterHolder.setUserRoleImg((ImageView) convertView.findViewById(resource.getViewId("mc_forum_user_role_img")));
        msgUserAdapterHolder.setMsgCountText((TextView) convertView.findViewById(resource.getViewId("mc_forum_new_msg_count_text")));
        msgUserAdapterHolder.setUserNicknameText((TextView) convertView.findViewById(resource.getViewId("mc_forum_user_name_text")));
        msgUserAdapterHolder.setNewMsgImg((ImageView) convertView.findViewById(resource.getViewId("mc_forum_new_msg_img")));
    }
    
    private void updateUserIconImage(final String imgUrl, final View convertView,final ImageView userIconImg) {
        userIconImg.setImageResource(resource.getDrawableId("mc_forum_head"));
        userIconImg.setTag(imgUrl);
        SharedPreferencesDB sharedPreferences = SharedPreferencesDB.getInstance(context);
        
        if (sharedPreferences.getPicModeFlag()) {
            asyncTaskLoaderImage.loadAsync(AsyncTaskLoaderImage.formatUrl(imgUrl, "100x100"),
                    new AsyncTaskLoaderImage.BitmapImageCallback() {
                        public void onImageLoaded(final Bitmap image, String url) {
                            if (image != null) {
                               mHandler.post(new Runnable(){
                                
                                @Override
                                public void run() {
                                    if (image != null && userIconImg.getTag() == imgUrl) {
                                         userIconImg.setImageBitmap(image);
                                    }
                                    
                                }});
                            }
                        }
                    });
        }
    }
}
