package com.brasanix.share.android.activity.helper;

import android.content.Context;

import com.brasanix.base.android.ui.activity.helper.MCForumLaunchShareHelper;

/**
 * Opens the share screen for the app's modules. Each method takes the app key (the forum key)
 * first and hands on to MCForumLaunchShareHelper, which sends the stored forum key as "appKey".
 */
public class MCShareLaunchShareHelper {

	public static void shareAppContent(String appKey, String shareContent, String shareUrl, String smsUrl,
			Context context) {
		MCForumLaunchShareHelper.shareAppContent(shareContent, shareUrl, smsUrl, context);
	}

	public static void shareContent(String appKey, String shareContent, String shareUrl, String smsUrl,
			Context context) {
		MCForumLaunchShareHelper.shareContent(shareContent, shareUrl, smsUrl, context);
	}

	public static void shareContentWithImageUrl(String appKey, String shareContent, String shareImageUrl,
			String shareUrl, String smsUrl, Context context) {
		MCForumLaunchShareHelper.shareContentWithImageUrl(shareContent, shareImageUrl, shareUrl, smsUrl, context);
	}

	/**
	 * Without a local image file (none cached yet) the share goes by the image URL alone.
	 */
	public static void shareContentWithImageFileAndUrl(String appKey, String shareContent, String imageFilePath,
			String shareImageUrl, String shareUrl, String smsUrl, Context context) {
		// Only null counts as having no file. An empty or stale path still goes the file route,
		// where the share screen checks that the file exists and otherwise uses the URL.
		if (imageFilePath == null) {
			MCForumLaunchShareHelper.shareContentWithImageUrl(shareContent, shareImageUrl, shareUrl, smsUrl, context);
		} else {
			MCForumLaunchShareHelper.shareContentWithImageFileAndUrl(shareContent, imageFilePath, shareImageUrl,
					shareUrl, smsUrl, context);
		}
	}
}
