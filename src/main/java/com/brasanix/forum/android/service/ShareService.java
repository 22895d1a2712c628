/*
 * Records a share of the topic given by its board id and topic id.
 */
package com.brasanix.forum.android.service;

public interface ShareService {
	public String addShareNum(long boardId, long topicId);
}
