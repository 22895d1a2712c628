/*
 * Parses information-feed JSON into topic lists, single post details, post content parts and
 * nested social-post (Weibo) models. getInfoPostList passes the "content" array to
 * getInfoPostContent, which calls getWeiboModel for type 2 parts. The methods return null when an
 * exception occurs. getInfoTopicList attaches the carousel ("looping_pics") list only to the first
 * topic and copies page-level values into every topic.
 */
package com.pelmevex.android.service.impl.helper;

import com.pelmevex.android.api.constant.InfoApiConstant;
import com.pelmevex.android.info.model.InfoPostContentModel;
import com.pelmevex.android.info.model.InfoPostModel;
import com.pelmevex.android.info.model.InfoTopicLoopModel;
import com.pelmevex.android.info.model.InfoTopicModel;
import com.pelmevex.android.info.model.WeiboModel;
import com.brasanix.forum.android.constant.PostsApiConstant;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfoServiceImplHelper implements PostsApiConstant,
		InfoApiConstant {

	/**
	 * Returns null when "rs" is 0, when "list" is absent, or on any exception. The boardId
	 * argument is the fallback for items whose own board_id is not positive.
	 */
	public static List<InfoTopicModel> getInfoTopicList(String jsonStr,
			long boardId) {
		List<InfoTopicModel> infoTopicList = new ArrayList<InfoTopicModel>();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String baseUrl = jsonObject.optString("baseurl");
			boolean hasNext = jsonObject.optBoolean("has_next");
			int totalNum = jsonObject.optInt("total_num");
			int page = jsonObject.optInt("page");
			int rs = jsonObject.optInt("rs");
			if (rs == 0) {
				return null;
			}
			List<InfoTopicLoopModel> infoLoopModelList = new ArrayList<InfoTopicLoopModel>();
			JSONArray topicLoopArray = jsonObject
					.optJSONArray("looping_pics");
			// "looping_pics" is optional; without it, the first topic gets an empty list rather
			// than null.
			if (topicLoopArray != null && topicLoopArray.length() > 0) {
				int len = topicLoopArray.length();
				InfoTopicLoopModel loopModel;
				JSONObject loopObj;
				for (int n = 0; n < len; n++) {
					loopModel = new InfoTopicLoopModel();
					loopObj = topicLoopArray.optJSONObject(n);
					// Each carousel image path is made absolute with the root "baseurl".
					loopModel.setLoopingPic(baseUrl
							+ loopObj.optString("looping_pic"));
					loopModel.setTopicId(loopObj.optLong("topic_id"));
					loopModel.setTitle(loopObj.optString("title"));
					loopModel.setSourceType(loopObj
							.optInt("source_type"));
					infoLoopModelList.add(loopModel);
				}
			}
			JSONArray jsonArrayTopic = jsonObject.optJSONArray("list");
			InfoTopicModel infoTopicModel;
			JSONObject jobj;
			int j = jsonArrayTopic.length();
			for (int i = 0; i < j; i++) {
				jobj = jsonArrayTopic.optJSONObject(i);
				infoTopicModel = new InfoTopicModel();
				// Only index 0 carries the carousel list; if "list" is empty, the parsed carousel
				// is dropped.
				if (i == 0) {
					// 第一个model保存MdoelList
					infoTopicModel.setInfoLoopModelList(infoLoopModelList);
				}
				// A missing, zero or negative item board_id falls back to the caller's boardId.
				if (jobj.optLong("board_id") > 0) {
					infoTopicModel.setBoardId(jobj.optLong("board_id"));
				} else {
					infoTopicModel.setBoardId(boardId);
				}
				infoTopicModel.setTopicId(jobj.optLong("topic_id"));
				infoTopicModel.setSourceName(jobj
						.optString("source_name"));
				infoTopicModel.setTitle(jobj.optString("title"));
				infoTopicModel.setImageUrl(jobj.optString("image_url"));
				infoTopicModel.setCreateTime(jobj
						.optLong("create_time"));
				// Unlike the gallery parser, the page values (has_next, total, page, rs) are
				// copied into every item.
				infoTopicModel.setHasNext(hasNext);
				infoTopicModel.setShareNum(jobj.optInt("share_num"));
				infoTopicModel.setFavorNum(jobj.optInt("favors_num"));
				infoTopicModel
						.setCommentNum(jobj.optInt("comment_num"));
				infoTopicModel
						.setDownloadNum(jobj.optInt("download_num"));
				infoTopicModel.setSourceType(jobj
						.optInt("source_type"));
				infoTopicModel.setTop(jobj.optInt("top"));
				infoTopicModel.setContentAbbreviated(jobj
						.optString("contentAbbreviated"));
				infoTopicModel.setBaseUrl(baseUrl);
				infoTopicModel.setTotalNum(totalNum);
				infoTopicModel.setPage(page);
				infoTopicModel.setRs(rs);
				infoTopicList.add(infoTopicModel);
			}
		} catch (Exception e) {
			return null;
		}
		return infoTopicList;
	}

	/**
	 * Parses one info post. If "errcode" is non-empty, it returns a model carrying only that code,
	 * so callers must check the error code before using other fields. Any exception returns null.
	 */
	public static InfoPostModel getInfoPostList(String jsonStr, long boardId) {
		InfoPostModel infoPostModel = new InfoPostModel();
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			String errorCode = jsonObj.optString("errcode");
			if (!StringUtil.isEmpty(errorCode)) {
				infoPostModel.setErrorCode(errorCode);
				return infoPostModel;
			}
			infoPostModel.setBaseUrl(jsonObj.optString("baseurl"));
			infoPostModel.setBoardId(jsonObj.optLong("board_id"));
			infoPostModel.setCreateTime(jsonObj
					.optLong("create_time"));
			infoPostModel.setFavorNum(jsonObj.optInt("favor_num"));
			infoPostModel.setTopicId(jsonObj.optLong("topic_id"));
			infoPostModel.setLink(jsonObj.optString("link"));
			infoPostModel.setReplies(jsonObj.optInt("replies"));
			infoPostModel.setShareNum(jsonObj.optInt("share_num"));
			infoPostModel.setSourceName(jsonObj
					.optString("source_name"));
			infoPostModel.setTitle(jsonObj.optString("title"));
			infoPostModel.setIsFavors(jsonObj.optInt("is_favors"));
			
			// A missing "content" makes getInfoPostContent fail internally and return null, so the
			// post's content list is null rather than empty.
			JSONArray jsonArray = jsonObj.optJSONArray("content");
			infoPostModel.setInfoPostContentList(getInfoPostContent(jsonArray));
		} catch (Exception e) {
			return null;
		}
		return infoPostModel;
	}

	/**
	 * Converts content parts by type: 2 becomes a WeiboModel from the nested "infor" object, 3
	 * gets no content, and any other type keeps "infor" as a string. A single failing item
	 * discards the whole list and returns null.
	 */
	public static List<InfoPostContentModel> getInfoPostContent(
			JSONArray jsonArray) {
		List<InfoPostContentModel> infoPostContentList = new ArrayList<InfoPostContentModel>();
		try {
			int j = jsonArray.length();
			JSONObject jobj;
			InfoPostContentModel infoPostContentModel;
			for (int i = 0; i < j; i++) {
				jobj = jsonArray.optJSONObject(i);
				infoPostContentModel = new InfoPostContentModel();
				int type = jobj.optInt("type");
				infoPostContentModel.setType(type);
				if (type == 2) {
					JSONObject jsonObj = jobj.optJSONObject("infor");
					// getWeiboModel returns null if the nested object or its "user" is missing, so
					// a type 2 part can carry a null WeiboModel.
					infoPostContentModel.setWeiboModel(getWeiboModel(jsonObj));
				}
				// 类型3不设置内容
				else if (type == 3) {

				} else {
					infoPostContentModel.setInfor(jobj
							.optString("infor"));
				}
				infoPostContentList.add(infoPostContentModel);
			}
		} catch (Exception e) {
			return null;
		}
		return infoPostContentList;
	}

	/**
	 * Copies the post fields and its nested "user" name and avatar. A missing "user" makes the
	 * method return null.
	 */
	public static WeiboModel getWeiboModel(JSONObject jsonObj) {
		WeiboModel wboModel = new WeiboModel();
		try {
			wboModel.setId(jsonObj.optLong("id"));
			wboModel.setSource(jsonObj.optString("source"));
			wboModel.setText(jsonObj.optString("text"));
			wboModel.setCreatedAt(jsonObj.optString("created_at"));
			wboModel.setThumbnailPic(jsonObj.optString("thumbnail_pic"));
			wboModel.setBmiddlePic(jsonObj.optString("bmiddle_pic"));
			wboModel.setOriginalPic(jsonObj.optString("original_pic"));

			JSONObject userObj = jsonObj.optJSONObject("user");
			wboModel.setName(userObj.optString("name"));
			wboModel.setProfileImageUrl(userObj.optString("profile_image_url"));
			JSONObject retweetedObj = jsonObj.optJSONObject("retweeted_status");
			// "retweeted_status" is optional; when it is present, its own "user" object is
			// required, or the whole method returns null.
			if (retweetedObj != null) {
				wboModel.setRetweetedId(retweetedObj.optLong("id"));
				wboModel.setRetweetedSource(retweetedObj.optString("source"));
				wboModel.setRetweetedText(retweetedObj.optString("text"));
				wboModel.setRetweetedCreatedAt(retweetedObj
						.optString("created_at"));
				wboModel.setRetweetedThumbnailPic(retweetedObj
						.optString("thumbnail_pic"));
				wboModel.setRetweetedBmiddlePic(retweetedObj
						.optString("bmiddle_pic"));
				wboModel.setRetweetedOriginalPic(retweetedObj
						.optString("original_pic"));

				JSONObject retweetedUserObj = retweetedObj.optJSONObject("user");
				wboModel.setRetweetedName(retweetedUserObj.optString("name"));
				wboModel.setRetweetedProfileImageUrl(retweetedUserObj
						.optString("profile_image_url"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return wboModel;
	}

}
