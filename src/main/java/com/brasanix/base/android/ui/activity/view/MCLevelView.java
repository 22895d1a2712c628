/*
 * Draws a user's level as rows of small icons inside a caller-supplied LinearLayout, choosing a
 * single capped row when type is 1 and rows of three otherwise. countLevel splits the level into
 * base-4 units (16 per sun, 4 per moon, 1 per star), and any level of 64 or more becomes one crown
 * alone. The icon name ends in 4 for a crown, 2 for a sun, 3 for a moon and 1 for a star, with 5
 * as the overflow marker.
 */
package com.brasanix.base.android.ui.activity.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

public class MCLevelView {
    private Context context;
    private MCResource resource;
    private LinearLayout levelBox;

    public MCLevelView(Context context, int level, LinearLayout levelBox, int type) {
        resource = MCResource.getInstance(context);
        this.levelBox = levelBox;
        this.context = context;
        if (type == 1)
            updateView(countLevel(level));
        else
            updateWrapView(countLevel(level));
    }

    private class MCLevel {
        int crown = 0;
        int sun = 0;
        int moon = 0;
        int star = 0;
    }

    /**
     * For example, 27 gives 1 sun and a remainder of 11, which is 2 moons and 3 stars; a negative
     * level produces negative counts, so no icons are drawn.
     */
    private MCLevel countLevel(int grades) {
        MCLevel l = new MCLevel();
        if (grades / 64 > 0)
            l.crown = 1;
        else {
            l.sun = grades / 16;
            int sun_mod = grades % 16;
            l.moon = sun_mod / 4;
            l.star = sun_mod % 4;
        }

        return l;
    }

    private void updateView(MCLevel l) {
        // Each icon is created twice, once added directly and once kept in the list, because a
        // view can have only one parent and the list copies are needed if the row is rebuilt
        // below.
        List<View> list = new ArrayList<View>();
        String drawablePre = "mc_forum_icons_level_";
        for (int i = 0; i < l.crown; i++) {
            list.add(getLeveItemView(drawablePre + 4));
            levelBox.addView(getLeveItemView(drawablePre + 4));
        }
        for (int i = 0; i < l.sun; i++) {
            levelBox.addView(getLeveItemView(drawablePre + 2));
            list.add(getLeveItemView(drawablePre + 2));
        }
        for (int i = 0; i < l.moon; i++) {
            levelBox.addView(getLeveItemView(drawablePre + 3));
            list.add(getLeveItemView(drawablePre + 3));
        }
        for (int i = 0; i < l.star; i++) {
            levelBox.addView(getLeveItemView(drawablePre + 1));
            list.add(getLeveItemView(drawablePre + 1));
        }

        // More than six icons are truncated to the first five plus an overflow icon; level 63 (3
        // suns, 3 moons, 3 stars) shows 3 suns, 2 moons and icon 5. A crown never takes part,
        // since crowns never appear with other icons.
        if (l.moon + l.star + l.sun > 6) {
            levelBox.removeAllViews();
            for (int i = 0; i < 5; i++) {
                levelBox.addView(list.get(i));
            }
            levelBox.addView(getLeveItemView(drawablePre + 5));
        }
    }

    private void updateWrapView(MCLevel l) {
        List<View> list = new ArrayList<View>();
        String drawablePre = "mc_forum_icons_level_";
        for (int i = 0; i < l.sun; i++) {
            list.add(getLeveItemView(drawablePre + 2));
        }
        for (int i = 0; i < l.moon; i++) {
            list.add(getLeveItemView(drawablePre + 3));
        }
        for (int i = 0; i < l.star; i++) {
            list.add(getLeveItemView(drawablePre + 1));
        }
        for (int i = 0; i < l.crown; i++) {
            list.add(getLeveItemView(drawablePre + 4));
        }
        // Ceiling of size / 3: seven icons give 3 rows of 3, 3 and 1.
        int time = list.size() % 3 == 0 ? list.size() / 3 : (list.size() / 3 + 1);
        for (int i = 0; i < time; i++) {
            LinearLayout layout = new LinearLayout(context);
            for (int j = (i * 3); j < ((i * 3) + 3) && j < list.size(); j++) {
                View view = list.get(j);
                layout.addView(view);
            }
            levelBox.addView(layout);
        }
    }

    private View getLeveItemView(String drawableId) {
        ImageView levelImg = new ImageView(context);
        // Each icon is a 20dp square converted to pixels for this device.
        int dip = PhoneUtil.getRawSize(context, TypedValue.COMPLEX_UNIT_DIP, 20);
        levelImg.setLayoutParams(new LinearLayout.LayoutParams(dip, dip));
        levelImg.setImageResource(resource.getDrawableId(drawableId));
        return levelImg;
    }

}
