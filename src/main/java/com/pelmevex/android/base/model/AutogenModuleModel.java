/*
 * Describes one configuration module: its position, two type codes, id, name, three display codes,
 * a list-or-board code, icon, board list key, selection flag and layout list. Besides accessors,
 * it compares modules by position and type and builds a text form for debugging.
 */
package com.pelmevex.android.base.model;

import com.brasanix.forum.android.model.BaseModel;

import java.util.List;

public class AutogenModuleModel extends BaseModel {

    private static final long          serialVersionUID = -3965794824331019188L;
    /**
     * Along with type, this is one of the only two fields that equals compares.
     */
    private int                        position;
    private int                        type;
    private int                        moduleType;
    private int                        moduleId;
    private String                     moduleName;
    private int                        listDisplay;
    private int                        boardDisplay;
    private int                        detailDisplay;
    private int                        listOrBoard;
    private String                     moduleIcon;
    private String                     boardListKey;
    private boolean                    isSelected;
    /**
     * This list is not created on demand, so getLayoutModelList returns null until it is set.
     */
    private List<AutogenConfigLayoutModel> layoutModelList;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getModuleType() {
        return moduleType;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public int getListDisplay() {
        return listDisplay;
    }

    public void setListDisplay(int listDisplay) {
        this.listDisplay = listDisplay;
    }

    public int getBoardDisplay() {
        return boardDisplay;
    }

    public void setBoardDisplay(int boardDisplay) {
        this.boardDisplay = boardDisplay;
    }

    public int getDetailDisplay() {
        return detailDisplay;
    }

    public void setDetailDisplay(int detailDisplay) {
        this.detailDisplay = detailDisplay;
    }

    public int getListOrBoard() {
        return listOrBoard;
    }

    public void setListOrBoard(int listOrBoard) {
        this.listOrBoard = listOrBoard;
    }

    public String getModuleIcon() {
        return moduleIcon;
    }

    public void setModuleIcon(String moduleIcon) {
        this.moduleIcon = moduleIcon;
    }

    public String getBoardListKey() {
        return boardListKey;
    }

    public void setBoardListKey(String boardListKey) {
        this.boardListKey = boardListKey;
    }

    /**
     * Two modules match when position and type are equal, whatever their ids, names or display
     * codes differ in. For example, position 2 and type 1 on both gives true even with different
     * moduleName values. The parameter type makes this an overload, not an override of
     * Object.equals, so calls through an Object reference, as collections make, use reference
     * identity instead. A null argument throws NullPointerException at getPosition.
     */
    public boolean equals(AutogenModuleModel moduleModel) {
        return this.getPosition() == moduleModel.getPosition()
                && this.getType() == moduleModel.getType();
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public List<AutogenConfigLayoutModel> getLayoutModelList() {
        return layoutModelList;
    }

    public void setLayoutModelList(List<AutogenConfigLayoutModel> layoutModelList) {
        this.layoutModelList = layoutModelList;
    }

    @Override
    public String toString() {
        // Labels differ from field names: moduleType prints as module, listDisplay as list,
        // boardDisplay as channel and listOrBoard as listOrChannel. Icon, board list key,
        // selection and layouts are left out.
        return "AutogenModuleModel [position=" + position + ", type=" + type + ", module="
                + moduleType + ", moduleId=" + moduleId + ", moduleName=" + moduleName + ", list="
                + listDisplay + ", channel=" + boardDisplay + ", detail=" + detailDisplay
                + ", listOrChannel=" + listOrBoard + "]";
    }

}
