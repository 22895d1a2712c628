/*
 * Downloads a URL into a local file by handing it, with the Context given at construction, to
 * HttpClientUtil; nothing is kept or returned.
 */
package com.brasanix.forum.android.service.impl;

import android.content.Context;

import com.brasanix.forum.android.api.util.HttpClientUtil;
import com.brasanix.forum.android.service.FileTransferService;

import java.io.File;

public class FileTransferServiceImpl implements FileTransferService {

	private Context context;

	public FileTransferServiceImpl(Context context) {
		this.context = context;
	}

	@Override
	public void downloadFile(String url, File file) {
		HttpClientUtil.downloadFile(url, file, context);
	}
}
