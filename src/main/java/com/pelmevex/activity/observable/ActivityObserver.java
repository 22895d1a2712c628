/*
 * Handles application-level lifecycle steps for an activity context. On create it installs the
 * forum and plaza delegates and restores the application's config, board and data cache from a
 * saved bundle; on save it writes the same three objects under the same keys. onActivityDestory
 * decides whether a back press is consumed: while music plays it sends the user to the home
 * screen, and otherwise it needs two presses within INTERVAL_TIME before the application exits.
 * startHomeActivty opens the home screen that matches the configured style, using an implicit
 * action built from the package name.
 */
package com.pelmevex.activity.observable;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.pelmevex.activity.application.AutogenApplication;
import com.pelmevex.activity.application.AutogenDataCache;
import com.pelmevex.activity.constant.ConfigConstant;
import com.pelmevex.activity.helper.ForumConfigImpl;
import com.pelmevex.activity.helper.PlazaSearchConfigImpl;
import com.pelmevex.android.base.model.AutogenBoardModel;
import com.pelmevex.android.base.model.AutogenConfigModel;
import com.pelmevex.music.support.MusicPlayerHelper;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.util.AppUtil;
import com.brasanix.forum.android.util.MCLogUtil;
import com.brasanix.plaza.android.ui.activity.delegate.PlazaConfig;

public class ActivityObserver implements ConfigConstant{

	private String LTAG = "ActivityObserver";
	
	/**
	 * Window in milliseconds within which a second back press exits the application.
	 */
	private final static int INTERVAL_TIME = 3000;
	protected Context context;
	protected String TAG;
	protected MCResource mcResource;
	
	/**
	 * 0 means no press is pending; any other value is the time of the press that opened the
	 * current exit window.
	 */
	private long startTime;
	private long endTime;
	
	public ActivityObserver(Context context){
		this.context = context;
		TAG = context.getClass().getName();
		mcResource = MCResource.getInstance(context);
	}

	public boolean onActivityDestory() {
		MCLogUtil.i(LTAG, TAG+" destory");
		// While music is playing the app is not closed: the home screen is brought to the front
		// and true is returned, so the press counts as handled.
		if(MusicPlayerHelper.getInstance(context).getIntentPlayerController().isPlaying()) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			context.startActivity(intent);
			return true;
		}else {
			// Example: a first press at 10000 ms is stored and returns true. A second press at
			// 11500 ms gives 1500 < 3000, so the application exits and false is returned. A second
			// press at 14000 ms instead gives 4000, so the window restarts at 14000 with a new
			// toast.
			if(startTime == 0) {
				startTime = System.currentTimeMillis();
				Toast.makeText(context, mcResource.getString("mc_forum_app_exit_title"), INTERVAL_TIME).show();
				return true;
			}else {
				endTime = System.currentTimeMillis();
				if(endTime - startTime < INTERVAL_TIME) {
					AutogenApplication.getInstance().exitApplication();
					return false;
				}else {
					startTime = 0;
					endTime = 0;
					startTime = System.currentTimeMillis();
					Toast.makeText(context, mcResource.getString("mc_forum_app_exit_title"), INTERVAL_TIME).show();
					return true;
				}
			}
		}
	}
	
	public void startHomeActivty() {
        AutogenApplication appliction = AutogenApplication.getInstance();
        AutogenConfigModel configModel = appliction.getConfigModel();

        // With no config model, nothing is started.
        if (configModel != null) {

        	Intent intent = null;
        	Uri data = null;
        	
			// The cases differ only in the action name, and any unlisted style falls back to the
			// same action as BOTTOM_NAV_STYLE.
			switch (configModel.getStyle()) {
			case BOTTOM_NAV_STYLE:
	            intent = new Intent();
	            intent.setAction(AppUtil.getPackageName(context) + ".com.melvenia.pelmevex.HomeActivity");
	        	data = Uri.parse("myscheme://send data content!");
	            intent.setData(data);
	            // FLAG_ACTIVITY_NEW_TASK lets the start succeed when the stored context is not an
	            // Activity, such as the application context.
	            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            context.startActivity(intent);
				break;
			case METRO_STYLE:
	            intent = new Intent();
	            intent.setAction(AppUtil.getPackageName(context) + ".com.melvenia.pelmevex.MetroHomeActivity");
	        	data = Uri.parse("myscheme://send data content!");
	            intent.setData(data);
	            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            context.startActivity(intent);
				break;
			case SLIDING_STYLE:
	            intent = new Intent();
	            intent.setAction(AppUtil.getPackageName(context) + ".com.melvenia.pelmevex.SlidingHomeActivity");
	        	data = Uri.parse("myscheme://send data content!");
	            intent.setData(data);
	            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            context.startActivity(intent);
				break;
			case EXPAND_MENU_STYLE:
	            intent = new Intent();
	            intent.setAction(AppUtil.getPackageName(context) + ".com.melvenia.pelmevex.ExpandMenuActivity");
	        	data = Uri.parse("myscheme://send data content!");
	            intent.setData(data);
	            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            context.startActivity(intent);
				break;
			case POP_WINDOW_STYLE:
	            intent = new Intent();
	            intent.setAction(AppUtil.getPackageName(context) + ".com.melvenia.pelmevex.PopMenuHomeActivity");
	        	data = Uri.parse("myscheme://send data content!");
	            intent.setData(data);
	            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            context.startActivity(intent);
				break;
			case PUBLISH_NAV_STYLE:
	            intent = new Intent();
	            intent.setAction(AppUtil.getPackageName(context) + ".com.melvenia.pelmevex.PublishHomeActivity");
	        	data = Uri.parse("myscheme://send data content!");
	            intent.setData(data);
	            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            context.startActivity(intent);
				break;

			default:
	            intent = new Intent();
	            intent.setAction(AppUtil.getPackageName(context) + ".com.melvenia.pelmevex.HomeActivity");
	        	data = Uri.parse("myscheme://send data content!");
	            intent.setData(data);
	            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            context.startActivity(intent);
				break;
			}



        }
    }

	/**
	 * 实例化一些基类数据和公共数据
	 */
	public void onActivityCreate(Bundle savedInstanceState) {
		MCLogUtil.i(LTAG, TAG+" create");
		// Both delegates are replaced on every create, so state held by an earlier
		// PlazaSearchConfigImpl, such as its cached observer, is dropped.
		MCForumHelper.setForumConfig(new ForumConfigImpl());
		PlazaConfig.getInstance().setPlazaDelegate(new PlazaSearchConfigImpl());
		// Keys read here must match those written by onActivitySaveInstance; a missing key makes
		// getSerializable return null, and that null is passed on to the application.
		if(savedInstanceState != null) {
			AutogenApplication appliction = AutogenApplication.getInstance();
			MCLogUtil.i(LTAG, TAG+" create for savedInstantceState");
			AutogenConfigModel configModel = (AutogenConfigModel) savedInstanceState.getSerializable("configModel");
			AutogenBoardModel boardModel = (AutogenBoardModel) savedInstanceState.getSerializable("boardModel");
			AutogenDataCache dateCache = (AutogenDataCache) savedInstanceState.getSerializable("dateCache");
			appliction.saveBoardModel(boardModel);
			appliction.saveConfigModel(configModel);
			appliction.saveAutogenDataCache(dateCache);
		}
	}
	
	public void onActivitySaveInstance(Bundle outState) {
		MCLogUtil.i(LTAG, TAG+" onSaveInstance");
		AutogenApplication appliction = AutogenApplication.getInstance();
		AutogenConfigModel configModel = appliction.getConfigModel();
		AutogenBoardModel boardModel = appliction.getBoardModel();
		AutogenDataCache dateCache = appliction.getAutogenDataCache();
		// Each value must be Serializable for putSerializable, and the casts in onActivityCreate
		// rely on these same three types coming back.
		outState.putSerializable("configModel", configModel);
		outState.putSerializable("boardModel", boardModel);
		outState.putSerializable("dateCache", dateCache);
		
	}
}
