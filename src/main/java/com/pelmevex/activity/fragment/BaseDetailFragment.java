/*
 * Base for detail fragments. On attach, it requires the host activity to implement
 * OnDetailFragmentSelectedListener. initData reads the module model from the arguments, and
 * getBoardModel looks up a board by id in the application's board map under that model's list key.
 */
package com.pelmevex.activity.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.pelmevex.android.base.model.AutogenModuleModel;
import com.brasanix.forum.android.model.BoardModel;

import java.util.List;

/**
 * 板块列表详情Base
 *
 */
public abstract class BaseDetailFragment extends BaseFragment {

    protected AutogenModuleModel moduleModel;
    protected OnDetailFragmentSelectedListener onDetailFragmentSelectedListener;
    protected Bundle bundle;
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that doesn't implement the interface makes attach fail with a rethrown
            // ClassCastException.
            onDetailFragmentSelectedListener = (OnDetailFragmentSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "must implement OnArticleSelectedListener");
        }
    }
    
    public void changePaddingTop(int height) {}
    
    public void getActivityArguments() {
        bundle = getArguments();
        moduleModel = (AutogenModuleModel) bundle.getSerializable("moduleModel");
    }
    
    @Override
    protected void initData() {
        getActivityArguments();
    }
    
    public BoardModel getBoardModel(long boardId) {
        // moduleModel must already be set by initData, or this line throws.
        List<BoardModel> boardList = application.getBoardModel().getBoardMaps().get(moduleModel.getBoardListKey());
        if (boardList != null) {
            for (int i = 0; i < boardList.size(); i++) {
                if (boardId == boardList.get(i).getBoardId()) {
                    return boardList.get(i);
                }
            }
            // An unmatched id on an existing list yields a new BoardModel carrying only that id;
            // for example, an absent id 42 gives a model whose boardId is 42.
            BoardModel defaultBoardModel = new BoardModel();
            defaultBoardModel.setBoardId(boardId);
            return defaultBoardModel;
        }
        // Null only when the map holds no list for the module's key.
        return null;
    }
    
    public interface OnDetailFragmentSelectedListener {
        
        void onSelected();
    }
}
