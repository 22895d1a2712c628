/*
 * Feeds an expandable list of forum board categories, each expanding into its boards. Group rows
 * show the category name plus an ad slot. Child rows use one of two layouts chosen by the category
 * type: a single board with counts and last update time, or a pair of boards side by side. Every
 * row reuses a recycled view only when its tag holds the matching holder type; otherwise a fresh
 * layout is inflated. Tapping a board starts TopicListFragmentActivity with that board's id and
 * name.
 */
package com.brasanix.base.android.ui.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasanix.ad.android.model.AdModel;
import com.brasanix.ad.android.ui.widget.AdView;
import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.adapter.holder.BoardAdapterHolder;
import com.brasanix.base.android.ui.activity.adapter.holder.BoardCategoryAdapterHolder;
import com.brasanix.base.android.ui.activity.adapter.holder.BoardDoubleAdapterHolder;
import com.brasanix.base.android.ui.activity.fragmentActivity.TopicListFragmentActivity;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.model.BoardCategoryModel;
import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.util.DateUtil;

import java.util.List;

/**
 * Group positions index boardCategoryList and child positions index that category's board list, so
 * every lookup below walks those two lists.
 */
public class BoardListAdapter extends BaseExpandableListAdapter implements MCConstant{

    /**
     * Used to start the topic list activity from click listeners and to read the ad position
     * string resource.
     */
    private Context context;

    /**
     * Backing data for every count, item and id lookup; replacing it through the setter does not
     * refresh the list by itself.
     */
    private List<BoardCategoryModel> boardCategoryList;

    private LayoutInflater inflater;

    /**
     * Resolves layout, view and string identifiers by name, which is why every inflate and
     * findViewById call goes through it.
     */
    private MCResource resource;
    
    private List<AdModel> adList;
    
    /**
     * Base ad slot index, re-read from a string resource on each group view and offset by the
     * group position.
     */
    private int BOARD_LIST_POSITION;
    
    /**
     * Passed to the ad view as its tag when an ad is shown.
     */
    private String TAG = "BoardListFragment";

    public BoardListAdapter(Context context, List<BoardCategoryModel> boardCategoryList,
            LayoutInflater inflater) {
        super();
        this.context = context;
        this.boardCategoryList = boardCategoryList;
        this.inflater = inflater;
        // Resolved once here so the view methods can look up resources by name without the
        // context.
        resource = MCResource.getInstance(context);
    }

    public List<AdModel> getAdList() {
        return adList;
    }

    public void setAdList(List<AdModel> adList) {
        this.adList = adList;
    }

    public List<BoardCategoryModel> getBoardCategoryList() {
        return boardCategoryList;
    }

    public void setBoardCategoryList(List<BoardCategoryModel> boardCategoryList) {
        this.boardCategoryList = boardCategoryList;
    }

    @Override
    public int getGroupCount() {
        // Each category is one group.
        return boardCategoryList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return boardCategoryList.get(groupPosition).getBoardList().size();
    }

    @Override
    public BoardCategoryModel getGroup(int groupPosition) {
        return boardCategoryList.get(groupPosition);
    }

    @Override
    public BoardModel getChild(int groupPosition, int childPosition) {
        return boardCategoryList.get(groupPosition).getBoardList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are category ids and child ids are board ids; since hasStableIds returns
        // false, the list does not rely on them staying fixed.
        return boardCategoryList.get(groupPosition).getBoardCategoryId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return boardCategoryList.get(groupPosition).getBoardList().get(childPosition).getBoardId();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children cannot be selected through the list itself; taps are handled by the click
        // listeners getChildView attaches to each row or half-row.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        BoardCategoryAdapterHolder holder;
        // Group rows are all one layout, so any recycled view is assumed to carry a
        // BoardCategoryAdapterHolder tag.
        if (convertView == null) {
            convertView = (RelativeLayout) inflater.inflate(resource.getLayoutId("mc_forum_board_category_item"), null);
            holder = new BoardCategoryAdapterHolder();

            initBoardCategoryAdapterHolder(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (BoardCategoryAdapterHolder) convertView.getTag();
        }
        TextView boardCategoryNameText = holder.getBoardCategoryNameText();
        boardCategoryNameText.setText(getGroup(groupPosition).getBoardCategoryName());
        // The resource string is parsed as an integer; a value that is not a number makes this
        // throw NumberFormatException.
        BOARD_LIST_POSITION  = new Integer(context.getResources().getString(resource.getStringId("mc_forum_board_list_postion")));
        holder.getAdViewBox().setVisibility(View.VISIBLE);
        // Each group gets its own ad slot: if the resource held 100, group 2 would request slot
        // 102, with the group position passed alongside.
        holder.getAdViewBox().showAd(TAG, BOARD_LIST_POSITION + groupPosition, groupPosition);
        return convertView;
    }

    private void initBoardCategoryAdapterHolder(View convertView, BoardCategoryAdapterHolder holder) {
        holder.setBoardCategoryNameText((TextView) convertView
                .findViewById(resource.getViewId("mc_forum_board_category_name_text")));
        // The ad box is cast to AdView so showAd can be called on it in getGroupView.
        holder.setAdViewBox((AdView)convertView.findViewById(resource.getViewId("mc_ad_box")));
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        final BoardModel boardModel = getChild(groupPosition, childPosition);
        // The category type picks the child layout: 1 means one board per row, 2 means two boards
        // per row, each taken from the child's getBoards list. Any other value leaves convertView
        // as it was passed in.
        int type = getGroup(groupPosition).getBoardCategoryType();

        if (type == 1) {
            convertView = getSingleBoardView(convertView);
            BoardAdapterHolder holder = (BoardAdapterHolder) convertView.getTag();
            updateboard(holder, boardModel);
            // The listener is set on every bind, replacing the one from the row's earlier use, so
            // a recycled row always opens the board it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TopicListFragmentActivity.class);
                    intent.putExtra("boardId", boardModel.getBoardId());
                    intent.putExtra("boardName", boardModel.getBoardName());
                    context.startActivity(intent);
                }
            });
        } else if (type == 2) {
            convertView = getDoubleBoardView(convertView);
            BoardDoubleAdapterHolder doubleHolder = (BoardDoubleAdapterHolder) convertView.getTag();
            updateboardDouble(doubleHolder, boardModel);
            // Text and click handlers are applied separately; both read the same two-element board
            // list from this child.
            updateboardDoubleActions(doubleHolder, boardModel);
        }
        return convertView;

    }

    /**
     * Returns a view whose tag is a BoardAdapterHolder, so getChildView can cast the tag without
     * checking.
     */
    private View getSingleBoardView(View convertView) {
        BoardAdapterHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(resource.getLayoutId("mc_forum_board_item"), null);
            holder = new BoardAdapterHolder();
            initBoardAdapterHolder(convertView, holder);
            convertView.setTag(holder);
        } else {
            // A recycled view may come from a double-board row in another category; its tag cast
            // fails and a fresh single layout is inflated instead.
            try {
                holder = (BoardAdapterHolder) convertView.getTag();
            } catch (ClassCastException e) {
                convertView = inflater.inflate(resource.getLayoutId("mc_forum_board_item"), null);
                holder = new BoardAdapterHolder();
                initBoardAdapterHolder(convertView, holder);
                convertView.setTag(holder);
            }
        }

        // A recycled view with no tag passes the cast as null, so the layout is inflated again and
        // given a new holder.
        if (holder == null) {
            convertView = inflater.inflate(resource.getLayoutId("mc_forum_board_item"), null);
            BoardAdapterHolder holder2 = new BoardAdapterHolder();
            initBoardAdapterHolder(convertView, holder2);
            convertView.setTag(holder2);
        }

        return convertView;
    }

    /**
     * Same reuse rules as getSingleBoardView, but for the two-board layout and its
     * BoardDoubleAdapterHolder.
     */
    private View getDoubleBoardView(View convertView) {
        BoardDoubleAdapterHolder doubleHolder;
        if (convertView == null) {
            convertView = inflater.inflate(resource.getLayoutId("mc_forum_board_double_item"), null);
            doubleHolder = new BoardDoubleAdapterHolder();
            initBoardDoubleAdapterHolder(convertView, doubleHolder);
            convertView.setTag(doubleHolder);
        } else {
            try {
                doubleHolder = (BoardDoubleAdapterHolder) convertView.getTag();
            } catch (ClassCastException e) {

                convertView = inflater.inflate(resource.getLayoutId("mc_forum_board_double_item"), null);
                doubleHolder = new BoardDoubleAdapterHolder();
                initBoardDoubleAdapterHolder(convertView, doubleHolder);
                convertView.setTag(doubleHolder);
            }
        }
        if (doubleHolder == null) {
            convertView = inflater.inflate(resource.getLayoutId("mc_forum_board_double_item"), null);
            BoardDoubleAdapterHolder doubleHolder2 = new BoardDoubleAdapterHolder();
            initBoardDoubleAdapterHolder(convertView, doubleHolder2);
            convertView.setTag(doubleHolder2);
        }

        return convertView;
    }

    private void updateboardDoubleActions(BoardDoubleAdapterHolder holderDouble,
            final BoardModel boardModel) {
        // The left half opens the first board in the pair and the right half the second; each
        // listener checks its board for null before starting the activity.
        holderDouble.getBoardLeftBox().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (boardModel.getBoards().get(0) != null) {
                    Intent intent = new Intent(context, TopicListFragmentActivity.class);
                    intent.putExtra("boardId", boardModel.getBoards().get(0).getBoardId());
                    intent.putExtra("boardName", boardModel.getBoards().get(0).getBoardName());
                    context.startActivity(intent);
                }
            }
        });
        holderDouble.getBoardRightBox().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (boardModel.getBoards().get(1) != null) {
                    Intent intent = new Intent(context, TopicListFragmentActivity.class);
                    intent.putExtra("boardId", boardModel.getBoards().get(1).getBoardId());
                    intent.putExtra("boardName", boardModel.getBoards().get(1).getBoardName());
                    context.startActivity(intent);
                }
            }
        });
    }

    private void updateboardDouble(BoardDoubleAdapterHolder holderDouble, BoardModel boardModel) {
        List<BoardModel> models = boardModel.getBoards();

        // Labels are filled only when there are exactly two boards; otherwise the views keep
        // whatever text they held from their last use.
        if (models != null && !models.isEmpty() && models.size() == 2) {
            updateDoubleItemView(models.get(0), holderDouble.getBoardLeftName(),
                    holderDouble.getBoardLeftTodayTotal(), holderDouble.getBoardLeftTime());
            updateDoubleItemView(models.get(1), holderDouble.getBoardRightName(),
                    holderDouble.getBoardRightTodayTotal(), holderDouble.getBoardRightTime());

        }
    }

    /**
     * Collects the name, time and today-count labels for both halves, plus the two clickable boxes
     * that updateboardDoubleActions binds.
     */
    private void initBoardDoubleAdapterHolder(View convertView, BoardDoubleAdapterHolder holder) {
        holder.setBoardLeftName((TextView) convertView
                .findViewById(resource.getViewId("mc_forum_board_left_name_text")));
        holder.setBoardLeftTime((TextView) convertView
                .findViewById(resource.getViewId("mc_forum_board_left_time_text")));
        holder.setBoardLeftTodayTotal((TextView) convertView
                .findViewById(resource.getViewId("mc_forum_board_left_today_total_text")));

        holder.setBoardRightName((TextView) convertView
                .findViewById(resource.getViewId("mc_forum_board_right_name_text")));
        holder.setBoardRightTime((TextView) convertView
                .findViewById(resource.getViewId("mc_forum_board_right_time_text")));
        holder.setBoardRightTodayTotal((TextView) convertView
                .findViewById(resource.getViewId("mc_forum_board_right_today_total_text")));

        holder.setBoardLeftBox((LinearLayout) convertView.findViewById(resource.getViewId("mc_forum_board_left_item_box")));
        holder.setBoardRightBox((LinearLayout) convertView.findViewById(resource.getViewId("mc_forum_board_right_item_box")));

    }

    /**
     * Caches the five text views updateboard writes, so a recycled row skips the findViewById
     * calls.
     */
    private void initBoardAdapterHolder(View convertView, BoardAdapterHolder holder) {

        holder.setBoardNameText((TextView) convertView
                .findViewById(resource.getViewId("mc_forum_board_name_text")));
        holder.setBoardTimeText((TextView) convertView
                .findViewById(resource.getViewId("mc_forum_board_time_text")));
        holder.setBoardTopicTotalText((TextView) convertView
                .findViewById(resource.getViewId("mc_forum_board_topic_total_text")));
        holder.setBoardPostsText((TextView) convertView
                .findViewById(resource.getViewId("mc_forum_board_posts_text")));
        holder.setTodayTotalText((TextView) convertView.findViewById(resource.getViewId("mc_forum_today_total_text")));
    }

    private void updateboard(BoardAdapterHolder holder, BoardModel boardModel) {
        // Topic and post totals render together, for example 35 topics and 120 posts give "35"
        // followed by " / 120".
        holder.getBoardTopicTotalText().setText(boardModel.getTopicTotalNum() + "");
        int totalPostsNum = boardModel.getPostsTotalNum();
        holder.getBoardPostsText().setText(" / " + totalPostsNum);
        holder.getBoardNameText().setText(boardModel.getBoardName());
        // Today's count is shown in brackets only when positive: 5 gives "(5)", while 0 clears the
        // label so a reused row shows nothing.
        if(boardModel.getTodayPostsNum() > 0) {
            String todayTotal = "(" + boardModel.getTodayPostsNum() + ")";
            holder.getTodayTotalText().setText(todayTotal);
        } else {
            holder.getTodayTotalText().setText("");
        }
        // A last-update time is shown only when both a positive date and at least one post exist;
        // otherwise the text comes from the no-update string resource id.
        if(boardModel.getLastPostsDate() > 0 && totalPostsNum > 0)
            holder.getBoardTimeText().setText(resource.getString("mc_forum_board_last_update") + DateUtil.getFormatTime(boardModel.getLastPostsDate()));
        else
            holder.getBoardTimeText().setText(resource.getStringId("mc_forum_board_no_update"));
    }

    /**
     * Fills one half of a double row; a null board blanks all three labels so nothing from the
     * view's previous use remains.
     */
    private void updateDoubleItemView(BoardModel board, TextView boardNameText,
            TextView boardTotalText, TextView boardTimeText) {
        if (board != null) {
            boardNameText.setText(board.getBoardName());
            if(board.getTodayPostsNum() > 0) {
                String todayTotal = "(" + board.getTodayPostsNum() + ")";
                boardTotalText.setText(todayTotal);
            } else {
                boardTotalText.setText("");
            }
            // Unlike the single layout, the time is formatted here without checking for a positive
            // date and without the last-update prefix.
            boardTimeText.setText(DateUtil.getFormatTime(board.getLastPostsDate()));
        } else {
            boardNameText.setText("");
            boardTotalText.setText("");
            boardTimeText.setText("");
        }
    }

}
