package com.brasanix.base.android.ui.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Loading spinner: its background (e.g. mc_forum_loading1) turns round while it is shown.
 */
public class MCProgressBar extends ImageView {

    private RotateAnimation rotateAnimation;

    public MCProgressBar(Context context) {
        super(context);
        init();
    }

    public MCProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The pivot is the view's own centre. The animation makes one linear turn per second and
        // repeats forever, so the speed stays even.
        rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    /** Makes the spinner visible and starts turning it. */
    public void show() {
        setVisibility(View.VISIBLE);
        // Calling show while already spinning does not restart the turn from 0 degrees.
        if (getAnimation() != rotateAnimation) {
            startAnimation(rotateAnimation);
        }
    }

    /** Stops the spinner and removes it from the layout. */
    public void hide() {
        // The animation is cleared before hiding, so a GONE view never keeps a running animation.
        stop();
        setVisibility(View.GONE);
    }

    /** Stops turning; the visibility is left as it is. */
    public void stop() {
        clearAnimation();
    }
}
