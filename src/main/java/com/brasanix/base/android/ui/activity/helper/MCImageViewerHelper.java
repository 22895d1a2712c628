/*
 * A lazily created shared instance that carries two callbacks between the image viewer and whoever
 * registers them. One reports the selected page position, the other passes the list of image
 * models. Listeners stay until replaced, so the last setter wins.
 */
package com.brasanix.base.android.ui.activity.helper;

import com.brasanix.forum.android.model.RichImageModel;

import java.util.List;

public class MCImageViewerHelper {

    private static MCImageViewerHelper helper;
    
    private ImageViewerListener listener;
    
    private ImageViewerSizeListener onViewSizeListener;
    
    public static MCImageViewerHelper getInstance(){
        // Created on first call. Later calls return the same object, so listeners set by one
        // component are visible to all others.
        if (helper == null) {
            helper = new MCImageViewerHelper();
        }
        return helper;
    }
    
    public ImageViewerListener getListener() {
        return listener;
    }

    public void setListener(ImageViewerListener listener) {
        this.listener = listener;
    }

    public ImageViewerSizeListener getOnViewSizeListener() {
        return onViewSizeListener;
    }

    public void setOnViewSizeListener(ImageViewerSizeListener onViewSizeListener) {
        this.onViewSizeListener = onViewSizeListener;
    }

    /**
     * Receives the index of the page the viewer switched to.
     */
    public static interface ImageViewerListener{
        public void onViewerPageSelect(int position);
    }
    
    /**
     * Receives the image models for size handling.
     */
    public static interface ImageViewerSizeListener{
        public void onViewerSizeListener(List<RichImageModel> models);
    }
}
