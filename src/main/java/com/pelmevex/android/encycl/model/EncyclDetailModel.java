/*
 * Holds the detail of one encyclopedia entry: topic id, title, description, picture path, reply,
 * share and favorite counts, the favorite state, a list of content blocks and a list of
 * attributes. Both lists start empty, so a fresh instance can be read and appended to without null
 * checks until a setter replaces them.
 */
package com.pelmevex.android.encycl.model;

import com.brasanix.forum.android.model.BaseModel;
import com.brasanix.forum.android.model.TopicContentModel;

import java.util.ArrayList;
import java.util.List;

public class EncyclDetailModel extends BaseModel {

    private static final long serialVersionUID = -8236917700617425917L;

    /**
     * 主题ID
     */
    private long topicId;

    /**
     * 描述
     */
    private String describe;

    /**
     * 图片
     */
    private String picPath;

    /**
     * 内容列表
     */
    private List<TopicContentModel> contentList = new ArrayList<TopicContentModel>();

    /**
     * 属性列表
     */
    private List<AttributeModel> attrList = new ArrayList<AttributeModel>();

    /**
     * 回复数
     */
    private int replyNum;

    /**
     * 分享数
     */
    private int shareNum;

    /**
     * 收藏数
     */
    private int favorNum;

    /**
     * 名称
     */
    private String title;

    /**
     * Favorite state, exposed through isFavors and setFavors; toString does not print it.
     */
    private boolean isFavors;// 收藏状态

    /**
     * No-argument constructor with no body; the fields keep their defaults and both lists stay as
     * the empty ArrayLists set at declaration.
     */
    public EncyclDetailModel() {

    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public List<TopicContentModel> getContentList() {
        return contentList;
    }

    /**
     * Stores the passed list reference itself rather than copying into the existing one, so the
     * field may become null afterwards.
     */
    public void setContentList(List<TopicContentModel> contentList) {
        this.contentList = contentList;
    }

    public List<AttributeModel> getAttrList() {
        return attrList;
    }

    /**
     * Works like setContentList: the passed list replaces the default one.
     */
    public void setAttrList(List<AttributeModel> attrList) {
        this.attrList = attrList;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public int getFavorNum() {
        return favorNum;
    }

    public void setFavorNum(int favorNum) {
        this.favorNum = favorNum;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isFavors() {
        return isFavors;
    }

    public void setFavors(boolean isFavors) {
        this.isFavors = isFavors;
    }

    @Override
    public String toString() {
        // Builds the text in field order. Each list is rendered by its own toString, so content
        // and attribute entries appear through their classes' toString.
        StringBuffer sb = new StringBuffer();
        sb.append("EncyclDetailModel [");
        sb.append("topicId=").append(topicId).append(", ");
        sb.append("favorNum=").append(favorNum).append(", ");
        sb.append("picPath=").append(picPath).append(", ");
        sb.append("replyNum=").append(replyNum).append(", ");
        sb.append("shareNum=").append(shareNum).append(", ");
        sb.append("title=").append(title).append(", ");
        sb.append("describe=").append(describe).append(", ");
        sb.append("contentList=").append(contentList).append(", ");
        sb.append("attrList=").append(attrList).append("]");

        return sb.toString();
    }

}
