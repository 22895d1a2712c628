/*
 * Keeps a play queue as three parallel lists indexed by song position: the songs, a 0/1 playing
 * flag per song, and mPlayOrder. mPlayOrder is a permutation of song indices that sets the order
 * next and prev walk. currentSelected is a song index and currentPlayOrderIndex is a position in
 * mPlayOrder, and select, selectNext, selectPrev and remove set both to the same song. Play mode
 * sorts or shuffles the order, and loop mode decides whether stepping wraps. getSelectedMusic
 * reads the song through the order and moves the playing flag to it.
 */
package com.pelmevex.music.support;

import com.pelmevex.activity.constant.FinalConstant;
import com.pelmevex.android.music.model.MusicModel;
import com.brasanix.forum.android.util.MCLogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/***
 * 歌单的管理
 */
public class PlayList implements Serializable,FinalConstant {

	private static final long serialVersionUID = -7190635340230852094L;

	// 列表中索引坐标 标记当前播放的哪一首
	private int currentSelected = -1;
	/**
	 * isLoop makes next and prev wrap at the list ends; isOneLoop makes selectNext and selectPrev
	 * do nothing.
	 */
	private boolean isLoop = true;
	private int currentPlayOrderIndex = -1;
	private int currentListViewPosition = -1;
	
	
	// 单曲循环还是播放完毕
	public boolean isOneLoop = false;
	private String TAG = "PlayList";
	/**
	 * getter , 当ListView中刷新,每次刷新的时候都要得到该position给予UI刷新
	 */
	public int getCurrentListViewPosition() {
		return currentListViewPosition;
	}

	/**
	 * setter , 当ListView中刷新,每次刷新的时候都要得到该position给予UI刷新
	 */
	public void setCurrentListViewPosition(int currentListViewPosition) {
		this.currentListViewPosition = currentListViewPosition;
	}

	public List<Integer> getmPlayStateList() {
		return mPlayStateList;
	}


	private List<MusicModel> playList = new ArrayList<MusicModel>();
	private List<Integer> mPlayOrder = new ArrayList<Integer>();

	private List<Integer> mPlayStateList = new ArrayList<Integer>();// 1.播放 0.停止

	public PlayList() {

	}

	/**
	 * 更新播放模式，同时同步队列 不用再次动播放列表
	 * 
	 * @param playMode
	 */

	public void setPlayMode(int playMode) {
		switch (playMode) {
		case 1:
			Collections.sort(mPlayOrder);
			currentPlayOrderIndex = currentSelected;

			break;

		case 2:
			// Example: order [0,1,2,3] at index 2 plays song 2; a shuffle to [3,2,0,1] puts song 2
			// at 1, and the swap gives [2,3,0,1] with index 0. With order index -1, song 0 is
			// moved to the front and the index becomes 0.
			int translateCurrentSelectedPostion = 0;
			if (currentPlayOrderIndex != -1) {
				translateCurrentSelectedPostion = mPlayOrder
						.get(currentPlayOrderIndex);// 切换前当前播放的位置
			}
			
			

			Collections.shuffle(mPlayOrder);

			currentPlayOrderIndex = mPlayOrder
					.indexOf(translateCurrentSelectedPostion);// 获取打乱后当前播放的新位置
			if (currentPlayOrderIndex != -1) {
				Collections.swap(mPlayOrder, 0, currentPlayOrderIndex);
				currentPlayOrderIndex = 0;
			}

			break;

		default:
			// After sorting, the order index equals the selected song index (-1 when none).
			Collections.sort(mPlayOrder);
			currentPlayOrderIndex = currentSelected;
			break;
		}
		MCLogUtil.i(TAG, "" + Arrays.toString(mPlayOrder.toArray()));

	}

	/**
	 * 更新循环模式
	 * 
	 * @param loopMode
	 */
	public void setLoopMode(int loopMode) {
		// 1 plays through once, 2 loops the list, 3 repeats one song; other values leave both
		// flags as they were.
		switch (loopMode) {
		case 1:
			this.isLoop = false;
			this.isOneLoop = false;
			break;
		case 2:
			this.isLoop = true;
			this.isOneLoop = false;
			break;
		case 3:
			this.isLoop = true;
			this.isOneLoop = true;
			break;
		}

	}

	public void addMusic(MusicModel musicModel) {
		playList.add(musicModel);
		mPlayStateList.add(0);
		// The new song's index goes at the end of mPlayOrder even after a shuffle, so it plays
		// after the shuffled ones.
		mPlayOrder.add(size() - 1);
	}

	public void addMusicList(List<MusicModel> musicList) {
		for (MusicModel musicModel : musicList) {
			addMusic(musicModel);
		}
	}

	public void setMusicList(List<MusicModel> musicList) {
		// Clears all three lists together so their sizes stay equal before the rebuild.
		playList.clear();
		mPlayStateList.clear();
		mPlayOrder.clear();
		for (MusicModel musicModel : musicList) {
			addMusic(musicModel);
		}
	}

	public List<MusicModel> getPlayList() {
		return playList;
	}

	public boolean isEmpty() {
		return playList.isEmpty();
	}

	public void selectNext() {
		// Next and prev do nothing in single-song loop, so the selected song stays the same.
		if (isEmpty() || isOneLoop) {
			return;
		}

		currentPlayOrderIndex += 1;

		// Example: with 3 songs, stepping from order index 2 gives 3, which wraps to 0 when
		// looping and is clamped back to 2 otherwise.
		if (currentPlayOrderIndex >= size() && isLoop) {
			currentPlayOrderIndex %= playList.size();
		} else if (currentPlayOrderIndex >= size() && !isLoop) {
			currentPlayOrderIndex = size() - 1;
		}

		currentSelected = mPlayOrder.get(currentPlayOrderIndex);
		
		if (currentSelected >= size() && isLoop) {
			currentSelected %= playList.size();
		} else if (currentSelected >= size() && !isLoop) {
			currentSelected = -1;
		}

	}

	public void selectPrev() {
		if (isEmpty() || isOneLoop) {
			return;
		}

		currentPlayOrderIndex -= 1;

		// From order index 0, prev goes to the last order position when looping and stays at 0
		// otherwise.
		if (currentPlayOrderIndex < 0 && isLoop) {
			currentPlayOrderIndex = playList.size() - 1; // 第一首的上一首是最后一首
		} else if (currentPlayOrderIndex < 0 && !isLoop) {
			currentPlayOrderIndex = 0;
		}

		currentSelected = mPlayOrder.get(currentPlayOrderIndex);

		if (currentSelected < 0 && isLoop) {
			currentSelected = playList.size() - 1;
		} else if (currentSelected < 0 && !isLoop) {
			currentSelected = -1;
		}

	}

	public void select(int position) {
		if (isEmpty() || position < 0 || position >= playList.size()) {
			return;
		}
		currentSelected = position;
		// Each song index appears once in mPlayOrder, so indexOf finds that song's single order
		// position.
		currentPlayOrderIndex = mPlayOrder.indexOf(position); // 找到第一个位置
	}

	/**
	 * 已在队列中的歌曲则替换并选中，否则添加到队列并选中
	 */
	public void addAndSelect(MusicModel musicModel) {
		for (int i = 0; i < playList.size(); i++) {
			MusicModel _musicModel = playList.get(i);
			// A song counts as already queued when both topic id and board id match; the new model
			// then replaces it at the same position.
			if (_musicModel.getTopicId() == musicModel.getTopicId()
					&& _musicModel.getBoardId() == musicModel.getBoardId()) {
				playList.set(i, musicModel);

				// 选中
				select(i);
				return;
			}
		}

		addMusic(musicModel);
		// 选中
		select(playList.size() - 1);
	}

	public int getSelectedPosition() {

		 if (isEmpty()) {
		 currentSelected = -1;
		 }
		
		return currentSelected;
	}

	// 此处可能会有空处理溢出
	public MusicModel getSelectedMusic() {

		if (currentPlayOrderIndex == -1) {
			return null;
		}

		// The song comes from mPlayOrder at the order index; this local shadows the
		// currentSelected field.
		int currentSelected = mPlayOrder.get(currentPlayOrderIndex);

		if (currentSelected == -1) {
			return null;
		}

		if (isEmpty()) {
			return null;
		}

		// 从播放列表中获取
		MusicModel musicModel = playList.get(currentSelected);

		// 查找当前处于播放状态的位置
		int position = mPlayStateList.indexOf(1);

		// 有播放状态中的则将它切换
		if (position != -1) {
			Collections.swap(mPlayStateList, position, currentSelected);
		} else { // 如果没有就单单赋值就行
			mPlayStateList.set(currentSelected, 1);
		}

		return musicModel;
	}

	public int size() {
		return playList == null ? 0 : playList.size();
	}

	// position越界时会抛出异常
	public MusicModel getMusic(int position) {
		return playList.get(position);
	}

	// 从队列中删除音乐，并调整当前选中位置
	public void remove(int position) {

		if (playList == null) {
			return;
		}

		if (position >= playList.size() || position < 0) {
			return;
		}

		// playList, mPlayOrder and mPlayStateList all shrink here and stay in step.
		if (currentSelected >= position) {
			// Removing the selected song moves the selection to the song before it, or to -1 for
			// song 0.
			currentSelected -= 1;
		}

		playList.remove(position);
		mPlayStateList.remove(position);
		mPlayOrder.remove(Integer.valueOf(position));
		// Values above the removed index drop by one so mPlayOrder stays a permutation of
		// 0..size-1: order [2,0,1] without song 0 becomes [2,1], then [1,0].
		for (int i = 0; i < mPlayOrder.size(); i++) {
			if (mPlayOrder.get(i) > position) {
				mPlayOrder.set(i, mPlayOrder.get(i) - 1);
			}
		}
		// Recomputed from the adjusted song index, giving -1 when nothing remains selected.
		currentPlayOrderIndex = mPlayOrder.indexOf(currentSelected);
	}

}
