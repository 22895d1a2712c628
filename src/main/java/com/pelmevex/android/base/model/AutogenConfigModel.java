/*
 * Configuration model with a forum id, update flag, version, weather flag, style, module list and
 * search type ids. Access is through plain getters and setters. Only searchTypes is created on
 * demand, so getSearchTypes never returns null while getModuleList can.
 */
package com.pelmevex.android.base.model;

import com.brasanix.forum.android.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class AutogenConfigModel extends BaseModel {

    private static final long      serialVersionUID = 7535503643007231296L;
    private int                    forumId;
    private boolean                isUpdate;
    private int                    version;
    /**
     * The explicit false equals the default for a boolean field; it changes only through
     * setWeather.
     */
    private boolean                isWeather        = false;
    private List<AutogenModuleModel> moduleList;
    private int                    style;
    private List<Integer>          searchTypes;

    public int getForumId() {
        return forumId;
    }

    public void setForumId(int forumId) {
        this.forumId = forumId;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    /**
     * Returns null until setModuleList has been called with a list.
     */
    public List<AutogenModuleModel> getModuleList() {
        return moduleList;
    }

    public void setModuleList(List<AutogenModuleModel> moduleList) {
        this.moduleList = moduleList;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public List<Integer> getSearchTypes() {
        // Creates an empty list the first time and keeps it, so items added through the returned
        // list stay in this model.
        if (searchTypes == null) {
            searchTypes = new ArrayList<Integer>();
        }
        return searchTypes;
    }

    public void setSearchTypes(List<Integer> searchTypes) {
        this.searchTypes = searchTypes;
    }

    public boolean isWeather() {
        return isWeather;
    }

    public void setWeather(boolean isWeather) {
        this.isWeather = isWeather;
    }

}
