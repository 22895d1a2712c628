/*
 * Builds the gallery requests: picture lists, one picture and its replies, counters, favourites
 * and the upload. Each method fills a fresh parameter map with board, topic and paging values and
 * posts it through the inherited doPostRequest, which adds the forum key and any login token.
 * Requests that need only a board id and a topic id go through doTopicRequest. Uploading takes its
 * own path: uploadImg posts the file through HttpClientUtil.uploadFile, and uploadImgInfo posts
 * the content JSON of the picture to publish it.
 */
package com.pelmevex.android.api;

import android.content.Context;

import com.pelmevex.android.api.constant.GalleryApiConstant;
import com.brasanix.forum.android.api.util.HttpClientUtil;

import java.io.File;
import java.util.HashMap;

public class GalleryRestfulApiRequester extends BaseAutogenRestfulApiRequester implements GalleryApiConstant {

	/**
	 * Same as the six-argument form with isInitData false, so no timeout values are sent.
	 */
	public static String getGalleryListByBoard(Context context, long boardId, long boardCategoryId, int page,
			int pageSize) {
		return getGalleryListByBoard(context, boardId, boardCategoryId, page, pageSize, false);
	}

	public static String getGalleryListByBoard(Context context, long boardId, long boardCategoryId, int page,
			int pageSize, boolean isInitData) {
		// Nothing here checks the ranges: page 0 or a negative pageSize is sent as written, for
		// example page 2 with pageSize 20 goes out as "2" and "20".
		String urlString = AUTOGEN_REQUEST_DOMAIN_URL + "gallery/getGalleryList.do";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("boardId", boardId + "");
		params.put("categoryId", boardCategoryId + "");
		params.put("page", page + "");
		params.put("pageSize", pageSize + "");
		// Only a first load asks for the list timeouts, 10000 and 30000; later pages leave the
		// timeout keys out.
		if (isInitData) {
			params.put("connection_timeout", LIST_TIME_OUT);
			params.put("socket_timeout", LIST_SOCKET_TIME_OUT);
		}
		return doPostRequest(urlString, params, context);
	}

	/**
	 * The pictures the user published.
	 */
	public static String getUserImageList(Context context, long boardCategoryId, int page, int pageSize,
			long userId) {
		String urlString = AUTOGEN_REQUEST_DOMAIN_URL + "gallery/getUserImageList.do";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("categoryId", boardCategoryId + "");
		params.put("page", page + "");
		params.put("pageSize", pageSize + "");
		// The viewed user's id goes under PARAM_OTHER_USER_ID. The logged-in user's id and token
		// are added later by doPostRequest, which puts userId only when the map lacks it.
		params.put(PARAM_OTHER_USER_ID, userId + "");
		return doPostRequest(urlString, params, context);
	}

	public static String getSingleImageInfo(Context context, long boardId, long topicId) {
		return doTopicRequest(context, "gallery/getImageInfo.do", boardId, topicId);
	}

	/**
	 * The comments on a picture, newest first.
	 */
	public static String getPostsByDesc(Context context, long boardId, long topicId, int page, int pageSize) {
		// Sends the same board and topic keys as doTopicRequest plus paging, so it builds its own
		// map.
		String urlString = AUTOGEN_REQUEST_DOMAIN_URL + "gallery/getReplyList.do";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("boardId", boardId + "");
		params.put("topicId", topicId + "");
		params.put("page", page + "");
		params.put("pageSize", pageSize + "");
		return doPostRequest(urlString, params, context);
	}

	/**
	 * rContent is the JSON array of the reply's paragraphs ({type, infor}).
	 */
	public static String replyTopic(Context context, long boardId, long topicId, String rContent, String rTitle,
			long toReplyId, boolean isQuote) {
		String urlString = AUTOGEN_REQUEST_DOMAIN_URL + "gallery/replyTopic.do";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("boardId", boardId + "");
		params.put("topicId", topicId + "");
		params.put(PARAM_CONTENT, rContent);
		// A null title is sent as an empty string, while rContent is put as given.
		params.put(PARAM_TITLE, rTitle == null ? "" : rTitle);
		params.put("toReplyId", toReplyId + "");
		// The flag goes out as "1" or "0", not as true or false.
		params.put("isQuote", isQuote ? "1" : "0");
		return doPostRequest(urlString, params, context);
	}

	public static String addShareNum(Context context, long boardId, long topicId) {
		return doTopicRequest(context, "gallery/addShareNum.do", boardId, topicId);
	}

	public static String addDownloadNum(Context context, long boardId, long topicId) {
		return doTopicRequest(context, "gallery/addDownloadNum.do", boardId, topicId);
	}

	public static String addFavoriteTopic(Context context, long boardId, long topicId) {
		return doTopicRequest(context, "gallery/addFavorite.do", boardId, topicId);
	}

	public static String delFavoriteTopic(Context context, long boardId, long topicId) {
		return doTopicRequest(context, "gallery/delFavorite.do", boardId, topicId);
	}

	/**
	 * Uploads the picture file; the answer names where it was saved and its EXIF data.
	 */
	public static String uploadImg(Context context, String compressPath) {
		// This path skips doPostRequest, so it adds the common parameters itself and never
		// remembers a context. If no request has run yet, the prefix read here is still empty.
		String urlString = AUTOGEN_REQUEST_DOMAIN_URL + "gallery/uploadImage.do";
		HashMap<String, String> params = new HashMap<String, String>();
		addCommonParams(params, context);
		// Uploads always ask for the list timeouts, 10000 and 30000, not only on a first load.
		params.put("connection_timeout", LIST_TIME_OUT);
		params.put("socket_timeout", LIST_SOCKET_TIME_OUT);
		// The file goes under the form field name "file". A null compressPath throws
		// NullPointerException from the File constructor before any request is made.
		return HttpClientUtil.uploadFile(urlString, params, "file", new File(compressPath), context);
	}

	/**
	 * Publishes an uploaded picture in the board; uploadJsonStr is the content built by
	 * GalleryServiceImplHelper.createUploadInfoJson.
	 */
	public static String uploadImgInfo(Context context, long boardId, String title, String uploadJsonStr) {
		String urlString = AUTOGEN_REQUEST_DOMAIN_URL + "gallery/publishImage.do";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("boardId", boardId + "");
		// A null title becomes an empty string; the content JSON is put unchanged.
		params.put(PARAM_TITLE, title == null ? "" : title);
		params.put(PARAM_CONTENT, uploadJsonStr);
		return doPostRequest(urlString, params, context);
	}

	/**
	 * getSingleImageInfo, addShareNum, addDownloadNum, addFavoriteTopic and delFavoriteTopic all
	 * call this, and only the path differs between them. The prefix is joined to the path when the
	 * call runs.
	 */
	private static String doTopicRequest(Context context, String path, long boardId, long topicId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("boardId", boardId + "");
		params.put("topicId", topicId + "");
		return doPostRequest(AUTOGEN_REQUEST_DOMAIN_URL + path, params, context);
	}
}
