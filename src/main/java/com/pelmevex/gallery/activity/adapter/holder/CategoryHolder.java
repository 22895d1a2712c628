/*
 * Keeps a row's category TextView so a recycled row can reuse it through the view tag.
 */
package com.pelmevex.gallery.activity.adapter.holder;

import android.widget.TextView;

public class CategoryHolder {
    private TextView categoryText;

    public TextView getCategoryText() {
        return categoryText;
    }

    public void setCategoryText(TextView categoryText) {
        this.categoryText = categoryText;
    }
}
