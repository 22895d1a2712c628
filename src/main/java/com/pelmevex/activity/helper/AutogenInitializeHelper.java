/*
 * Runs startup data loading and reports completion to a listener. init stores the context and
 * listener in the shared singleton. If board data is already loaded, it ends the caller early;
 * otherwise it starts LoadDataAsyncTask. That task sets up the ad manager on the UI thread, then
 * loads module, board, config, weather and pay-state data in the background and stores them in the
 * application. It then saves the pay state and notifies the listener. The running task reads
 * whichever context and listener the latest init call set.
 */
package com.pelmevex.activity.helper;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.pelmevex.activity.application.AutogenApplication;
import com.pelmevex.android.base.model.AutogenBoardModel;
import com.pelmevex.android.base.model.AutogenConfigModel;
import com.pelmevex.android.service.AutogenConfigService;
import com.pelmevex.android.service.WeatherService;
import com.pelmevex.android.service.impl.AutogenConfigServiceImpl;
import com.pelmevex.android.service.impl.WeatherServiceImpl;
import com.brasanix.ad.android.ui.widget.manager.AdManager;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.PayStateModel;
import com.brasanix.forum.android.service.PayStateService;
import com.brasanix.forum.android.service.impl.PayStateServiceImpl;
import com.brasanix.forum.android.util.MCLogUtil;

public class AutogenInitializeHelper {

    private static final AutogenInitializeHelper     mcAutogenInitializeHelper = new AutogenInitializeHelper();
    private AutogenInitializeListener autogenInitializeListener;
    private Context                   context;
    private AutogenApplication          application;
    private PayStateModel             payStateModel;
    
    private AutogenInitializeHelper() {
        
    }

    public static AutogenInitializeHelper getInstance() {
        return mcAutogenInitializeHelper;
    }

    /**
     * Defaults isLocal to false, so the network fetches run.
     */
    public void init(Context context, AutogenInitializeListener autogenInitializeListener) {
        init(context, autogenInitializeListener, false);
    }

    public void init(Context context, AutogenInitializeListener autogenInitializeListener, boolean isLocal) {
        this.context = context;
        application = AutogenApplication.getInstance();
        this.autogenInitializeListener = autogenInitializeListener;
        
        // Non-empty board maps mean loading already happened, so no task starts. An Activity
        // context is finished without calling the listener. Any other context makes the cast
        // throw; then removeActivity runs and the listener receives null.
        AutogenBoardModel autogenBoardModel = application.getBoardModel();
        if (autogenBoardModel != null && autogenBoardModel.getBoardMaps() != null && !autogenBoardModel.getBoardMaps()
                .isEmpty()) {
            try {
                ((Activity) context).finish();
            } catch (ClassCastException e) {
                application.removeActivity();
                if (autogenInitializeListener != null) {
                    autogenInitializeListener.onPostExecute(null);
                }
            }
            return;
        }

        LoadDataAsyncTask loadDataAsyncTask = new LoadDataAsyncTask(isLocal);
        loadDataAsyncTask.execute();
    }

    private class LoadDataAsyncTask extends AsyncTask<Void, Void, String> {

        /**
         * When true, every network call is skipped: only stored module, board, config and weather
         * data are used, and pay state is not fetched.
         */
        private boolean isLocal = false;
        
        private LoadDataAsyncTask(boolean isLocal) {
            this.isLocal = isLocal;
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SharedPreferencesDB sharedDB = SharedPreferencesDB.getInstance(context);
            AdManager.getInstance().init(context, sharedDB.getForumKey(), sharedDB.getChannelId()+"", 
                            sharedDB.getUserId());
        }

        @Override
        protected String doInBackground(Void... params) {
            AutogenConfigService configService =  new AutogenConfigServiceImpl(context);
            if (!isLocal) {
                configService.getModuleModelByNet();
                configService.getBoardModelByNet();
            }

            // The network fetches run first, and only then do these getters' results go into the
            // application.
            application.saveBoardModel(configService.getBoardModel());
            application.saveConfigModel(configService.getConfigModel());
            application.getModuleList();
            AutogenConfigModel autogenConfigModel = application.getConfigModel();
            // Weather is handled only when the config enables it. The local list is always read,
            // so a local run caches previously stored weather.
            if (autogenConfigModel.isWeather()) {
                WeatherService weatherService = new WeatherServiceImpl(context);
                if (!isLocal) {
                    weatherService.getWeatherInfo();
                }
                application.getAutogenDataCache().setWeatherList(weatherService.getWeatherInfoByLocal());
            }

            // The field lives in the singleton, so a local run after a networked one keeps the
            // older pay state, and onPostExecute saves it again.
            if (!isLocal) {
                PayStateService payStateService = new PayStateServiceImpl(context);
                payStateModel = payStateService.controll(SharedPreferencesDB.getInstance(context)
                                .getForumKey());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread; result is always null because doInBackground returns null.
            if (payStateModel != null) {
                MCLogUtil.e("AutogenInitializeHelper", "setPayState");
                SharedPreferencesDB.getInstance(context).setPayState(payStateModel);
            }
            if (autogenInitializeListener != null) {
                autogenInitializeListener.onPostExecute(result);
            }
        }
    }

    public interface AutogenInitializeListener {

        public void onPostExecute(String result);

    }
}
