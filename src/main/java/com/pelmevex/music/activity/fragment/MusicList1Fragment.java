/*
 * Shows one board's music items in a pull-to-refresh list, loading them page by page through a
 * MusicService. initData reads the arguments and board model, initViews builds the list with an ad
 * header and a board header, and initWidgetActions wires the pull and bottom listeners and starts
 * the first load. Every load runs a LoadDataAsyncTask whose request id (1 refresh, 2 more, 3
 * initial) routes the result to onRefreshPostExecute or onMorePostExecute, which update the shared
 * musicList and the footer state. Refresh and initial loads prime the service with initCacheDB
 * first, onPause hands it the first visible row, and an initial load scrolls to the position
 * getCacheDB returns.
 */
package com.pelmevex.music.activity.fragment;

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
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevex.activity.delegate.AutogenChannelDelegate;
import com.pelmevex.activity.delegate.AutogenSubNavDelegate;
import com.pelmevex.activity.fragment.BaseListFragment;
import com.pelmevex.android.music.model.MusicModel;
import com.pelmevex.android.service.MusicService;
import com.pelmevex.android.service.impl.MusicServiceImpl2;
import com.pelmevex.music.activity.fragment.adapter.MusicList1FragmentAdapter;
import com.brasanix.ad.android.ui.widget.AdView;
import com.brasanix.base.android.ui.widget.pulltorefresh.PullToRefreshListView;
import com.brasanix.base.forum.android.util.ImageCache;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.base.forum.android.util.MCStringBundleUtil;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MusicList1Fragment extends BaseListFragment{

	private PullToRefreshListView mPullRefreshListView;
	private MusicService musicService;
	private MusicList1FragmentAdapter musicList1FragmentAdapter;
	private List<MusicModel> musicList;
	/**
	 * Page size handed to initCacheDB on every refresh and initial load.
	 */
	private int pageSize = 60;
	/**
	 * Replaced in initData from boardModel; -12 and -11 pick the favorites and comments lists for
	 * userId, and -100000 disables automatic loading.
	 */
	private long boardId = -10000;
	private long boardCategoryId = 0;
	/**
	 * Set by loadMoreData and cleared only after a page is appended successfully.
	 */
	private boolean isLoadMore = false;
	
	private TextView subjectName;
	private TextView subjectNum;
	private TextView subjectDesc;
	
	private long userId;
	
	/**
	 * Position argument, used in adTag and passed to the adapter.
	 */
	private int listViewPositon;
	
	@Override
	protected void initData() {
		super.initData();
		if(args != null){
			// 0 when absent; only the favorites (-12) and comments (-11) fetches use it.
			userId = args.getLong("user_id", 0);
		}
		listViewPositon = args.getInt("position", 0);
		
		boardId = boardModel.getBoardId();
		boardCategoryId = boardModel.getCategoryId();
		musicService = new MusicServiceImpl2(activity);
		musicList = new ArrayList<MusicModel>();
		

		// Appending the position gives fragments at different positions different ad tags.
		adTag = FRAGMENT_TAG + listViewPositon;

	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(mcResource.getLayoutId("music_list1_fragment"), container, false);
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(mcResource.getViewId("mc_forum_list_content"));
		// The adapter receives the same musicList instance, so the clear and addAll calls in the
		// post-execute methods change what it shows.
		musicList1FragmentAdapter = new MusicList1FragmentAdapter(activity, musicList, boardId, moduleModel, listViewPositon, adTag);

		//列表添加AD
        adView = (AdView) inflater.inflate(mcResource.getLayoutId("ad_view"), null);
        adView.showAd(AD_MUSIC_LIST_TOP);
        // Added before initMusicListHeader, so the ad sits above the board header; passing false
        // makes it non-selectable.
        mPullRefreshListView.addHeaderView(adView, null, false);
		
		initMusicListHeader();
	
		mPullRefreshListView.setAdapter(musicList1FragmentAdapter);
		mPullRefreshListView.setScrollListener(new PullToRefreshListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollDirection(boolean scrollUp, int distanceY) {
				// Passes false when the list scrolls up and true when it scrolls down; nothing
				// happens if no listener is registered.
				AutogenSubNavDelegate.OnAutogenSubNavReverseListener l = AutogenSubNavDelegate.getInstance().getOnAutogenSubNavReverseListener();
				if (l != null) {
					if (scrollUp) {
						l.handleSubNavBar(false, mPullRefreshListView);
					} else {
						l.handleSubNavBar(true, mPullRefreshListView);
					}
				}
			}
		});
		
		// Once the list exists, the current sub-nav offset is applied as top padding; calls made
		// before initViews only reach the superclass because of the null check below.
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
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A manual pull always refreshes. A programmatic onRefresh refreshes only if
				// loadDataByNet set isRefresh, and that flag is consumed here; otherwise it is the
				// initial load. For example, the onRefresh call in initWidgetActions with
				// isRefresh false leads to onInitEvent and request id 3.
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

		mPullRefreshListView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {

			@Override
			public void onRefresh() {
				onMoreEvent();
			}
		});
		

		// For board -100000 nothing is fetched and the bottom loader is hidden.
		if (boardId != -100000L) {
			mPullRefreshListView.onRefresh();
		} else {
			mPullRefreshListView.hideBottom();
		}

		AutogenChannelDelegate.getInstance().setOnAutogenChannelListener(
				new AutogenChannelDelegate.OnAutogenChannelListener() {

					@Override
					public void changeListForBoard(long boardId) {
					}
				});
	}

	private void initMusicListHeader() {
		
		// The favorites and comments lists get an empty placeholder header, so subjectNum stays
		// null, which onRefreshPostExecute checks before updating it.
		if(boardId == -12L || boardId == -11L){
			mPullRefreshListView.addHeaderView(new View(activity), null, false);
		}else{
			final View musicList1FragmentHeader = inflater.inflate(mcResource.getLayoutId("music_list1_fragment_header"), null);
    			final ImageView subjectImg = (ImageView)musicList1FragmentHeader.findViewById(mcResource.getViewId("subject_img"));
    			subjectName = (TextView)musicList1FragmentHeader.findViewById(mcResource.getViewId("subject_name"));
    			subjectNum = (TextView)musicList1FragmentHeader.findViewById(mcResource.getViewId("subject_num"));
    			subjectDesc = (TextView)musicList1FragmentHeader.findViewById(mcResource.getViewId("subject_desc"));
    			
    			// The picture URL joins base URL and pic path, formatted for a 200x200 image.
    			String imgUrl =  ImageCache.formatUrl(boardModel.getBaseUrl() + boardModel.getPicPath(), "200x200");
    			AsyncTaskLoaderImage.getInstance(activity).loadAsync(imgUrl,
                        new AsyncTaskLoaderImage.BitmapImageCallback() {
                            @Override
                            public void onImageLoaded(final Bitmap bitmap, String imageUrl) {
                            	// The ImageView is updated through mHandler; a null or recycled
                            	// bitmap leaves it unchanged, otherwise the image fades in from
                            	// transparent over 350 ms.
                            	mHandler.post(new Runnable() {
                					
                					@Override
                					public void run() {
                						if (bitmap != null
                								&& !bitmap.isRecycled()) {
                							TransitionDrawable td = new TransitionDrawable(
                									new Drawable[] {
                											new ColorDrawable(android.R.color.transparent),
                											new BitmapDrawable(activity.getResources(), bitmap) });
                							td.startTransition(350);
                							subjectImg.setImageDrawable(td);
        								}						
                					}
                				 });
                            }
                        });
    			
    			subjectName.setText(boardModel.getBoardName());
    				// Starts from the board model's count; each successful refresh replaces it
    				// with the first item's totalNum.
    				subjectNum.setText(MCStringBundleUtil.resolveString(mcResource.getStringId("mc_forum_music_total_num"), "" + boardModel.getPostsTotalNum(), activity));
    			if(StringUtil.isEmpty(boardModel.getBoardDesc())){
    				subjectDesc.setText(mcResource.getString("mc_forum_no_desc_content"));
    			}else{
    				subjectDesc.setText(boardModel.getBoardDesc());
    			}
    			mPullRefreshListView.addHeaderView(musicList1FragmentHeader, null, false);
		}
	}
	
	public void onInitEvent() {
		// The last argument is false here and true in onRefreshEvent; both prime the service
		// before the task fetches.
		musicService.initCacheDB(boardId, pageSize, boardCategoryId, false);
		LoadDataAsyncTask loadDataAsyncTask = new LoadDataAsyncTask();
		addAsyncTask(loadDataAsyncTask);
		loadDataAsyncTask.execute(3);
	}

	public void onRefreshEvent() {
		musicService.initCacheDB(boardId, pageSize, boardCategoryId, true);
		LoadDataAsyncTask loadDataAsyncTask = new LoadDataAsyncTask();
		addAsyncTask(loadDataAsyncTask);
		loadDataAsyncTask.execute(1);
	}
	
	/**
	 * No initCacheDB call, so the service continues paging from its current state.
	 */
	public void onMoreEvent() {
		LoadDataAsyncTask loadDataAsyncTask = new LoadDataAsyncTask();
		addAsyncTask(loadDataAsyncTask);
		loadDataAsyncTask.execute(2);
	}
	
	/**
	 * Only the initial load (3) notifies the adapter on an empty or failed result; a refresh
	 * leaves the display untouched.
	 */
	private void resetListView(int reqId){
		if (reqId == 3) {
			musicList1FragmentAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Null result gives footer 0, empty gives 2, and an error code on the first item shows a
	 * message and gives 0. On success the list is replaced, and the first item supplies totalNum
	 * and hasNext. The footer is 0 while hasNext is true or items are below total; otherwise it is
	 * 5 with the refresh date for local data, else 3. Example: 45 items, totalNum 45, hasNext
	 * false, from network gives 3.
	 */
	public void onRefreshPostExecute(int reqId, List<MusicModel> result) {
		mPullRefreshListView.onRefreshComplete();
		if (result != null) {
			if (result.isEmpty()) {
				resetListView(reqId);
				mPullRefreshListView.onBottomRefreshComplete(2);
			} else {
				if (StringUtil.isEmpty(result.get(0).getErrorCode())) {
					MusicModel musicModelTemp = result.get(0);
					int totalNum = musicModelTemp.getTotalNum();
					musicList.clear();
					musicList.addAll(result);
					// musicList already holds its own copies of the references, so clearing the
					// returned list leaves the adapter's data intact.
					result.clear();
					musicList1FragmentAdapter.setMusicList(musicList);
					if(subjectNum != null){
						subjectNum.setText(MCStringBundleUtil.resolveString(mcResource.getStringId("mc_forum_music_total_num"), "" + totalNum, activity));
					}
					musicList1FragmentAdapter.notifyDataSetChanged();

					if (reqId == 3) {
						// Only the initial load jumps to the service's cached position.
						mPullRefreshListView.setSelection(musicService.getCacheDB());
					}

					
					if (musicModelTemp.isHasNext()) {
						mPullRefreshListView.onBottomRefreshComplete(0);
					} else {
						if (musicList.size() >= totalNum) {
							if(musicService.getMusicByLocal()){
								String cacheText = MCStringBundleUtil.resolveString(mcResource.getStringId("mc_forum_cache_load_more"), musicService.getRefreshDate(), activity);
								mPullRefreshListView.onBottomRefreshComplete(5, cacheText);
							}else{
								mPullRefreshListView.onBottomRefreshComplete(3);
							}
						} else {
							mPullRefreshListView.onBottomRefreshComplete(0);
						}
					}
				} else {
					showMessage(MCForumErrorUtil.convertErrorCode(activity, result.get(0).getErrorCode()));
					resetListView(reqId);
					mPullRefreshListView.onBottomRefreshComplete(0);
				}
			}
		} else {
			mPullRefreshListView.onBottomRefreshComplete(0);
		}
	}

	/**
	 * Appends a page instead of replacing the list; an empty page ends paging with footer 5 or 3,
	 * and an error keeps the existing items. Example: 60 loaded plus 60 more, totalNum 120,
	 * hasNext false gives 120 >= 120, so 5 or 3.
	 */
	public void onMorePostExecute(List<MusicModel> result) {
		if (result != null) {
			if (result.isEmpty()) {
				if(musicService.getMusicByLocal()){
					String cacheText = MCStringBundleUtil.resolveString(mcResource.getStringId("mc_forum_cache_load_more"), musicService.getRefreshDate(), activity);
					mPullRefreshListView.onBottomRefreshComplete(5, cacheText);
				}else{
					mPullRefreshListView.onBottomRefreshComplete(3);
				}
			} else {
				if (StringUtil.isEmpty(result.get(0).getErrorCode())) {
					MusicModel musicModelTemp = result.get(0);
					int totalNum = musicModelTemp.getTotalNum();
					musicList.addAll(result);
					result.clear();
					musicList1FragmentAdapter.setMusicList(musicList);
					// The adapter is notified whether loadMoreData set the flag or a plain
					// bottom pull started the load.
					isLoadMore = false;
					musicList1FragmentAdapter.notifyDataSetChanged();

					if (musicModelTemp.isHasNext()) {
						mPullRefreshListView.onBottomRefreshComplete(0);
					} else {
						if (musicList.size() >= totalNum) {
							if(musicService.getMusicByLocal()){
								String cacheText = MCStringBundleUtil.resolveString(mcResource.getStringId("mc_forum_cache_load_more"), musicService.getRefreshDate(), activity);
								mPullRefreshListView.onBottomRefreshComplete(5, cacheText);
							}else{
								mPullRefreshListView.onBottomRefreshComplete(3);
							}
						} else {
							mPullRefreshListView.onBottomRefreshComplete(0);
						}
					}
				} else {
					showMessage(MCForumErrorUtil.convertErrorCode(activity, result.get(0).getErrorCode()));
					mPullRefreshListView.onBottomRefreshComplete(0);
				}
			}
		} else {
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
        // Hands the first visible row to the service before the fragment pauses.
        musicService.saveCacheDB(mPullRefreshListView.getFirstVisiblePosition());
    }

    
    @Override
    public void loadMoreData() {
        isLoadMore = true;
        onMoreEvent();
    }

    @Override
    public ListView getMusicListView() {
        return mPullRefreshListView;
    }

    @Override
    public void loadDataByNet() {
        // Setting isRefresh makes the next programmatic onRefresh run a refresh (1) instead of an
        // initial load.
        if (boardId != -100000L) {
            isRefresh = true;
            if (mPullRefreshListView != null) {
                mPullRefreshListView.onRefresh();
            }
        }
    }
    
    
	
	/**
	 * reqId is stored in doInBackground and read in onPostExecute, which AsyncTask runs afterward;
	 * boardId chooses favorites, comments or the general list.
	 */
	private class LoadDataAsyncTask extends AsyncTask<Integer, Void, List<MusicModel>>{

		private int reqId ;
		
		@Override
		protected List<MusicModel> doInBackground(Integer... params) {
			reqId = params[0];
			if(boardId == -12L){
				return musicService.getMusicFavorList(userId);
			}else if (boardId == -11L) {
				return musicService.getMusicCommentList(userId);
			}else {
				return musicService.getMusicList();
			}
		}
		@Override
		protected void onPostExecute(List<MusicModel> result) {
			// Requests 1 and 3 share onRefreshPostExecute; reqId travels along so only 3 restores
			// the position and resets the list.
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
			default:
				break;
			}
		}
	}

}
