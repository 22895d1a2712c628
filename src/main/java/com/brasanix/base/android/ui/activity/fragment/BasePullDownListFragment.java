/*
 * Base for list fragments wrapped in an MCPullDownView that refreshes on pull. initListView binds
 * the two widgets once and restores the last refresh time saved under the concrete class name;
 * onHeadLoading starts a refresh and locks the view, and subclasses call endUpdate when loading
 * finishes to record the time and unlock it.
 */
package com.brasanix.base.android.ui.activity.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.brasanix.base.android.ui.activity.view.MCPullDownView;
import com.brasanix.forum.android.db.SharedPreferencesDB;

public abstract class BasePullDownListFragment extends BaseFragment implements MCPullDownView.UpdateHandle {

    protected ListView mListView;
    protected MCPullDownView mPullDownView;
    protected Long mLastUpdateDate;
    
    protected void initListView(View view) {
        // Binds only once; later calls with another view are ignored.
        if (mPullDownView == null || mListView == null) {
            mPullDownView = (MCPullDownView) view.findViewById(mcResource.getViewId("mc_forum_pd_list"));
            mPullDownView.setUpdateHandle(this);
            mListView = (ListView) view.findViewById(mcResource.getViewId("mc_forum_lv"));
            
            mLastUpdateDate = SharedPreferencesDB.getInstance(activity).
                    getListLastUpdateDate(getClass().getName());
            // A stored 0 leaves the view's date unset.
            if(mLastUpdateDate != 0L){
                mPullDownView.setUpdateDate(mLastUpdateDate);
            }
            
            mListView.setOnTouchListener(new View.OnTouchListener() {
               
                int deltaY = 0;
                int mMotionY = 0;
                
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int y = (int) event.getY();
                    switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        mMotionY = y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        deltaY = y - mMotionY;
                        // An upward drag closes a partly pulled header unless a refresh is
                        // running.
                        if(deltaY < 0){
                            // state 1: the list is currently updating
                            if(mPullDownView.getState() != 1){
                                mPullDownView.end();
                            }
                        }
                        break;
                    }
                 // Returning false lets the ListView still scroll with the same events.
                 return false;   
                }
            });
        }
    }

    /**
     * UpdateHandle callback: starts the view's update and disables pulling until endUpdate
     * re-enables it.
     */
    public void onHeadLoading() {
        if (mPullDownView != null && mListView != null) {
            mPullDownView.update();
            mPullDownView.setEnable(false);
        } 
    }
    
    protected void endUpdate() {
        
        // The time is saved even when the view is null, so the next initListView still shows it.
        mLastUpdateDate = System.currentTimeMillis();
        SharedPreferencesDB.getInstance(activity).
                updateListLastUpdateDate(getClass().getName(), mLastUpdateDate);
        
        if(mPullDownView != null){
            mPullDownView.endUpdate(mLastUpdateDate);
            mPullDownView.setEnable(true);
        }
    }

    protected void resetPullDownView() {
        if(mPullDownView != null && mPullDownView.getState() != 1){
            mPullDownView.end();
        }
    }

}
