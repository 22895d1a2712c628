/*
 * Arranges a list of button items on a half circle above a point near the bottom centre of the
 * screen and lets a main button open and close them. addAllItems first calls initAllParams to size
 * everything from the display, then gives each item its start, near, end and far points, its
 * layout position, its click listener and its index as its tag. Clicking the main button flips the
 * inherited isExpand flag, shows or hides the optional cover view and runs the inherited open or
 * close animation. Clicking an item animates all items away, reports the choice to the listener
 * and marks that item selected.
 */
package com.melvenia.pelmevex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.brasanix.base.android.ui.widget.animmenu.AnimButtonItem;
import com.brasanix.base.android.ui.widget.animmenu.BaseAnimButtonMenu;
import com.brasanix.base.android.ui.widget.animmenu.ButtonPoint;
import com.brasanix.forum.android.util.MCLogUtil;
import com.brasanix.forum.android.util.PhoneUtil;

import java.util.List;

public class ExpandMenuWidget extends BaseAnimButtonMenu {

    /**
     * Instance field, not static; used only as the log tag.
     */
    public String TAG = "ExpandMenuWidget";

    private int screenW;
    private int iconW;

    //distance from the start point to each item's far point
    private int farLength;
    //distance from the start point to each item's near point
    private int nearLength;
    //distance from the start point to each item's end point
    private int endLength;

    protected Button animMainButton;
    /**
     * margin is used as raw pixels, while statusBarHeight holds dp until initAllParams replaces it
     * with its pixel value.
     */
    private int margin = 5;
    private int statusBarHeight = 25;

    private View coverView;

    private OnClickListener menuMainClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            MCLogUtil.e(TAG, "menuMainClickListener");
            // isExpand is inherited state shared with the item listener, which resets it to false
            // after a selection.
            isExpand = !isExpand;
            if (coverView != null) {
                coverView.setVisibility(isExpand ? View.VISIBLE : View.GONE);
            }
            if (isExpand) {
                expendAnim();
            } else {
                closedAnim();
            }
        }
    };

    private OnClickListener menuItemClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The Integer casts here rely on addAllItems having tagged each item with its list
            // index.
            AnimButtonItem pathAnimItem = (AnimButtonItem) v;

            // This one AlphaAnimation goes into every item's set, so all items fade over the same
            // 500 ms while the chosen item's scale goes from 1 to 2 and the others' from 1 to 0.
            Animation alpha = new AlphaAnimation(1, 0);
            alpha.setDuration(500);
            AnimationSet animateSet = null;
            animateSet = new AnimationSet(getContext(), null);
            animateSet.addAnimation(alpha);
            animateSet.addAnimation(getScaleAnim((Integer) pathAnimItem.getTag(), 1f, 2f));
            pathAnimItem.startAnimation(animateSet);

            int curentIndex = (Integer) pathAnimItem.getTag();
            int size = animButtonItemList.size();
            for (int i = 0; i < size; i++) {
                if (curentIndex != i) {
                    AnimButtonItem tempAnimItem = animButtonItemList.get(i);
                    AnimationSet tempAnimateSet = null;
                    tempAnimateSet = new AnimationSet(getContext(), null);
                    tempAnimateSet.addAnimation(alpha);
                    tempAnimateSet.addAnimation(getScaleAnim((Integer) tempAnimItem.getTag(), 1f, 0));
                    tempAnimItem.startAnimation(tempAnimateSet);
                }
            }
            if (animButtonMenuListener != null) {
                animButtonMenuListener.didSelectedItem(pathAnimItem, (Integer) pathAnimItem.getTag());
            }
            setSelectedItem((Integer) pathAnimItem.getTag());
            // The menu is marked closed without calling closedAnim; the fade and scale above stand
            // in for closing, and the next main-button click expands again.
            isExpand = false;
            if (coverView != null) {
                coverView.setVisibility(isExpand ? View.VISIBLE : View.GONE);
            }
        }
    };

    public ExpandMenuWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addAllItems( List<AnimButtonItem> pathAnimItemList, Button animMainButton ) {
        // Must run first, because startPoint, iconW and the three lengths used in the loop are set
        // there; an empty list throws at get(0).
        initAllParams(pathAnimItemList.get(0));
        animButtonItemList = pathAnimItemList;
        int size = animButtonItemList.size();
        // The step is computed in floating point so the last item lands at 180 for any count.
        // A list of one item uses a step of zero, and an empty list already fails at get(0).
        double angle = Math.toRadians(size > 1 ? 180.0/(size-1) : 0);
        for (int i = 0; i < size; i++) {
            AnimButtonItem eachAnimItem = animButtonItemList.get(i);
            eachAnimItem.setStartPoint(startPoint);
            double cosValue = Math.cos(angle * i);
            double sinValue = Math.sin(angle * i);
            // cos is 1 at i = 0 and -1 at the last item, so items run from farLength left of the
            // start point to farLength right of it; sin stays non-negative, so every point lies
            // above startPoint, shifted up one more icon width. With 3 items the step is 90
            // degrees and item 1 sits straight above at (startPoint.x, startPoint.y - farLength -
            // iconW).
            int x = (int)(startPoint.x - farLength * cosValue);
            int y = (int)(startPoint.y - farLength * sinValue) - iconW;
            eachAnimItem.setFarPoint(new ButtonPoint(x, y));
            x = (int)(startPoint.x - nearLength * cosValue);
            y = (int)(startPoint.y - nearLength * sinValue) - iconW;
            eachAnimItem.setNearPoint(new ButtonPoint(x, y));
            x = (int)(startPoint.x - endLength * cosValue);
            y = (int)(startPoint.y - endLength * sinValue) - iconW;
            eachAnimItem.setEndPoint(new ButtonPoint(x, y));
            eachAnimItem.setOnClickListener(menuItemClickListener);
            // Each item gets its own params at the start point, so all items sit stacked there
            // until an animation moves them.
            menuItemLp = new RelativeLayout.LayoutParams(iconW, iconW);
            menuItemLp.leftMargin = startPoint.x;
            menuItemLp.topMargin = startPoint.y;
            eachAnimItem.setLayoutParams(menuItemLp);
            addView(eachAnimItem);
            eachAnimItem.setTag(i);
        }
        this.animMainButton = animMainButton;
        animMainButton.setOnClickListener(menuMainClickListener);
        // The cover's click listener is attached only if setCoverView was called before
        // addAllItems; it logs the click and does nothing else.
        if (coverView != null) {
            coverView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    MCLogUtil.e(TAG, "cover view click");
                }
            });
        }
        // Starts with item 0 selected and the menu closed.
        setSelectedItem(0);
        isExpand = false;
        invalidate();
    }

    @Override
    protected void initAllParams( AnimButtonItem pathAnimItem ) {
        // Example at 1080 px width and density 3: iconW is 150, startPoint.x is 540 - 75 = 465 and
        // farLength is 465, so the far points reach from x = 0 to x = 930, whose right edge plus
        // the 150 px icon meets the screen edge.
        screenW = PhoneUtil.getDisplayWidth(getContext());
        statusBarHeight = (int) PhoneUtil.dip2px(getContext(), statusBarHeight);
        startPoint = new ButtonPoint(0, 0);
        iconW = (int) PhoneUtil.dip2px(getContext(), 50);
        startPoint.x = screenW/2 - iconW/2;
        startPoint.y = PhoneUtil.getDisplayHeight(getContext()) - statusBarHeight - margin;
        farLength = screenW/2 - iconW/2;
        // Integer division runs before the multiply: with farLength 465, 465/11 is 42, giving
        // nearLength 378 and endLength 420 instead of the exact fractions.
        nearLength = farLength/11*9;
        endLength = farLength/11*10;
    }

    public View getCoverView() {
        return coverView;
    }

    public void setCoverView( View coverView ) {
        this.coverView = coverView;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * Exactly one item ends up selected when position is in range; an out-of-range position clears
     * every item, and a null or empty list is left alone.
     */
    public void setSelectedItem( int position ) {
        if (animButtonItemList != null && !animButtonItemList.isEmpty()) {
            for (int i = 0; i < animButtonItemList.size(); i++) {
                if (i == position) {
                    animButtonItemList.get(i).setSelected(true);
                } else {
                    animButtonItemList.get(i).setSelected(false);
                }
            }
        }
    }

}
