/*
 * Wraps the site-sharing network requests and turns each raw JSON response into a result through
 * helper parsers, keeping a local database copy of the site list. getAllSites tries the network
 * first through getAllSitesByNet, which caches any non-empty response. If that fails, getAllSites
 * parses the cached JSON instead, or retries the network once when nothing is cached. The stored
 * Context is passed to every requester and database call.
 */
package com.brasanix.android.service.impl;

import android.content.Context;

import com.brasanix.android.api.MCShareSyncSiteRestfulApiRequester;
import com.brasanix.android.db.MCShareDBUtil;
import com.brasanix.android.model.MCShareSiteModel;
import com.brasanix.android.service.MCShareSyncSiteService;
import com.brasanix.android.service.impl.helper.MCShareBaseJsonHelper;
import com.brasanix.android.service.impl.helper.MCShareSyncSiteServiceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * brasanix mcshare sdk common service
 *
 */
public class MCShareSyncSiteServiceImpl implements MCShareSyncSiteService {

	private Context context;

	public MCShareSyncSiteServiceImpl(Context context){
		this.context = context;
	}
	
	
	public String shareInfo(long userId, String content, String picPath,
			String ids, String shareUrl, String appKey, String domainUrl) {
		// The caller receives only the parsed rs value of the response, not the raw JSON.
		String jsonStr = MCShareSyncSiteRestfulApiRequester.shareInfo(userId, content, picPath, ids, shareUrl, appKey, domainUrl,
				context);
		return MCShareBaseJsonHelper.formJsonRS(jsonStr);
	}
	
	public String uploadImage(long userId, String uploadFile, String appKey,
			String domainUrl){
		String jsonStr = MCShareSyncSiteRestfulApiRequester.uploadShareImage(userId, uploadFile, appKey, domainUrl,
				context);
		return MCShareSyncSiteServiceHelper.formUploadImageJson(jsonStr);
		
	}


	@Override
	public List<MCShareSiteModel> getAllSites(String appKey, String domainUrl, String lan, String cty) {
		List<MCShareSiteModel> list = getAllSitesByNet(appKey,domainUrl, lan, cty);
		// getAllSitesByNet never returns empty; a single model carrying a reason marks a failed request.
		if(list == null || list.size() <= 0 || (list.size() == 1 && list.get(0).getRsReason() != null)){
			// fall back to the locally cached site list
			String localStr = null;
			try {
				// An exception here is printed and treated like an empty cache, so control falls
				// through to the network retry.
				localStr = MCShareDBUtil.getNewInstance(context).getLocalSite();
			} catch (Exception e) {
				  e.printStackTrace();
			}
			if(localStr == null || localStr.trim().equals("")){
    			// This is a second network attempt, and its result is returned as is, even if it
    			// is again a single model holding only a reason.
    			list = getAllSitesByNet(appKey,domainUrl, lan, cty);
			}else{
    			// The cached text is the raw response stored by getAllSitesByNet, so it is parsed
    			// with the same helper used for network responses.
    			list = MCShareSyncSiteServiceHelper.formSiteModels(localStr);
			}
		}
		return list;
	}

	
	
	@Override
	public List<MCShareSiteModel> getAllSitesByNet(String appKey,
			String domainUrl, String lan, String cty) {
		String jsonStr = MCShareSyncSiteRestfulApiRequester.getAllSites(appKey, domainUrl, lan, cty, context);
		List<MCShareSiteModel> list = MCShareSyncSiteServiceHelper.formSiteModels(jsonStr);
		if (list == null || list.isEmpty()) {
			// no sites: return a single model carrying the failure reason
			list = new ArrayList<MCShareSiteModel>();
			// The failure reason is read from the same raw response that yielded no sites.
			String rs = MCShareBaseJsonHelper.formJsonRS(jsonStr);
			MCShareSiteModel model = new MCShareSiteModel();
			model.setRsReason(rs);
			list.add(model);
		}else{
			MCShareDBUtil dbUtil = MCShareDBUtil.getNewInstance(context);
			// The whole raw JSON is stored under the first site's userId and the requested
			// language and country, so later offline reads can rebuild the full list.
			dbUtil.addOrUpdateSite(list.get(0).getUserId(), lan, cty, jsonStr);
		}
		return list;
	}

	@Override
	public boolean unbindSite(long userId, int siteId, String appKey, String domainUrl) {
		String jsonStr = MCShareSyncSiteRestfulApiRequester.unbindSite(userId, siteId, appKey, domainUrl, context);
		return MCShareSyncSiteServiceHelper.isUnbindSucc(jsonStr);
	}


	@Override
	public boolean addOrUpdateSite(String appKey, String domainUrl, String lan, String cty) {
		// This call runs only for its side effect of caching. The returned list is not checked, so
		// the method returns true in every case.
		getAllSitesByNet(appKey,domainUrl, lan, cty);
		return true;
	}

}
