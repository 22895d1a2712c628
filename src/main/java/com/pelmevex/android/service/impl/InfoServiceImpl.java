/*
 * Loads paged lists of info topics from the network or from a per-board cache of raw JSON, plus
 * topic posts, board info and personal favor and comment lists. initCacheDB sets the board, page
 * size and refresh mode, and must run before getInfoTopicList or getInfoRecommendList, which then
 * choose between the cache and the network. The fields page, lastPage, isLocal and isRefresh are
 * shared by every loader. Each successful load advances page, and a successful network load of
 * page 1 replaces the board's cached pages. ContentCacheDB keeps the saved page, list position and
 * local flag under "info" plus the board id, and RefreshCacheDB keeps the refresh time.
 */
package com.pelmevex.android.service.impl;

import android.content.Context;

import com.pelmevex.android.api.InfoRestfulApiRequester;
import com.pelmevex.android.api.PersonalRestfulApiRequester;
import com.pelmevex.android.base.db.ContentCacheDB;
import com.pelmevex.android.base.db.RefreshCacheDB;
import com.pelmevex.android.info.db.AutogenInfoBoardDBUtil;
import com.pelmevex.android.info.db.AutogenInfoListDBUtil;
import com.pelmevex.android.info.model.InfoPostModel;
import com.pelmevex.android.info.model.InfoTopicModel;
import com.pelmevex.android.service.InfoService;
import com.pelmevex.android.service.impl.helper.InfoServiceImplHelper;
import com.brasanix.forum.android.model.ForumModel;
import com.brasanix.forum.android.service.impl.helper.BaseJsonHelper;
import com.brasanix.forum.android.service.impl.helper.BoardServiceImplHelper;
import com.brasanix.forum.android.util.DateUtil;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 信息服务实现类
 */
public class InfoServiceImpl implements InfoService {
    
    protected final String TAG = "InfoServiceImpl";

    protected Context context;
    
    protected long boardId;
    
    protected int pageSize;
    
    /**
     * Next page to load. initCacheDB sets it to 1 and each successful load increments it, so it
     * stays one past the last loaded page.
     */
    protected int page;
    
    /**
     * Page that was current before a refresh. It is restored when the refresh's first page fails,
     * so paging does not restart at 1.
     */
    protected int lastPage;
    
    protected ContentCacheDB contentCacheDB;
    
    protected RefreshCacheDB refreshCacheDB;
    
    protected long boardCategoryId;
    
    /**
     * Set by initCacheDB; when true, page 1 is fetched from the network instead of the cache.
     */
    protected boolean isRefresh;
    
    /**
     * True while further pages come from the cache; cleared when the network supplies page 1.
     */
    protected boolean isLocal;
    
    public InfoServiceImpl(Context context) {
        this.context = context;
        contentCacheDB = ContentCacheDB.getInstance(context);
        refreshCacheDB = RefreshCacheDB.getInstance(context);
    }


    /**
     * Resets paging for a new list and must be called before loading. On refresh the current page
     * is saved first, because the next step overwrites it with 1. isLocal starts true until a
     * network page 1 succeeds.
     */
    public void initCacheDB(long boardId, int pageSize, long boardCategoryId, boolean isRefresh) {
        if(isRefresh) {
            lastPage = this.page;
        }
        this.page = 1;
        this.pageSize = pageSize;
        this.boardId = boardId;
        this.boardCategoryId = boardCategoryId;
        this.isRefresh = isRefresh;
        this.isLocal = true;
    }
    
    /**
     * Stores the current page counter and the given position, so a later load without refresh can
     * restore both for this board.
     */
    public void saveCacheDB(int position) {
        contentCacheDB.setListPage("info", boardId, page);
        contentCacheDB.setListItem("info", boardId, position);
    }
    
    public int getCacheDB() {
        return contentCacheDB.getListPosition("info", boardId);
    }
    
    public boolean getInfoByLocal() {
        return contentCacheDB.getListReq("info", boardId);
    }
    
    /**
     * With page 1 and refresh, the network is used. Without refresh, a saved page of zero or less
     * means no saved state: cached page 1 is tried first, and the network only when that is empty.
     * A saved page such as 3 sets page to 3 and loads the cached strings that getInfoLists returns
     * for it. It then moves page to 4 if page 3 itself is stored. Later pages follow isLocal.
     */
    public List<InfoTopicModel> getInfoTopicList() {
        List<InfoTopicModel> infoTopicList = null;
        if (page == 1) {
            if (isRefresh) {
                infoTopicList = getInfoTopicListByNet(boardId, page, pageSize,
                        boardCategoryId);
            } else {
                int tPage = contentCacheDB.getListPage("info", boardId);
                if(tPage <= 0) {
                    infoTopicList = getInfoTopicListByLocal(boardId, page);
                    if (infoTopicList == null || infoTopicList.isEmpty()) {
                        infoTopicList = getInfoTopicListByNet(boardId, page,
                                pageSize, boardCategoryId);
                    } 
                } else {
                    page = tPage;
                    infoTopicList = getInfoTopicListsByLocal(boardId, page);
                    // Advances past tPage only when that page's JSON is stored; otherwise page
                    // stays at tPage so the next call loads it.
                    if (AutogenInfoListDBUtil.getInstance(context).getInfoList(boardId, tPage) != null)
                        page = tPage + 1;
                    // Restores whether the saved list came from the cache, so the following pages
                    // use the same source.
                    isLocal = contentCacheDB.getListReq("info", boardId);
                }
            }            
        } else {
            if (isLocal) {
                infoTopicList = getInfoTopicListByLocal(boardId, page);
            } else {
                infoTopicList = getInfoTopicListByNet(boardId, page, pageSize,
                        boardCategoryId);
            }
        }
        return infoTopicList;
    }
    
    public List<InfoTopicModel> getInfoTopicListByNet(long boardId, int page,
            int pageSize, long boardCategoryId) {
        return getInfoTopicListByNet(boardId, page, pageSize, boardCategoryId, false);
    }
    
    /**
     * On success, caches the page's raw JSON and advances page. On an empty or failed reply it
     * returns a list holding at most one item, which carries the error code.
     */
    public List<InfoTopicModel> getInfoTopicListByNet(long boardId, int page,
            int pageSize, long boardCategoryId, boolean isInitData) {
        String jsonStr = InfoRestfulApiRequester.getInfoTopicList(context,
                boardId, page, pageSize, boardCategoryId, isInitData);
        List<InfoTopicModel> infoTopicList = InfoServiceImplHelper
                .getInfoTopicList(jsonStr, boardId);

        if (infoTopicList != null && !infoTopicList.isEmpty()) {
            // Tests the field page, not the parameter. A successful first page discards the
            // board's cached pages and switches later paging to the network.
            if (this.page == 1) {
                AutogenInfoListDBUtil.getInstance(context)
                        .cleanInfoList(boardId);
                contentCacheDB.setListLocal("info", boardId, false);
                isLocal = false;
                setRefreshTime();
            }
            // Init-data loads also clear the whole list cache, not just this board's pages.
            if(isInitData){
            	AutogenInfoListDBUtil.getInstance(context)
            	.cleanInfoList();
            }
			// The cache key uses the page parameter, so callers pass the field page to keep the
			// stored page and the counter aligned.
			AutogenInfoListDBUtil.getInstance(context).saveInfoList(boardId,
					page, infoTopicList.size(), jsonStr);

            this.page = this.page + 1;
        } else {
            if (infoTopicList == null)
                infoTopicList = new ArrayList<InfoTopicModel>();

            // An empty reply with no error code yields an empty list.
            String errorCode = BaseJsonHelper.formJsonRS(jsonStr);
            if (!StringUtil.isEmpty(errorCode)) {
                InfoTopicModel infoTopic = new InfoTopicModel();
                infoTopic.setErrorCode(errorCode);
                infoTopicList.add(infoTopic);
            }
            // A refresh whose page 1 failed restores the page from before the refresh, e.g.
            // lastPage 4 puts page back to 4. Init-data loads leave page at 1.
            if (this.page == 1 && !isInitData && isRefresh)
                this.page = lastPage;
        }
        return infoTopicList;
    }
    
    /**
     * Merges every JSON string stored for the board and page into one list and skips strings that
     * parse to nothing. The result is never null, and unlike getInfoTopicListByLocal it leaves
     * page unchanged.
     */
    public List<InfoTopicModel> getInfoTopicListsByLocal(long boardId, int page) {
        List<InfoTopicModel> infoTopicList = new ArrayList<InfoTopicModel>();
        List<String> jsonStrs = AutogenInfoListDBUtil.getInstance(context)
                .getInfoLists(boardId, page);
        if(jsonStrs != null) {
            int size = jsonStrs.size();
            for(int i = 0; i < size; i++) {
                List<InfoTopicModel> tInfoTopicList = InfoServiceImplHelper.getInfoTopicList(jsonStrs.get(i), boardId);
                if (tInfoTopicList != null && !tInfoTopicList.isEmpty()) {
                    infoTopicList.addAll(tInfoTopicList);
                }
            }
        }
        return infoTopicList;
    }
    
    /**
     * Reads one cached page. When it parses to items, the first item gets the board's cached count
     * as its total, and page advances.
     */
    public List<InfoTopicModel> getInfoTopicListByLocal(long boardId, int page) {
        List<InfoTopicModel> infoTopicList = new ArrayList<InfoTopicModel>();
        String jsonStr = AutogenInfoListDBUtil.getInstance(context)
                .getInfoList(boardId, page);
        if (jsonStr != null) {
            infoTopicList = InfoServiceImplHelper.getInfoTopicList(jsonStr,
                    boardId);
            if (infoTopicList != null && !infoTopicList.isEmpty()) {
                infoTopicList.get(0).setTotalNum(
                        AutogenInfoListDBUtil.getInstance(context)
                                .getInfoListCount(boardId));
                this.page = this.page + 1;
            }
        }
        // Marks the list as cache-sourced even when nothing was found; a later network success for
        // page 1 clears the flag again.
        contentCacheDB.setListLocal("info", boardId, true);
        return infoTopicList;
    }

    /**
     * 获得内容列表
     */
    public InfoPostModel getInfoPostList(long boardId, long topicId) {
        String jsonStr = InfoRestfulApiRequester.getInfoPostList(context,
                boardId, topicId);
        InfoPostModel infoPostModel = InfoServiceImplHelper.getInfoPostList(
                jsonStr, boardId);

        // An unparsable reply yields an empty model carrying the reply's error code, if any,
        // instead of null.
        if (infoPostModel == null) {
            infoPostModel = new InfoPostModel();
            String errorCode = BaseJsonHelper.formJsonRS(jsonStr);
            if (!StringUtil.isEmpty(errorCode)) {
                infoPostModel.setErrorCode(errorCode);
            }
        }

        return infoPostModel;
    }
    
    /**
     * Returns null when no board JSON is stored, when reading it throws, or when the string is
     * empty.
     */
    public ForumModel getInfoBoardByLocal() {
        ForumModel forumModel = null;
        String jsonStr = null;
        try {
            jsonStr = AutogenInfoBoardDBUtil.getInstance(context).getBoardJsonString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonStr != null && !StringUtil.isEmpty(jsonStr)) {
            forumModel = BoardServiceImplHelper.getForumInfo(jsonStr);
        }
        return forumModel;
    }
    
    
    public ForumModel getInfoBoardByNet(int type) {
        String jsonStr = InfoRestfulApiRequester.getBoards(context, type);
        ForumModel forumModel = BoardServiceImplHelper.getForumInfo(jsonStr);

        if (forumModel == null) {
            forumModel = new ForumModel();
            String errorCode = BaseJsonHelper.formJsonRS(jsonStr);
            if (!StringUtil.isEmpty(errorCode)) {
                forumModel.setErrorCode(errorCode);
            }
        } else {
            // The same timestamp goes into the returned model and into the stored JSON, so a later
            // local read reports the same update time.
            long lastUpdateTime = Calendar.getInstance().getTimeInMillis();
            forumModel.setLastUpdateTime(lastUpdateTime);

            final String finalJsonStr = BoardServiceImplHelper
                    .getForumInfoStrWithLastUpdateTime(jsonStr,
                            lastUpdateTime);

            // The cache is written on a new thread, so the method returns before storage finishes.
            // The old board list is deleted before the new string is saved.
            new Thread() {
                public void run() {
                    AutogenInfoBoardDBUtil.getInstance(context)
                            .delteBoardList();
                    AutogenInfoBoardDBUtil.getInstance(context)
                            .updateBoardJsonString(finalJsonStr);
                }
            }.start();
        }

        return forumModel;
    }

    /**
     *获取话题列表的推荐信息
     */
    public List<InfoTopicModel> getInfoRecommendByNet(long boardCategoryId, long boardId,
            int page, int pageSize, int type, boolean isInitData) {
        // Follows the flow of getInfoTopicListByNet, but the request is keyed by boardCategoryId
        // and type. boardId is used only for parsing and as the cache key, so recommendations
        // share the board's cached pages.
        String jsonStr = InfoRestfulApiRequester.getRecommendList(context,
        		boardCategoryId, page, pageSize, type, isInitData);
        List<InfoTopicModel> infoTopicList = InfoServiceImplHelper
                .getInfoTopicList(jsonStr, boardId);

        if (infoTopicList != null && !infoTopicList.isEmpty()) {
            if (this.page == 1) {
                AutogenInfoListDBUtil.getInstance(context)
                        .cleanInfoList(boardId);
                contentCacheDB.setListLocal("info", boardId, false);
                isLocal = false;
                setRefreshTime();
            }
            if(isInitData){
            	AutogenInfoListDBUtil.getInstance(context)
            	.cleanInfoList();
            }
			AutogenInfoListDBUtil.getInstance(context).saveInfoList(boardId,
					page, infoTopicList.size(), jsonStr);

            this.page = this.page + 1;
        } else {
            if (infoTopicList == null)
                infoTopicList = new ArrayList<InfoTopicModel>();

            String errorCode = BaseJsonHelper.formJsonRS(jsonStr);
            if (!StringUtil.isEmpty(errorCode)) {
                InfoTopicModel infoTopic = new InfoTopicModel();
                infoTopic.setErrorCode(errorCode);
                infoTopicList.add(infoTopic);
            }
            if (this.page == 1 && !isInitData && isRefresh)
                this.page = lastPage;
        }
        return infoTopicList;
    }

    /**
     * Formats the time stored when a network page 1 last succeeded for this board.
     */
    public String getRefreshDate() {
        long time = refreshCacheDB.getRefreshTime("info", boardId);
        return DateUtil.getFormatTime(time);

    }

    protected void setRefreshTime() {
        long time = System.currentTimeMillis();
        refreshCacheDB.setRefreshTime("info", boardId, time);
    }

	/**
	 * Chooses the source the same way getInfoTopicList does, but network pages come from the
	 * recommendation request with type 3.
	 */
	public List<InfoTopicModel> getInfoRecommendList() {
		 List<InfoTopicModel> infoTopicList = null;
        if (page == 1) {
            if (isRefresh) {
                infoTopicList = getInfoRecommendByNet(boardCategoryId, boardId, page, pageSize, 3, false);
            } else {
                int tPage = contentCacheDB.getListPage("info", boardId);
                if(tPage <= 0) {
                    infoTopicList = getInfoTopicListByLocal(boardId, page);
                    if (infoTopicList == null || infoTopicList.isEmpty()) {
                        infoTopicList = getInfoRecommendByNet(boardCategoryId, boardId, page, pageSize, 3, false);
                    } 
                } else {
                    page = tPage;
                    infoTopicList = getInfoTopicListsByLocal(boardId, page);
                    if (AutogenInfoListDBUtil.getInstance(context).getInfoList(boardId, tPage) != null)
                        page = tPage + 1;
                    isLocal = contentCacheDB.getListReq("info", boardId);
                }
            }            
        } else {
            if (isLocal) {
                infoTopicList = getInfoTopicListByLocal(boardId, page);
            } else {
                infoTopicList = getInfoRecommendByNet(boardCategoryId, boardId, page, pageSize, 3, false);
            }
        }
        return infoTopicList;
	}

	/**
	 * Fetches the user's favorites with type 3 and the current page. page advances even when the
	 * reply is empty or failed, and the result is not cached.
	 */
	public List<InfoTopicModel> getInfoFavorList(long userId) {
		String jsonStr = PersonalRestfulApiRequester.getPersonalFavorList(context, 3, page, pageSize, userId);
		List<InfoTopicModel> infoTopicList = InfoServiceImplHelper.getInfoTopicList(jsonStr, boardId);
		page = page + 1;
		contentCacheDB.setListLocal("info", boardId, false);
		return infoTopicList;
	}

	/**
	 * Works like getInfoFavorList, but for the user's comment list.
	 */
	public List<InfoTopicModel> getInfoCommentList(long userId) {
		String jsonStr = PersonalRestfulApiRequester.getPersonalCommentList(context, 3, page, pageSize, userId);
		List<InfoTopicModel> infoTopicList = InfoServiceImplHelper.getInfoTopicList(jsonStr, boardId);
		page = page + 1;
		contentCacheDB.setListLocal("info", boardId, false);
		return infoTopicList;
	}

}
