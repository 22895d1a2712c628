/*
 * A plain Serializable bean; each setter stores its value unchecked.
 */
package com.pelmevex.android.encycl.model;

import java.io.Serializable;

/**
 * One selectable value of a list filter.
 */
public class FilterItemModel implements Serializable {

    private static final long serialVersionUID = -3399992736027663901L;

    private long itemId;
    private String itemKey;
    private String itemName;
    /**
     * Plain state: setting it on one item does not clear the other items of the same filter, so a
     * caller that wants a single choice must clear them itself.
     */
    private boolean select;

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public String getItemKey() {
        return itemKey;
    }

    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
