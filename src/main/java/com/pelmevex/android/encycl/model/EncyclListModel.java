/*
 * A plain bean extending BaseModel; each setter stores its value unchecked, and unset fields read
 * as 0, false or null.
 */
package com.pelmevex.android.encycl.model;

import com.brasanix.forum.android.model.BaseModel;

import java.util.List;

/**
 * One entry of an encyclopedia category list; the first entry also carries the filters.
 */
public class EncyclListModel extends BaseModel {

    private static final long serialVersionUID = 3058393271768962372L;

    /**
     * topicId, boardId and userId are longs, the same width the requesters use when they send
     * these ids.
     */
    private long topicId;
    private long boardId;
    private long userId;
    private String title;
    private String content;
    private String nickName;
    private String icon;
    private String picPath;
    private int hits;
    /**
     * hits and replies are ints, so counts above 2147483647 cannot be held.
     */
    private int replies;
    /**
     * A bare long; this class gives it no unit and does no conversion.
     */
    private long replyTime;
    private int sourceType;
    /**
     * Plain state read through isShow; nothing here sets it, so a new entry starts as false.
     */
    private boolean show;
    /**
     * Stored by reference and null until set, so an entry without filters returns null here, not
     * an empty list.
     */
    private List<FilterModel> filterModels;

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

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public int getReplies() {
        return replies;
    }

    public void setReplies(int replies) {
        this.replies = replies;
    }

    public long getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(long replyTime) {
        this.replyTime = replyTime;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public List<FilterModel> getFilterModels() {
        return filterModels;
    }

    public void setFilterModels(List<FilterModel> filterModels) {
        this.filterModels = filterModels;
    }
}
