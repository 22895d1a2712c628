/*
 * Builds a tab home. On create it registers with the application's activity observable, drops
 * weather modules from the configured list, prepares the publish menu and a strip of module
 * buttons, and then opens the first module as a tab. Each module selection adds a tab whose intent
 * comes from NavigationIconHelper and highlights the matching strip button. While the screen is in
 * front it holds the shared AutogenTopBarDelegate listener, which sets the top bar title and the
 * channel, gallery upload and weather buttons for the page shown. A back press goes to the
 * observer first; if the observer does not intercept it, the application exits.
 */
package com.melvenia.pelmevex;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.activity.BaseTabPicSelectActivity;
import com.pelmevex.activity.application.AutogenApplication;
import com.pelmevex.activity.constant.ConfigConstant;
import com.pelmevex.activity.constant.IntentConstant;
import com.pelmevex.activity.delegate.AutogenTopBarDelegate;
import com.pelmevex.activity.delegate.AutogenTopBarDelegate.OnAutogenTopBarReverseListener;
import com.pelmevex.activity.observable.ActivityObserver;
import com.pelmevex.android.base.model.AutogenConfigModel;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.pelmevex.gallery.activity.GalleryUploadActivity;
import com.pelmevex.widget.TopBarRelativeLayout;
import com.melvenia.pelmevex.helper.NavigationIconHelper;
import com.melvenia.pelmevex.widget.HomePostMenuDialog;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.util.MCLogUtil;
import com.brasanix.forum.android.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Home style 99: the modules as a row of tabs under the top bar, and a publish button that opens
 * HomePostMenuDialog (a forum topic, or a picture for a gallery board).
 */
public class PublishHomeActivity extends BaseTabPicSelectActivity {

	/**
	 * Log tag, taken from the runtime class, so a subclass logs under its own name.
	 */
	public String ACTIVITY_TAG = this.getClass().getSimpleName();

	/**
	 * Number of module tabs that share the screen width; more tabs scroll.
	 */
	private static final int SUBNAV_MAX_COUNT = 4;

	private AutogenApplication application;
	private MCResource mcResource;
	private ActivityObserver activityObserver;

	private TabHost myTabHost;
	private TopBarRelativeLayout topBar;
	private LinearLayout moduleSubnav;
	private Button publishBtn;
	private TextView powerByText;
	private HomePostMenuDialog postMenuDialog;

	/**
	 * Tab modules in configuration order; an index here is also the child index of the matching
	 * strip button.
	 */
	private List<AutogenModuleModel> moduleList;
	/**
	 * Index of the shown module; -1 until the first selection, so selectModule(0) is not skipped
	 * as already current.
	 */
	private int currentPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This has to run before setContentView, because Android rejects a window feature request
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mcResource = MCResource.getInstance(getApplicationContext());
		setContentView(mcResource.getLayoutId("publish_home_activity"));
		application = (AutogenApplication) getApplication();
		application.addActivity(this);

		// notifyActivityCreate hands savedInstanceState directly to this screen's observer; the
		// registration keeps the observer in the application-wide list until onDestroy removes it.
		activityObserver = new ActivityObserver(this);
		application.getActivityObservable().registerObserver(activityObserver);
		application.getActivityObservable().notifyActivityCreate(
				activityObserver, savedInstanceState);

		myTabHost = getTabHost();
		topBar = (TopBarRelativeLayout) findViewById(mcResource.getViewId("mc_forum_top_bar"));
		topBar.initView(this);
		moduleSubnav = (LinearLayout) findViewById(mcResource.getViewId("module_subnav"));
		publishBtn = (Button) findViewById(mcResource.getViewId("publish_btn"));
		powerByText = (TextView) findViewById(mcResource.getViewId("autogen_powerby_text"));

		// Installed before any tab exists; onResume installs it again after onPause has cleared
		// it.
		setOnAutogenTopBarReverseListener();

		// The power-by note shows while the pay state has not switched it off.
		if (!SharedPreferencesDB.getInstance(getApplicationContext()).getPayStatePowerBy()) {
			powerByText.setText(mcResource.getString("mc_forum_power_by"));
			powerByText.setVisibility(View.VISIBLE);
		} else {
			powerByText.setVisibility(View.GONE);
		}

		MCForumHelper.prepareToLaunchForum(this);

		moduleList = new ArrayList<AutogenModuleModel>();
		// The configured list may be null; then moduleList stays empty and the screen finishes
		// below.
		List<AutogenModuleModel> modelsTemp = application.getConfigModel().getModuleList();
		if (modelsTemp != null) {
			for (AutogenModuleModel model : modelsTemp) {
				// Weather (type 12) is shown in the top bar, not as a tab.
				if (model.getModuleType() != ConfigConstant.WEATHER_ID) {
					moduleList.add(model);
				}
			}
		}

		initPostMenu();
		loadModuleSubnav();

		// With no tab module left (none configured, or weather only), the screen shows a toast and
		// closes; selectModule(0) would otherwise index an empty list.
		if (moduleList.isEmpty()) {
			Toast.makeText(getApplicationContext(), "get module failed", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// currentPosition is still -1 here, so this opens the first module.
		selectModule(0);
	}

	/**
	 * Builds the publish dialog for publishBtn, hides the entries this configuration cannot serve,
	 * and makes the button open or close the dialog.
	 */
	private void initPostMenu() {
		postMenuDialog = new HomePostMenuDialog(this,
				mcResource.getStyleId("mc_forum_home_post_dialog"), publishBtn);
		postMenuDialog.setUploadGalleryListener(new HomePostMenuDialog.UploadGalleryListener() {

			@Override
			public void uploadGallery() {
				// The gallery entry hands off to uploadBtnDo, inherited from
				// BaseTabPicSelectActivity.
				uploadBtnDo();
			}
		});
		// The entries are looked up when the dialog is created, so it is created before hiding
		// the ones this configuration cannot serve.
		postMenuDialog.create();
		if (!hasModuleType(ConfigConstant.FORUM_ID)) {
			postMenuDialog.hidePostBtn(HomePostMenuDialog.HOME_POST_FORUM);
		}
		// The list is computed once, on create: if the board maps hold no uploadable gallery board
		// at this point, the gallery entry stays hidden for the life of this screen.
		if (getUploadBoardList().isEmpty()) {
			postMenuDialog.hidePostBtn(HomePostMenuDialog.HOME_POST_GALLERY);
		}
		// Sign and mood have no action yet.
		postMenuDialog.hidePostBtn(HomePostMenuDialog.HOME_POST_SIGN);
		postMenuDialog.hidePostBtn(HomePostMenuDialog.HOME_POST_MOOD);

		publishBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A second tap on the button closes the open dialog.
				if (postMenuDialog.isShowing()) {
					postMenuDialog.dismiss();
				} else {
					postMenuDialog.show();
				}
			}
		});
	}

	/**
	 * Linear scan of moduleList. Weather modules are already filtered out, so asking for
	 * WEATHER_ID gives false.
	 */
	private boolean hasModuleType(int moduleType) {
		for (AutogenModuleModel model : moduleList) {
			if (model.getModuleType() == moduleType) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The boards of every gallery module that let the user upload (permission 1).
	 */
	private ArrayList<BoardModel> getUploadBoardList() {
		// Boards are gathered in module order; the contains check, which uses BoardModel's equals,
		// skips a board already taken from an earlier gallery module.
		ArrayList<BoardModel> boardList = new ArrayList<BoardModel>();
		for (AutogenModuleModel model : moduleList) {
			if (model.getModuleType() != ConfigConstant.GALLERY_ID) {
				continue;
			}
			List<BoardModel> boards = application.getBoardModel().getBoardMaps()
					.get(model.getBoardListKey());
			// A gallery module whose board list key has no entry in the board maps adds nothing.
			if (boards == null) {
				continue;
			}
			for (BoardModel board : boards) {
				if (board.getPermission() == 1 && !boardList.contains(board)) {
					boardList.add(board);
				}
			}
		}
		return boardList;
	}

	@Override
	protected void doAfterPhotoSelected() {
		// path is the picture held by the base class; the board list is recomputed when the upload
		// screen is opened.
		Intent it = new Intent(this, GalleryUploadActivity.class);
		it.putExtra(GalleryUploadActivity.INTENT_PIC_URI, path);
		it.putExtra(GalleryUploadActivity.INTENT_BOARD_LIST, getUploadBoardList());
		startActivity(it);
	}

	private void loadModuleSubnav() {
		LayoutInflater inflater = LayoutInflater.from(this);
		int size = moduleList.size();
		// The divisor is the module count, capped at 4 and at least 1, so an empty list does not
		// divide by zero. On a 720-pixel-wide screen, 3 modules give 240 each; 6 modules give 180
		// each, and the row is wider than the screen.
		int width = PhoneUtil.getDisplayWidth(getApplicationContext())
				/ (size > SUBNAV_MAX_COUNT ? SUBNAV_MAX_COUNT : Math.max(size, 1));
		for (int i = 0; i < size; i++) {
			View item = inflater.inflate(mcResource.getLayoutId("subnav_item2"), null);
			TextView tabName = (TextView) item.findViewById(mcResource.getViewId("tab_name"));
			tabName.setText(moduleList.get(i).getModuleName());
			// The listener captures this index, which matches both moduleList and the strip's
			// child order.
			final int position = i;
			item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectModule(position);
				}
			});
			moduleSubnav.addView(item, new LinearLayout.LayoutParams(width,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * Re-selecting the shown module does nothing.
	 */
	private void selectModule(int position) {
		if (position == currentPosition) {
			return;
		}
		AutogenModuleModel moduleModel = moduleList.get(position);
		// The tag joins module type and id; for example, type 1 with id 5 gives "TAB1MODULEID5",
		// and setCurrentTabByTag finds the tab by it.
		String tabTag = "TAB" + moduleModel.getModuleType() + "MODULEID" + moduleModel.getModuleId();
		Intent tabIntent;
		// A list-or-board value of 2 takes the channel page; any other value takes the list page.
		if (moduleModel.getListOrBoard() == 2) {
			tabIntent = NavigationIconHelper.dispatchChannelPage(this, application, topBar, moduleModel);
		} else {
			tabIntent = NavigationIconHelper.dispatchListPage(this, application, topBar, moduleModel);
		}
		// With no intent from the helper, nothing changes: no tab is added, and currentPosition
		// and the highlight stay on the previous module.
		if (tabIntent == null) {
			return;
		}
		tabIntent.putExtra(IntentConstant.INTENT_MODULEMODEL, moduleModel);
		// This home has its own publish button, so the forum page hides its one.
		tabIntent.putExtra(IntentConstant.INTENT_ISHIDE_PUBLISH, true);
		// A tab is added each time a selection gets this far, and the tab is then shown by its
		// tag.
		myTabHost.addTab(buildTabSpec(tabTag, tabIntent));
		myTabHost.setCurrentTabByTag(tabTag);
		// Updated only after the tab is shown, so a failed dispatch does not move the selection.
		currentPosition = position;
		selectSubnavItem(position);
	}

	/**
	 * Walks every strip button, giving the chosen one the highlight colour and the selected state
	 * and resetting all the others.
	 */
	private void selectSubnavItem(int position) {
		for (int i = 0, len = moduleSubnav.getChildCount(); i < len; i++) {
			View item = moduleSubnav.getChildAt(i);
			TextView tabName = (TextView) item.findViewById(mcResource.getViewId("tab_name"));
			if (i == position) {
				tabName.setTextColor(getResources().getColorStateList(
						mcResource.getColorId("mc_forum_text_hight_color")));
				item.setSelected(true);
			} else {
				tabName.setTextColor(getResources().getColorStateList(
						mcResource.getColorId("mc_forum_tab2_text_color")));
				item.setSelected(false);
			}
		}
	}

	protected TabSpec buildTabSpec(String tag, Intent content) {
		// The indicator has no label or icon; users switch modules with the strip buttons, not
		// with the tab bar.
		return myTabHost.newTabSpec(tag).setIndicator(null, null).setContent(content);
	}

	/**
	 * The shared delegate calls this back with the module of the page on show, and the top bar is
	 * rebuilt for that module.
	 */
	private void setOnAutogenTopBarReverseListener() {
		AutogenTopBarDelegate.getInstance().setOnAutogenTopBarReverseListener(
				new OnAutogenTopBarReverseListener() {

					@Override
					public void handleTopBarTitle(AutogenModuleModel moduleModel) {
						MCLogUtil.i(ACTIVITY_TAG, "" + moduleModel.getModuleName());
						ArrayList<BoardModel> boardList = application.getBoardModel()
								.getBoardMaps().get(moduleModel.getBoardListKey());
						topBar.setTopBarTitle(moduleModel.getModuleName());
						// For example, a module with three boards, list-or-board 1 and board
						// display 2 gets the channel button; the same module with one board does
						// not.
						if (boardList != null && boardList.size() > 1
								&& moduleModel.getModuleType() != ConfigConstant.INFO_ID
								&& moduleModel.getListOrBoard() == 1
								&& moduleModel.getBoardDisplay() == 2) {
							topBar.addTopBarChannelBtn();
						} else {
							topBar.hideTopBarChannelBtn();
						}
						// Without a board list, the gallery button is hidden and the method
						// returns before addWeatherBtn runs.
						if (boardList == null) {
							topBar.hideTopBarGalleryUploadBtn();
							return;
						}
						// Gallery pages with one board or a list layout upload from the top bar
						// when a board allows it.
						boolean isUpload = false;
						if (moduleModel.getModuleType() == ConfigConstant.GALLERY_ID
								&& (moduleModel.getListOrBoard() == 1 || boardList.size() == 1)) {
							for (BoardModel board : boardList) {
								if (board.getPermission() == 1) {
									isUpload = true;
									break;
								}
							}
						}
						if (isUpload) {
							topBar.addTopBarGalleryUploadBtn();
						} else {
							topBar.hideTopBarGalleryUploadBtn();
						}
						// Runs after the title and buttons are set for the module shown.
						addWeatherBtn();
					}
				});
	}

	/**
	 * Adds a button for the first cached weather entry. When weather is off or the cache is empty,
	 * nothing is added and nothing is removed.
	 */
	private void addWeatherBtn() {
		AutogenConfigModel configModel = application.getConfigModel();
		if (configModel.isWeather()
				&& !application.getAutogenDataCache().getWeatherList().isEmpty()) {
			topBar.addTopBarWeatherBtn(application.getAutogenDataCache()
					.getWeatherList().get(0));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPause clears the shared listener, so only the visible home gets top bar callbacks.
		setOnAutogenTopBarReverseListener();
		// Runs on every resume, so weather cached while the screen was away is shown.
		addWeatherBtn();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared so that a screen in the background no longer gets top bar callbacks.
		AutogenTopBarDelegate.getInstance().setOnAutogenTopBarReverseListener(null);
	}

	@Override
	protected void onDestroy() {
		// Dismissed before the window goes away, so the dialog is not left on a destroyed screen.
		if (postMenuDialog != null && postMenuDialog.isShowing()) {
			postMenuDialog.dismiss();
		}
		super.onDestroy();
		// The observable ignores an observer it does not hold, so this removal is harmless if the
		// observer is already gone.
		application.getActivityObservable().unregisterObserver(activityObserver);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The observer gets the same bundle to add its own state.
		application.getActivityObservable().notifyActivitySaveInstanceState(activityObserver, outState);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Every launch made through this screen, such as the upload screen, slides in with
		// next_in/prev_out; finish uses the reverse pair.
		overridePendingTransition(mcResource.getAnimId("next_in"), mcResource.getAnimId("prev_out"));
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(mcResource.getAnimId("prev_in"), mcResource.getAnimId("next_out"));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// As on the other tab homes: the first back press asks the observer, which either keeps
		// the app open (exit prompt, music) or lets it exit.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			// Only the first key-down counts, so holding back does not ask again. An intercepted
			// press returns false without reaching super, which drops the event.
			boolean isInterceptBack = application.getActivityObservable()
					.notifyActivityDestory(activityObserver);
			if (isInterceptBack) {
				return false;
			}
			// If the observer does not intercept, the application exits and the event still goes
			// on to super.
			application.exitApplication();
		}
		return super.dispatchKeyEvent(event);
	}
}
