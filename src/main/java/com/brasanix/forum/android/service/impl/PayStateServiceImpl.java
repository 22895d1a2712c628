/*
 * Asks the server for the pay state of the forum with the given key and parses it into a
 * PayStateModel.
 */
package com.brasanix.forum.android.service.impl;

import android.content.Context;

import com.brasanix.forum.android.api.PayStateRestfulApiRequester;
import com.brasanix.forum.android.model.PayStateModel;
import com.brasanix.forum.android.service.PayStateService;
import com.brasanix.forum.android.service.impl.helper.BaseJsonHelper;
import com.brasanix.forum.android.service.impl.helper.PayStateServiceImplHelper;

public class PayStateServiceImpl implements PayStateService {

	private Context context;

	public PayStateServiceImpl(Context context) {
		this.context = context;
	}

	@Override
	public PayStateModel controll(String forumKey) {
		String jsonStr = PayStateRestfulApiRequester.getPayState(context, forumKey);
		PayStateModel payStateModel = PayStateServiceImplHelper.getPayState(jsonStr);
		if (payStateModel == null) {
			payStateModel = new PayStateModel();
			// Unlike the other services, the error code here comes from BaseJsonHelper.formJsonRS;
			// a failure returns a model holding only that code.
			payStateModel.setErrorCode(BaseJsonHelper.formJsonRS(jsonStr));
		}
		return payStateModel;
	}
}
