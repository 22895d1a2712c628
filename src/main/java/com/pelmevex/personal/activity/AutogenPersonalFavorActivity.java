/*
 * Shows a user's favourites in up to five tabs backed by the same list fragments as the comments
 * screen. Each tab is added only when its module flag is set, and the tab bar is hidden when one
 * tab or none results. sendParams gives the forum fragment the user id and nickname through
 * setters. The info, gallery, music and video lists instead get a Bundle holding a module config,
 * board id -12 and the user id.
 */
package com.pelmevex.personal.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pelmevex.android.base.model.AutogenModuleModel;
import com.pelmevex.gallery.activity.fragment.GalleryList1Fragment;
import com.pelmevex.info.activity.fragment.InfoList1Fragment;
import com.pelmevex.music.activity.fragment.MusicList1Fragment;
import com.pelmevex.video.activity.fragment.VideoList1Fragment;
import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.fragment.UserFavoriteTopicFragment;
import com.brasanix.forum.android.model.BoardModel;

public class AutogenPersonalFavorActivity extends BasePersonalActivity implements
        MCConstant {

    private Class<?> infoTab = null;
    private Class<?> galleryTab = null;
    private Class<?> forumTab = null;
    private Class<?> videoTab = null;
    private Class<?> musicTab = null;
    private String infoFavor;
    private String galleryFavor;
    private String forumFavor;
    private String musicFavor;
    private String videoFavor;
    private String userNickname;
    /**
     * Taken from the "userId" Intent extra, or 0 when the extra is missing.
     */
    private long userId = 0;
    /**
     * Incremented once per added tab; only compared against 1 to decide the tab bar's visibility.
     */
    private int count = 0;

    @Override
    protected void initData() {
        super.initData();
        userId = getIntent().getLongExtra("userId", 0);
        userNickname = getIntent().getStringExtra("nickname");
        // These classes must match the instanceof checks in sendParams, or a tab's fragment gets
        // no parameters.
        infoTab = InfoList1Fragment.class;
        galleryTab = GalleryList1Fragment.class;
        forumTab = UserFavoriteTopicFragment.class;
        videoTab = VideoList1Fragment.class;
        musicTab = MusicList1Fragment.class;

    }

    @Override
    protected void initViews() {
        super.initViews();
        // Titles are looked up by resource name; the video title is read before the music title,
        // but tabs are still added music first.
        infoFavor = getResources().getString(
                mcResource.getStringId("mc_forum_favor_info"));
        galleryFavor = getResources().getString(
                mcResource.getStringId("mc_forum_favor_gallery"));
        forumFavor = getResources().getString(
                mcResource.getStringId("mc_forum_favor_forum"));
        videoFavor = getResources().getString(
                mcResource.getStringId("mc_forum_favor_video"));
        musicFavor = getResources().getString(
                mcResource.getStringId("mc_forum_favor_music"));
        // Example: with only isInfo set, one tab is added, count is 1 and the tab bar is hidden.
        if (isInfo) {
            addTab(infoFavor, infoTab);
            count++;
        }
        if (isGallery) {
            addTab(galleryFavor, galleryTab);
            count++;
        }
        if (isMusic) {
            addTab(musicFavor, musicTab);
            count++;
        }
        if (isVideo) {
            addTab(videoFavor, videoTab);
            count++;
        }
        if (isForum) {
            addTab(forumFavor, forumTab);
            count++;
        }
        if (count <= 1) {
            tabWidget.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setTitleText() {
        titleText.setText(getResources().getString(
                mcResource.getStringId("mc_forum_personal_favor")));
    }

    @Override
    protected void sendParams(Fragment fragment) {

        // The branches are checked in order, and a fragment matching none is left without
        // arguments.
        if (fragment instanceof UserFavoriteTopicFragment) {

            UserFavoriteTopicFragment userFavoriteTopicFragment = (UserFavoriteTopicFragment) fragment;
            userFavoriteTopicFragment.setUserId(userId);
            userFavoriteTopicFragment.setNickName(userNickname);

        } else if (fragment instanceof GalleryList1Fragment) {

            GalleryList1Fragment galleryListFragment = (GalleryList1Fragment) fragment;
            // The module config differs between the content lists only in its module type.
            AutogenModuleModel moduleModel =new AutogenModuleModel();
            moduleModel.setModuleId(0);
            moduleModel.setDetailDisplay(1);
            moduleModel.setModuleType(GALLERY_ID);
            BoardModel boardModel =new BoardModel();
            // -12 is what separates this favourites list from the comments screen, which uses -11
            // with the same keys.
            boardModel.setBoardId(-12);
            Bundle bundle =new Bundle();
            bundle.putSerializable("boardModel", boardModel);
            bundle.putSerializable("configModel", moduleModel);
            // Stored under "user_id", not under the "userId" key used by the Intent extra.
            bundle.putLong("user_id", userId);
            galleryListFragment.setArguments(bundle);
        } else if (fragment instanceof InfoList1Fragment) {

            // Same Bundle layout as the gallery branch, with INFO_ID as the module type.
            InfoList1Fragment infoListFragment = (InfoList1Fragment) fragment;
            AutogenModuleModel moduleModel=new AutogenModuleModel();
            moduleModel.setModuleId(0);
            moduleModel.setDetailDisplay(1);
            moduleModel.setModuleType(INFO_ID);
            BoardModel boardModel=new BoardModel();
            boardModel.setBoardId(-12);
            Bundle bundle =new Bundle();
            bundle.putSerializable("boardModel", boardModel);
            bundle.putSerializable("configModel", moduleModel);
            bundle.putLong("user_id", userId);
            infoListFragment.setArguments(bundle);
        } else if (fragment instanceof MusicList1Fragment) {

            // Same layout, with MUSIC_ID as the module type.
            MusicList1Fragment musicListFragment = (MusicList1Fragment) fragment;
            AutogenModuleModel moduleModel=new AutogenModuleModel();
            moduleModel.setModuleId(0);
            moduleModel.setDetailDisplay(1);
            moduleModel.setModuleType(MUSIC_ID);
            BoardModel boardModel=new BoardModel();
            boardModel.setBoardId(-12);
            Bundle bundle =new Bundle();
            bundle.putSerializable("boardModel", boardModel);
            bundle.putSerializable("configModel", moduleModel);
            bundle.putLong("user_id", userId);
            musicListFragment.setArguments(bundle);
        } else if (fragment instanceof VideoList1Fragment) {

            // Same layout, with VIDEO_ID as the module type.
            VideoList1Fragment videoListFragment = (VideoList1Fragment) fragment;
            AutogenModuleModel moduleModel=new AutogenModuleModel();
            moduleModel.setModuleId(0);
            moduleModel.setDetailDisplay(1);
            moduleModel.setModuleType(VIDEO_ID);
            BoardModel boardModel=new BoardModel();
            boardModel.setBoardId(-12);
            Bundle bundle =new Bundle();
            bundle.putSerializable("boardModel", boardModel);
            bundle.putSerializable("configModel", moduleModel);
            bundle.putLong("user_id", userId);
            videoListFragment.setArguments(bundle);

        }
    }

}
