/*
 * Parses server JSON strings for the image gallery into model objects (gallery lists, single image
 * info, upload results, reply lists) and builds the JSON content strings sent when publishing an
 * image post. Every method is static and stateless. Most parsers return null when the top-level
 * "rs" value is 0 or when parsing throws. List parsers store page-level values such as total count
 * and has-next only on the first element. parsePostsByDesc calls parseReplyList to split each
 * reply's content into text and image parts.
 */
package com.pelmevex.android.service.impl.helper;

import com.pelmevex.android.api.constant.GalleryApiConstant;
import com.pelmevex.android.gallery.model.ExifModel;
import com.pelmevex.android.gallery.model.GalleryModel;
import com.pelmevex.android.gallery.model.ImageInfoModel;
import com.pelmevex.android.gallery.model.ImageUploadInfoModel;
import com.pelmevex.android.gallery.model.ReplyModel;
import com.brasanix.forum.android.constant.PostsApiConstant;
import com.brasanix.forum.android.model.TopicContentModel;
import com.brasanix.forum.android.util.MCLogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers; implementing the two constant interfaces puts their constants in
 * scope without qualification.
 */
public class GalleryServiceImplHelper implements PostsApiConstant,
		GalleryApiConstant {
	/**
	 * Tag passed to every MCLogUtil call in this class.
	 */
	private static String TAG = "GalleryServiceImplHelper";

	/**
	 * Turns a JSON array of {type, infor} items into TopicContentModel objects. Type 0 keeps infor
	 * as plain text; any other type is treated as a relative path and prefixed with baseUrl, e.g.
	 * base "B" and infor "x.jpg" give "Bx.jpg". Returns null if the string is not a JSON array.
	 * Only JSONException is caught here, so other exceptions reach the caller.
	 */
	private static List<TopicContentModel> parseReplyList(String infor,
			String baseUrl) {
		List<TopicContentModel> topicContentModelList = new ArrayList<TopicContentModel>();
		try {

			JSONArray jsonArray = new JSONArray(infor);
			TopicContentModel model = null;
			for (int index = 0; index < jsonArray.length(); index++) {
				model = new TopicContentModel();
				JSONObject jsonObject = jsonArray.optJSONObject(index);
				// A missing "type" defaults to 0, so such items are kept as text.
				int type = jsonObject.optInt("type", 0);
				model.setType(type);
				if (type == 0) {
					model.setInfor(jsonObject.optString("infor", ""));
				} else {
					model.setInfor(baseUrl
							+ jsonObject.optString("infor", ""));
				}
				topicContentModelList.add(model);
			}
		} catch (JSONException e) {
			MCLogUtil.e(TAG, e.toString());
			return null;
		}
		return topicContentModelList;
	}

	/**
	 * 
	 * 解析最新主帖最信息接口
	 * 
	 * @param jsonStr
	 */
	public static ArrayList<GalleryModel> parseGalleryList(String jsonStr) {
		// Parses a gallery page; returns null when "rs" is 0, when "list" is missing, or on any
		// other exception.
		ArrayList<GalleryModel> galleryList = new ArrayList<GalleryModel>();
		try {
			JSONObject jsonRoot = new JSONObject(jsonStr);
			int rs = jsonRoot.optInt("rs");
			if (rs == 0) {
				return null;
			}
			boolean isHasNext = jsonRoot.optBoolean("has_next");
			int totalNum = jsonRoot.optInt("total_num");
			// -1 is the marker for "no board_id at the root"; any other value overrides every
			// item's own board_id below.
			long boardId = jsonRoot.optLong("board_id", -1L);
			boolean isBoardIdOutSide = boardId == -1 ? false : true;
			String baseurl = jsonRoot.optString("baseurl");
			JSONArray jsonArr = jsonRoot.optJSONArray("list");
			GalleryModel galleryModel = null;
			JSONObject jsonObject = null;
			for (int i = 0, len = jsonArr.length(); i < len; i++) {
				jsonObject = jsonArr.optJSONObject(i);
				galleryModel = new GalleryModel();
				galleryModel
						.setRatio(jsonObject.optDouble("ratio", 1.0D));// 比例
				galleryModel.setTitle(jsonObject.optString("title"));// 标题
				galleryModel.setTopicId(jsonObject.optInt("topic_id"));
				// The null fallback lets the code tell an absent "url" from an empty one and use
				// "img_url" only when "url" is absent; either way the value is prefixed with the
				// root "baseurl".
				String url = jsonObject.optString("url", null);
				galleryModel.setUrl(baseurl
						+ (url == null ? jsonObject.optString("img_url")
								: url));
				// Same pattern: "source_name" is used only when "user_nick_name" is absent.
				String userName = jsonObject.optString("user_nick_name",
						null);
				galleryModel
						.setUserName(userName == null ? jsonObject
								.optString("source_name") : userName);

				galleryModel.setBoardId(isBoardIdOutSide ? boardId : jsonObject
						.optLong("board_id", -1L));
				galleryList.add(galleryModel);
			}

			// Page totals are stored only on the first model; callers must read them from index 0.
			// An empty list carries no totals.
			if (galleryList.size() != 0) {
				galleryList.get(0).setTotalNum(totalNum);
				galleryList.get(0).setHasNext(isHasNext);
			}

		} catch (Exception e) {
			MCLogUtil.i(TAG, e.toString());
			return null;
		}
		return galleryList;
	}

	/**
	 * 解析返回结果
	 * 
	 * @Title: parseSuccessModel
	 * @param jsonStr
	 * @return boolean
	 */
	public static boolean parseSuccessModel(String jsonStr) {

		// Returns true only when the JSON parses and "rs" is non-zero; a parse failure or a
		// missing "rs" (which reads as 0) gives false.
		boolean isSuccess = false;
		try {
			JSONObject jsonObject1 = new JSONObject(jsonStr);
			int rs = jsonObject1.optInt("rs");
			isSuccess = rs != 0 ? true : false;

		} catch (JSONException e) {
			MCLogUtil.e(TAG, e.toString());
		}
		return isSuccess;
	}

	/**
	 * 发表图片贴，组装content串
	 * 
	 * @Title: createPublishTopicJson
	 * @param content 发表图片贴content
	 * @param splitChar 分隔符
	 * @param tagImg 标记IMG
	 * @return String
	 */
	public static String createPublishTopicJson(String content,
			String splitChar, String tagImg) {

		JSONArray jsonArray = new JSONArray();

		// split treats splitChar as a regular expression, so characters such as "|" or "." must be
		// escaped by the caller.
		String[] contentStrArr = content.split(splitChar);

		JSONObject jsonObj = null;

		try {

			for (int i = 0; i < contentStrArr.length; i++) {
				jsonObj = new JSONObject();
				// A segment containing tagImg anywhere becomes an image item, and its first
				// character is dropped. For example, with split "," and tag "@", "hi,@a.jpg"
				// yields [{type 0, "hi"}, {type 1, "a.jpg"}].
				if (contentStrArr[i].indexOf(tagImg) > -1) {
					jsonObj.put("type", 1);
					String infor = contentStrArr[i].substring(1,
							contentStrArr[i].length());
					jsonObj.put("infor", infor);
				} else {
					jsonObj.put("type", 0);
					jsonObj.put("infor", contentStrArr[i]);
				}
				jsonArray.put(jsonObj);
			}

		} catch (Exception e) {
			MCLogUtil.e(TAG, e.toString());
			e.printStackTrace();
		}

		// The array built so far is returned even if an exception stopped the loop part-way.
		return jsonArray.toString();
	}

	/**
	 * Parses a page of replies. "img_url" and "icon_url" act as prefixes: the first is passed to
	 * parseReplyList for image parts and stored on each model, and the second is prepended to each
	 * reply's "icon".
	 */
	public static List<ReplyModel> parsePostsByDesc(String jsonStr) {
		List<ReplyModel> replyModels = new ArrayList<ReplyModel>();
		JSONObject jObject = null;
		String baseURL = "", iconURL = "";
		int totalNum = 0;
		try {
			jObject = new JSONObject(jsonStr);
			baseURL = jObject.optString("img_url");
			iconURL = jObject.optString("icon_url");
			totalNum = jObject.optInt("total_num");
		} catch (Exception e) {
			MCLogUtil.e(TAG, e.toString());
			// If the string cannot be parsed, the list becomes null and jObject stays null. The
			// next block then fails at once, so the method returns null.
			replyModels = null;
		}

		try {
			// When "list" is absent, the exception is caught below and the still-empty list is
			// returned.
			JSONArray jsonArray = jObject.optJSONArray("list");
			JSONObject jobj = null;
			ReplyModel replyModel = null;
			int size = jsonArray.length();
			for (int i = 0; i < size; i++) {
				jobj = jsonArray.optJSONObject(i);
				replyModel = new ReplyModel();
				replyModel
						.setPostsDate(jobj.optLong("posts_date", 0L));
				String replyContent = jobj.optString("reply_content");
				replyModel.setReplyContent(replyContent);
				// The content is parsed twice: the raw string is kept, and a typed part list is
				// built from it. That list is null if the content is not a JSON array.
				replyModel.setReplyContentList(parseReplyList(replyContent,
						baseURL));
				replyModel.setReplyUserId(jobj.optLong("reply_id"));
				replyModel.setUserNickName(jobj
						.optString("reply_name"));
				replyModel.setReplyPostsId(jobj
						.optInt("reply_posts_id"));
				replyModel.setIcon(iconURL + jobj.optString("icon"));
				replyModel.setQuote(jobj
						.optBoolean("is_quote"));
				replyModel.setQuoteContent(jobj
						.optString("quote_content"));
				replyModel.setQuoteUserName(jobj
						.optString("quote_user_name"));
				replyModel.setStatus(jobj.optInt("status"));
				replyModel.setBaseUrl(baseURL);
				replyModel.setIconUrl(iconURL);

				replyModels.add(replyModel);
			}
			if (replyModels.size() != 0) {
				// As in parseGalleryList, the total count is stored only on the first reply.
				replyModels.get(0).setTotalNum(totalNum);
			}

		} catch (Exception e) {
			MCLogUtil.e(TAG, e.toString());
		}
		return replyModels;
	}

	/**
	 * 
	 * 解析图片信息接口
	 * 
	 * @param jsonStr
	 */
	public static ImageInfoModel parseSingleImageInfo(String jsonStr) {
		// Returns null when "rs" is 0 or on any exception; otherwise every field is copied from
		// the root object, and missing keys give 0 or an empty string.
		ImageInfoModel imageModel = null;
		try {
			JSONObject jsonRoot = new JSONObject(jsonStr);
			int rs = jsonRoot.optInt("rs");
			if (rs == 0) {
				return null;
			}
			imageModel = new ImageInfoModel();
			imageModel.setDescription(jsonRoot.optString("description"));// 图片描述
			imageModel.setUrl(jsonRoot.optString("url"));// url地址
			imageModel.setRatio((float) jsonRoot.optDouble("ratio"));// 图片长宽比例
			imageModel.setBoardId(jsonRoot.optInt("board_id"));// 板块id
			imageModel.setLastReplyDate(jsonRoot.optLong("last_reply_date"));// 最后回复时间
			imageModel.setPicPath(jsonRoot.optString("pic_path"));// picPath
			imageModel.setPoll(jsonRoot.optInt("poll"));// 是否投票
			imageModel.setReplies(jsonRoot.optInt("replies"));// 回复数量
			imageModel.setFavorNum(jsonRoot.optInt("favor_num"));// 点赞数量
			imageModel.setDownloadNum(jsonRoot.optInt("download_num"));// 下载数量
			imageModel.setShareNum(jsonRoot.optInt("share_num"));// 分享数量
			imageModel
					.setFavors((jsonRoot.optInt("is_favors") == 0) ? false
							: true);// 是否赞过
			imageModel.setStatus(jsonRoot.optInt("status"));// 状态
			imageModel.setTitle(jsonRoot.optString("title"));// 标题
			imageModel.setTop(jsonRoot.optInt("top"));// 置顶帖
			imageModel.setTopicId(jsonRoot.optInt("topic_id"));// 主题帖Id
			imageModel.setType(jsonRoot.optInt("type"));// 类型
			imageModel.setUserId(jsonRoot.optInt("user_id"));// 用户id
			imageModel
					.setUserNickName(jsonRoot.optString("user_nick_name"));// 用户名
			imageModel.setPostTime(jsonRoot.optLong("posts_time"));
			imageModel.setIconUrl(jsonRoot.optString("icon"));// 头像地址
		} catch (Exception e) {
			MCLogUtil.i(TAG, e.toString());
			return null;
		}
		return imageModel;
	}

	/**
	 * 
	 * 发表图片时解析post接口
	 */
	public static ImageUploadInfoModel parseImageUploadInfoModel(
			String jsonStr) {
		ImageUploadInfoModel imageUploadInfoModel = null;
		try {
			// Logs the raw response before parsing.
			MCLogUtil.i("parseAddGalleryModel", jsonStr);
			JSONObject jsonRoot = new JSONObject(jsonStr);
			int rs = jsonRoot.optInt("rs");
			if (rs == 0) {
				return null;
			}
			imageUploadInfoModel = new ImageUploadInfoModel();
			imageUploadInfoModel.setSize(jsonRoot.optInt("file_size"));
			imageUploadInfoModel.setUploadPath(jsonRoot.optString("save_url"));
			imageUploadInfoModel.setRatio((float) jsonRoot.optDouble("ratio"));

			ExifModel exifModel = new ExifModel();
			// The cast and the reads below require "exif" to be a JSON object. If it is absent or
			// of another type, the resulting exception makes the method return null, even when
			// "rs" was non-zero.
			JSONObject jsonExif = (JSONObject) jsonRoot.opt("exif");
			exifModel.setSize(jsonExif.optString("size"));
			exifModel.setCompanyName(jsonExif.optString("company_name"));
			exifModel.setShootingDate(jsonExif.optLong("shooting_date"));
			exifModel.setFocalLength(jsonExif.optString("focal_length"));
			exifModel.setAperture(jsonExif.optString("aperture"));
			exifModel.setExposureTime(jsonExif.optString("exposure_time"));
			exifModel.setSensitivity(jsonExif.optInt("sensitivity"));
			exifModel.setIsFlash(jsonExif.optInt("is_flash"));
			exifModel.setMeteringMode(jsonExif.optString("metering_mode"));

			imageUploadInfoModel.setExifModel(exifModel);

		} catch (Exception e) {
			MCLogUtil.i("AddGalleryModel", "Exception");
			return null;

		}
		return imageUploadInfoModel;
	}

	/**
	 * 
	 * 发表图片时解析post接口
	 */
	public static ImageUploadInfoModel parseImageUploadInfoModelNew(
			String jsonStr) {
		// Reads the upload response by its camelCase keys ("fileSize", "suffixPath",
		// "orginalRatio") and sets no EXIF model. getExifModel on this result is therefore
		// whatever ImageUploadInfoModel defaults to.
		ImageUploadInfoModel imageUploadInfoModel = null;
		try {
			JSONObject jsonRoot = new JSONObject(jsonStr);
			int rs = jsonRoot.optInt("rs");
			if (rs == 0) {
				return null;
			}
			imageUploadInfoModel = new ImageUploadInfoModel();
			imageUploadInfoModel.setSize(jsonRoot.optInt("fileSize"));
			imageUploadInfoModel.setUploadPath(jsonRoot.optString("suffixPath"));
			imageUploadInfoModel.setRatio((float) jsonRoot
					.optDouble("orginalRatio"));

		} catch (Exception e) {
			MCLogUtil.i("AddGalleryModel", "Exception");
			return null;

		}
		return imageUploadInfoModel;
	}

	/**
	 * 发表图片帖，包含两个JSONObject
	 * 
	 * @Title: createUploadInfoJson
	 * @param imageUploadInfoModel
	 * @return String
	 */
	public static String createUploadInfoJson(
			ImageUploadInfoModel imageUploadInfoModel) {

		// Builds a two-item array: item 1 (type "1") holds the upload path, and item 2 (type "2")
		// holds a nested object with ratio, description, size and EXIF. Both type values are
		// written as strings, unlike the integers used in createPublishTopicJson.
		JSONArray jsonArray = new JSONArray();

		try {

			JSONObject jsonObj1 = new JSONObject(); // 1 路径

			// Null path and description are written as "", so the keys are always present.
			jsonObj1.put("infor", imageUploadInfoModel.getUploadPath() == null ? ""
					: imageUploadInfoModel.getUploadPath());

			jsonObj1.put("type", "1");

			JSONObject jsonObjInfor = new JSONObject(); // 2 详细参数
			jsonObjInfor.put("ratio", imageUploadInfoModel.getRatio());
			jsonObjInfor.put("description", imageUploadInfoModel
					.getDescription() == null ? "" : imageUploadInfoModel
					.getDescription());
			jsonObjInfor.put("size", imageUploadInfoModel.getSize());
			// EXIF is stored as the model's toString() text, not as a nested JSON object; "" is
			// stored when there is no EXIF model.
			jsonObjInfor.put("exif", imageUploadInfoModel
					.getExifModel() == null ? "" : imageUploadInfoModel
					.getExifModel().toString());  //EXIF扩展参数

			JSONObject jsonObj2 = new JSONObject();
			jsonObj2.put("infor", jsonObjInfor);
			jsonObj2.put("type", "2");

			jsonArray.put(jsonObj1);
			jsonArray.put(jsonObj2);
			MCLogUtil.i("createUploadInfoJson", jsonArray.toString());

		} catch (Exception e) {
			// Any failure, including a null imageUploadInfoModel, yields an empty string rather
			// than partial JSON.
			return "";
		}

		return jsonArray.toString();
	}

}
