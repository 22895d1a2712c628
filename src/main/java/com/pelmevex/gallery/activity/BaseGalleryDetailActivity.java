/*
 * Abstract base for picture detail screens that supplies shared gallery actions: a download popup
 * placed above an anchor view, sharing, toggling a favourite, saving an image to the system
 * gallery or handing it off as attach data, opening the comment list, and opening a user's home
 * page behind a login check. initViews must run before any popup or download, since it creates the
 * dialog, the temp file path and the gallery service. Subclasses supply image clicks, how the view
 * resets, and how it reflects an image model; favorDo calls setViewState after a successful
 * toggle.
 */
package com.pelmevex.gallery.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.View;

import com.pelmevex.activity.BaseDetailActivity;
import com.pelmevex.activity.helper.AutogenFavorHelper;
import com.pelmevex.activity.helper.AutogenShareHelper;
import com.pelmevex.android.gallery.model.GalleryModel;
import com.pelmevex.android.gallery.model.ImageInfoModel;
import com.pelmevex.android.service.GalleryService;
import com.pelmevex.android.service.impl.GalleryServiceImpl;
import com.pelmevex.comment.activity.CommentListActivity;
import com.pelmevex.widget.GalleryDownDialog;
import com.brasanix.base.android.ui.activity.fragmentActivity.UserHomeFragmentActivity;
import com.brasanix.base.android.ui.activity.service.LoginInterceptor;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.base.forum.android.util.MCStringBundleUtil;
import com.brasanix.forum.android.service.FileTransferService;
import com.brasanix.forum.android.service.impl.FileTransferServiceImpl;
import com.brasanix.forum.android.util.AppUtil;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.forum.android.util.ImageLoaderUtil;
import com.brasanix.forum.android.util.MCLibIOUtil;
import com.brasanix.forum.android.util.PhoneUtil;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

/**
 * Description: 照片详情页基类
 * 
 */
public abstract class BaseGalleryDetailActivity extends BaseDetailActivity {

	/**
	 * A single fixed file under the image cache that is reused by every download, so each download
	 * replaces its contents.
	 */
	protected String tempImgSavePath;

	protected GalleryDownDialog downDialog;

	private GalleryService galleryService;

	public abstract void imgClick();

	protected abstract void resetViewState();

	protected abstract void setViewState(ImageInfoModel galleryInfoModel);

	/** 初始化视图 */
	@Override
	protected void initViews() {
		downDialog = new GalleryDownDialog(this);
		tempImgSavePath = MCLibIOUtil.getImageCachePath(this) + "/downloadTemp";
		galleryService = new GalleryServiceImpl(this);
	}

	/** 根据锚点来显示 */
	protected void showDialogByView(View v) {
		int[] location = new int[2];
		v.getLocationInWindow(location);
		// Worked example where dip2px returns the dip value unchanged: an anchor at (200, 600)
		// with width 60 gives x = 200 - (70 - 30) = 160 and y = 600 - 25 - 100 - 5 = 470.
		int notificationHeight = dip2px(25);
		int dialogWidth = dip2px(140);
		int dialogHeight = dip2px(100);
		// 弹框水平居中于锚点，并显示在锚点上方
		int x = location[0]
				- (int) (dialogWidth * 0.5 - v.getWidth() * 0.5);
		int y = location[1] - notificationHeight - dialogHeight
				- 5;
		showDialog(x, y);
	}

	/**
	 * 
	 * Description: 在指定位置显示下载菜单
	 * 
	 * @param x
	 *            ，菜单显示位置x轴坐标
	 * @param y
	 *            ，菜单显示位置y轴坐标
	 */
	protected void showDialog(int x, int y) {
		downDialog.show(x, y);
	}

	/** dip 转 px */
	protected int dip2px(int dip) {
		return PhoneUtil.getRawSize(this, TypedValue.COMPLEX_UNIT_DIP, dip);
	}

	/**
	 * 
	 * Description:根据资源名显示吐司
	 * 
	 * @param name
	 *            ，资源名
	 */
	protected void warnById(String name) {
		showMessage(mcResource.getString(name));
	}

	protected void warnByIdAndHandler(final String name) {
		// Posts to the activity's handler, so download threads can show messages through it
		// instead of calling warnById directly.
		handler.post(new Runnable() {
			@Override
			public void run() {
				warnById(name);
			}
		});
	}

	/** 分享处理 */
	protected void shareDo(ImageInfoModel galleryInfoModel, String imgUrl) {
		if (galleryInfoModel != null) {
			String description = galleryInfoModel.getDescription();
			// A null or empty description is replaced by a localized default message formatted
			// with the app name.
			if (description == null || description.equals("")) {
				description = MCStringBundleUtil.resolveString(
						mcResource.getStringId("mc_forum_mc_gallery_share_msg"),
						AppUtil.getAppName(this),
						this);
			}
			AutogenShareHelper.getInstance().shareContent(this,
					galleryInfoModel.getBoardId(),
					galleryInfoModel.getTopicId(), null,
					description,
					galleryInfoModel.getUrl(), imgUrl, 7, null);
		}
	}

	/** 收藏处理 */
	protected void favorDo(final ImageInfoModel galleryInfoModel,
			View favorBtn) {
		if (galleryInfoModel != null) {
			AutogenFavorHelper.getInstance().handleFavorPost(this,
					galleryInfoModel.isFavors(), galleryInfoModel.getBoardId(),
					galleryInfoModel.getTopicId(), favorBtn,
					new AutogenFavorHelper.FavorListener() {
						@Override
						public void onFavorPostExecute(String result) {
							// A null result means success. The local favourite flag is flipped
							// before the view is refreshed and the message is chosen, so both
							// reflect the new state. Any other result is an error code converted
							// to text.
							if (result == null) {
								galleryInfoModel
										.setFavors(!galleryInfoModel.isFavors());
								setViewState(galleryInfoModel);
								if (galleryInfoModel.isFavors()) {
									warnById("mc_forum_gallery_detail_enjoy_success");
								} else {
									warnById("mc_forum_gallery_detail_cancel_enjoy_success");
								}
							} else {
								showMessage(MCForumErrorUtil
										.convertErrorCode(
												BaseGalleryDetailActivity.this,
												result));
							}
						}
					});
		}
	}
	
	/**
	 * 
	 * Description:下载图片处理
	 * @param imgInfoModel
	 * @param isSetWallPaper
	*/
	protected void downloadDo(final ImageInfoModel imgInfoModel,
			final boolean isSetWallPaper) {
		if (imgInfoModel != null) {
			new Thread() {
				@Override
				public void run() {
					if (downLoadImg(imgInfoModel)) {
						if (isSetWallPaper) {
							File file = new File(tempImgSavePath);
							Intent intent = new Intent(
									Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(Uri.fromFile(file),
									"image/*");
							startActivity(intent);
						} else {
							warnByIdAndHandler("mc_forum_gallery_detail_add_to_sys_succ");
						}
						// The download count is reported to the server only after a successful
						// save, in either mode.
						new AddDownloadNumTask().execute(imgInfoModel);
					} else {
						if (isSetWallPaper) {
							warnByIdAndHandler("mc_forum_gallery_detail_set_wallpaper_error");
						} else {
							warnByIdAndHandler("mc_forum_gallery_detail_add_to_sys_fail");
						}
					}
				}
			}.start();
		}
	}

	private class AddDownloadNumTask extends
			AsyncTask<ImageInfoModel, Void, String> {

		private ImageInfoModel imgInfoModel;

		@Override
		protected String doInBackground(ImageInfoModel... params) {
			// Only the first parameter is read.
			imgInfoModel = params[0];
			return galleryService.addDownloadNum(imgInfoModel.getBoardId(),
					imgInfoModel.getTopicId());
		}
	}

	/** 下载图片，原图保存失败时改用640x480的图 */
	private boolean downLoadImg(ImageInfoModel imgInfoModel) {
		String fileName = ImageLoaderUtil.getPathName(imgInfoModel.getUrl());
		FileTransferService fts = new FileTransferServiceImpl(this);
		// The old temp file is deleted before each download.
		File f = new File(tempImgSavePath);
		if (f.exists()) {
			f.delete();
		}
		String url = AsyncTaskLoaderImage.formatUrl(imgInfoModel.getUrl(),
				"original");
		fts.downloadFile(url, f);
		boolean isSaveSucc = MCLibIOUtil.addToSysGallery(this, tempImgSavePath,
				fileName);

		// If adding the original-size image to the gallery fails, the 640x480 version is
		// downloaded into the same temp file and saved under the same file name. The result of
		// that second try is the one returned.
		if (!isSaveSucc) {
			url = formatImgUrl(imgInfoModel.getUrl());
			fts.downloadFile(url, f);
			isSaveSucc = MCLibIOUtil.addToSysGallery(this, tempImgSavePath,
					fileName);
		}
		return isSaveSucc;

	}

	/** 格式出来640x480的url */
	public static String formatImgUrl(String url) {
		// Also used by downLoadImg as the fallback size when the original image cannot be saved.
		return AsyncTaskLoaderImage.formatUrl(url, "640x480");
	}

	/** 评论处理 */
	protected void commentDo(GalleryModel galleryModel) {
		Intent intent = new Intent(this, CommentListActivity.class);
		// The comment list receives the board id, topic id and gallery title under the keys
		// "boardId", "topicId" and "topicName".
		intent.putExtra("boardId", galleryModel.getBoardId());
		intent.putExtra("topicId", galleryModel.getTopicId());
		intent.putExtra("topicName", galleryModel.getTitle());
		startActivity(intent);
	}

	/**
	 * 处理点击头像
	 * 
	 * @param userId
	 *            点击人的id
	 */
	protected void onHeadClickDo(final long userId) {
		HashMap<String, Serializable> param = new HashMap<String, Serializable>();
		param.put("userId", userId);
		// The user page is started here only when the interceptor returns true; param gives the
		// interceptor the same userId together with the target class.
		if (LoginInterceptor.doInterceptorByDialog(this, mcResource,
				UserHomeFragmentActivity.class, param)) {
			Intent intent = new Intent(this, UserHomeFragmentActivity.class);
			intent.putExtra("userId", userId);
			startActivity(intent);
		}

	}

}
