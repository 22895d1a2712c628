/*
 * Models one node of a category tree. Each node carries its id, name, topic count and a selection
 * flag, links to a parent and a child list, and can search its own subtree by id.
 */
package com.pelmevex.android.encycl.model;

import com.brasanix.forum.android.model.BaseModel;

import java.util.List;

public class EncyclCategoryModel extends BaseModel {

    private static final long     serialVersionUID = -7662068588090737741L;

    /**
     * Plain flag set through setSelected; no method here reads it, and toString leaves it out.
     */
    private boolean isSelected;
    
    /**
     * 分类ID
     */
    private int categoryId;

    private String categoryName;

    /**
     * 主题数
     */
    private int topicCount;

    /**
     * Children of this node. Null and empty both mean a leaf, and setChildList does not touch the
     * children's parent fields.
     */
    private List<EncyclCategoryModel> childList;

    /**
     * 父节点
     */
    private EncyclCategoryModel parent;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    public List<EncyclCategoryModel> getChildList() {
        return childList;
    }

    public void setChildList(List<EncyclCategoryModel> childList) {
        this.childList = childList;
    }

    public EncyclCategoryModel getParent() {
        return parent;
    }

    public void setParent(EncyclCategoryModel parent) {
        this.parent = parent;
    }

    /**
     * 
     * 功能描述: 是否为叶子节点
     */
    public boolean isLeaf() {
        return null == childList || childList.isEmpty();
    }

    @Override
    public String toString() {
        return "EncyclCategoryModel [categoryId=" + categoryId + ",isLeaf = " + isLeaf() + ", categoryName=" + categoryName + ", topicCount="
                + topicCount + "]";
    }

    /**
     * 功能描述: 遍历树查找节点
     */
    public EncyclCategoryModel findTreeNodeByKey(int categoryId) {

        // Depth-first, pre-order search: this node is tested before its children, and the first
        // match in child order wins. Example: root 1 has children 2 (holding 4) and 3; searching
        // for 4 checks 1, then 2, then 4, and returns it without visiting 3.
        if (getCategoryId() == categoryId) {
            return this;
        }

        if (null == this.childList || this.childList.isEmpty()) {
            return null;
        }

        int childSize = childList.size();
        for (int idx = 0; idx < childSize; ++idx) {

            EncyclCategoryModel node = childList.get(idx).findTreeNodeByKey(categoryId);

            if (null != node) {
                return node;
            }
        }

        // No node in this subtree has the id, so the caller moves on to the next sibling, or gets
        // null at the root.
        return null;
    }

}
