/*
 * String keys for enterprise contact data: the aboutInfo container plus description, phone, email,
 * website and two microblog account fields.
 */
package com.pelmevex.android.api.constant;

public interface ContactApiConstant {
	String ABOUT_INFO = "aboutInfo"; // 联系信息
	String ENTERPRISE_DESC = "enterprise_desc"; // 公司简介
	String ENTERPRISE_TEL = "enterprise_tel"; // 公司电话
	String ENTERPRISE_EMAIL = "enterprise_email"; // 公司电子邮件
	String ENTERPRISE_WEB_SITE = "enterprise_website"; // 公司网址
	String ENTERPRISE_WEIBO_SINA = "enterprise_weibo_sina";
	String ENTERPRISE_WEIBO_QQ = "enterprise_weibo_qq";
}
