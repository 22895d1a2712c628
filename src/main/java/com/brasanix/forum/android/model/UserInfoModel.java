/*
 * Holds one user's account and profile data as a plain bean, with no checks in any setter:
 * identity, profile text and icon, rank and role, status flags, relationship and activity counts,
 * and third-party registration data. UserService returns it from login, registration and user
 * lookups, and lists of it from its friend, fan, recommend and nearby queries; TopicFeedModel
 * pairs one with a topic. Flags such as isFollow, blackStatus, isDelAccounts and isDelIp are ints,
 * not booleans.
 */
package com.brasanix.forum.android.model;

public class UserInfoModel extends BaseModel {

	/**
	 * Java serialization compares this value with the one in a stream; changing it makes
	 * previously serialized users unreadable.
	 */
	private static final long serialVersionUID = 1516793558440277935L;

	private long userId;

	/**
	 * This field is named nickname here but userNickName in TopicModel; UserService.updateUser
	 * takes it together with icon, gender and signature.
	 */
	private String nickname;

	private String email;

	private String pwd;

	private String icon;

	private int gender;

	private String signature;

	private int level;

	/**
	 * An int, like the value UserService.getRoleNum returns and like TopicModel's roleNum.
	 */
	private int roleNum;

	private int status;

	private int blackStatus;

	/**
	 * An int flag, whereas TopicModel's follow is a boolean, so converting between the two needs
	 * an explicit comparison.
	 */
	private int isFollow;

	private int followNum;

	private int userFriendsNum;

	private int topicNum;

	private int replyPostsNum;

	private int regSource;

	/**
	 * A String, like the platformUserId that UserService takes for third-party registration and
	 * login; regSource is kept separately as an int.
	 */
	private String platformUserId;

	private int isDelAccounts;

	private int isDelIp;

	private int hasNext;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getBlackStatus() {
		return blackStatus;
	}

	public void setBlackStatus(int blackStatus) {
		this.blackStatus = blackStatus;
	}

	public int getIsFollow() {
		return isFollow;
	}

	public void setIsFollow(int isFollow) {
		this.isFollow = isFollow;
	}

	public int getFollowNum() {
		return followNum;
	}

	public void setFollowNum(int followNum) {
		this.followNum = followNum;
	}

	public int getUserFriendsNum() {
		return userFriendsNum;
	}

	public void setUserFriendsNum(int userFriendsNum) {
		this.userFriendsNum = userFriendsNum;
	}

	public int getTopicNum() {
		return topicNum;
	}

	public void setTopicNum(int topicNum) {
		this.topicNum = topicNum;
	}

	public int getReplyPostsNum() {
		return replyPostsNum;
	}

	public void setReplyPostsNum(int replyPostsNum) {
		this.replyPostsNum = replyPostsNum;
	}

	public int getRegSource() {
		return regSource;
	}

	public void setRegSource(int regSource) {
		this.regSource = regSource;
	}

	public String getPlatformUserId() {
		return platformUserId;
	}

	public void setPlatformUserId(String platformUserId) {
		this.platformUserId = platformUserId;
	}

	public int getIsDelAccounts() {
		return isDelAccounts;
	}

	public void setIsDelAccounts(int isDelAccounts) {
		this.isDelAccounts = isDelAccounts;
	}

	public int getIsDelIp() {
		return isDelIp;
	}

	public void setIsDelIp(int isDelIp) {
		this.isDelIp = isDelIp;
	}

	public int getHasNext() {
		return hasNext;
	}

	public void setHasNext(int hasNext) {
		this.hasNext = hasNext;
	}
}
