/*
 * Drives the music player detail screen: title, cover image, a seek bar with elapsed and total
 * time, and lyrics that follow playback. playMusic gives the shared playlist and a listener to the
 * player controller, then either plays at once or first fetches the track's detail when it has no
 * play URL. Player callbacks update the play/pause buttons, seek bar, time labels and the
 * highlighted lyric line, and a track change reloads title, cover and lyrics through background
 * tasks. The seek bar and the progress callback share isUpdateProgress and currentDuration, so a
 * drag isn't overwritten and can be turned into a seek position.
 */
package com.pelmevex.music.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelmevex.android.base.db.SharedPreferencesDB;
import com.pelmevex.android.music.model.MusicModel;
import com.pelmevex.android.service.MusicService;
import com.pelmevex.android.service.impl.MusicServiceImpl;
import com.pelmevex.music.support.LrcContent;
import com.pelmevex.music.support.LrcParser;
import com.pelmevex.music.support.LrcView;
import com.pelmevex.music.support.PlayList;
import com.pelmevex.widget.MusicItemMenuDialog;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.base.forum.android.util.MCPhoneUtil;
import com.brasanix.base.forum.android.util.MCStringBundleUtil;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.forum.android.util.MCLogUtil;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MusicDetail1Activity extends BaseMusicDetailActivity {

    /**
     * Cleared while the user drags the seek bar so progress callbacks stop moving the bar under
     * their finger, and set again on release.
     */
    private boolean isUpdateProgress = true;
    /**
     * Track length from the last progress callback, in the same units as the player's progress;
     * the seek bar needs it to turn a percentage back into a position.
     */
    private int currentDuration;
    /**
     * Parsed lyric lines for the current track, read by getLrcIndex on every progress tick.
     */
    private List<LrcContent> currentLrcList;

    private Button musicMenuBtn;

    private LrcView lrcView;
    private SeekBar seekBar;
    private TextView musicTitle;
    private TextView currentTime;
    private TextView durationTime;
    private ImageView musicImg;
    private RelativeLayout musicImgBackground;

    /**
     * Switches the play and pause buttons by player state; on progress it also moves the seek bar,
     * the time labels and the lyric highlight.
     */
    private PalyerControllerListener palyerControllerListener = new PalyerControllerListener() {

        @Override
        public void onMusicStreamError() {
            MCLogUtil.i(ACTIVITY_TAG, "----------onMusicStreamError----------");
            musicPlayBtn.setVisibility(View.VISIBLE);
            musicPauseBtn.setVisibility(View.GONE);

            showFail();
        }

        @Override
        public void onMusicStop() {
            MCLogUtil.i(ACTIVITY_TAG, "----------onMusicStop----------");
            musicPlayBtn.setVisibility(View.VISIBLE);
            musicPauseBtn.setVisibility(View.GONE);
        }

        @Override
        public void onMusicStart() {
            MCLogUtil.i(ACTIVITY_TAG, "----------onMusicStart----------");
            musicPlayBtn.setVisibility(View.GONE);
            musicPauseBtn.setVisibility(View.VISIBLE);
        }

        @Override
        public void onMusicProgress(int progress, int time) {
            MCLogUtil.i(ACTIVITY_TAG, "----------onMusicProgress----------");

            if (isUpdateProgress) {
                currentDuration = time;
                // Percentage of the track played, e.g. progress 45000 of time 180000 gives 45; the
                // product is taken in int before widening to long.
                long currentProgress = progress * 100 / time;
                // Values of 99 or more snap to 100 so the bar reaches its end even when the last
                // callback stops a little short.
                seekBar.setProgress((int) (currentProgress >= 99 ? 100 : currentProgress));
                // Elapsed time is rebuilt from the percentage, so it moves in one-percent steps:
                // 45 * 180000 / 100 shows 81000 rather than the exact progress.
                currentTime.setText(convertMeidaTime((int) (currentProgress >= 99 ? 100 : currentProgress)
                        * currentDuration / 100) + "");
                durationTime.setText(convertMeidaTime(currentDuration) + "");
                musicPlayBtn.setVisibility(View.GONE);
                musicPauseBtn.setVisibility(View.VISIBLE);
                lrcView.setIndex(getLrcIndex(progress, time));
                lrcView.invalidate();
            }
        }

        @Override
        public void onMusicPause() {
            MCLogUtil.i(ACTIVITY_TAG, "----------onMusicPause----------");
            musicPlayBtn.setVisibility(View.VISIBLE);
            musicPauseBtn.setVisibility(View.GONE);
        }

        @Override
        public void onMusicChanged(MusicModel musicModel) {
            MCLogUtil.i(ACTIVITY_TAG, "----------onMusicChanged----------");
            currentMusicModel = musicModel;
            // The bar restarts at 0 for the new track, and the title, cover and lyrics are
            // reloaded below.
            seekBar.setProgress(0);

            musicPlayBtn.setVisibility(View.GONE);
            musicPauseBtn.setVisibility(View.VISIBLE);

            changePlayPageInfo(musicModel);
        }

		@Override
		public void deleteNotification() {
			
		}

		
		@Override
		public void sendNotification(PlayList plist) {
			
		}
        
    };

    protected void initViews() {
        setContentView(mcResource.getLayoutId("music_detail1_activity"));

        initBackgoundView();
        
        musicReturnBtn = (Button) findViewById(mcResource.getViewId("music_return_btn"));
        musicTitle = (TextView) findViewById(mcResource.getViewId("music_title"));
        currentTime = (TextView) findViewById(mcResource.getViewId("current_time"));
        durationTime = (TextView) findViewById(mcResource.getViewId("duration_time"));
        musicMenuBtn = (Button) findViewById(mcResource.getViewId("music_menu_btn"));
        musicProvBtn = (Button) findViewById(mcResource.getViewId("prev_btn"));
        musicNextBtn = (Button) findViewById(mcResource.getViewId("next_btn"));
        musicPauseBtn = (Button) findViewById(mcResource.getViewId("pause_btn"));
        musicPlayBtn = (Button) findViewById(mcResource.getViewId("play_btn"));
        modeSequence = (Button) findViewById(mcResource.getViewId("mode_sequence"));
        modeRandom = (Button) findViewById(mcResource.getViewId("mode_random"));
        modeLoopAll = (Button) findViewById(mcResource.getViewId("mode_loop_all"));
        modeLoopOne = (Button) findViewById(mcResource.getViewId("mode_loop_one"));
        modeLoopOff = (Button) findViewById(mcResource.getViewId("mode_loop_off"));
        lrcView = (LrcView) findViewById(mcResource.getViewId("lyric_view"));
        // The highlighted lyric line gets its own colour and the larger size value, 16 against 14
        // for other lines.
        lrcView.setLightPaint(mcResource.getColorId("mc_forum_detail7_light_color"), 16);
        lrcView.setNormalPaint(mcResource.getColorId("mc_forum_detail7_normal_color"), 14);
        lrcView.invalidate();
        seekBar = (SeekBar) findViewById(mcResource.getViewId("seekbar_btn"));
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeEvent());

        // Both player mode groups are restored from values saved in shared preferences under
        // separate keys.
        changePlayerMode1(SharedPreferencesDB.getInstance(getApplicationContext())
                .getMusicPlayerModel("media_mode1"));
        changePlayerMode2(SharedPreferencesDB.getInstance(getApplicationContext())
                .getMusicPlayerModel("media_mode2"));
    }
    
    /**
     * Sizes the cover area from the screen width so it keeps a 165:320 shape, with a square image
     * 120/320 of that width.
     */
    private void initBackgoundView() {
        musicImgBackground = (RelativeLayout) findViewById(mcResource.getViewId("music_img_background"));
        int width = MCPhoneUtil.getDisplayWidth(this);
        int rawH = MCPhoneUtil.getRawSize(getApplicationContext(), TypedValue.COMPLEX_UNIT_DIP, 165);
        int rawW = MCPhoneUtil.getRawSize(getApplicationContext(), TypedValue.COMPLEX_UNIT_DIP, 320);
        // Both raw sizes come from dip values at the same density, so the ratio is close to
        // 165/320 whatever the screen; for a width of 1080 the height is about 556.
        float h = Float.valueOf(rawH) / Float.valueOf(rawW);
        int height = (int) (width * h);
        RelativeLayout.LayoutParams backgroundLp = (RelativeLayout.LayoutParams) musicImgBackground.getLayoutParams();
        backgroundLp.height = height;
        backgroundLp.width = width;
        musicImgBackground.setLayoutParams(backgroundLp);
        
        musicImg = (ImageView) findViewById(mcResource.getViewId("music_img"));
        int rawImgW = MCPhoneUtil.getRawSize(getApplicationContext(), TypedValue.COMPLEX_UNIT_DIP, 120);
        float w = Float.valueOf(rawImgW) / Float.valueOf(rawW);
        // For a width of 1080 this gives a square image about 405 pixels on each side.
        int imgWidth = (int) (width * w);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) musicImg.getLayoutParams();
        lp.height = imgWidth;
        lp.width = imgWidth;
        musicImg.setLayoutParams(lp);
    }

    protected void initActions() {
        // Super runs first so the shared button handlers are attached before this screen adds its
        // own.
        super.initActions();

        musicMenuBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                MusicItemMenuDialog musicMenuDialog = new MusicItemMenuDialog(MusicDetail1Activity.this, mcResource
                        .getStyleId("mc_forum_music_menu_dialog"));
                musicMenuDialog.setOnMusicMenuItemListener(new MusicItemMenuDialog.OnMusicMenuItemListener() {

                    public void onPlay(MusicModel musicModel) {
                    }

                    public void onPause(MusicModel musicModel) {
                    }

                    // The menu acts on whichever track is current when it asks, not the track
                    // current when the dialog was opened.
                    public MusicModel getCurrentMusic() {
                        return currentMusicModel;
                    }
                });
                musicMenuDialog.showDetailMenu();
            }

        });

        // Playback starts only here, after every view and listener has been set up, since
        // callbacks write to these views.
        playMusic();
    }

    public void playMusic() {
        // The listener is attached before the playlist is set and playback starts, so no early
        // callback is missed.
        playerController.setListener(palyerControllerListener);
        playerController.setPlayList(playList);
        currentMusicModel = playList.getSelectedMusic();
        changePlayPageInfo(currentMusicModel);

        // without a play url the detail has to be fetched before playing
        if (currentMusicModel != null
                && (currentMusicModel.getPlayUrl() == null || "".equals(currentMusicModel.getPlayUrl()))) {
            // The fetched detail is added to the playlist and played in
            // MusicDetailAsyncTask.onPostExecute.
            addAsyncTask(new MusicDetailAsyncTask(currentMusicModel).execute());
        } else {
            playerController.play();
        }
    }

    /**
     * Resets the screen for a track: title from a formatted string with song and singer, zeroed
     * times, a new lyrics load, and the cover loaded at the "200x200" size the image URL is
     * formatted to.
     */
    public void changePlayPageInfo(MusicModel musicModel) {
        if (musicModel != null) {
            musicTitle.setText(MCStringBundleUtil.resolveString(mcResource
                    .getStringId("mc_forum_music_detail_title"), new String[] {
                    "" + musicModel.getSong(), "" + musicModel.getSinger() }, getApplicationContext()));

            currentTime.setText("0:00");
            durationTime.setText("0:00");
            new MusicLrcAsyncTask(musicModel).execute();
            // Clears the previous track's cover so it isn't shown while the new one loads.
            musicImg.setImageDrawable(null);
            String imageUrl = musicModel.getImageUrl();
            imageUrl = AsyncTaskLoaderImage.formatUrl(imageUrl, "200x200");
            AsyncTaskLoaderImage.getInstance(getApplicationContext()).loadAsync(imageUrl,
                    new AsyncTaskLoaderImage.BitmapImageCallback() {

                        @Override
                        public void onImageLoaded(final Bitmap bitmap, String url) {
                            // The image callback may arrive off the UI thread, so the view change
                            // is posted to the handler.
                            handler.post(new Runnable() {

                                public void run() {
                                    // A recycled bitmap can't be drawn, and a view that isn't
                                    // shown is skipped.
                                    if (bitmap != null && !bitmap.isRecycled()
                                            && musicImg.isShown()) {
                                        TransitionDrawable td = new TransitionDrawable(
                                                new Drawable[] {
                                                        new ColorDrawable(
                                                                android.R.color.transparent),
                                                        new BitmapDrawable(
                                                                getApplicationContext()
                                                                        .getResources(),
                                                                bitmap) });
                                        // The cover fades in over 350 ms from the first layer to
                                        // the bitmap.
                                        td.startTransition(350);
                                        musicImg.setImageDrawable(td);
                                    }

                                }
                            });
                        }
                    });
        }
    }

    /**
     * Finds the lyric line to highlight for the current position; returns 0 if the list is null or
     * empty or progress has reached time.
     */
    public int getLrcIndex(int progress, int time) {
        int lrcIndex = 0;
        if (progress < time && currentLrcList != null && currentLrcList.size() > 0) {
            for (int i = 0; i < currentLrcList.size(); i++) {
                if (i < currentLrcList.size() - 1) {
                    // Before the first line's time, the first line stays highlighted.
                    if (progress < currentLrcList.get(i).getTime() && i == 0) {
                        lrcIndex = i;
                    }
                    // Comparisons are strict; with line times 0, 5000 and 10000, progress 7000
                    // picks index 1 because 5000 < 7000 < 10000.
                    if (progress > currentLrcList.get(i).getTime()
                            && progress < currentLrcList.get(i + 1).getTime()) {
                        lrcIndex = i;
                    }
                }

                // Past the last line's time, that line stays highlighted until the track ends.
                if (i == currentLrcList.size() - 1 && progress > currentLrcList.get(i).getTime()) {
                    lrcIndex = i;
                }
            }
        }
        return lrcIndex;
    }
    
    /**
     * Replaces the lyrics with one line holding the play-failure message, shown with the same fade
     * as loaded lyrics.
     */
    public void showFail(){
        LrcContent lc =  new LrcContent();
        lc.setContent(getString(mcResource.getStringId("mc_forum_music_play_fail")));
        List<LrcContent> list = new ArrayList<LrcContent>();
        list.add(lc);
        lrcView.setSentenceEntities(list);
        lrcView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), mcResource
                .getAnimId("alpha_z")));
        lrcView.setIndex(0);
        lrcView.invalidate();
    }

    /**
     * Turns a drag on the 0 to 100 bar into a track position and seeks once the drag ends.
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {

        /**
         * Target position in track units, kept until the touch is released.
         */
        int progress = 0;

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Before the first progress callback currentDuration is 0, so a drag changes neither
            // the label nor the target.
            if (currentDuration > 0) {
                // With currentDuration 200000, dragging to 30 sets the target to 60000.
                this.progress = currentDuration * progress / 100;
                currentTime.setText(convertMeidaTime(currentDuration * progress / 100) + "");
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            isUpdateProgress = false;
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            isUpdateProgress = true;
            // A target of 0 sends no seek, so dragging fully left leaves playback where it was.
            if (progress > 0) {
                playerController.skipTo(progress);
            }
        }
    }

    /**
     * Fetches the full track detail in the background by board and topic id, for tracks that
     * arrived without a play URL.
     */
    private class MusicDetailAsyncTask extends AsyncTask<Void, Void, MusicModel> {

        private MusicModel musicModel;
        private MusicService musicService;

        public MusicDetailAsyncTask(MusicModel musicModel) {
            this.musicModel = musicModel;
            this.musicService = new MusicServiceImpl(getApplicationContext());
        }

        @Override
        protected MusicModel doInBackground(Void... params) {
            return musicService.getMusicDetail(musicModel.getBoardId(), musicModel
                    .getTopicId());
        }

        @Override
        protected void onPostExecute(MusicModel m) {

            // A non-empty error code is shown as a message and nothing plays.
            if (!StringUtil.isEmpty(m.getErrorCode())) {
                showMessage(MCForumErrorUtil.convertErrorCode(getApplicationContext(),
                        m.getErrorCode()));
            } else {
                currentMusicModel = m;
                // The fetched model is added and selected in the playlist before play, so the
                // controller plays it rather than the old entry.
                playList.addAndSelect(m);
                playerController.play();
            }
        }
    }

    /**
     * Loads and parses the track's lyric file in the background, then shows the lines starting at
     * the first.
     */
    private class MusicLrcAsyncTask extends AsyncTask<Void, Void, List<LrcContent>> {
        private MusicModel musicModel;

        public MusicLrcAsyncTask(MusicModel musicModel) {
            this.musicModel = musicModel;
        }

        @Override
        protected List<LrcContent> doInBackground(Void... params) {
            LrcParser mLrcParser = new LrcParser(getApplicationContext());
            mLrcParser.readLRC(musicModel.getLrcUrl());
            // The field is set on the background thread, so getLrcIndex uses the new lines even
            // before they are shown.
            currentLrcList = mLrcParser.getLrcContent();
            return currentLrcList;
        }

        @Override
        protected void onPostExecute(List<LrcContent> list) {
        	
        	// The list is the same object as currentLrcList, so the "no lyrics" line added here
        	// also becomes that one-entry list.
        	if(list.size() == 0){
        		LrcContent lc =  new LrcContent();
                lc.setContent(getString(mcResource.getStringId("mc_forum_music_lrc_no")));
                list.add(lc);
        	}
        	lrcView.setSentenceEntities(list);
            lrcView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), mcResource
                    .getAnimId("alpha_z")));
            lrcView.setIndex(0);
            lrcView.invalidate();
        }

    }
}
