/*
 * Shows forum topics near the device's current position, reusing the home topic list from its
 * parent. initData checks the locally stored nearby topics: with none it starts a location
 * request, otherwise it calls onRefreshs. The location callback stores an accepted fix in
 * locationModel and starts a RefreshTopicListTask. getHomeTopicList then supplies the page of
 * topics within radius of that fix. A failed fix leaves an empty list and closes the refresh
 * indicators, and onDestroy stops location updates.
 */
package com.brasanix.base.android.ui.activity.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.baidu.location.BDLocation;
import com.brasanix.base.android.ui.activity.adapter.HomeTopicListAdapter;
import com.brasanix.base.android.ui.widget.pulltorefresh.PullToRefreshListView;
import com.brasanix.forum.android.model.LocationModel;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.service.PostsService;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;
import com.brasanix.forum.android.util.LocationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取附近帖子的类
 */
public class SurroundTopicFragment extends HomeTopicFragment {
    
    /**
     * Created by initLocationUtil inside initData, so initData must run before onRefreshs or the
     * callback can use it.
     */
    private LocationUtil                 locationUtil           = null;
    /**
     * Last accepted fix, null until the callback receives a network or GPS location; every network
     * load waits until it is non-null.
     */
    private LocationModel                locationModel          = null;
    private LayoutInflater               inflater;
    private Button                       backBtn;
    /**
     * Search radius sent with the nearby-topic query; nothing in this class changes it from 0.
     */
    private int       radius        = 0;

  	//初始化ui
    protected View initViews(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The parent sets up its own views first; the view, list view and adapter are then
        // replaced with ones from this fragment's layout.
        super.initViews(inflater, container, savedInstanceState);

        this.view = inflater.inflate(mcResource.getLayoutId("mc_forum_surround_topic_fragment"),
                container, false);

        backBtn = (Button) view.findViewById(mcResource.getViewId("mc_forum_back_btn"));

        pullToRefreshListView = (PullToRefreshListView) view
                .findViewById(mcResource.getViewId("mc_forum_lv"));

        topicListAdapter = new HomeTopicListAdapter(this.activity, topicList, null, mHandler,
                inflater, pageSize, asyncTaskLoaderImage);

        pullToRefreshListView.setAdapter(topicListAdapter);
        
        // Kept so updateLocationFail can build a replacement adapter after setup.
        this.inflater = inflater;

        return this.view;
    }

    @Override
    public List<TopicModel> getHomeTopicList() {
    	
        // Stays null when no fix is stored, so no request is made before the first location
        // arrives.
        List<TopicModel> topicList = null;
        PostsService postsService = new PostsServiceImpl(getActivity());
        if (locationModel != null) {
            topicList = postsService.getNetSurroudTopic(locationModel.getLongitude(),
                    locationModel.getLatitude(), radius, currentPage, pageSize);
        }
        return topicList;
    }

  	//获取 数据
    protected void initData() {

        this.topicList = new ArrayList<TopicModel>();
        refreshimgUrls = new ArrayList<String>();
        // Cleared here; onRefreshs sets it back to true.
        isLocal = false;

        initLocationUtil(this.activity);
        /* 读取本地附近帖子 */
        PostsService postsService = new PostsServiceImpl(getActivity());
        // A null result means no nearby topics are stored locally.
        List<TopicModel> topicList = postsService.getLocalSurroudTopic();
        
        
        // On a fresh fragment locationModel is still null, so the else branch also ends in
        // startLocation inside onRefreshs; both paths wait for a fix.
        if (topicList == null) {
        	/* 是的话 定位*/
            locationUtil.startLocation();
        } else {
        	/* 不是的话 联网 刷新数据*/
            onRefreshs();
        }
    }

  	//初始化事件
    protected void initWidgetActions() {

        super.initWidgetActions();

        // The back button closes the whole host activity, not just this fragment.
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

     /**
      * Restarts at page 1 and cancels any refresh task that has not finished, so an older load
      * does not run alongside the new one; with no stored fix it asks for a location instead.
      */
     public void onRefreshs() {
      isLocal = true;
      currentPage = 1;
		if (refreshTask != null
				&& refreshTask.getStatus() != AsyncTask.Status.FINISHED) {
       refreshTask.cancel(true);
      }
      
      if (locationModel != null) {
       refreshTopic(locationModel);
      } else {
    	  /* 定位 */
       locationUtil.startLocation();
      }
     }

  	//刷新数据 
    private void refreshTopic(LocationModel locationModel) {
    	
        // With a null fix nothing is started and the refresh indicator is left as it is.
        if (locationModel != null) {
        	/* 网络 刷新*/
            refreshTask = new RefreshTopicListTask();
            // Page number and page size are passed to the task as Long parameters.
            refreshTask.execute(new Long[] { Long.valueOf(currentPage), Long.valueOf(pageSize) });
        }
    }

  	//初始化定位
    private void initLocationUtil(Context context) {

        locationUtil = new LocationUtil(context, true, new LocationUtil.LocationDelegate() {

            @Override
            public void locationResults(BDLocation location) {

                // Only network or GPS fixes are accepted. Each failure type shows its own warning
                // and then clears the list. Any other type only closes the header.
                if (location.getLocType() == BDLocation.TypeNetWorkLocation
                        || location.getLocType() == BDLocation.TypeGpsLocation) {
                	
                    // The fix is read back from locationUtil, not from the callback argument, and
                    // replaces any earlier fix.
                    locationModel = locationUtil.getLocation();
                    refreshTopic(locationModel);
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    warnMessageById("mc_forum_location_fail_warn");
                    updateLocationFail();
                } else if (location.getLocType() == BDLocation.TypeServerError) {
                    warnMessageById("mc_forum_service_location_fail_warn");
                    updateLocationFail();
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    warnMessageById("mc_forum_connection_fail");
                    updateLocationFail();
                } else {
                    // Other location types only end the pull-down refresh, keeping the current
                    // list and stored fix.
                    pullToRefreshListView.onRefreshComplete();
                }
            }

            // POI results are not used.
            public void onReceivePoi(boolean hasPoi, List<String> poi) {
            }
        });
    }

    public void onDestroy() {
        super.onDestroy();

        // Guards against onDestroy running before initData has created the location helper.
        if (locationUtil != null) {
            locationUtil.stopLocation();
        }
    }

    private void updateLocationFail() {

        // Shows the failure with a new adapter over a fresh empty list; topicList itself is left
        // unchanged.
        topicListAdapter = new HomeTopicListAdapter(this.activity,
                new ArrayList<TopicModel>(), null, mHandler, inflater, pageSize,
                asyncTaskLoaderImage);

        pullToRefreshListView.setAdapter(topicListAdapter);
        pullToRefreshListView.onRefreshComplete();
        pullToRefreshListView.onBottomRefreshComplete(3);
        // Shown after the type-specific warning from the callback, so a failed fix produces two
        // messages.
        warnMessageById("mc_forum_un_obtain_location_info_warn");
    }
}
