package com.brasanix.base.forum.android.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class MCColorUtil {

    /**
     * Shows text in the view with the characters start..end (end exclusive) in the color resource
     * named colorName. Out-of-range positions are clipped to the text.
     */
    public static void setTextViewPart(Context context, TextView textView, String text, int start,
            int end, String colorName) {
        if (textView == null) {
            return;
        }
        if (text == null) {
            text = "";
        }
        SpannableString spannable = new SpannableString(text);
        // Clamping keeps the span inside the text: start 3, end 99 on a 5-character text gives
        // 3..5, and an end before the start gives an empty range.
        int s = Math.max(0, Math.min(start, text.length()));
        int e = Math.max(s, Math.min(end, text.length()));
        // An empty range sets no span and skips the color lookup, but the text is still shown.
        if (e > s) {
            int color = MCResource.getInstance(context).getColor(colorName);
            spannable.setSpan(new ForegroundColorSpan(color), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
    }
}
