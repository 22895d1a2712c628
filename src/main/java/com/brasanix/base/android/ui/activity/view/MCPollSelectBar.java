/*
 * Inflates one votable option row and keeps its selected state in the select flag. setSelect
 * mirrors that flag in the image's selected state and drawable. A tap toggles the flag only while
 * the selection image is visible, then reports the new value to the delegate, which decides what
 * else changes. updateResultView replaces the contents of the result box with an MCPollResultView
 * built from the given item.
 */
package com.brasanix.base.android.ui.activity.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.model.PollItemModel;

/**
 * One option of a poll a user can vote in: tapping it toggles the selection. After voting it
 * turns into the option's result bar.
 */
public class MCPollSelectBar {

    private View view;
    private ImageView selectImg;
    private LinearLayout resultBox;
    private PollItemModel pollItem;
    private MCResource resource;
    private Context context;
    /**
     * The only record of the selection. setSelect keeps the image in step with it.
     */
    private boolean select = false;

    public MCPollSelectBar(LayoutInflater inflater, MCResource resource, PollItemModel pollItem,
            final SelectPollDelegate delegate, Context context) {
        this.resource = resource;
        this.pollItem = pollItem;
        this.context = context;
        view = inflater.inflate(resource.getLayoutId("mc_forum_widget_poll_select_item"), null);
        selectImg = (ImageView) view.findViewById(resource.getViewId("mc_froum_poll_img"));
        resultBox = (LinearLayout) view.findViewById(resource.getViewId("mc_froum_poll_result_box"));
        TextView nameText = (TextView) view.findViewById(resource.getViewId("mc_forum_poll_item_text"));
        // A number of 2 and the name "Yes" show as "2. Yes".
        nameText.setText(pollItem.getNum() + ". " + pollItem.getPollName());
        // Sets the unselected drawable at once, whatever the layout defines.
        setSelect(false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the selection mark is not visible, taps neither change the state nor reach
                // the delegate.
                if (selectImg.getVisibility() != View.VISIBLE) {
                    return;
                }
                // The state is toggled before the callback, so the delegate receives the new
                // value.
                setSelect(!select);
                if (delegate != null) {
                    delegate.onItemSelect(v, MCPollSelectBar.this, select);
                }
            }
        });
    }

    public View getView() {
        return view;
    }

    public PollItemModel getPollItem() {
        return pollItem;
    }

    public void setSelect(boolean select) {
        this.select = select;
        selectImg.setSelected(select);
        selectImg.setImageResource(resource.getDrawableId(select ? "mc_forum_select2_2" : "mc_forum_select2_1"));
    }

    /**
     * Shows the option's result (count share) beside the selection mark: a poll may show its
     * results to who has still to vote (PostsListAdapter, poll status 3).
     */
    public void updateResultView(PollItemModel pollItem) {
        this.pollItem = pollItem;
        // Clearing first lets repeated updates replace the result view instead of stacking them.
        resultBox.removeAllViews();
        resultBox.addView(new MCPollResultView(context, pollItem).getView());
        resultBox.setVisibility(View.VISIBLE);
    }

    public interface SelectPollDelegate {
        void onItemSelect(View view, MCPollSelectBar bar, boolean select);
    }
}
