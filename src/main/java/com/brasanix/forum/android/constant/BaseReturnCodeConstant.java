/*
 * Error codes as strings, shared by the client's own failures and the server's replies. Each field
 * of an interface is implicitly public, static and final, so any class that implements it can use
 * these names without qualifying them. The codes are compared as text, so leading zeros such as
 * the ones in "01000000" are part of the value. Keeping them as strings also avoids Java reading a
 * leading-zero int literal as octal.
 */
package com.brasanix.forum.android.constant;

/**
 * Error codes carried in a model's errorCode. The first four are set by the client itself, the
 * others are the server's "errcode" values; MCForumErrorUtil turns each into a message.
 */
public interface BaseReturnCodeConstant {

	/**
	 * The four client codes cannot clash with a server code. Two are words and two are negative
	 * numbers, while every server code below has eight digits.
	 */
	public static final String CONNECTION_FAIL = "connection_fail";
	public static final String UPLOAD_IMAGES_FAIL = "upload_images_fail";
	/**
	 * Only the sign sets these apart from the server codes, so a check that treats every numeric
	 * string as a server code would take them in.
	 */
	public static final String ERROR_JSON = "-1";
	public static final String ERROR_OTHER = "-2";

	/**
	 * The server codes are kept in ascending order of value. A new code goes into its place in
	 * that order.
	 */
	public static final String ERROR_MAINTAIN = "01000000";
	public static final String ERROR_REQUEST_PARAMETER = "01000002";
	public static final String ERROR_OPERATION_FAILURE = "01000003";
	public static final String ERROR_USER_PWD = "01010000";
	public static final String ERROR_USER_NOT_EXIST = "01010005";
	public static final String ERROR_NEW_USER_NOT_EXIST = "01010007";
	public static final String ERROR_PWD_NOT_SAME = "01010008";
	public static final String ERROR_NOT_LOGIN = "01010009";
	public static final String ERROR_TOKEN_INVALID = "01010010";
	public static final String ERROR_USER_BANNED = "01010020";
	public static final String ERROR_USER_SHIELDED = "01010021";
	public static final String ERROR_NICKNAME_EXIST = "01020005";
	public static final String ERROR_EMAIL_EXIST = "01020008";
	public static final String ERROR_BLACK_OF_MANAGER = "01020021";
	public static final String ERROR_ACCOUNT_DELETED = "01020037";
	public static final String ERROR_ACCOUNT_CLOSED = "01020038";
	public static final String ERROR_TOPIC_NOT_EXIST = "01040007";
	public static final String ERROR_POLL_POSTS = "01040015";
	public static final String ERROR_POLL_DEADTIME = "01040016";
	public static final String ERROR_TOPIC_CLOSED = "01040030";
	public static final String ERROR_SENSITIVE_WORD = "01040101";
	public static final String ERROR_UPDATE_REPLY_FAIL = "01040213";
	public static final String ERROR_DELETE_TOPIC_FAIL = "01040214";
	public static final String ERROR_DELETE_REPLY_FAIL = "01040215";
	public static final String ERROR_UPDATE_TOPIC_FAIL = "01040216";
	public static final String ERROR_REPEAT_FAVORITE = "01050005";
	public static final String ERROR_BLACK_USER_SEND_MSG = "01080015";
	public static final String ERROR_FORUM_KEY_INVALID = "01100000";
	public static final String ERROR_ALREADY_REPORT = "01140101";
	public static final String ERROR_REPORT_SAFETY = "01140102";
	public static final String ERROR_NO_PERMISSION_TAG = "01500001";
	public static final String ERROR_NO_PERMISSION = "01500002";
	public static final String ERROR_TO_ONESELF = "01500003";
	public static final String ERROR_PERMISSION_LOWER = "01500004";
	public static final String ERROR_MODERATOR_CANCEL_SHIELDED = "01500005";
	public static final String ERROR_MODERATOR_CANCEL_BANNED = "01500006";
	public static final String ERROR_SDK_VERSION_TOO_LOW = "01500200";
	public static final String ERROR_NO_KEYWORDS = "06010005";
	public static final String ERROR_ANNO_MAX = "15010001";
	/**
	 * This is the largest value in the list.
	 */
	public static final String ERROR_UNKNOWN = "99999999";
}
