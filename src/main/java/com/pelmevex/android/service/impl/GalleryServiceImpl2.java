/*
 * Inherits all gallery loading unchanged and adds only an isInitData flag that starts true.
 */
package com.pelmevex.android.service.impl;

import android.content.Context;

public class GalleryServiceImpl2 extends GalleryServiceImpl {
    
    protected boolean isInitData = true;
    
    public GalleryServiceImpl2(Context context) {
        super(context);
    }
    
}
