/*
 * Stores download records in t_music_down_list, looked up by music_id, through a lazily created
 * shared instance. Each public method opens the inherited database handle, runs one query or
 * write, and closes the handle in finally, so no connection is held between calls.
 * saveMusicDownList creates or resets a record, the update methods change its size or status, and
 * the getters read one record or test whether any unfinished ones exist.
 */
package com.pelmevex.android.music.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pelmevex.android.constant.MusicFinalConstant;
import com.pelmevex.android.music.db.constant.AutogenMusicTableConstant;
import com.pelmevex.android.music.db.helper.AutogenMusicDownloadDBUtilHelper;
import com.pelmevex.android.music.model.MusicDownModel;
import com.pelmevex.android.music.model.MusicModel;
import com.pelmevex.android.service.impl.helper.MusicServiceImplHelper;

public class AutogenMusicDownloadDBUtil extends AutogenBaseMusicDBUtil
	implements AutogenMusicTableConstant, MusicFinalConstant{

	private static AutogenMusicDownloadDBUtil autogenMusicDownloadDBUtil;

	public AutogenMusicDownloadDBUtil(Context context) {
		super(context);
	}
	
	/**
	 * Creates the instance on the first call with that call's context; contexts passed on later
	 * calls are ignored.
	 */
	public static AutogenMusicDownloadDBUtil getInstance(Context context){
		if(autogenMusicDownloadDBUtil == null){
			autogenMusicDownloadDBUtil = new AutogenMusicDownloadDBUtil(context);
		}
		
		return autogenMusicDownloadDBUtil;
	}
	
	/**缓存下载对象*/
	public boolean saveMusicDownList(MusicModel musicModel){
		try {
			openWriteableDB();
		
			ContentValues cv = new ContentValues();
			cv.put("music_id", musicModel.getTopicId());
			cv.put("size", 0L);
			cv.put("status", 2);
			String json = MusicServiceImplHelper.createMusicJson(musicModel);
			// A null JSON string is stored as empty text instead.
			if(json == null) json = "";
			cv.put("json", json);
			
			// Upsert by music_id: an existing row is overwritten, so its size goes back to 0 and
			// its status back to 2.
			if(!AutogenMusicDownloadDBUtil.this.isRowExisted(writableDatabase, "t_music_down_list", "music_id" + "=?", new String[]{musicModel.getTopicId()+""})){
				writableDatabase.insertOrThrow("t_music_down_list", null, cv);
			}else{
				//更新最新数据
				writableDatabase.update("t_music_down_list", cv, "music_id" + "=?", new String[]{musicModel.getTopicId()+""});
			}
			
		} catch (Exception e) {
			e.printStackTrace();			
			return false;
		} finally {
			closeWriteableDB();
		}			
		return true;
	}
	
	/**更新文件大小*/
	public boolean updateMusicSize(long mid, long size){
		try {
			openWriteableDB();
			
			ContentValues cv = new ContentValues();
			cv.put("size", size);
			
			// Returns true whenever no exception occurs, even if no row has this music_id.
			writableDatabase.update("t_music_down_list", cv, "music_id" + "=?", new String[]{mid + ""});
			
		} catch (Exception e) {
			return false;
		} finally {
			closeWriteableDB();
		}
		return true;
	}
	
	/**更新下载状态*/
	public boolean updateMusicStatus(long musicId, int status){
		try {
			openWriteableDB();
			
			ContentValues cv = new ContentValues();
			cv.put("status", status);
			
			// As with the size update, a music_id with no row still returns true.
			writableDatabase.update("t_music_down_list", cv, "music_id" + "=?", new String[]{musicId + ""});
			
		} catch (Exception e) {
			return false;
		} finally {
			closeWriteableDB();
		}
		return true;
	}
	
	/**获取下载对象*/
	public MusicDownModel getMusicDownModel(long musicId){
		Cursor cursor = null;
		try {
			openReadableDB();
			
			cursor = readableDatabase.query("t_music_down_list", null, "music_id" + "=?", new String[]{musicId + ""}, null, null, null);
			
			// No matching row yields null, as does any exception.
			if(!cursor.moveToFirst()) {
				return null;
			}
			
			return AutogenMusicDownloadDBUtilHelper.buildMusicDownModel(cursor);
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null)
				cursor.close();
			
			closeReadableDB();
		}
		return null;
	}
	
	/**获取未下载完成的数据*/
	public boolean getMusicDownUnCompleteList(){
		Cursor cursor = null;
		try {
			openReadableDB();
			
			// True when any row has status 3 or status 2, the status saveMusicDownList writes;
			// false when no rows match or an exception occurs.
			cursor = readableDatabase.query("t_music_down_list", null, "status" + "=?" + " OR " + "status" + "=?", new String[]{"3", "2"}, null, null, null);
			
			if(cursor.getCount() > 0)
				return true;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null)
				cursor.close();
			
			closeReadableDB();
		}		
		return false;
	}
	
	
}
