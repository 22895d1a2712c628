/*
 * Shows the forum's board categories in an expandable list whose footer offers a manual refresh
 * and the time of the last update. initData builds the board service and may prepare the forum,
 * depending on the hosting activity's manifest meta-data. initViews starts an ObtainForumInfoTask
 * that reads cached data first and goes to the network only when the cache has nothing. After a
 * cache hit, UpdateForumInfoTask refreshes the cache in the background. Pull-down refresh and the
 * footer click both load from the network. onDestroy cancels both tasks and recycles ads tagged
 * with TAG.
 */
package com.brasanix.base.android.ui.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.ad.android.ui.widget.manager.AdManager;
import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.adapter.BoardListAdapter;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.base.forum.android.util.MCStringBundleUtil;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.BoardCategoryModel;
import com.brasanix.forum.android.model.ForumModel;
import com.brasanix.forum.android.service.BoardService;
import com.brasanix.forum.android.service.impl.BoardServiceImpl;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class BoardListFragment extends BasePullDownListFragment implements
        MCConstant {

    private UpdateForumInfoTask updateForumInfoTask;

    public RelativeLayout publishTypeBox;

    public RelativeLayout transparentLayout;

    /**
     * Written by ObtainForumInfoTask's background step: true after a successful cache read, false
     * after any network read. onPostExecute reads it to decide whether to start
     * UpdateForumInfoTask.
     */
    private boolean isNeedNetUpdate = true;

    private ExpandableListView boardListView;

    private List<BoardCategoryModel> categoryList;

    private BoardListAdapter boardListAdapter;

    private View statusView;

    private LinearLayout refreshView;

    private TextView refreshText;

    private TextView lastUpdateText;

    private BoardService boardService;

    private ForumModel forumModel;

    private Activity activity;

    private boolean isStartHeartBeatService = false;

    /**
     * Key passed to AdManager.recyclAdByTag, both before new categories are shown and on destroy.
     */
    private String TAG = "BoardListFragment";

    private ObtainForumInfoTask obtainForumInfoTask;

    @Override
    protected void initData() {
        activity = getActivity();
        categoryList = new ArrayList<BoardCategoryModel>();
        boardService = new BoardServiceImpl(activity);
        forumModel = new ForumModel();
        // Starts as an empty model sharing categoryList; onPostExecute replaces it with each
        // successful result.
        forumModel.setBoardCategoryList(categoryList);

        // Bundle.getBoolean gives false for a missing key. A missing meta-data bundle throws
        // inside this block, and the exception is swallowed. Any failure before the assignment
        // leaves isStartHeartBeatService false.
        try {
            ActivityInfo ai = activity.getPackageManager().getActivityInfo(activity.getComponentName(),
                PackageManager.GET_META_DATA);
            isStartHeartBeatService = ai.metaData.getBoolean("isStartHeartBeatService");
            if (isStartHeartBeatService) {
                MCForumHelper.prepareToLaunchForum(activity);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        view = inflater.inflate(
                mcResource.getLayoutId("mc_forum_board_list_fragment"), null);
        initListView(view);

        // The cast requires the list set up by initListView to be an ExpandableListView.
        boardListView = (ExpandableListView) mListView;

        String title = null;
        try {
            title = getString(mcResource.getStringId("app_name"));
        } catch (Exception e) {
        }
        // Falls back to the default title string when app_name cannot be read or is empty.
        if (StringUtil.isEmpty(title)) {
            title = getString(mcResource.getStringId("mc_forum_default_title_name"));
        }

        initStatusView();
        initRefreshView();

        // The footer is inflated and its widgets looked up first, and it is added before
        // setAdapter, which older ListView versions require.
        boardListView.addFooterView(statusView);

        if (MCForumHelper.isCopyright(activity)) {
            View powerBy = view
                    .findViewById(mcResource.getViewId("mc_forum_power_by"));
            powerBy.setVisibility(View.GONE);
        }

        // Stops a load left from an earlier view creation before starting a cache-first load
        // (argument true).
        if (obtainForumInfoTask != null) {
            obtainForumInfoTask.cancel(true);
        }
        obtainForumInfoTask = new ObtainForumInfoTask();
        obtainForumInfoTask.execute(true);

        // The adapter starts empty and gets data only when a load returns a non-empty category
        // list.
        boardListAdapter = new BoardListAdapter(activity,
                new ArrayList<BoardCategoryModel>(), inflater);
        boardListView.setAdapter(boardListAdapter);

        return view;
    }

    @Override
    protected void onTheme() {

        super.onTheme();

    }

    private void initStatusView() {
        LayoutInflater infaterservice = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        statusView = infaterservice.inflate(
                mcResource.getLayoutId("mc_forum_board_foot_item"), null);
    }

    private void initRefreshView() {

        refreshView = (LinearLayout) statusView
                .findViewById(mcResource.getViewId("mc_forum_refresh_box"));
        refreshText = (TextView) statusView
                .findViewById(mcResource.getViewId("mc_forum_refresh_text"));
        lastUpdateText = (TextView) statusView
                .findViewById(mcResource.getViewId("mc_forum_last_update_text"));

    }


    @Override
    protected void initWidgetActions() {

    }

    private void updateStatusText() {
        statusView.setVisibility(View.VISIBLE);
    }

    /**
     * Runs after every load, including failed ones. It rebinds the footer click to a network load,
     * restores the label and shows the last update time stored in SharedPreferencesDB under this
     * class's name.
     */
    private void updateRefreshView() {

        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a click-started load runs, the footer shows the loading text and hides the
                // time until the next completion.
                refreshText.setText(mcResource.getStringId("mc_forum_loading"));
                lastUpdateText.setVisibility(View.INVISIBLE);
                obtainForumInfoTask = new ObtainForumInfoTask();
                obtainForumInfoTask.execute(false);
            }
        });
        refreshText.setText(mcResource.getStringId("mc_forum_refresh"));

        long lastUpdateTime = SharedPreferencesDB.getInstance(activity)
                .getListLastUpdateDate(getClass().getName());

        String time = MCStringBundleUtil.resolveString(
                mcResource.getStringId("mc_forum_last_update"),
                MCStringBundleUtil.timeToString(activity, lastUpdateTime),
                activity);

        lastUpdateText.setText(time);

        lastUpdateText.setVisibility(View.VISIBLE);

    }

    /**
     * Expands every group the adapter reports, so no category starts collapsed after new data
     * arrives.
     */
    private void expandAllView() {
        int groupCount = boardListAdapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            boardListView.expandGroup(i);
        }

    }

    /**
     * The Boolean argument picks the source: true reads the cache first, and false always uses the
     * network.
     */
    private class ObtainForumInfoTask extends
            AsyncTask<Boolean, Void, ForumModel> {

        @Override
        protected void onPreExecute() {
            onHeadLoading();
            boardListView.setSelection(0);
        }

        @Override
        protected ForumModel doInBackground(Boolean... params) {
            // Trace: true with a cached model leaves isNeedNetUpdate true. true with no cached
            // model, or false, fetches from the network and sets it to false.
            boolean isLocal = params[0];
            ForumModel forumModel = null;
            if (isLocal) {
                forumModel = boardService.getForumInfo();
                isNeedNetUpdate = true;
                if (forumModel == null) {
                    forumModel = boardService.getForumInfoByNet();
                    isNeedNetUpdate = false;
                }
            } else {
                forumModel = boardService.getForumInfoByNet();
                isNeedNetUpdate = false;
            }
            return forumModel;
        }

        @Override
        protected void onPostExecute(ForumModel result) {
            endUpdate();
            if (result != null) {
                // A non-empty error code only shows the converted message, leaving the list
                // unchanged. A null result shows the "no board" message.
                if (!StringUtil.isEmpty(result.getErrorCode())) {
                    Toast.makeText(
                            activity,
                            MCForumErrorUtil.convertErrorCode(activity,
                                    result.getErrorCode()), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    forumModel = result;
                    updateStatusText();

                    List<BoardCategoryModel> list = result
                            .getBoardCategoryList();
                    // A null or empty category list keeps the current content. Ads tagged TAG are
                    // recycled before the adapter gets the new list.
                    if (list != null && list.size() > 0) {
                        AdManager.getInstance().recyclAdByTag(TAG);
                        boardListAdapter.setBoardCategoryList(list);
                        boardListAdapter.notifyDataSetInvalidated();
                        boardListAdapter.notifyDataSetChanged();
                        expandAllView();
                    }
                }
            } else {
                Toast.makeText(activity, getString(mcResource.getStringId("mc_forum_no_board")),
                        Toast.LENGTH_SHORT).show();
            }
            // Runs after both success and error, so a cache hit is always followed by a background
            // cache update. A network load never is.
            if (isNeedNetUpdate) {
                if (updateForumInfoTask != null) {
                    updateForumInfoTask.cancel(true);
                }
                updateForumInfoTask = new UpdateForumInfoTask();
                updateForumInfoTask.execute();
            }
            updateRefreshView();

        }

    }

    /**
     * 更新缓存
     */
    private class UpdateForumInfoTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // The return value is discarded; the shown list only changes at the next load.
            boardService.updateForumInfo();
            return null;
        }

    }

    /**
     * Pull-down refresh always uses the network, so no background cache update follows it.
     */
    @Override
    public void onRefresh() {
        obtainForumInfoTask = new ObtainForumInfoTask();
        obtainForumInfoTask.execute(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (obtainForumInfoTask != null) {
            obtainForumInfoTask.cancel(true);
        }
        if (updateForumInfoTask != null) {
            updateForumInfoTask.cancel(true);
        }

        // Ads tagged TAG are recycled here as well, covering those shown by the last successful
        // load.
        AdManager.getInstance().recyclAdByTag(TAG);
    }

}
