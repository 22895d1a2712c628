/*
 * Loads gallery lists, board info, replies and image details from the server or from the local
 * cache databases, and sends share, download, favorite, reply and upload actions. Paged list
 * loading shares the fields page, lastPage, isLocal and isRefresh: initCacheDB must run first,
 * getGalleryList then picks local or network loading, and each successful load moves page forward.
 * The per-board page count and local flag are kept in ContentCacheDB under the key "gallery" plus
 * boardId, so saveCacheDB lets a later session resume. Failed calls read an error code from the
 * response and return it directly or as a model carrying it.
 */
package com.pelmevex.android.service.impl;

import android.content.Context;

import com.pelmevex.android.api.GalleryRestfulApiRequester;
import com.pelmevex.android.api.InfoRestfulApiRequester;
import com.pelmevex.android.api.PersonalRestfulApiRequester;
import com.pelmevex.android.base.db.ContentCacheDB;
import com.pelmevex.android.base.db.RefreshCacheDB;
import com.pelmevex.android.gallery.board.db.AutogenGalleryBoardBoardDBUtil;
import com.pelmevex.android.gallery.db.AutogenGalleryListDBUtil;
import com.pelmevex.android.gallery.model.GalleryModel;
import com.pelmevex.android.gallery.model.ImageInfoModel;
import com.pelmevex.android.gallery.model.ImageUploadInfoModel;
import com.pelmevex.android.gallery.model.ReplyModel;
import com.pelmevex.android.service.GalleryService;
import com.pelmevex.android.service.impl.helper.AutogenBoardServiceImplHelper;
import com.pelmevex.android.service.impl.helper.GalleryServiceImplHelper;
import com.brasanix.forum.android.api.PostsRestfulApiRequester;
import com.brasanix.forum.android.model.ForumModel;
import com.brasanix.forum.android.service.impl.helper.BaseJsonHelper;
import com.brasanix.forum.android.util.DateUtil;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GalleryServiceImpl implements GalleryService {

    /**
     * When true, pages after the first are read from the local list database; set false once a
     * first page comes from the network.
     */
    protected boolean isLocal;
    /**
     * Page value from before a refresh, put back if the refreshed first page fails to load.
     */
    protected int lastPage;
    /**
     * Next page to load; 1 right after initCacheDB, and each successful load adds one.
     */
    protected int page;
    protected int pageSize;
    protected long boardId;
    protected long boardCategoryId;
    protected String TAG = "GalleryServiceImpl";
    protected Context context;
    protected boolean isRefresh;
    protected ContentCacheDB contentCacheDB;
    protected RefreshCacheDB refreshCacheDB;

    /**
     * Both cache databases are fetched through getInstance, so every service built from a context
     * uses the same stores.
     */
    public GalleryServiceImpl(Context context) {
        super();
        this.context = context;
        contentCacheDB = ContentCacheDB.getInstance(context);
        refreshCacheDB = RefreshCacheDB.getInstance(context);
    }

    /**
     * Resets paging to page 1 and assumes local data until a network load says otherwise. On
     * refresh the current page is kept in lastPage first; for example, after three pages page is
     * 4, so lastPage becomes 4 and page 1.
     */
    @Override
    public void initCacheDB(long boardId, int pageSize, long boardCategoryId, boolean isRefresh) {
        if (isRefresh) {
            lastPage = page;
        }
        page = 1;
        this.pageSize = pageSize;
        this.boardId = boardId;
        this.boardCategoryId = boardCategoryId;
        this.isRefresh = isRefresh;
        isLocal = true;
    }

    /**
     * Stores the next page to load, so the next getGalleryList without refresh can reload every
     * page up to it.
     */
    @Override
    public void saveCacheDB() {
        contentCacheDB.setListPage("gallery", boardId, page);
    }

    /**
     * Page 1 goes to the network on refresh; without refresh, with no saved page count, it reads
     * local page 1 and falls back to the network when that is null or empty. Later pages follow
     * isLocal. The loaders called here advance page themselves, so this method does not.
     */
    @Override
    public List<GalleryModel> getGalleryList() {
        List<GalleryModel> galleryList;
        if (page == 1) {
            if (isRefresh) {
                galleryList = getGalleryListByNet(boardId, page, pageSize, boardCategoryId);
            } else {
                int tPage = contentCacheDB.getListPage("gallery", boardId);
                if (tPage <= 0) {
                    galleryList = getGalleryListByLocal(boardId, page);
                    if (galleryList == null || galleryList.isEmpty()) {
                        galleryList = getGalleryListByNet(boardId, page, pageSize, boardCategoryId);
                    }
                } else {
                    // A saved count means earlier pages were stored; all pages up to tPage are
                    // loaded together and paging continues from tPage. For example, a saved 3
                    // reloads pages up to 3 and the next call asks for page 3, or 4 when 3 was cached.
                    page = tPage;
                    galleryList = getGalleryListsByLocal(boardId, page);
                    if (AutogenGalleryListDBUtil.getInstance(context).getGalleryList(boardId, tPage) != null)
                        page = tPage + 1;
                    // The local flag is restored from the stored entry, so paging after the reload
                    // keeps the source used before.
                    isLocal = contentCacheDB.getListReq("gallery", boardId);
                }
            }
        } else if (isLocal) {
            galleryList = getGalleryListByLocal(boardId, page);
        } else {
            galleryList = getGalleryListByNet(boardId, page, pageSize, boardCategoryId);
        }

        return galleryList;
    }

    /**
     * Concatenates the stored pages up to pages for the board, parsing each JSON string; pages
     * that parse to null or empty are skipped. Always returns a list, possibly empty, and leaves
     * the page field unchanged.
     */
    @Override
    public List<GalleryModel> getGalleryListsByLocal(long boardId, int pages) {
        List<GalleryModel> galleryList = new ArrayList<GalleryModel>();
        List<String> jsonStrs = AutogenGalleryListDBUtil.getInstance(context)
                .getGalleryListByPages(boardId, pages);
        if (jsonStrs != null) {
            int size = jsonStrs.size();
            for (int i = 0; i < size; i++) {
                List<GalleryModel> tGalleryList = GalleryServiceImplHelper
                        .parseGalleryList(jsonStrs.get(i));
                if (tGalleryList != null && !tGalleryList.isEmpty()) {
                    galleryList.addAll(tGalleryList);
                }
            }
        }

        return galleryList;
    }

    /**
     * Reads one stored page. Only when it parses to a non-empty list does the first model get the
     * stored total count and page advance; a missing page returns an empty list, and a failed
     * parse returns whatever the parser gave.
     */
    @Override
    public List<GalleryModel> getGalleryListByLocal(long boardId, int page) {
        List<GalleryModel> galleryList = new ArrayList<GalleryModel>();
        String jsonStr = AutogenGalleryListDBUtil.getInstance(context).getGalleryList(boardId, page);
        if (jsonStr != null) {
            galleryList = GalleryServiceImplHelper.parseGalleryList(jsonStr);
            if (galleryList != null && !galleryList.isEmpty()) {
                galleryList.get(0).setTotalNum(AutogenGalleryListDBUtil.getInstance(context)
                        .getGalleryListCount(boardId));
                this.page++;
            }
        }
        // Marks the list as local even when nothing was found.
        contentCacheDB.setListLocal("gallery", boardId, true);
        return galleryList;
    }

    @Override
    public List<GalleryModel> getGalleryListByNet(long boardId, int page, int pageSize,
            long boardCategoryId) {

        // Plain paged loads never clear lists of other boards.
        return getGalleryListByNet(boardId, page, pageSize, boardCategoryId, false);
    }

    /**
     * The page argument selects what is requested and stored, while the page field drives the
     * first-page and refresh checks and is the value advanced.
     */
    @Override
    public List<GalleryModel> getGalleryListByNet(long boardId, int page, int pageSize,
            long boardCategoryId, boolean isInitData) {

        List<GalleryModel> galleryList = null;
        String jsonStr = GalleryRestfulApiRequester.getGalleryListByBoard(context, boardId,
                boardCategoryId, page, pageSize, isInitData);
        galleryList = GalleryServiceImplHelper.parseGalleryList(jsonStr);
        // Empty or failed result: the list gets one model holding the error code when the response
        // has one, otherwise it stays empty.
        if (galleryList == null || galleryList.isEmpty()) {
            if (galleryList == null) {
                galleryList = new ArrayList<GalleryModel>();
            }
            
            String errorCode = BaseJsonHelper.formJsonRS(jsonStr);
            if (!StringUtil.isEmpty(errorCode)) {
                GalleryModel galleryModel = new GalleryModel();
                galleryModel.setErrorCode(errorCode);
                galleryList.add(galleryModel);
            }
            
            // A failed refresh of page 1 restores the page from before initCacheDB; with lastPage
            // 4, paging goes on from page 4 instead of restarting.
            if (this.page == 1 && !isInitData && isRefresh) {
                this.page = lastPage;
            }
        } else {
            // A good first page replaces the board's stored pages and switches paging to the
            // network, so stale local pages cannot mix with new ones.
            if (this.page == 1) {
                AutogenGalleryListDBUtil.getInstance(context).cleanGalleryList(boardId);
                contentCacheDB.setListLocal("gallery", boardId, false);
                isLocal = false;

                setRefreshTime();
            }
            // Initial data clears stored lists through the no-argument cleanGalleryList before
            // this page is saved.
            if (isInitData) {
                AutogenGalleryListDBUtil.getInstance(context).cleanGalleryList();
            }
            // The raw response is stored with its item count, so later local reads parse the same
            // JSON.
            AutogenGalleryListDBUtil.getInstance(context).saveGalleryList(boardId, page,
                    galleryList.size(), jsonStr);

            this.page++;
        }
        return galleryList;
    }

    /**
     * Reads the stored board JSON; an exception while reading is printed and treated as no data,
     * so the result is null when nothing usable is stored.
     */
    @Override
    public ForumModel getGalleryBoardByLocal() {
        ForumModel forumModel = null;
        String jsonStr = null;
        try {
            jsonStr = AutogenGalleryBoardBoardDBUtil.getInstance(context).getBoardJsonString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if ((jsonStr != null) && !StringUtil.isEmpty(jsonStr)) {
            forumModel = AutogenBoardServiceImplHelper.getForumInfo(jsonStr);
        }
        return forumModel;
    }

    /**
     * Never returns null: a failed parse gives an empty model with the error code if one exists.
     */
    @Override
    public ForumModel getGalleryBoardByNet(int type) {
        String jsonStr = InfoRestfulApiRequester.getBoards(context, type);

        ForumModel forumModel;
        forumModel = AutogenBoardServiceImplHelper.getForumInfo(jsonStr);
        if (forumModel == null) {
            forumModel = new ForumModel();
            String errorCode = BaseJsonHelper.formJsonRS(jsonStr);
            if (!StringUtil.isEmpty(errorCode)) {
                forumModel.setErrorCode(errorCode);
            }
        } else {
            // The current time is stamped on the model and written into the stored JSON, so a
            // later local read carries the same time.
            long lastUpdateTime = Calendar.getInstance().getTimeInMillis();
            forumModel.setLastUpdateTime(lastUpdateTime);
            final String finalJsonStr = AutogenBoardServiceImplHelper
                    .getForumInfoStrWithLastUpdateTime(jsonStr, lastUpdateTime);
            // The stored board list is deleted and rewritten on a background thread; the model is
            // returned without waiting for the write.
            new Thread() {
                @Override
                public void run() {
                    AutogenGalleryBoardBoardDBUtil.getInstance(context).delteBoardList();
                    AutogenGalleryBoardBoardDBUtil.getInstance(context).updateBoardJsonString(
                            finalJsonStr);
                }
            }.start();

        }

        return forumModel;
    }

    /**
     * Uses only its arguments and never the paging fields. On refresh, any response that parses
     * (even to an empty list) replaces the board's stored pages with this one; otherwise the
     * stored page is used, and a network fallback is saved only when it has items.
     */
    @Override
    public ArrayList<GalleryModel> getGalleryListByBoard(long boardId, long boardCategoryId,
            int page, int pageSize, boolean isRefresh) {

        ArrayList<GalleryModel> galleryModels;
        ArrayList<GalleryModel> galleryModelsTemp;
        String jsonStr;
        AutogenGalleryListDBUtil autoDbUtil = AutogenGalleryListDBUtil.getInstance(context);

        if (isRefresh) {
            jsonStr = GalleryRestfulApiRequester.getGalleryListByBoard(context, boardId,
                    boardCategoryId, page, pageSize);
            galleryModelsTemp = GalleryServiceImplHelper.parseGalleryList(jsonStr);
            if (galleryModelsTemp != null) {
                autoDbUtil.cleanGalleryList(boardId);
                autoDbUtil.saveGalleryList(boardId, page, 0, jsonStr);
            }
        } else {
            jsonStr = autoDbUtil.getGalleryList(boardId, page);
            galleryModelsTemp = GalleryServiceImplHelper.parseGalleryList(jsonStr);
            if (galleryModelsTemp == null) {
                jsonStr = GalleryRestfulApiRequester.getGalleryListByBoard(context, boardId,
                        boardCategoryId, page, pageSize);
                galleryModelsTemp = GalleryServiceImplHelper.parseGalleryList(jsonStr);
                if (galleryModelsTemp != null && galleryModelsTemp.size() > 0) {
                    autoDbUtil.saveGalleryList(boardId, page, 0, jsonStr);
                }
            } else {
                // When the next page is not stored, the total is set to 0 so dealGalleryModels
                // never sets hasNext: 0 is never greater than pageSize times page.
                String jsonStrNext = autoDbUtil.getGalleryList(boardId, page + 1);
                if (jsonStrNext == null) {
                    if (galleryModelsTemp.size() > 0)
                        galleryModelsTemp.get(0).setTotalNum(0);
                }
            }
        }
        galleryModels = dealGalleryModels(galleryModelsTemp, jsonStr, page, pageSize);
        return galleryModels;
    }

    /**
     * Always loaded from the network with no caching; isRefresh and boardCategoryId are not used
     * here.
     */
    @Override
    public ArrayList<GalleryModel> getUserFavorsList(long boardCategoryId, int page, int pageSize,
            boolean isRefresh, long userId) {

        ArrayList<GalleryModel> galleryModels;
        ArrayList<GalleryModel> galleryModelsTemp;
        String jsonStr;

        jsonStr = PersonalRestfulApiRequester.getPersonalFavorList(context, 2,
                page, pageSize, userId);
        galleryModelsTemp = GalleryServiceImplHelper.parseGalleryList(jsonStr);

        galleryModels = dealGalleryModels(galleryModelsTemp, jsonStr, page, pageSize);
        return galleryModels;
    }

    /**
     * Same network-only flow as getUserFavorsList, using the personal comment list.
     */
    @Override
    public ArrayList<GalleryModel> getUserTopicList(long boardCategoryId, int page, int pageSize,
            boolean isRefresh, long userId) {

        ArrayList<GalleryModel> galleryModels;
        ArrayList<GalleryModel> galleryModelsTemp;
        String jsonStr;

        jsonStr = PersonalRestfulApiRequester.getPersonalCommentList(context, 2,
                page, pageSize, userId);
        galleryModelsTemp = GalleryServiceImplHelper.parseGalleryList(jsonStr);

        galleryModels = dealGalleryModels(galleryModelsTemp, jsonStr, page, pageSize);
        return galleryModels;
    }
    
    /**
     * Network-only like the other user lists, but sends boardCategoryId with the request.
     */
    @Override
    public ArrayList<GalleryModel> getUserImageList(long boardCategoryId, int page, int pageSize,
            boolean isRefresh, long userId) {

        ArrayList<GalleryModel> galleryModels;
        ArrayList<GalleryModel> galleryModelsTemp;
        String jsonStr;

        jsonStr = GalleryRestfulApiRequester.getUserImageList(context, boardCategoryId, page, pageSize, userId);
        galleryModelsTemp = GalleryServiceImplHelper.parseGalleryList(jsonStr);

        galleryModels = dealGalleryModels(galleryModelsTemp, jsonStr, page, pageSize);
        return galleryModels;
    }

    /**
     * A null list becomes an empty list plus one error model when the response has a code. For a
     * non-empty list hasNext is set on the first model when the total exceeds pageSize times page:
     * total 45 with pageSize 20 gives true on page 2 (45 > 40) and stays false on page 3 (45 > 60
     * fails). An empty list is returned unchanged.
     */
    private ArrayList<GalleryModel> dealGalleryModels(ArrayList<GalleryModel> galleryModels,
            String jsonStr, int page, int pageSize) {
        if (galleryModels == null) {
            galleryModels = new ArrayList<GalleryModel>();
            String errorCode = BaseJsonHelper.formJsonRS(jsonStr);
            if (!StringUtil.isEmpty(errorCode)) {
                GalleryModel galleryModel = new GalleryModel();
                galleryModel.setErrorCode(errorCode);
                galleryModels.add(galleryModel);
            }
        } else if (galleryModels.size() > 0) {
            int totalNum = galleryModels.get(0).getTotalNum();
            if (totalNum > pageSize * page) {
                galleryModels.get(0).setHasNext(true);
            }
        }
        return galleryModels;
    }

    /**
     * Returns null on success; on failure returns the response's error code, or null when the
     * response has none.
     */
    @Override
    public String addShareNum(long boardId, long topicId) {

        String jsonStr = GalleryRestfulApiRequester.addShareNum(context, boardId, topicId);
        String errorCode = null;
        boolean addDownloadNumSucc = GalleryServiceImplHelper.parseSuccessModel(jsonStr);
        if (!addDownloadNumSucc) {
            String error = BaseJsonHelper.formJsonRS(jsonStr);
            if (!StringUtil.isEmpty(error)) {
                errorCode = error;
            }
        }
        return errorCode;
    }

    /**
     * Same contract as addShareNum: null on success, else the error code if present.
     */
    @Override
    public String addDownloadNum(long boardId, long topicId) {

        String jsonStr = GalleryRestfulApiRequester.addDownloadNum(context, boardId, topicId);
        String errorCode = null;
        boolean addDownloadNumSucc = GalleryServiceImplHelper.parseSuccessModel(jsonStr);
        if (!addDownloadNumSucc) {
            String error = BaseJsonHelper.formJsonRS(jsonStr);
            if (!StringUtil.isEmpty(error)) {
                errorCode = error;
            }
        }
        return errorCode;
    }

    /**
     * Same null-on-success contract as addShareNum.
     */
    @Override
    public String addFavoriteTopic(long boardId, long topicId) {
        String jsonStr = GalleryRestfulApiRequester.addFavoriteTopic(context, boardId, topicId);
        String errorCode = null;
        boolean isSuccess = GalleryServiceImplHelper.parseSuccessModel(jsonStr);
        if (!isSuccess) {
            String error = BaseJsonHelper.formJsonRS(jsonStr);
            if (!StringUtil.isEmpty(error)) {
                errorCode = error;
            }
        }
        return errorCode;
    }

    /**
     * Same null-on-success contract as addShareNum.
     */
    @Override
    public String delFavoriteTopic(long boardId, long topicId) {
        String jsonStr = GalleryRestfulApiRequester.delFavoriteTopic(context, boardId, topicId);
        String errorCode = null;
        boolean isSuccess = GalleryServiceImplHelper.parseSuccessModel(jsonStr);
        if (!isSuccess) {
            String error = BaseJsonHelper.formJsonRS(jsonStr);
            if (!StringUtil.isEmpty(error)) {
                errorCode = error;
            }
        }
        return errorCode;
    }

    @Override
    public String createPublishTopicJson(String content, String splitChar, String tagImg) {
        return GalleryServiceImplHelper.createPublishTopicJson(content, splitChar, tagImg);
    }

    /**
     * Same null-on-success contract; rContent and the other arguments are passed to the requester
     * unchanged.
     */
    @Override
    public String replyTopic(long boardId, long topicId, String rContent, String rTitle,
            long toReplyId, boolean isQuote) {

        String jsonStr = GalleryRestfulApiRequester.replyTopic(context, boardId, topicId, rContent,
                rTitle, toReplyId, isQuote);
        String errorCode = null;
        boolean isReplySuccess = GalleryServiceImplHelper.parseSuccessModel(jsonStr);
        if (!isReplySuccess) {
            String error = BaseJsonHelper.formJsonRS(jsonStr);
            if (!StringUtil.isEmpty(error)) {
                errorCode = error;
            }
        }
        return errorCode;
    }

    /**
     * A failed parse gives a list with one error model when a code exists; otherwise hasNext is
     * set with the same total-against-pageSize-times-page test as dealGalleryModels.
     */
    @Override
    public List<ReplyModel> getPostsByDesc(long boardId, long topicId, int page, int pageSize) {

        List<ReplyModel> replyList = new ArrayList<ReplyModel>();
        String jsonStr = GalleryRestfulApiRequester.getPostsByDesc(context, boardId, topicId, page,
                pageSize);
        replyList = GalleryServiceImplHelper.parsePostsByDesc(jsonStr);
        if (replyList == null) {
            replyList = new ArrayList<ReplyModel>();
            String errorCode = BaseJsonHelper.formJsonRS(jsonStr);
            if (!StringUtil.isEmpty(errorCode)) {
                ReplyModel replyModel = new ReplyModel();
                replyModel.setErrorCode(errorCode);
                replyList.add(replyModel);
            }
        } else if (replyList.size() > 0) {
            int totalNum = replyList.get(0).getTotalNum();
            if (totalNum > pageSize * page) {
                replyList.get(0).setHasNext(true);
            }
        }
        return replyList;
    }

    /**
     * Returns null when the response neither parses nor carries an error code.
     */
    @Override
    public ImageInfoModel getSingleImageInfo(long boardId, long topicId) {

        String jsonStr = GalleryRestfulApiRequester.getSingleImageInfo(context, boardId, topicId);
        ImageInfoModel imageInfoModel = GalleryServiceImplHelper.parseSingleImageInfo(jsonStr);
        if (imageInfoModel == null) {
            String errorCode = BaseJsonHelper.formJsonRS(jsonStr);
            if (!StringUtil.isEmpty(errorCode)) {
                imageInfoModel = new ImageInfoModel();
                imageInfoModel.setErrorCode(errorCode);
            }
        }
        return imageInfoModel;
    }

    /**
     * Returns null when the response neither parses nor carries an error code.
     */
    @Override
    public ImageUploadInfoModel uploadImg(String compressPath) {

        String jsonStr = GalleryRestfulApiRequester.uploadImg(context, compressPath);
        ImageUploadInfoModel imageUploadInfoModel = GalleryServiceImplHelper
                .parseImageUploadInfoModel(jsonStr);
        if (imageUploadInfoModel == null) {
            String errorCode = BaseJsonHelper.formJsonRS(jsonStr);
            if (!StringUtil.isEmpty(errorCode)) {
                imageUploadInfoModel = new ImageUploadInfoModel();
                imageUploadInfoModel.setErrorCode(errorCode);
            }
        }
        return imageUploadInfoModel;
    }

    /**
     * Uploads through the forum posts requester with the "galleryLocal" tag and reads the reply
     * with the newer parser; null results follow uploadImg.
     */
    @Override
    public ImageUploadInfoModel uploadImgNew(String compressPath) {

        String jsonStr = PostsRestfulApiRequester.uploadImage(context, compressPath, "galleryLocal");
        ImageUploadInfoModel imageUploadInfoModel = GalleryServiceImplHelper
                .parseImageUploadInfoModelNew(jsonStr);
        if (imageUploadInfoModel == null) {
            String errorCode = BaseJsonHelper.formJsonRS(jsonStr);
            if (!StringUtil.isEmpty(errorCode)) {
                imageUploadInfoModel = new ImageUploadInfoModel();
                imageUploadInfoModel.setErrorCode(errorCode);
            }
        }
        return imageUploadInfoModel;
    }

    /**
     * The model is serialized to JSON and sent with its title; returns null on success, otherwise
     * the error code if present.
     */
    @Override
    public String uploadImgInfo(long boardId, ImageUploadInfoModel imageUploadInfoModel) {

        String uploadJsonStr = GalleryServiceImplHelper.createUploadInfoJson(imageUploadInfoModel);
        String jsonStr = GalleryRestfulApiRequester.uploadImgInfo(context, boardId,
                imageUploadInfoModel.getTitle(), uploadJsonStr);
        boolean isUploadSucc = GalleryServiceImplHelper.parseSuccessModel(jsonStr);
        String errorCode = null;
        if (!isUploadSucc) {
            String error = BaseJsonHelper.formJsonRS(jsonStr);
            if (!StringUtil.isEmpty(error)) {
                errorCode = error;
            }
        }
        return errorCode;
    }

    /**
     * Reads the stored flag for the boardId last given to initCacheDB.
     */
    @Override
    public boolean getGalleryByLocal() {
        return contentCacheDB.getListReq("gallery", boardId);
    }

    /**
     * Formats the time stored by setRefreshTime, which runs only after a good network first page.
     */
    @Override
    public String getRefreshDate() {
        long time = refreshCacheDB.getRefreshTime("gallery", boardId);
        return DateUtil.getFormatTime(time);
    }

    protected void setRefreshTime() {
        long time = System.currentTimeMillis();
        refreshCacheDB.setRefreshTime("gallery", boardId, time);
    }

    /**
     * Uses the paging fields from initCacheDB; page advances after every call whatever the result,
     * and the list is marked as not local.
     */
    @Override
    public ArrayList<GalleryModel> getUserImageList(long userId) {

        ArrayList<GalleryModel> galleryList = getUserImageList(boardCategoryId, page, pageSize, isRefresh, userId);
        page++;
        contentCacheDB.setListLocal("gallery", boardId, false);
        return galleryList;
    }

    /**
     * Same paging as getUserImageList(long), using the favorites request.
     */
    @Override
    public ArrayList<GalleryModel> getUserFavorsList(long userId) {

        ArrayList<GalleryModel> galleryList = getUserFavorsList(boardCategoryId, page, pageSize, isRefresh, userId);
        page++;
        contentCacheDB.setListLocal("gallery", boardId, false);
        return galleryList;
    }
    
    /**
     * Same paging as getUserImageList(long), using the comment list request.
     */
    @Override
    public ArrayList<GalleryModel> getUserTopicList(long userId) {

        ArrayList<GalleryModel> galleryList = getUserTopicList(boardCategoryId, page, pageSize, isRefresh, userId);
        page++;
        contentCacheDB.setListLocal("gallery", boardId, false);
        return galleryList;
    }
}
