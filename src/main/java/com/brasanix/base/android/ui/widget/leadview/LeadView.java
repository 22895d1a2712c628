/*
 * Shows a dimmed full-size hint layer the first time a screen is shown, and keeps it hidden after
 * it has been dismissed. initViews reads a flag from private shared preferences. When the flag is
 * unset, it builds the overlay with a centred tip text and raises it above its siblings. A tap
 * writes the flag and hides the view, so later calls hide it at once.
 */
package com.brasanix.base.android.ui.widget.leadview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brasanix.base.forum.android.util.MCResource;

/**
 * First-run guide: a dimmed layer over the screen with a hint, shown until it is tapped once;
 * afterwards it stays hidden.
 */
public class LeadView extends FrameLayout {

    /**
     * The preferences file and the key whose true value marks the guide as dismissed.
     */
    private static final String PREFERENCES_NAME = "mc_forum_lead_view";
    private static final String KEY_SHOWN = "lead_shown";

    public LeadView(Context context) {
        super(context);
    }

    public LeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the guide if it was never dismissed, filling its parent.
     */
    public void initViews() {
        final SharedPreferences preferences = getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Once dismissed, nothing is built and the view takes no space.
        if (preferences.getBoolean(KEY_SHOWN, false)) {
            setVisibility(View.GONE);
            return;
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        // The size is forced only when the view already has layout params, which it has once it is
        // in a parent.
        if (lp != null) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(lp);
        }
        // Clears any hint left from an earlier call, so calling again does not stack texts.
        removeAllViews();
        // Black with alpha 0xB0, that is 176 of 255, so the screen below stays faintly visible.
        setBackgroundColor(0xB0000000);
        TextView tipText = new TextView(getContext());
        tipText.setText(MCResource.getInstance(getContext()).getString("mc_forum_lead_view_tip"));
        tipText.setTextColor(Color.WHITE);
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tipText.setGravity(Gravity.CENTER);
        // 24 dp converted to pixels; at a density of 2 this gives 48 px on each side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        tipText.setPadding(padding, padding, padding, padding);
        addView(tipText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Being clickable, the overlay takes the taps, so views beneath it get none while it is
        // shown.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes the flag synchronously, so a later initViews in the same run
                // already sees it.
                preferences.edit().putBoolean(KEY_SHOWN, true).commit();
                setVisibility(View.GONE);
            }
        });
        setVisibility(View.VISIBLE);
        // Draws the overlay above the other children of the parent.
        bringToFront();
    }
}
