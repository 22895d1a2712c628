/*
 * Contract for the share-site operations: sharing text with an optional uploaded picture, listing
 * sites from the cache or the network, unbinding a site, and storing a fresh site list. Unlike the
 * requester, none of these methods takes a Context.
 */
package com.brasanix.android.service;

import com.brasanix.android.model.MCShareSiteModel;

import java.util.List;

/**
 * The sites a share can be synchronised to, and sharing to them.
 */
public interface MCShareSyncSiteService {

	public String shareInfo(long userId, String content, String picPath, String ids, String shareUrl,
			String appKey, String domainUrl);

	public String uploadImage(long userId, String uploadFile, String appKey, String domainUrl);

	public List<MCShareSiteModel> getAllSites(String appKey, String domainUrl, String lan, String cty);

	public List<MCShareSiteModel> getAllSitesByNet(String appKey, String domainUrl, String lan, String cty);

	public boolean unbindSite(long userId, int siteId, String appKey, String domainUrl);

	public boolean addOrUpdateSite(String appKey, String domainUrl, String lan, String cty);
}
