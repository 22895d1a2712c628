/*
 * Fetches the raw update reply through UpdateRestfulApiRequester with the stored context and turns
 * it into an UpdateModel with UpdateServiceImplHelper. The result is null whenever the helper
 * returns null.
 */
package com.brasanix.update.android.service.impl;

import android.content.Context;

import com.brasanix.update.android.api.UpdateRestfulApiRequester;
import com.brasanix.update.android.model.UpdateModel;
import com.brasanix.update.android.service.UpdateService;
import com.brasanix.update.android.service.impl.helper.UpdateServiceImplHelper;

public class UpdateServiceImpl implements UpdateService {

	private Context context;

	public UpdateServiceImpl(Context context) {
		this.context = context;
	}

	@Override
	public UpdateModel getUpdateInfo() {
		String jsonStr = UpdateRestfulApiRequester.getUpdateInfo(context);
		return UpdateServiceImplHelper.getUpdateInfo(jsonStr);
	}
}
