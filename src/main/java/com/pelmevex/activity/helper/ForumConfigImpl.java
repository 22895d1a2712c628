/*
 * Maps forum UI events to screens: each click or push handler builds an Intent for the matching
 * activity and starts it from the given activity or context. Before opening a gallery, info, music
 * or video detail screen, the handler stores a one-item list in the application's data cache and
 * opens the screen at position 0 with a new module model, so cache keys and intent extras must
 * agree. Several user-home switches come from getIsPublish, which walks the application's module
 * list and board map looking for posting permission. setBack and push type 1 rerun the app
 * initializer and then ask the application's activity observable to start the home screen.
 */
package com.pelmevex.activity.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelmevex.activity.application.AutogenApplication;
import com.pelmevex.activity.constant.ConfigConstant;
import com.pelmevex.activity.observable.ActivityObserver;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.pelmevex.android.gallery.model.GalleryModel;
import com.pelmevex.android.info.model.InfoTopicModel;
import com.pelmevex.android.music.model.MusicModel;
import com.pelmevex.android.video.model.VideoModel;
import com.pelmevex.gallery.activity.GalleryDetail1Activity;
import com.pelmevex.info.activity.InfoDetail1Activity;
import com.pelmevex.music.activity.MusicDetail1Activity;
import com.pelmevex.personal.activity.AutogenPersonalCommentActivity;
import com.pelmevex.personal.activity.AutogenPersonalFavorActivity;
import com.pelmevex.personal.activity.AutogenPersonalPublishActivity;
import com.pelmevex.video.activity.VideoDetail1Activity;
import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.PostsActivity;
import com.brasanix.base.android.ui.activity.ReplyTopicActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.MessageFragmentActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.UserHomeFragmentActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.UserLoginFragmentActivity;
import com.brasanix.base.android.ui.activity.helper.ForumConfig;
import com.brasanix.base.android.ui.activity.service.LoginInterceptor;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.base.forum.android.util.MCThemeResource;
import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.model.PostsNoticeModel;
import com.brasanix.forum.android.model.PushMessageModel;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.util.MCLogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForumConfigImpl extends ForumConfig implements MCConstant {

    /**
     * Model-type codes compared with PostsNoticeModel.getModelType() in onPostsClick; NOBOARD and
     * FORUM share one branch that opens the posts screen.
     */
    private final static int NOBOARD = 0;

    private final static int FORUM = 1;

    private final static int GALLERY = 2;

    private final static int INFO = 3;

    private final static int MUSIC = 4;

    private final static int VEDIO = 5;

    /**
     * Has no body, so this two-argument overload has no effect; the three-argument override
     * further down is also empty.
     */
    public void initNav(Activity activity, MCResource resource) {}

    /**
     * The user's home screen opens only when LoginInterceptor.doInterceptorByDialog returns true;
     * the target class and the same userId are handed to the interceptor in params as well.
     */
    public void gotoUserInfo(Activity activity, MCResource resource,
            long userId) {
        HashMap<String, Serializable> params = new HashMap<String, Serializable>();
        // The long is autoboxed to Long so it fits the Serializable-valued map.
        params.put("userId", userId);

        if (LoginInterceptor.doInterceptorByDialog(activity, resource,
                UserHomeFragmentActivity.class, params)) {
            // 点击跳转到UserHomeFragmentActivity的界面
            Intent intent = new Intent(activity, UserHomeFragmentActivity.class);
            intent.putExtra("userId", userId);
            activity.startActivity(intent);
        }
    }

    /**
     * Copies board id, topic id, author id, base URL, picture path and type from the topic, plus
     * the caller's boardName, into the posts screen's extras.
     */
    public void onPostsClick(Activity activity, MCResource resource, View v,
            TopicModel topicModel, String boardName) {
        // 帖子点击事件
        Intent intent = new Intent(activity, PostsActivity.class);
        intent
                .putExtra("boardId", topicModel
                        .getBoardId());
        intent.putExtra("boardName", boardName);
        intent
                .putExtra("topicId", topicModel
                        .getTopicId());
        intent.putExtra("topicUserId", topicModel
                .getUserId());
        intent.putExtra("baseUrl", topicModel
                .getBaseUrl());
        intent.putExtra("thumbnailImageUrl",
                topicModel.getPicPath());
        intent.putExtra("type", topicModel
                .getType());
        activity.startActivity(intent);
    }

    public void onPostsClick(Activity activity, MCResource resource, View v,
            PostsNoticeModel model) {
        // 帖子点击事件
        int type = (int) model.getModelType();

        switch (type) {
        case NOBOARD:
        case FORUM:

            // 帖子点击事件
            Intent intent = new Intent(activity, PostsActivity.class);
            intent.putExtra("topicId", model
                    .getTopicId());
            intent.putExtra("boardId", model
                    .getBoardId());
            activity.startActivity(intent);
            break;
        case GALLERY:

            // Module id 0 and detail display 1 are set first, because the cache call below reads
            // the module id back through getModuleId().
            AutogenModuleModel moduleModel = new AutogenModuleModel();
            moduleModel.setModuleId(0);
            moduleModel.setDetailDisplay(1);

            // The cast requires the application object to be an AutogenApplication; any other
            // Application class throws ClassCastException here.
            AutogenApplication application = (AutogenApplication) activity
                    .getApplication();
            List<GalleryModel> galleryModelList = new ArrayList<GalleryModel>();

            GalleryModel galleryModel = new GalleryModel();
            galleryModel.setBoardId(model.getBoardId());
            galleryModel.setTopicId(model.getTopicId());

            galleryModelList.add(galleryModel);
            // The list is stored under module id 0 and board key -14, and the intent below carries
            // boardId -14L and detailPosition 0, so both sides point at this single entry.
            application.getAutogenDataCache().setGalleryList(
                    moduleModel.getModuleId(), -14, galleryModelList);

            intent = new Intent(activity, GalleryDetail1Activity.class);
            intent.putExtra("boardId", -14L);
            intent.putExtra("detailPosition", 0);
            intent.putExtra("moduleModel", moduleModel);
            activity.startActivity(intent);

            break;
        case INFO:
            // 资讯展示的是从0开始的List的，所以这里也要从0开始
            AutogenModuleModel moduleModelInfo = new AutogenModuleModel();
            moduleModelInfo.setModuleId(0);
            moduleModelInfo.setDetailDisplay(1);

            AutogenApplication applicationInfo = (AutogenApplication) activity
                    .getApplication();
            List<InfoTopicModel> infoTopicList = new ArrayList<InfoTopicModel>();

            InfoTopicModel infoTopicModel = new InfoTopicModel();
            infoTopicModel.setBoardId(model.getBoardId());
            infoTopicModel.setTopicId(model.getTopicId());
            // Title and abbreviated content are both filled from the notice subject.
            infoTopicModel.setTitle(model.getTopicSubjtect());
            infoTopicModel.setContentAbbreviated(model.getTopicSubjtect());
            infoTopicModel.setBaseUrl(model.getBaseUrl());
            infoTopicModel.setSourceType(1);
            infoTopicList.add(infoTopicModel);
            // Same keys as the gallery case: module id 0 with board key -14, matched by boardId
            // -14L in the intent.
            applicationInfo.getAutogenDataCache().setInfoTopicList(
                    moduleModelInfo.getModuleId(), -14, infoTopicList);

            intent = new Intent(activity, InfoDetail1Activity.class);
            intent.putExtra("boardId", -14L);
            intent.putExtra("detailPosition", 0);
            intent.putExtra("moduleModel", moduleModelInfo);
            activity.startActivity(intent);

            break;
        case MUSIC:

            AutogenModuleModel moduleModelMusic = new AutogenModuleModel();
            moduleModelMusic.setModuleId(0);
            moduleModelMusic.setDetailDisplay(1);

            AutogenApplication applicationMusic = (AutogenApplication) activity
                    .getApplication();
            List<MusicModel> musicModelList = new ArrayList<MusicModel>();

            MusicModel musicModel = new MusicModel();
            musicModel.setBoardId(model.getBoardId());
            musicModel.setTopicId(model.getTopicId());
            // The notice subject becomes the song name.
            musicModel.setSong(model.getTopicSubjtect());

            musicModelList.add(musicModel);
            // Unlike the other detail cases, music goes into the cache's play list, which is set
            // to this single item and not keyed by module or board; the intent uses boardId -10L.
            applicationMusic.getAutogenDataCache().getPlayList().setMusicList(
                    musicModelList);
            intent = new Intent(activity, MusicDetail1Activity.class);
            intent.putExtra("boardId", -10L);
            intent.putExtra("detailPosition", 0);
            intent.putExtra("moduleModel", moduleModelMusic);
            activity.startActivity(intent);

            break;
        case VEDIO:

            AutogenModuleModel moduleModelVedio = new AutogenModuleModel();
            moduleModelVedio.setModuleId(0);
            moduleModelVedio.setDetailDisplay(1);

            AutogenApplication applicationVedio = (AutogenApplication) activity
                    .getApplication();
            List<VideoModel> videoModelList = new ArrayList<VideoModel>();

            VideoModel videoModel = new VideoModel();
            videoModel.setBoardId(model.getBoardId());
            // The notice's topic id is stored as the video id.
            videoModel.setVideoId(model.getTopicId());
            videoModel.setVideoName(model.getTopicSubjtect());

            videoModelList.add(videoModel);
            // Video uses board key -10, the same value the intent passes as boardId -10L.
            applicationVedio.getAutogenDataCache().setVideoList(
                    moduleModelVedio.getModuleId(), -10, videoModelList);

            intent = new Intent(activity, VideoDetail1Activity.class);
            intent.putExtra("boardId", -10L);
            intent.putExtra("detailPosition", 0);
            intent.putExtra("moduleModel", moduleModelVedio);
            activity.startActivity(intent);

            break;

        // Unknown model types fall through with no screen opened.
        default:
            break;
        }

    }

    /**
     * Opens the reply screen quoting the notice's reply post, with the caller's pageFrom and an
     * empty postsUserList.
     */
    public void onReplyClick(Activity activity, MCResource resource, View v,
            PostsNoticeModel model, long pageFrom) {
        Intent intent = new Intent(activity, ReplyTopicActivity.class);
        intent.putExtra("boardId", model.getBoardId());
        intent.putExtra("topicId", model.getTopicId());
        intent
                .putExtra("toReplyId", model
                        .getReplyPostsId());
        intent.putExtra("isQuoteTopic", true);
        intent.putExtra("pageFrom", pageFrom);
        // A raw empty ArrayList is passed; ArrayList is Serializable, so putExtra accepts it.
        intent.putExtra("postsUserList",
                new ArrayList());
        activity.startActivity(intent);
    }

    public void onMessageClick(Activity activity) {
        // 消息点击事件
        Intent intent = new Intent(activity, MessageFragmentActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 点击推送图标是的接收事件的设置
     */
    public Intent onBeatClickListener(Context context, int tab) {
        // messageTap carries the tab index for the message screen; the Intent is only built and
        // returned here, and the caller decides when to start it.
        Intent intent = new Intent(context, MessageFragmentActivity.class);
        intent.putExtra("messageTap", tab);
        return intent;
    }

    public void onTopicClick(Activity activity, MCResource resource, View v,
            int TopicTab, long userId, UserInfoModel infoModel) {

        /**
         * 个人中心-个人资料-个人评论、个人主题、个人收藏界面跳转
         */
        Intent intent = null;
        // Relies on TopicTab being 0, 1 or 2, the only values that assign intent before the extras
        // are added below.
        switch (TopicTab) {
        case 0:
            intent = new Intent(activity, AutogenPersonalCommentActivity.class);
            break;

        case 1:
            intent = new Intent(activity, AutogenPersonalPublishActivity.class);
            break;

        case 2:
            intent = new Intent(activity, AutogenPersonalFavorActivity.class);
            break;
        }

        intent.putExtra("userId", userId);
        // The nickname comes from infoModel, so the caller must supply the profile being viewed
        // along with its userId.
        intent.putExtra("nickname", infoModel
                .getNickname());
        activity.startActivity(intent);
    }

    public void onLogoutClick(Activity activity) {
        // 退出登录后跳转到登录界面
        Intent intent = new Intent(activity, UserLoginFragmentActivity.class);
        activity.startActivity(intent);
        // Finishing after startActivity removes the current screen, so Back from the login screen
        // does not return to it.
        activity.finish();
    }

    @Override
    public void initNav(Activity activity, MCResource resource,
            MCThemeResource themeResource) {
    }

    @Override
    public boolean setUserHomeRefreshBtn() {
        // Fixed at false, so the user-home refresh button is hidden.
        return false;// true显示 ，false不显示
    }

    @Override
    public boolean setUserHomePublishText(Activity activity) {// true显示
                                                              // ，false不显示
        return !getIsPublish(activity);
    }

    @Override
    public boolean onUserHomeSurroundTopic(Activity activity) {// true显示
                                                               // ，false不显示
        return !getIsPublish(activity);
    }

    // 发现好友
    @Override
    public boolean onUserHomeFindFriend(Activity activity) {// true显示
                                                            // ，false不显示
        return !getIsPublish(activity);
    }

    @Override
    public boolean setAtReplyMessageFragment(Activity activity) {// true显示
                                                                 // ，false不显示
        return getIsPublish(activity);
    }

    @Override
    public boolean logoutApp() {
        return false;
    }

    @Override
    public boolean isCopyright(Activity activity) {
        // Returns true for every activity; the argument is not read.
        return true;
    }

    @Override
    public boolean setNoPicModel(Context activity) {

        // Returns true for every context; the argument is not read.
        return true;
    }

    public void setAnimation(Activity activity, boolean isOK) {
        // Animation resource ids are looked up by name through MCResource;
        // overridePendingTransition affects only a transition started or finished just before this
        // call.
        MCResource mcResource = MCResource.getInstance(activity);
        if (isOK) {
            // isOK true uses next_in with prev_out; false uses the mirrored pair prev_in with
            // next_out.
            activity.overridePendingTransition(mcResource.getAnimId("next_in"),
                    mcResource.getAnimId("prev_out"));
        } else {
            activity.overridePendingTransition(mcResource.getAnimId("prev_in"),
                    mcResource.getAnimId("next_out"));
        }
    }

    @Override
    public void setBack(Activity activity) {
        MCLogUtil.e("ForumConfigImpl", "setBack");
        // The initializer is run with its flag set to true; the activity is finished and the home
        // screen requested only in onPostExecute, after initialization has finished.
        AutogenInitializeHelper.getInstance().init(activity,
                new AutogenInitializeHelper.AutogenInitializeListener() {

                    @Override
                    public void onPostExecute(String result) {
                        activity.finish();// 执行关闭它退回主界面
                        ((AutogenApplication) activity.getApplication())
                                .getActivityObservable()
                                .notifyStartHomeActivity(
                                        new ActivityObserver(activity));

                    }

                }, true);
    }

    /**
     * Handles a tapped push message by starting activities itself; every path returns null, so
     * callers get no Intent back.
     */
    public Intent setPushMsgIntent(Context activity,
            PushMessageModel messageModel) {

        // Logs the push type at error level on every call.
        MCLogUtil.e("messageModel.getPushType()", messageModel.getPushType()
                + "===========");
        // Type 1 only reruns the initializer and then asks for the home screen; no detail screen
        // is opened.
        if (messageModel.getPushType() == 1) {// 点击进入主界面的消息推送

            AutogenInitializeHelper.getInstance().init(activity,
                    new AutogenInitializeHelper.AutogenInitializeListener() {

                        @Override
                        public void onPostExecute(String result) {
                            ActivityObserver activityObserver = new ActivityObserver(
                                    activity);
                            AutogenApplication.getInstance()
                                    .getActivityObservable()
                                    .notifyStartHomeActivity(activityObserver);
                        }

                    }, true);

        } else if (messageModel.getPushType() == 2) {// 点击进入板块详情的消息推送

            MCLogUtil.e("messageModel.getPushDetailType()", messageModel
                    .getPushDetailType()
                    + "");
            Intent intent = null;
            // Detail type 3 opens the info screen; 1 and every other value open the posts screen
            // with push set to true.
            switch (messageModel.getPushDetailType()) {
            case 1:// 论坛详情界面
                intent = new Intent(activity, PostsActivity.class);
                intent.putExtra("topicId", messageModel.getTopicId());
                intent.putExtra("push", true);
                break;

            case 3:// 资讯详情界面
                // 资讯展示的是从0开始的List的，所以这里也要从0开始
                AutogenModuleModel moduleModelInfo1 = new AutogenModuleModel();
                moduleModelInfo1.setModuleId(0);
                moduleModelInfo1.setDetailDisplay(1);

                // Uses the static application instance, since only a Context is available here and
                // it may not be an Activity.
                AutogenApplication applicationInfo1 = AutogenApplication
                        .getInstance();
                List<InfoTopicModel> infoTopicList = new ArrayList<InfoTopicModel>();

                InfoTopicModel infoTopicModel1 = new InfoTopicModel();
                // The push carries only a topic id, so the board id is set to 0 and the cache keys
                // match the notice-click info case: module 0, board key -14.
                infoTopicModel1.setBoardId(0);
                infoTopicModel1.setTopicId(messageModel.getTopicId());
                infoTopicModel1.setSourceType(1);
                infoTopicList.add(infoTopicModel1);
                applicationInfo1.getAutogenDataCache().setInfoTopicList(
                        moduleModelInfo1.getModuleId(), -14, infoTopicList);

                intent = new Intent(activity, InfoDetail1Activity.class);
                intent.putExtra("boardId", -14L);
                intent.putExtra("detailPosition", 0);
                intent.putExtra("moduleModel", moduleModelInfo1);
                break;

            default:// 论坛详情界面
                intent = new Intent(activity, PostsActivity.class);
                intent.putExtra("topicId", messageModel.getTopicId());
                intent.putExtra("push", true);
                break;

            }
            if (intent != null) {
                // NEW_TASK is needed to start an activity from a non-Activity context; CLEAR_TOP
                // clears activities above an existing instance of the target in that task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);// 把首页和点击详情的页面开启
                activity.startActivity(intent);
            }

        }

        // Push types other than 1 and 2 reach here without starting anything.
        return null;
    }

    /**
     * Starts false and stays false when the module list is null. For each entry, a gallery module
     * sets the flag when some board under its board-list key has permission 1, and a forum module
     * always sets it. For example, one entry holding a gallery whose boards have permissions 0 and
     * 1 gives true, and one holding a gallery with only permission 0 gives false.
     */
    private boolean getIsPublish(Activity activity) {
        boolean isPublish = false;
        AutogenApplication application = (AutogenApplication) activity
                .getApplication();
        Map.Entry<Integer, List<AutogenModuleModel>>[] moduleMap = application
                .getModuleList();
        if (moduleMap != null) {
            for (int i = 0, len = moduleMap.length; i < len; i++) {
                List<AutogenModuleModel> mModuleList = moduleMap[i].getValue();
                // Entries with an empty module list match neither branch and are skipped.
                if (mModuleList.size() == 1) {
                    AutogenModuleModel moduleModel = mModuleList.get(0);

                    if (moduleModel.getModuleType() == ConfigConstant.GALLERY_ID) {

                        // Boards are looked up in the application's board map by the module's
                        // board-list key; a missing key yields null.
                        ArrayList<BoardModel> gallryBoardList = application
                                .getBoardModel().getBoardMaps().get(
                                        moduleModel.getBoardListKey());
                        if (gallryBoardList != null) {
                            for (int j = 0, len2 = gallryBoardList.size(); j < len2; j++) {
                                if (gallryBoardList.get(j).getPermission() == 1) {// Board的权限：1为可发帖，0是不可发帖
                                    isPublish = true;
                                    break;
                                }
                            }
                        } else {
                            // A missing board list writes false, clearing any earlier true from a
                            // previous entry.
                            isPublish = false;
                        }

                    }
                    // Forum modules count as postable without checking their boards.
                    if (moduleModel.getModuleType() == ConfigConstant.FORUM_ID) {
                        isPublish = true;
                    }

                    if (isPublish) {
                        // Leaves the outer loop over entries, so a single-module entry that sets
                        // the flag ends the scan.
                        break;
                    }

                } else if (mModuleList.size() > 1) {
                    for (int j = 0, size = mModuleList.size(); j < size; j++) {
                        AutogenModuleModel moduleModel = mModuleList.get(j);
                        if (moduleModel.getModuleType() == ConfigConstant.GALLERY_ID) {

                            ArrayList<BoardModel> gallryBoardList = application
                                    .getBoardModel().getBoardMaps().get(
                                            moduleModel.getBoardListKey());
                            if (gallryBoardList != null) {

                                for (int z = 0, len2 = gallryBoardList.size(); z < len2; z++) {
                                    if (gallryBoardList.get(z).getPermission() == 1) {// Board的权限：1为可发帖，0是不可发帖
                                        isPublish = true;
                                        break;
                                    }
                                }

                            } else {
                                // In a multi-module entry, a later gallery with no board list also
                                // resets the flag to false.
                                isPublish = false;
                            }
                        }
                        if (moduleModel.getModuleType() == ConfigConstant.FORUM_ID) {
                            isPublish = true;
                        }

                        if (isPublish) {
                            // Leaves only the loop over this entry's modules; the outer loop goes
                            // on with the next entry.
                            break;
                        }
                    }
                }

            }
            return isPublish;
        } else {
            return isPublish;
        }
    }

    public Intent setLoginIntent(Context activity) {
        // Returns the login screen Intent without starting it; the caller starts it.
        return new Intent(activity, UserLoginFragmentActivity.class);
    }
}
