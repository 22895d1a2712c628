/*
 * Base for detail screens. initData reads the module model from the intent and, only when it is
 * present, the board id, which defaults to 0. Because getActivityDialogPattern always returns 1,
 * back presses are never passed to observers.
 */
package com.pelmevex.activity;

import android.content.Intent;

import com.pelmevex.activity.constant.ConfigConstant;
import com.pelmevex.activity.constant.FinalConstant;
import com.pelmevex.activity.constant.IntentConstant;
import com.pelmevex.android.base.model.AutogenModuleModel;

public class BaseDetailActivity extends BaseFragmentActivity implements
		IntentConstant, FinalConstant, ConfigConstant {

	protected Intent intent;
	protected long boardId;

	protected void getActivityArguments() {
		intent = getIntent();
		moduleModel = (AutogenModuleModel) intent
				.getSerializableExtra("moduleModel");
		if (moduleModel != null) {
			boardId = intent.getLongExtra("boardId", 0);
		}
	}

	@Override
	protected void initData() {
		getActivityArguments();
	}

	@Override
	protected int getActivityDialogPattern() {
		return 1;
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initActions() {

	}
}
