/*
 * Maps one download-table cursor row to a MusicDownModel.
 */
package com.pelmevex.android.music.db.helper;

import android.database.Cursor;

import com.pelmevex.android.music.model.MusicDownModel;
import com.pelmevex.android.service.impl.helper.MusicServiceImplHelper;

public class AutogenMusicDownloadDBUtilHelper {

	/**
	 * 构建播放的音频实体
	 */
	public static MusicDownModel buildMusicDownModel(Cursor cursor) {
	
		// Indexes assume the download table's column order: the JSON at index 4 yields the model,
		// then indexes 1 to 3 (music_id, size, status) are copied onto it; a null model is
		// returned as is.
		MusicDownModel musicDownModel = MusicServiceImplHelper.getMusicModel(cursor.getString(4));
		if (musicDownModel != null) {
			musicDownModel.setTopicId(cursor.getLong(1));
			musicDownModel.setSize((cursor.getLong(2)));
			musicDownModel.setStatus(cursor.getInt(3));
		}
		return musicDownModel;
	}
}
