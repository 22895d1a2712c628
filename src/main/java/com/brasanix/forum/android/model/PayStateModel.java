package com.brasanix.forum.android.model;

/**
 * What the forum owner has paid for: an own loading page (its images, comma-separated, under
 * imgUrl) and hiding the "power by" label. A new model is unpaid.
 */
public class PayStateModel extends BaseModel {

	private static final long serialVersionUID = 5150347011916458201L;

	private boolean loadingPage;

	/**
	 * These two fields start as empty strings rather than null, so reading them needs no null
	 * check unless a setter passed null.
	 */
	private String loadingPageImage = "";

	private String imgUrl = "";

	private boolean powerBy;

	public boolean isLoadingPage() {
		return loadingPage;
	}

	public void setLoadingPage(boolean loadingPage) {
		this.loadingPage = loadingPage;
	}

	public String getLoadingPageImage() {
		return loadingPageImage;
	}

	public void setLoadingPageImage(String loadingPageImage) {
		this.loadingPageImage = loadingPageImage;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public boolean isPowerBy() {
		return powerBy;
	}

	public void setPowerBy(boolean powerBy) {
		this.powerBy = powerBy;
	}
}
