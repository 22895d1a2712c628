/*
 * Search request parameter names, then result field keys; baike type appears in both, as
 * "baikeType" for the request and "baike_type" in results.
 */
package com.pelmevex.android.api.constant;

public interface SearchApiConstant {
	String PARAM_KEY_WORD = "keyword";
	String PARAM_SEARCH_MODE = "searchMode";
	String PARAM_BAIKE_TYPE = "baikeType";
	
	String SUMMARY = "summary";
	String SINGER = "singer";
	String IS_HOT = "is_hot";
	String IS_ESSENCE = "is_essence";
	String IS_TOP = "is_top";
	String IMG_URL = "img_url";
	String SOURCE_TYPE = "source_type";
	String FORUM_ID = "forum_id";
	String BAIKE_TYPE = "baike_type";
	
}
