/*
 * Builds the pull header and moves it through DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and
 * REFRESHING by changing its top padding. At minus its measured height it is fully hidden, while
 * pulled it is partly uncovered, and while refreshing it is fully open. The owning view feeds
 * setPullDistance during a pull, calls setRefreshing when a refresh starts and reset when it ends.
 * The arrow, progress bar and texts follow the state, and the note shows the time of the last
 * finished refresh.
 */
package com.brasanix.base.android.ui.widget.pulltorefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.view.MCProgressBar;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.base.forum.android.util.MCStringBundleUtil;

/**
 * The pull header shared by the pull-to-refresh views: hidden above the content by a negative top
 * padding, uncovered while pulled, pinned open while refreshing.
 */
class RefreshHeader {

    static final int DONE = 0;
    static final int PULL_TO_REFRESH = 1;
    static final int RELEASE_TO_REFRESH = 2;
    static final int REFRESHING = 3;

    private final Context context;
    private final MCResource resource;
    private final View view;
    private final ImageView arrowImg;
    private final MCProgressBar progressBar;
    private final TextView tipText;
    private final TextView noteText;
    private final RotateAnimation upAnimation;
    private final RotateAnimation downAnimation;
    /**
     * Natural height, measured before the view is attached; it is both the hidden offset and the
     * pull needed to ask for release.
     */
    private final int height;
    private int state = DONE;
    private long lastUpdateTime;

    RefreshHeader(Context context) {
        this.context = context;
        resource = MCResource.getInstance(context);
        view = LayoutInflater.from(context).inflate(resource.getLayoutId("mc_forum_pull_to_refresh_header"), null);
        arrowImg = (ImageView) view.findViewById(resource.getViewId("mc_forum_pull_to_refresh_image"));
        progressBar = (MCProgressBar) view.findViewById(resource.getViewId("mc_forum_pull_to_refresh_progress"));
        tipText = (TextView) view.findViewById(resource.getViewId("mc_forum_pull_to_refresh_text"));
        noteText = (TextView) view.findViewById(resource.getViewId("mc_forum_pull_to_refresh_note"));
        arrowImg.setImageDrawable(resource.getDrawable("mc_forum_refresh"));
        progressBar.setBackgroundDrawable(resource.getDrawable("mc_forum_loading1"));
        upAnimation = rotate(0, -180);
        downAnimation = rotate(-180, 0);
        // Unspecified specs let the header report its full natural height even though it has no
        // parent yet.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        height = view.getMeasuredHeight();
        lastUpdateTime = System.currentTimeMillis();
        setTopPadding(-height);
    }

    private RotateAnimation rotate(float from, float to) {
        // Rotates around the arrow's centre; fill-after keeps the arrow turned once the 250 ms are
        // over.
        RotateAnimation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(250);
        animation.setFillAfter(true);
        return animation;
    }

    View getView() {
        return view;
    }

    int getState() {
        return state;
    }

    /**
     * Uncovers distance pixels of the header; pulled past its own height it asks to be released.
     */
    void setPullDistance(int distance) {
        // Pulls are ignored while a refresh runs, so the header stays pinned open.
        if (state == REFRESHING) {
            return;
        }
        // E.g. with height 120, a pull of 50 gives padding -70 (PULL_TO_REFRESH) and a pull of 130
        // gives padding 10 (RELEASE_TO_REFRESH); a pull of 0 or less keeps the header fully hidden
        // as DONE.
        setTopPadding(Math.max(distance, 0) - height);
        int newState = distance <= 0 ? DONE : distance >= height ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
        // Widgets are touched only when the state changes, so the arrow animations are not
        // restarted on every move.
        if (newState == state) {
            return;
        }
        if (newState == RELEASE_TO_REFRESH) {
            arrowImg.clearAnimation();
            arrowImg.startAnimation(upAnimation);
            tipText.setText(resource.getString("mc_forum_release_update"));
        } else if (newState == PULL_TO_REFRESH) {
            arrowImg.clearAnimation();
            // The arrow turns back only when coming from the release state; arriving from DONE,
            // the cleared arrow is already unrotated.
            if (state == RELEASE_TO_REFRESH) {
                arrowImg.startAnimation(downAnimation);
            }
            tipText.setText(resource.getString("mc_forum_drop_dowm"));
        }
        arrowImg.setVisibility(View.VISIBLE);
        progressBar.hide();
        updateNote();
        // Set last because the check above reads the old state.
        state = newState;
    }

    void setRefreshing() {
        state = REFRESHING;
        // Zero padding pins the whole header open while loading.
        setTopPadding(0);
        arrowImg.clearAnimation();
        arrowImg.setVisibility(View.GONE);
        progressBar.show();
        tipText.setText(resource.getString("mc_forum_doing_update"));
        updateNote();
    }

    /**
     * Hides the header again; after a refresh the time shown under it becomes now.
     */
    void reset(boolean refreshed) {
        // reset(false) ends a pull that did not refresh, so the time of the last refresh stays.
        if (refreshed) {
            lastUpdateTime = System.currentTimeMillis();
        }
        state = DONE;
        arrowImg.clearAnimation();
        progressBar.hide();
        setTopPadding(-height);
    }

    private void updateNote() {
        noteText.setText(resource.getString("mc_forum_update_time")
                + MCStringBundleUtil.timeToString(context, lastUpdateTime));
    }

    private void setTopPadding(int top) {
        view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
    }
}
