/*
 * String keys for announcement fields, kept in an interface so implementing classes can use them
 * unqualified.
 */
package com.pelmevex.android.api.constant;

public interface AnnounceApiConstant {
	String ANNOUNCE_ID = "announce_id";//公告ID
	String IMG_URL  = "img_url";//公告所显示的图片Url
	String START_DATE = "start_date";//公告的开始时间
	String END_DATA = "endDate";//公告的结束时间
	String SORT_NUM = "sortNum";//公告的排序号码
}
