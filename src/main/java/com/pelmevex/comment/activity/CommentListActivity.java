/*
 * Shows the comments of one topic in pages, fetched with GalleryService.getPostsByDesc and
 * converted by toForumReplies into the forum ReplyModel that CommentListAdapter displays. The
 * setup methods depend on each other's order: initViews uses the fields set in initData, and
 * initActions uses the views bound in initViews. A pull-down loads page 1 and replaces the list; a
 * bottom refresh loads currentPage + 1 and appends. Both run through LoadCommentsAsyncTask, which
 * the base class tracks. A quick reply runs in its own QuickReplyAsyncTask and, on success,
 * reloads page 1, as does a successful return from the full reply screen.
 */
package com.pelmevex.comment.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmevex.activity.BaseFragmentActivity;
import com.pelmevex.android.service.GalleryService;
import com.pelmevex.android.service.impl.GalleryServiceImpl;
import com.pelmevex.comment.activity.adapter.CommentListAdapter;
import com.brasanix.base.android.ui.activity.ReplyTopicActivity;
import com.brasanix.base.android.ui.activity.service.LoginInterceptor;
import com.brasanix.base.android.ui.widget.pulltorefresh.PullToRefreshListView;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.model.ReplyModel;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of one item (info, gallery, music or video topic), newest first, with a quick reply
 * box and the full reply screen. Extras: boardId, topicId (long) and topicName.
 */
public class CommentListActivity extends BaseFragmentActivity {

	/**
	 * Same request code as the reply buttons of CommentListAdapter.
	 */
	public static final int REPLY_REQUEST_CODE = 11;

	/**
	 * Read from the intent extras in initData; they are used by every load and reply.
	 */
	private long boardId;
	private long topicId;
	private String topicName;

	/**
	 * The last page that loaded without error and with rows. A bottom refresh asks for currentPage
	 * + 1. A failed or empty later page leaves it unchanged, so the same page is asked for again.
	 */
	private int currentPage = 1;
	private int pageSize = DEFAULT_PAGE_SIZE;

	private Button backBtn;
	private TextView titleText;
	private Button replyBtn;
	private PullToRefreshListView commentsListView;
	private EditText replyEdit;
	private Button quickReplyBtn;

	private GalleryService galleryService;
	private CommentListAdapter commentListAdapter;
	/**
	 * The same list instance is given to the adapter and is cleared and refilled in place, so the
	 * adapter's reference stays valid.
	 */
	private List<ReplyModel> replyList;
	/**
	 * Held apart from the tracked load tasks so that a new tap and onDestroy can cancel it.
	 */
	private QuickReplyAsyncTask quickReplyAsyncTask;

	@Override
	protected void initData() {
		Intent intent = getIntent();
		// Missing id extras default to 0; a missing topicName leaves the title text as the layout
		// sets it.
		boardId = intent.getLongExtra(INTENT_COMMENT_BOARDID, 0);
		topicId = intent.getLongExtra(INTENT_COMMENT_TOPICID, 0);
		topicName = intent.getStringExtra(INTENT_COMMENT_TOPICNAME);
		galleryService = new GalleryServiceImpl(this);
		replyList = new ArrayList<ReplyModel>();
		// Concatenates ACTIVITY_TAG with this instance's hash code to give each instance its own
		// tag, which is handed to the adapter.
		adTag = ACTIVITY_TAG + hashCode();
	}

	@Override
	protected void initViews() {
		setContentView(mcResource.getLayoutId("comment_list_activity"));
		backBtn = (Button) findViewById(mcResource.getViewId("comments_back_btn"));
		titleText = (TextView) findViewById(mcResource.getViewId("comments_title"));
		replyBtn = (Button) findViewById(mcResource.getViewId("comments_reply_btn"));
		commentsListView = (PullToRefreshListView) findViewById(mcResource.getViewId("comments_listview"));
		replyEdit = (EditText) findViewById(mcResource.getViewId("comments_reply_text"));
		quickReplyBtn = (Button) findViewById(mcResource.getViewId("comments_quickreply_btn"));

		if (!StringUtil.isEmpty(topicName)) {
			titleText.setText(topicName);
		}
		commentListAdapter = new CommentListAdapter(this, replyList, boardId, topicId, adTag);
		commentsListView.setAdapter(commentListAdapter);
	}

	@Override
	protected void initActions() {
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		replyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reply screen opens only when the login check returns true.
				if (LoginInterceptor.doInterceptor(CommentListActivity.this, null, null)) {
					// A reply to the item itself: no comment is quoted.
					Intent intent = new Intent(CommentListActivity.this, ReplyTopicActivity.class);
					intent.putExtra("boardId", boardId);
					intent.putExtra("topicId", topicId);
					intent.putExtra("toReplyId", -1L);
					intent.putExtra("isQuoteTopic", false);
					startActivityForResult(intent, REPLY_REQUEST_CODE);
				}
			}
		});

		quickReplyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = replyEdit.getText().toString().trim();
				if (StringUtil.isEmpty(content)) {
					showMessage(mcResource.getString("mc_forum_publish_min_length_error"));
					return;
				}
				// The limit applies to the trimmed text, so "  hi  " counts as 2 characters.
				if (content.length() > 7000) {
					showMessage(mcResource.getString("mc_forum_publish_max_length_error"));
					return;
				}
				if (LoginInterceptor.doInterceptor(CommentListActivity.this, null, null)) {
					if (quickReplyAsyncTask != null) {
						// Any earlier quick-reply task is cancelled before a new one starts, so
						// only one is held at a time.
						quickReplyAsyncTask.cancel(true);
					}
					// Kept out of the load tasks, so a refresh does not cancel a reply being sent.
					quickReplyAsyncTask = new QuickReplyAsyncTask();
					quickReplyAsyncTask.execute(content);
				}
			}
		});

		commentsListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Page 1 makes onPostExecute treat the result as a refresh that replaces the list.
				loadComments(1);
			}
		});
		commentsListView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {
			@Override
			public void onRefresh() {
				loadComments(currentPage + 1);
			}
		});
		// The first load runs through the list's refresh, the same call later used to reload after
		// a reply.
		commentsListView.onRefresh();
	}

	private void loadComments(int page) {
		// Clears the tracked tasks, then registers the new one so the base class can manage it.
		clearAsyncTask();
		LoadCommentsAsyncTask task = new LoadCommentsAsyncTask();
		addAsyncTask(task);
		task.execute(page);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A sent reply, from this screen or from a comment's reply button, reloads the first page.
		if (requestCode == REPLY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			commentsListView.onRefresh();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The quick-reply task is not among the tracked tasks, so it is cancelled here by hand.
		if (quickReplyAsyncTask != null) {
			quickReplyAsyncTask.cancel(true);
		}
	}

	/**
	 * The gallery service returns its own reply model; the adapter shows the forum one. Every row
	 * carries the total, since the adapter numbers the floors from it.
	 */
	private List<ReplyModel> toForumReplies(
			List<com.pelmevex.android.gallery.model.ReplyModel> result) {
		List<ReplyModel> replies = new ArrayList<ReplyModel>();
		// Needs a non-empty list; the only caller reaches here after the isEmpty check.
		int totalNum = result.get(0).getTotalNum();
		for (com.pelmevex.android.gallery.model.ReplyModel source : result) {
			ReplyModel reply = new ReplyModel();
			reply.setReplyPostsId(source.getReplyPostsId());
			reply.setReplyUserId(source.getReplyUserId());
			reply.setUserNickName(source.getUserNickName());
			// Null icon parts become "", so the prefix test below cannot throw.
			String iconUrl = source.getIconUrl() == null ? "" : source.getIconUrl();
			String icon = source.getIcon() == null ? "" : source.getIcon();
			// The parser already put the icon URL in front of the icon; the adapter adds it again.
			if (iconUrl.length() > 0 && icon.startsWith(iconUrl)) {
				// For example, iconUrl "base/" and icon "base/a.png" leave "a.png".
				icon = icon.substring(iconUrl.length());
			}
			reply.setIcon(icon);
			reply.setIconUrl(iconUrl);
			reply.setBaseUrl(source.getBaseUrl());
			reply.setPostsDate(source.getPostsDate());
			reply.setReplyContent(source.getReplyContent());
			reply.setReplyContentList(source.getReplyContentList());
			reply.setShortContent(source.getShortContent());
			reply.setHasImg(source.isHasImg());
			reply.setQuote(source.isQuote());
			reply.setQuoteContent(source.getQuoteContent());
			reply.setQuoteUserName(source.getQuoteUserName());
			reply.setStatus(source.getStatus());
			reply.setTotalNum(totalNum);
			replies.add(reply);
		}
		return replies;
	}

	private class LoadCommentsAsyncTask extends AsyncTask<Integer, Void, List<com.pelmevex.android.gallery.model.ReplyModel>> {

		/**
		 * Saved in doInBackground so onPostExecute knows which page the result belongs to.
		 */
		private int page;

		@Override
		protected List<com.pelmevex.android.gallery.model.ReplyModel> doInBackground(Integer... params) {
			page = params[0];
			return galleryService.getPostsByDesc(boardId, topicId, page, pageSize);
		}

		@Override
		protected void onPostExecute(List<com.pelmevex.android.gallery.model.ReplyModel> result) {
			boolean isRefresh = page == 1;
			if (isRefresh) {
				commentsListView.onRefreshComplete();
			}
			// A null result shows the same footer state as an error and leaves the list and
			// currentPage as they were.
			if (result == null) {
				commentsListView.onBottomRefreshComplete(0);
			} else if (result.isEmpty()) {
				// An empty first page clears the list and resets currentPage to 1. An empty later
				// page keeps both; for example, at page 2 an empty page 3 leaves currentPage at 2.
				if (isRefresh) {
					currentPage = 1;
					replyList.clear();
					commentListAdapter.notifyDataSetChanged();
					commentsListView.onBottomRefreshComplete(2);
				} else {
					commentsListView.onBottomRefreshComplete(3);
				}
			} else if (!StringUtil.isEmpty(result.get(0).getErrorCode())) {
				showMessage(MCForumErrorUtil.convertErrorCode(CommentListActivity.this,
						result.get(0).getErrorCode()));
				commentsListView.onBottomRefreshComplete(0);
			} else {
				// The first element's hasNext chooses the footer state: 0 when more pages follow,
				// 3 when none do.
				boolean hasNext = result.get(0).isHasNext();
				if (isRefresh) {
					replyList.clear();
				}
				replyList.addAll(toForumReplies(result));
				// For example, a successful bottom load of page 3 moves currentPage from 2 to 3.
				currentPage = page;
				commentListAdapter.setReplyModelList(replyList);
				commentListAdapter.notifyDataSetChanged();
				commentsListView.onBottomRefreshComplete(hasNext ? 0 : 3);
			}
		}
	}

	/**
	 * Sends the text of the reply box as a reply to the item; null back means it was stored.
	 */
	private class QuickReplyAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			// The button stays disabled until onPostExecute or onCancelled enables it again.
			quickReplyBtn.setEnabled(false);
		}

		@Override
		protected String doInBackground(String... params) {
			// The text is first passed through createPublishTopicJson, then sent as a reply to the
			// topic itself, with no quoted comment (-1L, false).
			String content = galleryService.createPublishTopicJson(params[0], "\u00df", "\u00e1");
			return galleryService.replyTopic(boardId, topicId, content, "", -1L, false);
		}

		@Override
		protected void onPostExecute(String result) {
			quickReplyBtn.setEnabled(true);
			// On success the box is emptied, the keyboard hidden and page 1 reloaded, so the new
			// reply appears.
			if (result == null) {
				replyEdit.setText("");
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(replyEdit.getWindowToken(), 0);
				}
				showMessage(mcResource.getString("mc_forum_reply_succ"));
				commentsListView.onRefresh();
			} else {
				// An empty result gives only the generic failure message; a non-empty one is
				// converted to an error text and put on a line above that message.
				String error = StringUtil.isEmpty(result) ? "" : MCForumErrorUtil.convertErrorCode(
						CommentListActivity.this, result) + "\n";
				showMessage(error + mcResource.getString("mc_forum_warn_publish_fail"));
			}
		}

		@Override
		protected void onCancelled() {
			// Without this, a cancelled task would leave the button disabled.
			quickReplyBtn.setEnabled(true);
		}
	}
}
