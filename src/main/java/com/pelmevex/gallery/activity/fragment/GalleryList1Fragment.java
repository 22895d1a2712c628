/*
 * Shows a board's gallery images as a three-column pull-to-refresh waterfall with an ad view,
 * loads them through GalleryServiceImpl2, and opens the detail screen on tap. onInitEvent and
 * onRefreshEvent reset the service cache with initCacheDB and start LoadDataAsyncTask with ids 3
 * and 1. onMoreEvent starts it with id 2 and no reset. Ids 1 and 3 go to onRefreshPostExecute,
 * which replaces galleryList, and id 2 goes to onMorePostExecute, which appends to it. Each
 * waterfall cell's ImageView is kept in imageMap by key so the load listener can fill or clear it.
 */
package com.pelmevex.gallery.activity.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelmevex.activity.fragment.BaseListFragment;
import com.pelmevex.android.gallery.model.GalleryModel;
import com.pelmevex.android.service.GalleryService;
import com.pelmevex.android.service.impl.GalleryServiceImpl2;
import com.pelmevex.gallery.activity.GalleryDetail1Activity;
import com.pelmevex.gallery.activity.delegate.FallWallDelegate;
import com.brasanix.ad.android.ui.widget.AdView;
import com.brasanix.base.android.ui.activity.helper.MCImageViewerHelper;
import com.brasanix.base.android.ui.widget.pulltorefresh.PullToRefreshBase;
import com.brasanix.base.android.ui.widget.pulltorefresh.PullToRefreshWaterFall;
import com.brasanix.base.forum.android.util.ImageCache;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.base.forum.android.util.MCStringBundleUtil;
import com.brasanix.forum.android.model.FlowTag;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalleryList1Fragment extends BaseListFragment implements
        FallWallDelegate {

    private GalleryService galleryService;

    private PullToRefreshWaterFall mPullToRefreshWaterFall;
    private AdView adView;

    /**
     * Passed to initCacheDB only on init and refresh; loading more does not pass it again.
     */
    private int pageSize = 20;

    /**
     * Replaced in initData by the board model's id. The values -13, -12 and -11 pick per-user
     * lists in LoadDataAsyncTask and also allow loading in loadImage when isCancle is false.
     */
    private long boardId = -10000l;
    private long boardCategoryId = 0l;
    /**
     * Taken from the "user_id" argument, and 0 when that is absent or there are no arguments. It
     * is used only for the three per-user lists.
     */
    private long userId;
    /**
     * Taken from the application data cache for this module id and board id. A refresh clears and
     * refills this same list, and loading more appends to it.
     */
    private List<GalleryModel> galleryList;
    /**
     * Maps a waterfall item key to the ImageView made for it in loadLayout. It is cleared when a
     * refresh redraws the waterfall, so keys from the old drawing no longer resolve.
     */
    private Map<String, ImageView> imageMap;
    private Resources resources;

    @Override
    protected void initData() {
        super.initData();
        if (args != null) {
            userId = args.getLong("user_id", 0);
        }

        boardId = boardModel.getBoardId();
        boardCategoryId = boardModel.getCategoryId();
        galleryService = new GalleryServiceImpl2(activity);
        galleryList = application.getAutogenDataCache().getGalleryList(
                moduleModel.getModuleId(), boardId);
        resources = activity.getResources();
        imageMap = new HashMap<String, ImageView>();
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(
                mcResource.getLayoutId("gallery_list1_fragment"), container,
                false);
        mPullToRefreshWaterFall = (PullToRefreshWaterFall) view
                .findViewById(mcResource.getViewId("mc_forum_list_content"));
        mPullToRefreshWaterFall.setColumnCount(3);

        adView = (AdView) inflater.inflate(mcResource.getLayoutId("ad_view"),
                null);
        // The inflated ad view is handed to the waterfall, which places it itself.
        mPullToRefreshWaterFall.initView(activity, adView);
        // Applies the sub-navigation offset now that the waterfall exists; before this the
        // override below skips padding because the widget is null.
        changePaddingTop(subNavMoveHeight);
        return view;
    }

    @Override
    protected void initWidgetActions() {

        mPullToRefreshWaterFall
                .setOnLoadItemListener(loadItemListener);

        mPullToRefreshWaterFall
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // A pull by hand always refreshes. Otherwise an isRefresh flag set by
                        // loadDataByNet is consumed once and refreshes, and any other trigger runs
                        // the init path with id 3.
                        if (mPullToRefreshWaterFall.isHand()) {
                            onRefreshEvent();
                        } else if (isRefresh) {
                            isRefresh = false;
                            onRefreshEvent();
                        } else {
                            onInitEvent();
                        }
                    }
                });
        mPullToRefreshWaterFall
                .setOnBottomRefreshListener(new PullToRefreshBase.OnBottomRefreshListener() {
                    @Override
                    public void onRefresh() {
                        onMoreEvent();
                    }
                });

        if (boardId != -100000L) {
           // Starts the first load by firing the listener above, which takes the init path unless
           // isRefresh was already set.
           mPullToRefreshWaterFall.onRefresh();
        }

        adView.showAd(AD_GALLERY_LIST_TOP);

    }

    @Override
    public void changePaddingTop(int subNavMoveHeight) {
        super.changePaddingTop(subNavMoveHeight);
        if (mPullToRefreshWaterFall != null) {
            // Padding goes on the waterfall's first child, so the content starts subNavMoveHeight
            // pixels lower.
            mPullToRefreshWaterFall.getChildAt(0).setPadding(0,
                    subNavMoveHeight, 0, 0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPullToRefreshWaterFall.onDestroyView();
        adView.free();
    }

    /**
     * PullToRefreshWaterFall每个Item的事件响应和回收、加载关键方法
     */
    private PullToRefreshWaterFall.OnLoadItemListener loadItemListener = new PullToRefreshWaterFall.OnLoadItemListener() {

        @Override
        public void loadLayout(LinearLayout subLovoutLinearLayout,
                final String key) {
            // Each cell gets a fresh ImageView that fills it with centre cropping. It stays empty
            // until loadImage fills it.
            ImageView imageView = new ImageView(activity);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            subLovoutLinearLayout.addView(imageView, lp);

            // A repeated key replaces the earlier entry, so only the latest view for that key can
            // be loaded or recycled.
            imageMap.put(key, imageView);
        }

        @Override
        public void loadImage(String key, boolean isCancle) {
            // With isCancle true the image loads for any board. With it false, only the three user
            // boards -13, -12 and -11 load.
            if (isCancle) {
                loadImageByUrl(key);
            } else {
                if (boardId == -13L
                        || boardId == -12L
                        || boardId == -11L
                        ) {
                    loadImageByUrl(key);
                }
            }
        }

        @Override
        public void recycleImage(String key) {
            // Clearing the drawable also allows a later reload, because loadImageByUrl loads only
            // into a view without a drawable.
            ImageView imageView = imageMap.get(key);
            if (imageView != null) {
                imageView.setImageDrawable(null);
            }
        }

        @Override
        public void onItemClick(int position, FlowTag flowTag) {
            // Only the position is used; the FlowTag is ignored.
            startDetailActivity(position);
        }

    };

    public void startDetailActivity(int position) {
        Intent intent;

        // The case 1 branch and the default branch both build the same GalleryDetail1Activity
        // intent, so every detailDisplay value opens that screen.
        switch (moduleModel.getDetailDisplay()) {
        case 1:
            intent = new Intent(activity, GalleryDetail1Activity.class);
            break;
        default:
            intent = new Intent(activity, GalleryDetail1Activity.class);
            break;
        }
        // The detail screen receives the board id, the tapped position and the module model as
        // extras.
        intent.putExtra("boardId", boardId);
        intent.putExtra("detailPosition", position);
        intent.putExtra("moduleModel", moduleModel);
        activity.startActivity(intent);
    }

    public void onInitEvent() {
        // Resets the service cache for this board with pageSize and category id. The last argument
        // is false here and true for a pull refresh.
        galleryService.initCacheDB(boardId, pageSize, boardCategoryId, false);
        LoadDataAsyncTask loadDataAsyncTask = new LoadDataAsyncTask();
        addAsyncTask(loadDataAsyncTask);
        // Request id 3 marks the first load; onPostExecute handles it the same way as a refresh.
        loadDataAsyncTask.execute(3);
    }

    public void onRefreshEvent() {
        galleryService.initCacheDB(boardId, pageSize, boardCategoryId, true);
        LoadDataAsyncTask loadDataAsyncTask = new LoadDataAsyncTask();
        addAsyncTask(loadDataAsyncTask);
        loadDataAsyncTask.execute(1);
    }

    public void onMoreEvent() {
        LoadDataAsyncTask loadDataAsyncTask = new LoadDataAsyncTask();
        addAsyncTask(loadDataAsyncTask);
        // No cache reset here, unlike init and refresh. Request id 2 routes the result to
        // onMorePostExecute.
        loadDataAsyncTask.execute(2);
    }

    /**
     * reqId is not read here, so init and refresh results are handled alike.
     */
    public void onRefreshPostExecute(int reqId, List<GalleryModel> result) {
        // The top refresh indicator is ended first, whatever the result.
        mPullToRefreshWaterFall.onRefreshComplete();

        if (result != null) {
            if (result.isEmpty()) {
                // An empty result ends the bottom loader with state 2.
                mPullToRefreshWaterFall.onBottomRefreshComplete(2);
            } else {
                // Only the first item's error code is checked. A non-empty code makes the whole
                // result an error, shown as a message.
                if (StringUtil.isEmpty(result.get(0).getErrorCode())) {
                    GalleryModel galleryModelTemp = result.get(0);
                    int totalNum = galleryModelTemp.getTotalNum();

                    // galleryList is emptied and refilled, and imageMap is cleared before the
                    // waterfall is redrawn in mode 0. This drops the views from the previous
                    // drawing.
                    galleryList.clear();
                    galleryList.addAll(result);
                    imageMap.clear();
                    mPullToRefreshWaterFall.onDrawWaterFall(
                            galleryModels2FlowTags(result), 0);

                    // With totalNum 45 and 45 items held, the end is reached. A list served
                    // locally shows the cache message with the refresh date as state 5; otherwise
                    // state 3 is used. With 20 of 45 held, isHasNext chooses state 0 to allow more
                    // or 3 to stop.
                    if (galleryList.size() >= totalNum) {
                        if (galleryService.getGalleryByLocal()) {
                            String str = MCStringBundleUtil.resolveString(
                                    mcResource.getStringId(
                                            "mc_forum_cache_load_more"),
                                    galleryService.getRefreshDate(), activity);
                            mPullToRefreshWaterFall
                                    .onBottomRefreshComplete(5,
                                            str);
                        } else {
                            mPullToRefreshWaterFall.onBottomRefreshComplete(3);
                        }
                    } else {
                        if (!galleryModelTemp.isHasNext()) {
                            mPullToRefreshWaterFall.onBottomRefreshComplete(3);
                        } else {
                            mPullToRefreshWaterFall.onBottomRefreshComplete(0);
                        }
                    }

                } else {
                    showMessage(MCForumErrorUtil.convertErrorCode(activity,
                            result.get(0).getErrorCode()));
                    mPullToRefreshWaterFall.onBottomRefreshComplete(0);
                }
            }
            // Clearing the result is safe for the display, because its items were already added to
            // galleryList and the waterfall got separate FlowTag objects.
            result.clear();
        } else
            mPullToRefreshWaterFall.onBottomRefreshComplete(0);
    }

    public void onMorePostExecute(List<GalleryModel> result) {
        if (result != null) {
            // An empty page means nothing more came back. It shows the cache message as state 5 if
            // the data was local, and state 3 otherwise.
            if (result.isEmpty()) {
                if (galleryService.getGalleryByLocal()) {
                    String str = MCStringBundleUtil.resolveString(
                            mcResource.getStringId("mc_forum_cache_load_more"),
                            galleryService.getRefreshDate(), activity);
                    mPullToRefreshWaterFall
                            .onBottomRefreshComplete(5, str);
                } else {
                    mPullToRefreshWaterFall.onBottomRefreshComplete(3);
                }
            } else {
                if (StringUtil.isEmpty(result.get(0).getErrorCode())) {
                    GalleryModel galleryModelTemp = result.get(0);
                    int totalNum = galleryModelTemp.getTotalNum();

                    // New items are appended after those already shown.
                    galleryList.addAll(result);
                    // A registered viewer size listener is given the whole galleryList, not only
                    // the new page, converted through GalleryDetail1Activity.parseRichModels.
                    if (MCImageViewerHelper.getInstance()
                            .getOnViewSizeListener() != null) {
                        MCImageViewerHelper.getInstance().getOnViewSizeListener()
                                .onViewerSizeListener(GalleryDetail1Activity.parseRichModels(galleryList));
                    }

                    // Only the new page's tags are passed, with mode 1 where a refresh uses 0.
                    mPullToRefreshWaterFall.onDrawWaterFall(
                            galleryModels2FlowTags(result), 1);

                    // Same end-of-list rule as in onRefreshPostExecute, now counting the appended
                    // list against totalNum.
                    if (galleryList.size() >= totalNum) {
                        if (galleryService.getGalleryByLocal()) {
                            String str = MCStringBundleUtil.resolveString(
                                    mcResource.getStringId(
                                            "mc_forum_cache_load_more"),
                                    galleryService.getRefreshDate(), activity);
                            mPullToRefreshWaterFall
                                    .onBottomRefreshComplete(5,
                                            str);
                        } else {
                            mPullToRefreshWaterFall.onBottomRefreshComplete(3);
                        }
                    } else {
                        if (!galleryModelTemp.isHasNext()) {
                            mPullToRefreshWaterFall.onBottomRefreshComplete(3);
                        } else {
                            mPullToRefreshWaterFall.onBottomRefreshComplete(0);
                        }

                    }
                } else {
                    showMessage(MCForumErrorUtil.convertErrorCode(activity,
                            result.get(0).getErrorCode()));
                    mPullToRefreshWaterFall.onBottomRefreshComplete(0);
                }
            }
            // Cleared after its items were copied into galleryList.
            result.clear();
        } else
            mPullToRefreshWaterFall.onBottomRefreshComplete(0);
    }

    private void loadImageByUrl(String key) {
        final String url;
        // The key is expected in imageMap, registered earlier by loadLayout.
        final ImageView imgView = imageMap.get(key);

        // Only an empty view starts a load, so repeated calls for an image already shown do
        // nothing until recycleImage clears it.
        if (imgView.getDrawable() == null) {
            // ImageCache.formatUrl turns the item key into an image URL with the 200x200 size.
            url = ImageCache.formatUrl(key, "200x200");
            AsyncTaskLoaderImage.getInstance(activity)
                    .loadAsync(url,
                            new AsyncTaskLoaderImage.BitmapImageCallback() {
                                @Override
                                public void onImageLoaded(final Bitmap bitmap,
                                        String url) {
                                    // The view update is posted through mHandler instead of
                                    // running inside the loader callback.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A null or recycled bitmap is skipped, as is a view
                                            // no longer shown. That view stays empty and can be
                                            // loaded later.
                                            if (bitmap != null
                                                    && !bitmap.isRecycled()) {
                                                if (imgView.isShown()) {
                                                    // The image fades in from a transparent first layer
                                                    // to the bitmap over 350 milliseconds.
                                                    TransitionDrawable td = new TransitionDrawable(
                                                            new Drawable[] { new ColorDrawable(
                                                                    android.R.color.transparent),
                                                                    new BitmapDrawable(
                                                                            resources,
                                                                            bitmap) });
                                                    td.startTransition(350);
                                                    imgView.setImageDrawable(td);
                                                }
                                            }
                                        }
                                    });
                                }
                            });
        }
    }

    private class LoadDataAsyncTask
            extends AsyncTask<Integer, Void, List<GalleryModel>> {

        /**
         * Set from the single parameter in doInBackground and read in onPostExecute: 3 for init, 1
         * for refresh, 2 for more.
         */
        private int reqId;

        @Override
        protected List<GalleryModel> doInBackground(Integer... params) {
            reqId = params[0];
            List<GalleryModel> list;
            // Board ids -13, -12 and -11 load the image, favours and topic lists for userId. Any
            // other id calls getGalleryList, which takes no arguments.
            if (boardId == -13L) {// 用户图片
                list = galleryService.getUserImageList(userId);
            } else if (boardId == -12L) {// 用户收藏
                list = galleryService.getUserFavorsList(userId);
            } else if (boardId == -11L) {// 用户发表图片
                list = galleryService.getUserTopicList(userId);
            } else {
                list = galleryService.getGalleryList();
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<GalleryModel> result) {
            // Any id other than 1, 2 or 3 drops the result.
            switch (reqId) {
            case 3:
                onRefreshPostExecute(reqId, result);
                break;
            case 1:
                onRefreshPostExecute(reqId, result);
                break;
            case 2:
                onMorePostExecute(result);
                break;
            }
        }
    }

    private ArrayList<FlowTag> galleryModels2FlowTags(
            List<GalleryModel> galleryModels) {
        ArrayList<FlowTag> flowTags = new ArrayList<FlowTag>();
        // Each tag copies only the ratio and URL, in the same order as the models.
        for (int i = 0; i < galleryModels.size(); i++) {
            GalleryModel galleryModel = galleryModels.get(i);
            FlowTag flowTag = new FlowTag();
            flowTag.setRatio((float) galleryModel.getRatio());
            flowTag.setThumbnailUrl(galleryModel.getUrl());
            flowTags.add(flowTag);
        }
        return flowTags;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The service cache is saved each time the fragment pauses.
        galleryService.saveCacheDB();
    }

    /**
     * Works like a bottom pull, loading the next page with request id 2.
     */
    @Override
    public void loadMoreData() {
        onMoreEvent();
    }

    /**
     * The position argument is unused; setFallWallImage acts on the whole waterfall.
     */
    @Override
    public void loadImageFallWall(int position) {
        if (mPullToRefreshWaterFall != null) {
            mPullToRefreshWaterFall.setFallWallImage();
        }
    }

    /**
     * The position argument is unused; setFallWallBlank acts on the whole waterfall.
     */
    @Override
    public void recycleImageFallWall(int position) {
        if (mPullToRefreshWaterFall != null) {
            mPullToRefreshWaterFall.setFallWallBlank();
        }
    }

    @Override
    public void loadDataByNet() {
        if (boardId != -100000L) {
            // isRefresh makes the refresh listener take the refresh path, id 1, once instead of
            // the init path. If the waterfall does not exist yet, the flag stays set for the first
            // refresh fired in initWidgetActions.
            isRefresh = true;
            if (mPullToRefreshWaterFall != null) {
                mPullToRefreshWaterFall.onRefresh();
            }
        }
    }

}
