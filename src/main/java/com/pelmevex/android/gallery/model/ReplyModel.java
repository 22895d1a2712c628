/*
 * Carries one reply to a post as a serializable bean extending BaseModel: the replying user, raw
 * and parsed content, an optional quote, a status and image and paging flags. Every field is read
 * and written through plain accessors with no checks or derived values. Setting one field never
 * changes another. For example, isQuote is stored apart from quoteContent and quoteUserName, and
 * replyContent is stored apart from replyContentList. The hasNext pair overrides BaseModel's
 * accessors, so calls made through a BaseModel reference read and write this class's isHasNext
 * field.
 */
package com.pelmevex.android.gallery.model;

import com.brasanix.forum.android.model.BaseModel;
import com.brasanix.forum.android.model.TopicContentModel;

import java.util.List;

public class ReplyModel extends BaseModel{

	/**
	 * The fixed ID keeps serialized replies readable across builds. Changing it makes earlier
	 * serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 6472536821625859659L;

	private long replyPostsId;
	
	private long replyUserId;
	
	private String userNickName;
	
	private String icon;
	
	private String title;
	
	private String replyContent;
	
	private long postsDate;
	
	private String quoteContent;
	
	private String quoteUserName;
	
	private boolean isQuote;
	
	private int status;	//状态
	
	private List<TopicContentModel> replyContentList;	//解析后的评论内容

	private String shortContent;	//短内容
	
	private boolean hasImg;
	
	private boolean isHasNext;
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getReplyUserId() {
		return replyUserId;
	}

	public void setReplyUserId(long replyUserId) {
		this.replyUserId = replyUserId;
	}

	public long getReplyPostsId() {
		return replyPostsId;
	}

	public void setReplyPostsId(long replyPostsId) {
		this.replyPostsId = replyPostsId;
	}

	/**
	 * The int overload widens its argument into the same long field. A call passing an int picks
	 * this overload and gets the same result as the long version.
	 */
	public void setReplyPostsId(int replyPostsId) {
		this.replyPostsId = replyPostsId;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public long getPostsDate() {
		return postsDate;
	}

	public void setPostsDate(long postsDate) {
		this.postsDate = postsDate;
	}
	
	

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public boolean isQuote() {
		return isQuote;
	}

	/**
	 * The setter is named setQuote and the getter isQuote, the JavaBean pattern for a boolean
	 * property called quote.
	 */
	public void setQuote(boolean isQuote) {
		this.isQuote = isQuote;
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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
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

	public boolean isHasImg() {
		return hasImg;
	}

	public void setHasImg(boolean hasImg) {
		this.hasImg = hasImg;
	}

	/**
	 * Overrides BaseModel so the paging flag lives in this class's own field.
	 */
	@Override
	public boolean isHasNext() {
		return isHasNext;
	}

	@Override
	public void setHasNext(boolean isHasNext) {
		this.isHasNext = isHasNext;
	}
	
}
