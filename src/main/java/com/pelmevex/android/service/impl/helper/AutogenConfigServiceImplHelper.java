/*
 * Turns server JSON responses into the models that drive the generated layout. One method builds a
 * module configuration tree and the other builds a lookup of boards per module. Both return null
 * for a null input, for rs equal to 0, for a missing top-level array, or for any exception thrown
 * while parsing, so a caller gets either a filled model or null. The module tree has three levels:
 * modules from config_list, page layouts from page_config_list, and components from componets.
 * Both methods build the same key, module id plus a plus sign plus module type, so a module's
 * board list key can look up its boards in the board map.
 */
package com.pelmevex.android.service.impl.helper;

import com.pelmevex.android.api.constant.AutogenConfigApiConstant;
import com.pelmevex.android.base.model.AutogenBoardModel;
import com.pelmevex.android.base.model.AutogenConfigComponetsModel;
import com.pelmevex.android.base.model.AutogenConfigLayoutModel;
import com.pelmevex.android.base.model.AutogenConfigModel;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.brasanix.forum.android.constant.BoardApiConstant;
import com.brasanix.forum.android.model.BoardModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自动生成配置的数据解析助手类
 *
 */
public class AutogenConfigServiceImplHelper implements AutogenConfigApiConstant,
		BoardApiConstant {

	/**
	 * 自动生成配置，这个布局的数据解析
	 * 
	 * @param jsonStr
	 *            json的原始数据
	 * @return AutogenConfigModel 配置数据模型
	 */
	public static AutogenConfigModel parseJsonToConfigModel(String jsonStr) {
		if (jsonStr == null) {
			return null;
		}
		AutogenConfigModel autogenConfigModel = null;
		try {
			JSONObject jsonObject;
			// The model is created before any parsing. It is handed back only once config_list has
			// been read; every earlier null return discards it.
			autogenConfigModel = new AutogenConfigModel();
			jsonObject = new JSONObject(jsonStr);
			// optInt yields 0 when rs is absent or not numeric, so a response without rs also
			// counts as a failure.
			int rs = jsonObject.optInt("rs");
			if (rs == 0) { // 解析失败
				return null;
			}
			JSONObject dataObj = jsonObject.optJSONObject("data");
			// is_update defaults to false, so a response that omits it is treated as unchanged.
			// That case returns null, the same value used for errors.
			boolean isUpdate = jsonObject.optBoolean("is_update", false);  //是否有更新,true 有 false 没有
			if (!isUpdate) { //没有更新，就不需要解析了
				return null;
			}
			// A missing data object makes this call throw, and the catch below turns that into
			// null. Missing fields inside data fall back to 0.
			autogenConfigModel.setVersion(dataObj.optInt(
					"version", 0));
			autogenConfigModel.setForumId(dataObj.optInt(
					"forum_id", 0));

			autogenConfigModel.setStyle(dataObj.optInt("style", 0));

			// Without config_list the method returns null at the end, even though version, forum
			// id and style have already been set.
			JSONArray objArray = dataObj.optJSONArray("config_list");
			if (objArray != null) {
				List<AutogenModuleModel> moduleModelList = new ArrayList<AutogenModuleModel>();
				JSONObject mObj;
				AutogenModuleModel moduleModel;
				for (int i = 0, size = objArray.length(); i < size; i++) {
					// A non-object element gives null here and the next call throws. The whole
					// parse then returns null instead of skipping that entry.
					mObj = objArray.optJSONObject(i);
					moduleModel = new AutogenModuleModel();
					moduleModel.setPosition(mObj.optInt(
							"position", 0));
					moduleModel.setType(mObj.optInt("type",
							0));
					moduleModel.setModuleType(mObj.optInt(
							"module_type", 0));
					moduleModel.setModuleId(mObj.optInt(
							"module_id", 0));
					moduleModel.setModuleName(mObj.optString("module_name"));
					moduleModel.setListDisplay(mObj.optInt("list_display", 0));
					moduleModel.setModuleIcon(mObj.optString("module_icon"));
					moduleModel.setBoardDisplay(mObj.optInt("board_display", 0));
					moduleModel.setDetailDisplay(mObj.optInt("detail_display", 0));
					moduleModel.setListOrBoard(mObj.optInt("list_or_board", 0));
					// Joins module id and module type with a plus sign, e.g. id 12 and type 3 give
					// "12+3". These are the same keys as in the map built by
					// parseJsonToBoardModel.
					moduleModel.setBoardListKey(moduleModel.getModuleId() + "+"
							+ moduleModel.getModuleType());
					JSONArray pageConfigArray = mObj
							.optJSONArray("page_config_list");
					// A module without page_config_list never has setLayoutModelList called. An
					// empty array still sets an empty list.
					if (pageConfigArray != null) {
						List<AutogenConfigLayoutModel> layoutModelList = new ArrayList<AutogenConfigLayoutModel>();
						for (int j = 0, len = pageConfigArray.length(); j < len; j++) {
							AutogenConfigLayoutModel layoutModel = new AutogenConfigLayoutModel();
							JSONObject pageConfigObj = pageConfigArray
									.optJSONObject(j);
							// The layout's style is taken from the JSON key type.
							layoutModel.setStyle(pageConfigObj
									.optInt("type", 0));
							layoutModel.setRatio(pageConfigObj
									.optDouble("ratio",
											0.0));
							JSONArray componetsArray = pageConfigObj
									.optJSONArray("componets");
							if (componetsArray != null) {
								List<AutogenConfigComponetsModel> componetsModelList = new ArrayList<AutogenConfigComponetsModel>();
								for (int z = 0, length = componetsArray
										.length(); z < length; z++) {
									AutogenConfigComponetsModel componetsModel = new AutogenConfigComponetsModel();
									JSONObject componetsObj = componetsArray
											.optJSONObject(z);
									componetsModel
											.setActionType(componetsObj
													.optInt("action_type", 0));
									componetsModel.setBoardId(componetsObj
											.optLong("board_id", 0));
									// The image is read from the key comonent_image exactly as
									// written. optString gives an empty string when that key is
									// absent.
									componetsModel
											.setComponentImage(componetsObj
													.optString("comonent_image"));
									componetsModel
											.setComponentName(componetsObj
													.optString("component_name"));
									componetsModel
											.setComponentPosition(componetsObj
													.optInt("component_position",
															0));
									componetsModel.setComponentType(componetsObj
											.optInt("component_type", 0));
									componetsModel
											.setComponentDesc(componetsObj
													.optString("component_desc"));
									componetsModel
											.setModuleId(componetsObj
													.optInt("module_id", 0));
									componetsModel.setTopicId(componetsObj
											.optLong("topic_id", 0));
									componetsModel.setTopicType(componetsObj
											.optInt("topic_type", 0));

									componetsModelList.add(componetsModel);
								}
								layoutModel.setComponetsModelList(componetsModelList);
							}
							layoutModelList.add(layoutModel);
						}

						moduleModel.setLayoutModelList(layoutModelList);
					}
					// Modules keep array order. The position value is stored but not used for
					// sorting here.
					moduleModelList.add(moduleModel);
				}

				autogenConfigModel.setModuleList(moduleModelList);
				return autogenConfigModel;
			}
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 板块的解析
	 * 
	 * @param jsonStr
	 *            原始json
	 * @return AutogenBoardModel 解析后的板块model
	 */
	public static AutogenBoardModel parseJsonToBoardModel(String jsonStr) {
		if (jsonStr == null) {
			return null;
		}
		AutogenBoardModel autogenBoardModel = null;
		try {
			JSONObject jsonObject;
			autogenBoardModel = new AutogenBoardModel();
			jsonObject = new JSONObject(jsonStr);
			int rs = jsonObject.optInt("rs");
			if (rs == 0) { // 解析失败
				return null;
			}
			// Each element of list describes one module and its boards. Without list the method
			// returns null.
			JSONArray objArray = jsonObject.optJSONArray("list");
			if (objArray != null) {
				Map<String, ArrayList<BoardModel>> boardMap = new HashMap<String, ArrayList<BoardModel>>();
				JSONObject mObj;
				for (int i = 0, size = objArray.length(); i < size; i++) {
					mObj = objArray.optJSONObject(i);
					int moduleId = mObj.optInt("module_id");
					int moduleType = mObj.optInt("module_type");
					// Category id and img_url are read once per module and copied onto every board
					// of that module, the URL as the board's base URL.
					long categoryId = mObj.optLong("category_id");
					String imageUrl = mObj.optString("img_url");
					JSONArray boardArray = mObj.optJSONArray("client_board");
					// Stays null when client_board is missing or empty, so the map then holds null
					// for that key rather than an empty list.
					ArrayList<BoardModel> modelList = null;
					if (boardArray != null && boardArray.length() > 0) {
						modelList = new ArrayList<BoardModel>();
						for (int j = 0, len = boardArray.length(); j < len; j++) {
							JSONObject boardObj = boardArray.optJSONObject(j);
							BoardModel boardModel = new BoardModel();
							boardModel.setBoardDesc(boardObj
									.optString("board_desc"));
							boardModel.setBoardId(boardObj.optLong("board_id"));
							boardModel.setBoardName(boardObj
									.optString("board_name"));
							boardModel.setPermission(boardObj
									.optInt("board_permission"));
							boardModel.setLastPostsDate(boardObj
									.optLong("last_posts_date"));
							boardModel.setPicPath(boardObj
									.optString("pic_path"));
							boardModel.setPostsTotalNum(boardObj
									.optInt("posts_total_num"));
							boardModel.setTodayPostsNum(boardObj
									.optInt("td_posts_num"));
							boardModel.setTopicTotalNum(boardObj
									.optInt("topic_total_num"));
							boardModel.setCategoryId(categoryId);
							boardModel.setBaseUrl(imageUrl);
							modelList.add(boardModel);
						}
					}
					// Key format is module id, plus sign, module type, e.g. module 5 of type 1
					// gives "5+1". A later module with the same pair replaces the earlier entry.
					boardMap.put(moduleId + "+" + moduleType, modelList);
				}

				autogenBoardModel.setBoardMaps(boardMap);
				return autogenBoardModel;
			}
			return null;
		} catch (Exception e) {
			return null;
		}
	}

}
