/*
 * Holds one weibo post quoted in an info post as a Serializable bean. The first nine fields
 * describe the post itself. The nine retweeted fields repeat the same set for the post it
 * forwards. Every field has a plain getter and setter that store the value unchanged.
 */
package com.pelmevex.android.info.model;

import java.io.Serializable;

/**
 * A weibo post quoted in an info post, with the post it forwards, if any.
 */
public class WeiboModel implements Serializable {

	/**
	 * Java serialization accepts stored instances as long as this number is kept.
	 */
	private static final long serialVersionUID = 2977397110482853184L;

	/**
	 * id is a primitive long, so an unset one reads 0.
	 */
	private long id;
	private String source;
	private String text;
	/**
	 * createdAt is kept as a String, unlike the long times of the other models, so any parsing or
	 * ordering by date happens outside this class.
	 */
	private String createdAt;
	/**
	 * thumbnailPic, bmiddlePic and originalPic are three separate strings, all independent and
	 * possibly null.
	 */
	private String thumbnailPic;
	private String bmiddlePic;
	private String originalPic;
	private String name;
	private String profileImageUrl;
	/**
	 * The retweeted fields mirror the nine own fields one to one; when the post forwards nothing
	 * they stay at their defaults, 0 for retweetedId and null for the strings.
	 */
	private long retweetedId;
	private String retweetedSource;
	private String retweetedText;
	private String retweetedCreatedAt;
	private String retweetedThumbnailPic;
	private String retweetedBmiddlePic;
	private String retweetedOriginalPic;
	private String retweetedName;
	/**
	 * Adding a field to the post's own set needs a matching retweeted field if the forwarded post
	 * should carry it too.
	 */
	private String retweetedProfileImageUrl;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public String getThumbnailPic() {
		return thumbnailPic;
	}

	public void setThumbnailPic(String thumbnailPic) {
		this.thumbnailPic = thumbnailPic;
	}

	public String getBmiddlePic() {
		return bmiddlePic;
	}

	public void setBmiddlePic(String bmiddlePic) {
		this.bmiddlePic = bmiddlePic;
	}

	public String getOriginalPic() {
		return originalPic;
	}

	public void setOriginalPic(String originalPic) {
		this.originalPic = originalPic;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProfileImageUrl() {
		return profileImageUrl;
	}

	public void setProfileImageUrl(String profileImageUrl) {
		this.profileImageUrl = profileImageUrl;
	}

	public long getRetweetedId() {
		return retweetedId;
	}

	public void setRetweetedId(long retweetedId) {
		this.retweetedId = retweetedId;
	}

	public String getRetweetedSource() {
		return retweetedSource;
	}

	public void setRetweetedSource(String retweetedSource) {
		this.retweetedSource = retweetedSource;
	}

	public String getRetweetedText() {
		return retweetedText;
	}

	public void setRetweetedText(String retweetedText) {
		this.retweetedText = retweetedText;
	}

	public String getRetweetedCreatedAt() {
		return retweetedCreatedAt;
	}

	public void setRetweetedCreatedAt(String retweetedCreatedAt) {
		this.retweetedCreatedAt = retweetedCreatedAt;
	}

	public String getRetweetedThumbnailPic() {
		return retweetedThumbnailPic;
	}

	public void setRetweetedThumbnailPic(String retweetedThumbnailPic) {
		this.retweetedThumbnailPic = retweetedThumbnailPic;
	}

	public String getRetweetedBmiddlePic() {
		return retweetedBmiddlePic;
	}

	public void setRetweetedBmiddlePic(String retweetedBmiddlePic) {
		this.retweetedBmiddlePic = retweetedBmiddlePic;
	}

	public String getRetweetedOriginalPic() {
		return retweetedOriginalPic;
	}

	public void setRetweetedOriginalPic(String retweetedOriginalPic) {
		this.retweetedOriginalPic = retweetedOriginalPic;
	}

	public String getRetweetedName() {
		return retweetedName;
	}

	public void setRetweetedName(String retweetedName) {
		this.retweetedName = retweetedName;
	}

	public String getRetweetedProfileImageUrl() {
		return retweetedProfileImageUrl;
	}

	public void setRetweetedProfileImageUrl(String retweetedProfileImageUrl) {
		this.retweetedProfileImageUrl = retweetedProfileImageUrl;
	}
}
