package com.pelmevex.android.api.constant;

/**
 * Field keys for video items and the request parameter for a video id.
 */
public interface VideoApiConstant {
    String IS_FAVOR = "favor";
	String VERSION = "version"; // 版本信息
	String REQ_VIDEO_ID = "videoId"; // request的videoId
	String VIDEO_ID = "video_id";
	String VIDEO_URL = "video_url"; // 研发提供视频逻辑地址
	String VIDEO_NAME = "video_name"; // 视频的名字
	String M3U8_URL = "m3u8_url"; // 标清m3u8路径
	String M3U8HD_URL = "m3u8_hd_url"; // 高清m3u8路径
	String M3U8HD2_URL = "m3u8_hd2_url"; // 超清m3u8路径
	String VIDEO_LIST = "video";
	String PAGE_URL = "page_url"; // 广告html链接地址
	String HTML5_URL = "html5_url"; // html5链接地址
	String FAVORS_NUM = "favors_num"; // 赞数
	String REPLY_NUM = "reply_num"; // 回复数
	String DOWN_NUM = "down_num"; // 下载数
	String PLAY_NUM = "play_num"; // 播放数
	String SHARE_NUM = "share_num"; // 分享数
	String DESC = "desc"; // 描述
	String SCREEN_SHOT = "screenshot"; // 截图
	String DOWNLOAD_PATH = "downloadPath"; // 下载路径
	String DURATION = "duration"; //视频总时间
	String PUBLISH_DATE = "publish_date"; //日期
}
