/*
 * Base for list screens with a pull-down refresh header. initListView binds the header and list
 * from the layout, shows the last refresh time stored for the concrete subclass, and collapses the
 * header when the user drags upward. onHeadLoading starts an update and disables pulling.
 * Subclasses call endUpdate when loading finishes, which stores the new time and turns pulling
 * back on.
 */
package com.brasanix.base.android.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.brasanix.base.android.ui.activity.view.MCPullDownView;
import com.brasanix.forum.android.db.SharedPreferencesDB;

public abstract class BasePullDownListActivity extends BaseActivity implements
		MCPullDownView.UpdateHandle {
	protected MCPullDownView mPullDownView;
	protected ListView mListView;
	protected Long mLastUpdateDate;

	/**
	 * Must run after the layout is set, because it looks views up by id. Once both views are
	 * found, the null check makes later calls do nothing.
	 */
	protected void initListView() {
		if (mPullDownView == null || mListView == null) {
			mPullDownView = (MCPullDownView) this.findViewById(resource
					.getViewId("mc_forum_pd_list"));
			mPullDownView.setUpdateHandle(this);
			mListView = (ListView) this.findViewById(resource
					.getViewId("mc_forum_lv"));
			// The key is the runtime subclass name, so each list screen keeps its own time. A
			// stored value of zero counts as no time at all and leaves the header's date unset.
			mLastUpdateDate = SharedPreferencesDB.getInstance(
					BasePullDownListActivity.this).getListLastUpdateDate(
					BasePullDownListActivity.this.getClass().getName());
			if (mLastUpdateDate != 0l) {
				mPullDownView.setUpdateDate(mLastUpdateDate);
			}
			mListView.setOnTouchListener(new View.OnTouchListener() {
				int mMotionY = 0;
				int deltaY = 0;

				public boolean onTouch(View v, MotionEvent event) {
					int y = (int) event.getY();
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						mMotionY = y;
						break;
					case MotionEvent.ACTION_MOVE:
						deltaY = y - mMotionY;
						// scrolling up collapses the pull-down header unless it is updating (state 1)
						if (deltaY < 0) {
							if (mPullDownView.getState() != 1) {
								mPullDownView.end();
							}
						}
						break;
					}
					// Returning false leaves the event to the list, so normal scrolling still
					// works.
					return false;
				}

			});
		}
	}

	protected void endUpdate() {
		mLastUpdateDate = System.currentTimeMillis();
		SharedPreferencesDB.getInstance(BasePullDownListActivity.this)
				.updateListLastUpdateDate(
						BasePullDownListActivity.this.getClass().getName(),
						mLastUpdateDate);
		if (mPullDownView != null) {
			mPullDownView.endUpdate(mLastUpdateDate);
			mPullDownView.setEnable(true);
		}
	}

	/**
	 * Same guard as the touch listener: a header in state 1 is left alone.
	 */
	protected void resetPullDownView() {
		if (mPullDownView != null
				&& mPullDownView.getState() != 1) {
			mPullDownView.end();
		}
	}

	public void onHeadLoading() {
		if (mPullDownView != null && mListView != null) {
			mPullDownView.update();
			mPullDownView.setEnable(false);
		}
	}

}
