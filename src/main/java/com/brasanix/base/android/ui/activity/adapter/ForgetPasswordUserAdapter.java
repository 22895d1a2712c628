/*
 * Lists user accounts for the password recovery screen, inflating one row per UserInfoModel. The
 * row's second line and go arrow depend on getRegSource(): 0 shows the email with the arrow
 * visible. The REG_SINA, REG_QQ and REG_RENREN values replace the email with a localized notice
 * and hide the arrow. The list starts empty and is replaced through setUseList.
 */
package com.brasanix.base.android.ui.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.model.UserInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 找回密码，用户列表适配器
 * 
 */
public class ForgetPasswordUserAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private MCResource resource;

    private List<UserInfoModel> userList;

    private Context context;

    /**
     * Registration-source codes compared with getRegSource(); the three values 1, 2 and 4 are
     * distinct, so each source picks exactly one branch.
     */
    private int REG_SINA = 1;

    private int REG_QQ = 2;

    private int REG_RENREN = 4;

    /**
     * Starts with an empty ArrayList so getCount returns 0 before any list is set.
     */
    public ForgetPasswordUserAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        resource = MCResource.getInstance(context);
        userList = new ArrayList<UserInfoModel>();
        this.context = context;
    }

    public int getCount() {
        return userList.size();
    }

    public Object getItem(int position) {
        return userList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated for every position and convertView is not reused, so nothing
        // carries over from one row's state to the next.
        convertView = inflater.inflate(resource.getLayoutId("mc_forum_forget_password_item"), null);
        UserInfoModel infoModel = userList.get(position);
        TextView userNameText = (TextView) convertView.findViewById(resource
                .getViewId("mc_forum_reg_user_name_text"));
        TextView emailText = (TextView) convertView.findViewById(resource
                .getViewId("mc_forum_reg_user_email_text"));
        ImageView goImg = (ImageView) convertView.findViewById(resource.getViewId("mc_forum_go_img"));
        // A source other than 0, 1, 2 or 4 matches no branch, leaving the texts and the arrow as
        // the layout defines them.
        if (infoModel.getRegSource() == 0) {
            userNameText.setText(infoModel.getNickname());
            emailText.setText(infoModel.getEmail());
            goImg.setVisibility(View.VISIBLE);
        } else if (infoModel.getRegSource() == REG_SINA) {// 新浪注册的用户
            userNameText.setText(infoModel.getNickname());
            emailText.setText(context.getResources().getString(
                    resource.getStringId("mc_forum_forget_password_sina")));
            goImg.setVisibility(View.GONE);
        } else if (infoModel.getRegSource() == REG_QQ) {// QQ注册的用户
            userNameText.setText(infoModel.getNickname());
            emailText.setText(context.getResources().getString(
                    resource.getStringId("mc_forum_forget_password_qq")));
            goImg.setVisibility(View.GONE);
        } else if (infoModel.getRegSource() == REG_RENREN) {// 人人注册的用户
            userNameText.setText(infoModel.getNickname());
            emailText.setText(context.getResources().getString(
                    resource.getStringId("mc_forum_forget_password_renren")));
            goImg.setVisibility(View.GONE);
        }
        return convertView;
    }

    public List<UserInfoModel> getUseList() {
        return userList;
    }

    /**
     * Keeps the given list by reference; it is not copied.
     */
    public void setUseList(List<UserInfoModel> useList) {
        this.userList = useList;
    }

}
