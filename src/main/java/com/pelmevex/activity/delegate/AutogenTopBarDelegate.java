/*
 * Eager singleton with two top-bar listener slots. One exposes two no-argument callbacks, and the
 * other receives an AutogenModuleModel to handle the top-bar title. Each slot keeps one listener,
 * which a later set replaces, and the getters hand it to callers.
 */
package com.pelmevex.activity.delegate;

import com.pelmevex.android.base.model.AutogenModuleModel;

public class AutogenTopBarDelegate {

    private static final AutogenTopBarDelegate autogenTopBarDelegate = new AutogenTopBarDelegate();

    private AutogenTopBarDelegate() { }

    public static AutogenTopBarDelegate getInstance() {
        return autogenTopBarDelegate;
    }
    
    /**
     * Callers of either getter must allow for null, since nothing here sets a default.
     */
    private OnAutogenTopBarListener onAutogenTopBarListener;
    
    private OnAutogenTopBarReverseListener onAutogenTopBarReverseListener;
    
    public OnAutogenTopBarListener getOnAutogenTopBarListener() {
        return onAutogenTopBarListener;
    }
    
    public void setOnAutogenTopBarListener(OnAutogenTopBarListener onAutogenTopBarListener) {
        this.onAutogenTopBarListener = onAutogenTopBarListener;
    }
    
    public OnAutogenTopBarReverseListener getOnAutogenTopBarReverseListener() {
        return onAutogenTopBarReverseListener;
    }
    
    public void setOnAutogenTopBarReverseListener(OnAutogenTopBarReverseListener onAutogenTopBarReverseListener) {
        this.onAutogenTopBarReverseListener = onAutogenTopBarReverseListener;
    }

    public interface OnAutogenTopBarListener {
        
        void openChannelActivity();
        
        void openGalleryUpload();
    }
    
    public interface OnAutogenTopBarReverseListener {
        
        void handleTopBarTitle(AutogenModuleModel moduleModel);
    }
}
