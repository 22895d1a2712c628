package com.brasanix.forum.android.constant;

/**
 * Feed kinds. FEEDS_TYPE_* is the type of a whole feed, FTYPE_* the action of one feed entry.
 */
public interface FeedsConstant {

	/**
	 * These are long, unlike the int FTYPE_* values. The numbers 1 and 2 appear in both sets, so
	 * compare a field only with its own set.
	 */
	public static final long FEEDS_TYPE_USER = 1;
	public static final long FEEDS_TYPE_TOPIC = 2;

	public static final int FTYPE_PUBLISH_TOPIC = 1;
	public static final int FTYPE_REPLY_TOPIC = 2;
	public static final int FTYPE_MENTION = 3;
	public static final int FTYPE_FOLLOW_USER = 4;
	public static final int FTYPE_SHARE_TOPIC = 5;
	public static final int FTYPE_FAVORITE_TOPIC = 6;
	public static final int FTYPE_TOP_TOPIC = 7;
	public static final int FTYPE_ESSENCE_TOPIC = 8;
	public static final int FTYPE_REGISTER = 9;
	public static final int FTYPE_PUBLISH_POLL = 10;
	public static final int FTYPE_REPLY_POLL = 11;

	/**
	 * hasNext of a feed page: 1 more pages, -1 no more.
	 */
	public static final int FEEDS_HAS_NEXT = 1;
	/**
	 * "No more pages" is -1, not 0.
	 */
	public static final int FEEDS_NO_NEXT = -1;
}
