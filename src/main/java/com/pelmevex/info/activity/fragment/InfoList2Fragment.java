/*
 * Shows a pull-to-refresh list of info topics for one board, using a list held in the
 * application's autogen data cache, with an ad view as a non-selectable header. Every load goes
 * through LoadDataAsyncTask, and its integer request id picks the step after the load: 3 is the
 * first load, 1 a refresh and 2 the next page. Init and refresh first call initCacheDB on
 * infoService. onPause saves the first visible position through that service, and the id-3 path
 * reads a position back to restore the scroll. Scroll direction is passed on to the sub-nav
 * reverse listener together with the list.
 */
package com.pelmevex.info.activity.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.pelmevex.activity.constant.ConfigConstant;
import com.pelmevex.activity.delegate.AutogenChannelDelegate;
import com.pelmevex.activity.delegate.AutogenSubNavDelegate;
import com.pelmevex.activity.fragment.BaseListFragment;
import com.pelmevex.android.info.model.InfoTopicModel;
import com.pelmevex.android.service.InfoService;
import com.pelmevex.android.service.impl.InfoServiceImpl2;
import com.pelmevex.info.activity.fragment.adapter.InfoList2FragmentAdapter;
import com.brasanix.ad.android.ui.widget.AdView;
import com.brasanix.base.android.ui.widget.pulltorefresh.PullToRefreshListView;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.base.forum.android.util.MCStringBundleUtil;
import com.brasanix.forum.android.util.StringUtil;

import java.util.List;

public class InfoList2Fragment extends BaseListFragment {
	/**
	 * Created in initData and shared by every load task; initCacheDB, saveCacheDB and getCacheDB
	 * carry paging and scroll state through it.
	 */
	private InfoService infoService;
	// 信息列表
	private List<InfoTopicModel> intoTopicList;
	// 信息列表适配器
	private InfoList2FragmentAdapter infoList2FragmentAdapter;
	// 列表每页条数
	private int pageSize = 20;
	// 列表版块ID
	private long boardId = -10000l;
	// 版块分类ID
	private long boardCategoryId = 0l;
	// 是否加载更多数据
	private boolean isLoadMore = false;
	// 话题列表
	private PullToRefreshListView mPullRefreshListView;
	// 列表位置
	private int listViewPosition;
	// 用户ID
	private long userId;

	int slideDistance = 0;
	boolean viewPagerIsScroll = false;
	int currentFragmentPosition = 0;

	/**
	 * Reads userId and position from args and the board from boardModel before the cache lookup
	 * below, which is keyed by module id and boardId; without a boardModel the id stays -10000.
	 */
	@Override
	protected void initData() {
		super.initData();
		if (args != null) {
			userId = args.getLong("user_id", 0l);
			listViewPosition = args.getInt("position", 0);
		}
		if (boardModel != null) {
			boardId = boardModel.getBoardId();
			boardCategoryId = boardModel.getCategoryId();
		}

		infoService = new InfoServiceImpl2(activity);
		// The list object comes from the application cache, and the same reference goes to the
		// adapter; later loads clear and refill it in place rather than replacing it.
		intoTopicList = application.getAutogenDataCache().getInfoTopicList(
				moduleModel.getModuleId(), boardId);
		// The tag handed to the adapter is built per list position from FRAGMENT_TAG and the
		// position argument.
		adTag = FRAGMENT_TAG + listViewPosition;
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				mcResource.getLayoutId("info_list2_fragment"), container, false);
		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(mcResource.getViewId("mc_forum_list_content"));
		infoList2FragmentAdapter = new InfoList2FragmentAdapter(activity,
				intoTopicList, boardId, moduleModel, adTag);
		adView = (AdView) inflater.inflate(
				mcResource.getLayoutId("ad_view"), null);
		adView.showAd(8002);

		mPullRefreshListView.addHeaderView(adView, null, false);
		
		mPullRefreshListView.setAdapter(infoList2FragmentAdapter);
		mPullRefreshListView
				.setScrollListener(new PullToRefreshListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisiableItem, int visibleItemCount,
							int totalItemCount) {
					}

					// Scrolling up sends false and scrolling down sends true, each with this list;
					// nothing happens if no listener is registered.
					@Override
					public void onScrollDirection(boolean isUp, int distance) {
						AutogenSubNavDelegate.OnAutogenSubNavReverseListener onAutogenSubNavReverseListener = AutogenSubNavDelegate
								.getInstance().getOnAutogenSubNavReverseListener();
						if (onAutogenSubNavReverseListener != null) {
							if (isUp) {
								onAutogenSubNavReverseListener.handleSubNavBar(
										false, mPullRefreshListView);
							} else {
								onAutogenSubNavReverseListener.handleSubNavBar(
										true, mPullRefreshListView);
							}
						}
					}

				});

		// Applies the current sub-nav offset once the list exists, because calls made before
		// initViews find the list still null.
		changePaddingTop(subNavMoveHeight);
		return view;
	}

	@Override
	public void changePaddingTop(int subNavMoveHeight) {
		super.changePaddingTop(subNavMoveHeight);
		// Null until initViews runs, so earlier calls only reach the superclass.
		if (mPullRefreshListView != null) {
			mPullRefreshListView.setPadding(0, subNavMoveHeight, 0, 0);
		}
	}

	@Override
	protected void initWidgetActions() {

		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					// A hand pull always refreshes with id 1. Otherwise a pending isRefresh from
					// loadDataByNet is used up once and also refreshes, and any other trigger does
					// the init with id 3.
					@Override
					public void onRefresh() {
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
		// Unless boardId is -100000, a load starts at once; for that id only the bottom bar is
		// hidden.
		if (boardId != -100000l) {
			mPullRefreshListView.onRefresh();
		} else {
			mPullRefreshListView.hideBottom();
		}
		
		AutogenChannelDelegate.getInstance().setOnAutogenChannelListener(new AutogenChannelDelegate.OnAutogenChannelListener() {
			@Override
			public void changeListForBoard(long boardId) {
			}
			
		});
	}

	/**
	 * Passes false as the last initCacheDB flag, unlike onRefreshEvent, and uses id 3 so the
	 * result also restores the saved scroll position.
	 */
	private void onInitEvent() {
		infoService.initCacheDB(boardId, pageSize, boardCategoryId, false);

		LoadDataAsyncTask loadDataAsyncTask = new LoadDataAsyncTask();
		addAsyncTask(loadDataAsyncTask);
		loadDataAsyncTask.execute(3);

	}

	/**
	 * Same as onInitEvent but passes true and uses id 1, so no scroll position is restored.
	 */
	private void onRefreshEvent() {
		infoService.initCacheDB(boardId, pageSize, boardCategoryId, true);

		LoadDataAsyncTask loadDataAsyncTask = new LoadDataAsyncTask();
		addAsyncTask(loadDataAsyncTask);
		loadDataAsyncTask.execute(1);
	}

	/**
	 * Unlike the other two, it calls no initCacheDB before its task; id 2 sends the result to
	 * onMorePostExecute, which appends.
	 */
	private void onMoreEvent() {
		LoadDataAsyncTask loadDataAsyncTask = new LoadDataAsyncTask();
		addAsyncTask(loadDataAsyncTask);
		loadDataAsyncTask.execute(2);
	}

	/**
	 * Handles ids 1 and 3. A null result, an empty one or an error code on the first item leaves
	 * the current rows in place; empty also sets bottom state 2. On success the rows are replaced
	 * in place and the bottom state comes from the first item: hasNext gives 0; otherwise a list
	 * at least totalNum long gives 5 with the cache date text when the data came from local
	 * storage, or 3; anything else gives 0. Example: 20 rows, totalNum 45 and no hasNext give 0,
	 * since 20 < 45.
	 */
	private void onRefreshPostExecute(int reqId, List<InfoTopicModel> result) {
		mPullRefreshListView.onRefreshComplete();
		/*
		 * 当前数据为空提示
		 */
		if (result != null) {
			if (result.isEmpty()) {
				resetListView(reqId);
				mPullRefreshListView.onBottomRefreshComplete(2);
			} else {
				// Errors come on the first element's error code rather than a separate status, so
				// any non-empty code shows a converted message and the rows are not used.
				if (!StringUtil.isEmpty(result.get(0).getErrorCode())) {
					showMessage(MCForumErrorUtil.convertErrorCode(activity,
							result.get(0).getErrorCode()));
					resetListView(reqId);
					mPullRefreshListView.onBottomRefreshComplete(0);
				} else {
					// The first item is kept in a local before result.clear() below, and hasNext
					// is read from it afterwards.
					InfoTopicModel infoTopicTemp = result.get(0);
					int totalNum = infoTopicTemp.getTotalNum();
					intoTopicList.clear();
					intoTopicList.addAll(result);
					result.clear();
					infoList2FragmentAdapter.setInfoTopicList(intoTopicList);
					infoList2FragmentAdapter.notifyDataSetChanged();
					// Only the first load scrolls back to the position that getCacheDB returns.
					if (reqId == 3) {
						mPullRefreshListView.setSelection(
								infoService.getCacheDB());
					}
					// 判断列表是否显示加载更多
					if (infoTopicTemp.isHasNext()) {
						mPullRefreshListView.onBottomRefreshComplete(0);
					} else if (intoTopicList.size() >= totalNum) {
						if (infoService.getInfoByLocal()) {
							String cacheText = MCStringBundleUtil.resolveString(
									mcResource.getStringId("mc_forum_cache_load_more"),
									infoService.getRefreshDate(),
									activity);
							mPullRefreshListView.onBottomRefreshComplete(
								5,
								cacheText);
						} else {
							mPullRefreshListView.onBottomRefreshComplete(3);
						}
					} else {
						mPullRefreshListView.onBottomRefreshComplete(0);
					}
				}
			}
		} else {
			mPullRefreshListView.onBottomRefreshComplete(0);
			resetListView(reqId);
		}
	}

	/**
	 * Appends a page. An empty result gets the same 5-or-3 bottom state that a full list gets, not
	 * the 2 a refresh shows; a null result or an error code keeps the rows and sets state 0.
	 */
	private void onMorePostExecute(List<InfoTopicModel> result) {
		if (result != null) {
			if (result.isEmpty()) {
				if (infoService.getInfoByLocal()) {
					String cacheText = MCStringBundleUtil.resolveString(
							mcResource.getStringId("mc_forum_cache_load_more"),
							infoService.getRefreshDate(),
							activity);
					mPullRefreshListView.onBottomRefreshComplete(
							5,
							cacheText);
				} else {
					mPullRefreshListView.onBottomRefreshComplete(3);
				}
			} else {
				if (!StringUtil.isEmpty(result.get(0).getErrorCode())) {
					showMessage(MCForumErrorUtil.convertErrorCode(activity,
							result.get(0).getErrorCode()));
					mPullRefreshListView.onBottomRefreshComplete(0);
				} else {
					InfoTopicModel infoTopicTemp = result.get(0);
					int totalNum = infoTopicTemp.getTotalNum();
					// Adds after the rows already shown, so the totalNum check below tests the
					// running total: 20 shown plus 20 new is 40, and against totalNum 40 with no
					// hasNext that ends in state 5 or 3.
					intoTopicList.addAll(result);
					result.clear();
					infoList2FragmentAdapter.setInfoTopicList(intoTopicList);
					// The adapter is notified whether loadMoreData or a bottom pull started the
					// request.
					isLoadMore = false;
					infoList2FragmentAdapter.notifyDataSetChanged();
					if (infoTopicTemp.isHasNext()) {
						mPullRefreshListView.onBottomRefreshComplete(0);
					} else if (intoTopicList.size() >= totalNum) {
						
						if (infoService.getInfoByLocal()) {
							String cacheText = MCStringBundleUtil.resolveString(
									mcResource.getStringId("mc_forum_cache_load_more"),
									infoService.getRefreshDate(),
									activity);
							mPullRefreshListView.onBottomRefreshComplete(
								5,
								cacheText);
						} else {
							mPullRefreshListView.onBottomRefreshComplete(3);
						}
					} else {
						mPullRefreshListView.onBottomRefreshComplete(0);
					}
				}
			}
		} else {
			mPullRefreshListView.onBottomRefreshComplete(0);
		}
	}

	/**
	 * Only the first load redraws here, so the rows the adapter got from the cache still appear
	 * when the load fails or returns nothing.
	 */
	private void resetListView(int reqId) {
		if (reqId == 3) {
			infoList2FragmentAdapter.notifyDataSetChanged();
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

		// Saves the first visible position through infoService; the id-3 path reads a position
		// back with getCacheDB.
		infoService.saveCacheDB(
				mPullRefreshListView.getFirstVisiblePosition());
	}

	/**
	 * Fetches on a background thread and passes the list to the matching step on the UI thread;
	 * reqId is written in doInBackground and read in onPostExecute, which AsyncTask runs after it.
	 */
	private class LoadDataAsyncTask extends AsyncTask<Integer, Void, List<InfoTopicModel>> {
		private int reqId;

		@Override
		protected List<InfoTopicModel> doInBackground(Integer... params) {
			reqId = params[0];
			// A recommend module wins over any board id; otherwise board -12 calls
			// getInfoFavorList and -11 getInfoCommentList, both for userId, and every other id
			// gets getInfoTopicList.
			return moduleModel.getModuleType() == ConfigConstant.RECOMMEND_ID ? infoService
					.getInfoRecommendList() : boardId == -12 ? infoService
					.getInfoFavorList(userId) : boardId == -11 ? infoService
					.getInfoCommentList(userId) : infoService
					.getInfoTopicList();
		}

		@Override
		protected void onPostExecute(List<InfoTopicModel> result) {
			// Ids outside 1 to 3 match no case, and their result is dropped.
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

	@Override
	public void loadMoreData() {
		// Marks a load started by the list screen rather than by a bottom pull.
		isLoadMore = true;
		onMoreEvent();
	}

	@Override
	public void loadDataByNet() {
		// Sets isRefresh so the refresh listener takes the id-1 path once instead of the init
		// path; if the view isn't built yet, the flag waits for the next onRefresh.
		if (boardId != -100000l) {
			isRefresh = true;
			if (mPullRefreshListView != null) {
				mPullRefreshListView.onRefresh();
			}
		}
	}
}
