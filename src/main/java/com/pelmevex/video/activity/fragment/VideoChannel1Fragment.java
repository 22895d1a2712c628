/*
 * Shows the board list in a PullToRefreshListView with its pull header and footer removed, so it
 * behaves as a plain static list. The adapter is built from boardList in initData, attached in
 * initViews, and a tap passes the row position to startListActivity to open VideoListActivity.
 */
package com.pelmevex.video.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelmevex.activity.fragment.BaseChannelFragment;
import com.pelmevex.video.activity.VideoListActivity;
import com.pelmevex.video.activity.fragment.adapter.VideoChannel1FragmentAdapter;
import com.brasanix.base.android.ui.widget.pulltorefresh.PullToRefreshListView;

public class VideoChannel1Fragment extends BaseChannelFragment {
	private PullToRefreshListView mPullRefreshListView;
	private VideoChannel1FragmentAdapter videoChannel1FragmentAdapter;

	@Override
	protected void initData() {
		super.initData();
		// Built before initViews runs because initViews attaches this field to the list.
		videoChannel1FragmentAdapter = new VideoChannel1FragmentAdapter(activity, boardList);
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(mcResource.getLayoutId("video_channel1_fragment"), container, false);

		mPullRefreshListView = (PullToRefreshListView) view.findViewById(mcResource.getViewId("mc_forum_list_content"));
		mPullRefreshListView.setAdapter(videoChannel1FragmentAdapter);
		// With both the pull header and the footer removed, the list offers no pull-to-refresh and
		// no load-more.
		mPullRefreshListView.removePullToRefreshLayout();
		mPullRefreshListView.removeFooterLayout();
		return view;
	}

	@Override
	protected void initWidgetActions() {
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				startListActivity(VideoListActivity.class, position);
			}
		});
	}

}
