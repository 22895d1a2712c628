/*
 * Serves announcement lists for one board at a time and pages through them using state kept in
 * fields. initCacheDB sets the board, the page size and the refresh mode, and resets page to 1.
 * Each later getAnnounceList call then returns one batch and moves page forward. Pages come either
 * from the local announce-list store or from the REST API, and successful network pages are
 * written back to that store. ContentCacheDB remembers the last page reached and whether paging is
 * local. When a reply holds an error code instead of data, that code is returned in a model that
 * carries nothing else. Board info and announcement details are fetched by separate methods that
 * do not touch the paging state.
 */
package com.pelmevex.android.service.impl;

import android.content.Context;

import com.pelmevex.android.announce.db.AutogenAnnounceBoardDBUtil;
import com.pelmevex.android.announce.db.AutogenAnnounceListDBUtil;
import com.pelmevex.android.announce.model.AnnounceDetailModel;
import com.pelmevex.android.announce.model.AnnounceListModel;
import com.pelmevex.android.api.AnnounceRestfulApiRequester;
import com.pelmevex.android.api.InfoRestfulApiRequester;
import com.pelmevex.android.base.db.ContentCacheDB;
import com.pelmevex.android.base.db.RefreshCacheDB;
import com.pelmevex.android.service.AnnounceService;
import com.pelmevex.android.service.impl.helper.AnnounceServiceImplHelper;
import com.brasanix.forum.android.model.ForumModel;
import com.brasanix.forum.android.service.impl.helper.BaseJsonHelper;
import com.brasanix.forum.android.service.impl.helper.BoardServiceImplHelper;
import com.brasanix.forum.android.util.DateUtil;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One instance keeps the paging state of one list, so its calls must run in order, with
 * initCacheDB first.
 */
public class AnnounceServiceImpl implements AnnounceService {

    protected Context context;
    
    /**
     * Next page number to load; it is 1 after initCacheDB and goes up by one after each local or
     * network load that returns items.
     */
    protected int page;

    protected boolean isRefresh;

    protected long boardId;

    /**
     * Whether pages after the first are read from the local store instead of the network; it is
     * cleared when a first network page succeeds.
     */
    protected boolean isLocal;

    protected int pageSize;

    /**
     * Keyed by the "announce" tag and the board id, it holds the saved page number and the
     * local-paging flag.
     */
    protected ContentCacheDB contentCacheDB;

    protected RefreshCacheDB refreshCacheDB;

    /**
     * Page reached before a refresh began; it is restored if the refreshed first page fails, so
     * paging continues where it stopped.
     */
    protected int lastPage;
    

    /**
     * Sets the board and the page size that every later load uses. With isRefresh true, the
     * current page is copied into lastPage before page is reset to 1.
     */
    @Override
    public void initCacheDB(long boardId, int pageSize, boolean isRefresh) {
        if(isRefresh){
            lastPage  = page;
        }
        page = 1;
        this.pageSize = pageSize;
        this.boardId = boardId;
        this.isRefresh = isRefresh;
        isLocal = true;
    }
    
    
    public AnnounceServiceImpl(Context context) {
        this.context = context;
        contentCacheDB = ContentCacheDB.getInstance(context);
        refreshCacheDB = RefreshCacheDB.getInstance(context);
    }

    /**
     * Saves the current page so that a later first load without refresh resumes from it.
     */
    @Override
    public void saveCacheDB() {
        contentCacheDB.setListPage("announce", boardId, page);
    }
    @Override
    public List<AnnounceListModel> getAnnounceList() {
        List<AnnounceListModel> announceList=null;
        // Only the first call after initCacheDB chooses the source; later calls follow isLocal.
        if (page == 1) {
            if(isRefresh){
                announceList = getAnnounceListByNet(boardId, page, pageSize);
            }else{
                // A saved page above zero means an earlier session paged that far. For example,
                // tPage 3 returns the stored pages in one list, and if page 3 is stored, page is
                // set to 4.
                int tPage = contentCacheDB.getListPage("announce", boardId);
                if(tPage <= 0){
                    announceList = getAnnounceListByLocal(boardId, page);
                    if (announceList == null || announceList.isEmpty()) {
                        announceList = getAnnounceListByNet(boardId, page,pageSize);
                    }
                }else{
                    page = tPage;
                    announceList = getAnnounceListsByLocal(boardId, page);
                    if (AutogenAnnounceListDBUtil.getInstance(context).getAnnounceList(boardId, tPage) != null)
                        page = tPage + 1;
                    // Restores whether the resumed session was paging from the store or from the
                    // network.
                    isLocal = contentCacheDB.getListReq("announce", boardId);
                }
            }
        } else {
            if (isLocal) {
                announceList = getAnnounceListByLocal(boardId, page);
            } else {
                announceList = getAnnounceListByNet(boardId, page,pageSize);
            }
        }
        return announceList;
    }
    /**
     * Joins the parsed items of the stored JSON pages that getAnnounceListByPages returns,
     * skipping pages that parse to null or to an empty list. It never returns null and leaves page
     * unchanged.
     */
    @Override
    public List<AnnounceListModel> getAnnounceListsByLocal(long boardId,
            int pages) {
        List<AnnounceListModel> announceList = new ArrayList<AnnounceListModel>();
            List<String> jsonStrs = AutogenAnnounceListDBUtil.getInstance(context)
                    .getAnnounceListByPages(boardId, pages);
            if (jsonStrs != null) {
                int size = jsonStrs.size();
                for (int i = 0; i < size; i++) {
                    List<AnnounceListModel> tGalleryList = AnnounceServiceImplHelper
                            .parseAnnounceList(jsonStrs.get(i));
                    if (tGalleryList != null && !tGalleryList.isEmpty()) {
                        announceList.addAll(tGalleryList);
                    }
                }
            }
        return announceList;
    }

    /**
     * Reads one stored page. When it parses to items, the first item gets the board's stored count
     * as its total and page moves forward. The parser's result is returned as it is, so it may be
     * null. The board is marked local even when nothing is found.
     */
    @Override
    public List<AnnounceListModel> getAnnounceListByLocal(long boardId,
            int page) {
        List<AnnounceListModel> announceList = new ArrayList<AnnounceListModel>();
            String jsonStr = AutogenAnnounceListDBUtil.getInstance(
                    context).getAnnounceList(boardId,
                    page);
            if (jsonStr != null) {
                announceList = AnnounceServiceImplHelper
                    .parseAnnounceList(jsonStr);
                if (announceList != null && !announceList.isEmpty()) {
                    announceList.get(0).setTotalNum(
                            AutogenAnnounceListDBUtil.getInstance(
                                    context)
                                    .getAnnounceListCount(boardId));
                    this.page++;
                }
            }
            contentCacheDB.setListLocal("announce",
                    boardId, true);
        return announceList;
    }

    /**
     * Network load without the init flag.
     */
    @Override
    public List<AnnounceListModel> getAnnounceListByNet(long boardId, int page, int pageSize) {
        return getAnnounceListByNet(boardId,page,pageSize, false);
    }
    
    /**
     * Whether a load counts as the first page is decided by the field page, not by the page
     * argument.
     */
    @Override
    public List<AnnounceListModel> getAnnounceListByNet(long boardId, int page,
            int pageSize, boolean isInitData) {
        List<AnnounceListModel> announceList;
        String jsonStr = AnnounceRestfulApiRequester.getAnnounceList(context,
                boardId, page, pageSize, isInitData);
        announceList = AnnounceServiceImplHelper
                .parseAnnounceList(jsonStr);
        if (announceList != null && !announceList.isEmpty()) {
            // A successful first page replaces the board's cached pages, switches paging to the
            // network and records the refresh time.
            if (this.page == 1) {
                // On the first page the cached announce pages for this board are cleared.
                AutogenAnnounceListDBUtil.getInstance(context).deleteAnnounceList(boardId);
                contentCacheDB.setListLocal("announce",
                        boardId, false);
                isLocal = false;
                setRefreshTime();
            }
            // With the init flag, cleanAnnounceList is also called, and it takes no board id.
            if (isInitData) {
                AutogenAnnounceListDBUtil.getInstance(context)
                        .cleanAnnounceList();
            }
            // The raw JSON is cached under the requested page together with its item count, and
            // then page moves forward.
            AutogenAnnounceListDBUtil.getInstance(context)
                    .setAnnounceList(boardId, page,
                            jsonStr,announceList.size());
            this.page++;
        } else {
            // An empty or unparsable reply gives a non-null list, which holds one error item only
            // when the JSON yields an error code.
            if (announceList == null) {
                announceList = new ArrayList<AnnounceListModel>();
            }
            String errorCode = BaseJsonHelper.formJsonRS(jsonStr );
            if(!StringUtil.isEmpty(errorCode)) {
                AnnounceListModel announceModel = new AnnounceListModel();
                announceModel.setErrorCode(errorCode);
                announceList.add(announceModel);
            }
            // If the first page of a refresh fails, page goes back to lastPage, so the earlier
            // paging position is kept.
            if(this.page==1 && !isInitData && isRefresh){
                this.page=lastPage;
            }
        }
        return announceList;
    }

    /**
     * Works without the paging state: it leaves page and isLocal unchanged and uses its own store
     * helper.
     */
    public List<AnnounceListModel> getAnnounceList(long boardId, int page, int pageSize, boolean isRefresh) {
        String jsonStr = null;
        List<AnnounceListModel> announceModels = null;
        AutogenAnnounceListDBUtil dbUtils = new AutogenAnnounceListDBUtil(context);
        // A refresh fetches the page and, if it has items, replaces the board's cache with just
        // this page, stored with count 0.
        if (isRefresh) {
            jsonStr = AnnounceRestfulApiRequester.getAnnounceList(context,
                    boardId, page, pageSize);
            announceModels = AnnounceServiceImplHelper
                    .parseAnnounceList(jsonStr );
            if (announceModels != null && announceModels.size() > 0) {
                dbUtils.deleteAnnounceList(boardId);
                dbUtils.setAnnounceList(boardId, page, jsonStr, 0);
            }
        } else {
            jsonStr = dbUtils.getAnnounceList(boardId, page);
            announceModels = AnnounceServiceImplHelper
                    .parseAnnounceList(jsonStr);
            // Only a cached page that parses to null falls back to the network; an empty cached
            // page does not.
            if (announceModels == null) {
                jsonStr = AnnounceRestfulApiRequester.getAnnounceList(context,
                        boardId, page, pageSize);
                announceModels = AnnounceServiceImplHelper
                        .parseAnnounceList(jsonStr);
                if (announceModels != null && announceModels.size() > 0) {
                    dbUtils.setAnnounceList(boardId, page, jsonStr, 0);
                }
            } else {
                // If the next page is not cached, the total is set to 0, so hasNext below stays
                // unset.
                String jsonStrNext = dbUtils.getAnnounceList(boardId, page + 1);
                if (jsonStrNext == null) {
                    if (announceModels.size() > 0) {
                        announceModels.get(0).setTotalNum(0);
                    }
                }
            }
        }
        if (announceModels == null) {
            announceModels = new ArrayList<AnnounceListModel>();
            String errorCode = BaseJsonHelper.formJsonRS(jsonStr );
            if(!StringUtil.isEmpty(errorCode)) {
                AnnounceListModel announceMode = new AnnounceListModel();
                announceMode.setErrorCode(errorCode);
                announceModels.add(announceMode);
            }
        } else if (!announceModels.isEmpty()) {
            // hasNext is set only when the total exceeds the items up to this page. With pageSize
            // 20 and page 2, a total of 45 beats 40 and sets it, while a total of 40 does not.
            int totalNum = announceModels.get(0).getTotalNum();
            if (totalNum > (pageSize * page)) {
                announceModels.get(0).setHasNext(true);
            }
        }
        return announceModels;
    }

    /**
     * Returns null when the reply neither parses nor yields an error code.
     */
    public AnnounceDetailModel getAnnounceDetailModel(long boardId,
            long announceId) {
        String jsonStr = AnnounceRestfulApiRequester.getAnnounceDetail(context,
                boardId, announceId);
        AnnounceDetailModel announceDetailModel = AnnounceServiceImplHelper
                .parseAnnounceDetail(jsonStr);
        if(announceDetailModel==null){
            String errorCode = BaseJsonHelper.formJsonRS(jsonStr);
            if(!StringUtil.isEmpty(errorCode)){
                announceDetailModel = new AnnounceDetailModel();
                announceDetailModel.setErrorCode(errorCode);
            }
        }
        return announceDetailModel;
    }

    /**
     * Read errors are printed and treated as having no cached board, which gives null.
     */
    public ForumModel getAnnounceBoardByLocal() {
        ForumModel forumModel = null;
        String jsonStr = null;
        try {
            jsonStr = AutogenAnnounceBoardDBUtil
                    .getInstance(context)
                    .getBoardJsonString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonStr != null && !StringUtil.isEmpty(jsonStr)) {
            forumModel = BoardServiceImplHelper
                    .getForumInfo(jsonStr);
        }
        return forumModel;
    }

    /**
     * Never returns null: a failed reply gives an empty ForumModel, which carries an error code
     * when one is found.
     */
    public ForumModel getAnnounceBoardByNet(int type) {
        String jsonStr = InfoRestfulApiRequester.getBoards(
                context, type);
        final ForumModel forumModel = BoardServiceImplHelper
                .getForumInfo(jsonStr);
        if(forumModel == null){
            ForumModel forumModelTemp = new ForumModel();
            String errorCode = BaseJsonHelper.formJsonRS(jsonStr);
            if(!StringUtil.isEmpty(errorCode)){
                forumModelTemp.setErrorCode(errorCode);
            }
            return forumModelTemp;
        }else{
            // On success the current time is stamped both on the model and into the JSON that gets
            // cached.
            long lastUpdateTime = Calendar.getInstance().getTimeInMillis();
            forumModel.setLastUpdateTime(lastUpdateTime);
            final String finalJsonStr = BoardServiceImplHelper.getForumInfoStrWithLastUpdateTime(jsonStr, lastUpdateTime);
            // The cache is cleared and rewritten on a background thread. The model is returned
            // before that write finishes, so a local read made right after may still see the old
            // data.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    AutogenAnnounceBoardDBUtil.getInstance(context)
                            .delteBoardList();
                    AutogenAnnounceBoardDBUtil.getInstance(context)
                            .updateBoardJsonString(finalJsonStr);
                }
            };
            thread.start();
        }
        return forumModel;
    }

    /**
     * Reports the saved local-paging flag for the current board.
     */
    @Override
    public boolean getAnnounceByLocal() {
        return contentCacheDB.getListReq("announce",
                boardId);
    }
    /**
     * Formats the time that setRefreshTime stored for the current board.
     */
    @Override
    public String getRefreshDate() {
        long time = refreshCacheDB.getRefreshTime(
                "announce", boardId);
        return DateUtil.getFormatTime(time);
    }
 // 记录刷新时发送的时间
    protected void setRefreshTime() {
        long time = System.currentTimeMillis();
        refreshCacheDB.setRefreshTime(
                "announce", boardId,time);
    }


}
