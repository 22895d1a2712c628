/*
 * The first recommendation load of each instance makes an init-data network request, which on
 * success clears the whole list cache. If that request returns an error code, it falls back to the
 * cached page, and later calls use the inherited source choice.
 */
package com.pelmevex.android.service.impl;

import android.content.Context;
import android.text.TextUtils;

import com.pelmevex.android.info.model.InfoTopicModel;

import java.util.List;

public class InfoServiceImpl2 extends InfoServiceImpl{

	public InfoServiceImpl2(Context context) {
		super(context);
	}

	public List<InfoTopicModel> getInfoRecommendList() {
		List<InfoTopicModel> infoTopicList = null;
		if(isInitData){
			infoTopicList = getInfoRecommendByNet(boardCategoryId, boardId, page, pageSize, 3, isInitData);
			if(!infoTopicList.isEmpty()){
				String error = infoTopicList.get(0).getErrorCode();
				if(!TextUtils.isEmpty(error)){
					// fall back to the locally cached page when the network request fails
					infoTopicList = getInfoTopicListByLocal(boardId, page);
				}
			}
			// Cleared after the first call whatever its outcome; initCacheDB does not reset it.
			isInitData = false;
		}else{
			infoTopicList =super.getInfoRecommendList();
		}
		return infoTopicList;
	}
	
	protected boolean isInitData = true;
}
