/*
 * Shows a pull-to-refresh list of videos for one board, loading data through a VideoService on a
 * background task and copying each result into one shared list that the adapter draws. initData
 * reads the arguments, builds the service and takes the list from the application cache. initViews
 * builds the list with an ad header and an optional board header. initWidgetActions wires the
 * refresh and bottom-load listeners and starts the first load. Each load runs LoadDataAsyncTask,
 * whose request code (1 refresh, 2 more, 3 init) picks the handler that updates the rows and the
 * footer state.
 */
package com.pelmevex.video.activity.fragment;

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
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelmevex.activity.delegate.AutogenChannelDelegate;
import com.pelmevex.activity.delegate.AutogenSubNavDelegate;
import com.pelmevex.activity.fragment.BaseListFragment;
import com.pelmevex.android.service.VideoService;
import com.pelmevex.android.service.impl.VideoServiceImpl2;
import com.pelmevex.android.video.model.VideoModel;
import com.pelmevex.video.activity.fragment.adapter.VideoList1FragmentAdapter;
import com.brasanix.ad.android.ui.widget.AdView;
import com.brasanix.base.android.ui.widget.pulltorefresh.PullToRefreshListView;
import com.brasanix.base.forum.android.util.ImageCache;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.base.forum.android.util.MCPhoneUtil;
import com.brasanix.base.forum.android.util.MCStringBundleUtil;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.forum.android.util.StringUtil;

import java.util.List;

/**
 * 视频信息列表
 */
public class VideoList1Fragment extends BaseListFragment {

	private PullToRefreshListView mPullRefreshListView;
	private VideoList1FragmentAdapter videoList1FragmentAdapter;
	private List<VideoModel> videoList;
	private VideoService videoService;
	/**
	 * Passed to initCacheDB on init and refresh loads only; bottom loads don't pass a page size.
	 */
	private int pageSize = 20;
	/**
	 * Read from the "position" argument (default 0) and appended to FRAGMENT_TAG to form adTag.
	 */
	private int listViewPositon;
	/**
	 * Replaced in initData by the board model's id. The values -12 and -11 pick the favourite and
	 * comment lists, and a board of -100000 gets no automatic load.
	 */
	private long boardId = -10000;
	/**
	 * Read from "user_id" (default 0) and used only for the -12 and -11 lists.
	 */
	private long userId;
	
	/**
	 * Set by loadMoreData and cleared after a bottom load that returns rows without an error code.
	 * Nothing else in this class reads it.
	 */
	private boolean isLoadMore = false;

	@Override
	protected void initData() {
		super.initData();
		if (args != null) {
			userId = args.getLong("user_id", 0);
			listViewPositon = args.getInt("position", 0);
		}

		
		// boardModel is dereferenced without a null check, so it must already be set when initData
		// runs.
		boardId = boardModel.getBoardId();
		
		videoService = new VideoServiceImpl2(activity);

		// The cached list, keyed by module id and board id, is the same object handed to the
		// adapter. The post-execute handlers refill it in place rather than replacing it.
		videoList = application.getAutogenDataCache().getVideoList(
				moduleModel.getModuleId(),boardId);

		adTag = FRAGMENT_TAG + listViewPositon;
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(mcResource
				.getLayoutId("video_list1_fragment"), container, false);
		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(mcResource.getViewId("mc_forum_list_content"));

		videoList1FragmentAdapter = new VideoList1FragmentAdapter(activity,
				videoList,boardId, moduleModel, adTag);
		// The ad header is added before initVideoListHeader runs, so it sits above the board
		// header. Passing false to addHeaderView keeps the header from being selectable.
		adView = (AdView) inflater.inflate(mcResource.getLayoutId("ad_view"),
				null);
		adView.showAd(AD_VIDEO_LIST_TOP);
		mPullRefreshListView.addHeaderView(adView, null, false);
		initVideoListHeader();
		mPullRefreshListView.setAdapter(videoList1FragmentAdapter);
		mPullRefreshListView.setScrollListener(new PullToRefreshListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView arg0, int firstVisiableItem,
					int visibleItemCount, int totalItemCount) {
			}

			// Scrolling up passes false and scrolling down passes true to the shared sub-nav
			// listener. Nothing happens while no listener is registered.
			@Override
			public void onScrollDirection(boolean isUp, int distance) {
				AutogenSubNavDelegate.OnAutogenSubNavReverseListener onAutogenSubNavReverseListener = AutogenSubNavDelegate
						.getInstance().getOnAutogenSubNavReverseListener();
				if (onAutogenSubNavReverseListener != null) {
					if (isUp) {
						onAutogenSubNavReverseListener.handleSubNavBar(false,
								mPullRefreshListView);
					} else {
						onAutogenSubNavReverseListener.handleSubNavBar(true,
								mPullRefreshListView);
					}
				}
			}
		});
		// Applies the current sub-nav offset now that the list exists; changePaddingTop skips the
		// padding step while the list is null.
		changePaddingTop(subNavMoveHeight);
		return view;
	}
	
	@Override
	public void changePaddingTop(int subNavMoveHeight) {
		super.changePaddingTop(subNavMoveHeight);
		if (mPullRefreshListView != null) {
			mPullRefreshListView.setPadding(0, subNavMoveHeight, 0, 0);
		}
	}

	@Override
	protected void initWidgetActions() {
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// A hand pull runs a refresh. A programmatic pull after loadDataByNet sets
						// isRefresh clears the flag and also runs a refresh. Any other
						// programmatic pull, such as the first one from initWidgetActions, runs
						// the init load.
						if (mPullRefreshListView.isHand()) {
							onRefreshEvent();
						} else if (isRefresh) {
							isRefresh = false;
							onRefreshEvent();
						} else {
							onInitEvent();
						}
					}
				});

		mPullRefreshListView
				.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {
					@Override
					public void onRefresh() {
						onMoreEvent();
					}
				});

		// Boards other than -100000 start loading at once. Otherwise the bottom loader is hidden
		// and nothing is fetched.
		if (boardId != -100000) {
			mPullRefreshListView.onRefresh();
		} else {
			mPullRefreshListView.hideBottom();
		}

		/**
		 * 分离式横向导航事件监听器
		 */
		AutogenChannelDelegate.getInstance().setOnAutogenChannelListener(
				new AutogenChannelDelegate.OnAutogenChannelListener() {
					// Empty handler, so board changes from the channel navigation don't reload
					// this list.
					@Override
					public void changeListForBoard(long boardId) {
					}
				});
	}

	/**
	 * 加载版块视频列表数据
	 */

	private class LoadDataAsyncTask extends
			AsyncTask<Integer, Void, List<VideoModel>> {

		/**
		 * Set in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on the
		 * UI thread.
		 */
		private int reqId;

		@Override
		protected List<VideoModel> doInBackground(Integer... params) {
			reqId = params[0];
			// The request code doesn't change which call runs. For example, boardId -12 fetches
			// favourites for userId, -11 fetches the comment list, and any other board calls
			// getVideoList().
			return boardId == -12 ? videoService
					.getVideoFavorList(userId) : 
				( boardId == -11 ? videoService
					.getVideoCommentList(userId) : videoService
					.getVideoList());
		}

		@Override
		protected void onPostExecute(List<VideoModel> result) {
			// Codes other than 1, 2 and 3 drop the result without touching the list.
			switch (reqId) {
			case 1: // 下拉刷新
				onRefreshPostExecute(reqId,result);
				break;
			case 2: // 加载更多
				onMorePostExecute(result);
				break;
			case 3: // 初始化操作
				onRefreshPostExecute(reqId,result);
				break;
			}
		}
	}

	private void initVideoListHeader() {
		// The -12 and -11 lists get an empty View as their header. Other boards get the board
		// picture header, but only when the board has a picture path; otherwise the inflated
		// header is never added.
		if (boardId == -12 || boardId == -11) {
			mPullRefreshListView.addHeaderView(new View(activity), null, false);
		} else {
			View videoList1FragmentHeader = inflater.inflate(mcResource
					.getLayoutId("video_list1_fragment_header"), null);
			final ImageView subjectImg = (ImageView) videoList1FragmentHeader
					.findViewById(mcResource.getViewId("subject_img"));
			if (StringUtil.isEmpty(boardModel.getPicPath())) {
				subjectImg.setVisibility(View.GONE);
			} else {
				// The picture fills the display width at half that height, so a width of 1080
				// gives 1080x540.
				int displayWidth = MCPhoneUtil.getDisplayWidth(activity);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) subjectImg
						.getLayoutParams();
				lp.width = displayWidth;
				lp.height = displayWidth / 2;
				// The URL is the base URL plus the picture path, passed through formatUrl with
				// "320x480".
				String imgUrl = ImageCache.formatUrl(boardModel.getBaseUrl()+boardModel.getPicPath(), "320x480");
				AsyncTaskLoaderImage
						.getInstance(activity)
						.loadAsync(imgUrl, new AsyncTaskLoaderImage.BitmapImageCallback() {
							@Override
							public void onImageLoaded(final Bitmap bitmap,
									String url) {
								// Posted through mHandler so that the ImageView is changed from
								// the handler's thread, whatever thread delivers the callback.
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										if (bitmap != null
												&& !bitmap.isRecycled()) {
											// Fades from a transparent colour to the bitmap over
											// 350 ms. Null or recycled bitmaps leave the image
											// unchanged.
											TransitionDrawable td = new TransitionDrawable(
													new Drawable[] {
															new ColorDrawable(
																	android.R.color.transparent),
															new BitmapDrawable(
																	activity.getResources(),
																	bitmap) });
											td.startTransition(350);
											subjectImg.setImageDrawable(td);
										}
									}
								});
							}
						});
				mPullRefreshListView.addHeaderView(videoList1FragmentHeader,
						null, false);
			}
		}
	}

	/**
	 * 初始化操作
	 * */
	public void onInitEvent() {
		// Init passes false to initCacheDB and refresh passes true. Both pass the board id and
		// page size first.
		videoService.initCacheDB(boardId, pageSize, false);
		LoadDataAsyncTask loadDataAsyncTask = new LoadDataAsyncTask();
		addAsyncTask(loadDataAsyncTask);
		loadDataAsyncTask.execute(3);
	}

	/**
	 * 下拉刷新
	 * */
	public void onRefreshEvent() {
		videoService.initCacheDB(boardId, pageSize, true);
		LoadDataAsyncTask loadDataAsyncTask = new LoadDataAsyncTask();
		addAsyncTask(loadDataAsyncTask);
		loadDataAsyncTask.execute(1);
	}

	/**
	 * 底部加载事件
	 * */
	public void onMoreEvent() {
		LoadDataAsyncTask loadDataAsyncTask = new LoadDataAsyncTask();
		addAsyncTask(loadDataAsyncTask);
		loadDataAsyncTask.execute(2);
	}

	/**
	 * Only an init load redraws on an empty or failed result, showing whatever the list already
	 * held from the cache. A refresh leaves the rows as they were.
	 */
	private void resetListView(int reqId){
		if(reqId == 3){
			videoList1FragmentAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 下拉刷新或初始化加载结束后
	 * */
	public void onRefreshPostExecute(int reqId,List<VideoModel> result) {
		// The top spinner stops before the result is examined, whatever the outcome.
		mPullRefreshListView.onRefreshComplete();
		if (result != null) {
			// An empty result sets footer state 2. A result with an error code shows the converted
			// message and sets state 0.
			if (result.isEmpty()) {
				resetListView(reqId);
				mPullRefreshListView
						.onBottomRefreshComplete(2);
			} else if (!StringUtil.isEmpty(result.get(0).getErrorCode())) {
				showMessage(MCForumErrorUtil.convertErrorCode(activity, result
						.get(0).getErrorCode()));
				resetListView(reqId);
				mPullRefreshListView
						.onBottomRefreshComplete(0);
			} else {
				// The first element carries totalNum and hasNext for the whole response, and its
				// errorCode marks a failed request.
				VideoModel videoModelTemp = result.get(0);
				int totalNum = videoModelTemp.getTotalNum();
				// The rows are copied in before the result is cleared, so the shared list keeps
				// them.
				videoList.clear();
				videoList.addAll(result);
				result.clear();
				videoList1FragmentAdapter.setVideoList(videoList);
				videoList1FragmentAdapter.notifyDataSetChanged();
				if (reqId == 3) {
					// Only an init load moves the list, to the position that getCacheDB returns.
					mPullRefreshListView.setSelection(videoService.getCacheDB());
				}
				// Footer choice: if hasNext, state 0. Otherwise, a full list (size at least
				// totalNum) gets state 5 with a cache message when the data came from local
				// storage, or state 3 when it did not; a short list gets state 0. For example,
				// totalNum 45 with 45 rows from the network gives 3, and 40 rows gives 0.
				if (videoModelTemp.isHasNext()) {
					mPullRefreshListView
							.onBottomRefreshComplete(0);
				} else if (videoList.size() >= totalNum) {
					if (videoService.getVideoByLocal()) {
						// The cache message fills the "mc_forum_cache_load_more" string with the
						// service's refresh date.
						String cacheText = MCStringBundleUtil
								.resolveString(
										mcResource
												.getStringId("mc_forum_cache_load_more"),
										videoService.getRefreshDate(), activity);
						mPullRefreshListView.onBottomRefreshComplete(
								5, cacheText);
					} else {
						mPullRefreshListView
								.onBottomRefreshComplete(3);
					}
				} else {
					mPullRefreshListView
							.onBottomRefreshComplete(0);
				}
			}
		} else {
			mPullRefreshListView.onBottomRefreshComplete(0);
		}
	}

	/**
	 * 加载更多执行后回调
	 */
	public void onMorePostExecute(List<VideoModel> result) {
		if (result != null) {
			if (result.isEmpty()) {
				// An empty bottom load ends paging: state 5 with the cache message when the data
				// is local, or state 3 otherwise.
				if (videoService.getVideoByLocal()) {
					String cacheText = MCStringBundleUtil
							.resolveString(
									mcResource
											.getStringId("mc_forum_cache_load_more"),
									videoService.getRefreshDate(), activity);
					mPullRefreshListView.onBottomRefreshComplete(
							5, cacheText);
				} else {
					mPullRefreshListView
							.onBottomRefreshComplete(3);
				}
			} else if (!StringUtil.isEmpty(result.get(0).getErrorCode())) {
				showMessage(MCForumErrorUtil.convertErrorCode(activity, result
						.get(0).getErrorCode()));
				mPullRefreshListView
						.onBottomRefreshComplete(0);
			} else {
				VideoModel videoModelTemp = result.get(0);
				int totalNum = videoModelTemp.getTotalNum();
				// Rows are appended to the existing list, unlike a refresh, which replaces them.
				videoList.addAll(result);
				result.clear();
				videoList1FragmentAdapter.setVideoList(videoList);
				isLoadMore = false;
				videoList1FragmentAdapter.notifyDataSetChanged();
				if (videoModelTemp.isHasNext()) {
					mPullRefreshListView
							.onBottomRefreshComplete(0);
				} else if (videoList.size() >= totalNum) {
					if (videoService.getVideoByLocal()) {
						String cacheText = MCStringBundleUtil
								.resolveString(
										mcResource
												.getStringId("mc_forum_cache_load_more"),
										videoService.getRefreshDate(), activity);
						mPullRefreshListView.onBottomRefreshComplete(
								5, cacheText);
					} else {
						mPullRefreshListView
								.onBottomRefreshComplete(3);
					}
				} else {
					mPullRefreshListView
							.onBottomRefreshComplete(0);
				}

			}
		} else {
			// A null result only resets the footer to state 0; no message is shown.
			mPullRefreshListView.onBottomRefreshComplete(0);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();

		// The first visible position is saved through the service when the fragment pauses.
		videoService.saveCacheDB(mPullRefreshListView.getFirstVisiblePosition());
	}

	@Override
	public void loadMoreData() {
		// Marks a load started by the list screen rather than by a bottom pull.
		isLoadMore = true;
		onMoreEvent();
	}

	@Override
	public void loadDataByNet() {
		// isRefresh is set even when the list isn't built yet. In that case the first onRefresh
		// from initWidgetActions runs a refresh instead of an init load.
		if (boardId != -100000) {
			isRefresh = true;
			if (mPullRefreshListView != null) {
				mPullRefreshListView.onRefresh();
			}
		}
	}
}
