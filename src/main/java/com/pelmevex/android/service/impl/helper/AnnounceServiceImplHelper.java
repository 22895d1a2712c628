/*
 * Turns announcement responses into models: a list of summaries, and one detail with its content
 * blocks. Each parser acts only when the root's rs field is nonzero. It returns null when rs is
 * zero or when any parse step throws, and errors are logged under TAG.
 */
package com.pelmevex.android.service.impl.helper;

import com.pelmevex.android.announce.model.AnnounceDetailModel;
import com.pelmevex.android.announce.model.AnnounceInfoModel;
import com.pelmevex.android.announce.model.AnnounceListModel;
import com.pelmevex.android.api.constant.AnnounceApiConstant;
import com.brasanix.forum.android.constant.PostsApiConstant;
import com.brasanix.forum.android.util.MCLogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnnounceServiceImplHelper implements PostsApiConstant,
		AnnounceApiConstant {

	private static String TAG = "AnnounceServiceImplHelper";

	/**
	 * 公告列表
	 * 
	 * @param result
	 * @return
	 */
	public static ArrayList<AnnounceListModel> parseAnnounceList(String result) {

		// Stays null unless rs is nonzero; a missing list array throws, which also gives null.
		ArrayList<AnnounceListModel> announceModels = null;

		try {
			JSONObject jsonRoot = new JSONObject(result);
			int rs = jsonRoot.optInt("rs");

			if (rs != 0) {

				JSONArray list = jsonRoot.optJSONArray("list");

				announceModels = new ArrayList<AnnounceListModel>();
				for (int i = 0; i < list.length(); i++) {

					JSONObject jsonObject = list.getJSONObject(i);
					// Missing ids and a missing start date become -1, and a missing author becomes
					// an empty string.
					AnnounceListModel announceModel = new AnnounceListModel();

					// 公告板块ID
					announceModel
							.setBoardId(jsonObject.optLong("board_id", -1));
					// 公告ID
					announceModel.setAnnounceId(jsonObject.optLong(
							"announce_id", -1));
					// 作者
					announceModel.setAuthor(jsonObject.optString("author", ""));
					// 公告开始时间
					announceModel.setStartDate(jsonObject.optLong(
							"start_date", -1));
					// 标题
					announceModel.setSubject(jsonObject.optString("title"));
					// total_num comes from the root object, so every item carries the same total.
					announceModel.setTotalNum(jsonRoot.optInt("total_num"));
					announceModels.add(announceModel);
				}
				return announceModels;
			}
		} catch (Exception e) {
			MCLogUtil.e(TAG, e.toString());
			announceModels = null;
		}
		return announceModels;
	}

	/**
	 * 公告详细内容
	 * 
	 * @param result
	 * @return
	 */
	public static AnnounceDetailModel parseAnnounceDetail(String result) {

		AnnounceDetailModel announceDetailModel = new AnnounceDetailModel();
		try {
			JSONObject jsonRoot = new JSONObject(result);
			int rs = jsonRoot.optInt("rs");

			if (rs != 0) {

				String imgUrl = jsonRoot.optString("img_url");
				// A missing announce_detail or announce_content throws, and the method then
				// returns null.
				JSONObject announceDetail = jsonRoot
						.optJSONObject("announce_detail");
				JSONArray announceContentList = announceDetail
						.optJSONArray("announce_content");

				ArrayList<AnnounceInfoModel> infoModels = new ArrayList<AnnounceInfoModel>();
				for (int i = 0; i < announceContentList.length(); i++) {

					JSONObject jsonObject = announceContentList.getJSONObject(i);

					// Blocks of type 1 get img_url put in front; for example img_url "pics/" and
					// infor "a.jpg" give "pics/a.jpg". Blocks of other types keep infor as it is.
					int type = jsonObject.optInt("type");
					String infor = jsonObject.optString("infor");
					if (type == 1) {
						infor = imgUrl + infor;
					}

					AnnounceInfoModel inforModel = new AnnounceInfoModel();
					inforModel.setType(type);
					inforModel.setInfor(infor);
					infoModels.add(inforModel);
				}

				announceDetailModel.setInfoModels(infoModels);
				// 标题
				announceDetailModel.setTitle(announceDetail.optString("title"));
				// 作者
				announceDetailModel.setAuthor(announceDetail
						.optString("author"));
				// 公告开始时间
				announceDetailModel.setStartData(announceDetail
						.optLong("start_date"));
				// 公告Id
				announceDetailModel.setAnnounceId(announceDetail
						.optLong("announce_id"));
				return announceDetailModel;
			}
		} catch (Exception e) {
			MCLogUtil.e(TAG, e.toString());
		}
		return null;
	}
}
