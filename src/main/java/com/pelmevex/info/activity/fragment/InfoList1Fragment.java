/*
 * Shows a pull-to-refresh list of info topics, with an ad header and a paged slide header above
 * it. initData reads the board and position arguments and takes the topic list from the
 * application data cache. initViews builds both headers and the two adapters, and
 * initWidgetActions wires the refresh listeners and starts the first load. Each load runs a
 * LoadDataAsyncTask tagged 1 (refresh), 2 (more) or 3 (initial), whose result is routed to
 * onRefreshPostExecute or onMorePostExecute. Those methods rewrite the shared topic and slide
 * lists and set the footer state. onPause stores the first visible row in the service cache, and
 * an initial load restores it.
 */
package com.pelmevex.info.activity.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.activity.adapter.SlideFragmentAdapter;
import com.pelmevex.activity.constant.ConfigConstant;
import com.pelmevex.activity.delegate.AutogenChannelDelegate;
import com.pelmevex.activity.delegate.AutogenSubNavDelegate;
import com.pelmevex.activity.fragment.BaseListFragment;
import com.pelmevex.android.info.model.InfoTopicLoopModel;
import com.pelmevex.android.info.model.InfoTopicModel;
import com.pelmevex.android.service.InfoService;
import com.pelmevex.android.service.impl.InfoServiceImpl2;
import com.pelmevex.info.activity.fragment.adapter.InfoList1FragmentAdapter;
import com.pelmevex.widget.AutogenViewPager;
import com.pelmevex.widget.HeaderViewPager;
import com.brasanix.ad.android.ui.widget.AdView;
import com.brasanix.base.android.ui.activity.delegate.OnMCPageChangeListener;
import com.brasanix.base.android.ui.activity.helper.SlidingMenuControler;
import com.brasanix.base.android.ui.widget.pulltorefresh.PullToRefreshListView;
import com.brasanix.base.android.ui.widget.slader.SlidingMenu;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.base.forum.android.util.MCPhoneUtil;
import com.brasanix.base.forum.android.util.MCStringBundleUtil;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class InfoList1Fragment extends BaseListFragment{
    
    /**
     * Pager for the slide header; its pages come from slideFragmentAdapter, and its selected page
     * drives the caption and the indicator buttons.
     */
    private HeaderViewPager headerViewPager;
    private LinearLayout infoListSlideContentBox;
    private TextView infoListSlideContent;
    private LinearLayout infoListSlideBtnBox;
    /**
     * Slide items shown in the header pager. It starts empty and is replaced by the list carried
     * on the first topic of each successful refresh.
     */
    private List<InfoTopicLoopModel> infoTopicLoopModelList;
    
    private InfoService infoService;
    private InfoList1FragmentAdapter infoList1FragmentAdapter;
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Rows shown by the list adapter. A refresh clears and refills it, with slide items first, and
     * a load-more appends to it.
     */
    private List<InfoTopicModel> intoTopicList;
    /**
     * Passed to initCacheDB on every initial load and refresh.
     */
    private int pageSize = 20;
    /**
     * initData always overwrites this value before any load uses it.
     */
    private long boardId = -10000L;
    private long boardCategoryId = 0;
    //是否是加载更多
    private boolean isLoadMore = false;
    
    private long userId;
    private AutogenViewPager autogenViewPager;
    
    /**
     * Index of this fragment taken from the "position" argument; it is part of adTag and decides
     * the sliding menu touch mode.
     */
    private int listViewPosition;
    
    private RelativeLayout slideHeaderView;
    /**
     * Sixty percent of the screen width; a 1080 px wide screen gives 648 px for the slide pager.
     */
    private int headerViewHeight;
    private SlideFragmentAdapter slideFragmentAdapter;
    /**
     * Last page selected in the slide pager, as reported by getCurrentHeaderPosition.
     */
    private int currentHeaderPosition;
    
    /**
     * 无参数构造函数
     */
    public InfoList1Fragment() {
        
    }
    
    /**
     * Keeps the outer pager so the header pager and the vertical scroll listener can work with it;
     * with the no-argument constructor it stays null, which the vertical scroll listener checks.
     */
    public InfoList1Fragment(AutogenViewPager autogenViewPager) {
        this.autogenViewPager = autogenViewPager;
    }
    
    @Override
    protected void initData() {
        super.initData();
        // When there are no arguments, userId and listViewPosition keep their defaults of 0.
        if (args != null) {
            userId = args.getLong("user_id", 0);
            listViewPosition = args.getInt("position", 0);
        }
        // With no board model, the fragment falls back to board -100 and category 0.
        if (boardModel == null) {
            boardId = -100;
            boardCategoryId = 0;
        } else {
            boardId = boardModel.getBoardId();
            boardCategoryId = boardModel.getCategoryId();
        }
        // Gives each list position its own ad tag, for example FRAGMENT_TAG followed by 2 for the
        // third fragment.
        adTag = FRAGMENT_TAG + listViewPosition;
        infoService = new InfoServiceImpl2(activity);
        // moduleModel must already be set here because its id is the cache key together with
        // boardId.
        intoTopicList = application.getAutogenDataCache().getInfoTopicList(moduleModel.getModuleId(), boardId);
        // Created before initViews, so both adapters receive a non-null slide list.
        infoTopicLoopModelList = new ArrayList<InfoTopicLoopModel>();
    }
    
    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(mcResource.getLayoutId("info_list1_fragment"), container, false);
        mPullRefreshListView = (PullToRefreshListView) view
                        .findViewById(mcResource.getViewId("mc_forum_list_content"));
        
        // The adapter gets the topic list and the slide list; later refreshes hand it replacement
        // lists through its setters.
        infoList1FragmentAdapter = new InfoList1FragmentAdapter(activity, intoTopicList, boardId, moduleModel, adTag, infoTopicLoopModelList);
        
        // The ad view becomes the first list header and is not selectable, because addHeaderView
        // gets false.
        adView = (AdView)inflater.inflate(mcResource.getLayoutId("ad_view"), null);
        adView.showAd(8002);
        mPullRefreshListView.addHeaderView(adView, null, false);
        
        // Inflated without a parent; the list attaches it as a header further down.
        slideHeaderView = (RelativeLayout) inflater.inflate(mcResource.getLayoutId("info_list_fragment_slide"),null);
        int screenWidth = MCPhoneUtil.getDisplayWidth(activity);
        headerViewHeight = (int) (screenWidth * 0.6);
        
        headerViewPager = (HeaderViewPager) slideHeaderView.findViewById(mcResource.getViewId("header_viewpager"));
        infoListSlideContentBox = (LinearLayout) slideHeaderView.findViewById(mcResource.getViewId("info_list_slide_content_box"));
        infoListSlideContent = (TextView) slideHeaderView.findViewById(mcResource.getViewId("info_list_slide_content"));
        infoListSlideBtnBox = (LinearLayout) slideHeaderView.findViewById(mcResource.getViewId("info_list_slide_btn_box"));
        // The header pager is given both the list and the outer pager before its adapter is set.
        headerViewPager.setmPullRefreshListView(mPullRefreshListView);
        headerViewPager.setAutogenViewPager(autogenViewPager);
        slideFragmentAdapter = new SlideFragmentAdapter(getFragmentManager(), activity, autogenViewPager, infoTopicLoopModelList, boardId, moduleModel);
        headerViewPager.setAdapter(slideFragmentAdapter);
        // Added after the ad header, so the slide header appears below the ad.
        mPullRefreshListView.addHeaderView(slideHeaderView, null, false);
        headerViewPager.setOnPageChangeListener(new OnMCPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentHeaderPosition = position;
                
                if(SlidingMenuControler.getInstance().getListener() != null){
                    SlidingMenu menu = SlidingMenuControler.getInstance().getListener().getSlidingMenu();
                    if(menu != null){
                        // Touch mode 1 is set only on the first slide of the fragment at position
                        // 0; every other case gets mode 0.
                        if(position == 0 && listViewPosition == 0){
                            menu.setTouchModeAbove(1);
                        }else{
                            menu.setTouchModeAbove(0);
                        }
                    }
                }
                
                // The caption and the indicator dots follow the page that was just selected.
                InfoTopicLoopModel infoTopicLoopModel = infoTopicLoopModelList.get(position);
                if(infoTopicLoopModel != null){
                    infoListSlideContent.setText(infoTopicLoopModel.getTitle());
                    updateSlideBtnState(position);
                }
            }
        });
        
        mPullRefreshListView.setAdapter(infoList1FragmentAdapter);
        mPullRefreshListView.setScrollListener(new PullToRefreshListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisiableItem,
                            int visibleItemCount, int totalItemCount) {
            }

            // Scrolling up asks the sub-navigation bar handler for false and scrolling down for
            // true; nothing happens if no handler is registered.
            @Override
            public void onScrollDirection(boolean isUp, int distance) {
                AutogenSubNavDelegate.OnAutogenSubNavReverseListener onAutogenSubNavReverseListener = AutogenSubNavDelegate
                                .getInstance().getOnAutogenSubNavReverseListener();
                if (onAutogenSubNavReverseListener != null) {
                    if (isUp) {
                        onAutogenSubNavReverseListener.handleSubNavBar(false, mPullRefreshListView);
                    } else {
                        onAutogenSubNavReverseListener.handleSubNavBar(true, mPullRefreshListView);
                    }
                }
            }

        });

        mPullRefreshListView.setVerticalScrollListener(new PullToRefreshListView.OnVerticalScrollListener() {

            @Override
            public void onVerticalScroll() {
                // Any vertical scroll of the list turns scrolling back on for the outer pager.
                if(autogenViewPager != null){
                    autogenViewPager.setScroll(true);
                }
            }

        });
        // Applies the current sub-navigation offset as soon as the list exists.
        changePaddingTop(subNavMoveHeight);
        return view;
    }
    
    @Override
    public int getCurrentHeaderPosition() {
        return currentHeaderPosition;
    }
    
    /**
     * Rebuilds the indicator row from scratch, with one 10 dp square button per slide item. With 3
     * items and position 1, three buttons are added, and only the middle one gets the "_n"
     * drawable while the others get "_h".
     */
    private void updateSlideBtnState(int position){
        infoListSlideBtnBox.removeAllViews();
        if(infoTopicLoopModelList != null){
            int len = infoTopicLoopModelList.size();
            for(int i=0; i<len; i++){
                Button btn = new Button(activity);
                int size = MCPhoneUtil.getRawSize(activity, TypedValue.COMPLEX_UNIT_DIP, 10);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(size, size);
                btn.setLayoutParams(lp);
                if(i == position){
                    btn.setBackgroundResource(mcResource.getDrawableId("mc_forum_adgg_icon_n"));
                }else{
                    btn.setBackgroundResource(mcResource.getDrawableId("mc_forum_adgg_icon_h"));
                }
                infoListSlideBtnBox.addView(btn);
            }
        }
    }
    
    @Override
    public void changePaddingTop(int subNavMoveHeight) {
        super.changePaddingTop(subNavMoveHeight);
        // The list may not exist yet when the base class calls this before initViews, so the
        // padding is applied only once it does.
        if(mPullRefreshListView != null){
            mPullRefreshListView.setPadding(0, subNavMoveHeight, 0, 0);
        }
    }
    
    @Override
    protected void initWidgetActions() {
        // A pull by hand always refreshes. A programmatic refresh refreshes only when
        // loadDataByNet set isRefresh, and clears the flag first; otherwise it runs the initial
        // load that restores the cached position.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mPullRefreshListView.isHand()) {
                    onRefreshEvent();
                } else {
                    if (isRefresh) {
                        isRefresh = false;
                        onRefreshEvent();
                    } else {
                        onInitEvent();
                    }
                }
            }
        });
        
        // Reaching the footer loads the next page.
        mPullRefreshListView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {

            @Override
            public void onRefresh() {
                onMoreEvent();
            }
        });
        
        // Loading starts at once unless boardId is -100000, in which case the footer is hidden and
        // nothing loads.
        if (boardId != -100000) {
            mPullRefreshListView.onRefresh();
        } else {
            mPullRefreshListView.hideBottom();
        }
        
        // The listener body is empty, so board change events cause no reload in this fragment.
        AutogenChannelDelegate.getInstance().setOnAutogenChannelListener(new AutogenChannelDelegate.OnAutogenChannelListener() {
            @Override
            public void changeListForBoard(long boardId) {
            }
        });
    }
    
    private void onInitEvent() {
        // Passing false prepares the cache without forcing a refresh, and request id 3 later
        // restores the saved scroll position.
        infoService.initCacheDB(boardId, pageSize, boardCategoryId, false);
        LoadDataAsyncTask loadDataAsyncTask = new LoadDataAsyncTask();
        addAsyncTask(loadDataAsyncTask);
        loadDataAsyncTask.execute(3);
    }
    
    private void onRefreshEvent() {
        // Passing true forces a fresh load, and request id 1 skips the position restore.
        infoService.initCacheDB(boardId, pageSize, boardCategoryId, true);
        LoadDataAsyncTask infoTopicTask = new LoadDataAsyncTask();
        addAsyncTask(infoTopicTask);
        infoTopicTask.execute(1);
    }
    
    private void onMoreEvent() {
        // The cache is left as it is, so the service continues from its current page.
        LoadDataAsyncTask infoTopicTask = new LoadDataAsyncTask();
        addAsyncTask(infoTopicTask);
        infoTopicTask.execute(2);
    }
    
    /**
     * Ends the pull-to-refresh spinner in every case. A null result or an error code on the first
     * item leaves the footer in state 0, while an empty result sets it to state 2. Only request id
     * 3 re-notifies the adapter on these paths.
     */
    private void onRefreshPostExecute(int reqId, List<InfoTopicModel> result) {
        mPullRefreshListView.onRefreshComplete();
        if (result != null) {
            if (result.isEmpty()) {
                resetListView(reqId);
                mPullRefreshListView.onBottomRefreshComplete(2);
            } else {
                // An empty error code on the first element means the whole page is valid data.
                if (StringUtil.isEmpty(result.get(0).getErrorCode())) {
                    InfoTopicModel infoTopicTemp = result.get(0);
                    int totalNum = infoTopicTemp.getTotalNum();
                    
                    // slide items are prepended to the list as regular topics
                    List<InfoTopicModel> loopModelList = new ArrayList<InfoTopicModel>();
                    // Each slide item is copied into a plain topic row with the page's board id,
                    // so slides also appear at the top of the list.
                    if(infoTopicTemp.getInfoLoopModelList() != null){
                        infoTopicLoopModelList = infoTopicTemp.getInfoLoopModelList();
                        infoList1FragmentAdapter.setInfoTopicLoopModelList(infoTopicLoopModelList);
                        
                        int len = infoTopicLoopModelList.size();
                        for(int i=0; i<len; i++){
                            InfoTopicModel infoTopicModel = new InfoTopicModel();
                            InfoTopicLoopModel infoTopicLoopModel = infoTopicLoopModelList.get(i);
                            infoTopicModel.setBoardId(infoTopicTemp.getBoardId());
                            infoTopicModel.setTopicId(infoTopicLoopModel.getTopicId());
                            infoTopicModel.setTitle(infoTopicLoopModel.getTitle());
                            infoTopicModel.setSourceType(infoTopicLoopModel.getSourceType());
                            loopModelList.add(infoTopicModel);
                        }
                    }
                    
                    // The rows are rebuilt as slide rows followed by the page; 2 slide items and
                    // 20 topics give 22 rows.
                    intoTopicList.clear();
                    intoTopicList.addAll(loopModelList);
                    intoTopicList.addAll(result);
                    // The page has already been copied, so the result list is emptied.
                    result.clear();
                    if(headerViewPager != null){
                        // With no slide items, both the pager and its caption box are hidden,
                        // leaving only the ad header.
                        if(infoTopicLoopModelList.size() == 0){
                            infoListSlideContentBox.setVisibility(View.GONE);
                            headerViewPager.setVisibility(View.GONE);
                        }else{
                            // The height is reapplied on every refresh, and the pager is reset to
                            // page 0 with a matching caption and dots before its adapter gets the
                            // new list.
                            headerViewPager.getLayoutParams().height = headerViewHeight;
                            headerViewPager.setVisibility(View.VISIBLE);
                            infoListSlideContentBox.setVisibility(View.VISIBLE);
                            headerViewPager.setCurrentItem(0);
                            updateSlideBtnState(0);
                            infoListSlideContent.setText(infoTopicLoopModelList.get(0).getTitle());
                            slideFragmentAdapter.setInfoTopicLoopModelList(infoTopicLoopModelList);
                            slideFragmentAdapter.notifyDataSetChanged();
                        }
                    }
                    
                    infoList1FragmentAdapter.setInfoTopicList(intoTopicList);
                    infoList1FragmentAdapter.notifyDataSetChanged();
                    // Only the initial load jumps to the row index saved by onPause.
                    if (reqId == 3) {
                        mPullRefreshListView.setSelection(infoService.getCacheDB());
                    }
                    
                    // Footer states: 0 when more pages exist; otherwise 5 with a cache date text
                    // for locally loaded data, or 3, once the row count reaches totalNum. Slide
                    // rows count too, so totalNum 20 with 2 slides and 18 topics gives 20 rows and
                    // ends paging.
                    if (infoTopicTemp.isHasNext()) {
                        mPullRefreshListView.onBottomRefreshComplete(0);
                    } else {
                        if (intoTopicList.size() >= totalNum) {
                            if (infoService.getInfoByLocal()) {
                                String cacheText = MCStringBundleUtil.resolveString(
                                                mcResource.getStringId("mc_forum_cache_load_more"),
                                                infoService.getRefreshDate(),
                                                activity);
                                mPullRefreshListView.onBottomRefreshComplete(
                                                5, cacheText);
                            } else {
                                mPullRefreshListView
                                                .onBottomRefreshComplete(3);
                            }
                        } else {
                            mPullRefreshListView.onBottomRefreshComplete(0);
                        }
                    }
                } else {
                    showMessage(MCForumErrorUtil.convertErrorCode(activity, result.get(0)
                                    .getErrorCode()));
                    resetListView(reqId);
                    mPullRefreshListView.onBottomRefreshComplete(0);
                }
            }
        } else {
            mPullRefreshListView.onBottomRefreshComplete(0);
            resetListView(reqId);
        }
    }
    
    /**
     * Unlike a refresh, this leaves the header spinner alone and treats an empty page as the end
     * of the data, showing state 5 or 3 depending on whether the data came from local storage.
     */
    private void onMorePostExecute(List<InfoTopicModel> result) {
        if (result != null) {
            if (result.isEmpty()) {
                if (infoService.getInfoByLocal()) {
                    String cacheText = MCStringBundleUtil.resolveString(
                            mcResource.getStringId("mc_forum_cache_load_more"),
                            infoService.getRefreshDate(),
                            activity);
                    mPullRefreshListView.onBottomRefreshComplete(5, cacheText);
                } else {
                    mPullRefreshListView.onBottomRefreshComplete(3);
                }
            } else {
                if (StringUtil.isEmpty(result.get(0).getErrorCode())) {
                    InfoTopicModel infoTopicTemp = result.get(0);
                    int totalNum = infoTopicTemp.getTotalNum();
                    // The new page is appended after the existing rows, and the result list is
                    // then emptied.
                    intoTopicList.addAll(result);
                    result.clear();
                    infoList1FragmentAdapter.setInfoTopicList(intoTopicList);
                    // Only a load-more started through loadMoreData sets isLoadMore. The adapter
                    // is notified either way, also for a footer-triggered load.
                    isLoadMore = false;
                    infoList1FragmentAdapter.notifyDataSetChanged();
                    if (infoTopicTemp.isHasNext()) {
                        mPullRefreshListView.onBottomRefreshComplete(0);
                    } else {
                        // Uses the same end-of-data test as a refresh, based on the total row
                        // count against totalNum.
                        if (intoTopicList.size() >= totalNum) {
                            if (infoService.getInfoByLocal()) {
                                String cacheText = MCStringBundleUtil.resolveString(
                                                mcResource.getStringId("mc_forum_cache_load_more"),
                                                infoService.getRefreshDate(),
                                                activity);
                                mPullRefreshListView.onBottomRefreshComplete(5, cacheText);
                            } else {
                                mPullRefreshListView
                                        .onBottomRefreshComplete(3);
                            }
                        } else {
                            mPullRefreshListView.onBottomRefreshComplete(0);
                        }
                    }
                } else {
                    // On an error the rows stay unchanged and the footer returns to state 0 so the
                    // user can try again.
                    showMessage(MCForumErrorUtil.convertErrorCode(activity, result.get(0)
                                    .getErrorCode()));
                    mPullRefreshListView.onBottomRefreshComplete(0);
                }
            }
        } else {
            mPullRefreshListView.onBottomRefreshComplete(0);
        }
    }

    /**
     * Only the initial load re-notifies the adapter, so a failed first load still shows the cached
     * rows.
     */
    private void resetListView(int reqId) {
        if (reqId == 3) {
            infoList1FragmentAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Saves the first visible row so the next initial load can scroll back to it; this needs
        // initViews to have run.
        infoService.saveCacheDB(mPullRefreshListView.getFirstVisiblePosition());
    }

    @Override
    public void loadMoreData() {
        // Marks the load as one started from outside the footer; onMorePostExecute clears the
        // mark.
        isLoadMore = true;
        onMoreEvent();
    }

    @Override
    public void loadDataByNet() {
        // Sets isRefresh so that the refresh listener takes the refresh path rather than the
        // initial-load path.
        if(boardId != -100000){
            isRefresh = true;
            if(mPullRefreshListView != null){
                mPullRefreshListView.onRefresh();
            }
        }
    }

    /**
     * reqId is written in doInBackground and read in onPostExecute, which AsyncTask runs on the
     * main thread after the background work ends.
     */
    private class LoadDataAsyncTask extends AsyncTask<Integer, Void, List<InfoTopicModel>> {
        private int reqId;

        @Override
        protected List<InfoTopicModel> doInBackground(Integer... params) {
            reqId = params[0];
            // A recommend module always loads the recommend list. Otherwise board -12 loads the
            // user's favorites, board -11 loads the user's comments, and any other board loads the
            // normal topic list.
            return moduleModel.getModuleType() == ConfigConstant.RECOMMEND_ID ? infoService.getInfoRecommendList()
                            : boardId == -12 ? infoService.getInfoFavorList(userId)
                                            : boardId == -11 ? infoService
                                                            .getInfoCommentList(userId)
                                                            : infoService.getInfoTopicList();
        }

        @Override
        protected void onPostExecute(List<InfoTopicModel> result) {
            // Ids 1 and 3 share the refresh handler and differ only in the position restore; any
            // other id leaves the result unused.
            switch (reqId) {
                case 1:
                    onRefreshPostExecute(reqId, result);
                    break;
                case 2:
                    onMorePostExecute(result);
                    break;
                case 3:
                    onRefreshPostExecute(reqId, result);
                    break;
            }
        }
    }

}
