/*
 * Callbacks for playback events (stop, start, stream error, progress, pause, track change), plus
 * requests to show or remove a play-list notification.
 */
package com.pelmevex.music.activity;

import com.pelmevex.android.music.model.MusicModel;
import com.pelmevex.music.support.PlayList;

public interface PalyerControllerListener {
	public void onMusicStop();
	public void onMusicStart();
	public void onMusicStreamError();
	public void onMusicProgress(int position, int duration);
	public void onMusicPause();
	public void onMusicChanged(MusicModel musicModel);
	void sendNotification(PlayList currentPlayList);
	public void deleteNotification();
}
