/*
 * Base for list fragments that read a module config, a board model and a sub-nav move height from
 * the arguments during initData. Subclasses must supply network loading and load-more, while the
 * header position and list view have default answers they can override.
 */
package com.pelmevex.activity.fragment;

import android.os.Bundle;
import android.widget.ListView;

import com.pelmevex.activity.constant.AutogenAdConstant;
import com.pelmevex.activity.constant.FinalConstant;
import com.pelmevex.activity.constant.IntentConstant;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.brasanix.forum.android.model.BoardModel;

/**
 * 板块列表详情Base
 *
 */
public abstract class BaseListFragment extends BaseFragment implements IntentConstant, FinalConstant, AutogenAdConstant {

    protected BoardModel boardModel;
    protected AutogenModuleModel moduleModel;
    protected Bundle args;
    protected boolean isRefresh = false;
    protected int subNavMoveHeight;
    
    public void changePaddingTop(int height) { }
    
    public void getActivityArguments() {
        args = getArguments();
        // With no arguments, the fields keep their defaults: null models and a height of 0.
        if(args!=null) {
            moduleModel = (AutogenModuleModel) args.getSerializable("configModel");
            boardModel = (BoardModel) args.getSerializable("boardModel");
            subNavMoveHeight = args.getInt("subNavMoveHeight", 0);
        }
    }
    
    @Override
    protected void initData() {
        getActivityArguments();
    }
    
    public abstract void loadDataByNet();
    
    public abstract void loadMoreData();
    
    /**
     * The default header position is 0 unless a subclass overrides it.
     */
    public int getCurrentHeaderPosition() {
        return 0;
    }
    
    public ListView getMusicListView() {
        return null;
    } 
}
