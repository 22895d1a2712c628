/*
 * Saves and restores a topic draft for the publishing screen. Choosing to save on exit writes the
 * title, content, cached images and audio duration, lets the subclass add its fields, and then
 * updates the draft database. getDraft asks whether to load a stored draft: confirming rebuilds
 * the views, and declining deletes it. restoreView splits the saved content into text runs and
 * image references, reloading images from the same directory saveAsDraft wrote to.
 */
package com.brasanix.base.android.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.db.TopicDraftDBUtil;
import com.brasanix.forum.android.model.TopicDraftModel;
import com.brasanix.forum.android.util.ImageUtil;
import com.brasanix.forum.android.util.MCLibIOUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Set;

public abstract class BasePublishTopicActivityWithDraft extends BasePublishWithFriendActivity implements MCConstant {
	/**
	 * Stays 0 unless a subclass sets it, so repeated saves reuse the same id and update a single
	 * record.
	 */
	protected long draftId = 0;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	protected void exitSaveEvent() {
		// 存草稿，草稿id记成全局的，修改时候id不变
		saveAsDraft(draftId, new TopicDraftModel());
		finish();
	}

	protected void saveAsDraft(long id, TopicDraftModel draft) {
		String content = this.contentEdit.getText().toString();
		String title = this.titleEdit.getText().toString();
		draft.setId(id);
		draft.setTitle(title);
		draft.setContent(content);

		// Each image still held by the weak cache is written as JPEG under basePath, named by its
		// cache key. Entries already cleared or recycled are skipped, and restoreView later shows
		// a placeholder for them.
		Set<String> key = this.imageCache.keySet();
		String basePath = MCLibIOUtil.getImageCachePath(this) + PUBLISH_POSITION_DIR;
		for (String imgPath : key) {
			WeakReference<Bitmap> weakReference = imageCache.get(imgPath);
			if (weakReference != null) {
				Bitmap bitmap = weakReference.get();
				if (bitmap != null && !bitmap.isRecycled()) {
					MCLibIOUtil.saveImageFile(this, bitmap, Bitmap.CompressFormat.JPEG, imgPath, basePath);
				}
			}

		}
		SharedPreferencesDB shareDB = SharedPreferencesDB.getInstance(this);
		// The duration is stored under the audio temp file name, and restoreView reads it back by
		// the same key.
		shareDB.saveTopicDraftAudioTime(audioTempFileName, audioDuration);
		
		// The model returned by the subclass, not necessarily the one passed in, is the one
		// written.
		TopicDraftModel model = saveOtherDataToDraft(draft);

		TopicDraftDBUtil.getInstance(this).updateDraft(model);
	}

	protected void getDraft(long draftId) {

		// No dialog appears when no draft exists for the id.
		final TopicDraftModel draft = TopicDraftDBUtil.getInstance(this).getTopicDraft(draftId);
		if (draft != null) {
			AlertDialog.Builder draftAlert = new AlertDialog.Builder(this).setTitle(resource.getStringId("mc_forum_dialog_tip")).setMessage(resource.getStringId("mc_forum_warn_load_draft"));
			draftAlert.setPositiveButton(resource.getStringId("mc_forum_dialog_confirm"), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					restoreView(draft);
				}
			});
			draftAlert.setNegativeButton(resource.getStringId("mc_forum_dialog_cancel"), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					deleteDraft(draftId);
				}
			});
			draftAlert.show();
		}
	}

	protected void deleteDraft(long id) {
		TopicDraftDBUtil.getInstance(this).deleteDraft(id);
	}
	protected abstract void restoreOtherViewFromDraft(TopicDraftModel draft);
	protected abstract TopicDraftModel saveOtherDataToDraft(TopicDraftModel draft);
	protected void restoreView(TopicDraftModel draft) {
		String title = draft.getTitle();
		this.titleEdit.setText(title);
		// Content is split on the separator character. A segment containing the character with
		// code 225 is an image reference: dropping its first character gives the file name. Any
		// other segment is text inserted at the cursor, so order is preserved.
		String[] s = draft.getContent().split("ß");
		for (int i = 0; i < s.length; i++) {
			if (s[i].indexOf(225) > -1) {
				String imgPath = s[i].substring(1, s[i].length());
				Bitmap tBitmap = ImageUtil.getBitmapFromMedia(this, MCLibIOUtil.getImageCachePath(this) + PUBLISH_POSITION_DIR + imgPath);
				// A missing or undecodable image file falls back to a placeholder drawable.
				if (tBitmap == null)
					tBitmap = BitmapFactory.decodeResource(this.getResources(), resource.getDrawableId("mc_forum_x_img3"));
				this.updateUIAfterUpload(imgPath, tBitmap);
			} else {
				int p = getContentEditText().getSelectionEnd();
				getContentEditText().getText().insert(p, s[i]);
			}
		}
		//语音
		recordAbsolutePath = getRecordAbsolutePath();
		File f = new File(recordAbsolutePath);
		// Audio is restored only if the recorded file still exists; its duration comes from the
		// key saved in saveAsDraft.
		if (f.exists()) {
			//设置时长
			SharedPreferencesDB shareDB = SharedPreferencesDB.getInstance(this);
			this.audioDuration = shareDB.getTopicDraftAudioTime(audioTempFileName);
			hasAudio = true;
			updatePlay();
		}
		
		// The subclass restores its own fields last, after title, content and audio.
		restoreOtherViewFromDraft(draft);
	}
	

}
