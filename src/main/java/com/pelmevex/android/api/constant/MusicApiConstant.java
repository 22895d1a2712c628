/*
 * String keys for music entries: song and singer, audio, lyric and image URLs, album covers, and
 * play, favour, download and share counts.
 */
package com.pelmevex.android.api.constant;

public interface MusicApiConstant {
	String MUSIC = "music";
	String SONG = "song";
	String SINGER = "singer";
	String MUSIC_URL = "music_url";
	String LRC_URL = "lrc_url"; // 歌词
	String IMAGE_URL = "image_url"; // 大图
	String IMG_URL = "img_url"; // 小图
	String COVER_LIST = "cover_list"; // 专辑列表
	String FAVORS_SIGN = "favor";
	String PLAY_URL_PARAM = "play_url_param";
	String FAVERS_NUM = "favers_num";
	String LISTEN_NUM = "listen_num";
	String DOWN_NUM = "down_num";
	String REPLIES = "replies";
	String SHARE_NUM = "share_num";
}
