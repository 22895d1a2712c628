/*
 * Shows a user's comments in up to five tabs (info, gallery, music, video and forum), each backed
 * by a list fragment. Which tabs appear depends on the isInfo, isGallery, isMusic, isVideo and
 * isForum flags, and the tab bar is hidden when at most one tab was added. sendParams configures
 * each fragment it receives with the user id from the launching Intent. The four content lists
 * also get a module config and board id -11.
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

public class AutogenPersonalCommentActivity extends BasePersonalActivity implements
        MCConstant {

    private Class<?> infoTab = null;
    private Class<?> galleryTab = null;
    private Class<?> forumTab = null;
    private Class<?> videoTab = null;
    private Class<?> musicTab = null;
    private String infoComment;
    private String galleryComment;
    private String forumComment;
    private String musicComment;
    private String videoComment;
    private String userNickname;
    /**
     * Stays 0 when the Intent has no "userId" extra.
     */
    private long userId = 0;
    /**
     * Tabs added by initViews, counted only to decide whether the tab bar is worth showing.
     */
    private int count = 0;

    @Override
    protected void initData() {
        super.initData();
        userId = getIntent().getLongExtra("userId", 0);
        userNickname = getIntent().getStringExtra("nickname");
        // sendParams matches fragments by these same classes, so a tab class changed here must be
        // changed there too.
        infoTab = InfoList1Fragment.class;
        galleryTab = GalleryList1Fragment.class;
        forumTab = UserFavoriteTopicFragment.class;
        videoTab = VideoList1Fragment.class;
        musicTab = MusicList1Fragment.class;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Titles are looked up by resource name through mcResource, not by generated ids.
        infoComment = getResources().getString(
                mcResource.getStringId("mc_forum_comment_info"));
        galleryComment = getResources().getString(
                mcResource.getStringId("mc_forum_comment_gallery"));
        forumComment = getResources().getString(
                mcResource.getStringId("mc_forum_comment_forum"));
        musicComment = getResources().getString(
                mcResource.getStringId("mc_forum_comment_music"));
        videoComment = getResources().getString(
                mcResource.getStringId("mc_forum_comment_video"));
        // Tabs are added in the order info, gallery, music, video, forum. Example: with only
        // isMusic and isForum set, count ends at 2 and the tab bar stays visible.
        if (isInfo) {
            addTab(infoComment, infoTab);
            count++;
        }
        if (isGallery) {
            addTab(galleryComment, galleryTab);
            count++;
        }
        if (isMusic) {
            addTab(musicComment, musicTab);
            count++;
        }
        if (isVideo) {
            addTab(videoComment, videoTab);
            count++;
        }
        if (isForum) {
            addTab(forumComment, forumTab);
            count++;
        }
        // A count of 0 or 1 hides the tab bar, leaving at most one list on screen.
        if (count <= 1) {
            tabWidget.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setTitleText() {
        titleText.setText(getResources().getString(
                mcResource.getStringId("mc_forum_personal_comment")));
    }

    @Override
    protected void sendParams(Fragment fragment) {

        // The forum fragment takes the user id and nickname through setters; the content lists get
        // the id inside an arguments Bundle instead.
        if (fragment instanceof UserFavoriteTopicFragment) {

            UserFavoriteTopicFragment userFavoriteTopicFragment = (UserFavoriteTopicFragment) fragment;
            userFavoriteTopicFragment.setUserId(userId);
            userFavoriteTopicFragment.setNickName(userNickname);

        } else if (fragment instanceof GalleryList1Fragment) {

            GalleryList1Fragment galleryListFragment = (GalleryList1Fragment) fragment;
            
            // Each content list gets module id 0, detail display 1 and its own module type; only
            // the type differs between branches.
            AutogenModuleModel moduleModel=new AutogenModuleModel();
            moduleModel.setModuleId(0);
            moduleModel.setDetailDisplay(1);
            moduleModel.setModuleType(GALLERY_ID);
            BoardModel boardModel=new BoardModel();
            // This screen gives -11 as the board id to every content list; the favourites screen
            // sends -12 under the same keys.
            boardModel.setBoardId(-11);
            Bundle bundle =new Bundle();
            bundle.putSerializable("boardModel", boardModel);
            bundle.putSerializable("configModel", moduleModel);
            // The Bundle key is "user_id", while initData reads the Intent extra "userId".
            bundle.putLong("user_id", userId);
            galleryListFragment.setArguments(bundle);
        } else if (fragment instanceof InfoList1Fragment) {

            // Same arguments as the gallery branch, with INFO_ID as the module type.
            InfoList1Fragment infoListFragment = (InfoList1Fragment) fragment;
            AutogenModuleModel moduleModel=new AutogenModuleModel();
            moduleModel.setModuleId(0);
            moduleModel.setDetailDisplay(1);
            moduleModel.setModuleType(INFO_ID);
            BoardModel boardModel=new BoardModel();
            boardModel.setBoardId(-11);
            Bundle bundle =new Bundle();
            bundle.putSerializable("boardModel", boardModel);
            bundle.putSerializable("configModel", moduleModel);
            bundle.putLong("user_id", userId);
            infoListFragment.setArguments(bundle);
        } else if (fragment instanceof MusicList1Fragment) {

            // Same arguments again, with MUSIC_ID as the module type.
            MusicList1Fragment musicListFragment = (MusicList1Fragment) fragment;
            AutogenModuleModel moduleModel=new AutogenModuleModel();
            moduleModel.setModuleId(0);
            moduleModel.setDetailDisplay(1);
            moduleModel.setModuleType(MUSIC_ID);
            BoardModel boardModel=new BoardModel();
            boardModel.setBoardId(-11);
            Bundle bundle =new Bundle();
            bundle.putSerializable("boardModel", boardModel);
            bundle.putSerializable("configModel", moduleModel);
            bundle.putLong("user_id", userId);
            musicListFragment.setArguments(bundle);
        } else if (fragment instanceof VideoList1Fragment) {

            // Same arguments, with VIDEO_ID as the module type. Fragments of any other type are
            // left unconfigured.
            VideoList1Fragment videoListFragment = (VideoList1Fragment) fragment;
            AutogenModuleModel moduleModel=new AutogenModuleModel();
            moduleModel.setModuleId(0);
            moduleModel.setDetailDisplay(1);
            moduleModel.setModuleType(VIDEO_ID);
            BoardModel boardModel=new BoardModel();
            boardModel.setBoardId(-11);
            Bundle bundle =new Bundle();
            bundle.putSerializable("boardModel", boardModel);
            bundle.putSerializable("configModel", moduleModel);
            bundle.putLong("user_id", userId);
            videoListFragment.setArguments(bundle);

        }
    }

}
