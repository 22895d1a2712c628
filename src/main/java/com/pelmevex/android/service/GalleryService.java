/*
 * Declares the gallery operations: board and list lookups in local and network forms, a cached
 * list with setup and save, per-user topic, favorite and image lists, replies, topic publishing
 * with image upload, and favorite, download and share counters; the reply, favorite and counter
 * calls return a String.
 */
package com.pelmevex.android.service;

import com.pelmevex.android.gallery.model.GalleryModel;
import com.pelmevex.android.gallery.model.ImageInfoModel;
import com.pelmevex.android.gallery.model.ImageUploadInfoModel;
import com.pelmevex.android.gallery.model.ReplyModel;
import com.brasanix.forum.android.model.ForumModel;

import java.util.ArrayList;
import java.util.List;

public interface GalleryService {

	String replyTopic(long boardId, long topicId, String content, String appProductId, long userId,
            boolean is_local);

    ForumModel getGalleryBoardByLocal();

    ForumModel getGalleryBoardByNet(int categoryType);

    String getRefreshDate();

    boolean getGalleryByLocal();

    List<GalleryModel> getGalleryListByLocal(long boardId, int type);

    List<GalleryModel> getGalleryListByNet(long boardId, int page, int pageSize, long userId);

    List<GalleryModel> getGalleryList();
    
    /**
     * Like InfoService's setup, takes a userId and an isCachePage flag, but saveCacheDB here takes
     * no position.
     */
    void initCacheDB(long boardId, int type,long userId, boolean isCachePage);

    void saveCacheDB();
    
    ArrayList<GalleryModel> getUserTopicList(long userId);

    /**
     * The paged user topic, favor and image lists all take page, pageSize, isRefresh and boardId
     * after the user id.
     */
    ArrayList<GalleryModel> getUserTopicList(long userId, int page, int pageSize,
            boolean isRefresh, long boardId);

    ArrayList<GalleryModel> getUserFavorsList(long userId);

    ArrayList<GalleryModel> getUserFavorsList(long userId, int page, int pageSize,
            boolean isRefresh, long boardId);

    ImageInfoModel getSingleImageInfo(long topicId, long userId);
    
    ArrayList<GalleryModel> getUserImageList(long userId);
    
    ArrayList<GalleryModel> getUserImageList(long userId, int page, int pageSize, boolean isRefresh,
            long boardId);
    
    List<GalleryModel> getGalleryListsByLocal(long boardId, int page);
    
    String createPublishTopicJson(String title, String content, String localImgUrl);
    
    ImageUploadInfoModel uploadImgNew(String path);
    
    /**
     * Shares its signature with uploadImgNew; the ImageUploadInfoModel either returns is the type
     * uploadImgInfo takes with a topic id.
     */
    ImageUploadInfoModel uploadImg(String path);
    
    String uploadImgInfo(long topicId, ImageUploadInfoModel uploadInfo);
    
    List<ReplyModel> getPostsByDesc(long boardId, long authorId, int floor, int pageSize);
    
    /**
     * Paged board list with an isClickLoadMore flag; the five-argument getGalleryListByNet adds
     * isRefresh instead.
     */
    ArrayList<GalleryModel> getGalleryListByBoard(long boardId, long userId,
            int page, int pageSize, boolean isClickLoadMore);
    
    List<GalleryModel> getGalleryListByNet(long boardId, int page, int pageSize, long userId, boolean isRefresh);
    
    /**
     * These four calls all take the same board and topic id pair.
     */
    String addFavoriteTopic(long boardId, long topicId);

    /**
     * delFavoriteTopic:(删除收藏的照片). <br/>
     */
    String delFavoriteTopic(long boardId, long topicId);

    /**
     * addDownloadNum:(照片下载次数). <br/>
     */
    String addDownloadNum(long boardId, long topicId);

    /**
     * addShareNum:(照片分享次数). <br/>
     */
    String addShareNum(long boardId, long topicId);
}
