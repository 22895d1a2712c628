/*
 * Reuses HomeTopicFragment's view setup and paging, supplying hot topics from PostsService.
 */
package com.brasanix.base.android.ui.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.service.PostsService;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;

import java.util.List;

public class HotTopicFragment extends HomeTopicFragment {

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.initViews(inflater, container, savedInstanceState);
        // Attaches the inherited topicListAdapter after the parent has built the view.
        pullToRefreshListView.setAdapter(topicListAdapter);

        return this.view;
    }

    @Override
    public List<TopicModel> getHomeTopicList() {
        PostsService postsService = new PostsServiceImpl(getActivity());
        List<TopicModel> topicList = postsService.getHotTopicList(0L, currentPage,
                pageSize, isLocal);
        return topicList;
    }
}
