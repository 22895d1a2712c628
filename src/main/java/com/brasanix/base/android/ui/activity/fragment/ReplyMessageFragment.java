/*
 * Reply notice list built on MessageFragment. It loads notices with
 * postsService.getPostsNoticeList(userId, page, pageSize) and sends the inherited replyIds to
 * updateReplyRemindState, returning that call's boolean; initViews only delegates to the parent.
 */
package com.brasanix.base.android.ui.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brasanix.forum.android.model.PostsNoticeModel;

import java.util.List;

public class ReplyMessageFragment extends MessageFragment{

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container,
                                      Bundle savedInstanceState) {
        return super.initViews(inflater,container,savedInstanceState);
    }

    @Override
    protected List<PostsNoticeModel> getPostsNoticeList() {
        return postsService.getPostsNoticeList(userId, page, pageSize);
    }

    @Override
    protected boolean updateNoitce() {
        return postsService.updateReplyRemindState(userId, replyIds);
    }
}
