/*
 * Parses video server responses into VideoModel objects and reads a version check response into a
 * VideoUpdataModel. getVideoList builds one model per entry of "list" and copies has_next, page,
 * rs and the caller's board id onto each. getVideoDetail fills a single model from the "video"
 * object. The list and detail parsers return null when rs is 0 or when parsing throws, while the
 * version parser behaves differently on failure.
 */
package com.pelmevex.android.service.impl.helper;

import com.pelmevex.android.api.constant.InfoApiConstant;
import com.pelmevex.android.api.constant.VideoApiConstant;
import com.pelmevex.android.constant.CommonFinalConstant;
import com.pelmevex.android.video.model.VideoModel;
import com.pelmevex.android.video.model.VideoUpdataModel;
import com.brasanix.forum.android.constant.PostsApiConstant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoServiceImplHelper implements PostsApiConstant, InfoApiConstant,
		CommonFinalConstant, VideoApiConstant {

	/**
	 * An empty "list" gives an empty list; a missing "list" array throws on length() and the catch
	 * returns null.
	 */
	public static List<VideoModel> getVideoList(String jsonStr, long boardId) {

		List<VideoModel> videoList = new ArrayList<VideoModel>();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			int hasNext = jsonObject.optInt("has_next");
			int rs = jsonObject.optInt("rs");
			int page = jsonObject.optInt("page");
			if (rs == 0) {
				return null;
			}
			JSONArray jsonArrayTopic = jsonObject
					.optJSONArray("list");
			int j = jsonArrayTopic.length();
			for (int i = 0; i < j; i++) {
				JSONObject jobj = jsonArrayTopic.optJSONObject(i);
				VideoModel videoModel = new VideoModel();
				videoModel.setVideoId(jobj.optLong("video_id"));
				videoModel.setVideoName(jobj.optString("video_name"));
				videoModel.setVideoUrl(jobj.optString("video_url"));
				// Each stream variant is stored as given, with an empty string when absent; none
				// is chosen here.
				videoModel.setM3u8Url(jobj.optString("m3u8_url"));
				videoModel.setM3u8HDUrl(jobj.optString("m3u8_hd_url"));
				videoModel.setM3u8HD2Url(jobj.optString("m3u8_hd2_url"));
				videoModel.setPageUrl(jobj.optString("page_url"));
				videoModel.setHtml5Url(jobj.optString("html5_url"));
				videoModel.setDesc(jobj.optString("desc"));
				videoModel.setPublishDate(jobj.optLong("publish_date"));
				videoModel.setDuration(jobj.optString("duration"));
				videoModel.setScreenShot(jobj.optString("screenshot"));
				videoModel.setPlayNum(jobj.optInt("play_num"));
				videoModel.setReplyNum(jobj.optInt("reply_num"));
				videoModel.setShareNum(jobj.optInt("share_num"));
				videoModel.setFavorsNum(jobj.optInt("favors_num"));
				videoModel.setDownNum(jobj.optInt("down_num"));
				videoModel.setIsFavor(jobj.optInt("favor"));

				// Only 1 and 0 are mapped; other has_next values leave setHasNext uncalled.
				if (hasNext == 1) {
					videoModel.setHasNext(true);
				} else if (hasNext == 0) {
					videoModel.setHasNext(false);
				}
				videoModel.setPage(page);
				videoModel.setRs(rs);
				videoModel.setBoardId(boardId);
				videoList.add(videoModel);
			}
		} catch (Exception e) {
			videoList = null;
		}

		return videoList;
	}

	/**
	 * The model is created before parsing and replaced with null when rs is 0, when the "video"
	 * object is missing (a null jobj throws), or on any parse exception.
	 */
	public static VideoModel getVideoDetail(String jsonStr, long boardId) {

		VideoModel videoModel = new VideoModel();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			int rs = jsonObject.optInt("rs");
			if (rs == 0) {
				videoModel = null;
			} else {
				JSONObject jobj = jsonObject.optJSONObject("video");
				videoModel.setVideoId(jobj.optLong("video_id"));
				videoModel.setVideoName(jobj.optString("video_name"));
				videoModel.setVideoUrl(jobj.optString("video_url"));
				videoModel.setM3u8Url(jobj.optString("m3u8_url"));
				videoModel.setM3u8HDUrl(jobj.optString("m3u8_hd_url"));
				videoModel.setM3u8HD2Url(jobj.optString("m3u8_hd2_url"));
				videoModel.setPageUrl(jobj.optString("page_url"));
				videoModel.setHtml5Url(jobj.optString("html5_url"));
				videoModel.setDesc(jobj.optString("desc"));
				videoModel.setPublishDate(jobj.optLong("publish_date"));
				videoModel.setDuration(jobj.optString("duration"));
				videoModel.setScreenShot(jobj.optString("screenshot"));
				videoModel.setPlayNum(jobj.optInt("play_num"));
				videoModel.setReplyNum(jobj.optInt("reply_num"));
				videoModel.setShareNum(jobj.optInt("share_num"));
				videoModel.setFavorsNum(jobj.optInt("favors_num"));
				videoModel.setDownNum(jobj.optInt("down_num"));
				videoModel.setIsFavor(jobj.optInt("favor"));
				// rs is set only on this success branch, and the board id comes from the caller,
				// not from the response.
				videoModel.setRs(rs);
				
				videoModel.setBoardId(boardId);
			}
		} catch (Exception e) {
			videoModel = null;
		}
		return videoModel;
	}
	
	/**
	 * 解析是否有版本更新
	 */
	public static VideoUpdataModel getVideoPlayerVersions(String jsonStr) {

		// The model is created before parsing, so it is returned even when a JSONException occurs.
		// A missing "version" leaves both fields unset, and a missing "downloadPath" leaves only
		// the version set. Unlike the opt calls, getString throws when a key is absent.
		VideoUpdataModel videoUpdataModel = null;
		try {
			videoUpdataModel = new VideoUpdataModel();
			JSONObject jsonObject = new JSONObject(jsonStr);
			videoUpdataModel.setVersion(jsonObject.getString("version"));
			videoUpdataModel.setDownloadPath(jsonObject.getString("downloadPath"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return videoUpdataModel;
	}

}
