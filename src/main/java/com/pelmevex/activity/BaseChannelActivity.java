/*
 * Reads the module model passed in the starting intent, decides whether this screen is embedded in
 * a channel or shown on its own, and sets up the top bar to match. initData runs in the base
 * onCreate before initViews and initActions. It sets isChannelPrior from the module's
 * list-or-board value. The top-bar setup, the back-button pattern and getBundle all read that flag
 * afterwards. On each resume, a top-bar listener registered with the shared delegate may retitle
 * the bar for this module.
 */
package com.pelmevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import com.pelmevex.activity.constant.ConfigConstant;
import com.pelmevex.activity.constant.FinalConstant;
import com.pelmevex.activity.constant.IntentConstant;
import com.pelmevex.activity.delegate.AutogenTopBarDelegate;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.pelmevex.widget.TopBarRelativeLayout;

import java.util.ArrayList;

public class BaseChannelActivity extends BaseFragmentActivity implements
		IntentConstant, FinalConstant, ConfigConstant {

	protected Intent intent;
	protected TopBarRelativeLayout topBarRelativeLayout;
	protected int currentPosition = 0;
	protected boolean isChannelPrior = false;// ture为作为频道的一部分嵌进去，false单独跳一个activity展示

	protected void getActivityArguments() {
		intent = getIntent();
		moduleModel = (AutogenModuleModel) intent
				.getSerializableExtra("moduleModel");
		// The board list is looked up in the application's board maps by the module's key, so the
		// intent must carry a "moduleModel" extra.
		boardList = application.getBoardModel().getBoardMaps()
				.get(moduleModel.getBoardListKey());
		if (moduleModel == null) {
		}
	}

	@Override
	protected void initData() {
		getActivityArguments();
		// 2 表示作为频道的一部分展示
		if (this.moduleModel.getListOrBoard() == 2) {
			isChannelPrior = true;
		} else {
			isChannelPrior = false;
		}

	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initActions() {
		handleTopBarRelativeLayout();
	}

	/**
	 * The top bar is looked up once and kept in the field. A standalone screen gets a title, a
	 * visible bar and a return button that finishes the activity; an embedded one has its bar
	 * hidden.
	 */
	protected void handleTopBarRelativeLayout() {
		if (topBarRelativeLayout == null) {
			topBarRelativeLayout = (TopBarRelativeLayout) this
					.findViewById(mcResource.getViewId("mc_forum_top_bar"));
		}
		if (!isChannelPrior) {
			topBarRelativeLayout.initView(this);
			topBarRelativeLayout.setTopBarTitle(moduleModel.getModuleName());
			topBarRelativeLayout.setVisibility(View.VISIBLE);
			// 清除上个页面topbar的处理逻辑
			AutogenTopBarDelegate.getInstance()
					.setOnAutogenTopBarReverseListener(null);

			// Setting the stub visible inflates it and replaces it in the view tree. A later call
			// finds no stub, which the null check allows, and the return button is then looked up
			// directly.
			ViewStub viewStub = (ViewStub) topBarRelativeLayout
					.findViewById(mcResource.getViewId("include_return_btn"));
			if (viewStub != null) {
				viewStub.setVisibility(View.VISIBLE);
			}
			Button returnBtn = (Button) topBarRelativeLayout
					.findViewById(mcResource.getViewId("mc_forum_return_btn"));
			returnBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} else {
			topBarRelativeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 如果设置了topbar监听，则由其设置当前模块相应的topbar文字
	 */
	private void handleTopBarTitle() {
		AutogenTopBarDelegate.OnAutogenTopBarReverseListener listener = AutogenTopBarDelegate
				.getInstance().getOnAutogenTopBarReverseListener();
		if (listener != null) {
			listener.handleTopBarTitle(moduleModel);
		}
	}

	protected void changeTopBarName(String topName) {
		if (topBarRelativeLayout != null) {
			topBarRelativeLayout.setTopBarTitle(topName);
		}
	}

	/**
	 * Only an embedded screen whose application controls back returns 0, which lets the base class
	 * ask observers whether to intercept back. Every other case returns 1 for plain back handling.
	 */
	@Override
	protected int getActivityDialogPattern() {
		if (!application.isControlBack()) {
			return 1;
		}
		if (isChannelPrior) {
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * The bundle carries the module under "configModel", the embedding flag and the board list.
	 * The position argument is not written into it.
	 */
	protected Bundle getBundle(int positon) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("configModel", moduleModel);
		bundle.putBoolean("isChannelPrior", isChannelPrior);
		bundle.putSerializable("boardList", boardList);
		return bundle;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The top-bar listener is checked on every resume, so a listener set while another screen
		// was in front still retitles the bar here.
		handleTopBarTitle();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
