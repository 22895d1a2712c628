/*
 * Eager singleton with two independent listener slots, one taking a list position and one asking a
 * list fragment to load more. One component registers a listener through the setter, and other
 * code fetches it through the getter and invokes it; each slot holds one listener at a time.
 */
package com.pelmevex.activity.delegate;

public class AutogenListDelegate {

    private static final AutogenListDelegate autogenListDelegate = new AutogenListDelegate();

    private AutogenListDelegate() { }

    public static AutogenListDelegate getInstance() {
        return autogenListDelegate;
    }
    
    /**
     * Null until registered; BaseChannelFragment.startListActivity calls it without a null check
     * when isChannelPrior is false.
     */
    private OnAutogenListReverseListener onAutogenListReverseListener;
    
    public OnAutogenListReverseListener getOnAutogenListReverseListener() {
        return onAutogenListReverseListener;
    }
    
    public void setOnAutogenListReverseListener(OnAutogenListReverseListener onAutogenListReverseListener) {
        this.onAutogenListReverseListener = onAutogenListReverseListener;
    }
    
    public interface OnAutogenListReverseListener {
        
        void selectCurrentList(int position);
    }
    
    private OnAutogenListFragmentReverseListener onAutogenListFragmentReverseListener;
    
    public OnAutogenListFragmentReverseListener getOnAutogenListFragmentReverseListener() {
        return onAutogenListFragmentReverseListener;
    }
    
    public void setOnAutogenListFragmentReverseListener(OnAutogenListFragmentReverseListener onAutogenListFragmentReverseListener) {
        this.onAutogenListFragmentReverseListener = onAutogenListFragmentReverseListener;
    }
    
    public interface OnAutogenListFragmentReverseListener {
        
        void loadMore();
    }
}
