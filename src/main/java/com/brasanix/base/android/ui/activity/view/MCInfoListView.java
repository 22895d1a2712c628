package com.brasanix.base.android.ui.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Non-scrolling list of the content rows of a topic or reply (text, images, audio), for use
 * inside a list row: every row of the adapter is added as a child, top to bottom.
 */
public class MCInfoListView extends LinearLayout {

    public MCInfoListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MCInfoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Every call drops all children and inflates every row again, with no view reuse. A null
     * adapter leaves the list empty.
     */
    public void setAdapter(ListAdapter adapter) {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }
}
