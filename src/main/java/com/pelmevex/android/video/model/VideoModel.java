/*
 * Holds one video's data as a plain bean: board and video ids, a name, several playback and page
 * addresses, a description, publish time, duration text, a screenshot reference, counters and a
 * flag for the current list entry. Each field is read and written only through its paired getter
 * and setter, with no checks, so nulls, negatives and empty strings are stored as given. toString
 * prints every field for logging.
 */
package com.pelmevex.android.video.model;

import com.brasanix.forum.android.model.BaseModel;

public class VideoModel extends BaseModel{
    /**
     * Java serialization reads this constant to match stored instances to the class, so changing
     * it makes earlier serialized VideoModel data fail to load.
     */
    private static final long serialVersionUID = 3948844701339301370L;

    private long boardId;
    private long videoId;
    private String videoName;
    private String videoUrl;
    /**
     * The three playlist addresses are kept side by side; nothing here picks one over another, so
     * choosing between m3u8Url, m3u8HDUrl and m3u8HD2Url is left to the caller.
     */
    private String m3u8Url;
    private String m3u8HDUrl;
    private String m3u8HD2Url;
    private String pageUrl;
    private String html5Url;
    private String desc;
    /**
     * Stored as a raw long with no unit conversion, so readers and writers must agree on the unit
     * themselves.
     */
    private long publishDate;
    /**
     * Kept as text and never parsed here, so whatever format the source sends passes through
     * unchanged.
     */
    private String duration;
    private String screenShot;
    private int playNum;
    private int replyNum;
    private int shareNum;
    private int favorsNum;
    private int downNum;
    /**
     * An int rather than a boolean; any value is accepted, so callers decide which numbers count
     * as favourited.
     */
    private int isFavor;
    /**
     * Read through isCurrItem and written through setCurrItem, following JavaBean naming for a
     * boolean field.
     */
    private boolean isCurrItem;

    public long getBoardId() {
        return boardId;
    }

    public void setBoardId(long boardId) {
        this.boardId = boardId;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getM3u8Url() {
        return m3u8Url;
    }

    public void setM3u8Url(String m3u8Url) {
        this.m3u8Url = m3u8Url;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getHtml5Url() {
        return html5Url;
    }

    public void setHtml5Url(String html5Url) {
        this.html5Url = html5Url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(long publishDate) {
        this.publishDate = publishDate;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getIsFavor() {
        return isFavor;
    }

    public void setIsFavor(int isFavor) {
        this.isFavor = isFavor;
    }

    public String getScreenShot() {
        return screenShot;
    }

    public void setScreenShot(String screenShot) {
        this.screenShot = screenShot;
    }

    public int getPlayNum() {
        return playNum;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public int getFavorsNum() {
        return favorsNum;
    }

    public void setFavorsNum(int favorsNum) {
        this.favorsNum = favorsNum;
    }

    public int getDownNum() {
        return downNum;
    }

    public void setDownNum(int downNum) {
        this.downNum = downNum;
    }

    public boolean isCurrItem() {
        return isCurrItem;
    }

    public void setCurrItem(boolean isCurrItem) {
        this.isCurrItem = isCurrItem;
    }
    
    public String getM3u8HDUrl() {
        return m3u8HDUrl;
    }

    /**
     * The parameter differs from the field only in letter case, so the bare assignment reaches the
     * field without needing this.
     */
    public void setM3u8HDUrl(String m3u8hdUrl) {
        m3u8HDUrl = m3u8hdUrl;
    }
    
    public String getM3u8HD2Url() {
        return m3u8HD2Url;
    }

    public void setM3u8HD2Url(String m3u8hd2Url) {
        m3u8HD2Url = m3u8hd2Url;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    @Override
    public String toString() {
        // Every field is listed, including both HD playlist addresses, so a new field must be
        // added here to appear in logs; null strings print as the word null.
        return "VideoModel [boardId=" + boardId + ", videoId=" + videoId
                + ", videoName=" + videoName + ", videoUrl=" + videoUrl
                + ", m3u8Url=" + m3u8Url
                + ", m3u8HDUrl=" + m3u8HDUrl
                + ", m3u8HD2Url=" + m3u8HD2Url
                + ", pageUrl=" + pageUrl
                + ", html5Url=" + html5Url
                + ", desc=" + desc + ", publishDate=" + publishDate
                + ", duration=" + duration + ", screenShot=" + screenShot
                + ", playNum=" + playNum + ", replyNum=" + replyNum
                + ", shareNum=" + shareNum + ", favorsNum=" + favorsNum
                + ", downNum=" + downNum + ", isFavor=" + isFavor
                + ", isCurrItem=" + isCurrItem + "]";
    }
   
}
