/*
 * Sends a share-count increase for a topic on a board through ShareRestfulApiRequester, using the
 * Context given at construction, and returns what PostsServiceImplHelper.writeResult makes of the
 * reply.
 */
package com.brasanix.forum.android.service.impl;

import android.content.Context;

import com.brasanix.forum.android.api.ShareRestfulApiRequester;
import com.brasanix.forum.android.service.ShareService;
import com.brasanix.forum.android.service.impl.helper.PostsServiceImplHelper;

public class ShareServiceImpl implements ShareService {

	private Context context;

	public ShareServiceImpl(Context context) {
		this.context = context;
	}

	@Override
	public String addShareNum(long boardId, long topicId) {
		return PostsServiceImplHelper.writeResult(ShareRestfulApiRequester.addShareNum(context, boardId, topicId));
	}
}
