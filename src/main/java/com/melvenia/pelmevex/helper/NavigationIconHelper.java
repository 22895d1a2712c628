/*
 * Maps a module's type to the drawable shown for it and to the Intent that opens its page.
 * getTabImageResId resolves an icon name. dispatchListPage and dispatchChannelPage pick a target
 * activity and also show or hide the given top bar as a side effect. Two helpers build the plaza
 * intent and count a module's boards. The two dispatch methods differ only for gallery, music and
 * video, where dispatchChannelPage uses getBoardSize to choose between a channel page and a list
 * page.
 */
package com.melvenia.pelmevex.helper;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelmevex.activity.application.AutogenApplication;
import com.pelmevex.activity.constant.ConfigConstant;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.pelmevex.announce.activity.AnnounceListActivity;
import com.pelmevex.forum.activity.AutogenHomeTopicFragmentActivity;
import com.pelmevex.gallery.activity.GalleryChannelActivity;
import com.pelmevex.gallery.activity.GalleryListActivity;
import com.pelmevex.info.activity.InfoListActivity;
import com.pelmevex.music.activity.MusicChannelActivity;
import com.pelmevex.music.activity.MusicListActivity;
import com.pelmevex.plaza.activity.AutogenPlazaActivity;
import com.pelmevex.video.activity.VideoChannelActivity;
import com.pelmevex.video.activity.VideoListActivity;
import com.pelmevex.widget.TopBarRelativeLayout;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.service.ForumService;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.ForumServiceImpl;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.StringUtil;
import com.brasanix.plaza.android.ui.activity.IntentPlazaModel;

import java.util.List;

public class NavigationIconHelper implements ConfigConstant {
    /**
     * Each case prefers the module's own icon name and falls back to a default name for that type
     * when the icon name is empty; the chosen name is then resolved through MCResource.
     * PERSONAL_ID and ENCYCL_ID have icons here, although neither dispatch method has a case for
     * them.
     */
    public static int getTabImageResId(MCResource resource, AutogenModuleModel moduleModel) {
        int resId = 0;
        switch (moduleModel.getModuleType()) {
            // Example: a forum module with an empty icon name resolves the drawable named
            // mc_forum_main_bar_button4; with a non-empty name, that name is looked up instead.
            case FORUM_ID:
                resId = resource.getDrawableId(StringUtil.isEmpty(moduleModel.getModuleIcon()) ?
                        "mc_forum_main_bar_button4" : moduleModel.getModuleIcon());
                break;
            case GALLERY_ID:
                resId = resource.getDrawableId(StringUtil.isEmpty(moduleModel.getModuleIcon()) ?
                        "mc_forum_main_bar_button7" : moduleModel.getModuleIcon());
                break;
            case INFO_ID:
                resId = resource.getDrawableId(StringUtil.isEmpty(moduleModel.getModuleIcon()) ?
                        "mc_forum_main_bar_button5" : moduleModel.getModuleIcon());
                break;
            case MUSIC_ID:
                resId = resource.getDrawableId(StringUtil.isEmpty(moduleModel.getModuleIcon()) ?
                        "mc_forum_main_bar_button15" : moduleModel.getModuleIcon());
                break;
            case VIDEO_ID:
                resId = resource.getDrawableId(StringUtil.isEmpty(moduleModel.getModuleIcon()) ?
                        "mc_forum_main_bar_button16" : moduleModel.getModuleIcon());
                break;
            case ANNOUNCE_ID:
                resId = resource.getDrawableId(StringUtil.isEmpty(moduleModel.getModuleIcon()) ?
                        "mc_forum_main_bar_button18" : moduleModel.getModuleIcon());
                break;
            case ENCYCL_ID:
                resId = resource.getDrawableId(StringUtil.isEmpty(moduleModel.getModuleIcon()) ?
                        "mc_forum_main_bar_button25" : moduleModel.getModuleIcon());
                break;
            case PERSONAL_ID:
                resId = resource.getDrawableId(StringUtil.isEmpty(moduleModel.getModuleIcon()) ?
                        "mc_forum_main_bar_button2" : moduleModel.getModuleIcon());
                break;
            case SQUARE_ID:
                resId = resource.getDrawableId(StringUtil.isEmpty(moduleModel.getModuleIcon()) ?
                        "mc_forum_main_bar_button24" : moduleModel.getModuleIcon());
                break;
            case RECOMMEND_ID:
                resId = resource.getDrawableId(StringUtil.isEmpty(moduleModel.getModuleIcon()) ?
                        "mc_forum_main_bar_button6" : moduleModel.getModuleIcon());
                break;
            // Types without a case reuse the same fallback name as INFO_ID, so they still resolve
            // a drawable name.
            default:
                resId = resource.getDrawableId(StringUtil.isEmpty(moduleModel.getModuleIcon()) ?
                        "mc_forum_main_bar_button5" : moduleModel.getModuleIcon());
                break;
        }
        return resId;
    }

    /**
     * Returns the list-page Intent for the module's type, naming only a target component, except
     * for plaza, which also carries an extra. The top bar is shown first, and only the forum and
     * plaza cases hide it again, so the bar's state after the call depends only on this module's
     * type.
     */
    public static Intent dispatchListPage(Context context, AutogenApplication application,
                                          TopBarRelativeLayout topBar, AutogenModuleModel moduleModel) {
        Intent tabIntent;
        // The bar is reset to visible before the switch, so a bar hidden by an earlier forum or
        // plaza call reappears for every other type.
        topBar.setVisibility(View.VISIBLE);
        switch (moduleModel.getModuleType()) {
            case FORUM_ID:
                tabIntent = new Intent(context, AutogenHomeTopicFragmentActivity.class);
                topBar.setVisibility(View.GONE);
                break;
            case GALLERY_ID:
                tabIntent = new Intent(context, GalleryListActivity.class);
                break;
            case INFO_ID:
                tabIntent = new Intent(context, InfoListActivity.class);
                break;
            case MUSIC_ID:
                tabIntent = new Intent(context, MusicListActivity.class);
                break;
            case VIDEO_ID:
                tabIntent = new Intent(context, VideoListActivity.class);
                break;
            case ANNOUNCE_ID:
                tabIntent = new Intent(context, AnnounceListActivity.class);
                break;
            case SQUARE_ID:
                tabIntent = initPlazaActivity(context, application);
                topBar.setVisibility(View.GONE);
                break;
            // Recommend modules open the same info list page as INFO_ID.
            case RECOMMEND_ID:
                tabIntent = new Intent(context, InfoListActivity.class);
                break;
            // Types without a case, such as PERSONAL_ID and ENCYCL_ID, get a bare ACTION_VIEW
            // intent with no data or component.
            default:
                tabIntent = new Intent(Intent.ACTION_VIEW);
                break;
        }
        return tabIntent;
    }

    /**
     * Uses the same mapping and top-bar handling as dispatchListPage, except that gallery, music
     * and video open their channel page when getBoardSize counts more than one board, and their
     * list page otherwise. Example: a video module with board ids 0, 7 and 9 counts 2 and opens
     * VideoChannelActivity; one with ids 0 and 7 counts 1 and opens VideoListActivity.
     */
    public static Intent dispatchChannelPage(Context context, AutogenApplication application,
                                             TopBarRelativeLayout topBar, AutogenModuleModel moduleModel) {
        // Every case and the default assign a new Intent, so the method never returns this initial
        // null.
        Intent tabIntent = null;
        topBar.setVisibility(View.VISIBLE);
        switch (moduleModel.getModuleType()) {
            case FORUM_ID:
                tabIntent = new Intent(context, AutogenHomeTopicFragmentActivity.class);
                topBar.setVisibility(View.GONE);
                break;
            case GALLERY_ID:
                // A count of exactly 1, or 0 when the module has no board list, falls through to
                // the list page.
                if (getBoardSize(application, moduleModel) > 1) {
                    tabIntent = new Intent(context, GalleryChannelActivity.class);
                } else {
                    tabIntent = new Intent(context, GalleryListActivity.class);
                }

                break;
            case INFO_ID:
                tabIntent = new Intent(context, InfoListActivity.class);
                break;
            case MUSIC_ID:
                if (getBoardSize(application, moduleModel) > 1) {
                    tabIntent = new Intent(context, MusicChannelActivity.class);
                } else {
                    tabIntent = new Intent(context, MusicListActivity.class);
                }

                break;
            case VIDEO_ID:
                if (getBoardSize(application, moduleModel) > 1) {
                    tabIntent = new Intent(context, VideoChannelActivity.class);
                } else {
                    tabIntent = new Intent(context, VideoListActivity.class);
                }

                break;
            case ANNOUNCE_ID:
                tabIntent = new Intent(context, AnnounceListActivity.class);
                break;
            case SQUARE_ID:
                tabIntent = initPlazaActivity(context, application);
                topBar.setVisibility(View.GONE);
                break;
            case RECOMMEND_ID:
                tabIntent = new Intent(context, InfoListActivity.class);
                break;
            default:
                tabIntent = new Intent(Intent.ACTION_VIEW);
                break;
        }
        return tabIntent;
    }

    /**
     * Builds the plaza intent by packing the forum id from shared preferences, the forum key, the
     * logged-in user id and the configured search types into an IntentPlazaModel, stored under the
     * extra "plazaIntentModel".
     */
    private static Intent initPlazaActivity(Context context, AutogenApplication application) {
        Intent tabIntent = new Intent(context, AutogenPlazaActivity.class);
        ForumService forumService = new ForumServiceImpl();
        UserService userService = new UserServiceImpl(context);
        SharedPreferencesDB shareDB = SharedPreferencesDB.getInstance(context);
        IntentPlazaModel intentModel = new IntentPlazaModel();
        intentModel.setForumId(shareDB.getForumid());
        intentModel.setForumKey(forumService.getForumKey(context));
        intentModel.setUserId(userService.getLoginUserId());
        List<Integer> searchTypeList = application
                .getConfigModel().getSearchTypes();
        // The search types are copied from List<Integer> to int[] through a boxed array; unboxing
        // throws NullPointerException on a null element, and an empty list yields an empty array.
        Integer[] array = new Integer[searchTypeList.size()];
        searchTypeList.toArray(array);
        int[] searchTypes = new int[array.length];
        int len = array.length;
        for (int i = 0; i < len; i++) {
            searchTypes[i] = array[i];
        }
        intentModel.setSearchTypes(searchTypes);

        tabIntent.putExtra("plazaIntentModel", intentModel);
        return tabIntent;
    }

    /**
     * Looks up the boards stored under the module's board list key and counts those whose id is
     * non-zero, so ids 0, 3 and 5 count as 2.
     */
    public static int getBoardSize(AutogenApplication application, AutogenModuleModel moduleModel) {
        int boardSize = 0;
        List<BoardModel> boardList = application
                .getBoardModel().getBoardMaps()
                .get(moduleModel.getBoardListKey());
        // A key with no stored list leaves the count at 0 instead of failing.
        if (boardList != null) {
            int len = boardList.size();
            for (int i = 0; i < len; i++) {
                if (boardList.get(i).getBoardId() != 0) {
                    boardSize++;
                }
            }
        }
        return boardSize;
    }
}
