/*
 * Shows the detail screen for one video and plays it. The VideoModel from the fragment arguments
 * supplies the board and video ids. currentVideoModel is first read from the data cache, then
 * filled by LoadDataAsyncTask (cache, else VideoService), and onRefreshDataPostExecute writes the
 * counts and shows only the quality buttons that have a stream URL. Most click handlers do nothing
 * while currentVideoModel is null. Playing builds a PlayVideoModel for the chosen quality, picks a
 * player from the flag stored in SharedPreferencesDB, and at the same time reports the play so the
 * local play count can rise.
 */
package com.pelmevex.video.activity.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.activity.fragment.BaseDetailFragment;
import com.pelmevex.activity.helper.AutogenFavorHelper;
import com.pelmevex.activity.helper.AutogenShareHelper;
import com.pelmevex.android.base.db.SharedPreferencesDB;
import com.pelmevex.android.service.VideoService;
import com.pelmevex.android.service.impl.VideoServiceImpl;
import com.pelmevex.android.video.model.VideoModel;
import com.pelmevex.comment.activity.CommentListActivity;
import com.pelmevex.video.support.PlayVideoModel;
import com.brasanix.ad.android.ui.widget.AdView;
import com.brasanix.base.android.ui.activity.service.LoginInterceptor;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.base.forum.android.util.MCPhoneUtil;
import com.brasanix.base.forum.android.util.MCStringBundleUtil;
import com.brasanix.forum.android.util.AppUtil;
import com.brasanix.forum.android.util.StringUtil;

public class VideoDetail1Fragment extends BaseDetailFragment {
	private ImageView playImg;
	private Button commonBtn, highBtn, superBtn;
	private Button openInBrowserBtn, commentBtn, favorBtn, shareBtn;
	private TextView playNumText, commentText, favorText, shareText, descText;
	private TextView openInBrowserText;

	private VideoModel videoModel;
	private VideoModel currentVideoModel;

	private VideoService videoService;
    private RelativeLayout playSourceBox;

	private SharedPreferencesDB sharedPreferencesDB = null;

	@Override
	protected void initData() {
		super.initData();
		if (bundle != null) {
			videoModel = (VideoModel) bundle.getSerializable("videoModel");
		}

		// Read from the cache so the handlers can work before the background load ends; it may
		// stay null until LoadDataAsyncTask replaces it.
		currentVideoModel = application.getAutogenDataCache().getVideoModel(videoModel.getBoardId(),
				videoModel.getVideoId());
		videoService = new VideoServiceImpl(activity);

		sharedPreferencesDB = SharedPreferencesDB.getInstance(activity);
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(mcResource.getLayoutId("video_detail1_fragment"), container, false);

		playImg = (ImageView) view.findViewById(mcResource.getViewId("video_detail_play_img"));
		final int displayWidth = MCPhoneUtil.getDisplayWidth(activity);
		final int backgroundHeight = MCPhoneUtil.getRawSize(activity, TypedValue.COMPLEX_UNIT_DIP, 200);
		final int backgroundWidth = MCPhoneUtil.getRawSize(activity, TypedValue.COMPLEX_UNIT_DIP, 320);
		// Keeps the 320:200 dp frame ratio at full screen width; both sizes use the same density,
		// so the ratio is 0.625 and a 1080 px wide display gives a 675 px tall image.
		float backgroundRatio = Float.valueOf(backgroundHeight) / Float.valueOf(backgroundWidth);
		int displayHeight = (int) (displayWidth * backgroundRatio);

		RelativeLayout.LayoutParams backgroundLp = (RelativeLayout.LayoutParams) playImg.getLayoutParams();
		backgroundLp.height = displayHeight;
		backgroundLp.width = displayWidth;
		((ImageView) playImg).setLayoutParams(backgroundLp);

		commonBtn = (Button) view.findViewById(mcResource.getViewId("video_detail_common_btn"));
		highBtn = (Button) view.findViewById(mcResource.getViewId("video_detail_high_btn"));
		superBtn = (Button) view.findViewById(mcResource.getViewId("video_detail_super_btn"));

		openInBrowserBtn = (Button) view.findViewById(mcResource.getViewId("video_detail_play_source_btn"));
		openInBrowserText = (TextView) view.findViewById(mcResource.getViewId("video_detail_play_source_text"));
		commentBtn = (Button) view.findViewById(mcResource.getViewId("video_detail_comment_btn"));
		favorBtn = (Button) view.findViewById(mcResource.getViewId("video_detail_favor_btn"));
		shareBtn = (Button) view.findViewById(mcResource.getViewId("video_detail_share_btn"));
		adView = (AdView) view.findViewById(mcResource.getViewId("ad_view"));

		playNumText = (TextView) view.findViewById(mcResource.getViewId("video_detail_play_num_text"));
		favorText = (TextView) view.findViewById(mcResource.getViewId("video_detail_favor_text"));
		shareText = (TextView) view.findViewById(mcResource.getViewId("video_detail_share_text"));
		commentText = (TextView) view.findViewById(mcResource.getViewId("video_detail_comment_text"));
		descText = (TextView) view.findViewById(mcResource.getViewId("video_detail_desc_text"));
        playSourceBox= (RelativeLayout) view.findViewById(mcResource.getViewId("video_detail_play_source_box"));

		return view;
	}

	@Override
	protected void initWidgetActions() {
		// Loading is posted 100 ms later, after the listeners below have been set.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadContentData();
			}
		}, 100);

		playImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentVideoModel != null) {
					// Without a standard m3u8 URL, the image click only shows a prompt, with the
					// video name and a space put in front when there is a name; otherwise it plays
					// standard quality (type 0).
					if (StringUtil.isEmpty(currentVideoModel.getM3u8Url())) {
						String videoName = currentVideoModel.getVideoName();
						if (!StringUtil.isEmpty(videoName)) {
							videoName += " ";
						}
						String content = videoName
								+ mcResource.getString("mc_forum_video_palyer_play_prompt_content_two");
						showMessage(content);
					}
					else {
						playVideo(0);
					}
				}
			}
		});

		// The quality buttons start INVISIBLE, which keeps their layout space, and
		// onRefreshDataPostExecute shows those whose URL is present.
		commonBtn.setVisibility(View.INVISIBLE);
		commonBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playVideo(0);
			}
		});

		highBtn.setVisibility(View.INVISIBLE);
		highBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playVideo(1);
			}
		});

		superBtn.setVisibility(View.INVISIBLE);
		superBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playVideo(2);
			}
		});

		openInBrowserBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentVideoModel != null) {
					// The guard checks currentVideoModel, but the URL comes from the argument
					// model.
					openVideoInBrowser(videoModel.getPageUrl());
				}
			}
		});

		openInBrowserText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentVideoModel != null) {
					openVideoInBrowser(videoModel.getPageUrl());
				}
			}
		});

		commentBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentVideoModel != null) {
					Intent intent = new Intent(activity, CommentListActivity.class);
					intent.putExtra("boardId", currentVideoModel.getBoardId());
					intent.putExtra("topicId", currentVideoModel.getVideoId());
					intent.putExtra("topicName", currentVideoModel.getVideoName());
					activity.startActivity(intent);
				}
			}
		});

		favorBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentVideoModel != null
						&& LoginInterceptor.doInterceptor(activity, null, null)) {
					AutogenFavorHelper.getInstance().handleFavorPost(activity,
							currentVideoModel.getIsFavor() == 1, currentVideoModel.getBoardId(),
							currentVideoModel.getVideoId(), favorBtn, new AutogenFavorHelper.FavorListener() {
								@Override
								public void onFavorPostExecute(String errorCode) {
									if (errorCode != null)
										showMessage(MCForumErrorUtil.convertErrorCode(activity,
												errorCode));
									else {
										// This switch reads isFavor as it was before the toggle.
										// For 0 the count rises by one and the state becomes 1.
										// For 1 the count falls by one, with a floor of 0, so a
										// count of 0 stays 0, and the state becomes 0.
										switch (currentVideoModel.getIsFavor()) {
										case 0:
											showMessage(mcResource
													.getString("mc_forum_add_favorit_succ"));
											currentVideoModel.setFavorsNum(currentVideoModel
													.getFavorsNum() + 1);
											currentVideoModel.setIsFavor(1);
											favorBtn.setBackgroundResource(mcResource
													.getDrawableId("mc_forum_small_icon2"));
											break;
										case 1:
											showMessage(mcResource
													.getString("mc_forum_cancel_favorit_succ"));
											currentVideoModel
													.setFavorsNum(currentVideoModel.getFavorsNum() - 1 < 0 ? 0
															: currentVideoModel.getFavorsNum() - 1);
											currentVideoModel.setIsFavor(0);
											favorBtn.setBackgroundResource(mcResource.getDrawableId("mc_forum_small_icon3"));
											break;
										}
										favorText.setText("" + currentVideoModel.getFavorsNum());
									}
								}
							});
				}
			}
		});

		shareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentVideoModel != null) {
					// The share text is built from a string resource and the argument model's
					// video name. The link is the current model's page URL.
					String content = MCStringBundleUtil.resolveString(
							mcResource.getStringId("mc_forum_video_share_text"),
							videoModel.getVideoName(), getActivity());
					AutogenShareHelper.getInstance().shareContent(activity,
							currentVideoModel.getBoardId(), currentVideoModel.getVideoId(), null,
							content, null, currentVideoModel.getPageUrl(),
							6, null);
				}
			}
		});

		adView.setVisibility(View.VISIBLE);
		adView.showAd(AD_VIDEO_DETAIL_BOTTOM);

	}

	/**
	 * A null result from playVideo counts as success, and only then is the local count raised. For
	 * example, 41 becomes 42 both on screen and in the model.
	 */
	private void onPlayPostExecute(String result) {
		if (result == null) {
			int playNum = currentVideoModel.getPlayNum() + 1;
			playNumText.setText("" + playNum);
			currentVideoModel.setPlayNum(playNum);
		}
	}
	/**
	 * url m3u8文件地址
	 * 
	 * @param url
	 */
	private void openExternalWebView(String url) {
		try {
			openLocalVideoPlayer(url);
		}
		catch (Exception e) {
			openVideoInBrowser(url);
		}
	}

	private void openLocalVideoPlayer(String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "video/*");
		startActivity(intent);
	}

	private void openVideoInBrowser(String url) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(url);
		// Only data is set and no type, so the app that opens it depends on the URI scheme.
		intent.setData(uri);
		startActivity(intent);
	}

	private void loadContentData() {
		LoadDataAsyncTask loadDataAsyncTask = new LoadDataAsyncTask();
		addAsyncTask(loadDataAsyncTask);
		loadDataAsyncTask.execute();
	}

	private void onRefreshDataPostExecute(VideoModel mVideoModel) {
		if (mVideoModel != null) {
			application.getAutogenDataCache().setVideoMaps(mVideoModel);
			// Each button is tied to one URL: common to m3u8Url, high to m3u8HDUrl, super to
			// m3u8HD2Url. A button is visible only when its URL is non-empty.
			if (StringUtil.isEmpty(mVideoModel.getM3u8Url())) {
				commonBtn.setVisibility(View.INVISIBLE);
			}
			else {
				commonBtn.setVisibility(View.VISIBLE);
			}

			if (TextUtils.isEmpty(mVideoModel.getM3u8HDUrl())) {
				highBtn.setVisibility(View.INVISIBLE);
			}
			else {
				highBtn.setVisibility(View.VISIBLE);
			}

			if (StringUtil.isEmpty(mVideoModel.getM3u8HD2Url())) {
				superBtn.setVisibility(View.INVISIBLE);
			}
			else {
				superBtn.setVisibility(View.VISIBLE);
			}

			commentText.setText("" + mVideoModel.getReplyNum());
			playNumText.setText("" + mVideoModel.getPlayNum());
			favorText.setText("" + mVideoModel.getFavorsNum());
			shareText.setText("" + mVideoModel.getShareNum());
			descText.setText("" + mVideoModel.getDesc());
			// The source box is hidden when the argument model's page URL is null or the loaded
			// model's page URL is empty.
			if (videoModel.getPageUrl() == null || "".equals(mVideoModel.getPageUrl())) {
				playSourceBox.setVisibility(View.GONE);
			} else {
				playSourceBox.setVisibility(View.VISIBLE);
			}
			if (mVideoModel.getIsFavor() == 1) {
				favorBtn.setBackgroundResource(mcResource.getDrawableId("mc_forum_small_icon2"));
			}
			else {
				favorBtn.setBackgroundResource(mcResource.getDrawableId("mc_forum_small_icon3"));
			}

		}
	}

	public void selectPlayWay(PlayVideoModel pvm) {
		final int flag = sharedPreferencesDB.getVideoPlayerFlag();
		final String title = mcResource.getString("mc_forum_video_player_prompt");

		// Flag -1 opens an outside player directly and flag 2 opens the dedicated player. Flags 0
		// and 1 both go through handlePlay, with different message and cancel texts. Any other
		// value does nothing.
		switch (flag) {
		case -1:
			openVideo(pvm, flag);
			break;
		case 0:
			String messageOne = mcResource.getString("mc_forum_video_player_choose_content");
			String cancleOne = mcResource.getString("mc_forum_video_player_selec_other");
			handlePlay(title, messageOne, cancleOne, pvm);
			break;
		case 1:
			String messageTwo = mcResource.getString("mc_forum_video_player_updata_content");
			String cancleTwo = mcResource.getString("mc_forum_video_player_cancle");
			handlePlay(title, messageTwo, cancleTwo, pvm);
			break;
		case 2:
			openVideo(pvm, flag);
			break;
		}
	}

	private void handlePlay(final String title, final String message, final String cancle, final PlayVideoModel pvm) {
		final int localVideoPlayerVersion = getLocalVideoPlayerVersion("com.pelmevex.video");
		final int latestVersion = sharedPreferencesDB.getVideoPlayerVersion();

		// Exactly one of these two branches runs. If the installed player is newer than the stored
		// version (for example 5 against 4), flag 2 is saved so later plays skip the prompt, and
		// the value read back makes openVideo start the dedicated player.
		if (localVideoPlayerVersion > latestVersion) {
			sharedPreferencesDB.saveVideoPlayerFlag(2);
			int flag = sharedPreferencesDB.getVideoPlayerFlag();
			openVideo(pvm, flag);
		}

		// With equal or lower versions, including a missing player, the user is offered the
		// download.
		if (localVideoPlayerVersion <= latestVersion) {
			String confirm = mcResource.getString("mc_forum_video_player_download");
			showPromptMessge(title, message, confirm, cancle, pvm, 1);
		}
	}

	public int getLocalVideoPlayerVersion(String packageName) {
		int version = 0;
		// An empty name, a missing package, or a versionName that is not an integer all end as 0.
		if (packageName == null || "".equals(packageName)) {
			return version;
		}

		try {
			info = getActivity().getPackageManager().getPackageInfo(packageName, 0);
			version = Integer.parseInt(info.versionName);
		}
		catch (PackageManager.NameNotFoundException e) {
		}
		catch (NumberFormatException e) {
		}
		return version;
	}

	private PackageInfo info;

	public void showPromptMessge(final String title, final String message, final String confirm,
			final String cancle, final PlayVideoModel pvm, final int mark) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

		// Title and message are set only when they are non-empty, and the negative button is added
		// only when its text is non-empty.
		if (!TextUtils.isEmpty(title)) {
			dialog.setTitle(title);
		}

		if (!TextUtils.isEmpty(message)) {
			dialog.setMessage(message);
		}

		dialog.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialoginterface, int i) {
				// Only mark 1 does anything: it opens the download URL kept in preferences. Any
				// other mark just closes the dialog.
				switch (mark) {
				case 1:
					openVideoInBrowser(sharedPreferencesDB.getVideoApkUrl());
					break;
				}
			}
		});

		if (!StringUtil.isEmpty(cancle)) {
			dialog.setNegativeButton(cancle, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialoginterface, int i) {
					// The flag is read before 2 is saved, so this play still uses the old 0 or 1.
					// openVideo then tries the dedicated player and falls back on an exception.
					// Later plays take the flag-2 path with no prompt.
					int flag = sharedPreferencesDB.getVideoPlayerFlag();
					sharedPreferencesDB.saveVideoPlayerFlag(2);
					openVideo(pvm, flag);
				}
			});
		}
		dialog.show();
	}

	private void playVideo(int type) {
		if (currentVideoModel != null) {
			PlayVideoModel playVideoModel = getPlayVideoModel(type);
			selectPlayWay(playVideoModel);
			// The play report starts at once, whatever player opens or whether a dialog is still
			// showing, so the count can rise before anything plays.
			addAsyncTask(new PlayAsyncTask().execute());
		}
	}

	private void openVideo(PlayVideoModel playVideoModel, int flag) {
		try {
			// With flag -1 an outside player is used, and any other flag tries the dedicated
			// player. An exception from either path ends in openOtherVideoPlayer.
			if (flag == -1) {
				openOtherVideoPlayer(playVideoModel);
			}
			else {
				openVitamioPlayer(playVideoModel);
			}
		}
		catch (Exception e) {
			openOtherVideoPlayer(playVideoModel);
		}
	}

	private void openOtherVideoPlayer(PlayVideoModel playVideoModel) {
		// When the chosen quality has no URL, the page goes to the browser, using the HTML5 URL if
		// there is one and otherwise the page URL. A present m3u8 URL goes to openExternalWebView,
		// which tries a video app first.
		String url = getM3u8PlayUrl(playVideoModel);
		if (TextUtils.isEmpty(url)) {
			String html5Url = currentVideoModel.getHtml5Url();
			if (TextUtils.isEmpty(html5Url)) {
				url = currentVideoModel.getPageUrl();
			} else {
				url = currentVideoModel.getHtml5Url();
			}
			openVideoInBrowser(url);
		}
		else {
			openExternalWebView(url);
		}
	}

	private PlayVideoModel getPlayVideoModel(int type) {
		PlayVideoModel playVideoModel = new PlayVideoModel();
		playVideoModel.setStandard(currentVideoModel.getM3u8Url());
		playVideoModel.setHigh(currentVideoModel.getM3u8HDUrl());
		playVideoModel.setSper(currentVideoModel.getM3u8HD2Url());
		// The id joins the board and video ids with "+", so board 3 and video 17 give "3+17".
		playVideoModel.setId(currentVideoModel.getBoardId() + "+" + currentVideoModel.getVideoId());
		playVideoModel.setPackageName(AppUtil.getPackageName(activity));
		playVideoModel.setType(type);
		playVideoModel.setVideoName(currentVideoModel.getVideoName());
		return playVideoModel;
	}

	public void openVitamioPlayer(PlayVideoModel pvm) {
		Intent playIntent = new Intent();
		// Names an explicit activity in the com.pelmevex.video package. If that app is not
		// installed, startActivity throws ActivityNotFoundException, and openVideo catches it.
		playIntent.setClassName("com.pelmevex.video", "com.pelmevex.video.activity.VideoPlayActivity");

		Bundle bundle = new Bundle();
		bundle.putSerializable("PlayVideoModel", pvm);
		playIntent.putExtras(bundle);
		startActivity(playIntent);
	}

	private String getM3u8PlayUrl(PlayVideoModel playVideoModel) {
		String finalUrl = null;
		// Types 0, 1 and 2 map to the standard, high and super URLs. Any other type returns null,
		// which sends openOtherVideoPlayer to the browser.
		switch (playVideoModel.getType()) {
		case 0:
			finalUrl = playVideoModel.getStandard();
			break;
		case 1:
			finalUrl = playVideoModel.getHigh();
			break;
		case 2:
			finalUrl = playVideoModel.getSper();
			break;
		}

		return finalUrl;
	}

	private class LoadDataAsyncTask extends AsyncTask<Void, Void, VideoModel> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected VideoModel doInBackground(Void... params) {
			// Runs off the main thread: the cache is tried first and the service only on a miss.
			// The result may be null, and then onRefreshDataPostExecute changes nothing.
			currentVideoModel = application.getAutogenDataCache().getVideoModel(
					videoModel.getBoardId(), videoModel.getVideoId());
			if (currentVideoModel == null) {
				currentVideoModel = videoService.getVideoDetail(videoModel.getBoardId(),
						videoModel.getVideoId());
			}
			return currentVideoModel;
		}

		@Override
		protected void onPostExecute(VideoModel result) {
			onRefreshDataPostExecute(result);
		}
	}

	private class PlayAsyncTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			// A null return is what onPlayPostExecute takes as success.
			return videoService.playVideo(videoModel.getVideoId());
		}

		@Override
		protected void onPostExecute(String result) {
			onPlayPostExecute(result);
		}
	}
}
