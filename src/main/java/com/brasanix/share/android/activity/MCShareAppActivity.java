/*
 * onCreate reads the extras and the server address, builds the views, wires the listeners and
 * starts the first site load. Every network step runs in an AsyncTask started through runTask,
 * which records it so onDestroy can cancel it. Each task shows the loading box and disables
 * publishing until its onPostExecute hides the box again. The sites list and the selectedIds set
 * are the shared state: LoadSitesTask refreshes both, bind and unbind change selectedIds and then
 * reload the list, and publish and SiteAdapter read them. A site counts as chosen only when it is
 * both bound and in selectedIds.
 */
package com.brasanix.share.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.android.constants.MCShareBrasaNixApiConstant;
import com.brasanix.android.model.MCShareSiteModel;
import com.brasanix.android.service.MCShareSyncSiteService;
import com.brasanix.android.service.impl.MCShareSyncSiteServiceImpl;
import com.brasanix.android.service.impl.helper.MCShareBaseJsonHelper;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.api.util.HttpClientUtil;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The share screen. It lists the sites a share can go to (MCShareSyncSiteService, from the share
 * server at mc_share_domain_url) and sends the text, the link and the picture to the chosen sites
 * the user has bound; a site not yet bound is bound by tapping it, a bound one unbound by a long
 * press. The text can also go out by SMS or mail.
 * Extras (MCForumLaunchShareHelper): appKey, shareContent, shareUrl, smsUrl, shareType
 * ("shareApp" for the app itself), sharePic (a picture's URL) and shareImageFilePath (a local
 * picture, uploaded first).
 */
public class MCShareAppActivity extends Activity implements MCShareBrasaNixApiConstant {

	/** The longest text the sites take. */
	public static final int MAX_WORDS = 140;

	private MCResource resource;
	/**
	 * Carries image-loader callbacks onto the main thread; it is created in onCreate, so it is
	 * bound to the thread that runs the Activity.
	 */
	private Handler handler;
	/**
	 * Server calls for the site list, unbinding, image upload and sharing; binding instead posts
	 * straight to the site's bind address.
	 */
	private MCShareSyncSiteService shareService;

	private String appKey;
	private String shareContent;
	private String shareUrl;
	private String smsUrl;
	private String sharePic;
	/**
	 * Left null when the extra is absent, unlike the other extras, which are turned into empty
	 * strings.
	 */
	private String shareImageFilePath;
	/**
	 * Share server base, always ending in '/' unless it is empty.
	 */
	private String domainUrl;
	/**
	 * Full locale string such as en_US, sent with the site list request; cty holds only the
	 * country part, such as US.
	 */
	private String lan;
	private String cty;

	private Button backBtn;
	private Button publishBtn;
	private EditText contentEdit;
	private TextView wordsLeftText;
	private View imageBox;
	private ImageView imageView;
	private View loadingBox;
	private TextView loadingText;
	private GridView sitesGrid;
	private TextView statusText;
	private Button smsBtn;
	private Button mailBtn;

	/**
	 * Sites from the last good load, in server order, and cleared on a failed load; SiteAdapter
	 * and the click handlers index into it by grid position.
	 */
	private List<MCShareSiteModel> sites = new ArrayList<MCShareSiteModel>();
	/**
	 * Site ids chosen for the next share; it may hold ids of sites that are no longer bound, which
	 * publish and the adapter pass over by also checking isBind.
	 */
	private Set<Integer> selectedIds = new HashSet<Integer>();
	/**
	 * True once a load has succeeded; a failed load resets it, and while it is false the status
	 * line acts as a retry button.
	 */
	private boolean sitesLoaded = false;
	private SiteAdapter siteAdapter;
	/**
	 * Every task started through runTask; entries stay in the list until onDestroy cancels them
	 * all, even after they finish.
	 */
	private List<AsyncTask<?, ?, ?>> tasks = new ArrayList<AsyncTask<?, ?, ?>>();

	/**
	 * The order matters: resource must exist before initData reads settings, initViews needs that
	 * data to fill the text, and loadSites needs the views through showLoading.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView in initViews, because a window feature requested after
		// the content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		resource = MCResource.getInstance(this);
		handler = new Handler();
		shareService = new MCShareSyncSiteServiceImpl(getApplicationContext());
		initData();
		initViews();
		initActions();
		loadSites();
	}

	private void initData() {
		Intent intent = getIntent();
		appKey = intent.getStringExtra("appKey");
		// An absent or empty appKey extra falls back to the stored forum key.
		if (appKey == null || appKey.length() == 0) {
			appKey = SharedPreferencesDB.getInstance(this).getForumKey();
		}
		shareContent = nonNull(intent.getStringExtra("shareContent"));
		shareUrl = nonNull(intent.getStringExtra("shareUrl"));
		smsUrl = nonNull(intent.getStringExtra("smsUrl"));
		sharePic = nonNull(intent.getStringExtra("sharePic"));
		shareImageFilePath = intent.getStringExtra("shareImageFilePath");
		domainUrl = resource.getString("mc_share_domain_url");
		// Without the share server setting, the forum server's base URL is used; if that is null
		// too, domainUrl stays empty.
		if (domainUrl == null || domainUrl.length() == 0) {
			domainUrl = nonNull(HttpClientUtil.getBaseUrl(this));
		}
		if (domainUrl.length() > 0 && !domainUrl.endsWith("/")) {
			domainUrl = domainUrl + "/";
		}
		Locale locale = Locale.getDefault();
		lan = locale.toString();
		cty = locale.getCountry();
	}

	private void initViews() {
		setContentView(resource.getLayoutId("mc_share_share_status"));
		backBtn = (Button) findViewById(resource.getViewId("mcShareBackBtn"));
		publishBtn = (Button) findViewById(resource.getViewId("mcSharePublishBtn"));
		contentEdit = (EditText) findViewById(resource.getViewId("mcShareContentEditText"));
		wordsLeftText = (TextView) findViewById(resource.getViewId("mcShareWordsUpperLimit"));
		imageBox = findViewById(resource.getViewId("mcShareImageViewBox"));
		imageView = (ImageView) findViewById(resource.getViewId("mcShareImageView"));
		loadingBox = findViewById(resource.getViewId("mcShareLoadingBox"));
		loadingText = (TextView) findViewById(resource.getViewId("mcShareLoadingText"));
		sitesGrid = (GridView) findViewById(resource.getViewId("mcShareSitesGridView"));
		statusText = (TextView) findViewById(resource.getViewId("mcShareStatus"));
		smsBtn = (Button) findViewById(resource.getViewId("mcShareSmsBtn"));
		mailBtn = (Button) findViewById(resource.getViewId("mcShareMailBtn"));

		contentEdit.setText(shareContent);
		// Puts the cursor at the end of the preset text.
		contentEdit.setSelection(contentEdit.getText().length());
		// Needed here because the TextWatcher is only added later in initActions, so it never
		// fires for the preset text.
		updateWordsLeft();
		siteAdapter = new SiteAdapter();
		sitesGrid.setAdapter(siteAdapter);
		showImage();
	}

	private void initActions() {
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		publishBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				publish();
			}
		});
		contentEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateWordsLeft();
			}
		});
		sitesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping an unbound site starts binding instead of selecting it; tapping a bound
				// one toggles its id in selectedIds.
				MCShareSiteModel site = sites.get(position);
				if (!site.isBind()) {
					runTask(new BindTask(site));
				} else if (selectedIds.contains(site.getSiteId())) {
					selectedIds.remove(site.getSiteId());
				} else {
					selectedIds.add(site.getSiteId());
				}
				// Redraws at once; after a bind, the selection changes only when BindTask
				// finishes.
				siteAdapter.notifyDataSetChanged();
			}
		});
		sitesGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				MCShareSiteModel site = sites.get(position);
				// Only bound sites react to a long press; for an unbound one it returns false,
				// leaving the event unconsumed.
				if (site.isBind()) {
					confirmUnbind(site);
					return true;
				}
				return false;
			}
		});
		statusText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retries only while no load has succeeded; after that, a tap on the status line
				// does nothing.
				if (!sitesLoaded) {
					loadSites();
				}
			}
		});
		smsBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An smsto: URI with no number opens the message app with the recipient left
				// blank.
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
				intent.putExtra("sms_body", getMessageText());
				startOutside(intent);
			}
		});
		mailBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				// The message/rfc822 type limits the chooser to apps that handle mail.
				intent.setType("message/rfc822");
				intent.putExtra(Intent.EXTRA_SUBJECT, resource.getString("mc_share_app_name"));
				intent.putExtra(Intent.EXTRA_TEXT, getMessageText());
				startOutside(Intent.createChooser(intent, resource.getString("mc_share_send_by_mail")));
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A cancelled AsyncTask calls onCancelled instead of onPostExecute, so no late result
		// updates the views of a destroyed screen.
		for (AsyncTask<?, ?, ?> task : tasks) {
			task.cancel(true);
		}
		tasks.clear();
	}

	/**
	 * An AsyncTask can execute only once, which is why every caller passes a newly created task.
	 */
	private void runTask(AsyncTask<Void, Void, ?> task) {
		tasks.add(task);
		task.execute();
	}

	private void loadSites() {
		runTask(new LoadSitesTask());
	}

	private void updateWordsLeft() {
		// Counts the untrimmed text, so 150 characters give -10 and switch the count to the
		// warning colour; publish checks the trimmed length instead.
		int left = MAX_WORDS - contentEdit.getText().length();
		wordsLeftText.setText(String.format(resource.getString("mc_share_words_left"), left));
		wordsLeftText.setTextColor(left < 0 ? 0xffcc3333 : 0xff999999);
	}

	/** The local picture when there is one, else the picture at sharePic. */
	private void showImage() {
		if (shareImageFilePath != null && new File(shareImageFilePath).isFile()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at a quarter of the width and height, about a sixteenth of the pixels, so a
			// full-size photo makes only a small bitmap.
			options.inSampleSize = 4;
			Bitmap bitmap = BitmapFactory.decodeFile(shareImageFilePath, options);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
				imageBox.setVisibility(View.VISIBLE);
				return;
			}
		}
		// Reached when there is no readable local file or its decoding failed; the box stays
		// hidden unless the web picture arrives.
		imageBox.setVisibility(View.GONE);
		if (isWebUrl(sharePic)) {
			AsyncTaskLoaderImage.getInstance(getApplicationContext()).loadAsync(sharePic,
					new AsyncTaskLoaderImage.BitmapImageCallback() {
						@Override
						public void onImageLoaded(final Bitmap bitmap, String url) {
							// The view update is posted to the main thread through handler,
							// whatever thread the loader calls back on.
							handler.post(new Runnable() {
								@Override
								public void run() {
									// Ignores a missing or recycled bitmap and a screen that is
									// already closing.
									if (bitmap != null && !bitmap.isRecycled() && !isFinishing()) {
										imageView.setImageBitmap(bitmap);
										imageBox.setVisibility(View.VISIBLE);
									}
								}
							});
						}
					});
		}
	}

	/** The text and its link, as SMS and mail send them. */
	private String getMessageText() {
		// The link is taken from smsUrl, then shareUrl, then the app's mc_share_sms_mail_url
		// string, in that order.
		String link = smsUrl.trim();
		if (link.length() == 0) {
			link = shareUrl.trim();
		}
		if (link.length() == 0) {
			link = resource.getString("mc_share_sms_mail_url");
		}
		String text = contentEdit.getText().toString().trim();
		// Appends the link after a space unless the link is empty or already in the text, so 'hi'
		// with link L gives 'hi L', while 'see L' stays as it is.
		return link.length() == 0 || text.contains(link) ? text : text + " " + link;
	}

	private void startOutside(Intent intent) {
		try {
			// Throws ActivityNotFoundException when no installed app handles the intent; the catch
			// turns that into the share-failed toast.
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			warn(resource.getString("mc_share_share_fail"));
		}
	}

	/** The share user: the one the site list was answered for, else the forum's logged-in user. */
	private long getShareUserId() {
		// Takes the first site with a positive user id from the last load; with no such site it
		// falls back to the stored forum user.
		for (MCShareSiteModel site : sites) {
			if (site.getUserId() > 0) {
				return site.getUserId();
			}
		}
		return SharedPreferencesDB.getInstance(this).getUserId();
	}

	private void publish() {
		final String content = contentEdit.getText().toString().trim();
		if (content.length() == 0) {
			warn(resource.getString("mc_share_say_something"));
			return;
		}
		// Checked on the trimmed text, so leading and trailing spaces do not count here, although
		// the counter includes them.
		if (content.length() > MAX_WORDS) {
			warn(String.format(resource.getString("mc_share_publish_words_tip"), MAX_WORDS));
			return;
		}
		// Fails when no loaded site is bound, which also covers a list that never loaded.
		boolean anyBound = false;
		for (MCShareSiteModel site : sites) {
			anyBound = anyBound || site.isBind();
		}
		if (!anyBound) {
			warn(resource.getString("mc_share_bind_at_least_one"));
			return;
		}
		// Builds a comma-separated list of quoted ids in site order; sites 3 and 7 chosen give
		// '3','7'.
		StringBuilder ids = new StringBuilder();
		for (MCShareSiteModel site : sites) {
			if (site.isBind() && selectedIds.contains(site.getSiteId())) {
				if (ids.length() > 0) {
					ids.append(',');
				}
				ids.append('\'').append(site.getSiteId()).append('\'');
			}
		}
		if (ids.length() == 0) {
			warn(resource.getString("mc_share_select_at_least_one"));
			return;
		}
		runTask(new ShareTask(content, ids.toString()));
	}

	private void confirmUnbind(final MCShareSiteModel site) {
		// The unbind runs only after the user confirms; the cancel button just closes the dialog.
		new AlertDialog.Builder(this)
				.setTitle(resource.getString("mc_share_tips"))
				.setMessage(String.format(resource.getString("mc_share_unbind_tips"), site.getSiteName()))
				.setPositiveButton(resource.getString("mc_share_confirm"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						runTask(new UnbindTask(site));
					}
				}).setNegativeButton(resource.getString("mc_share_cancel"), null).show();
	}

	/**
	 * All tasks share one loading box, so whichever finishes first hides it and re-enables
	 * publishing.
	 */
	private void showLoading(String messageKey) {
		loadingText.setText(resource.getString(messageKey));
		loadingBox.setVisibility(View.VISIBLE);
		publishBtn.setEnabled(false);
	}

	private void hideLoading() {
		loadingBox.setVisibility(View.GONE);
		publishBtn.setEnabled(true);
	}

	private void warn(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	private static boolean isWebUrl(String url) {
		// A case-sensitive prefix check, so null, empty strings and other schemes do not count as
		// web URLs.
		return url != null && (url.startsWith("http://") || url.startsWith("https://"));
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}

	/**
	 * Fetches the site list and reconciles selectedIds with the sites now bound.
	 */
	private class LoadSitesTask extends AsyncTask<Void, Void, List<MCShareSiteModel>> {

		@Override
		protected void onPreExecute() {
			showLoading("mc_share_pls_wait");
			statusText.setVisibility(View.GONE);
		}

		@Override
		protected List<MCShareSiteModel> doInBackground(Void... params) {
			return shareService.getAllSites(appKey, domainUrl, lan, cty);
		}

		@Override
		protected void onPostExecute(List<MCShareSiteModel> result) {
			if (isCancelled()) {
				return;
			}
			hideLoading();
			// Failure means a null or empty list, or a single entry carrying rsReason; its reason,
			// or RS_FAIL, is shown together with a retry hint.
			if (result == null || result.isEmpty()
					|| (result.size() == 1 && result.get(0).getRsReason() != null)) {
				String reason = result == null || result.isEmpty() ? RS_FAIL : result.get(0).getRsReason();
				sites.clear();
				sitesLoaded = false;
				statusText.setText(reason + "\n" + resource.getString("mc_share_refresh_list"));
				statusText.setVisibility(View.VISIBLE);
			} else {
				Set<Integer> bound = new HashSet<Integer>();
				for (MCShareSiteModel site : result) {
					if (site.isBind()) {
						bound.add(site.getSiteId());
					}
				}
				// On a reload only choices that are still bound are kept; on the first good load
				// every bound site starts out selected.
				if (sitesLoaded) {
					selectedIds.retainAll(bound);
				} else {
					selectedIds = bound;
				}
				sites.clear();
				sites.addAll(result);
				sitesLoaded = true;
				// The hint asks the user to bind a site when none is bound, and otherwise explains
				// how to unbind.
				statusText.setText(resource.getString(bound.isEmpty() ? "mc_share_no_site_bind"
						: "mc_share_long_unbind"));
				statusText.setVisibility(View.VISIBLE);
			}
			siteAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Binds the user's account on the site at its bind address, where the site's sign-in takes
	 * it; the list is then fetched again.
	 */
	private class BindTask extends AsyncTask<Void, Void, String> {

		private MCShareSiteModel site;

		BindTask(MCShareSiteModel site) {
			this.site = site;
		}

		@Override
		protected void onPreExecute() {
			showLoading("mc_share_pls_wait");
		}

		@Override
		protected String doInBackground(Void... params) {
			// A site with no bind address fails at once with RS_FAIL and sends no request.
			if (site.getBindUrl() == null || site.getBindUrl().length() == 0) {
				return RS_FAIL;
			}
			HashMap<String, String> form = new HashMap<String, String>();
			form.put(APP_KEY, appKey);
			form.put(PACKAGE_NAME, getPackageName());
			form.put(PLAT_TYPE, PLAT_TYPE_VALUE + "");
			String jsonStr = HttpClientUtil.doPostRequest(site.getBindUrl(), form, getApplicationContext());
			// onPostExecute treats a null result as success and shows any other value as the
			// failure reason.
			return MCShareBaseJsonHelper.formJsonRS(jsonStr);
		}

		@Override
		protected void onPostExecute(String rs) {
			if (isCancelled()) {
				return;
			}
			hideLoading();
			if (rs == null) {
				// Pre-selects the newly bound site; the reload keeps it selected because it is now
				// bound.
				selectedIds.add(site.getSiteId());
				warn(String.format(resource.getString("mc_share_bind_succ"), site.getSiteName()));
				loadSites();
			} else {
				warn(resource.getString("mc_share_bind_fail") + " " + rs);
			}
		}
	}

	/**
	 * Unbinds the site for the share user on the share server, then drops it from the choices and
	 * reloads the list.
	 */
	private class UnbindTask extends AsyncTask<Void, Void, Boolean> {

		private MCShareSiteModel site;

		UnbindTask(MCShareSiteModel site) {
			this.site = site;
		}

		@Override
		protected void onPreExecute() {
			showLoading("mc_share_pls_wait");
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return shareService.unbindSite(getShareUserId(), site.getSiteId(), appKey, domainUrl);
		}

		@Override
		protected void onPostExecute(Boolean succ) {
			if (isCancelled()) {
				return;
			}
			hideLoading();
			// A null result counts as a failure, the same as false.
			if (succ != null && succ) {
				selectedIds.remove(site.getSiteId());
				warn(String.format(resource.getString("mc_share_unbind_succ"), site.getSiteName()));
				loadSites();
			} else {
				warn(resource.getString("mc_share_unbind_fail"));
			}
		}
	}

	/**
	 * Uploads the local picture (if any) and shares the text, the link and the picture to the
	 * chosen sites. Null on success, else the reason.
	 */
	private class ShareTask extends AsyncTask<Void, Void, String> {

		private String content;
		private String ids;

		ShareTask(String content, String ids) {
			this.content = content;
			this.ids = ids;
		}

		@Override
		protected void onPreExecute() {
			showLoading("mc_share_sharing");
		}

		@Override
		protected String doInBackground(Void... params) {
			long userId = getShareUserId();
			// Starts with the web picture; a local file that uploads replaces it, while a failed
			// upload leaves the web picture, or no picture.
			String picPath = isWebUrl(sharePic) ? sharePic : "";
			if (shareImageFilePath != null && new File(shareImageFilePath).isFile()) {
				String uploaded = shareService.uploadImage(userId, shareImageFilePath, appKey, domainUrl);
				if (uploaded != null) {
					picPath = uploaded;
				}
			}
			// Null means success, and onPostExecute then closes the screen.
			return shareService.shareInfo(userId, content, picPath, ids, shareUrl.trim(), appKey, domainUrl);
		}

		@Override
		protected void onPostExecute(String rs) {
			if (isCancelled()) {
				return;
			}
			hideLoading();
			if (rs == null) {
				warn(resource.getString("mc_share_share_succ"));
				finish();
			} else {
				warn(resource.getString("mc_share_share_fail") + " " + rs);
			}
		}
	}

	/**
	 * Renders the shared sites list; each cell shows the site name and a bind, selected or
	 * unselected label.
	 */
	private class SiteAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return sites.size();
		}

		@Override
		public Object getItem(int position) {
			return sites.get(position);
		}

		@Override
		public long getItemId(int position) {
			return sites.get(position).getSiteId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Cells are recycled, so every field is set again for each position.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(resource.getLayoutId("mc_share_widget_site_grid_item"),
						parent, false);
			}
			MCShareSiteModel site = sites.get(position);
			TextView name = (TextView) convertView.findViewById(resource.getViewId("mcShareSiteNameText"));
			TextView indicator = (TextView) convertView
					.findViewById(resource.getViewId("mcShareSiteSelectedIndicator"));
			name.setText(site.getSiteName());
			// Counts as selected only when the site is bound, so stale ids of unbound sites never
			// show as selected.
			boolean selected = site.isBind() && selectedIds.contains(site.getSiteId());
			convertView.setSelected(selected);
			if (!site.isBind()) {
				indicator.setText(resource.getString("mc_share_bind"));
			} else {
				indicator.setText(resource.getString(selected ? "mc_share_selected" : "mc_share_unselected"));
			}
			return convertView;
		}
	}
}
