/*
 * Parses music server responses into MusicModel and MusicDownModel objects, and turns a MusicModel
 * back into a JSON string. getMusicList and getMusicDetail read a response whose top level holds
 * rs, two URL prefixes, and either a list or a single music object. They join each item's relative
 * image and play parts onto those prefixes. createMusicJson writes the joined play URL under
 * "music_url", which is the key getMusicModel reads back into the play URL, so the two form a
 * round trip for the fields both touch. The three parsers catch every exception and return null.
 */
package com.pelmevex.android.service.impl.helper;

import com.pelmevex.android.api.constant.MusicApiConstant;
import com.pelmevex.android.music.model.MusicDownModel;
import com.pelmevex.android.music.model.MusicModel;
import com.brasanix.forum.android.constant.PostsApiConstant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicServiceImplHelper implements PostsApiConstant, MusicApiConstant {

    /**
     * Returns null when rs is 0, or when any step throws, for example when a missing "list" array
     * makes length() fail. An empty "list" gives an empty list instead, so callers can tell the
     * two cases apart.
     */
    public static List<MusicModel> getMusicList(String jsonStr, long boardId) {
        List<MusicModel> musicList = new ArrayList<MusicModel>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            int isHasNext = jsonObject.optInt("has_next");
            int totalNum = jsonObject.optInt("total_num");
            String musicUrl = jsonObject.optString("music_url");
            String imageUrl = jsonObject.optString("img_url");
            int rs = jsonObject.optInt("rs");
            if (rs == 0) {
                return null;
            }
            JSONArray jsonArrayTopic = jsonObject
                                               .optJSONArray("list");
            int j = jsonArrayTopic.length();
            for (int i = 0; i < j; i++) {
                JSONObject jobj = jsonArrayTopic.optJSONObject(i);
                MusicModel musicModel = new MusicModel();
                musicModel.setTopicId(jobj.optLong("topic_id"));
                musicModel.setBoardId(boardId);
                musicModel.setRs(rs);
                musicModel.setFavorNum(jobj.optInt("favers_num"));
                musicModel.setReplyNum(jobj.optInt("replies"));
                musicModel.setDownNum(jobj.optInt("down_num"));
                musicModel.setShareNum(jobj.optInt("share_num"));
                musicModel.setListenNum(jobj.optInt("listen_num"));
                musicModel.setLrcUrl(jobj.optString("lrc_url"));
                // A missing or empty item image_url gives a null image URL rather than the bare
                // img_url prefix. Otherwise the prefix "/img/" and the value "a.jpg" give
                // "/img/a.jpg".
                if (jobj.optString("image_url") != null
                        && !"".equals(jobj.optString("image_url"))) {
                	musicModel.setImageUrl(imageUrl + jobj.optString("image_url"));
                } else {
                	musicModel.setImageUrl(null);
                }
                musicModel.setSinger(jobj.optString("singer"));
                musicModel.setSong(jobj.optString("song"));
                musicModel.setFavorsSign(jobj.optInt("favor"));
                // Only the value 1 counts as having a next page; 0, a missing key or any other
                // number gives false. Like total_num, it is a page value copied onto every item.
                musicModel.setHasNext(isHasNext == 1);
                musicModel.setTotalNum(totalNum);
                // The play URL is the top-level music_url prefix followed by the item's
                // play_url_param, with no separator added. A missing parameter leaves just the
                // prefix.
                musicModel.setPlayUrl(musicUrl+ jobj.optString("play_url_param"));
                musicList.add(musicModel);
            }
        } catch (Exception e) {
            return null;
        }
        return musicList;
    }
    
    /**
     * Writes only the fields below; rs, has_next, total_num and the cover list are not written, so
     * a model read back by getMusicModel lacks them. On a JSONException the stack trace is printed
     * and null is returned.
     */
    public static String createMusicJson(MusicModel musicModel) {
    	JSONObject jsonObject = new JSONObject();
    	try {
			jsonObject.put("board_id", musicModel.getBoardId());
			jsonObject.put("topic_id", musicModel.getTopicId());
			jsonObject.put("favers_num", musicModel.getFavorNum());
			jsonObject.put("replies", musicModel.getReplyNum());
			jsonObject.put("down_num", musicModel.getDownNum());
			jsonObject.put("share_num", musicModel.getShareNum());
			jsonObject.put("listen_num",musicModel.getListenNum());
			jsonObject.put("music_url", musicModel.getPlayUrl());
			jsonObject.put("lrc_url", musicModel.getLrcUrl());
			// If getImageUrl returns null, as getMusicList sets for items without an image, put
			// with a null value leaves image_url out, and getMusicModel then reads an empty string
			// for it.
			jsonObject.put("image_url", musicModel.getImageUrl());
			jsonObject.put("singer", musicModel.getSinger());
			jsonObject.put("song", musicModel.getSong());
			jsonObject.put("favor", musicModel.getFavorsSign());
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
    	return jsonObject.toString();
    }
    
    /**
     * Reads the flat form written by createMusicJson and takes its URLs as already complete, with
     * no prefix joined. Missing keys fall back to 0 or empty strings, and a string that fails to
     * parse gives null.
     */
    public static MusicDownModel getMusicModel(String jsonStr) {
        MusicDownModel musicDownModel;
        try {
            JSONObject obj = new JSONObject(jsonStr);
            musicDownModel = new MusicDownModel();
            musicDownModel.setBoardId(obj.optLong("board_id"));
            musicDownModel.setTopicId(obj.optLong("topic_id"));
            musicDownModel.setFavorNum(obj.optInt("favers_num"));
            musicDownModel.setReplyNum(obj.optInt("replies"));
            musicDownModel.setDownNum(obj.optInt("down_num"));
            musicDownModel.setShareNum(obj.optInt("share_num"));
            musicDownModel.setListenNum(obj.optInt("listen_num"));
            musicDownModel.setLrcUrl(obj.optString("lrc_url"));
            musicDownModel.setImageUrl(obj.optString("image_url"));
            musicDownModel.setPlayUrl(obj.optString("music_url"));
            musicDownModel.setSinger(obj.optString("singer"));
            musicDownModel.setSong(obj.optString("song"));
            musicDownModel.setFavorsSign(obj.optInt("favor"));
        } catch (Exception e) {
            musicDownModel = null;
        }
        return musicDownModel;
    }

    public static MusicModel getMusicDetail(String jsonStr, long boardId) {
        MusicModel musicModel = new MusicModel();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String musicUrl = jsonObject.optString("music_url");
            String imageUrl = jsonObject.optString("img_url");
            int rs = jsonObject.optInt("rs");
            if (rs == 0) {
                return null;
            } else {
                // A missing "music" object makes jobj null, so the first access throws and the
                // catch turns the result into null.
                JSONObject jobj = jsonObject.optJSONObject("music");
                musicModel.setTopicId(jobj.optLong("topic_id"));
                musicModel.setBoardId(boardId);
                musicModel.setRs(rs);
                musicModel.setFavorNum(jobj.optInt("favers_num"));
                musicModel.setReplyNum(jobj.optInt("replies"));
                musicModel.setDownNum(jobj.optInt("down_num"));
                musicModel.setShareNum(jobj.optInt("share_num"));
                musicModel.setListenNum(jobj.optInt("listen_num"));
                musicModel.setLrcUrl(jobj.optString("lrc_url"));
                // Unlike getMusicList, this joins image_url with no emptiness check, so a missing
                // value leaves the bare img_url prefix.
                musicModel.setImageUrl(imageUrl + jobj.optString("image_url"));
                musicModel.setSinger(jobj.optString("singer"));
                musicModel.setSong(jobj.optString("song"));
                musicModel.setFavorsSign(jobj.optInt("favor"));
                // cover_list is kept as a raw string, and of these parsers only this one reads it.
                musicModel.setCoverList(jobj.optString("cover_list"));
                musicModel.setPlayUrl(musicUrl+ jobj.optString("play_url_param"));
            }
        } catch (Exception e) {
            musicModel = null;
        }
        return musicModel;
    }

}
