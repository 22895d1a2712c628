/*
 * Declares one paged keyword search narrowed by an int type and board id.
 */
package com.pelmevex.android.service;

import com.pelmevex.android.search.model.SearchModel;

import java.util.List;

public interface SearchService {
    /**
     * 
     * getSearchList:(搜索列表). <br/>
     */
    List<SearchModel>getSearchList(int type, int page, String keyword, int pageSize, int boardId);
    
    
}
