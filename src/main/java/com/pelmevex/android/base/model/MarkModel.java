/*
 * Holds a local flag and a loaded page number, which start as false and 0 until set.
 */
package com.pelmevex.android.base.model;

import com.brasanix.forum.android.model.BaseModel;

public class MarkModel extends BaseModel {
    private static final long serialVersionUID = 1L;
    private boolean isLocal;
    private int loadedPage;

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public int getLoadedPage() {
        return loadedPage;
    }

    public void setLoadedPage(int loadedPage) {
        this.loadedPage = loadedPage;
    }

}
