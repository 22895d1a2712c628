/*
 * Lists the boards of a user with each board's name and a selection image, showing the selected
 * drawable when the user moderates that board. getView inflates a new row on every call and
 * ignores convertView. The list starts empty, so getCount is 0 until setBoardList supplies data.
 */
package com.brasanix.base.android.ui.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasanix.forum.android.model.UserBoardInfoModel;
import com.brasanix.forum.android.util.MCResource;

import java.util.ArrayList;
import java.util.List;

public class ModeratorBoardAdapter extends BaseAdapter {

    private Context context;
    private MCResource resource;
    private List<UserBoardInfoModel> boardList;
    private LayoutInflater inflater;
    
    public ModeratorBoardAdapter(Context context) {
        this.context = context;
        resource = MCResource.getInstance(context);
        
        inflater = LayoutInflater.from(context);
        boardList = new ArrayList<UserBoardInfoModel>();
    }
    
    @Override
    public int getCount() {
        return boardList.size();
    }

    @Override
    public Object getItem(int position) {
        return boardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they do not follow a board if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserBoardInfoModel boardModel = boardList.get(position);
        
        View view = inflater.inflate(resource
                .getLayoutId("mc_forum_moderator_board_item"), null);
        TextView boardName = (TextView) view
                .findViewById(resource
                        .getViewId("mc_forum_moderator_board"));
        ImageView selectImg = (ImageView) view
                .findViewById(resource.getViewId("mc_forum_select_btn"));
        boardName.setText(boardModel.getBoardName());
        // Only a value of exactly 1 changes the image. Because each row is newly inflated, other
        // boards keep the layout's default background without any reset.
        if (boardModel.getIsModerator() == 1) {
            selectImg.setBackgroundResource(resource
                    .getDrawableId("mc_forum_select1_2"));
        }
        
        return view;
    }

    public List<UserBoardInfoModel> getBoardList() {
        return boardList;
    }

    public void setBoardList(List<UserBoardInfoModel> boardList) {
        // Replaces the list without notifying observers; the caller must refresh the list for
        // changes to show.
        this.boardList = boardList;
    }

   
    
}
