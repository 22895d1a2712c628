/*
 * Process-wide singleton holding one channel listener, so one component can register a callback
 * and another can fetch it to ask for the list shown for a board id to change.
 */
package com.pelmevex.activity.delegate;

public class AutogenChannelDelegate {

    private static final AutogenChannelDelegate autogenChannelDelegate = new AutogenChannelDelegate();

    private AutogenChannelDelegate() { }

    public static AutogenChannelDelegate getInstance() {
        return autogenChannelDelegate;
    }
    
    /**
     * Null until set; each later set replaces the earlier listener.
     */
    private OnAutogenChannelListener onAutogenChannelListener;
    
    public OnAutogenChannelListener getOnAutogenChannelListener() {
        return onAutogenChannelListener;
    }
    
    public void setOnAutogenChannelListener(OnAutogenChannelListener onAutogenChannelListener) {
        this.onAutogenChannelListener = onAutogenChannelListener;
    }
    
    public interface OnAutogenChannelListener {
        
        void changeListForBoard(long boardId);
    }
}
