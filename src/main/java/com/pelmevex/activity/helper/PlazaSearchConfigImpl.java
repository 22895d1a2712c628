/*
 * Routes plaza-screen actions to app screens. A tapped search result becomes a one-item list of
 * the matching model. That list is stored in the application's data cache and opened in a detail
 * activity whose extras point at the cached entry. onSearchItemClick picks a builder by the
 * result's type code and starts whatever intent it gets back, so a builder that returns null opens
 * nothing. Back presses go to the application's activity observable through one lazily created
 * ActivityObserver. Profile, settings and about clicks start their screens directly, and the
 * profile click does so only after the login check passes.
 */
package com.pelmevex.activity.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelmevex.activity.application.AutogenApplication;
import com.pelmevex.activity.constant.FinalConstant;
import com.pelmevex.activity.constant.IntentConstant;
import com.pelmevex.activity.observable.ActivityObserver;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.pelmevex.android.gallery.model.GalleryModel;
import com.pelmevex.android.info.model.InfoTopicModel;
import com.pelmevex.android.music.model.MusicModel;
import com.pelmevex.android.video.model.VideoModel;
import com.pelmevex.gallery.activity.GalleryDetail1Activity;
import com.pelmevex.info.activity.InfoDetail1Activity;
import com.pelmevex.music.activity.MusicDetail1Activity;
import com.pelmevex.video.activity.VideoDetail1Activity;
import com.brasanix.base.android.ui.activity.AboutActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.SettingFragmentActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.UserHomeFragmentActivity;
import com.brasanix.base.android.ui.activity.service.LoginInterceptor;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.MCLogUtil;
import com.brasanix.plaza.android.service.model.PlazaAppModel;
import com.brasanix.plaza.android.service.model.SearchModel;
import com.brasanix.plaza.android.ui.activity.delegate.PlazaConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The search builders and the back handler cast the given Context to Activity, so callers on those
 * paths must pass an Activity or a ClassCastException is thrown.
 */
public class PlazaSearchConfigImpl implements PlazaConfig.PlazaDelegate, IntentConstant,FinalConstant{

    public String TAG = "PlazaSearchConfigImpl";
    /**
     * Created on the first back press that the application lets this delegate control, then reused
     * for later presses on the same delegate instance.
     */
    private ActivityObserver activityObserver;
    /**
     * Values of SearchModel.getBaikeType() handled by onSearchItemClick; any other value, for
     * example 1 or 6, reaches the default branch and no activity is started.
     */
    private final int SEARCH_GALLERY = 2;//图库
    private final int SEARCH_INFO = 3;//资讯
    private final int SEARCH_MUSIC = 4;//音乐
    private final int SEARCH_VIDEO = 5;//视频
    private final int SEARCH_ENCYCL = 7;//百科

    private ArrayList<Object> data = new ArrayList<Object>();

    @Override
    public void onSearchItemClick(Context context,SearchModel model) {
        Intent intent = null;
        // Each case only builds an intent, and starting it is left to the single null check below,
        // which also skips the null from getEncyclIntent.
        switch (model.getBaikeType()) {
            case SEARCH_GALLERY:

                intent = getGalleryIntent(context,model);
                break;
            case SEARCH_INFO:

                intent = getInfoIntent(context,model);
                break;
            case SEARCH_MUSIC:

                intent = getMusicIntent(context,model);
                break;
            case SEARCH_VIDEO:

                intent =getVideoIntent(context,model);
                break;
            case SEARCH_ENCYCL:

                intent = getEncyclIntent(context,model);
                break;
            default:
                break;
        }

        if (intent != null) {

            context.startActivity(intent);
        }
    }

    @Override
    public void onAppItemClick(Context context, PlazaAppModel paAppModel) {

    }

    @Override
    public long getUserId(Context context) {
        // When the login check returns false the method reports 0 as the user id without asking
        // the user service; otherwise a new UserServiceImpl is built on each call to read the
        // logged-in id.
        if (!LoginInterceptor.doInterceptor(context, null)) {
            return 0;
        } else {
            UserService userService = new UserServiceImpl(context);
            return userService.getLoginUserId();
        }
    }

    @Override
    public boolean onPlazaBackPressed(Context context) {
        // Stays false when the application does not take control of back, and in that case the
        // observer is never created or used.
        boolean isIntercept = false;
        if (AutogenApplication.getInstance().isControlBack()) {
            Activity activity = (Activity) context;
            // One observer per delegate: ActivityObserver.onActivityCreate installs a new delegate
            // on every create, and each new delegate starts with no observer.
            if (activityObserver == null) {
                activityObserver = new ActivityObserver(activity);
            }
            AutogenApplication appliction = (AutogenApplication) activity
                    .getApplication();
            // The observable's answer is returned as-is, so whether this back press is intercepted
            // is decided there.
            isIntercept = appliction.getActivityObservable()
                    .notifyActivityDestory(activityObserver);
        }
        return isIntercept;
    }

    /**
     * 图片搜索intent
     */
    private Intent getGalleryIntent(Context context, SearchModel model){

            // Module id 0 and the SEARCH_ID board form the cache key used below, and the same pair
            // goes into the extras so the detail screen is given the key of this one-item list.
            AutogenModuleModel moduleModel = new AutogenModuleModel();
            moduleModel.setModuleId(0);
            moduleModel.setDetailDisplay(1);
            AutogenApplication appliction  = (AutogenApplication)((Activity)context).getApplication();

            final List<GalleryModel> galleryModelList = new ArrayList<GalleryModel>();
            GalleryModel galleryModel = new GalleryModel();
            galleryModel.setBoardId(model.getBoardId());
            galleryModel.setTopicId(model.getTopicId());
            // The gallery model gets one full URL, made by joining the base URL directly to the
            // picture path with no separator added.
            galleryModel.setUrl(model.getBaseUrl() + model.getPicPath());
            galleryModel.setRatio(model.getRatio());
            galleryModel.setTitle(model.getTitle());
            galleryModelList.add(galleryModel);
            appliction.getAutogenDataCache().setGalleryList(
                    moduleModel.getModuleId(), SEARCH_ID, galleryModelList);
            Intent intent = new Intent(context, GalleryDetail1Activity.class);
            intent.putExtra("boardId", SEARCH_ID);
            // Position 0 is the only valid index, because the cached list always holds exactly one
            // entry.
            intent.putExtra("detailPosition", 0);
            intent.putExtra("moduleModel", moduleModel);


            return intent;
    }

    /**
     * 资讯搜索intent
     */
    private Intent getInfoIntent(Context context,SearchModel model){
            AutogenModuleModel moduleModel = new AutogenModuleModel();
            moduleModel.setModuleId(0);
            moduleModel.setDetailDisplay(1);
            AutogenApplication appliction  = (AutogenApplication)((Activity)context).getApplication();
            final List<InfoTopicModel> infoTopicList = new ArrayList<InfoTopicModel>();

            InfoTopicModel infoModel = new InfoTopicModel();
            infoModel.setBoardId(model.getBoardId());
            infoModel.setTopicId(model.getTopicId());
            infoModel.setTitle(model.getTitle());
            infoModel.setContentAbbreviated(model.getSummary());
            // Base URL and picture path stay in separate fields here rather than being joined as
            // in the gallery and music builders.
            infoModel.setBaseUrl(model.getBaseUrl());
            infoModel.setImageUrl(model.getPicPath());
            infoModel.setSourceType(model.getSourceType());
            infoTopicList.add(infoModel);

            // Cached under the same module id 0 and SEARCH_ID pair as the gallery list, but
            // through the info-topic setter.
            appliction.getAutogenDataCache().setInfoTopicList(
                    moduleModel.getModuleId(), SEARCH_ID, infoTopicList);

            Intent intent = new Intent(context, InfoDetail1Activity.class);
            intent.putExtra("boardId", SEARCH_ID);
            intent.putExtra("detailPosition", 0);
            intent.putExtra("moduleModel", moduleModel);


            return intent;
    }

    /**
     * 音乐搜索的intent
     */
    private Intent getMusicIntent(Context context, SearchModel model){

        AutogenModuleModel moduleModel = new AutogenModuleModel();
        moduleModel.setModuleId(0);
        moduleModel.setDetailDisplay(1);
        AutogenApplication appliction  = (AutogenApplication)((Activity)context).getApplication();
        final List<MusicModel> musicList = new ArrayList<MusicModel>();
        MusicModel music = new MusicModel();
        music.setBoardId(model.getBoardId());
        music.setTopicId(model.getTopicId());
        music.setSong(model.getTitle());
        music.setSinger(model.getSinger());
        music.setImageUrl(model.getBaseUrl() + model.getPicPath());
        musicList.add(music);
        // The music result replaces the play list's music list instead of being keyed by module
        // and board, yet the extras still carry SEARCH_ID and position 0 like the other builders.
        appliction.getAutogenDataCache().getPlayList().setMusicList(musicList);
        Intent intent = new Intent(context, MusicDetail1Activity.class);
        intent.putExtra("boardId", SEARCH_ID);
        intent.putExtra("detailPosition", 0);
        intent.putExtra("moduleModel", moduleModel);

        return intent;
    }

    /**
     * 视频搜索的intent
     */
    private Intent getVideoIntent(Context context, SearchModel model){
            AutogenModuleModel moduleModel = new AutogenModuleModel();
            moduleModel.setModuleId(0);
            moduleModel.setDetailDisplay(1);
            AutogenApplication appliction  = (AutogenApplication)((Activity)context).getApplication();
            final List<VideoModel> videoModelList = new ArrayList<VideoModel>();
            VideoModel video = new VideoModel();
            video.setBoardId(model.getBoardId());
            // The search result's topic id is used as the video id, and only board, id and name
            // are filled in.
            video.setVideoId(model.getTopicId());
            video.setVideoName(model.getTitle());
            videoModelList.add(video);
            appliction.getAutogenDataCache().setVideoList(
                    moduleModel.getModuleId(), SEARCH_ID, videoModelList);
            Intent intent = new Intent(context, VideoDetail1Activity.class);
            intent.putExtra("boardId", SEARCH_ID);
            intent.putExtra("detailPosition", 0);
            intent.putExtra("moduleModel", moduleModel);

            return intent;

    }

    /**
     * 百科搜索的intent，暂不跳转
     */
    private Intent getEncyclIntent(Context context, SearchModel model){
        // Returning null makes onSearchItemClick skip startActivity for type 7.
        return null;
    }


    @Override
    public void onPersonalClick(Context context) {
        MCLogUtil.i(TAG, "onPersonalClick");
        Intent intent;
        // The profile screen opens only when the login check returns true; settings and about
        // below open with no check.
        if (LoginInterceptor.doInterceptor(context, null, null)) {
            intent = new Intent(context, UserHomeFragmentActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void onSetClick(Context context) {
        MCLogUtil.i(TAG, "onSetClick");
        Intent intent = new Intent(context, SettingFragmentActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onAboutClick(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);

    }



}
