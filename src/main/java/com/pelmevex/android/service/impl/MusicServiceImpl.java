/*
 * Pages music lists for one board between the network API and local cache tables, keeping the
 * paging cursor in fields. initCacheDB must run first: it resets the page to 1 and fixes the
 * board, page size, category and refresh mode. After that, each getMusicList call picks a network
 * fetch, one cached page or a batch of cached pages. A successful network fetch stores the page's
 * raw JSON in the list table and advances page. ContentCacheDB records the last page, the list
 * position and whether the list was served locally, and RefreshCacheDB keeps the last refresh
 * time.
 */
package com.pelmevex.android.service.impl;

import android.content.Context;

import com.pelmevex.android.api.InfoRestfulApiRequester;
import com.pelmevex.android.api.MusicRestfulApiRequester;
import com.pelmevex.android.api.PersonalRestfulApiRequester;
import com.pelmevex.android.base.db.ContentCacheDB;
import com.pelmevex.android.base.db.RefreshCacheDB;
import com.pelmevex.android.constant.MusicFinalConstant;
import com.pelmevex.android.music.db.AutogenMusicBoardDBUtil;
import com.pelmevex.android.music.db.AutogenMusicDownloadDBUtil;
import com.pelmevex.android.music.db.AutogenMusicListDBUtil;
import com.pelmevex.android.music.model.MusicDownModel;
import com.pelmevex.android.music.model.MusicModel;
import com.pelmevex.android.service.MusicService;
import com.pelmevex.android.service.impl.helper.MusicServiceImplHelper;
import com.brasanix.forum.android.model.ForumModel;
import com.brasanix.forum.android.service.impl.helper.BaseJsonHelper;
import com.brasanix.forum.android.service.impl.helper.BoardServiceImplHelper;
import com.brasanix.forum.android.util.DateUtil;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MusicServiceImpl implements MusicService, MusicFinalConstant {

    protected Context context;

    /**
     * Page number saved by a refresh, so that a failed first-page fetch can put paging back where
     * it was.
     */
    protected int lastPage;

    protected long boardId;

    protected int pageSize;

    /**
     * Next page to load; set to 1 by initCacheDB, and each successful load adds one.
     */
    protected int page;

    /**
     * When true, pages after the first are read from the local list table instead of the network.
     */
    protected boolean isLocal;

    protected boolean isRefresh;

    protected long boardCategoryId;

    protected ContentCacheDB contentCacheDB;

    protected RefreshCacheDB refreshCacheDB;

    public MusicServiceImpl(Context context) {
        this.context = context;
        contentCacheDB = ContentCacheDB.getInstance(context);
        refreshCacheDB = RefreshCacheDB.getInstance(context);
    }

    /**
     * With isRefresh, the current page is kept in lastPage before page is reset to 1; e.g. page 4
     * becomes lastPage 4 and page 1.
     */
    @Override
    public void initCacheDB(long boardId, int pageSize, long boardCategoryId,
                            boolean isRefresh) {
        if (isRefresh) {
            lastPage = page;
        }
        this.page = 1;
        this.pageSize = pageSize;
        this.boardId = boardId;
        this.boardCategoryId = boardCategoryId;
        this.isRefresh = isRefresh;
        isLocal = true;
    }

    @Override
    public void saveCacheDB(int position) {
        // Stores the current page and list position under the "music" key for this board, so
        // getMusicList can later reopen the list as far as it was read.
        contentCacheDB.setListPage("music", boardId, page);
        contentCacheDB.setListItem("music", boardId, position);
    }

    @Override
    public int getCacheDB() {
        return contentCacheDB.getListPosition("music", boardId);
    }

    @Override
    public List<MusicModel> getMusicList() {
        List<MusicModel> musicList = null;
        // Only the first call after initCacheDB chooses the source; later calls follow isLocal.
        if (page == 1) {
            if (isRefresh) {
                musicList = getMusicListByNet(boardId, page, pageSize,
                        boardCategoryId);
            } else {
                int tPage = contentCacheDB.getListPage("music",
                        boardId);
                // A stored page of zero or less means there is no saved position, so page 1 comes
                // from the cache and falls back to the network when the cache has nothing.
                if (tPage <= 0) {
                    musicList = getMusicListByLocal(boardId, page);
                    if (musicList == null || musicList.isEmpty()) {
                        musicList = getMusicListByNet(boardId, page, pageSize,
                                boardCategoryId);
                    }
                } else {
                    // Resuming a saved position merges the cached pages up to tPage into one list;
                    // page moves past tPage only if that page row exists, e.g. tPage 3 returns
                    // pages 1 to 3 and the next call loads page 4.
                    page = tPage;
                    musicList = getMusicListsByLocal(boardId, page);
                    if (AutogenMusicListDBUtil.getInstance(context).getMusicList(boardId, tPage) != null)
                        page = tPage + 1;
                    // Restores whether this board's list was last served from the local table.
                    isLocal = contentCacheDB.getListReq("music",
                            boardId);
                }
            }
        } else {
            if (isLocal) {
                musicList = getMusicListByLocal(boardId, page);
            } else {
                musicList = getMusicListByNet(boardId, page, pageSize,
                        boardCategoryId);
            }
        }
        return musicList;
    }

    @Override
    public List<MusicModel> getMusicListByNet(long boardId, int page,
                                              int pageSize, long boardCategoryId) {
        return getMusicListByNet(boardId, page, pageSize, boardCategoryId,
                false);
    }

    @Override
    public List<MusicModel> getMusicListByNet(long boardId, int page,
                                              int pageSize, long boardCategoryId, boolean isInitData) {
        String jsonStr = MusicRestfulApiRequester.getMusicList(context,
                boardId, page, pageSize, boardCategoryId, isInitData);
        List<MusicModel> musicList = MusicServiceImplHelper.getMusicList(
                jsonStr, boardId);
        // A null or empty parse yields a list that is either empty or holds one model carrying the
        // response's error code.
        if (musicList == null || musicList.isEmpty()) {
            if (musicList == null) {
                musicList = new ArrayList<MusicModel>();
            }
            String errorCode = BaseJsonHelper.formJsonRS(jsonStr);
            if (!StringUtil.isEmpty(errorCode)) {
                MusicModel music = new MusicModel();
                music.setErrorCode(errorCode);
                musicList.add(music);
            }
            // A failed refresh on page 1 restores the page saved in initCacheDB, so paging carries
            // on as it was before the refresh.
            if (this.page == 1 && !isInitData && isRefresh) {
                this.page = lastPage;
            }
        } else {
            // The first page fetched from the network replaces the board's whole cached list,
            // switches later paging to the network and stamps the refresh time.
            if (this.page == 1) {
                AutogenMusicListDBUtil.getInstance(context).cleanMusicList(
                        boardId);
                contentCacheDB.setListLocal("music", boardId, false);
                isLocal = false;
                setRefreshTime();
            }
            if (isInitData) {
                AutogenMusicListDBUtil.getInstance(context).cleanMusicList();
            }
            // The row is keyed by the page argument, while this.page is the field that advances by
            // one.
            AutogenMusicListDBUtil.getInstance(context).saveMusicList(boardId,
                    page, musicList.size(), jsonStr);
            this.page++;
        }
        return musicList;
    }

    /**
     * Parses one cached page; when it has items, the first one gets the board's cached item count
     * as its total and page moves on. The board is marked as locally served even when no row was
     * found, and an empty list is returned in that case.
     */
    @Override
    public List<MusicModel> getMusicListByLocal(long boardId, int page) {
        List<MusicModel> musicList = new ArrayList<MusicModel>();
        String jsonStr = AutogenMusicListDBUtil.getInstance(context)
                .getMusicList(boardId, page);
        if (jsonStr != null) {
            musicList = MusicServiceImplHelper.getMusicList(jsonStr, boardId);
            if (musicList != null && !musicList.isEmpty()) {
                musicList.get(0).setTotalNum(
                        AutogenMusicListDBUtil.getInstance(context)
                                .getMusicListCount(boardId));
                this.page++;
            }
        }
        contentCacheDB.setListLocal("music", boardId, true);
        return musicList;
    }

    /**
     * Merges the cached pages returned for the board and skips any that parse to null or empty;
     * unlike getMusicListByLocal, it leaves page unchanged.
     */
    @Override
    public List<MusicModel> getMusicListsByLocal(long boardId, int page) {
        List<MusicModel> musicList = new ArrayList<MusicModel>();
        List<String> jsonStrs = AutogenMusicListDBUtil.getInstance(context)
                .getMusicLists(boardId, page);
        if (jsonStrs != null) {
            for (int i = 0, size = jsonStrs.size(); i < size; i++) {
                List<MusicModel> tMusicList = MusicServiceImplHelper
                        .getMusicList(jsonStrs.get(i), boardId);
                if (tMusicList != null && !tMusicList.isEmpty()) {
                    musicList.addAll(tMusicList);
                }
            }
        }
        return musicList;
    }

    @Override
    public ForumModel getMusicBoardByLocal() {
        String jsonStr = null;
        ForumModel forumModel = null;
        // A read failure is printed and treated as no stored board, so the method returns null.
        try {
            jsonStr = AutogenMusicBoardDBUtil.getInstance(context)
                    .getBoardJsonString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonStr != null && !StringUtil.isEmpty(jsonStr)) {
            forumModel = BoardServiceImplHelper.getForumInfo(jsonStr);
        }
        return forumModel;
    }

    @Override
    public ForumModel getMusicBoardByNet(int type) {
        String jsonStr = InfoRestfulApiRequester.getBoards(context, type);
        ForumModel forumModel = BoardServiceImplHelper.getForumInfo(jsonStr);
        // When parsing fails, an empty model is returned, carrying the response's error code when
        // one can be read.
        if (forumModel == null) {
            forumModel = new ForumModel();
            String errorCode = BaseJsonHelper.formJsonRS(jsonStr);
            if (!StringUtil.isEmpty(errorCode)) {
                forumModel.setErrorCode(errorCode);
            }
        } else {
            // The current time goes into both the returned model and the JSON to be stored, so the
            // cached copy records when it was fetched.
            long lastUpdateTime = Calendar.getInstance().getTimeInMillis();
            forumModel.setLastUpdateTime(lastUpdateTime);
            final String finalJsonStr = BoardServiceImplHelper
                    .getForumInfoStrWithLastUpdateTime(jsonStr, lastUpdateTime);
            // The board table is cleared and then rewritten on a separate thread, so this method
            // returns before the write ends and an immediate getMusicBoardByLocal may not see the
            // new data.
            new Thread() {
                @Override
                public void run() {
                    AutogenMusicBoardDBUtil.getInstance(context)
                            .delteBoardList();
                    AutogenMusicBoardDBUtil.getInstance(context)
                            .updateBoardJsonString(finalJsonStr);
                }
            }.start();
        }
        return forumModel;
    }

    /**
     * The download-record methods pass straight to AutogenMusicDownloadDBUtil and return its
     * results.
     */
    @Override
    public boolean saveMusicDownModel(MusicModel musicModel) {
        return AutogenMusicDownloadDBUtil.getInstance(context).saveMusicDownList(musicModel);
    }

    @Override
    public MusicDownModel getMusicDownModel(long musicId) {
        return AutogenMusicDownloadDBUtil.getInstance(context).getMusicDownModel(musicId);
    }

    @Override
    public boolean udpateMusicDownModelBySize(long musicId, long size) {
        return AutogenMusicDownloadDBUtil.getInstance(context).updateMusicSize(musicId, size);

    }

    @Override
    public boolean updateMusicDownModelByStatus(long musicId, int status) {
        return AutogenMusicDownloadDBUtil.getInstance(context).updateMusicStatus(musicId, status);

    }

    @Override
    public boolean getMusicDownUnCompleteList() {
        return AutogenMusicDownloadDBUtil.getInstance(context).getMusicDownUnCompleteList();
    }

    @Override
    public MusicModel getMusicDetail(long boardId, long topicId) {
        String jsonStr = MusicRestfulApiRequester.getMusicDetail(context,
                boardId, topicId);
        MusicModel musicModel = MusicServiceImplHelper.getMusicDetail(jsonStr, boardId);
        // When the detail response cannot be parsed, a blank model is returned instead of null,
        // holding the error code if the response has one.
        if (musicModel == null) {
            musicModel = new MusicModel();
            String errorCode = BaseJsonHelper.formJsonRS(jsonStr);
            if (!StringUtil.isEmpty(errorCode)) {
                musicModel.setErrorCode(errorCode);
            }
        }
        return musicModel;
    }

    @Override
    public boolean getMusicByLocal() {
        // Reports the locally-served flag stored for this board, the same flag getMusicList reads
        // when resuming.
        return contentCacheDB.getListReq("music", boardId);
    }

    @Override
    public String getRefreshDate() {
        long time = refreshCacheDB.getRefreshTime("music", boardId);
        return DateUtil.getFormatTime(time);
    }

    protected void setRefreshTime() {
        long time = System.currentTimeMillis();
        refreshCacheDB.setRefreshTime("music", boardId, time);
    }

    /**
     * Uses the shared page and pageSize fields, so it relies on initCacheDB having run. page
     * advances after every call even when nothing comes back, and the board is marked as
     * network-served.
     */
    @Override
    public List<MusicModel> getMusicFavorList(long userId) {
        String jsonStr = PersonalRestfulApiRequester.getPersonalFavorList(
                context, 4, page, pageSize, userId);
        List<MusicModel> musicList = MusicServiceImplHelper.getMusicList(
                jsonStr, boardId);
        page++;
        contentCacheDB.setListLocal("music", boardId, false);
        return musicList;
    }

    /**
     * Same paging and flag updates as getMusicFavorList, but against the comment endpoint.
     */
    @Override
    public List<MusicModel> getMusicCommentList(long userId) {
        String jsonStr = PersonalRestfulApiRequester.getPersonalCommentList(
                context, 4, page, pageSize, userId);
        List<MusicModel> musicList = MusicServiceImplHelper.getMusicList(
                jsonStr, boardId);
        page++;
        contentCacheDB.setListLocal("music", boardId, false);
        return musicList;
    }

}
