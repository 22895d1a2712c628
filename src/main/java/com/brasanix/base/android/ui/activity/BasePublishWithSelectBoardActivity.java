/*
 * Adds board selection to topic publishing. The starting board id and name come from the launching
 * intent, and a missing or non-positive id marks the page as not opened from a board. Touching the
 * selector toggles the board list. The list is taken from memory, then from local storage, and
 * only if both are absent it is fetched over the network behind a progress dialog; the subclass
 * receives it through updateBoardList. Picking a row marks it selected, records its id and name,
 * and closes the list. Back closes the list before any parent handling.
 */
package com.brasanix.base.android.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.adapter.PublishTopicBoardListAdapter;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.service.BoardService;
import com.brasanix.forum.android.service.impl.BoardServiceImpl;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePublishWithSelectBoardActivity extends BasePublishTopicActivityWithDraft implements MCConstant {

	/**
	 * The current selection; it starts equal to initBoardId and changes with each pick.
	 */
	protected long boardId = 0L;
	protected String boardName;
	protected long initBoardId = 0;
	protected boolean isShowBoardBox = false;
	protected RelativeLayout boardNameLayout; // 版块名称
	protected PublishTopicBoardListAdapter boardListAdapter;
	protected RelativeLayout transparentLayout;
	/**
	 * True when the intent carried no board id, or one of 0 or less.
	 */
	protected boolean pageFromNotBoard = false;
	protected ProgressDialog loadBoardDialog;

	protected BoardService boardService;

	private GetBoardListAsyncTask boardListAsyncTask;

	@Override protected void initData() {
		super.initData();

		Intent intent = getIntent();
		if (intent != null) {
			initBoardId = intent.getLongExtra("boardId", 0L);
			boardId = initBoardId;
			boardName = intent.getStringExtra("boardName");
		}

		if (initBoardId <= 0) {
			pageFromNotBoard = true;
		}

		boardList = new ArrayList<BoardModel>();
		// The adapter starts on this empty list.
		boardListAdapter = new PublishTopicBoardListAdapter(this, boardList);
		boardService = new BoardServiceImpl(this);
	}

	@Override protected void initViews() {
		super.initViews();
		titleEdit.setVisibility(View.VISIBLE);
		// 版块名称
		boardNameLayout = (RelativeLayout) findViewById(resource.getViewId("mc_forum_board_name_layout"));
		transparentLayout = (RelativeLayout) findViewById(resource.getViewId("mc_forum_transparent_box"));

		loadBoardDialog = new ProgressDialog(this);
		loadBoardDialog.setMessage(getResources().getString(resource.getStringId("mc_forum_loading_board")));

		// Shows the intent's board name, which is null if the extra was absent.
		selectBoardImg.setText(boardName);
	}

	@Override protected void initWidgetActions() {
		super.initWidgetActions();
		boardListview.setAdapter(boardListAdapter);

		/*************************************** 事件 *************************************************/

		selectBoardImg.setOnTouchListener(new View.OnTouchListener() {

			@Override public boolean onTouch(View v, MotionEvent event) {
				// A tap sends a press and a release; only the release toggles the list.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					showBoardListBoxEvent();
				}
				// Returning true consumes the press as well as the release, so the selector's own
				// click handling never runs.
				return true;
			}
		});

		boardListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BoardModel boardModel = boardList.get(position);

				// Clears the flag on every board with a different id and sets it on the clicked
				// one. For example, clicking a row with id 7 leaves only that row selected.
				for (int i = 0; i < boardList.size(); i++) {
					if (boardList.get(i).getBoardId() != boardModel.getBoardId()) {
						boardList.get(i).setSelected(false);
					} else {
						boardModel.setSelected(true);
					}
				}
				boardListAdapter.notifyDataSetInvalidated();
				boardListAdapter.notifyDataSetChanged();

				boardId = boardModel.getBoardId();
				boardName = boardModel.getBoardName();
				selectBoardImg.setText(boardModel.getBoardName());

				// The views are hidden directly because showBoardListBox does nothing when its
				// flag is already false.
				transparentLayout.setVisibility(View.GONE);
				boardListview.setVisibility(View.GONE);
				showBoardListBox(false);
			}
		});
	}

	abstract protected void updateBoardList(List<BoardModel> boardList);

	/**
	 * The flag holds whether the list is shown; showBoardListBoxEvent reads it to alternate open
	 * and close on each touch.
	 */
	protected void showBoardListBox(boolean isShowBoardBox) {
		// Acts only on a real change, so repeated calls with the same value leave the views
		// untouched.
		if (this.isShowBoardBox != isShowBoardBox) {
			this.isShowBoardBox = isShowBoardBox;
			if (isShowBoardBox) {
				boardListview.setVisibility(View.VISIBLE);
				transparentLayout.setVisibility(View.VISIBLE);
			} else {
				transparentLayout.setVisibility(View.GONE);
				boardListview.setVisibility(View.GONE);
			}
		}
	}

	class GetBoardListAsyncTask extends AsyncTask<Void, Void, List<BoardModel>> {

		@Override protected void onPreExecute() {
			super.onPreExecute();
			loadBoardDialog.show();
		}

		@Override protected List<BoardModel> doInBackground(Void... params) {
			return boardService.getBoadListByNet();
		}

		@Override protected void onPostExecute(List<BoardModel> result) {
			super.onPostExecute(result);
			if (loadBoardDialog != null && loadBoardDialog.isShowing()) {
				loadBoardDialog.dismiss();
			}
			// A null or empty result is ignored. An error code on the first element produces a
			// toast and discards the whole list; otherwise the list goes to the subclass.
			if (null != result && result.size() > 0) {
				if (!StringUtil.isEmpty(result.get(0).getErrorCode())) {
					String s = MCForumErrorUtil.convertErrorCode(BasePublishWithSelectBoardActivity.this, result.get(0).getErrorCode());
					Toast.makeText(BasePublishWithSelectBoardActivity.this, s, Toast.LENGTH_SHORT).show();
				} else {
					updateBoardList(result);
				}
			}
		}
	}

	protected void showBoardListBoxEvent() {
		// While a network fetch runs, boardList stays null. A second touch therefore checks local
		// storage again and restarts the fetch, cancelling the first one.
		if (boardList == null || boardList.isEmpty()) {
			boardList = boardService.getBoadListByLocal();
			if (boardList == null) {
				if (boardListAsyncTask != null) {
					boardListAsyncTask.cancel(true);
				}
				boardListAsyncTask = new GetBoardListAsyncTask();
				boardListAsyncTask.execute();
			} else {
				updateBoardList(boardList);
			}
		}
		// The toggle happens even while a network load is pending, so the list can open before any
		// boards arrive.
		if (!isShowBoardBox) {
			showBoardListBox(true);
		} else {
			showBoardListBox(false);
		}
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean re = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back cancels a visible loading dialog and, if the board list is open, closes only
			// the list.
			if (loadBoardDialog != null && loadBoardDialog.isShowing()) {
				loadBoardDialog.cancel();
			}

			// When the list is closed, back falls through to the parent's draft and preview
			// handling.
			if (boardListview.getVisibility() == View.VISIBLE) {
				showBoardListBox(false);
				re = true;
			} else {
				re = super.onKeyDown(keyCode, event);
			}
		} else {
			re = super.onKeyDown(keyCode, event);
		}
		return re;
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// A cancelled AsyncTask does not call onPostExecute, so no dialog or toast is touched
		// after the activity is destroyed.
		if (boardListAsyncTask != null) {
			boardListAsyncTask.cancel(true);
		}
	}

}
