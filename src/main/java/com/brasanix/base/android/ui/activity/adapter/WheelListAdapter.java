/*
 * Adapts a list of strings for a wheel. The count and the items come straight from the list, and
 * the widest item's length is found by scanning the whole list on each call.
 */
package com.brasanix.base.android.ui.activity.adapter;

import java.util.List;

/**
 * Wheel items taken from a list of strings.
 */
public class WheelListAdapter implements WheelAdapter {

    private List<String> items;

    public WheelListAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public String getItem(int index) {
        // An index outside 0 to size-1 gives null instead of an exception.
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    @Override
    public int getMaximumLength() {
        int max = 0;
        for (String item : items) {
            // Null entries are skipped, and an empty list gives 0.
            if (item != null && item.length() > max) {
                max = item.length();
            }
        }
        return max;
    }
}
