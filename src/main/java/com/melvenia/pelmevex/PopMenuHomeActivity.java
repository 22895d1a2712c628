/*
 * Hosts the app's modules as tabs of a TabHost that are switched through a pop-up menu instead of
 * a tab bar. initData creates the module list. initViews fills it from the config model, dropping
 * weather modules and preselecting the first, and binds it to the pop widget. initActions then
 * opens the first module, or finishes when there is none. Picking a module in the menu calls
 * setModuleSelect, which builds that module's Intent and adds and switches to a tab for it. A
 * top-bar delegate callback updates the title and the channel, gallery-upload and weather buttons
 * for each module, and the back key closes an open menu before anything else.
 */
package com.melvenia.pelmevex;

import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelmevex.activity.BaseTabActivity;
import com.pelmevex.activity.delegate.AutogenTopBarDelegate;
import com.pelmevex.android.base.model.AutogenConfigModel;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.pelmevex.widget.TopBarRelativeLayout;
import com.melvenia.pelmevex.adapter.PopAdapter;
import com.melvenia.pelmevex.helper.NavigationIconHelper;
import com.melvenia.pelmevex.widget.PopWindowWidget;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.base.forum.android.util.MCPhoneUtil;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.util.MCLogUtil;

import java.util.ArrayList;
import java.util.List;

public class PopMenuHomeActivity extends BaseTabActivity {

	private TabHost myTabHost;
	private TopBarRelativeLayout topBar;
	private Button popOpenBtn;
	
	private PopWindowWidget popWidget;
	private PopAdapter popAdapter;
	private List<AutogenModuleModel> autogenModuleModels;
	
	/**
	 * Log tag taken from the runtime class name.
	 */
	public String ACTIVITY_TAG = getClass().getSimpleName();
	
	private String tabTag = null;
	
	/**
	 * Holds the tag and Intent of the most recently selected module; setModuleSelect overwrites
	 * both on each call.
	 */
	private Intent tabIntent = null;
	private PopWindowWidget.PopWindowWidgetListener popListener = new PopWindowWidget.PopWindowWidgetListener() {
		@Override
		public void onItemClick(View v, Object object, int position) {
			// Clicks on items that are not AutogenModuleModel are ignored. position indexes
			// autogenModuleModels, the same list handed to PopAdapter, so the selection flags set
			// below appear in the widget once notifyDataChange runs.
			if (object instanceof AutogenModuleModel) {
				AutogenModuleModel model = (AutogenModuleModel) object;
				MCLogUtil.e(ACTIVITY_TAG, model.getModuleName() + "");
				hidePopBox();
				
				// 只有被点击的模块为选中状态
				for (int i = 0; i < autogenModuleModels.size(); i++) {
					AutogenModuleModel m = autogenModuleModels.get(i);
					if (i == position) {
						m.setSelected(true);
					} else {
						m.setSelected(false);
					}
				}
				popWidget.notifyDataChange();
				setModuleSelect(autogenModuleModels.get(position));
			} 
		}

		@Override
		public void onCloseClick(View v) {
			hidePopBox();
		}
	};

	protected void initData() {
		autogenModuleModels = new ArrayList<AutogenModuleModel>();
		
	}

	protected void initViews() {
		// requestWindowFeature must come before setContentView, because Android rejects feature
		// requests after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(mcResource.getLayoutId("pop_menu_home_activity"));
		myTabHost = getTabHost();
		topBar = (TopBarRelativeLayout) findViewById(mcResource
				.getViewId("mc_forum_top_bar"));
		topBar.initView(this);
		popOpenBtn = (Button) findViewById(mcResource.getViewId("pop_open_btn"));
		popWidget = (PopWindowWidget) findViewById(mcResource.getViewId("pop_widget"));
		setOnAutogenTopBarReverseListener();
		// When the stored power-by flag is false, a small black label is added to the top bar's
		// parent: 8-size text with 5-dip bottom and right margins. That parent must be a
		// RelativeLayout for the cast and the alignment rules to work.
		if (!SharedPreferencesDB.getInstance(getApplicationContext())
				.getPayStatePowerBy()) {
			TextView bottomBar = new TextView(getApplicationContext());
			RelativeLayout.LayoutParams bottomBarLp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			bottomBarLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			bottomBarLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bottomBarLp.bottomMargin = MCPhoneUtil.getRawSize(
					getApplicationContext(), TypedValue.COMPLEX_UNIT_DIP, 5);
			bottomBarLp.rightMargin = MCPhoneUtil.getRawSize(
					getApplicationContext(), TypedValue.COMPLEX_UNIT_DIP, 5);
			bottomBar.setText(mcResource.getString("mc_forum_power_by"));
			bottomBar.setTextColor(Color.BLACK);
			bottomBar.setTextSize(8);
			((RelativeLayout) topBar.getParent()).addView(bottomBar,
					bottomBarLp);
		}


		MCForumHelper.prepareToLaunchForum(this);
		List<AutogenModuleModel> modelsTemp = application.getConfigModel()
				.getModuleList();
		// With a null or empty list nothing is bound: popAdapter stays null and
		// autogenModuleModels stays empty, so initActions shows a message and finishes.
		if (modelsTemp == null || modelsTemp.isEmpty()) {

		} else {
			List<AutogenModuleModel> models = new ArrayList<AutogenModuleModel>();
			for (AutogenModuleModel model : modelsTemp) {
				// Modules of type WEATHER_ID are kept out of the menu.
				if (model.getModuleType() != WEATHER_ID) {
					models.add(model);
				}
			}
			autogenModuleModels.addAll(models);
			// The first remaining module starts selected. If every module has type 12, the list is
			// empty here and the empty check in initActions handles it.
			if (!autogenModuleModels.isEmpty()) {
				autogenModuleModels.get(0).setSelected(true);
			}
			models.clear();
			// The adapter is built over autogenModuleModels itself, so later setSelected calls
			// need only a notifyDataChange to show on screen.
			popAdapter = new PopAdapter(PopMenuHomeActivity.this,
					autogenModuleModels);
			popWidget.setAdapter(popAdapter);
			popWidget.notifyDataChange();

		}

	}

	@Override
	protected void initActions() {
		popOpenBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopBox();
			}
		});

		// Setting a listener, even an empty one, makes the widget clickable, so the widget takes
		// taps on it instead of passing them to views behind it.
		popWidget.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		popWidget.setOnPopWidgetListener(popListener);
		// Relies on initViews having filled the list; opening the first module here gives the
		// activity its first tab.
		if(autogenModuleModels != null && !autogenModuleModels.isEmpty()){
			setModuleSelect(autogenModuleModels.get(0));
		}else{
			showMessage("get moulde failed");
			finish();
		}
	}

	/**
	 * popOpenBtn is hidden exactly while the menu is shown; dispatchKeyEvent reads its visibility
	 * to tell whether the menu is open.
	 */
	private void showPopBox() {
		popWidget.show();
		popOpenBtn.setVisibility(View.GONE);
	}

	private void hidePopBox() {
		popWidget.hide();
		popOpenBtn.setVisibility(View.VISIBLE);
	}
	/**
	 * Example: a module of type 3 with id 15 gets the tag "TAB3MODULEID15". getListOrBoard 1 goes
	 * to the list page, 2 goes to the channel page, and any other value also goes to the list
	 * page. When the helper returns null, no tab is added and the current tab stays.
	 */
	private void setModuleSelect(AutogenModuleModel moduleModel) {
			tabTag = "TAB" + moduleModel.getModuleType() + "MODULEID"
					+ moduleModel.getModuleId();
			//设置TABTAG
			
			if (moduleModel.getListOrBoard() == 1) {
				tabIntent = NavigationIconHelper.dispatchListPage(this, application,
						topBar, moduleModel);
			} else if (moduleModel.getListOrBoard() == 2) {
				tabIntent = NavigationIconHelper.dispatchChannelPage(this,
						application, topBar, moduleModel);
			} else {// 兼容代码
				tabIntent = NavigationIconHelper.dispatchListPage(this, application,
						topBar, moduleModel);
			}

 			if(tabIntent != null){
 				// The module travels in the Intent as the extra "moduleModel".
 				tabIntent.putExtra("moduleModel", moduleModel);
				myTabHost.addTab(buildTabSpec(tabTag, tabIntent));
 				myTabHost.setCurrentTabByTag(tabTag);
 			}

	}

	/**
	 * Tabs get no label or icon; they are switched only through setModuleSelect.
	 */
	protected TabHost.TabSpec buildTabSpec(String tag, Intent content) {
		return myTabHost.newTabSpec(tag).setIndicator(null, null).setContent(content);
	}

	/**
	 * Registers with the AutogenTopBarDelegate singleton, so the top bar is updated whenever the
	 * delegate reports a module.
	 */
	private void setOnAutogenTopBarReverseListener() {
		AutogenTopBarDelegate.getInstance()
				.setOnAutogenTopBarReverseListener(
						new AutogenTopBarDelegate.OnAutogenTopBarReverseListener() {
							@Override
							public void handleTopBarTitle(AutogenModuleModel moduleModel) {
								MCLogUtil.i(ACTIVITY_TAG,
										moduleModel.getModuleName() + "");
								ArrayList<BoardModel> boardList = application
										.getBoardModel()
										.getBoardMaps()
										.get(moduleModel.getBoardListKey());
								topBar.setTopBarTitle(moduleModel
										.getModuleName());
								// The channel button appears only when the module's board list has
								// more than one board, the type is not INFO_ID, getListOrBoard is
								// 1 and getBoardDisplay is 2; otherwise it is hidden.
								if (boardList != null
										&& boardList.size() > 1
										&& moduleModel.getModuleType() != INFO_ID
										&& moduleModel.getListOrBoard() == 1
										&& moduleModel.getBoardDisplay() == 2) {
									topBar.addTopBarChannelBtn();
								} else {
									topBar.hideTopBarChannelBtn();
								}
								// 图库，如果是顶部分类显示或只有一个板块，显示topbar上传按钮.
								ArrayList<BoardModel> gallryBoardList = application
										.getBoardModel()
										.getBoardMaps()
										.get(moduleModel.getBoardListKey());
								// With no board list for the module, the upload button is hidden
								// and the weather button is left untouched, because the weather
								// step sits in the else branch.
								if (gallryBoardList == null) {	
									topBar.hideTopBarGalleryUploadBtn();
								} else {
									// The upload button needs a GALLERY_ID module that is either a
									// list (getListOrBoard 1) or has exactly one board, plus at
									// least one board with permission 1; the loop stops at the
									// first such board.
									if (moduleModel.getModuleType() == GALLERY_ID
											&& (moduleModel.getListOrBoard() == 1 || gallryBoardList
													.size() == 1)) {
										// 判断是否有权限
										boolean isUpload = false;
										int len = gallryBoardList.size();
										BoardModel boardModel = null;
										for (int i = 0; i < len; i++) {
											boardModel = gallryBoardList
													.get(i);
											if (boardModel.getPermission() == 1) {
												isUpload = true;
												break;
											}
										}
										if (isUpload) {
											topBar.addTopBarGalleryUploadBtn();
										} else {
											topBar.hideTopBarGalleryUploadBtn();
										}
									} else {
										topBar.hideTopBarGalleryUploadBtn();
									}
									AutogenConfigModel autogenConfigModel = application.getConfigModel();
									// The weather button uses the first cached weather entry. It
									// is added only when weather is enabled in the config and the
									// cache is not empty.
									if (autogenConfigModel.isWeather()) {
										if(application.getAutogenDataCache().getWeatherList().isEmpty()){
											//如果天气数据为空，程序启动后，不显示天气图标
										}else{
											topBar.addTopBarWeatherBtn(application.getAutogenDataCache().getWeatherList().get(0));
										}
									}
								}
							}
						});
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first down event of a back press is handled here; repeats and up events go
		// straight to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			// An open menu is closed first, and returning without calling super keeps that back
			// press from reaching the default handling.
			if (popOpenBtn.getVisibility() == View.GONE) {
				hidePopBox();
				return false;
			}
			boolean isInterceptBack = application.getActivityObservable()
					.notifyActivityDestory(activityObserver);
			if (isInterceptBack) {
				return false;
			} else {
				// With nothing intercepting, the application exits, and the event still goes on to
				// super afterwards.
				application.exitApplication();
			}

		}
		return super.dispatchKeyEvent(event);
	}


}
