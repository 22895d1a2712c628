/*
 * A plain bean with no checks: each setter stores its value as given, and a field never set reads
 * as 0, or null for the text fields.
 */
package com.pelmevex.android.base.model;

import java.io.Serializable;

/**
 * One component of a module page layout: what it shows and what a tap on it opens.
 */
public class AutogenConfigComponetsModel implements Serializable {

    /**
     * Kept fixed so objects serialized before a compatible field change can still be read; change
     * it only when old serialized forms must be rejected.
     */
    private static final long serialVersionUID = -2312232624073096895L;

    private String componentName;
    private int componentType;
    private int componentPosition;
    /**
     * The image and description strings stay null until set, so code that shows them must handle
     * null.
     */
    private String componentImage;
    private String componentDesc;
    private int actionType;
    private int moduleId;
    /**
     * boardId and topicId are longs, the same width as the ids the requesters send, while moduleId
     * and topicType stay ints. Narrowing a board or topic id to int would cut large ids.
     */
    private long boardId;
    private long topicId;
    private int topicType;

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public int getComponentType() {
        return componentType;
    }

    public void setComponentType(int componentType) {
        this.componentType = componentType;
    }

    public int getComponentPosition() {
        return componentPosition;
    }

    public void setComponentPosition(int componentPosition) {
        this.componentPosition = componentPosition;
    }

    public String getComponentImage() {
        return componentImage;
    }

    public void setComponentImage(String componentImage) {
        this.componentImage = componentImage;
    }

    public String getComponentDesc() {
        return componentDesc;
    }

    public void setComponentDesc(String componentDesc) {
        this.componentDesc = componentDesc;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public long getBoardId() {
        return boardId;
    }

    public void setBoardId(long boardId) {
        this.boardId = boardId;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }
}
