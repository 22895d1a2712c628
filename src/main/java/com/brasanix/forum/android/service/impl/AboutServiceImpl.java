/*
 * Fetches the about information as raw JSON through AboutRestfulApiRequester and parses it with
 * AboutServiceImplHelper. When parsing yields null, it builds an empty AboutModel carrying the
 * error code that PostsServiceImplHelper reads from the same raw reply, so callers always get a
 * model and must check its error code.
 */
package com.brasanix.forum.android.service.impl;

import android.content.Context;

import com.brasanix.forum.android.api.AboutRestfulApiRequester;
import com.brasanix.forum.android.model.AboutModel;
import com.brasanix.forum.android.service.AboutService;
import com.brasanix.forum.android.service.impl.helper.AboutServiceImplHelper;
import com.brasanix.forum.android.service.impl.helper.PostsServiceImplHelper;

public class AboutServiceImpl implements AboutService {

	private Context context;

	public AboutServiceImpl(Context context) {
		this.context = context;
	}

	@Override
	public AboutModel getAoutInfo() {
		String jsonStr = AboutRestfulApiRequester.getAboutInfo(context);
		AboutModel aboutModel = AboutServiceImplHelper.getAboutInfo(jsonStr);
		// A null parse is the only failure signal; the error code then comes from jsonStr,
		// whatever the requester returned.
		if (aboutModel == null) {
			aboutModel = new AboutModel();
			aboutModel.setErrorCode(PostsServiceImplHelper.errorCode(jsonStr));
		}
		return aboutModel;
	}
}
