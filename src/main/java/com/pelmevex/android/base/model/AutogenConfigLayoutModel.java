/*
 * A plain Serializable bean; each setter stores its value as given, and the getters return it
 * unchanged.
 */
package com.pelmevex.android.base.model;

import java.io.Serializable;
import java.util.List;

/**
 * One row of a module page layout with its components.
 */
public class AutogenConfigLayoutModel implements Serializable {

    private static final long serialVersionUID = -875238598800481065L;

    private int style;
    private double ratio;
    private List<AutogenConfigComponetsModel> componetsModelList;

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    /**
     * The list is kept by reference, not copied, so changes made to it after setComponetsModelList
     * show through this getter. It is null until set.
     */
    public List<AutogenConfigComponetsModel> getComponetsModelList() {
        return componetsModelList;
    }

    public void setComponetsModelList(List<AutogenConfigComponetsModel> componetsModelList) {
        this.componetsModelList = componetsModelList;
    }
}
