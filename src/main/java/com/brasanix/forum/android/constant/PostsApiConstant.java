package com.brasanix.forum.android.constant;

/**
 * Values of the topic fields in the posts answers. The request timeouts (BOARD_TIME_OUT,
 * LIST_TIME_OUT...) and the server address are declared by the requesters' base class, so they
 * are not repeated here (a second declaration would make those names ambiguous).
 */
public interface PostsApiConstant {

	/** status: 0 deleted, 1 normal, 2 closed. */
	public static final int POSTS_STATUS_DELETED = 0;
	/**
	 * A status of 0 means deleted, not unknown.
	 */
	public static final int POSTS_STATUS_NORMAL = 1;
	public static final int POSTS_STATUS_CLOSED = 2;

	/** type: 0 ordinary topic, 1 poll. */
	public static final int POSTS_TYPE_NORMAL = 0;
	/**
	 * 0 means ordinary here and "no" for the flags below. Each field is compared only with its own
	 * constants.
	 */
	public static final int POSTS_TYPE_POLL = 1;

	/** top, hot and essence flags. */
	public static final int POSTS_FLAG_NO = 0;
	/**
	 * The same 0/1 values serve the top, hot and essence fields.
	 */
	public static final int POSTS_FLAG_YES = 1;

	/** uploadType: 2 marks a topic with a voice recording. */
	public static final int POSTS_UPLOAD_TYPE_VOICE = 2;
}
