/*
 * Relays announcement approval to AnnounceRestfulApiRequester and converts the replies with
 * PostsServiceImplHelper. verifyAnno passes the raw reply through writeResult. The apply list is
 * parsed with getAnnoList, and when parsing fails it becomes a one-element list whose only model
 * carries the error code.
 */
package com.brasanix.forum.android.service.impl;

import android.content.Context;

import com.brasanix.forum.android.api.AnnounceRestfulApiRequester;
import com.brasanix.forum.android.model.AnnoModel;
import com.brasanix.forum.android.service.AnnounceService;
import com.brasanix.forum.android.service.impl.helper.PostsServiceImplHelper;

import java.util.ArrayList;
import java.util.List;

public class AnnounceServiceImpl implements AnnounceService {

	private Context context;

	public AnnounceServiceImpl(Context context) {
		this.context = context;
	}

	@Override
	public String verifyAnno(int verify, int announceId) {
		// writeResult turns the raw reply into the String that AnnounceService promises: null on
		// success, else the error code.
		return PostsServiceImplHelper.writeResult(AnnounceRestfulApiRequester.verifyAnno(context, verify, announceId));
	}

	@Override
	public List<AnnoModel> getAnnoApplyList(int page, int pageSize) {
		String jsonStr = AnnounceRestfulApiRequester.getAnnoApplyList(context, page, pageSize);
		List<AnnoModel> list = PostsServiceImplHelper.getAnnoList(jsonStr);
		// Failure is returned as a list, not as null, so a caller iterating the result must first
		// check whether the single element carries an error code.
		if (list == null) {
			list = new ArrayList<AnnoModel>();
			AnnoModel model = new AnnoModel();
			model.setErrorCode(PostsServiceImplHelper.errorCode(jsonStr));
			list.add(model);
		}
		return list;
	}
}
