/*
 * Inflates one poll-option row by resource name, shows its number and text, and passes taps on the
 * delete image and the text field to the delegate. The owner reads the text through
 * getEditContent. After removing a row it can renumber the rest through getNum and show or hide
 * delete buttons, for example on the last remaining options.
 */
package com.brasanix.base.android.ui.activity.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasanix.base.forum.android.util.MCResource;

/**
 * One editable option of a new poll: its number, the option text and a delete button.
 */
public class MCPollEditBar {

    private View view;
    private TextView numText;
    private EditText contentEdit;
    private ImageView deleteImg;

    /**
     * The number is shown exactly as given, with no check on it. A null delegate is allowed, and
     * taps then do nothing.
     */
    public MCPollEditBar(Context context, int num, String editContent, final PollEditBarDelegate delegate) {
        MCResource resource = MCResource.getInstance(context);
        view = LayoutInflater.from(context).inflate(resource.getLayoutId("mc_forum_widget_poll_edit_item"), null);
        numText = (TextView) view.findViewById(resource.getViewId("mc_forum_publish_vote_num_text"));
        contentEdit = (EditText) view.findViewById(resource.getViewId("mc_forum_publish_vote_conent_edit"));
        deleteImg = (ImageView) view.findViewById(resource.getViewId("mc_forum_publish_vote_delete_img"));
        // If the layout leaves the delete image empty, the platform delete icon is used instead,
        // so the button is never blank.
        if (deleteImg.getDrawable() == null) {
            deleteImg.setImageResource(android.R.drawable.ic_delete);
        }
        numText.setText(String.valueOf(num));
        contentEdit.setText(editContent);
        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    // The root view is passed so the owner can remove it from its container, and
                    // the bar itself so the owner can drop it from its list.
                    delegate.deletePollBar(view, MCPollEditBar.this);
                }
            }
        });
        contentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onEditClick(v);
                }
            }
        });
    }

    public View getView() {
        return view;
    }

    public String getEditContent() {
        return contentEdit.getText().toString();
    }

    /**
     * Returns the TextView itself, not the number, so the owner can rewrite the number after rows
     * are removed.
     */
    public TextView getNum() {
        return numText;
    }

    /**
     * INVISIBLE keeps the button's space, so rows with and without the button stay aligned.
     */
    public void hideDeleteBtn() {
        deleteImg.setVisibility(View.INVISIBLE);
    }

    public void showDeleteBtn() {
        deleteImg.setVisibility(View.VISIBLE);
    }

    public interface PollEditBarDelegate {
        void deletePollBar(View deleteView, MCPollEditBar item);

        void onEditClick(View editView);
    }
}
