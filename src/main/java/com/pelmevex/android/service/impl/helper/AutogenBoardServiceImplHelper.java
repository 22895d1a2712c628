/*
 * Parses forum board JSON into a ForumModel of categories and boards, adds or replaces a
 * last_update_time field in that JSON, and flattens all boards into one list. getForumInfo builds
 * each category's boards according to the category type. It returns null if any step throws, so
 * one bad field discards the whole result. getForumBoardInfo reads the same list structure but
 * fills fewer board fields.
 */
package com.pelmevex.android.service.impl.helper;

import com.brasanix.forum.android.constant.BoardApiConstant;
import com.brasanix.forum.android.model.BoardCategoryModel;
import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.model.ForumModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AutogenBoardServiceImplHelper implements BoardApiConstant{
	
	public static ForumModel getForumInfo(String jsonStr) {
		ForumModel forumModel = new ForumModel();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			forumModel.setOnlineUserNum((jsonObject.optInt("online_user_num")));
			forumModel.setTdVisitors(jsonObject
					.optInt("td_visitors"));
			// last_update_time defaults to 0 when absent.
			forumModel.setLastUpdateTime(jsonObject.optLong("last_update_time", 0));
			List<BoardCategoryModel> list = new ArrayList<BoardCategoryModel>();
			
			JSONArray jsonArray = jsonObject.optJSONArray("list");
			// A missing list array throws here, and the result becomes null.
			int j = jsonArray.length();
			
			for (int i = 0; i < j; i++) {
				JSONObject jobj = jsonArray.optJSONObject(i);
				BoardCategoryModel boardCategoryModel = new BoardCategoryModel();
				boardCategoryModel.setBoardCategoryId(jobj.optLong("board_category_id"));
				boardCategoryModel.setBoardCategoryName(jobj.optString("board_category_name"));
				boardCategoryModel.setBoardCategoryType(jobj.optInt("board_category_type"));
				
				List<BoardModel> boardList = new ArrayList<BoardModel>();
				JSONArray jsonBoardArray = jobj.optJSONArray("board_list");
				
				BoardModel boardModel;
				// Type 1: one BoardModel per board, in order.
				if(boardCategoryModel.getBoardCategoryType() == 1){
					
					int s = jsonBoardArray.length();
							
					for (int k = 0; k < s; k++) {
						boardModel = new BoardModel();
						JSONObject boardjson = jsonBoardArray.optJSONObject(k);
						//This is List
						boardModel.setBoardId(boardjson.optLong("board_id"));
						boardModel.setBoardName(boardjson.optString("board_name"));
						boardModel.setLastPostsDate(boardjson.optLong("last_posts_date"));
						boardModel.setPostsTotalNum(boardjson.optInt("posts_total_num"));
						boardModel.setTodayPostsNum(boardjson.optInt("td_posts_num"));
						boardModel.setTopicTotalNum(boardjson.optInt("topic_total_num"));
						boardModel.setPicPath(boardjson.optString("pic_path"));
						boardModel.setPermission(boardjson.optInt("board_permission"));
						
						// img_url is read with getString, so if it is absent, any category of type
						// 1 or 2 with boards throws and the whole result is null.
						boardModel.setBaseUrl(jsonObject.getString("img_url"));
						boardList.add(boardModel);
						
					}
				}
				// Type 2: boards are grouped two to a row, and each row is a BoardModel whose
				// boards list holds the pair. Example: 5 boards give rows (1,2), (3,4), (5,null).
				if(boardCategoryModel.getBoardCategoryType() == 2){
					BoardModel model;
					int s = jsonBoardArray.length();
					// k steps by 2 because each pass uses boards k and k+1.
					for (int k = 0; k < s; k=k+2) {
						model = new BoardModel();
						List<BoardModel> bl = new ArrayList<BoardModel>();
						boardModel = new BoardModel();
						JSONObject boardjson = jsonBoardArray.optJSONObject(k);
						//this is tab
						boardModel.setBoardId(boardjson.optLong("board_id"));
						boardModel.setBoardName(boardjson.optString("board_name"));
						boardModel.setLastPostsDate(boardjson.optLong("last_posts_date"));
						boardModel.setPostsTotalNum(boardjson.optInt("posts_total_num"));
						boardModel.setTodayPostsNum(boardjson.optInt("td_posts_num"));
						boardModel.setTopicTotalNum(boardjson.optInt("topic_total_num"));
						boardModel.setPicPath(boardjson.optString("pic_path"));
						boardModel.setPermission(boardjson.optInt("board_permission"));
						boardModel.setBaseUrl(jsonObject.getString("img_url"));
						bl.add(boardModel);
						
						BoardModel boardModel2 = new BoardModel();
						
						if(k+1 < s){
							
							JSONObject boardjson2 = jsonBoardArray.optJSONObject(k+1);
							boardModel2.setBoardId(boardjson2.optLong("board_id"));
							boardModel2.setBoardName(boardjson2.optString("board_name"));
							boardModel2.setLastPostsDate(boardjson2.optLong("last_posts_date"));
							boardModel2.setPostsTotalNum(boardjson2.optInt("posts_total_num"));
							boardModel2.setTodayPostsNum(boardjson2.optInt("td_posts_num"));
							boardModel2.setTopicTotalNum(boardjson2.optInt("topic_total_num"));
							boardModel2.setPicPath(boardjson2.optString("pic_path"));
							boardModel2.setPermission(boardjson2.optInt("board_permission"));
							boardModel2.setBaseUrl(jsonObject.getString("img_url"));
							bl.add(boardModel2);
						}else{
							// An odd final board gets null as its partner, so each row list has
							// two entries and readers must handle null.
							boardModel2 = null;
							bl.add(boardModel2);
						}
						
						model.setBoards(bl);
						boardList.add(model);
					}
				}
				
				// Categories of any other type get an empty board list.
				boardCategoryModel.setBoardList(boardList);
				list.add(boardCategoryModel);
				
			}
				
			forumModel.setBoardCategoryList(list);
			

		} catch (Exception e) {
			e.printStackTrace();
			forumModel = null;
		} 
		return forumModel;
	}
	
	/**
	 * Puts time into last_update_time, replacing any existing value, and returns the input
	 * unchanged if it is not valid JSON.
	 */
	public static String getForumInfoStrWithLastUpdateTime(String jsonStr, long time) {
		String s;
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			jsonObject.put("last_update_time", time);
			s = jsonObject.toString();
		} catch (Exception e) {
			s = jsonStr;
		} 
		return s;
	}
	
	/**
	 * Collects the boards of all categories into one list, without pic path, permission or base
	 * URL; returns null if anything throws.
	 */
	public static List<BoardModel> getForumBoardInfo(String jsonStr) {

		try {
			JSONArray jsonArray = new JSONObject(jsonStr).optJSONArray("list");
			List<BoardModel> boardList = new ArrayList<BoardModel>();;
			
			
			int j = jsonArray.length();
			for(int i = 0; i < j; i++){
				// board_list is read as text and parsed again. A category without it gives an
				// empty string, which fails to parse, so the result is null.
				String board = jsonArray.optJSONObject(i).optString("board_list");
				JSONArray jsonBoardArray = new JSONArray(board);
				BoardModel boardModel;
				int s = jsonBoardArray.length();
				for (int k = 0; k < s; k++) {
					
					boardModel = new BoardModel();
					JSONObject boardjson = jsonBoardArray.optJSONObject(k);
					boardModel.setBoardId(boardjson.optLong("board_id"));
					boardModel.setBoardName(boardjson.optString("board_name"));
					boardModel.setLastPostsDate(boardjson.optLong("last_posts_date"));
					boardModel.setPostsTotalNum(boardjson.optInt("posts_total_num"));
					boardModel.setTodayPostsNum(boardjson.optInt("td_posts_num"));
					boardModel.setTopicTotalNum(boardjson.optInt("topic_total_num"));
					boardList.add(boardModel);
				}
			}
			
			return boardList;
			
		} catch (Exception e) {
			
		}

		return null;
	}
	
}
