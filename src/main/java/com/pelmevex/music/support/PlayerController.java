/*
 * Declares the playback controls the service drives: a cache flag, the PlayList being played,
 * play, pause and stop, stepping or skipping within the list, and one listener for playback
 * callbacks.
 */
package com.pelmevex.music.support;

import com.pelmevex.music.activity.PalyerControllerListener;

/***
 * 播放控制接口，具体实现在PlayerControllerImpl
 */

public interface PlayerController {

	
	boolean isCache();
	
	void setCache(boolean isCache);
	/**
	 * 设置播放列表
	 */
	void setPlayList(PlayList playList);
	/**
	 * getter , 播放列表
	 * @return
	 */
	PlayList getPlayList();
	
	void play();

	boolean isPlaying();

	void pause();

	void stop();
	
	void next();
	
	void prev();
	
	void skipTo(int position);
	
	// 设置播放回调监听
	void setListener(PalyerControllerListener listener);
}
