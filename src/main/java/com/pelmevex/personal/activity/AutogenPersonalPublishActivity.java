/*
 * Shows a user's published content as up to two tabs: the user's forum topics and the user's
 * gallery, for the user id and nickname passed in the intent. The base class reads the module
 * configuration and builds the tab host and pager. This class then adds a tab for each configured
 * module type, adding the gallery tab only when some gallery board has permission 1. Each fragment
 * the adapter returns is filled with this user's data by sendParams.
 */
package com.pelmevex.personal.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TabWidget;

import com.pelmevex.android.base.model.AutogenBoardModel;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.pelmevex.gallery.activity.fragment.GalleryList1Fragment;
import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.fragment.UserGenerateTopicFragment;
import com.brasanix.forum.android.model.BoardModel;

import java.util.ArrayList;
import java.util.Map;

public class AutogenPersonalPublishActivity extends BasePersonalActivity implements
		MCConstant {

	private long userId = 0;

	private String userNickname;

	private Class<?> forumTab = null;

	private Class<?> galleryTab = null;

	private String forumPublish;

	private String galleryPublish;

	@Override
	protected void initData() {
		super.initData();
		// super.initData must run first because it sets the isForum and isGallery flags that
		// initViews reads. A missing userId extra leaves 0.
		userId = getIntent().getLongExtra("userId", 0);
		userNickname = getIntent().getStringExtra("nickname");
		forumTab = UserGenerateTopicFragment.class;
		galleryTab = GalleryList1Fragment.class;
	}

	@Override
	protected void initViews() {
		super.initViews();
		forumPublish = getResources().getString(
				mcResource.getStringId("mc_forum_publish_forum"));
		galleryPublish = getResources().getString(
				mcResource.getStringId("mc_forum_publish_gallery"));
		// Because of the &&, isHasGallery runs only when isGallery is true, which is also the only
		// case in which galleryModuleIdList is non-null.
		if (isForum) {
			addTab(forumPublish, forumTab);
		}
		if (isGallery && isHasGallery()) {
			addTab(galleryPublish, galleryTab);
		}
		if (!isForum && !isGallery) {
			tabWidget.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setTitleText() {
		titleText.setText(getResources().getString(
				mcResource.getStringId("mc_forum_personal_publish")));
	}

	@Override
	protected void sendParams(Fragment fragment) {
		if (fragment instanceof UserGenerateTopicFragment) {
			UserGenerateTopicFragment userGenerateTopicFragment = (UserGenerateTopicFragment) fragment;
			userGenerateTopicFragment.setUserId(userId);
			userGenerateTopicFragment.setNickName(userNickname);
		} else if (fragment instanceof GalleryList1Fragment) {
			GalleryList1Fragment galleryListFragment = (GalleryList1Fragment) fragment;
			// The gallery list gets a fixed module config (id 0, detail display 1, gallery type),
			// board id -13 and the user id as its arguments.
			AutogenModuleModel moduleModel = new AutogenModuleModel();
			moduleModel.setModuleId(0);
			moduleModel.setDetailDisplay(1);
			moduleModel.setModuleType(GALLERY_ID);
			BoardModel boardModel = new BoardModel();
			boardModel.setBoardId(-13);
			Bundle bundle = new Bundle();
			bundle.putSerializable("boardModel", boardModel);
			bundle.putSerializable("configModel", moduleModel);
			bundle.putLong("user_id", userId);
			galleryListFragment.setArguments(bundle);
		}
	}

	@Override
	protected void showTab(TabWidget tabWidget) {
		super.showTab(tabWidget);
		if (isGallery && !isForum) {
			tabWidget.setVisibility(View.GONE);
			titleText.setText(getResources().getString(
					mcResource.getStringId("mc_forum_publish_gallery")));
		} else if (!isGallery && isForum) {
			tabWidget.setVisibility(View.GONE);
			titleText.setText(getResources().getString(
					mcResource.getStringId("mc_forum_publish_forum")));
		} else if (!isGallery && !isForum) {
			tabWidget.setVisibility(View.GONE);
		}
	}

	/**
	 * 判断图库是否开启
	 * 
	 * @return boolean
	 */
	private boolean isHasGallery() {
		// Looks up the boards for every gallery board-list key and returns true if any board has
		// permission 1; keys with no board list are skipped.
		boolean isHasGallery = false;

		AutogenBoardModel autogenBoardModel = application.getBoardModel();
		Map<String, ArrayList<BoardModel>> boardMaps = autogenBoardModel
				.getBoardMaps();

		int len = galleryModuleIdList.size();
		for (int i = 0; i < len; i++) {
			ArrayList<BoardModel> boardList = boardMaps.get(galleryModuleIdList
					.get(i));
			if (boardList != null) {
				int len2 = boardList.size();
				for (int j = 0; j < len2; j++) {
					if (boardList.get(j).getPermission() == 1) {
						isHasGallery = true;
					}
				}
			}
		}
		return isHasGallery;
	}

}
