/*
 * Message fragment that fetches @-mention notices page by page through postsService and updates
 * their remind state for userId and replyIds.
 */
package com.brasanix.base.android.ui.activity.fragment;

import com.brasanix.forum.android.model.PostsNoticeModel;

import java.util.List;

public class AtReplyMessageFragment extends MessageFragment {


	@Override
	protected List<PostsNoticeModel> getPostsNoticeList() {
		return postsService.getAtPostsNoticeList(page, pageSize);
	}

	@Override
	protected boolean updateNoitce() {
		return postsService.updateAtReplyRemindState(userId, replyIds);
	}
}
