/*
 * Declares the announcement operations: board and list lookups in local and network forms, cache
 * setup and saving, a refresh date, and detail lookup by announcement and board id.
 */
package com.pelmevex.android.service;

import com.pelmevex.android.announce.model.AnnounceDetailModel;
import com.pelmevex.android.announce.model.AnnounceListModel;
import com.brasanix.forum.android.model.ForumModel;

import java.util.List;

public interface AnnounceService {

	/**
	 * 从本地获取博文板块标题
	 * 
	 * @return ForumModel
	 */
	ForumModel getAnnounceBoardByLocal();

	/**
	 * 从网络获取博文板块标题
	 * 
	 * @param type
	 *            新闻版特定版块的id,为0时为默认
	 * @return ForumModel
	 */
	ForumModel getAnnounceBoardByNet(int type);

	/**
	 * 从本地获取新闻种类和信息
	 * 
	 * @return List<AnnounceListModel>
	 */
	List<AnnounceListModel> getAnnounceListByLocal(long boardId, int page);

	/**
	 * 从网络获取新闻种类和信息
	 * 
	 * @return List<AnnounceListModel>
	 */
	List<AnnounceListModel> getAnnounceListByNet(long boardId, int page, int pageSize);

	/**
	 * 是否从本地获取数据
	 */
    boolean getAnnounceByLocal();

    /**
     * The no-argument saveCacheDB and getAnnounceList below carry no board id of their own.
     */
    void initCacheDB(long boardId, int type, boolean isCache);
    
    void saveCacheDB();
    
    List<AnnounceListModel>getAnnounceList();
    
    String getRefreshDate();
    
    AnnounceDetailModel getAnnounceDetailModel(long announceId, long boardId);

    List<AnnounceListModel> getAnnounceList(long boardId, int page, int pageSize, boolean flag);
    
    /**
     * Overload of the three-argument getAnnounceListByNet with an extra isCache flag.
     */
    List<AnnounceListModel> getAnnounceListByNet(long boardId, int page, int pageSize, boolean isCache);
    
    /**
     * Same parameters as getAnnounceListByLocal; only the plural name differs.
     */
    List<AnnounceListModel> getAnnounceListsByLocal(long boardId, int page); 
}
