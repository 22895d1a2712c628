/*
 * Holds one topic as a plain bean: identity and board, title and text, author details, counters,
 * moderation flags, media and place data, with no checks in any setter. The body exists twice, as
 * the content string and as topicContentList, a list of TopicContentModel pieces that may nest
 * reposts; the setters keep no link between the two. PostsService returns lists of these from its
 * board, hot, user, reply, search and nearby queries, and TopicFeedModel pairs one with a
 * UserInfoModel.
 */
package com.brasanix.forum.android.model;

import java.util.List;

public class TopicModel extends BaseModel {

	/**
	 * Java serialization compares this value with the one in a stream, so changing it makes copies
	 * serialized under the old value unreadable.
	 */
	private static final long serialVersionUID = 1773793448119435213L;

	private long topicId;

	private long boardId;

	private String boardName;

	private int type;

	private String title;

	private String content;

	/**
	 * The setter stores the caller's list and the getter hands back that same list, so changes
	 * made through either show in this topic.
	 */
	private List<TopicContentModel> topicContentList;

	/**
	 * The author fields mirror UserInfoModel's userId, nickname, icon, level and roleNum, but the
	 * nickname is named userNickName here, so code mapping between the two models must pair these
	 * fields by hand.
	 */
	private long userId;

	private String userNickName;

	private String icon;

	private int level;

	private int roleNum;

	/**
	 * createDate and lastReplyDate are plain longs; nothing here fixes their unit or keeps
	 * lastReplyDate at or after createDate.
	 */
	private long createDate;

	private long lastReplyDate;

	private int replieCount;

	private int hitCount;

	/**
	 * hot, top and essence are ints, matching the int status that PostsService.setTopTopic and
	 * setEssenceTopic take.
	 */
	private int hot;

	private int top;

	private int essence;

	private int status;

	/**
	 * isFavor here, and hasVoice below, are ints while hasImg, follow, bannedUser and shieldedUser
	 * are booleans, so compare the int flags numerically.
	 */
	private int isFavor;

	private int uploadType;

	private int hasVoice;

	private boolean hasImg;

	private String pic;

	private String picPath;

	private String thumbnail;

	private String location;

	private int distance;

	private boolean follow;

	/**
	 * bannedUser and shieldedUser are read through get-prefixed getters, while hasImg and follow
	 * use is-prefixed ones; keep these exact names when renaming.
	 */
	private boolean bannedUser;

	private boolean shieldedUser;

	public long getTopicId() {
		return topicId;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}

	public long getBoardId() {
		return boardId;
	}

	public void setBoardId(long boardId) {
		this.boardId = boardId;
	}

	public String getBoardName() {
		return boardName;
	}

	public void setBoardName(String boardName) {
		this.boardName = boardName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<TopicContentModel> getTopicContentList() {
		return topicContentList;
	}

	public void setTopicContentList(List<TopicContentModel> topicContentList) {
		this.topicContentList = topicContentList;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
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

	public long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public long getLastReplyDate() {
		return lastReplyDate;
	}

	public void setLastReplyDate(long lastReplyDate) {
		this.lastReplyDate = lastReplyDate;
	}

	public int getReplieCount() {
		return replieCount;
	}

	public void setReplieCount(int replieCount) {
		this.replieCount = replieCount;
	}

	public int getHitCount() {
		return hitCount;
	}

	public void setHitCount(int hitCount) {
		this.hitCount = hitCount;
	}

	public int getHot() {
		return hot;
	}

	public void setHot(int hot) {
		this.hot = hot;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public int getEssence() {
		return essence;
	}

	public void setEssence(int essence) {
		this.essence = essence;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getIsFavor() {
		return isFavor;
	}

	public void setIsFavor(int isFavor) {
		this.isFavor = isFavor;
	}

	public int getUploadType() {
		return uploadType;
	}

	public void setUploadType(int uploadType) {
		this.uploadType = uploadType;
	}

	public int getHasVoice() {
		return hasVoice;
	}

	public void setHasVoice(int hasVoice) {
		this.hasVoice = hasVoice;
	}

	public boolean isHasImg() {
		return hasImg;
	}

	public void setHasImg(boolean hasImg) {
		this.hasImg = hasImg;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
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
}
