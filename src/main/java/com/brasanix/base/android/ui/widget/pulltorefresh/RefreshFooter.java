/*
 * Builds the bottom bar of the pull-to-refresh views and keeps its state. The state decides
 * whether the loading box and progress bar show, which default text appears, and whether a tap
 * runs the load-more callback.
 */
package com.brasanix.base.android.ui.widget.pulltorefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.view.MCProgressBar;
import com.brasanix.base.forum.android.util.MCResource;

/**
 * The bottom bar shared by the pull-to-refresh views. States as passed to onBottomRefreshComplete:
 * 0 more pages (tap or reach it to load), 1 loading, 2 empty result, 3 end of the list, 5 end
 * with a given text; HIDDEN before the first load.
 */
class RefreshFooter {

    static final int HIDDEN = -1;
    static final int MORE = 0;
    static final int LOADING = 1;
    static final int EMPTY = 2;
    static final int END = 3;
    static final int END_WITH_TEXT = 5;

    private final MCResource resource;
    /**
     * Outer holder that stays in the parent while only content is hidden, so the same view can be
     * shown again without being added back.
     */
    private final LinearLayout container;
    private final View content;
    private final TextView text;
    private final View loadingBox;
    private final MCProgressBar progressBar;
    /**
     * Starts as HIDDEN; the constructor's closing setState call also applies the hidden look.
     */
    private int state = HIDDEN;

    RefreshFooter(Context context, final Runnable onLoadMore) {
        resource = MCResource.getInstance(context);
        container = new LinearLayout(context);
        content = LayoutInflater.from(context).inflate(resource.getLayoutId("mc_forum_widget_footer_loading"), container, false);
        container.addView(content);
        text = (TextView) content.findViewById(resource.getViewId("mc_forum_txt_loading"));
        loadingBox = content.findViewById(resource.getViewId("mc_forum_loading_container"));
        progressBar = (MCProgressBar) content.findViewById(resource.getViewId("mc_forum_progress_bar"));
        progressBar.setBackgroundDrawable(resource.getDrawable("mc_forum_loading1"));
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps in any state but MORE are ignored, so a tap cannot start a second load
                // while one runs or after the end.
                if (state == MORE) {
                    onLoadMore.run();
                }
            }
        });
        setState(HIDDEN, null);
    }

    /** The view to put at the bottom; it takes no room while hidden. */
    View getView() {
        return container;
    }

    int getState() {
        return state;
    }

    void setState(int state, String message) {
        this.state = state;
        // Returns early, so a hidden bar gets no text update and its progress bar stays stopped.
        if (state == HIDDEN) {
            content.setVisibility(View.GONE);
            progressBar.hide();
            return;
        }
        content.setVisibility(View.VISIBLE);
        boolean loading = state == LOADING;
        loadingBox.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (loading) {
            progressBar.show();
        } else {
            progressBar.hide();
        }
        // A given message replaces the default text in any state; END, END_WITH_TEXT and any other
        // value not listed fall to the loaded text.
        if (message == null) {
            switch (state) {
            case MORE:
                message = resource.getString("mc_forum_more");
                break;
            case LOADING:
                message = resource.getString("mc_forum_doing_update");
                break;
            case EMPTY:
                message = resource.getString("mc_forum_no_data");
                break;
            default:
                message = resource.getString("mc_forum_loaded");
                break;
            }
        }
        text.setText(message);
    }
}
