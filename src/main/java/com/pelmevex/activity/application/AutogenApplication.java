/*
 * Keeps one process-wide application object that screens reach through getInstance, because
 * onCreate stores it there before any activity runs. The model and cache getters build an empty
 * default on first use. getModuleList instead reads the saved config directly, records search
 * types and the weather flag on it, and returns the modules grouped by position. Activities
 * register through addActivity, and exitApplication finishes them and runs the forum, music and
 * cache shutdown calls before it ends the process.
 */
package com.pelmevex.activity.application;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;

import com.pelmevex.activity.constant.ConfigConstant;
import com.pelmevex.activity.constant.FinalConstant;
import com.pelmevex.activity.exception.CrashHandler;
import com.pelmevex.activity.observable.ActivityObservable;
import com.pelmevex.android.base.db.ContentCacheDB;
import com.pelmevex.android.base.model.AutogenBoardModel;
import com.pelmevex.android.base.model.AutogenConfigModel;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.pelmevex.music.support.MusicPlayerHelper;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.forum.android.application.McForumApplication;
import com.brasanix.forum.android.util.MCLogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Application-wide holder for the board and config models, the data cache, the current module type
 * and the activities registered through addActivity; finished ones are dropped on the next addActivity.
 */
public class AutogenApplication extends McForumApplication implements ConfigConstant {

    /**
     * Static reference set in onCreate; getInstance returns null until then.
     */
    private static AutogenApplication   instance;
    private AutogenBoardModel           boardModel;
    private AutogenConfigModel          configModel;
    private AutogenDataCache            autogenDataCache;
    /**
     * Starts at INFO_ID (3) until setCurrentModuleType changes it.
     */
    private int                         currentModuleType = ConfigConstant.INFO_ID;
    /**
     * Created in onCreate, so addActivity and removeActivity need onCreate to have run first.
     */
    private List<Activity>              activities;
    private ActivityObservable          activityObservable;

    public static AutogenApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        activityObservable = new ActivityObservable();
        activities = new ArrayList<Activity>();
        CrashHandler.getInstance(getApplicationContext());
    }
    
    public ActivityObservable getActivityObservable(){
        return activityObservable;
    }

    public void saveBoardModel(AutogenBoardModel boardModel) {
        this.boardModel = boardModel;
    }

    public void saveConfigModel(AutogenConfigModel configModel) {
        this.configModel = configModel;
    }

    public void saveAutogenDataCache(AutogenDataCache autogenDataCache) {
        this.autogenDataCache = autogenDataCache;
    }

    /**
     * Never returns null: a missing model is replaced by a new empty one and kept, so later calls
     * return the same object until saveBoardModel swaps it. Saving null makes the next call build
     * a fresh one.
     */
    public AutogenBoardModel getBoardModel() {
        if (boardModel == null) {
            boardModel = new AutogenBoardModel();
        }
        return boardModel;
    }

    public AutogenConfigModel getConfigModel() {
        if (configModel == null) {
            configModel = new AutogenConfigModel();
        }
        return configModel;
    }

    public AutogenDataCache getAutogenDataCache() {
        if (autogenDataCache == null) {
            autogenDataCache = new AutogenDataCache();
        }
        return autogenDataCache;
    }

    public int getCurrentModuleType() {
        return currentModuleType;
    }

    public void setCurrentModuleType(int currentModuleType) {
        this.currentModuleType = currentModuleType;
    }

    /**
     * True for any style other than METRO_STYLE (2) and SLIDING_STYLE (3); for example
     * BOTTOM_NAV_STYLE (1) gives true and SLIDING_STYLE gives false.
     */
    public  boolean isControlBack() {
        return this.getConfigModel().getStyle() != ConfigConstant.METRO_STYLE
                && this.getConfigModel().getStyle() != ConfigConstant.SLIDING_STYLE;
    }

    /**
     * Returns entries keyed by module position in ascending order, each holding that position's
     * modules in config order; for positions 2, 1, 2 the result is [1: [second], 2: [first,
     * third]]. Returns null only when no config was saved; a config with a null module list yields
     * an empty array.
     */
    public Map.Entry<Integer, List<AutogenModuleModel>>[] getModuleList() {
        // Reads the field rather than getConfigModel, so no default config is created here.
        if (configModel == null) {
            return null;
        }

        List<AutogenModuleModel> configList = configModel.getModuleList();

        Map<Integer, List<AutogenModuleModel>> configMap = new HashMap<Integer, List<AutogenModuleModel>>();
        if (configList != null) {
            for (int i = 0, size = configList.size(); i < size; i++) {
                AutogenModuleModel moduleModel = configList.get(i);
                // Every type except forum (1), announce (6), square (9) and weather (12) is added
                // once to the config's search types; the contains check stops repeats across
                // calls, since that list lives on the config model.
                int type = moduleModel.getModuleType();
                // 记录可搜索的模块类型
                if(type!=FORUM_ID&&type!=ANNOUNCE_ID&&type!=SQUARE_ID&&type!=WEATHER_ID
                        &&(!configModel.getSearchTypes().contains(type))){
                    configModel.getSearchTypes().add(type);
                }
                // A weather module only sets the weather flag and is left out of the returned groups;
                // the modules after it are still grouped.
                if(type==WEATHER_ID){
                    MCLogUtil.e("WEATHER_ID","true");
                    configModel.setWeather(true);
                    continue;
                }
                // Modules sharing a position go into one list, in the order they appear in the
                // config.
                int position = moduleModel.getPosition();
                if(configMap.containsKey(position)){
                    List<AutogenModuleModel> tmpList = configMap.get(position);
                    tmpList.add(moduleModel);
                }else {
                    List<AutogenModuleModel> tmpList = new ArrayList<AutogenModuleModel>();
                    tmpList.add(moduleModel);
                    configMap.put(position, tmpList);
                }
            }
        }
        Set<Map.Entry<Integer, List<AutogenModuleModel>>> moduleSet = configMap.entrySet();

        @SuppressWarnings("unchecked")
        Map.Entry<Integer, List<AutogenModuleModel>>[] entries = moduleSet.toArray(new Map.Entry[moduleSet.size()]);
        // HashMap gives no key order, so the entries are sorted by position ascending, e.g. keys
        // 3, 1, 2 become 1, 2, 3.
        Arrays.sort(entries, new Comparator() {

            public int compare(Object a, Object b) {
                Map.Entry entryA = (Map.Entry) a;
                Map.Entry entryB = (Map.Entry) b;
                return ((Integer) entryA.getKey()).compareTo(((Integer) entryB.getKey()));
            }
        });

        return entries;
    }

    public void addActivity(Activity act) {
        // Walks backwards so that removing index i does not shift an unchecked element into i; the
        // same activity added twice is kept twice.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).isFinishing()) {
                activities.remove(i);
            }
        }
        activities.add(act);
    }

    /**
     * Finishes every registered activity but leaves the list as it is; the next addActivity drops
     * the finished ones.
     */
    public void removeActivity() {
        for (Activity act : activities) {
            act.finish();
        }
    }

    /**
     * The notification, activities, forum login, music service and content cache are handled first
     * because killProcess ends this process and nothing after it runs.
     */
    public void exitApplication() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(FinalConstant.NOTIFICATION_ID);
        removeActivity();
        MCForumHelper.LogoutForum(this);
        MusicPlayerHelper.getInstance(getApplicationContext()).stopMusicService();
        ContentCacheDB.getInstance(getApplicationContext()).resetCache();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // System.gc only asks the VM to collect; it may do nothing.
        System.gc();
    }

}
