/*
 * Serves a paged video list for one board, taking pages either from the network or from a local
 * per-board cache of raw JSON pages. It also fetches board info, video details, personal lists,
 * play results and player versions. initCacheDB must run before getVideoList: it resets page to 1
 * and records the board, page size and refresh mode. getVideoList then picks the source, and each
 * load that returns items advances page, the number of the next page to fetch. Page, item position
 * and a local-or-network flag are kept in ContentCacheDB under the key "video" and the board id,
 * so a later start can resume the list.
 */
package com.pelmevex.android.service.impl;

import android.content.Context;

import com.pelmevex.android.api.InfoRestfulApiRequester;
import com.pelmevex.android.api.PersonalRestfulApiRequester;
import com.pelmevex.android.api.VideoRestfulApiRequester;
import com.pelmevex.android.base.db.ContentCacheDB;
import com.pelmevex.android.base.db.RefreshCacheDB;
import com.pelmevex.android.service.VideoService;
import com.pelmevex.android.service.impl.helper.VideoServiceImplHelper;
import com.pelmevex.android.video.db.AutogenVideoBoardDBUtil;
import com.pelmevex.android.video.db.AutogenVideoListDBUtil;
import com.pelmevex.android.video.model.VideoModel;
import com.pelmevex.android.video.model.VideoUpdataModel;
import com.brasanix.forum.android.model.ForumModel;
import com.brasanix.forum.android.service.impl.helper.BaseJsonHelper;
import com.brasanix.forum.android.service.impl.helper.BoardServiceImplHelper;
import com.brasanix.forum.android.util.DateUtil;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class VideoServiceImpl implements VideoService {
	
	protected String TAG = "VideoServiceImpl";
	
	protected Context context;
	protected ContentCacheDB contentCacheDB;
	protected RefreshCacheDB refreshCacheDB;
	
	/**
	 * Next page to request; starts at 1 and rises by one after each load that returns items.
	 */
	protected int page;
	protected int pageSize;
	protected long boardId;
	/**
	 * True while pages come from the local cache; a network load of the first page clears it.
	 */
	protected boolean isLocal;
	/**
	 * Value of page saved at the start of a refresh, restored if the refresh's first network page
	 * brings nothing.
	 */
	protected int lastPage;
	protected boolean isRefresh;
	
	/**
	 * 构造函数
	 * @param context
	 */
	public VideoServiceImpl(Context context) {
		this.context = context;
		this.contentCacheDB = ContentCacheDB.getInstance(context);
		this.refreshCacheDB = RefreshCacheDB.getInstance(context);
	}
	
	/**
	 * When refreshing, keeps the current page in lastPage before resetting page to 1, so
	 * getVideoListByNet can put it back if the refresh fails.
	 */
	public void initCacheDB(long boardId, int pageSize, boolean isRefresh) {
		if(isRefresh){
			lastPage = page;
		}
		this.page = 1;
		this.pageSize = pageSize;
		this.boardId = boardId;
		this.isRefresh = isRefresh;
		isLocal = true;
	}
	
	/**
	 * Saves the current page together with the item position so getVideoList can restore both on
	 * the next start that is not a refresh.
	 */
	public void saveCacheDB(int position) {
		contentCacheDB.setListPage("video", boardId, page);
		contentCacheDB.setListItem("video", boardId, position);
	}
	
	public int getCacheDB() {
		return contentCacheDB.getListPosition("video", boardId);
	}

	public List<VideoModel> getVideoList() {
		List<VideoModel> videoList;
		// Page 1 means a fresh start: a refresh always goes to the network, otherwise the saved
		// page decides between resuming and reading from scratch.
		if(page == 1){
			if(isRefresh){
				videoList = getVideoListByNet(boardId, page, pageSize);
			}else{
				int tPage = contentCacheDB.getListPage("video", boardId);
				// No saved page: try the cached first page, and fall back to the network when it
				// is missing or empty.
				if(tPage <= 0){
					videoList = getVideoListByLocal(boardId, page);
					if(videoList == null || videoList.isEmpty()){
						videoList = getVideoListByNet(boardId, page, pageSize);
					}
				}else{
					// Resume: load the cached JSON for the saved page, continue from the page
					// after it if that page is still stored, and restore the stored source flag.
					// Example: saved page 3, still cached, makes page 4 the next one to fetch.
					page = tPage;
					videoList = getVideoListsByLocal(boardId, page);
					if (AutogenVideoListDBUtil.getInstance(context).getVideoList(boardId, tPage) != null)
						page = tPage + 1;
					isLocal = contentCacheDB.getListReq("video", boardId);
				}
			}
		}else{
			// Later pages keep the source chosen at the start, so a list begun from the cache
			// keeps reading the cache.
			if(isLocal){
				videoList = getVideoListByLocal(boardId, page);
			}else{
				videoList = getVideoListByNet(boardId, page, pageSize);
			}
		}
		return videoList;
	}
	
	/**
	 * Parses each stored JSON string for the page and joins the non-empty results. Returns an
	 * empty list, never null, when nothing is stored, and leaves page unchanged.
	 */
	public List<VideoModel> getVideoListsByLocal(long boardId, int page) {
		List<VideoModel> videoList = new ArrayList<VideoModel>();
		List<String> jsonStrs = AutogenVideoListDBUtil.getInstance(context)
				.getVideoLists(boardId, page);
		if(jsonStrs != null){
			int size = jsonStrs.size();
			for(int i=0; i<size; i++){
				List<VideoModel> tVideoList = VideoServiceImplHelper.getVideoList(jsonStrs.get(i), boardId);
				if(tVideoList != null && !tVideoList.isEmpty()){
					videoList.addAll(tVideoList);
				}
			}
			return videoList;
		}
		return videoList;
	}
	
	public List<VideoModel> getVideoListByNet(long boardId, int page, int pageSize) {
		return getVideoListByNet(boardId, page, pageSize, false);
	}
	

	/**
	 * Only a response that parses to at least one video is cached and advances page. Otherwise the
	 * caller gets an empty list, plus one VideoModel carrying only the error code when the
	 * response has one.
	 */
	public List<VideoModel> getVideoListByNet(long boardId, int page, int pageSize,
			boolean isInitData) {
		
		String jsonStr = VideoRestfulApiRequester.getVideoList(context, boardId, page, pageSize, isInitData);
		List<VideoModel> videoList = VideoServiceImplHelper.getVideoList(jsonStr, boardId);
		
		if(videoList != null && !videoList.isEmpty()){
			// Checks the field page, not the parameter. The first page of a fresh load drops the
			// board's cached pages, switches the source to network and stamps the refresh time.
			if(this.page == 1){
				AutogenVideoListDBUtil.getInstance(context).cleanVideoList(boardId);	
				contentCacheDB.setListLocal("video", boardId, false);
				isLocal = false;
				//设置刷新时间
				setRefreshTime();
			}
			if(isInitData){
				// With isInitData the whole cached list store is cleared, not only this board's
				// pages.
				AutogenVideoListDBUtil.getInstance(context).cleanVideoList();
			}
			AutogenVideoListDBUtil.getInstance(context).saveVideoList(boardId, page, videoList.size(), jsonStr);
			
			this.page++;
		}else{
			if(videoList == null){
				videoList = new ArrayList<VideoModel>();
			}
			String errorCode = BaseJsonHelper.formJsonRS(jsonStr);
			if(!StringUtil.isEmpty(errorCode)){
				VideoModel videoModel = new VideoModel();
				videoModel.setErrorCode(errorCode);
				videoList.add(videoModel);
			}
			// A refresh whose first page fails returns page to lastPage. Example: page is 5 before
			// the refresh, initCacheDB sets 1, the fetch fails, and page is 5 again, so the old
			// list keeps paging.
			if(this.page == 1 && !isInitData && isRefresh){
				this.page = lastPage;
			}
		}
		return videoList;
	}
	
	/**
	 * Reads one cached page and advances page only if it parses to items; it may return null when
	 * the helper does. The stored source flag is set to local even when nothing is cached.
	 */
	public List<VideoModel> getVideoListByLocal(long boardId, int page) {
		List<VideoModel> videoList = new ArrayList<VideoModel>();
		String jsonStr = AutogenVideoListDBUtil.getInstance(context).getVideoList(boardId, page);
		if(jsonStr != null){
			videoList = VideoServiceImplHelper.getVideoList(jsonStr, boardId);
			if(videoList != null && !videoList.isEmpty()){
				this.page++;
			}
		}
		contentCacheDB.setListLocal("video", boardId, true);
		return videoList;
	}
	
	/**
	 * Returns null when no board JSON is stored or reading it throws; read errors are only
	 * printed.
	 */
	public ForumModel getVideoBoardByLocal() {

		String jsonStr = null;
		try {
			jsonStr = AutogenVideoBoardDBUtil.getInstance(context).getBoardJsonString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		ForumModel forumModel = null;
		if (jsonStr != null && !StringUtil.isEmpty(jsonStr)) {

			forumModel = BoardServiceImplHelper.getForumInfo(jsonStr);
			return forumModel;
		}
		return forumModel;
	}
	

	/**
	 * If parsing fails, returns an empty ForumModel holding the response's error code, if any. On
	 * success it stamps the current time on the model and in the JSON, then replaces the stored
	 * board JSON on a background thread. The caller does not wait for that write, so an immediate
	 * getVideoBoardByLocal may still see the old data.
	 */
	public ForumModel getVideoBoardByNet(int type) {
		String jsonStr = InfoRestfulApiRequester.getBoards(context, type);
		ForumModel forumModel = BoardServiceImplHelper.getForumInfo(jsonStr);
		if(forumModel == null){
			forumModel = new ForumModel();
			String errorCode = BaseJsonHelper.formJsonRS(jsonStr);
			if(!StringUtil.isEmpty(errorCode)){
				forumModel.setErrorCode(errorCode);
			}
		}else{
			long lastUpdateTime = Calendar.getInstance().getTimeInMillis();
			forumModel.setLastUpdateTime(lastUpdateTime);
			final String finalJsonStr = BoardServiceImplHelper.getForumInfoStrWithLastUpdateTime(jsonStr, lastUpdateTime);
			new Thread(){
				@Override
				public void run() {
					AutogenVideoBoardDBUtil.getInstance(context).delteBoardList();
					AutogenVideoBoardDBUtil.getInstance(context).updateBoardJsonString(finalJsonStr);
				};
				
			}.start();
		}
		
		return forumModel;
	}
	@Override
	public String playVideo(long uid) {
		String jsonStr = VideoRestfulApiRequester.playVideo(context, uid);
		// Returns the error code parsed from the response rather than a model.
		return BaseJsonHelper.formJsonRS(jsonStr);
	}

	@Override
	public VideoModel getVideoDetail(long boardId, long id) {
		String jsonStr = VideoRestfulApiRequester.getVideoDetail(context, id);
		return VideoServiceImplHelper.getVideoDetail(jsonStr, boardId);
	}

	@Override
	public boolean getVideoByLocal() {
		return contentCacheDB.getListReq("video", boardId);
	}

	@Override
	public String getRefreshDate() {
		// Formats the time stored by setRefreshTime, which runs when a network load replaces the
		// first page.
		long time = refreshCacheDB.getRefreshTime("video", boardId);
		return DateUtil.getFormatTime(time);
	}
	
	protected void setRefreshTime() {
		long time = System.currentTimeMillis();
		refreshCacheDB.setRefreshTime("video", boardId, time);
	}
	
	@Override
	public List<VideoModel> getVideoFavorList(long userId) {
		// Uses the page and pageSize set by initCacheDB; page advances even when the response
		// yields no videos.
		String jsonStr = PersonalRestfulApiRequester.getPersonalFavorList(context, 5, page, pageSize, userId);
		List<VideoModel> videoList = VideoServiceImplHelper.getVideoList(jsonStr, boardId);
		this.page++;
		contentCacheDB.setListLocal("video", boardId, false);
		return videoList;
	}

	@Override
	public List<VideoModel> getVideoCommentList(long userId) {
		// Pages the same way as getVideoFavorList, for the comment list.
		String jsonStr = PersonalRestfulApiRequester.getPersonalCommentList(context, 5, page, pageSize, userId);
		List<VideoModel> videoList = VideoServiceImplHelper.getVideoList(jsonStr, boardId);
		this.page++;
		contentCacheDB.setListLocal("video", boardId, false);
		return videoList;
	}

	@Override
	public VideoUpdataModel getVideoVersionFromNet(String currentVideoPlayerVersion) {
		String jsonStr = VideoRestfulApiRequester.getVideoPlayerLatestVersion(context, currentVideoPlayerVersion);
		return VideoServiceImplHelper.getVideoPlayerVersions(jsonStr);
	}

}
