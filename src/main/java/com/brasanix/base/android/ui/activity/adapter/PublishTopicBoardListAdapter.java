/*
 * Lists the boards a topic can be published to. Each row shows a board's name and a select image
 * that is visible only when that board's isSelected() is true. The list can be swapped through
 * setBoardList, and a null list gives zero rows. The name TextView is cached in a
 * MentionFriendAdapterHolder kept in the view tag. The holder field is set by getBoardConvertView
 * and read right after it by getView, so it only refers to the row just returned.
 */
package com.brasanix.base.android.ui.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.adapter.holder.MentionFriendAdapterHolder;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.model.BoardModel;

import java.util.List;

public class PublishTopicBoardListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<BoardModel> boardList;
    private MCResource forumResource;
    private MentionFriendAdapterHolder holder;

    public List<BoardModel> getBoardList() {
        return boardList;
    }

    public void setBoardList(List<BoardModel> boardList) {
        this.boardList = boardList;
    }

    public PublishTopicBoardListAdapter(Context context, List<BoardModel> boardList) {
        this.boardList = boardList;
        this.inflater = LayoutInflater.from(context);
        forumResource = MCResource.getInstance(context);
    }

    @Override
    public int getCount() {
        // A null list reports no rows.
        return boardList != null ? boardList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return boardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns before indexing when the list has been set to null.
        if (boardList == null) {
            return null;
        }
        BoardModel boardModel = boardList.get(position);
        convertView = getBoardConvertView(convertView);
        ImageView selectImg = (ImageView)convertView
                .findViewById(forumResource.getViewId("mc_forum_select_board_image"));
        holder.getNameText().setText(boardModel.getBoardName());
        // Visibility follows the model's selection on every bind. A change to isSelected shows
        // only once the row is bound again.
        if (!boardModel.isSelected()) {
            selectImg.setVisibility(View.GONE);
        } else {
            selectImg.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private View getBoardConvertView(View convertView) {
        if (convertView == null) {
            convertView = inflater.inflate(forumResource.getLayoutId("mc_forum_publish_board_item"),
                                                                        null);
            holder = new MentionFriendAdapterHolder();
            holder.setNameText((TextView)convertView
                    .findViewById(forumResource.getViewId("mc_forum_board_name_text")));
            convertView.setTag(holder);
        } else {
            // A recycled view's tag is read back as the holder. If that tag is null, the check
            // below inflates a new row.
            holder = (MentionFriendAdapterHolder)convertView.getTag();
        }

        // Covers a recycled view whose tag holds no holder. The view is then discarded and a new
        // one is inflated and tagged.
        if (holder == null) {
            convertView = inflater.inflate(forumResource.getLayoutId("mc_forum_publish_board_item"),
                                                                        null);
            holder = new MentionFriendAdapterHolder();
            holder.setNameText((TextView)convertView
                    .findViewById(forumResource.getViewId("mc_forum_board_name_text")));
            convertView.setTag(holder);
        }
        return convertView;
    }
}
