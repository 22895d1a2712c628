/*
 * A music playback screen that ties its buttons, seek bar and lyric view to an inherited player
 * controller and shows the controller's callbacks on screen. initActions registers the click
 * handlers, then calls playMusic. playMusic installs the listener, hands over the play list, and
 * either plays at once or, when the selected track has no play URL, first fetches the track
 * details in the background. Each track change reloads the title and starts a background lyric
 * task that fills currentLrcList, which progress callbacks search to choose the highlighted line.
 * The seek bar and the progress callback share isUpdateProgress, so playback updates do not
 * overwrite a drag in progress.
 */
package com.pelmevex.music.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelmevex.activity.helper.AutogenFavorHelper;
import com.pelmevex.activity.helper.AutogenShareHelper;
import com.pelmevex.android.base.db.SharedPreferencesDB;
import com.pelmevex.android.music.model.MusicModel;
import com.pelmevex.android.service.MusicService;
import com.pelmevex.android.service.impl.MusicServiceImpl;
import com.pelmevex.comment.activity.CommentListActivity;
import com.pelmevex.music.support.LrcContent;
import com.pelmevex.music.support.LrcParser;
import com.pelmevex.music.support.LrcView;
import com.pelmevex.music.support.PlayList;
import com.pelmevex.widget.MusicImageSlideView;
import com.brasanix.base.android.ui.activity.service.LoginInterceptor;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.base.forum.android.util.MCPhoneUtil;
import com.brasanix.base.forum.android.util.MCStringBundleUtil;
import com.brasanix.forum.android.util.MCLogUtil;

import java.util.ArrayList;
import java.util.List;

public class MusicDetail2Activity extends BaseMusicDetailActivity {

	private MusicImageSlideView musicImageSlide;
	private TextView musicTitle;
	private Button musicReplyBtn;
	private Button musicShareBtn;
	private Button musicFavorBtn;

	private TextView currentTime;
	private TextView durationTime;

	private SeekBar seekBar; // 进度条

	/**
	 * Written on a background thread by MusicLrcAsyncTask and read by getLrcIndex on every
	 * progress callback; it is null until the first lyric load finishes, and getLrcIndex then
	 * returns 0.
	 */
	private List<LrcContent> currentLrcList;

	private LrcView lrcView;
	/**
	 * Last duration reported by onMusicProgress; the seek bar uses it to turn a percentage into a
	 * position and ignores moves while it is still 0.
	 */
	private int currentDuration;
	/**
	 * Cleared while the user drags the seek bar so onMusicProgress skips all of its updates, and
	 * set again on release.
	 */
	private boolean isUpdateProgress = true;

	private PalyerControllerListener palyerControllerListener = new PalyerControllerListener() {

		@Override
		public void onMusicPause() {
			MCLogUtil.i(ACTIVITY_TAG, "----------onMusicPause----------");
			musicPlayBtn.setVisibility(View.VISIBLE);
			musicPauseBtn.setVisibility(View.GONE);
		}

		@Override
		public void onMusicStop() {
			MCLogUtil.i(ACTIVITY_TAG, "----------onMusicStop----------");
			musicPlayBtn.setVisibility(View.VISIBLE);
			musicPauseBtn.setVisibility(View.GONE);
		}

		@Override
		public void onMusicStart() {
			MCLogUtil.i(ACTIVITY_TAG, "----------onMusicStart2----------");
			musicPlayBtn.setVisibility(View.GONE);
			musicPauseBtn.setVisibility(View.VISIBLE);
		}

		@Override
		public void onMusicStreamError() {
			MCLogUtil.i(ACTIVITY_TAG, "----------onMusicStreamError----------");
			musicPlayBtn.setVisibility(View.VISIBLE);
			musicPauseBtn.setVisibility(View.GONE);
			// showFail replaces the lyric lines with a single failure message.
			showFail();
		}

		@Override
		public void onMusicChanged(MusicModel musicModel) {
			MCLogUtil.i(ACTIVITY_TAG, "----------onMusicChanged----------");
			// Stored before the page refresh so that reply, share and favor act on the new track.
			currentMusicModel = musicModel;
			seekBar.setProgress(0);
			musicPlayBtn.setVisibility(View.GONE);
			musicPauseBtn.setVisibility(View.VISIBLE);
			changePlayPageInfo(musicModel);
		}

		@Override
		public void sendNotification(PlayList playList) {
		}

		@Override
		public void deleteNotification() {
		}

		@Override
		public void onMusicProgress(int currentPosition, int duration) {
			MCLogUtil.i(ACTIVITY_TAG, "----------onMusicProgress----------");
			if (isUpdateProgress) {
				currentDuration = duration;
				// The product is computed in int and only then widened; duration must be nonzero
				// because it divides. For example, 45000 of 180000 gives 4500000 / 180000 = 25.
				long pos = currentPosition * 100 / duration;
				// Any value of 99 or more snaps to 100 so the bar visibly reaches the end.
				seekBar.setProgress((int) (pos >= 99 ? 100 : pos));
				// The shown time is rebuilt from the snapped percentage, not the raw position, so
				// it moves in 1% steps: 25 * 180000 / 100 = 45000.
				currentTime.setText(convertMeidaTime(((int) (pos >= 99 ? 100
						: pos))
						* currentDuration / 100) + "");
				durationTime.setText(convertMeidaTime(currentDuration) + "");

				musicPlayBtn.setVisibility(View.GONE);
				musicPauseBtn.setVisibility(View.VISIBLE);

				lrcView.setIndex(getLrcIndex(currentPosition, duration));
				lrcView.invalidate();
			}
		}
	};
	

	@Override
	protected void initViews() {
		setContentView(mcResource.getLayoutId("music_detail2_activity"));
		
		// The display width is used as the box height, which makes the box square at the full
		// screen width.
		int h = MCPhoneUtil.getDisplayWidth(this);
		RelativeLayout rlbox = (RelativeLayout)findViewById(mcResource.getViewId("rlbox"));
		rlbox.getLayoutParams().height = h;
		
		musicImageSlide = (MusicImageSlideView) findViewById(mcResource.getViewId("music_image_slide"));

		musicReturnBtn = (Button) findViewById(mcResource
				.getViewId("music_return_btn"));
		musicTitle = (TextView) findViewById(mcResource
				.getViewId("music_title"));
		currentTime = (TextView) findViewById(mcResource
				.getViewId("current_time"));
		durationTime = (TextView) findViewById(mcResource
				.getViewId("duration_time"));
		musicReplyBtn = (Button) findViewById(mcResource
				.getViewId("music_reply_btn"));
		musicShareBtn = (Button) findViewById(mcResource
				.getViewId("music_share_btn"));
		musicFavorBtn = (Button) findViewById(mcResource
				.getViewId("music_favor_btn"));

		musicProvBtn = (Button) findViewById(mcResource.getViewId("prev_btn"));
		musicNextBtn = (Button) findViewById(mcResource.getViewId("next_btn"));
		musicPauseBtn = (Button) findViewById(mcResource
				.getViewId("pause_btn"));
		musicPlayBtn = (Button) findViewById(mcResource.getViewId("play_btn"));

		modeSequence = (Button) findViewById(mcResource
				.getViewId("mode_sequence"));
		modeRandom = (Button) findViewById(mcResource.getViewId("mode_random"));
		modeLoopAll = (Button) findViewById(mcResource
				.getViewId("mode_loop_all"));
		modeLoopOne = (Button) findViewById(mcResource
				.getViewId("mode_loop_one"));
		modeLoopOff = (Button) findViewById(mcResource
				.getViewId("mode_loop_off"));

		lrcView = (LrcView) findViewById(mcResource.getViewId("lyric_view"));
		// The highlighted lyric line and the other lines get different colour resources and
		// different numeric settings; setRows(3) limits the view to three rows.
		lrcView.setLightPaint(mcResource.getColorId("mc_forum_detail7_light_color"), 16);
		lrcView.setNormalPaint(mcResource.getColorId("mc_forum_detail7_normal_color"), 14);
		lrcView.setRows(3);
		lrcView.invalidate();
		
		seekBar = (SeekBar) findViewById(mcResource.getViewId("seekbar_btn"));
		seekBar.setOnSeekBarChangeListener(new SeekBarChangeEvent());

		// Both player modes are restored from preferences under separate keys before any playback
		// starts.
		changePlayerMode1(SharedPreferencesDB.getInstance(
				getApplicationContext()).getMusicPlayerModel("media_mode1"));
		changePlayerMode2(SharedPreferencesDB.getInstance(
				getApplicationContext()).getMusicPlayerModel("media_mode2"));
		
		// The list stays empty, so the slide view is handed no images.
		List<String> urls = new ArrayList<String>();
		
		musicImageSlide.showImages(urls);
	}

	@Override
	protected void initActions() {
		super.initActions();
		musicReplyBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Does nothing until a track is known; the extras identify the track's topic for
				// the comment screen.
				if (currentMusicModel != null) {
					Intent intent = new Intent(MusicDetail2Activity.this,
							CommentListActivity.class);
					intent.putExtra("boardId", boardId);
					intent.putExtra("topicId", currentMusicModel.getTopicId());
					intent.putExtra("topicName", currentMusicModel.getSong());
					startActivity(intent);
				}
			}
		});

		musicShareBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (currentMusicModel != null) {
					String content = MCStringBundleUtil
							.resolveString(
									mcResource
											.getStringId("mc_forum_music_share_text"),
									currentMusicModel.getSong() + "-"
											+ currentMusicModel.getSinger(),
									getApplicationContext());
					AutogenShareHelper.getInstance().shareContent(
							MusicDetail2Activity.this,
							currentMusicModel.getBoardId(),
							currentMusicModel.getTopicId(), null, content,
							null,
							currentMusicModel.getImageUrl() == null ? ""
									: currentMusicModel.getImageUrl(), 5, null);
				}
			}
		});

		musicFavorBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Continues only when the login check returns true.
				if (LoginInterceptor.doInterceptor(MusicDetail2Activity.this, null, null)) {
					if (currentMusicModel != null) {
						AutogenFavorHelper.getInstance().handleFavorPost(
								getApplicationContext(),
								currentMusicModel.getFavorsSign() == 1,
								currentMusicModel.getBoardId(),
								currentMusicModel.getTopicId(), musicFavorBtn,
								new AutogenFavorHelper.FavorListener() {

									@Override
									public void onFavorPostExecute(
											String errorCode) {
										// A non-null error code means failure and is shown as a
										// converted message; on success the sign flips and the
										// icon follows: 0 becomes 1 with icon5, and 1 becomes 0
										// with icon4.
										if (errorCode != null) {
											showMessage(MCForumErrorUtil
													.convertErrorCode(
															getApplicationContext(),
															errorCode));
										} else {
											switch (currentMusicModel
													.getFavorsSign()) {
											case 0:
												showMessage(mcResource
														.getString("mc_forum_add_favorit_succ"));
												currentMusicModel
														.setFavorsSign(1);
												musicFavorBtn
														.setBackgroundDrawable(getResources()
																.getDrawable(
																		mcResource
																				.getDrawableId("mc_forum_detail11_bottom_icon5")));
												break;
											case 1:
												showMessage(mcResource
														.getString("mc_forum_cancel_favorit_succ"));
												currentMusicModel
														.setFavorsSign(0);
												musicFavorBtn
														.setBackgroundDrawable(getResources()
																.getDrawable(
																		mcResource
																				.getDrawableId("mc_forum_detail11_bottom_icon4")));
												break;
											}
										}
									}
								});
					}
				}
			}
		});

		// Playback starts only after every handler is attached.
		playMusic();
	}

	public void playMusic() {
		// The listener is set before play so the first callbacks already reach this screen.
		playerController.setListener(palyerControllerListener);
		playerController.setPlayList(playList);
		currentMusicModel = playList.getSelectedMusic();

		changePlayPageInfo(currentMusicModel);

		// A null or empty play URL triggers a detail fetch that plays when it finishes; in every
		// other case, including a null track, play is called directly.
		if (currentMusicModel != null
				&& (currentMusicModel.getPlayUrl() == null || ""
						.equals(currentMusicModel.getPlayUrl()))) {
			addAsyncTask(new MusicDetailAsyncTask(currentMusicModel).execute());
		} else {
			playerController.play();
		}
	}

	/**
	 * Turns the bar's percentage into a position. For example, with a duration of 180000 and the
	 * bar at 40, it computes 72000, shows that value and keeps it for the seek on release.
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		int progress = 0;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Before the first progress callback currentDuration is 0, so moves change neither the
			// label nor the kept position.
			if (currentDuration > 0) {
				this.progress = currentDuration * progress / 100;
				currentTime.setText("" + convertMeidaTime(currentDuration
						* progress / 100));
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			isUpdateProgress = false;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			isUpdateProgress = true;
			// A kept position of 0 does not seek; the field keeps its last value between drags.
			if (progress > 0)
				playerController.skipTo(progress);
		}
	}

	public void changePlayPageInfo(MusicModel musicModel) {
		// The song and singer are concatenated with an empty string, so a null value shows as the
		// text "null".
		musicTitle.setText(MCStringBundleUtil.resolveString(
				mcResource.getStringId("mc_forum_music_detail_title"),
				new String[] { musicModel.getSong() + "",
						musicModel.getSinger() + "" },
				getApplicationContext()));
		// Both times reset to zero until the next progress callback refreshes them.
		currentTime.setText("0:00");
		durationTime.setText("0:00");
		// Each track change starts a fresh lyric load; unlike the detail fetch, this task is not
		// passed to addAsyncTask.
		new MusicLrcAsyncTask(musicModel).execute();
	}

	public void udpateFavorText(int favorState) {
		// 0 shows icon4 and 1 shows icon5, the same mapping the favor callback uses; any other
		// value leaves the button unchanged.
		switch (favorState) {
		case 0:
			musicFavorBtn.setBackgroundDrawable(getResources().getDrawable(
					mcResource.getDrawableId("mc_forum_detail11_bottom_icon4")));
			break;
		case 1:
			musicFavorBtn.setBackgroundDrawable(getResources().getDrawable(
					mcResource.getDrawableId("mc_forum_detail11_bottom_icon5")));
			break;
		}
	}

	/**
	 * Returns the index of the lyric line whose start time the position has passed but whose
	 * successor's it has not. With times 0, 5000 and 12000, a position of 7000 gives 1 and 15000
	 * gives 2. A position at or past the duration, or a null or empty list, gives 0.
	 */
	public int getLrcIndex(int currentPosition, int duration) {
		int index = 0;
		if (currentPosition < duration) {
			if (currentLrcList != null) {
				if (currentLrcList.size() > 0) {
					for (int i = 0; i < currentLrcList.size(); i++) {
						if (i < currentLrcList.size() - 1) {
							if (currentPosition < currentLrcList.get(i)
									.getTime()
									&& i == 0) {
								index = i;
							}

							if (currentPosition > currentLrcList.get(i)
									.getTime()
									&& currentPosition < currentLrcList.get(
											i + 1).getTime()) {
								index = i;
							}
						}
						// The last line has no successor, so it matches any position later than
						// its own time.
						if (i == currentLrcList.size() - 1
								&& currentPosition > currentLrcList.get(i)
										.getTime()) {
							index = i;
						}
					}
				}
			}
		}
		return index;
	}

	/**
	 * Shows a single failure line in the lyric view, fades it in and highlights it; currentLrcList
	 * itself is left as it was.
	 */
	public void showFail() {
		LrcContent lc = new LrcContent();
		lc.setContent(getString(mcResource
				.getStringId("mc_forum_music_play_fail")));
		List<LrcContent> list = new ArrayList<LrcContent>();
		list.add(lc);
		lrcView.setSentenceEntities(list);
		lrcView.setAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(),
				mcResource.getAnimId("alpha_z")));
		lrcView.setIndex(0);
		lrcView.invalidate();
	}

	private class MusicLrcAsyncTask extends
			AsyncTask<Void, Void, List<LrcContent>> {

		private MusicModel musicModel;

		public MusicLrcAsyncTask(MusicModel musicModel) {
			this.musicModel = musicModel;
		}

		@Override
		protected List<LrcContent> doInBackground(Void... params) {
			LrcParser mLrcParser = new LrcParser(getApplicationContext());
			// The lyric file is read from the track's lyric URL off the main thread.
			mLrcParser.readLRC(musicModel.getLrcUrl());
			// The shared field is set here, before onPostExecute runs, so progress callbacks may
			// search the new list early.
			currentLrcList = mLrcParser.getLrcContent();
			return currentLrcList;
		}

		@Override
		protected void onPostExecute(List<LrcContent> currentLrcList2) {
			// The list received here is the same object as currentLrcList, so the "no lyrics"
			// placeholder also becomes the only entry getLrcIndex searches, which makes every
			// index 0.
			if (currentLrcList2.size() == 0) {
				LrcContent lc = new LrcContent();
				lc.setContent(getString(mcResource
						.getStringId("mc_forum_music_lrc_no")));
				currentLrcList2.add(lc);
			}
			lrcView.setSentenceEntities(currentLrcList2);
			lrcView.setAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(),
					mcResource.getAnimId("alpha_z")));
			lrcView.setIndex(0);
			lrcView.invalidate();
		}
	}

	private class MusicDetailAsyncTask extends
			AsyncTask<Void, Void, MusicModel> {

		private MusicModel musicModel;
		private MusicService musicService;

		public MusicDetailAsyncTask(MusicModel musicModel) {
			this.musicModel = musicModel;
			// The service is created when the task is constructed, on the thread that builds it,
			// not in doInBackground.
			this.musicService = new MusicServiceImpl(getApplicationContext());
		}

		@Override
		protected MusicModel doInBackground(Void... params) {
			// Fetches the full track by its board and topic ids in the background.
			return musicService.getMusicDetail(musicModel.getBoardId(),
					musicModel.getTopicId());
		}

		@Override
		protected void onPostExecute(MusicModel musicModel) {

			// The fetched track replaces the current one and is added and selected in the play
			// list before play, so the controller plays the model that has a URL.
			currentMusicModel = musicModel;
			playList.addAndSelect(currentMusicModel);
			playerController.play();
		}
	}
}
