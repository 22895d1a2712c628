/*
 * Hosts a tabbed home screen: it sets up the layout, top bar, lead view and bottom navigation,
 * then switches the content area by adding a TabHost tab whose Intent comes from
 * NavigationIconHelper. When application.isControlBack() is false, both navigation bars are hidden
 * and only the module passed in the launching Intent's "moduleModel" extra is shown. Otherwise the
 * application's module list becomes a primary bar of type-0 modules, plus a "more" button that
 * slides a secondary bar of type-1 modules in and out. A top-bar listener is installed in onCreate
 * and onResume and cleared in onPause; it updates the title and top-bar buttons for the module
 * being shown. The click listeners, the sub-bar animations and back-key handling all share
 * isSubNavState, tabTag and tabIntent.
 */
package com.melvenia.pelmevex;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.pelmevex.activity.application.AutogenApplication;
import com.pelmevex.activity.constant.ConfigConstant;
import com.pelmevex.activity.constant.FinalConstant;
import com.pelmevex.activity.constant.IntentConstant;
import com.pelmevex.activity.delegate.AutogenTopBarDelegate;
import com.pelmevex.activity.delegate.AutogenTopBarDelegate.OnAutogenTopBarReverseListener;
import com.pelmevex.activity.observable.ActivityObserver;
import com.pelmevex.android.base.model.AutogenConfigModel;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.pelmevex.widget.TopBarRelativeLayout;
import com.melvenia.pelmevex.helper.NavigationIconHelper;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.base.android.ui.widget.leadview.LeadView;
import com.brasanix.base.forum.android.util.MCPhoneUtil;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.util.MCLogUtil;
import com.brasanix.forum.android.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeActivity extends TabActivity implements ConfigConstant,
		IntentConstant, FinalConstant {

	/**
	 * Used as the log tag for the MCLogUtil calls in this activity.
	 */
	public String ACTIVITY_TAG = this.getClass().getSimpleName();
	private AutogenApplication application;
	private TopBarRelativeLayout topBar;

	private TabHost myTabHost;
	/**
	 * Reassigned on every module dispatch; a tab is added only when the dispatcher returns a
	 * non-null Intent.
	 */
	private Intent tabIntent = null; // 选项卡活动页，根据此Intent切换
	private String tabTag = null; // 根据标识来增加选项卡

	private MCResource mcResource;
	/**
	 * Filled from application.getModuleList(); each entry's value lists the modules for one
	 * navigation position, and only one-element lists produce buttons.
	 */
	private Map.Entry<Integer, List<AutogenModuleModel>>[] moduleMap;
	private LeadView leadView;

	private LinearLayout subNavigate;
	/**
	 * True only once the open animation has ended; cleared when the close animation ends, or at
	 * once when closing without animation. Read by the more button and the back key.
	 */
	private boolean isSubNavState = false;

	private LinearLayout homeNavigate;
	private LayoutInflater inflater;
	/**
	 * Set when the first type-1 module is met, so the more button is created once; selectTab also
	 * relies on it to treat the last primary child as that button.
	 */
	private boolean isMoreBtn = false;
	private ActivityObserver activityObserver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView is called, so this line has to
		// stay ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Layout, view, string and animation ids are all resolved by name through this MCResource
		// instance.
		mcResource = MCResource.getInstance(getApplicationContext());
		setContentView(mcResource.getLayoutId("home_activity"));
		application = (AutogenApplication) getApplication();
		application.addActivity(this);

		// The same observer is notified here of creation and later of state saving in
		// onSaveInstanceState.
		activityObserver = new ActivityObserver(this);
		application.getActivityObservable().registerObserver(activityObserver);
		application.getActivityObservable().notifyActivityCreate(
				activityObserver, savedInstanceState);

		myTabHost = getTabHost();
		topBar = (TopBarRelativeLayout) findViewById(mcResource
				.getViewId("mc_forum_top_bar"));
		topBar.initView(this);
		// 引导user界面
		leadView = (LeadView) findViewById(mcResource.getViewId("leadview"));
		leadView.initViews();

		// 注入导航
		homeNavigate = (LinearLayout) findViewById(mcResource
				.getViewId("navigate"));
		subNavigate = (LinearLayout) findViewById(mcResource
				.getViewId("subnavigate"));
		inflater = LayoutInflater.from(this);

		// Installs the top-bar callback for the first time; onPause removes it and onResume puts
		// it back.
		setOnAutogenTopBarReverseListener();

		// Created in every case but attached only when getPayStatePowerBy() is false; an
		// unattached label has no layout params, which the null check further down depends on.
		TextView bottomBar = new TextView(getApplicationContext());
		if (!SharedPreferencesDB.getInstance(getApplicationContext())
				.getPayStatePowerBy()) {
			// Places the label at the bottom-right of the top bar's parent, which is cast to
			// RelativeLayout, 50dp above the bottom and 5dp from the right.
			LayoutParams bottomBarLp = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			bottomBarLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			bottomBarLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bottomBarLp.bottomMargin = MCPhoneUtil.getRawSize(
					getApplicationContext(), TypedValue.COMPLEX_UNIT_DIP, 50);
			bottomBarLp.rightMargin = MCPhoneUtil.getRawSize(
					getApplicationContext(), TypedValue.COMPLEX_UNIT_DIP, 5);
			bottomBar.setText(mcResource.getString("mc_forum_power_by"));
			bottomBar.setTextColor(Color.BLACK);
			bottomBar.setTextSize(8);
			((RelativeLayout) topBar.getParent()).addView(bottomBar,
					bottomBarLp);
		}
		if (!application.isControlBack()) {
			homeNavigate.setVisibility(View.GONE);
			subNavigate.setVisibility(View.GONE);
			// 屏蔽控制器跳转
			AutogenModuleModel currentModeulModel = (AutogenModuleModel) getIntent()
					.getSerializableExtra("moduleModel");
			// With no "moduleModel" extra, no tab is added and the content area stays empty.
			if (currentModeulModel != null) {
				// 构建选项卡内容
				tabTag = "TAB" + currentModeulModel.getModuleType()
						+ "MODULEID" + currentModeulModel.getModuleId();
				// A listOrBoard of 2 goes to the channel page; 1 and every other value go to the
				// list page.
				if (currentModeulModel.getListOrBoard() == 1) {
					tabIntent = NavigationIconHelper
							.dispatchListPage(getApplicationContext(),
									application, topBar, currentModeulModel);
				} else if (currentModeulModel.getListOrBoard() == 2) {
					tabIntent = NavigationIconHelper
							.dispatchChannelPage(getApplicationContext(),
									application, topBar, currentModeulModel);
				} else {
					tabIntent = NavigationIconHelper
							.dispatchListPage(getApplicationContext(),
									application, topBar, currentModeulModel);

				}
				if (tabIntent != null) {
					tabIntent.putExtra("moduleModel", currentModeulModel);
					myTabHost.addTab(buildTabSpec(tabTag, tabIntent));
					myTabHost.setCurrentTabByTag(tabTag);
				}
			}
			// In this mode the label's bottom margin drops from 50dp to 5dp; getLayoutParams is
			// null when the label was never added, so nothing changes then.
			LayoutParams bottomBarLp = (LayoutParams) bottomBar
					.getLayoutParams();
			if (bottomBarLp != null) {
				bottomBarLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				bottomBarLp.bottomMargin = MCPhoneUtil.getRawSize(
						getApplicationContext(), TypedValue.COMPLEX_UNIT_DIP, 5);
				bottomBar.setLayoutParams(bottomBarLp);
			}
		} else {

			// Called before the navigation bars are built from the application's module list.
			MCForumHelper.prepareToLaunchForum(this);
			loadNavigateView();
		}
	}

	/**
	 * Replaces whatever listener the shared AutogenTopBarDelegate held with one bound to this
	 * activity's top bar and application data.
	 */
	private void setOnAutogenTopBarReverseListener() {
		AutogenTopBarDelegate.getInstance().setOnAutogenTopBarReverseListener(
				new OnAutogenTopBarReverseListener() {

					@Override
					public void handleTopBarTitle(
							AutogenModuleModel moduleModel) {// 通过topbar回调处理版块topbar，
						MCLogUtil.i(ACTIVITY_TAG, "" + moduleModel.getModuleName());
						// The board list is looked up by the module's board list key and may be
						// null.
						ArrayList<BoardModel> boardList = application
								.getBoardModel().getBoardMaps()
								.get(moduleModel.getBoardListKey());
						topBar.setTopBarTitle(moduleModel.getModuleName()); // 设置模块名称
						// 二级模块，板块列表大于1，添加切换，否则隐藏
						if (boardList != null && boardList.size() > 1
								&& moduleModel.getModuleType() != INFO_ID
								&& moduleModel.getListOrBoard() == 1
								&& moduleModel.getBoardDisplay() == 2) {
							topBar.addTopBarChannelBtn();
						} else {
							topBar.hideTopBarChannelBtn();
						}
						// 图片模块且有上传权限时显示上传按钮，否则隐藏该按钮
						ArrayList<BoardModel> gallryBoardList = application
								.getBoardModel().getBoardMaps()
								.get(moduleModel.getBoardListKey());
						// A null board list hides the upload button and also skips the weather
						// step below, because that step is only reached in the else branch.
						if (gallryBoardList == null) {
							topBar.hideTopBarGalleryUploadBtn();
						} else {
							// Upload is considered only for GALLERY_ID modules in list mode or
							// with exactly one board; one board with permission 1 is enough to
							// show the button.
							if (moduleModel.getModuleType() == GALLERY_ID
									&& (moduleModel.getListOrBoard() == 1 || gallryBoardList
											.size() == 1)) {
								boolean isUpload = false;
								for (int i = 0, len = gallryBoardList.size(); i < len; i++) {
									if (gallryBoardList.get(i).getPermission() == 1) {
										isUpload = true;
										break;
									}
								}
								if (isUpload) {
									// 添加“上传图片”按钮
									topBar.addTopBarGalleryUploadBtn();
								} else {
									// 隐藏“上传图片”按钮
									topBar.hideTopBarGalleryUploadBtn();
								}
							} else {
								// 隐藏“上传图片”按钮
								topBar.hideTopBarGalleryUploadBtn();
							}
							AutogenConfigModel autogenConfigModel = application
									.getConfigModel();
							// The weather button uses the first cached weather entry, and only
							// when the config enables weather and the cache is not empty.
							if (autogenConfigModel.isWeather()
									&& !application.getAutogenDataCache()
											.getWeatherList().isEmpty()) {
								topBar.addTopBarWeatherBtn(application
										.getAutogenDataCache().getWeatherList()
										.get(0));// 天气
							}
						}
					}
				});
	}

	// 头部为主要模块，尾部为次要模块
	private void loadNavigateView() {
		// Keeps the more button once it exists, so later sub items can pass it to their click
		// listeners.
		Button moreNavigateBtn = null;
		moduleMap = application.getModuleList();
		// A null module list leaves both bars empty, and no default tab is opened.
		if (moduleMap != null) {
			// 主部
			for (int i = 0, len = moduleMap.length; i < len; i++) {
				MCLogUtil.i(ACTIVITY_TAG, "导航位置：" + i);
				List<AutogenModuleModel> mModuleList = moduleMap[i].getValue();
				// 主导航
				if (mModuleList.size() == 1) {
					AutogenModuleModel moduleModel = mModuleList.get(0);
					// 主模块不加载次模块
					if (moduleModel.getType() == 0
							&& moduleModel.getModuleType() != WEATHER_ID) {
						RelativeLayout homeNavigateItem = (RelativeLayout) inflater
								.inflate(
										mcResource
												.getLayoutId("home_navigate_item"),
										null);
						Button navigateBtn = (Button) homeNavigateItem
								.findViewById(mcResource
										.getViewId("navigate_btn"));
						navigateBtn
								.setBackgroundResource(NavigationIconHelper
										.getTabImageResId(mcResource,
												moduleModel));
						navigateBtn.setText(moduleModel.getModuleName());
						// A null more button tells selectTab that this is a primary button.
						navigateBtn.setOnClickListener(new OnTabItemClickListener(
								navigateBtn, moduleModel, null));
						// A weight of 1.0 on every item spreads the row's spare width across the
						// buttons.
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
						homeNavigate.addView(homeNavigateItem, lp);
					}
				}
				// 二级导航
				else if (mModuleList.size() > 1) {
					MCLogUtil.i(ACTIVITY_TAG, "二级导航");
				}
				// 无模块
				else {
					MCLogUtil.i(ACTIVITY_TAG, "无模块");
				}
			}

			// 次部
			for (int i = 0, len = moduleMap.length; i < len; i++) {
				MCLogUtil.i(ACTIVITY_TAG, "导航位置：" + i);
				List<AutogenModuleModel> mModuleList = moduleMap[i].getValue();
				// 主导航
				if (mModuleList.size() == 1) {
					AutogenModuleModel moduleModel = mModuleList.get(0);
					if (moduleModel.getType() == 1
							&& moduleModel.getModuleType() != WEATHER_ID) {
						// The first type-1 module creates the more button and its own sub item;
						// later ones add only a sub item. For example, three type-1 modules give
						// one more button and three sub buttons.
						if (!isMoreBtn) {
							isMoreBtn = true;
							RelativeLayout homeNavigateItem = (RelativeLayout) inflater
									.inflate(
											mcResource
													.getLayoutId("home_navigate_item"),
											null);
							moreNavigateBtn = (Button) homeNavigateItem
									.findViewById(mcResource
											.getViewId("navigate_btn"));
							// The more button gets a fixed background, which selectTab restores
							// when a primary button is chosen.
							moreNavigateBtn
									.setBackgroundResource(mcResource
											.getDrawableId("mc_forum_main_bar_button26"));
							moreNavigateBtn.setText(mcResource
									.getString("mc_forum_menu_more_name"));
							moreNavigateBtn
									.setOnClickListener(new OnMoreClickListener());
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT,
									1.0f);
							homeNavigate.addView(homeNavigateItem, lp);
							// 次菜单1

							RelativeLayout subNavigateItem = (RelativeLayout) inflater
									.inflate(
											mcResource
													.getLayoutId("home_navigate_item"),
											null);
							Button subNavigateBtn = (Button) subNavigateItem
									.findViewById(mcResource
											.getViewId("navigate_btn"));
							subNavigateBtn
									.setBackgroundResource(NavigationIconHelper
											.getTabImageResId(mcResource,
													moduleModel));
							subNavigateBtn.setText(moduleModel.getModuleName());
							// Passing the more button lets selectTab copy this sub button's
							// background onto it when the sub button is picked.
							subNavigateBtn.setOnClickListener(new OnTabItemClickListener(
									subNavigateBtn, moduleModel,
									moreNavigateBtn));
							LinearLayout.LayoutParams sublp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT,
									1.0f);
							subNavigate.addView(subNavigateItem, sublp);
						} else {
							RelativeLayout subNavigateItem = (RelativeLayout) inflater
									.inflate(
											mcResource
													.getLayoutId("home_navigate_item"),
											null);
							Button subNavigateBtn = (Button) subNavigateItem
									.findViewById(mcResource
											.getViewId("navigate_btn"));
							subNavigateBtn
									.setBackgroundResource(NavigationIconHelper
											.getTabImageResId(mcResource,
													moduleModel));
							subNavigateBtn.setText(moduleModel.getModuleName());
							subNavigateBtn.setOnClickListener(new OnTabItemClickListener(
									subNavigateBtn, moduleModel,
									moreNavigateBtn));
							LinearLayout.LayoutParams sublp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT,
									1.0f);
							subNavigate.addView(subNavigateItem, sublp);
						}
					}
				}
			}
			// 默认执行加载
			if (homeNavigate.getChildCount() > 0) {
				Button firstBtn = (Button) homeNavigate.getChildAt(0)
						.findViewById(mcResource.getViewId("navigate_btn"));
				firstBtn.performClick();
				firstBtn.setSelected(true);
			}
		}

	}

	/**
	 * 菜单标签点击动作
	 * 
	 */
	private class OnTabItemClickListener implements OnClickListener {
		private AutogenModuleModel moduleModel;
		private Button tabBtn;
		private Button moreBtn;

		public OnTabItemClickListener(Button tabBtn,
				AutogenModuleModel moduleModel, Button moreBtn) {
			this.moduleModel = moduleModel;
			this.tabBtn = tabBtn;
			this.moreBtn = moreBtn;
		}

		@Override
		public void onClick(View v) {
			// Does nothing unless the sub bar is fully open.
			closeSubNav(true);
			// 构建选项卡内容
			tabTag = "TAB" + moduleModel.getModuleType() + "MODULEID"
					+ moduleModel.getModuleId();

			if (moduleModel.getListOrBoard() == 1) {
				tabIntent = NavigationIconHelper.dispatchListPage(
						getApplicationContext(), application, topBar,
						moduleModel);
			} else if (moduleModel.getListOrBoard() == 2) {
				tabIntent = NavigationIconHelper.dispatchChannelPage(
						getApplicationContext(), application, topBar,
						moduleModel);
			} else {
				tabIntent = NavigationIconHelper.dispatchListPage(
						getApplicationContext(), application, topBar,
						moduleModel);

			}
			if (tabIntent != null) {
				tabIntent.putExtra("moduleModel", moduleModel);
				// The tab is built from the tag and the Intent that carries the module, and is
				// then made current by that tag.
				myTabHost.addTab(buildTabSpec(tabTag, tabIntent));
				myTabHost.setCurrentTabByTag(tabTag);
			}

			// Selection styling is updated after the content has switched.
			selectTab(tabBtn, moreBtn);
		}

	}

	/**
	 * 更多
	 * 
	 */
	private class OnMoreClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// The flag changes only when an animation ends, so a tap during the 300 ms animation
			// still sees the earlier state.
			if (!isSubNavState) {
				openSubNav();
			} else {
				closeSubNav(true);
			}
		}

	}

	/**
	 * 关闭次导航 子级
	 * 
	 * @param isAnim
	 *            是否有动画
	 */
	private void closeSubNav(boolean isAnim) {
		// Does nothing when the sub bar is not marked open.
		if (isSubNavState) {
			if (isAnim) {
				// Slides the bar 55dp downward over 300 ms; fillAfter keeps it at the end position
				// after the animation stops.
				int height = PhoneUtil.getRawSize(getApplicationContext(),
						TypedValue.COMPLEX_UNIT_DIP, 55);
				Animation animation = new TranslateAnimation(0, 0, 0, height);
				animation.setDuration(300);
				animation.setFillAfter(true);
				animation
						.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								isSubNavState = false;
							}
						});
				subNavigate.startAnimation(animation);
			} else {
				// Without animation, the open flag is cleared at once instead of when the
				// animation ends.
				isSubNavState = false;
			}
			// Visibility is set to GONE right after the animation starts, not when it ends.
			subNavigate.setVisibility(View.GONE);

			// Each item's first child is taken to be its button, and clicks are disabled so hidden
			// sub buttons do not react.
			for (int i = 0, len = subNavigate.getChildCount(); i < len; i++) {
				RelativeLayout relativeLayout = (RelativeLayout) subNavigate
						.getChildAt(i);
				if (relativeLayout != null) {
					Button btn=(Button) relativeLayout.getChildAt(0);
					btn.setClickable(false);
				}
			}
		}
	}

	/**
	 * 开启次导航子级
	 */
	private void openSubNav() {
		// The reverse of closing: the bar starts 55dp below its place and slides up over 300 ms,
		// and the open flag is set only when the animation ends.
		int height = PhoneUtil.getRawSize(getApplicationContext(),
				TypedValue.COMPLEX_UNIT_DIP, 55);
		Animation animation = new TranslateAnimation(0, 0, height, 0);
		animation.setDuration(300);
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				isSubNavState = true;
			}
		});
		subNavigate.startAnimation(animation);
		subNavigate.setVisibility(View.VISIBLE);

		// Restores clicks on the sub buttons that closeSubNav disabled.
		for (int i = 0, len = subNavigate.getChildCount(); i < len; i++) {
			RelativeLayout relativeLayout = (RelativeLayout) subNavigate
					.getChildAt(i);
			if (relativeLayout != null) {
				Button btn=(Button) relativeLayout.getChildAt(0);
				btn.setClickable(true);
			}
		}
	}

	/**
	 * 控制选项卡切换效果
	 */
	private void selectTab(Button btn, Button moreBtn) {
		// Clears selection on every primary button. When a primary button is chosen (moreBtn null)
		// and a more button exists, the last primary child, which is the more button, gets its
		// default background back.
		for (int i = 0, len = homeNavigate.getChildCount(); i < len; i++) {
			Button tabBtn = (Button) homeNavigate.getChildAt(i).findViewById(
					mcResource.getViewId("navigate_btn"));
			tabBtn.setSelected(false);
			if (isMoreBtn && moreBtn == null && i == (len - 1)) {
				tabBtn.setBackgroundResource(mcResource
						.getDrawableId("mc_forum_main_bar_button26"));
			}
		}
		for (int i = 0, len = subNavigate.getChildCount(); i < len; i++) {
			Button tabBtn = (Button) subNavigate.getChildAt(i).findViewById(
					mcResource.getViewId("navigate_btn"));
			tabBtn.setSelected(false);
		}
		// For a sub button, its background drawable is copied onto the more button, which is then
		// selected so it shows the chosen sub module.
		if (moreBtn != null) {
			moreBtn.setBackgroundDrawable(btn.getBackground());
			moreBtn.setSelected(true);
		}
		btn.setSelected(true);
	}

	/**
	 * 选项卡配置
	 * 
	 * @param tag
	 *            标识
	 * @param content
	 *            选项卡内容
	 */
	protected TabSpec buildTabSpec(String tag, Intent content) {
		// Null label and icon make the indicator empty; the tab is defined only by its tag and
		// Intent content.
		return this.myTabHost.newTabSpec(tag).setIndicator(null, null).setContent(
				content);
	}

	/**
	 * 统计板块ID不为0的板块数量
	 */
	protected int getBoardSize(AutogenModuleModel moduleModel) {
		// Counts boards whose id is not 0: ids [0, 5, 7] give 2, and a missing list gives 0.
		List<BoardModel> boardList = application.getBoardModel().getBoardMaps()
				.get(moduleModel.getBoardListKey());
		int size = 0;
		if (boardList != null) {
			for (int i = 0, len = boardList.size(); i < len; i++) {
				if (boardList.get(i).getBoardId() != 0) {
					size++;
				}
			}
		}
		return size;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Puts back the listener cleared in onPause, then re-adds the weather button whether or
		// not the current module has a board list.
		setOnAutogenTopBarReverseListener();
		AutogenConfigModel autogenConfigModel = application.getConfigModel();
		if (autogenConfigModel.isWeather()
				&& !application.getAutogenDataCache().getWeatherList()
						.isEmpty()) {
			topBar.addTopBarWeatherBtn(application.getAutogenDataCache()
					.getWeatherList().get(0));// 天气
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the listener stops the shared delegate from calling into this activity while it
		// is paused.
		AutogenTopBarDelegate.getInstance().setOnAutogenTopBarReverseListener(
				null);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// New screens open with the forward transition pair; finish and onBackPressed use the
		// reverse pair.
		overridePendingTransition(mcResource.getAnimId("next_in"), mcResource
				.getAnimId("prev_out"));
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(mcResource.getAnimId("prev_in"), mcResource
				.getAnimId("next_out"));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(mcResource.getAnimId("prev_in"), mcResource
				.getAnimId("next_out"));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Notifies the same observer that was registered in onCreate.
		application.getActivityObservable()
				.notifyActivitySaveInstanceState(activityObserver, outState);
	}

	// 返回按键效果
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first back key-down while the sub bar is marked open is consumed, to close the
		// bar; every other event goes to the default dispatch, including a back press during the
		// open animation.
		boolean returnResult = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) { // 按下
				if (event.getRepeatCount() == 0) {// 非连按
					if (isSubNavState) {
						closeSubNav(true);
						returnResult = true;
					} else {
						returnResult = super.dispatchKeyEvent(event);
					}
				} else {
					returnResult = super.dispatchKeyEvent(event);
				}
			} else {
				returnResult = super.dispatchKeyEvent(event);
			}
		} else {
			returnResult = super.dispatchKeyEvent(event);
		}
		return returnResult;
	}

}
