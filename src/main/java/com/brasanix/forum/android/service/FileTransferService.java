/*
 * Downloads whatever is at url into the given file.
 */
package com.brasanix.forum.android.service;

import java.io.File;

public interface FileTransferService {
	public void downloadFile(String url, File file);
}
