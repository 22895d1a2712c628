package com.brasanix.android.constants;

/**
 * MobCent提供的接口中有很多公共参数，在一一介绍之前，我们先对这些公共参数进行解释说明：
 * <p>
 * 公共参数的字段名称如下：
 * <p>
 * baseUrl 论坛基地址
 * domainUrl 接口域名
 * bindUrl 绑定域名
 * appKey 应用key
 * packageName 包名
 * platType 平台类型，值：1
 * userId 用户ID
 * state 状态
 * imei 手机的imei(有些手机获取不到请传值情况)
 * imsi 手机的imsi(有些手机获取不到请传值情况)
 * picPath 上传图片返回的路径
 * name 站点名
 * id 站点ID
 * ids 接口要求ids 的时候，对应的格式例如'2','4'（两个站点编号）
 * mark 签名
 * ua current user-agent
 *
 */
public interface MCShareBrasaNixApiConstant {
	/**
	 * site site list
	 */
	public static final String SITE_NAME = "name";
	public static final String SITE_ID = "id";
	public static final String USER_ID = "userId";
	public static final String DOMAIN_URL = "domainUrl";
	public static final String BASE_URL = "baseUrl";
	public static final String BIND_URL = "bindUrl";
	
	public static final String APP_KEY = "appKey";
	public static final String RS = "rs";
	public static final String RS_SUCC = "rs_succ";
	public static final String RS_REASON = "reason";
	public static final String STATE = "state";
	public static final String LIST = "list";
	public static final String MARK = "mark";
	public static final String UA = "ua";
	public static final String IMEI = "imei";
	public static final String IMSI = "imsi";
	public static final String PLAT_TYPE = "platType";
	public static final String SYS_VERSION = "version";
	public static final String GZIP = "gzip";
	/**
	 * Human-readable message, not a parameter name; callers can show it when a request fails.
	 */
	public static final String RS_FAIL = "Connection fail, pls try again.";
	/**
	 * The only value sent for platType, matching the class note that the platform type is 1.
	 */
	public static final int PLAT_TYPE_VALUE = 1;
	public static final String CONTENT = "content";
	public static final String IS_BIND = "bind";
	public static final String PIC_PATH = "picPath";
	/**
	 * Same key as CONTENT, so both name the one "content" parameter; changing one splits them.
	 */
	public static final String SHARE_CONTENT = "content";
	public static final String SHARE_URL = "shareUrl";
	public static final String PHOTO_PATH = "photoPath";
	
	//lan=zh_CN&cty=CN
	public static final String LAN = "lan";
	public static final String COUNTRY = "cty";
	/**
	 * Value is a quoted, comma-separated id list such as '2','4' for two sites.
	 */
	public static final String IDS = "ids";
	public static final String PACKAGE_NAME = "packageName";
	public static final String PHOTO_BASE_PATH = "image_baseUrl";
}
