/*
 * Describes one filter attribute: its id, name, attribute type, selection type, unit, value type
 * and the list of selectable items. toString prints every field in declaration order, with the
 * items rendered by the list's own toString.
 */
package com.pelmevex.android.encycl.model;

import com.brasanix.forum.android.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class FilterModel extends BaseModel {

    private static final long serialVersionUID = 4758395905374981493L;

    /**
     * 属性Id
     */
    private long attribId;

    private String attribName;

    /**
     * 属性类型
     */
    private int attribType;

    /**
     * selectType and valueType are raw ints with no range checks here; their meaning is set by
     * whatever code fills the model.
     */
    private int selectType;

    /**
     * 单位
     */
    private String unit;

    private int valueType;
    
    /**
     * Starts as an empty ArrayList, so getItems returns a usable list until setItems replaces it,
     * possibly with null.
     */
    private List<FilterItemModel> items = new ArrayList<FilterItemModel>();

    public long getAttribId() {
        return attribId;
    }

    public void setAttribId(long attribId) {
        this.attribId = attribId;
    }

    public String getAttribName() {
        return attribName;
    }

    public void setAttribName(String attribName) {
        this.attribName = attribName;
    }

    public int getAttribType() {
        return attribType;
    }

    public void setAttribType(int attribType) {
        this.attribType = attribType;
    }

    public int getSelectType() {
        return selectType;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getValueType() {
        return valueType;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }

    public List<FilterItemModel> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list object rather than a copy, so later changes to that list show up
     * here.
     */
    public void setItems(List<FilterItemModel> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("FilterModel [");
        sb.append("attribId=").append(attribId).append(", ");
        sb.append("attribName=").append(attribName).append(", ");
        sb.append("attribType=").append(attribType).append(", ");
        sb.append("selectType=").append(selectType).append(", ");
        sb.append("unit=").append(unit).append(", ");
        sb.append("valueType=").append(valueType).append(", ");
        sb.append("items=").append(items).append("]");
        
        return sb.toString();
    }

}
