package com.brasanix.update.android.service;

import com.brasanix.update.android.model.UpdateModel;

/**
 * Null stands for any failure, so no error detail reaches the caller.
 */
public interface UpdateService {

	/** The server's version answer for the installed app; null when it could not be had. */
	public UpdateModel getUpdateInfo();
}
