/*
 * Serializable value object for one share site, as formSiteModels builds it from the site-list
 * reply. It holds the id, name and owner user id, the domain and base URLs copied from the reply's
 * top level, the bind URL and whether the site is bound. It has plain getters and setters with no
 * checks.
 */
package com.brasanix.android.model;

import java.io.Serializable;

public class MCShareSiteModel implements Serializable {

	/**
	 * Keep this id unchanged when fields change, or serialized instances stop matching the class.
	 */
	private static final long serialVersionUID = 4352613127629788441L;

	/**
	 * Site id, the number sent as siteId when unbinding and as part of the ids list when sharing.
	 */
	private int siteId;

	private String siteName;

	private long userId;

	private String domainUrl;

	private String baseUrl;

	private String bindUrl;

	private boolean bind;

	private String rsReason;

	public int getSiteId() {
		return siteId;
	}

	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getDomainUrl() {
		return domainUrl;
	}

	public void setDomainUrl(String domainUrl) {
		this.domainUrl = domainUrl;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getBindUrl() {
		return bindUrl;
	}

	public void setBindUrl(String bindUrl) {
		this.bindUrl = bindUrl;
	}

	public boolean isBind() {
		return bind;
	}

	public void setBind(boolean bind) {
		this.bind = bind;
	}

	public String getRsReason() {
		return rsReason;
	}

	public void setRsReason(String rsReason) {
		this.rsReason = rsReason;
	}
}
