/*
 * One reply post. It holds the post and author ids; the author's nickname, icon, level and role
 * number; the floor; location text; and a date. It also holds the body both as a string and as a
 * list of TopicContentModel parts, a short form, a thumbnail, quote data, a status, several
 * boolean flags and a String array dialogFunction. All members are plain accessors, and arrays and
 * lists are stored by reference.
 */
package com.brasanix.forum.android.model;

import java.util.List;

public class ReplyModel extends BaseModel {

	private static final long serialVersionUID = -2179504533595080010L;

	private long replyPostsId;

	private long replyUserId;

	private String userNickName;

	private String icon;

	private int level;

	private int roleNum;

	private int floor;

	private String location;

	private long postsDate;

	/**
	 * replyContent and replyContentList hold the body in two forms and are set independently. Code
	 * that fills one must decide whether the other needs setting too.
	 */
	private String replyContent;

	private List<TopicContentModel> replyContentList;

	private String shortContent;

	private String thumbnail;

	private String quoteContent;

	private String quoteUserName;

	/**
	 * Set separately from quoteContent and quoteUserName. Nothing here checks that the three
	 * agree.
	 */
	private boolean quote;

	private int status;

	private boolean hasImg;

	private boolean follow;

	/**
	 * Accessed through getBannedUser, and shieldedUser through getShieldedUser, unlike the
	 * is-prefixed getters of the other booleans. Callers must use these names.
	 */
	private boolean bannedUser;

	private boolean shieldedUser;

	/**
	 * The same array instance is stored and returned, so a caller that edits it changes the model.
	 * It is null until set.
	 */
	private String[] dialogFunction;

	public long getReplyPostsId() {
		return replyPostsId;
	}

	public void setReplyPostsId(long replyPostsId) {
		this.replyPostsId = replyPostsId;
	}

	public long getReplyUserId() {
		return replyUserId;
	}

	public void setReplyUserId(long replyUserId) {
		this.replyUserId = replyUserId;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getRoleNum() {
		return roleNum;
	}

	public void setRoleNum(int roleNum) {
		this.roleNum = roleNum;
	}

	public int getFloor() {
		return floor;
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public long getPostsDate() {
		return postsDate;
	}

	public void setPostsDate(long postsDate) {
		this.postsDate = postsDate;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public List<TopicContentModel> getReplyContentList() {
		return replyContentList;
	}

	public void setReplyContentList(List<TopicContentModel> replyContentList) {
		this.replyContentList = replyContentList;
	}

	public String getShortContent() {
		return shortContent;
	}

	public void setShortContent(String shortContent) {
		this.shortContent = shortContent;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getQuoteContent() {
		return quoteContent;
	}

	public void setQuoteContent(String quoteContent) {
		this.quoteContent = quoteContent;
	}

	public String getQuoteUserName() {
		return quoteUserName;
	}

	public void setQuoteUserName(String quoteUserName) {
		this.quoteUserName = quoteUserName;
	}

	public boolean isQuote() {
		return quote;
	}

	public void setQuote(boolean quote) {
		this.quote = quote;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isHasImg() {
		return hasImg;
	}

	public void setHasImg(boolean hasImg) {
		this.hasImg = hasImg;
	}

	public boolean isFollow() {
		return follow;
	}

	public void setFollow(boolean follow) {
		this.follow = follow;
	}

	public boolean getBannedUser() {
		return bannedUser;
	}

	public void setBannedUser(boolean bannedUser) {
		this.bannedUser = bannedUser;
	}

	public boolean getShieldedUser() {
		return shieldedUser;
	}

	public void setShieldedUser(boolean shieldedUser) {
		this.shieldedUser = shieldedUser;
	}

	public String[] getDialogFunction() {
		return dialogFunction;
	}

	public void setDialogFunction(String[] dialogFunction) {
		this.dialogFunction = dialogFunction;
	}
}
