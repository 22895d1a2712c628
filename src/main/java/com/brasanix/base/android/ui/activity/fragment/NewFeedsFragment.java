/*
 * Shows a paged feed list in a pull-to-refresh list. Loader id 1 does the first load and each pull
 * refresh, and loader id 2 does each load-more; both run RefreshTaskLoader, which asks
 * FeedsService.getNewFeeds with endTime and a local flag. The first item of every result carries
 * the page metadata: error code, hasNext, endTime and last update. Its endTime is saved and sent
 * with the next load-more as the paging cursor. When scrolling stops, the scroll listener recycles
 * cached bitmaps whose URLs belong to no feed near the visible window.
 */
package com.brasanix.base.android.ui.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Toast;

import com.brasanix.base.android.ui.activity.adapter.NewFeedsAdapter;
import com.brasanix.base.android.ui.activity.asyncTaskLoader.BaseAsyncTaskLoader;
import com.brasanix.base.android.ui.widget.pulltorefresh.PullToRefreshListView;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.base.forum.android.util.MCStringBundleUtil;
import com.brasanix.forum.android.constant.FeedsConstant;
import com.brasanix.forum.android.model.NewFeedsModel;
import com.brasanix.forum.android.model.UserFeedModel;
import com.brasanix.forum.android.model.UserTopicFeedModel;
import com.brasanix.forum.android.service.FeedsService;
import com.brasanix.forum.android.service.impl.FeedsServiceImpl;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NewFeedsFragment extends BaseListViewFragment implements
		LoaderManager.LoaderCallbacks<List<NewFeedsModel>>,FeedsConstant {

	private PullToRefreshListView pullToRefreshListView;
	private NewFeedsAdapter adapter;
	private List<NewFeedsModel>  feedsList;
	/**
	 * Image URLs gathered from load-more pages; getRecycleImageURL starts from this set.
	 */
	private Set<String> allImgUrls;

	/**
	 * Paging cursor taken from the last result's first item; 0 means start from the top.
	 */
	private long endTime = 0;
	/**
	 * Number of rows kept beyond each side of the visible window when choosing bitmaps to recycle.
	 */
	private int pageSize = 10;

	/**
	 * Only changed here; the loaders receive endTime, not the page number.
	 */
	private int currentPage = 1;

	/**
	 * Ensures the adapter is set again once, on the first refresh completion.
	 */
	private boolean hasFooter = false;

	@Override
	protected void initData() {
		feedsList = new ArrayList<NewFeedsModel>();
		allImgUrls = new HashSet<String>();
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(mcResource.getLayoutId("mc_forum_topic_fragment"), container, false);
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(mcResource.getViewId("mc_forum_lv"));
		adapter = new NewFeedsAdapter(activity, inflater, mHandler, asyncTaskLoaderImage, pullToRefreshListView, feedsList);
		pullToRefreshListView
				.setScrollListener(feedListOnScrollListener);
		pullToRefreshListView.setAdapter(adapter);
		return view;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Returns the view field rather than super's return value; initViews is what assigns it.
		return this.view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		pullToRefreshListView.onRefreshWithOutListener();
		Bundle bundle = new Bundle();
		currentPage = 1;
		bundle.putLong("endTime", endTime);
		// Only this first load passes local true; refresh and load-more pass false.
		bundle.putBoolean("local", true);
		getLoaderManager().initLoader(1, bundle, this);
	}

	@Override
	protected void initWidgetActions() {
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						onRefreshs();
					}
				});

		pullToRefreshListView
				.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {

					@Override
					public void onRefresh() {
						onLoadMore();
					}
				});
	}

	public void onRefreshs() {

		Bundle bundle = new Bundle();
		currentPage = 1;
		endTime = 0;
		bundle.putLong("endTime", endTime);
		bundle.putBoolean("local", false);

		// restartLoader discards the running loader 1 so the reset endTime of 0 is actually used.
		getLoaderManager().restartLoader(1, bundle, this);
	}

	public void onLoadMore() {
		currentPage++;
		Bundle bundle = new Bundle();
		bundle.putLong("endTime", endTime);
		bundle.putBoolean("local", false);
		Loader<List<NewFeedsModel>> loader = getLoaderManager().getLoader(2);
		// initLoader on an existing id would reuse the old loader and its old arguments, so a
		// second load-more must restart it with the new endTime.
		if (loader == null) {
			getLoaderManager().initLoader(2, bundle, this);
		} else {
			getLoaderManager().restartLoader(2, bundle, this);
		}

	}



	@Override
	public Loader<List<NewFeedsModel>> onCreateLoader(int arg0, Bundle bundle) {
		// The id is ignored; both ids build the same loader and differ only in the bundle.
		long endTime = bundle.getLong("endTime", 0);
		boolean isLocal = bundle.getBoolean("local");
		RefreshTaskLoader refreshTaskLoader = new RefreshTaskLoader(
				getActivity(), endTime, isLocal);
		return refreshTaskLoader;
	}

	@Override
	public void onLoadFinished(Loader<List<NewFeedsModel>> loader, final List<NewFeedsModel>  datas) {
		// Id 1 replaces the list, and any other id appends to it.
		if (loader.getId() == 1) {
			onRefreshDone(datas);
		} else {
			onMoreDone(datas);
		}
	}

	private void onRefreshDone(List<NewFeedsModel>  datas) {
		pullToRefreshListView.onRefreshComplete(true);
		if(!hasFooter){
			hasFooter = true;
			pullToRefreshListView.setAdapter(adapter);
		}
		if (datas != null) {
			// An empty result clears the adapter and shows the no-data message.
			if (datas.isEmpty()) {
				adapter.setFeedsList(datas);
				adapter.notifyDataSetInvalidated();
				adapter.notifyDataSetChanged();
				pullToRefreshListView.onBottomRefreshComplete(3, getString(mcResource
						.getStringId("mc_forum_warn_no_such_data")));
			} else {
				// An error on the first item shows a toast and leaves the current list and endTime
				// untouched.
				if (!StringUtil.isEmpty(datas
						.get(0).getErrorCode())) {
					Toast.makeText(
							activity,
							MCForumErrorUtil.convertErrorCode(activity,
									datas.get(0).getErrorCode()), Toast.LENGTH_SHORT)
							.show();
					pullToRefreshListView.onBottomRefreshComplete(0);
				} else {
					adapter.setFeedsList(datas);
					adapter.notifyDataSetInvalidated();
					adapter.notifyDataSetChanged();
					if (datas.get(0).getHasNext() == 1) {
						pullToRefreshListView.onBottomRefreshComplete(0);
					} else if (datas.get(0).getHasNext()== -1) {
						String time = MCStringBundleUtil.resolveString(mcResource
										.getStringId("mc_forum_last_update"),
						        MCStringBundleUtil.timeToString(activity, new Long(datas.get(0).getLastUpdate())),
								activity);
						pullToRefreshListView.onBottomRefreshComplete(3, time);
						pullToRefreshListView.onRefresh();
					} else {
						pullToRefreshListView.onBottomRefreshComplete(3);
					}
					// Replaces the backing list so a later load-more appends to this page.
					feedsList = datas;
					endTime = datas.get(0).getEndTime();
				}
			}

		} else {
			pullToRefreshListView.onBottomRefreshComplete(3, getString(mcResource
					.getStringId("mc_forum_warn_no_such_data")));
		}
	}

	private void onMoreDone(List<NewFeedsModel>  datas) {
		if (datas != null) {
			if (datas.isEmpty()) {
				pullToRefreshListView.onBottomRefreshComplete(3);
			} else {
				if (!StringUtil.isEmpty(datas
						.get(0).getErrorCode())) {
					// Rolls the page counter back because this page was not added.
					currentPage -= 1;
					Toast.makeText(
							activity,
							MCForumErrorUtil.convertErrorCode(activity, datas
									.get(0).getErrorCode()), Toast.LENGTH_SHORT)
							.show();
					pullToRefreshListView.onBottomRefreshComplete(0);
				} else {
					// Builds a new list from the old rows plus the new page instead of changing
					// the list the adapter already holds.
					List<NewFeedsModel> list = new ArrayList<NewFeedsModel>();
					list.addAll(this.feedsList);
					list.addAll(datas);
					// Only the first item's image set is added, so recycle candidates come from
					// that item for each page.
					allImgUrls.addAll(datas
							.get(0).getImgSet());
					adapter.setFeedsList(list);
					adapter.notifyDataSetInvalidated();
					adapter.notifyDataSetChanged();

					if (datas.get(0).getHasNext() == 1) {
						pullToRefreshListView.onBottomRefreshComplete(0);
					} else {
						pullToRefreshListView.onBottomRefreshComplete(3);
					}
					this.feedsList = list;
					endTime = datas.get(0).getEndTime();
				}
			}

		} else {
			currentPage -= 1;
			pullToRefreshListView.onBottomRefreshComplete(0);
		}
	}

	@Override
	public void onLoaderReset(Loader<List<NewFeedsModel>> loader) {
		// Forwards the reset to the loader itself.
		loader.reset();
	}

	/**
	 * Static, so a loader holds no reference to the fragment. loadInBackground creates a new
	 * FeedsServiceImpl for each load and returns the service's list unchanged.
	 */
	public static class RefreshTaskLoader extends
			BaseAsyncTaskLoader<List<NewFeedsModel>> {

		private long endTime = 0L;
		private boolean isLocal = false;

		public RefreshTaskLoader(Context context) {
			super(context);
		}

		public RefreshTaskLoader(Context context, long endTime, boolean isLocal) {
			super(context);
			this.endTime = endTime;
			this.isLocal = isLocal;
		}

		@Override
		public List<NewFeedsModel> loadInBackground() {
			FeedsService feedsService = new FeedsServiceImpl(getContext());
			return feedsService.getNewFeeds(endTime, isLocal);
		}
	}

	@Override
	protected List<String> getImageURL(int start, int end) {
		// Returns null; this fragment picks recycle candidates with getRecycleImageURL instead.
		return null;
	}

	/**
	 * Returns every known image URL except those used by rows start to end-1, so the result holds
	 * bitmaps safe to recycle. For example, allImgUrls {a, b, c} with one visible user icon a
	 * gives {b, c}. Type 1 rows keep the user icon and the topic pictures of ftype 1, 6, 10 or 11
	 * that have an image; type 2 rows keep the topic feed's user icon. end must not exceed
	 * feedsList.size().
	 */
	protected Set<String> getRecycleImageURL(int start,int end){
		Set<String> imgUrls = new HashSet<String>();
		// Copies the set so removals do not change allImgUrls.
		imgUrls.addAll(allImgUrls);

		if (feedsList != null && !feedsList.isEmpty()) {
			for (int i = start; i < end; i++) {
				NewFeedsModel feedModel = feedsList.get(i);
				if(feedModel.getType() == 1L){
					UserFeedModel userFeedModel = feedModel.getUserFeed();
					if(!StringUtil.isEmpty(userFeedModel.getUserInfo().getIcon())){
						imgUrls.remove(userFeedModel.getUserInfo().getIcon());	
					}
					for(int j = 0;j < userFeedModel.getUserTopicList().size();j++){
						UserTopicFeedModel userTopicFeed = userFeedModel.getUserTopicList().get(j);
						if(userTopicFeed.getFtype() == 1 || userTopicFeed.getFtype() == 6 
								|| userTopicFeed.getFtype() == 10 || userTopicFeed.getFtype() == 11){					
							if(userTopicFeed.getTopic().isHasImg()){
								imgUrls.remove(userTopicFeed.getTopic().getPic());
							}
						}	
					}
				}else if(feedModel.getType() == 2L){
					if (!StringUtil.isEmpty(feedModel.getTopicFeed().getUserInfo().getIcon())) {
						imgUrls.remove(feedModel.getTopicFeed().getUserInfo().getIcon());
					}
				}
			}
		}
		return imgUrls;
	}

	protected PullToRefreshListView.OnScrollListener feedListOnScrollListener = new PullToRefreshListView.OnScrollListener() {
		private int firstVisibleItem;
		private int visibleItemCount;
		private int totalItemCount;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// Recycling waits for the idle state so it does not run on every scroll frame.
				Set<String> imageUrls = getRecycleImgUrls(pageSize);
				asyncTaskLoaderImage.recycleBitmaps(imageUrls);
			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
							 int visibleItemCount, int totalItemCount) {
			this.firstVisibleItem = firstVisibleItem;
			this.visibleItemCount = visibleItemCount;
			// Two is subtracted from the reported total, so the window end used for recycling
			// stops two rows short of the list's item count.
			this.totalItemCount = totalItemCount-2;
		}


		// Keeps pageSize rows on each side of the visible rows. With first 20, visible 5, pageSize
		// 10 and a stored total of 48, the window is rows 10 to 34. With first 5, 5 - 10 is not
		// positive, so start stays 0. If end reaches the stored total, it is capped to it.
		private Set<String> getRecycleImgUrls(int pageSize) {
			int start = 0;
			int end = firstVisibleItem + visibleItemCount + pageSize;
			if (firstVisibleItem - pageSize > 0) {
				start = firstVisibleItem - pageSize;
			}
			if (end >= totalItemCount) {
				end = totalItemCount;
			}

			return getRecycleImageURL(start, end);
		}

		@Override
		public void onScrollDirection(boolean isUp, int scrolledY) {
		}
	};
}
