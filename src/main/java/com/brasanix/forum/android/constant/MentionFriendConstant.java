package com.brasanix.forum.android.constant;

/**
 * Marks of a mentioned friend in posted text ("@nickname "), and the separators handed to
 * PostsService.createPublishTopicJson between text and image parts.
 */
public interface MentionFriendConstant {

	public static final String MENTION_FRIEND_START = "@";
	/**
	 * A mention ends at the first space, so the text after "@" up to that space is taken as the
	 * nickname.
	 */
	public static final String MENTION_FRIEND_END = " ";

	/**
	 * The writer and the reader of a publish string must use these same characters; change them
	 * together.
	 */
	public static final String PUBLISH_SPLIT_CHAR = "\u00df";
	public static final String PUBLISH_TAG_IMG = "\u00e1";
}
