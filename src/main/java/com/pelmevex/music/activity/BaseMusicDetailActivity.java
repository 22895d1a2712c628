/*
 * Shared base for music detail screens. On setup it reads the chosen track position from the
 * launching intent, takes the shared play list from the application's data cache and a player
 * controller from the MusicPlayerHelper singleton. It then points the play list at that position.
 * Transport buttons forward to the controller, and the mode buttons rotate the loop mode (one,
 * all, off) and the play mode (sequence, random). Each rotation shows exactly one button per
 * group, updates the play list and saves the state in SharedPreferencesDB. Subclasses must assign
 * the button fields before initActions runs, because it attaches listeners to every one of them.
 */
package com.pelmevex.music.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelmevex.activity.BaseDetailActivity;
import com.pelmevex.android.base.db.SharedPreferencesDB;
import com.pelmevex.android.music.model.MusicModel;
import com.pelmevex.music.support.MusicPlayerHelper;
import com.pelmevex.music.support.PlayList;
import com.pelmevex.music.support.PlayerController;

public class BaseMusicDetailActivity extends BaseDetailActivity {

	protected PlayerController playerController;

	protected PlayList playList;

	/**
	 * Index of the selected track in playList; becomes -1 when the intent carries no
	 * detailPosition extra.
	 */
	protected int currentPosition = 0;

	protected Button musicReturnBtn;

	protected Button musicNextBtn;

	protected Button musicPauseBtn;

	protected Button musicProvBtn;

	protected Button musicPlayBtn;

	protected Button modeRandom;

	protected Button modeSequence;

	protected Button modeLoopAll;

	protected Button modeLoopOne;

	protected Button modeLoopOff;

	protected TextView currentTime;

	protected TextView durationTime;

	protected TextView musicTitle;

	protected MusicModel currentMusicModel = null;

	@Override
	protected void initData() {
		super.initData();
		// A missing extra yields -1, which skips the select call below and leaves the play list's
		// current track as it was.
		currentPosition = intent.getIntExtra("detailPosition", -1);
		playList = application.getAutogenDataCache().getPlayList();
		playerController = MusicPlayerHelper.getInstance(
				getApplicationContext()).getIntentPlayerController();
		// playList must already be assigned, which is why this comes after the lookup above.
		if (currentPosition != -1)
			playList.select(currentPosition);
	}

	protected void initActions() {
		super.initActions();
		musicReturnBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		musicProvBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				playerController.prev();
			}
		});

		musicNextBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				playerController.next();
			}
		});

		musicPauseBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				playerController.pause();
			}
		});

		musicPlayBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				playerController.play();
			}
		});

		// Each mode button switches to the next mode in the cycle.
		modeLoopOne.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The message names the mode being switched to: state 2 shows the loop-all button,
				// so the cycle runs one, then all, then off, then one again.
				showMessage(mcResource.getString("mc_forum_music_mode_loop_all"));
				changePlayerMode1(2);
			}
		});

		modeLoopAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showMessage(mcResource.getString("mc_forum_music_mode_loop_off"));
				changePlayerMode1(1);
			}
		});

		modeLoopOff.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showMessage(mcResource.getString("mc_forum_music_mode_loop_one"));
				changePlayerMode1(3);
			}
		});

		modeSequence.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showMessage(mcResource.getString("mc_forum_music_mode_random"));
				// State 2 is random and state 1 is sequence, so these two buttons toggle between
				// each other.
				changePlayerMode2(2);
			}
		});

		modeRandom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showMessage(mcResource
						.getString("mc_forum_music_mode_sequence"));
				changePlayerMode2(1);
			}
		});
	}

	/**
	 * State 1 is loop off, 2 is loop all and 3 is loop one. All three buttons are hidden first, so
	 * a valid state leaves exactly one visible. Any other value leaves all three hidden and the
	 * play list's loop mode unchanged, but that value is still saved.
	 */
	protected void changePlayerMode1(int state) {
		modeLoopAll.setVisibility(View.GONE);
		modeLoopOne.setVisibility(View.GONE);
		modeLoopOff.setVisibility(View.GONE);
		switch (state) {
		case 1:
			modeLoopOff.setVisibility(View.VISIBLE);
			playList.setLoopMode(1);
			break;
		case 2:
			modeLoopAll.setVisibility(View.VISIBLE);
			playList.setLoopMode(2);
			break;
		case 3:
			modeLoopOne.setVisibility(View.VISIBLE);
			playList.setLoopMode(3);
			break;
		}
		SharedPreferencesDB.getInstance(getApplicationContext())
				.setMusicPlayerModel("media_mode1", state);
	}

	/**
	 * Same pattern for play order: 1 is sequence and 2 is random. Another value hides both
	 * buttons, leaves the play mode as it was and is still saved under media_mode2.
	 */
	protected void changePlayerMode2(int state) {
		modeSequence.setVisibility(View.GONE);
		modeRandom.setVisibility(View.GONE);
		switch (state) {
		case 1:
			modeSequence.setVisibility(View.VISIBLE);
			playList.setPlayMode(1);
			break;
		case 2:
			modeRandom.setVisibility(View.VISIBLE);
			playList.setPlayMode(2);
			break;
		}
		SharedPreferencesDB.getInstance(getApplicationContext())
				.setMusicPlayerModel("media_mode2", state);
	}

	/**
	 * Formats milliseconds as m:ss with integer division. For example, 125000 gives min 2 and sec
	 * 5, so "2:05". Minutes are not capped, so 3725000 gives "62:05".
	 */
	public String convertMeidaTime(long pos) {
		long min = pos / 1000 / 60;
		long sec = pos / 1000 % 60;
		return sec < 10 ? min + ":0" + sec : min + ":" + sec;
	}

}
