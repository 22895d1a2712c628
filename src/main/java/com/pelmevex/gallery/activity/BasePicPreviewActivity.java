/*
 * Abstract base for a screen that previews one chosen image, lets the user rotate it in 90-degree
 * steps, and uploads it. A subclass sets picPath and calls showPreviewBox, which either shows the
 * loaded bitmap or reports an error and finishes. The confirm button runs UploadAsyncTask, which
 * handles the current bitmap, uploads picPath through GalleryService behind a cancellable progress
 * dialog, and stores the result. Closing the preview, or confirming the exit dialog, leads to
 * exitNoSaveEvent; after any upload attempt the preview is hidden and updateUIAfterUpload runs.
 */
package com.pelmevex.gallery.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelmevex.activity.BaseFragmentActivity;
import com.pelmevex.android.gallery.model.ImageUploadInfoModel;
import com.pelmevex.android.service.GalleryService;
import com.pelmevex.android.service.impl.GalleryServiceImpl;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.util.ImageUtil;

/**
 * Description: 图片预览的基类
 * 
 */
public abstract class BasePicPreviewActivity extends BaseFragmentActivity {

	private static final int leftDegrees = -90; // 左转角度

	private static final int rightDegrees = 90; // 右转角度

	protected GalleryService galleryService; // 网络接口

	/**
	 * Set to true only in onPostExecute, when the result's error code is null; it is never reset
	 * here.
	 */
	protected boolean uploadSucc = false; // 该次预览是否出现上传成功

	private RelativeLayout previewBox; // 预览框

	private Button leftRotateBtn; // 左转按钮

	private Button rightRotateBtn; // 右转按钮

	private Button closeBtn; // 关闭按钮

	private Button sureBtn; // 确定上传按钮

	private ImageView previewImg; // 预览图片控件

	/**
	 * Overwritten by every rotation with whatever rotateBitmap returns, so a later upload uses the
	 * rotated image.
	 */
	protected Bitmap bitmap; // 需要预览的图片

	protected String picPath; // 预览图片地址

	protected AlertDialog.Builder exitAlertDialog; // 警告框

	private ProgressDialog myDialog; // 进度框

	protected ImageUploadInfoModel imageUploadInfoModel; // 上传返回结果

	@Override
	protected void initData() {
		galleryService = new GalleryServiceImpl(this);
	}

	@Override
	protected void initViews() {
		previewBox = (RelativeLayout) findViewById(mcResource
				.getViewId("mc_gallery_user_preview_box"));
		previewImg = (ImageView) findViewById(mcResource
				.getViewId("mc_gallery_user_preview_img"));
		leftRotateBtn = (Button) findViewById(mcResource
				.getViewId("mc_gallery_rotate_left_btn"));
		rightRotateBtn = (Button) findViewById(mcResource
				.getViewId("mc_gallery_rotate_right_btn"));
		closeBtn = (Button) findViewById(mcResource
				.getViewId("mc_gallery_close_btn"));
		sureBtn = (Button) findViewById(mcResource
				.getViewId("mc_gallery_sure_btn"));
		initExitAlertDialog();
	}

	/** 初始化事件 */
	@Override
	protected void initActions() {
		// 左转
		leftRotateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If rotateBitmap returns null or a recycled bitmap, the field is still
				// overwritten, but the image on screen is left unchanged.
				bitmap = ImageUtil.rotateBitmap(bitmap, leftDegrees);
				if (bitmap != null && !bitmap.isRecycled()) {
					previewImg.setImageBitmap(bitmap);
				}
			}
		});
		// 右转
		rightRotateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bitmap = ImageUtil.rotateBitmap(bitmap, rightDegrees);
				if (bitmap != null && !bitmap.isRecycled()) {
					previewImg.setImageBitmap(bitmap);
				}
			}
		});
		// 关闭
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				previewImg.setImageBitmap(null);
				previewBox.setVisibility(View.GONE);
				exitNoSaveEvent();
			}
		});
		// 提交
		sureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new UploadAsyncTask().execute();
			}
		});
	}

	/** 初始化警告框 */
	protected void initExitAlertDialog() {
		// Built on the parent activity when this one is hosted inside another, and on this
		// activity otherwise.
		exitAlertDialog = new AlertDialog.Builder(getParent() == null ? this : getParent())
				.setTitle(
						mcResource
								.getStringId("mc_forum_mc_gallery_dialog_tip"))
				.setMessage(
						mcResource
								.getStringId("mc_forum_mc_gallery_warn_photo_title"));
		exitAlertDialog.setNegativeButton(mcResource.getStringId(
				"mc_forum_mc_gallery_warn_photo_cancel"),
				new DialogInterface.OnClickListener() {
					// Cancel only dismisses the dialog, which keeps the preview open.
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		exitAlertDialog.setPositiveButton(mcResource.getStringId(
				"mc_forum_mc_gallery_dialog_confirm"),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						exitNoSaveEvent();
					}
				});
	}

	/** 显示进度框 */
	protected void showProgressDialog(String name, final AsyncTask task) {
		myDialog = new ProgressDialog(BasePicPreviewActivity.this);
		myDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		myDialog.setTitle(getResources().getString(
				mcResource.getStringId("mc_forum_mc_gallery_dialog_tip")));
		myDialog.setMessage(getResources().getString(
				mcResource.getStringId(name)));
		myDialog.setIndeterminate(false);
		myDialog.setCancelable(true);
		// The listener returns true for every key, so the dialog's own key handling never runs.
		// Back hides the dialog and cancels the task if it has not finished.
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					hideProgressDialog();
					if (task != null) {
						if (task.getStatus() != AsyncTask.Status.FINISHED) {
							task.cancel(true);
						}
					}
				}
				return true;
			}
		});
		myDialog.show();
	}

	/** 隐藏进度框 */
	protected void hideProgressDialog() {
		if (myDialog != null) {
			// Does nothing when no progress dialog has been created yet.
			myDialog.cancel();
		}
	}

	/** 展示预览框 */
	protected void showPreviewBox() {
		bitmap = getPreviewBitmap(picPath);
		// A null or recycled bitmap means the image could not be read, so an error is shown and
		// the activity finishes.
		if (bitmap != null && !bitmap.isRecycled()) {
			previewBox.setVisibility(View.VISIBLE);
			previewImg.setImageBitmap(bitmap);
		} else {
			warnMessageById("mc_forum_mc_gallery_user_photo_select_error");
			finish();
		}
	}

	/** 显示消息 */
	protected void warnMessageById(String name) {
		showMessage(mcResource.getString(name));
	}

	/** 获得需要预览的图片 */
	protected Bitmap getPreviewBitmap(String path) {
		return ImageUtil.getBitmapFromMedia(this, path);
	}

	/** 获得压缩后需要上传的图片 */
	protected void getUploadingBitmap(Bitmap bitmap) {
		ImageUtil.compressBitmap(picPath, bitmap,
				100,
				3, this);
	}

	/** 上传的异步任务 */
	class UploadAsyncTask extends
			AsyncTask<String, Void, ImageUploadInfoModel> {
		@Override
		protected void onPreExecute() {
			showProgressDialog("mc_forum_mc_gallery_warn_upload_img", this);
		}

		@Override
		protected ImageUploadInfoModel doInBackground(String... params) {
			// Runs on the background thread with the current, possibly rotated, bitmap just before
			// picPath is uploaded.
			getUploadingBitmap(bitmap);
			return galleryService.uploadImgNew(picPath);
		}

		@Override
		protected void onPostExecute(ImageUploadInfoModel result) {
			hideProgressDialog();
			// Traced cases: a null result gives the generic error. A non-null error code shows a
			// converted message only when it is non-empty, so an empty code yields neither a
			// message nor success. Only a null error code counts as success.
			if (result != null) {
				imageUploadInfoModel = result;
				if (imageUploadInfoModel.getErrorCode() != null) {
					if (!imageUploadInfoModel.getErrorCode().equals("")) {
						showMessage(MCForumErrorUtil.convertErrorCode(
								BasePicPreviewActivity.this,
								imageUploadInfoModel.getErrorCode()));
					}
				} else {
					uploadSucc = true;
					warnMessageById("mc_forum_mc_gallery_upload_succ");
				}
			} else {
				warnMessageById("mc_forum_mc_gallery_user_photo_select_error");
			}
			// Runs for every outcome, so the preview is always cleared and hidden after an
			// attempt.
			previewImg.setImageBitmap(null);
			previewBox.setVisibility(View.GONE);
			updateUIAfterUpload();
		}
	}

	protected abstract void exitNoSaveEvent();

	protected abstract void updateUIAfterUpload();

	@Override
	public void onBackPressed() {
		// Pressing back while the preview is showing asks for confirmation instead of leaving.
		if (previewBox.getVisibility() == View.VISIBLE) {
			exitAlertDialog.show();
		} else {
			super.onBackPressed();
		}
	}
}
