/*
 * Builds the app's home screen: a sliding left menu lists the configured modules, and the selected
 * module's page runs as a tab in the TabHost. initViews sets up the menu, drops the weather module
 * from the list and marks the first entry selected. initActions wires the buttons and opens that
 * first module through setModuleSelect, or finishes when no module is left. setModuleSelect relies
 * on dispatchListPage, dispatchChannelPage or initPlazaActivity to fill the shared tabIntent field
 * before it adds the tab. onResume registers the top-bar listener and refreshes the user panel;
 * onPause unregisters the listener.
 */
package com.melvenia.pelmevex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelmevex.activity.BaseTabActivity;
import com.pelmevex.activity.constant.ConfigConstant;
import com.pelmevex.activity.constant.FinalConstant;
import com.pelmevex.activity.constant.IntentConstant;
import com.pelmevex.activity.delegate.AutogenTopBarDelegate;
import com.pelmevex.android.base.model.AutogenConfigModel;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.pelmevex.announce.activity.AnnounceListActivity;
import com.pelmevex.forum.activity.AutogenHomeTopicFragmentActivity;
import com.pelmevex.gallery.activity.GalleryChannelActivity;
import com.pelmevex.gallery.activity.GalleryListActivity;
import com.pelmevex.info.activity.InfoListActivity;
import com.pelmevex.music.activity.MusicChannelActivity;
import com.pelmevex.music.activity.MusicListActivity;
import com.pelmevex.plaza.activity.AutogenPlazaActivity;
import com.pelmevex.video.activity.VideoChannelActivity;
import com.pelmevex.video.activity.VideoListActivity;
import com.pelmevex.widget.TopBarRelativeLayout;
import com.melvenia.pelmevex.adapter.ModuleListAdapter;
import com.brasanix.base.android.ui.activity.fragmentActivity.SettingFragmentActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.UserHomeFragmentActivity;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.base.android.ui.activity.helper.SlidingMenuControler;
import com.brasanix.base.android.ui.activity.service.LoginInterceptor;
import com.brasanix.base.android.ui.activity.view.MCLevelView;
import com.brasanix.base.android.ui.widget.slader.SlidingMenu;
import com.brasanix.base.android.ui.widget.slader.helper.SlidingHelper;
import com.brasanix.base.forum.android.util.MCPhoneUtil;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.db.UserJsonDBUtil;
import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.ForumService;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.ForumServiceImpl;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.forum.android.util.MCLogUtil;
import com.brasanix.forum.android.util.PhoneUtil;
import com.brasanix.forum.android.util.StringUtil;
import com.brasanix.plaza.android.ui.activity.IntentPlazaModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements SlidingMenuControlerListener so that view pagers reported through the
 * SlidingMenuControler singleton reach onPostsView and are registered with the sliding helper.
 */
public class SlidingHomeActivity extends BaseTabActivity implements
		ConfigConstant, IntentConstant, FinalConstant,
		SlidingMenuControler.SlidingMenuControlerListener {
	/**
	 * Log tag for the menu and top-bar log calls below.
	 */
	public String ACTIVITY_TAG = this.getClass().getSimpleName();
	/**
	 * Assigned only by dispatchListPage, dispatchChannelPage and initPlazaActivity, and never
	 * cleared, so it keeps its last value from one selection to the next.
	 */
	private Intent tabIntent = null;
	/**
	 * Built in setModuleSelect from the module's type and id; type 3 with id 7 gives
	 * "TAB3MODULEID7".
	 */
	private String tabTag = null;

	private SlidingMenu menu;
	private RelativeLayout leftMenu;

	private ListView moduleList;
	private ImageView headImg;
	private LinearLayout userInfoBox;
	private TextView userNameText;
	private TextView userSexText;
	private LinearLayout levelBox;
	private TextView userInfoText;
	private Button setBtn;

	/**
	 * Owns the SlidingMenu; getSlidingMenu delegates to it, so it must be created before initViews
	 * reads the menu.
	 */
	private SlidingHelper slidingHelper;
	private TabHost myTabHost;
	private TopBarRelativeLayout topBar;

	private ModuleListAdapter moduleListAdapter;
	/**
	 * The same list instance is handed to the adapter, so changes to its selected flags show up
	 * after notifyDataSetChanged.
	 */
	private List<AutogenModuleModel> autogenModuleModels;

	/**
	 * Runs when a row in the module list is tapped; it updates the highlight, closes the menu and
	 * then switches the tab.
	 */
	private ModuleListAdapter.ModuleListListener moduleListListener = new ModuleListAdapter.ModuleListListener() {

		@Override
		public void onModuleClick(int position) {
			// Stored in a field rather than a local, so the delayed runnable reads whatever value
			// the field holds when it runs.
			moduleModel = autogenModuleModels.get(position);
			// Clears every other flag so that only the tapped row stays selected.
			for (int i = 0; i < autogenModuleModels.size(); i++) {
				if (position == i) {
					autogenModuleModels.get(i).setSelected(true);
				} else {
					autogenModuleModels.get(i).setSelected(false);
				}
			}
			moduleListAdapter.notifyDataSetChanged();

			// showContent slides the menu closed; setSelection keeps the tapped row scrolled into
			// view for the next time the menu opens.
			menu.showContent();
			moduleList.setSelection(position);
			// switch the tab only after the menu has started closing
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					// Adds the module's page as a tab and makes it current.
					setModuleSelect(moduleModel);
				}
			}, 300);
		}
	};

	@Override
	protected void initData() {
		// Created here, empty, because initViews hands this list to the adapter before it is
		// filled.
		autogenModuleModels = new ArrayList<AutogenModuleModel>();
		slidingHelper = new SlidingHelper(this);
		// Passes the saved state to the helper before the menu is used in initViews.
		slidingHelper.onCreate(savedInstanceState);
		// Registers this activity with the controller singleton, which is how onPostsView gets
		// called.
		SlidingMenuControler.getInstance().setListener(this);
	}

	@Override
	protected void initViews() {
		// The window feature has to be requested before setContentView; Android rejects the
		// request afterwards.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(mcResource
				.getLayoutId("sliding_home_activity"));
		menu = getSlidingMenu();
		menu.setTouchModeAbove(1);
		// Leaves 70 dp of the content visible beside the open menu, converted to pixels for this
		// screen.
		menu.setBehindOffset((int) PhoneUtil.dip2px(this, 70));
		menu.setShadowDrawable(mcResource.getDrawable("shadow"));
		menu.setShadowWidth(40);
		menu.setFadeEnabled(false);
		menu.attachToActivity(this, 0);

		// Inflated with no parent because it is attached later through setBehindContentView and
		// setMenu.
		leftMenu = (RelativeLayout) inflater
				.inflate(
						mcResource
								.getLayoutId("sliding_menu_home_activity"),
						null);
		moduleList = (ListView) leftMenu.findViewById(mcResource
				.getViewId("module_list"));
		headImg = (ImageView) leftMenu.findViewById(mcResource
				.getViewId("head_img"));
		userInfoBox = (LinearLayout) leftMenu.findViewById(mcResource
				.getViewId("user_info_layout"));
		userNameText = (TextView) leftMenu.findViewById(mcResource
				.getViewId("user_name_text"));
		userSexText = (TextView) leftMenu.findViewById(mcResource
				.getViewId("user_sex_text"));
		userInfoText = (TextView) leftMenu.findViewById(mcResource
				.getViewId("default_user_info_text"));
		setBtn = (Button) leftMenu.findViewById(mcResource
				.getViewId("set_btn"));

		// The adapter gets the still-empty list; it fills further down in this method.
		moduleListAdapter = new ModuleListAdapter(this, autogenModuleModels,
				moduleListListener);
		moduleList.setAdapter(moduleListAdapter);

		// The same menu view goes both to the helper as its behind content and to the SlidingMenu
		// itself.
		slidingHelper.setBehindContentView(leftMenu,
				new LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT));

		menu.setMenu(leftMenu);

		myTabHost = getTabHost();
		topBar = (TopBarRelativeLayout) findViewById(mcResource
				.getViewId("mc_forum_top_bar"));
		topBar.initView(this);
		// Looked up on the activity's content view, not on leftMenu; updateUserInfo rebuilds the
		// level display inside it.
		levelBox = (LinearLayout) findViewById(mcResource
				.getViewId("level_layout"));
		// The listener is registered here and again in every onResume, because onPause clears it.
		setOnAutogenTopBarReverseListener();

        // show the "power by" label in the bottom right corner unless paid off
        if (!SharedPreferencesDB.getInstance(
                getApplicationContext()).getPayStatePowerBy()) {
            TextView bottomBar = new TextView(getApplicationContext());

            RelativeLayout.LayoutParams bottomBarLp = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            bottomBarLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            bottomBarLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Both margins are 5 dp, converted to raw pixels for the RelativeLayout params.
            bottomBarLp.bottomMargin = MCPhoneUtil.getRawSize(getApplicationContext(),
                    TypedValue.COMPLEX_UNIT_DIP,5);
            bottomBarLp.rightMargin = MCPhoneUtil.getRawSize(getApplicationContext(),
                    TypedValue.COMPLEX_UNIT_DIP,5);

            bottomBar.setText(mcResource.getString("mc_forum_power_by"));
            bottomBar.setTextColor(Color.BLACK);
            bottomBar.setTextSize(8);

            ((RelativeLayout) topBar.getParent()).addView(bottomBar,bottomBarLp);
        }

		MCForumHelper.prepareToLaunchForum(this);

		// Module list from the app config; when it is null or empty, autogenModuleModels stays
		// empty and initActions finishes the activity.
		List<AutogenModuleModel> modelsTemp = application.getConfigModel()
				.getModuleList();
		if (modelsTemp != null && !modelsTemp.isEmpty()) {
			// Temporary list that holds the modules which pass the filter before they are copied
			// into the shared list.
			List<AutogenModuleModel> models = new ArrayList<AutogenModuleModel>();
			// module type 12 is left out of the menu
			for (AutogenModuleModel model : modelsTemp) {
				if (model.getModuleType() != WEATHER_ID)
					models.add(model);
			}
			autogenModuleModels.addAll(models);
			// The first remaining module starts selected; initActions opens it as the first tab.
			// If every module had type 12 the list stays empty and initActions takes its
			// finish branch.
			if (!autogenModuleModels.isEmpty())
				autogenModuleModels.get(0).setSelected(true);

			// Clears only the temporary list; autogenModuleModels already holds its own references
			// to the kept modules.
			models.clear();
		}

		// Hands the adapter the same list it was built with, now filled.
		moduleListAdapter.setAutogenModuleModels(autogenModuleModels);
	}

	@Override
	protected void initActions() {
		// The open and close listeners only write log lines.
		menu.setOnClosedListener(new SlidingMenu.OnClosedListener() {

			@Override
			public void onClosed() {
				MCLogUtil.e(ACTIVITY_TAG, "onClosed");
			}
		});

		menu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {

			@Override
			public void onOpened() {
				MCLogUtil.e(ACTIVITY_TAG, "onOpened");
			}
		});

		headImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The user's home page opens only when the login interceptor returns true.
				if (LoginInterceptor.doInterceptor(SlidingHomeActivity.this,
						null, null)) {
					Intent intent = new Intent(SlidingHomeActivity.this,
							UserHomeFragmentActivity.class);
					startActivity(intent);
				}
			}
		});

		setBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent int2 = new Intent(SlidingHomeActivity.this,
						SettingFragmentActivity.class);
				startActivity(int2);
			}
		});

		// Opens the first remaining module, the one initViews marked selected; with no modules it
		// shows a message and closes the screen.
		if (autogenModuleModels != null && !autogenModuleModels.isEmpty()) {
			setModuleSelect(autogenModuleModels.get(0));
		} else {
			showMessage("get moulde failed");
			finish();
		}
	}

	/**
	 * listOrBoard 2 goes to the channel dispatcher; 1 and any other value go to the list
	 * dispatcher. A tab is added on every call and then made current by its tag.
	 */
	private void setModuleSelect(AutogenModuleModel moduleModel) {

		tabTag = "TAB" + moduleModel.getModuleType() + "MODULEID"
				+ moduleModel.getModuleId();
		if (moduleModel.getListOrBoard() == 1) {
			dispatchListPage(moduleModel);
		} else if (moduleModel.getListOrBoard() == 2) {
			dispatchChannelPage(moduleModel);
		} else {
			dispatchListPage(moduleModel);
		}

		// tabIntent is null only while no dispatch has assigned it yet; in that case no tab is
		// added.
		if (tabIntent != null) {
			tabIntent.putExtra("moduleModel", moduleModel);
			myTabHost.addTab(buildTabSpec(tabTag, tabIntent));
			myTabHost.setCurrentTabByTag(tabTag);
		}
	}

	/**
	 * The delegate calls back with a module: the title is set to its name, then the channel,
	 * gallery-upload and weather buttons are shown or hidden from its board list and config.
	 */
	private void setOnAutogenTopBarReverseListener() {
		AutogenTopBarDelegate.getInstance()
				.setOnAutogenTopBarReverseListener(
						new AutogenTopBarDelegate.OnAutogenTopBarReverseListener() {
							public void handleTopBarTitle(
									AutogenModuleModel moduleModel) {
								MCLogUtil.i(ACTIVITY_TAG,
										moduleModel.getModuleName() + "");
								// Looks up the module's boards by its board-list key; the key may
								// have no entry, and the checks below handle null.
								ArrayList<BoardModel> boardList = application
										.getBoardModel().getBoardMaps()
										.get(moduleModel.getBoardListKey());
								topBar.setTopBarTitle(moduleModel
										.getModuleName());
								// Channel button example: three boards, a type other than INFO_ID,
								// listOrBoard 1 and boardDisplay 2 show it; with one board, or
								// boardDisplay 1, it is hidden.
								if (boardList != null
										&& boardList.size() > 1
										&& moduleModel.getModuleType() != INFO_ID
										&& moduleModel.getListOrBoard() == 1
										&& moduleModel.getBoardDisplay() == 2) {
									topBar.addTopBarChannelBtn();
								} else {
									topBar.hideTopBarChannelBtn();
								}

								// Same lookup as boardList, repeated for the gallery checks.
								ArrayList<BoardModel> galleryBoardList = application
										.getBoardModel().getBoardMaps()
										.get(moduleModel.getBoardListKey());
								// Without a board list the upload button is hidden, and the
								// weather check further down is skipped as well.
								if (galleryBoardList == null) {
									topBar.hideTopBarGalleryUploadBtn();
								} else {
									// Upload applies only to gallery modules in list mode, or in
									// any mode when there is exactly one board.
									if (moduleModel.getModuleType() == GALLERY_ID
											&& (moduleModel.getListOrBoard() == 1 || galleryBoardList
													.size() == 1)) {
										// upload is offered if any board allows it
										boolean isUpload = false;
										int len = galleryBoardList.size();
										for (int i = 0; i < len; i++) {
											if (galleryBoardList.get(i)
													.getPermission() == 1) {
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

									// The weather button is added only when weather is enabled in
									// the config and the cache holds at least one entry; the first
									// entry is shown.
									AutogenConfigModel autogenConfigModel = application
											.getConfigModel();
									if (autogenConfigModel.isWeather()
											&& !application
													.getAutogenDataCache()
													.getWeatherList()
													.isEmpty()) {
										topBar.addTopBarWeatherBtn(application
												.getAutogenDataCache()
												.getWeatherList().get(0));
									}
								}
							}
						});
	}

	/**
	 * Picks the list activity for the module type. The top bar is shown first, then hidden for the
	 * forum and square pages. A type with no case leaves tabIntent unchanged.
	 */
	private void dispatchListPage(AutogenModuleModel moduleModel) {
		topBar.setVisibility(View.VISIBLE);
		switch (moduleModel.getModuleType()) {
		case FORUM_ID:
			tabIntent = new Intent(getApplicationContext(),
					AutogenHomeTopicFragmentActivity.class);
			topBar.setVisibility(View.GONE);
			break;
		case GALLERY_ID:
			tabIntent = new Intent(getApplicationContext(),
					GalleryListActivity.class);
			break;
		case INFO_ID:
			tabIntent = new Intent(getApplicationContext(),
					InfoListActivity.class);
			break;
		case MUSIC_ID:
			tabIntent = new Intent(getApplicationContext(),
					MusicListActivity.class);
			break;
		case VIDEO_ID:
			tabIntent = new Intent(getApplicationContext(),
					VideoListActivity.class);
			break;
		case ANNOUNCE_ID:
			tabIntent = new Intent(getApplicationContext(),
					AnnounceListActivity.class);
			break;
		case SQUARE_ID:
			initPlazaActivity();
			topBar.setVisibility(View.GONE);
			break;
		case RECOMMEND_ID:
			tabIntent = new Intent(getApplicationContext(),
					InfoListActivity.class);
			break;
		}
	}

	/**
	 * Like dispatchListPage, but gallery, music and video use their channel activity when more
	 * than one board has a real id. Board ids 5, 0 and 8 give a size of 2, so the channel page
	 * opens; ids 5 and 0 give 1, so the list page opens.
	 */
	private void dispatchChannelPage(AutogenModuleModel moduleModel) {
		topBar.setVisibility(View.VISIBLE);
		switch (moduleModel.getModuleType()) {
		case FORUM_ID:
			tabIntent = new Intent(getApplicationContext(),
					AutogenHomeTopicFragmentActivity.class);
			topBar.setVisibility(View.GONE);
			break;
		case GALLERY_ID:
			if (getBoardSize(moduleModel) > 1) {
				tabIntent = new Intent(getApplicationContext(),
						GalleryChannelActivity.class);
			} else {
				tabIntent = new Intent(getApplicationContext(),
						GalleryListActivity.class);
			}
			break;
		case INFO_ID:
			tabIntent = new Intent(getApplicationContext(),
					InfoListActivity.class);
			break;
		case MUSIC_ID:
			if (getBoardSize(moduleModel) > 1) {
				tabIntent = new Intent(getApplicationContext(),
						MusicChannelActivity.class);
			} else {
				tabIntent = new Intent(getApplicationContext(),
						MusicListActivity.class);
			}
			break;
		case VIDEO_ID:
			if (getBoardSize(moduleModel) > 1) {
				tabIntent = new Intent(getApplicationContext(),
						VideoChannelActivity.class);
			} else {
				tabIntent = new Intent(getApplicationContext(),
						VideoListActivity.class);
			}
			break;
		case ANNOUNCE_ID:
			tabIntent = new Intent(getApplicationContext(),
					AnnounceListActivity.class);
			break;
		case SQUARE_ID:
			initPlazaActivity();
			topBar.setVisibility(View.GONE);
			break;
		case RECOMMEND_ID:
			tabIntent = new Intent(getApplicationContext(),
					InfoListActivity.class);
			break;
		}
	}

	/**
	 * Points tabIntent at the plaza page and attaches a model with the forum id from preferences,
	 * the forum key, the logged-in user id and the search types from the config.
	 */
	private void initPlazaActivity() {
		tabIntent = new Intent(getApplicationContext(),
				AutogenPlazaActivity.class);
		ForumService forumService = new ForumServiceImpl();
		UserService userService = new UserServiceImpl(this);
		SharedPreferencesDB shareDB = SharedPreferencesDB
				.getInstance(this);
		IntentPlazaModel intentModel = new IntentPlazaModel();
		intentModel.setForumId(shareDB.getForumid());
		intentModel.setForumKey(forumService.getForumKey(this));
		intentModel.setUserId(userService.getLoginUserId());

		List<Integer> searchTypeList = application.getConfigModel()
				.getSearchTypes();
		// Unboxes the config's Integer list into an int array; [1, 3] becomes {1, 3}. A null entry
		// would throw during unboxing.
		int typeSize = searchTypeList.size();
		Integer[] array = new Integer[typeSize];
		searchTypeList.toArray(array);
		int[] typeArray = new int[typeSize];
		int len = array.length;
		for (int i = 0; i < len; i++) {
			typeArray[i] = array[i];
		}
		intentModel.setSearchTypes(typeArray);
		tabIntent.putExtra("plazaIntentModel", intentModel);
	}

	/**
	 * Tabs get no label and no icon; switching is done only through the sliding menu.
	 */
	protected TabHost.TabSpec buildTabSpec(String tag, Intent content) {
		return myTabHost.newTabSpec(tag).setIndicator(null, null)
				.setContent(content);
	}

	// counts the boards of the module that have a real board id
	protected int getBoardSize(AutogenModuleModel moduleModel) {
		// Boards with id 0 are not counted, and a key with no board list gives 0, so channel pages
		// need at least two real boards.
		List<BoardModel> boardList = application.getBoardModel().getBoardMaps()
				.get(moduleModel.getBoardListKey());
		int size = 0;
		if (boardList != null) {
			int len = boardList.size();
			for (int i = 0; i < len; i++) {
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

		// Registers the listener again because onPause set it to null.
		setOnAutogenTopBarReverseListener();
		AutogenConfigModel autogenConfigModel = application.getConfigModel();
		if (autogenConfigModel.isWeather()
				&& !application.getAutogenDataCache().getWeatherList()
						.isEmpty()) {
			topBar.addTopBarWeatherBtn(application.getAutogenDataCache()
					.getWeatherList().get(0));
		}

		UserService userService = new UserServiceImpl(this);
		// Logged in: show the stored profile at once, then fetch a fresh copy in the background
		// and apply it when it arrives.
		if (userService.isLogin()) {
			userInfoBox.setVisibility(View.VISIBLE);
			userInfoText.setVisibility(View.GONE);

			UserInfoModel userInfoModel = UserJsonDBUtil.getInstance(this)
					.getPersonalInfo();
			updateUserInfo(userInfoModel);
			addAsyncTask(new UserInfoTask().execute());
		} else {
			// Logged out: clear the avatar and show the default text in place of the user box.
			headImg.setImageBitmap(null);
			userInfoText.setVisibility(View.VISIBLE);
			userInfoBox.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the delegate from calling back into this paused activity and its top bar.
		AutogenTopBarDelegate.getInstance()
				.setOnAutogenTopBarReverseListener(null);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(mcResource.getAnimId("next_in"),
				mcResource.getAnimId("prev_out"));
	}

	@Override
	public void finish() {
		// Applies the backward slide animation as the screen closes.
		super.finish();
		overridePendingTransition(mcResource.getAnimId("prev_in"),
				mcResource.getAnimId("next_out"));
	}

	// back first opens the menu; pressed again with the menu open it exits
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first down event of a back press counts; repeats from a held key and the up
		// event go straight to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			if (!getSlidingMenu().isMenuShowing()) {
				// Returns false without calling super, so the first back press only opens the menu
				// and nothing is closed.
				getSlidingMenu().showMenu();
				return false;
			}

			// The activity observable can take the back press itself; when it does, the app stays
			// open.
			boolean isInterceptBack = application.getActivityObservable()
					.notifyActivityDestory(activityObserver);
			if (isInterceptBack) {
				return false;
			}
			// After exitApplication the event still falls through to super.dispatchKeyEvent.
			application.exitApplication();
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Passes the bundle to the activity observable so that other observers can add their own
		// state.
		application.getActivityObservable().notifyActivitySaveInstanceState(
				activityObserver, outState);
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		// Comes from the helper created in initData, so it can't be used before initData has run.
		return slidingHelper.getSlidingMenu();
	}

	@Override
	public void onPostsView(ViewPager viewPager) {
		// Registers a pager from a tab page with the sliding helper as above content, at full
		// size.
		slidingHelper.registerAboveContentView(viewPager,
				new LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT));
	}

	/**
	 * Fetches the user on a background thread and applies it in onPostExecute, which runs on the
	 * UI thread.
	 */
	class UserInfoTask extends AsyncTask<Void, Void, UserInfoModel> {

		@Override
		protected UserInfoModel doInBackground(Void... params) {
			UserService userService = new UserServiceImpl(
					getApplicationContext());
			return userService.getUser();
		}

		@Override
		protected void onPostExecute(UserInfoModel result) {
			updateUserInfo(result);
		}
	}

	/**
	 * Returns without changes when the model is null or carries an error code. Gender 0 shows the
	 * woman label; any other value shows the man label.
	 */
	private void updateUserInfo(UserInfoModel userInfoModel) {
		if (userInfoModel != null
				&& StringUtil.isEmpty(userInfoModel.getErrorCode())) {
			// Clears the old level view first; otherwise each refresh would add another one to
			// levelBox.
			levelBox.removeAllViews();
			new MCLevelView(this,
					userInfoModel.getLevel(), levelBox, 1);
			userNameText.setText(userInfoModel.getNickname());
			userSexText
					.setText(userInfoModel.getGender() == 0 ? mcResource
							.getString("mc_forum_user_gender_woman")
							: mcResource
									.getString("mc_forum_user_gender_man"));

			// Asks for the icon in its 100x100 size.
			String iconUrl = AsyncTaskLoaderImage.formatUrl(
					userInfoModel.getIcon(), "100x100");
			AsyncTaskLoaderImage.getInstance(this).loadAsync(iconUrl,
					new AsyncTaskLoaderImage.BitmapImageCallback() {

						@Override
						public void onImageLoaded(final Bitmap bitmap,
								String arg1) {
							// The bitmap is applied through the handler, and a null or recycled
							// bitmap is skipped.
							handler.post(new Runnable() {

								@Override
								public void run() {
									if (bitmap != null && !bitmap.isRecycled())
										headImg.setImageBitmap(bitmap);
								}
							});
						}
					});
		}
	}
}
