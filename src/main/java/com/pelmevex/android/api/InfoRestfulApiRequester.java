package com.pelmevex.android.api;

import android.content.Context;

import com.pelmevex.android.base.db.SharedPreferencesDB;
import com.brasanix.forum.android.constant.PostsApiConstant;

import java.util.HashMap;

/**
 * Builds POST requests for board categories, info topic lists, single info posts and
 * recommendation lists, and returns the raw response strings. Board and recommendation calls pass
 * a type to autogenDoPostRequest. The other calls use doPostRequest.
 */
public class InfoRestfulApiRequester extends BaseAutogenRestfulApiRequester implements PostsApiConstant{

	/**
	 * The board timeouts are always added. The type argument goes to autogenDoPostRequest
	 * unchanged.
	 */
	public static String getBoards(Context context,int type){
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("connection_timeout", BOARD_TIME_OUT);
		params.put("socket_timeout", BOARD_SOCKET_TIME_OUT);
		String urlString = AUTOGEN_REQUEST_DOMAIN_URL + "baike/getBoardCategoryList.do";
		return autogenDoPostRequest(urlString, params, context,type);
	}
	
	public static String getInfoTopicList(Context context, long boardId,
			int page, int pageSize,long boardCategoryId) {
		
		// This overload passes isFirstTopic as false, so no timeout entries are added.
		return getInfoTopicList(context, boardId, page, pageSize,boardCategoryId,false);
	}
	
	public static String getInfoTopicList(Context context, long boardId,
			int page, int pageSize,long boardCategoryId,boolean isFirstTopic) {

		String urlString = AUTOGEN_REQUEST_DOMAIN_URL + "info/getInfoList.do";

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("boardId", boardId+"");
		params.put("page", page+"");
		params.put("pageSize", pageSize+"");
		params.put("categoryId", boardCategoryId+"");
		// Only a first-topic load adds the list timeout entries. Other pages use whatever the
		// request method does without them.
		if (isFirstTopic) {
			params.put("connection_timeout", LIST_TIME_OUT);
			params.put("socket_timeout", LIST_SOCKET_TIME_OUT);
		}
		return doPostRequest(urlString, params, context);
	}
	
	public static String getInfoPostList(Context context,long boardId,long topicId) {

		String urlString = AUTOGEN_REQUEST_DOMAIN_URL + "info/getInfo.do";

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("boardId", boardId+"");
		params.put("topicId", topicId+"");
		return doPostRequest(urlString, params, context);
	}
	
	public static String getRecommendList(Context context, long categoryId,int page, int pageSize,int type,boolean isRefresh){
		
		String urlString = AUTOGEN_REQUEST_DOMAIN_URL + "baike/getRecommendList.do";
		// Reads the forum id from the pelmevex SharedPreferencesDB and sends it with every
		// recommendation request.
		SharedPreferencesDB sharedPreferencesDB = SharedPreferencesDB.getInstance(context);
	    int forumId = sharedPreferencesDB.getForumId();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("categoryId", categoryId+"");
		params.put("page", page+"");
		params.put("pageSize", pageSize+"");
		params.put("forumId", forumId+"");
		// Refreshing adds the list timeouts, the same way a first topic load does in
		// getInfoTopicList.
		if (isRefresh) {
			params.put("connection_timeout", LIST_TIME_OUT);
			params.put("socket_timeout", LIST_SOCKET_TIME_OUT);
		}
		return autogenDoPostRequest(urlString, params, context,type);
		
	}
}
