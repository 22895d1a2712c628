/*
 * Runs a paged keyword search across the app's searchable modules and hands result clicks,
 * shortcut clicks and back presses to the PlazaConfig delegate. initData takes the search context
 * from the intent, or builds it from stored preferences and the app config, and keeps only
 * searchable, distinct module types. initViews then builds the channel strip from those types, and
 * initActions wires the button, the keyboard, the lists and the scroll paging. Each search runs as
 * one SearchAsyncTask that captures the keyword, channel and page. The task writes into the shared
 * searchList, page and hasMore that the adapters and the scroll listener read, and page 1 clears
 * the list first.
 */
package com.pelmevex.plaza.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevex.activity.BaseFragmentActivity;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.plaza.android.service.SearchService;
import com.brasanix.plaza.android.service.impl.SearchServiceImpl;
import com.brasanix.plaza.android.service.model.SearchModel;
import com.brasanix.plaza.android.ui.activity.IntentPlazaModel;
import com.brasanix.plaza.android.ui.activity.delegate.PlazaConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The plaza (module type 9): a keyword search across the app's searchable modules, with a row of
 * channels to narrow it to one module, and the personal, settings and about shortcuts. Result
 * clicks, the shortcuts and back presses go to the PlazaConfig delegate (PlazaSearchConfigImpl).
 * Started with the extra "plazaIntentModel" (forum id and key, user, search types).
 */
public class AutogenPlazaActivity extends BaseFragmentActivity {

	/**
	 * Intent extra that holds a serialized IntentPlazaModel; when it is absent, initData builds an
	 * equivalent model from SharedPreferencesDB and the config's search types.
	 */
	public static final String PLAZA_INTENT_MODEL = "plazaIntentModel";

	/**
	 * A page that returns fewer rows than this ends paging: 20 rows set hasMore to true, 13 rows
	 * set it to false.
	 */
	private static final int PAGE_SIZE = 20;

	/** The modules whose items the plaza finds and PlazaSearchConfigImpl opens. */
	private static final int[] SEARCHABLE_TYPES = { GALLERY_ID, INFO_ID, MUSIC_ID, VIDEO_ID, ENCYCL_ID };

	/**
	 * Grid positions of the shortcuts; they must stay in the same order as ShortcutAdapter's names
	 * and icons arrays.
	 */
	private static final int SHORTCUT_PERSONAL = 0;
	private static final int SHORTCUT_SET = 1;
	private static final int SHORTCUT_ABOUT = 2;

	/**
	 * Supplies the forum key, forum id and user id sent with every search request.
	 */
	private IntentPlazaModel intentPlazaModel;
	/** The searchable module types the app has; all of the server's when empty. */
	private List<Integer> searchTypes = new ArrayList<Integer>();

	private GridView shortcutGrid;
	private EditText keywordEdit;
	private Button searchBtn;
	private LinearLayout channelLayout;
	private TextView beforeView;
	private TextView statusText;
	private ListView resultList;

	private SearchListAdapter adapter;
	private List<SearchModel> searchList = new ArrayList<SearchModel>();
	private List<TextView> channelViews = new ArrayList<TextView>();
	private AsyncTaskLoaderImage asyncTaskLoaderImage;

	/**
	 * Last submitted trimmed keyword; it stays empty until the first search, so a channel click
	 * before that only changes the selection.
	 */
	private String keyword = "";
	/** 0: every module. */
	private int baikeType = 0;
	/**
	 * Number of the last page that loaded; it is set only after a non-null result, so a failed
	 * page is asked for again on the next scroll.
	 */
	private int page = 1;
	private boolean hasMore = false;
	/**
	 * At most one search runs at a time, because search() cancels an unfinished task before it
	 * replaces this reference.
	 */
	private SearchAsyncTask searchAsyncTask;

	@Override
	protected void initData() {
		intentPlazaModel = (IntentPlazaModel) getIntent().getSerializableExtra(PLAZA_INTENT_MODEL);
		// Fallback context from stored preferences; the config's list of Integer is copied element
		// by element into the int array the model takes.
		if (intentPlazaModel == null) {
			SharedPreferencesDB db = SharedPreferencesDB.getInstance(this);
			intentPlazaModel = new IntentPlazaModel();
			intentPlazaModel.setForumId(db.getForumid());
			intentPlazaModel.setForumKey(db.getForumKey());
			intentPlazaModel.setUserId(db.getUserId());
			List<Integer> types = application.getConfigModel().getSearchTypes();
			int[] array = new int[types.size()];
			for (int i = 0; i < array.length; i++) {
				array[i] = types.get(i);
			}
			intentPlazaModel.setSearchTypes(array);
		}
		// Drops duplicates and types outside SEARCHABLE_TYPES while keeping order, and that order
		// sets the channel order: [MUSIC_ID, MUSIC_ID, X] with X not searchable becomes
		// [MUSIC_ID].
		int[] types = intentPlazaModel.getSearchTypes();
		if (types != null) {
			for (int type : types) {
				if (isSearchable(type) && !searchTypes.contains(type)) {
					searchTypes.add(type);
				}
			}
		}
		// Loader instance keyed by this activity's toString; onDestroy hands it the URLs of the
		// shown results so it can recycle their bitmaps.
		asyncTaskLoaderImage = AsyncTaskLoaderImage.getInstance(getApplicationContext(), toString());
	}

	@Override
	protected void initViews() {
		setContentView(mcResource.getLayoutId("mc_plaza_activity"));
		shortcutGrid = (GridView) findViewById(mcResource.getViewId("plaza_gird"));
		keywordEdit = (EditText) findViewById(mcResource.getViewId("mc_plaza_search_keyword_edit"));
		searchBtn = (Button) findViewById(mcResource.getViewId("mc_plaza_search_btn"));
		channelLayout = (LinearLayout) findViewById(mcResource.getViewId("mc_plaza_channel_layout"));
		beforeView = (TextView) findViewById(mcResource.getViewId("mc_plaza_before_view"));
		statusText = (TextView) findViewById(mcResource.getViewId("mc_plaza_status_text"));
		resultList = (ListView) findViewById(mcResource.getViewId("mc_plaza_search_list"));

		shortcutGrid.setAdapter(new ShortcutAdapter());
		initChannels();
		adapter = new SearchListAdapter();
		resultList.setAdapter(adapter);
		// The status line stays hidden until a search starts.
		statusText.setVisibility(View.GONE);
	}

	/** "All" and one channel for each searchable module that the app has. */
	private void initChannels() {
		// The "All" channel carries tag 0 and is always first; selectChannel(0) at the end of this
		// method marks it as the selection.
		addChannel(mcResource.getString("mc_plaza_search_category"), 0);
		List<AutogenModuleModel> modules = application.getConfigModel().getModuleList();
		for (int type : searchTypes) {
			String name = null;
			// Finds the first module of this type; if there is no module list or no module with a
			// non-empty name, the type gets no channel but still counts in the "All" filter.
			for (int i = 0; modules != null && i < modules.size(); i++) {
				if (modules.get(i).getModuleType() == type) {
					name = modules.get(i).getModuleName();
					break;
				}
			}
			if (name != null && name.length() > 0) {
				addChannel(name, type);
			}
		}
		selectChannel(0);
	}

	/**
	 * The tag stores the module type, which selectChannel and getTypeName read back; a click
	 * selects the channel and reloads page 1 when a keyword has been submitted.
	 */
	private void addChannel(String name, final int type) {
		TextView channel = (TextView) inflater.inflate(mcResource.getLayoutId("mc_plaza_channel_item"),
				channelLayout, false);
		channel.setText(name);
		channel.setTag(type);
		channel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectChannel(type);
				if (keyword.length() > 0) {
					search(1);
				}
			}
		});
		channelLayout.addView(channel);
		channelViews.add(channel);
	}

	/**
	 * Sets the type sent with later searches and marks as selected only the channel whose unboxed
	 * tag equals that type.
	 */
	private void selectChannel(int type) {
		baikeType = type;
		for (TextView channel : channelViews) {
			channel.setSelected(((Integer) channel.getTag()) == type);
		}
	}

	@Override
	protected void initActions() {
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSearchClick();
			}
		});
		keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Accepts the keyboard's search action or a hardware Enter key-down; returning
				// true consumes the event, while Enter key-up returns false.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
								&& event.getAction() == KeyEvent.ACTION_DOWN)) {
					onSearchClick();
					return true;
				}
				return false;
			}
		});
		shortcutGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onShortcutClick(position);
			}
		});
		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position check ignores clicks on rows that a new page-1 search has already
				// cleared from searchList.
				PlazaConfig.PlazaDelegate delegate = PlazaConfig.getInstance().getPlazaDelegate();
				if (delegate != null && position < searchList.size()) {
					delegate.onSearchItemClick(AutogenPlazaActivity.this, searchList.get(position));
				}
			}
		});
		resultList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// onScroll fires often, so the task-status check keeps a page from being requested
				// twice. Example: 40 rows loaded, with 8 visible from row 32, gives 32 + 8 >= 40,
				// which calls search(3).
				if (hasMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
						&& (searchAsyncTask == null || searchAsyncTask.getStatus() == AsyncTask.Status.FINISHED)) {
					search(page + 1);
				}
			}
		});
	}

	private void onSearchClick() {
		String text = keywordEdit.getText().toString().trim();
		// An empty keyword shows a hint and leaves the previous keyword and results untouched.
		if (text.length() == 0) {
			showMessage(mcResource.getString("mc_plaza_search_keyword"));
			return;
		}
		keyword = text;
		// Hides the soft keyboard so the results are visible.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(keywordEdit.getWindowToken(), 0);
		}
		search(1);
	}

	/** Page 1 starts a new search; a later page adds to the shown results. */
	private void search(int toPage) {
		// Cancels a still-running request so that its rows do not mix into the new search.
		if (searchAsyncTask != null && searchAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
			searchAsyncTask.cancel(true);
		}
		// Captures the keyword, channel and page now, so later edits do not change the request in
		// flight.
		searchAsyncTask = new SearchAsyncTask(keyword, baikeType, toPage);
		addAsyncTask(searchAsyncTask);
		searchAsyncTask.execute();
	}

	private void onShortcutClick(int position) {
		// Without a delegate the shortcuts do nothing; any position other than the three constants
		// is ignored.
		PlazaConfig.PlazaDelegate delegate = PlazaConfig.getInstance().getPlazaDelegate();
		if (delegate == null) {
			return;
		}
		switch (position) {
		case SHORTCUT_PERSONAL:
			delegate.onPersonalClick(this);
			break;
		case SHORTCUT_SET:
			delegate.onSetClick(this);
			break;
		case SHORTCUT_ABOUT:
			delegate.onAboutClick(this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		PlazaConfig.PlazaDelegate delegate = PlazaConfig.getInstance().getPlazaDelegate();
		// The delegate may consume the back press by returning true; otherwise the default
		// handling runs.
		if (delegate != null && delegate.onPlazaBackPressed(this)) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Builds the same 100x100 URLs that getView loaded, including "" for results with no
		// picture.
		List<String> urls = new ArrayList<String>();
		for (SearchModel model : searchList) {
			urls.add(getImageUrl(model));
		}
		asyncTaskLoaderImage.recycleBitmaps(urls);
	}

	private static boolean isSearchable(int type) {
		for (int searchable : SEARCHABLE_TYPES) {
			if (searchable == type) {
				return true;
			}
		}
		return false;
	}

	private String getImageUrl(SearchModel model) {
		String picPath = model.getPicPath();
		// An empty result tells getView to hide the image. Example: a null base URL with picPath
		// "/a.jpg" formats "/a.jpg" at 100x100.
		if (picPath == null || picPath.length() == 0) {
			return "";
		}
		String baseUrl = model.getBaseUrl() == null ? "" : model.getBaseUrl();
		return AsyncTaskLoaderImage.formatUrl(baseUrl + picPath, "100x100");
	}

	/** The name of the module a result comes from. */
	private String getTypeName(int type) {
		// Matches results to channels by their tags; type 0 never matches, and a type with no
		// channel gets "", which leaves the row's type label blank.
		for (TextView channel : channelViews) {
			if (((Integer) channel.getTag()) == type && type != 0) {
				return channel.getText().toString();
			}
		}
		return "";
	}

	private class SearchAsyncTask extends AsyncTask<Void, Void, List<SearchModel>> {

		private String searchKeyword;
		private int searchType;
		private int searchPage;

		SearchAsyncTask(String searchKeyword, int searchType, int searchPage) {
			this.searchKeyword = searchKeyword;
			this.searchType = searchType;
			this.searchPage = searchPage;
		}

		@Override
		protected void onPreExecute() {
			// Page 1 empties the list before the request is sent, so old results vanish while
			// loading; later pages keep the shown rows.
			beforeView.setVisibility(View.GONE);
			if (searchPage == 1) {
				searchList.clear();
				adapter.notifyDataSetChanged();
			}
			statusText.setText(mcResource.getString("mc_plaza_loading"));
			statusText.setVisibility(View.VISIBLE);
		}

		@Override
		protected List<SearchModel> doInBackground(Void... params) {
			// Runs off the UI thread with a new service for each request.
			SearchService searchService = new SearchServiceImpl(getApplicationContext());
			return searchService.getSearchList(intentPlazaModel.getForumKey(), intentPlazaModel.getForumId(),
					intentPlazaModel.getUserId(), searchKeyword, searchType, searchPage, PAGE_SIZE);
		}

		@Override
		protected void onPostExecute(List<SearchModel> result) {
			// A task that search() cancelled must not touch the shared list.
			if (isCancelled()) {
				return;
			}
			// A null result is a failure: paging stops until the next new search, and the rows
			// already shown stay in place.
			if (result == null) {
				hasMore = false;
				statusText.setText(mcResource.getString("mc_plaza_load_error"));
				statusText.setVisibility(View.VISIBLE);
				return;
			}
			// The page number advances only here, after a successful load.
			page = searchPage;
			// Uses the raw result size, so a page whose rows are all filtered out below still lets
			// paging continue.
			hasMore = result.size() >= PAGE_SIZE;
			for (SearchModel model : result) {
				// "All" covers only the modules this app has
				if (searchType != 0 || searchTypes.isEmpty() || searchTypes.contains(model.getBaikeType())) {
					searchList.add(model);
				}
			}
			adapter.notifyDataSetChanged();
			// The no-data text appears only while the whole list is empty, not when a later page
			// adds no rows.
			if (searchList.isEmpty()) {
				statusText.setText(mcResource.getString("mc_plaza_search_no_search_data"));
				statusText.setVisibility(View.VISIBLE);
			} else {
				statusText.setVisibility(View.GONE);
			}
		}
	}

	private class ShortcutAdapter extends BaseAdapter {

		/**
		 * names and icons are aligned by position with the SHORTCUT constants.
		 */
		private final String[] names = { "mc_plaza_top_personal", "mc_plaza_top_set", "mc_plaza_top_about" };
		private final int[] icons = { android.R.drawable.ic_menu_myplaces, android.R.drawable.ic_menu_preferences,
				android.R.drawable.ic_menu_info_details };

		@Override
		public int getCount() {
			return names.length;
		}

		@Override
		public Object getItem(int position) {
			return names[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(mcResource.getLayoutId("mc_plaza_fragment_item"), parent, false);
			}
			ImageView img = (ImageView) convertView.findViewById(mcResource.getViewId("plaza_gird_item_img"));
			TextView text = (TextView) convertView.findViewById(mcResource.getViewId("plaza_grid_item_text"));
			// Prefers the app drawables mc_forum_plaza_icon0 to mc_forum_plaza_icon2; an id that
			// is not positive falls back to the platform icon at the same position.
			int iconId = mcResource.getDrawableId("mc_forum_plaza_icon" + position);
			img.setImageResource(iconId > 0 ? iconId : icons[position]);
			text.setText(mcResource.getString(names[position]));
			return convertView;
		}
	}

	private class SearchListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return searchList.size();
		}

		@Override
		public Object getItem(int position) {
			return searchList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(mcResource.getLayoutId("mc_plaza_search_list_fragment_item"), parent,
						false);
			}
			SearchModel model = searchList.get(position);
			TextView title = (TextView) convertView.findViewById(mcResource.getViewId("mc_plaza_search_item_title"));
			TextView summary = (TextView) convertView
					.findViewById(mcResource.getViewId("mc_plaza_search_item_summary"));
			TextView type = (TextView) convertView.findViewById(mcResource.getViewId("mc_plaza_search_item_type"));
			final ImageView img = (ImageView) convertView.findViewById(mcResource.getViewId("mc_plaza_search_item_img"));

			title.setText(model.getTitle());
			String text = model.getSummary();
			// An empty summary falls back to the singer; the line is hidden when both are empty.
			if ((text == null || text.length() == 0) && model.getSinger() != null) {
				text = model.getSinger();
			}
			summary.setText(text);
			summary.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
			type.setText(getTypeName(model.getBaikeType()));

			final String imageUrl = getImageUrl(model);
			// The tag records the URL this row now shows, and clearing the bitmap keeps a reused
			// row from showing the picture of its previous item.
			img.setTag(imageUrl);
			img.setImageBitmap(null);
			img.setVisibility(imageUrl.length() == 0 ? View.GONE : View.VISIBLE);
			if (imageUrl.length() > 0) {
				asyncTaskLoaderImage.loadAsync(imageUrl, new AsyncTaskLoaderImage.BitmapImageCallback() {
					@Override
					public void onImageLoaded(final Bitmap bitmap, final String url) {
						// Posts the update to the UI thread; a load that finishes after the row
						// was reused for another URL, or whose bitmap was recycled, is dropped.
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (bitmap != null && !bitmap.isRecycled() && url.equals(img.getTag())) {
									img.setImageBitmap(bitmap);
								}
							}
						});
					}
				});
			}
			return convertView;
		}
	}
}
