/*
 * Builds POST requests for video lists, play data, video details and player-version checks, and
 * returns the raw response strings. Most calls use the request domain and the inherited
 * doPostRequest. The version check uses its own base URL and calls HttpClientUtil directly.
 */
package com.pelmevex.android.api;

import android.content.Context;

import com.pelmevex.android.api.constant.VideoApiConstant;
import com.brasanix.forum.android.api.util.HttpClientUtil;
import com.brasanix.forum.android.constant.PostsApiConstant;
import com.brasanix.forum.android.util.MCResource;

import java.util.HashMap;

public class VideoRestfulApiRequester extends BaseAutogenRestfulApiRequester implements PostsApiConstant,VideoApiConstant {
	
	public static String getVideoList(Context context, long boardId,int page, int pageSize) {
		// This overload passes isFirstPage as false, so no timeout entries are added.
		return getVideoList(context, boardId, page, pageSize, false);
	}

	public static String getVideoList(Context context, long boardId,int page, int pageSize,boolean isFirstPage) {

		String urlString = AUTOGEN_REQUEST_DOMAIN_URL + "video/videoList.do";

		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("boardId", boardId + "");
		params.put("page", page + "");
		params.put("pageSize", pageSize + "");
		// Only a first-page load adds the list timeout entries.
		if(isFirstPage){
			params.put("connection_timeout", LIST_TIME_OUT);
			params.put("socket_timeout", LIST_SOCKET_TIME_OUT);
		}
		
		return doPostRequest(urlString, params, context);
	}
	
	public static String playVideo(Context context,long videoId) {
		
		String urlString = AUTOGEN_REQUEST_DOMAIN_URL + "video/videoPlay.do";

		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("videoId", videoId + "");

		return doPostRequest(urlString, params, context);
	}
	
	public static String getVideoDetail(Context context, long videoId){
		
		String urlString = AUTOGEN_REQUEST_DOMAIN_URL + "video/videoDetail.do";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("videoId", videoId+"");
	   return doPostRequest(urlString,params,context);
	}
	
	public static String getVideoPlayerLatestVersion(Context context,String version) {
        // The base URL is read from the "mc_video_apk_url" resource string instead of the request
        // domain.
        final String WEB_VIDEO_URL = MCResource.getInstance(context).getString("mc_video_apk_url");
		String checkUrl = WEB_VIDEO_URL + "/searchVideoUpdated.do";
		
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("version", version);
        // Fixed timeouts of 5000 and 20000 are used here instead of the shared timeout constants.
        params.put("connection_timeout", "5000");
        params.put("socket_timeout", "20000");
        
		// Calls HttpClientUtil.doPostRequest directly instead of the inherited doPostRequest.
		return HttpClientUtil.doPostRequest(checkUrl,params,context);
	}

}
