/*
 * String keys for gallery images: counts, URLs, description and source of an image, post and reply
 * fields, and camera settings listed after EXIF.
 */
package com.pelmevex.android.api.constant;

public interface GalleryApiConstant {
	
	//接口返回json包内带有的数据
	String FAVOR_NUM = "favor_num"; //点赞数量
	String SHARE_NUM = "share_num";  //分享数量
	String BASE_URL = "baseurl"; //图片地址
	String IMG_URL = "img_url"; //图片地址
	String DESCRIPTION = "description"; //描述
	String COMPANY_NAME = "company_name"; //摄影公司名称
	String SOURCE_NAME = "source_name"; //摄影公司网站
	String FILE_SIZE = "file_size"; //图片大小
	/**
	 * Camel-case twin of FILE_SIZE's "file_size"; both spellings are kept as separate keys.
	 */
	String FILE_SIZE_FORUM = "fileSize";
	String PARAM_TITLE = "title";
	String PARAM_CONTENT = "content";
	String REPLIES = "replies";
	String URL = "url";
	String POSTS_TIME = "posts_time"; //发帖时间
	String DOWNLOAD_NUM = "download_num";
	String IMAGE_EXIF_ID = "image_exif_id";//摄影器材ID
	String ORGINAL_RATIO = "orginalRatio";
	String SIZE = "size";
	String SAVE_URL = "save_url";
	String IS_FAVORS = "is_favors";

	String EXIF = "exif";
	String FOCAL_LENGTH = "focal_length";//焦距
	String APERTURE = "aperture"; //光圈
	String SENSITIVITY = "sensitivity"; //感光度
	String EXPOSURE_TIME = "exposure_time"; //曝光时间
	String METERING_MODE = "metering_mode"; //测光模式
	String IS_FLASH = "is_flash"; //是否开启闪光
	String SHOOTING_DATE = "shooting_date"; //拍摄日期
	
	/**
	 * Request parameter naming another user, camelCase like the other PARAM_ keys here.
	 */
	String PARAM_OTHER_USER_ID = "otherUserId";

}
