/*
 * Holds app-wide settings in the private preferences file mc_info.prefs: forum id, cached config,
 * about and weather JSON with config version, shortcut flag, music play mode and state, and video
 * plugin settings. Each setter writes one key and commits at once; each getter returns a fixed
 * default when the key is absent. getInstance keeps one shared instance, while newInstance
 * replaces it.
 */
package com.pelmevex.android.base.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.pelmevex.android.base.db.constant.SharedPreferencesDBConstant;

public class SharedPreferencesDB implements SharedPreferencesDBConstant {

	private static SharedPreferencesDB sharedPreferencesDB = null;
	private SharedPreferences prefs = null;
	private Context context;
	
	private SharedPreferencesDB(Context cxt) {
		this.context = cxt;
		try {
			// The file is opened through a package context for the app's own package; on
			// NameNotFoundException the error is printed and prefs is left null.
			prefs = cxt.createPackageContext(cxt.getPackageName(),
					Context.CONTEXT_IGNORE_SECURITY).getSharedPreferences("mc_info.prefs",
					Context.MODE_PRIVATE);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/** 获取单例实例 */
	public static SharedPreferencesDB getInstance(Context context) {
		if (sharedPreferencesDB == null) {
			sharedPreferencesDB = new SharedPreferencesDB(context);
		}
		return sharedPreferencesDB;
	}
	
	/**
	 * Builds a new instance on every call and replaces the shared one, so later getInstance calls
	 * return it.
	 */
	public static SharedPreferencesDB newInstance(Context context){
		sharedPreferencesDB = new SharedPreferencesDB(context);
		return sharedPreferencesDB;
	}
	
	/** 获取论坛ID */
	public int getForumId() {
		// 0 means not cached yet, so the id is then read from the manifest meta-data entry
		// mc_forum_id and saved for later calls.
		int forumId = prefs.getInt("mc_forum_id", 0);
		if (forumId == 0) {
			try {
				ApplicationInfo appInfo = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);
				// A missing meta-data entry reads as 0, which is stored, so the next call repeats
				// the lookup.
				forumId = appInfo.metaData.getInt("mc_forum_id");

				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("mc_forum_id", forumId).commit();
			} catch (PackageManager.NameNotFoundException e) {
				// A failed package lookup returns 0 and stores nothing.
				return 0;
			}
		}
		return forumId;
	}

	/** 保存配置文件内容 */
	public void setConfigJson(String configJson) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("config_json", configJson);
		editor.commit();
	}

	public String getConfigJson() {
		// Null means no config saved; getAboutJson defaults to an empty string instead.
		return prefs.getString("config_json", null);
	}

	/** 保存音乐播放方式 */
	public void setMusicPlayerModel(String key, int model) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, model);
		editor.commit();
	}

	public int getMusicPlayerModel(String key) {
		// The key comes from the caller and must match the one given to setMusicPlayerModel; an
		// unwritten key reads as mode 1.
		return prefs.getInt(key, 1);
	}

	/** 保存音乐播放状态 */
	public void setMusicPlayState(int state) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("music_state", state);
		editor.commit();
	}

	public int getMusicPlayState() {
		return prefs.getInt("music_state", 0);
	}

	/** 保存关于信息 */
	public void setAboutJson(String aboutJson) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("about_json", aboutJson);
		editor.commit();
	}

	public String getAboutJson() {
		return prefs.getString("about_json", "");
	}
	
	/** 保存天气信息的json */
	public void setWeatherJson(String configJson) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("weather_json", configJson);
		editor.commit();
	}

	public String getWeatherJson() {
		return prefs.getString("weather_json", null);
	}
	
	/** 保存配置文件版本号 */
	public void setConfigVersion(int version) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("config_version", version);
		editor.commit();
	}

	public int getConfigVersion() {
		return prefs.getInt("config_version", 0);
	}
	
	/** 保存快捷方式选项 */
	public void setShortcutFlag(int shortcutFlag) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("shortcut_flag", shortcutFlag);
		editor.commit();
	}

	public int getShortcutFlag() {
		return prefs.getInt("shortcut_flag", 0);
	}
	
	/**保存视频播放器标记*/
	public void saveVideoPlayerFlag(int flag){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("video_flag", flag);
		editor.commit();
	}
	
	public int getVideoPlayerFlag(){
		// Returns -1 when no flag has been saved.
		return prefs.getInt("video_flag", -1);
	}
	
	/**保存视频插件下载url*/
	public void saveVideoPlayerApkUrl(String downloadUrl){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("video_download_url", downloadUrl);
		editor.commit();
	}
	
	public String getVideoApkUrl(){
		return prefs.getString("video_download_url", "");
	}
	
	/**保存视频插件版本号*/
	public void saveVideoPlayerVersion(int version){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("video_version", version);
		editor.commit();
	}
	
	public int getVideoPlayerVersion(){
		return prefs.getInt("video_version", 0);
	}

}
