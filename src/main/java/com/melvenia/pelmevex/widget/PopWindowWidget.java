/*
 * Shows a ring of item views from an Adapter inside a square box, with a close button stacked at
 * the centre of the widget. init builds the box and the button once; notifyDataChange must then be
 * called after setAdapter to lay the adapter's views out evenly on a circle inside the box. Item
 * clicks and close clicks are reported through PopWindowWidgetListener. show makes the widget
 * visible and plays the opening animations, and hide plays the closing ones, after which the close
 * button's animation listener sets the widget to GONE.
 */
package com.melvenia.pelmevex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.brasanix.forum.android.util.MCResource;
import com.brasanix.forum.android.util.PhoneUtil;

public class PopWindowWidget extends RelativeLayout{

    public String TAG = "PopWindowWidget";

    private RelativeLayout popBox;
    private Button closeBtn;

    private Animation popMenuAnimation;
    private Animation closeAnimation;

    private int iconW;
    private int popBoxWidth;
    private int closeBtnWidth;
    private double angel;
    private Adapter adapter;
    private PopWindowWidgetListener onPopWidgetListener;
    private RelativeLayout.LayoutParams lps;
    private MCResource resource;

    /**
     * radiusOringle is half the box width, so it is both the box's centre coordinate and its outer
     * radius; radius is 25 dp smaller and is the circle the item centres lie on.
     */
    private int radiusOringle;
    private int radius;

    public PopWindowWidget( Context context ) {
        this(context, null);
    }

    public PopWindowWidget( Context context, AttributeSet attrs ) {
        super(context, attrs);
        init(context);
    }

    private void init( Context context ) {
        resource = MCResource.getInstance(context);
        popBox = new RelativeLayout(context);
        popBox.setBackgroundDrawable(resource.getDrawable("mc_forum_pop_upmenu_bg"));
        popBoxWidth = (int) PhoneUtil.dip2px(context, 200);
        radiusOringle = popBoxWidth/2;
        iconW = (int) PhoneUtil.dip2px(getContext(), 40);
        // With the 200 dp box this gives a centre at 100 dp and an item circle of 75 dp, leaving
        // room for the 40 dp items inside the box.
        radius = (int) (radiusOringle - PhoneUtil.dip2px(getContext(), 25));
        lps = new RelativeLayout.LayoutParams(popBoxWidth, popBoxWidth);
        lps.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        addView(popBox, lps);

        closeBtn = new Button(context);
        closeBtn.setBackgroundDrawable(resource.getDrawable("mc_forum_pop_upmenu_over"));
        closeBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick( View v ) {
                if (onPopWidgetListener != null) {
                    onPopWidgetListener.onCloseClick(closeBtn);
                }
            }
        });
        closeBtnWidth = (int) PhoneUtil.dip2px(context, 50);
        // The close button is added after popBox, so it is drawn on top of it; both are centred in
        // the widget.
        lps = new RelativeLayout.LayoutParams(closeBtnWidth, closeBtnWidth);
        lps.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        addView(closeBtn, lps);

    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter( Adapter adapter ) {
        this.adapter = adapter;
    }

    public PopWindowWidgetListener getOnPopWidgetListener() {
        return onPopWidgetListener;
    }

    public void setOnPopWidgetListener( PopWindowWidgetListener onPopWidgetListener ) {
        this.onPopWidgetListener = onPopWidgetListener;
    }

    /**
     * Rebuilds every item view from scratch each time, spacing them 360/count degrees apart; the
     * adapter must be set first.
     */
    public void notifyDataChange() {
        // A count of zero gives an infinite step, but the loop then adds nothing and the box is
        // simply left empty.
        angel = 360/(double)adapter.getCount();
        angel = Math.toRadians(angel);
        popBox.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            double drgee = angel * i;
            // Item 0 sits at the left edge of the circle and later items follow through the top,
            // right and bottom. At density 1 item 0's centre is (25, 100), so after subtracting
            // half the 40 px icon its margins are 5 and 80; the int casts truncate fractions.
            double marginLeft = radiusOringle - radius * Math.cos(drgee);
            double marginTop = radiusOringle - radius * Math.sin(drgee);
            LayoutParams lps = new RelativeLayout.LayoutParams((int) PhoneUtil.dip2px(getContext(), 40), 
                (int) PhoneUtil.dip2px(getContext(), 40));
            lps.leftMargin = (int) marginLeft - iconW/2;
            lps.topMargin = (int) marginTop - iconW/2;
            // A null convertView and parent are passed, so the adapter is asked for a fresh view
            // each time rather than a reused one.
            final View item = adapter.getView(i, null, null);
            item.setTag(i);
            popBox.addView(item, lps);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick( View v ) {
                    if (onPopWidgetListener != null) {
                        // The item is looked up from the adapter at click time using the stored
                        // index, so it reflects the adapter's data as it is then.
                        onPopWidgetListener.onItemClick(v, adapter.getItem((Integer) item.getTag()), (Integer) item.getTag());
                    }
                }
            });

        }

    }

    public void show() {
        // Made visible before the animations start, since an earlier hide leaves the widget GONE
        // and nothing would be drawn.
        setVisibility(View.VISIBLE);
        popMenuAnimation = createPopMenuAnimation(true);
        popBox.startAnimation(popMenuAnimation);
        closeAnimation = createCloseBtnAnimation(true);
        closeBtn.startAnimation(closeAnimation);
    }

    public void hide() {
        // The widget stays visible while these run; only the close button's animation end sets it
        // to GONE.
        popMenuAnimation = createPopMenuAnimation(false);
        popBox.startAnimation(popMenuAnimation);
        closeAnimation = createCloseBtnAnimation(false);
        closeBtn.startAnimation(closeAnimation);
    }

    private Animation createCloseBtnAnimation( boolean isShow ) {
        // Clearing the running animation ends it; its listener then sees that it is no longer
        // the current one, so a hide cleared by a fresh show does not set the widget to GONE.
        closeBtn.clearAnimation();
        Animation animation = null;
        if (isShow) {
            animation = AnimationUtils.loadAnimation(getContext(), resource.getAnimId("pop_close_open"));
        } else {
            animation = AnimationUtils.loadAnimation(getContext(), resource.getAnimId("pop_close_close"));
        }
        animation.setAnimationListener(new MyAnimationListener(isShow));
        return animation;
    }

    /**
     * No listener is attached here, so the box's animation never changes the widget's visibility.
     */
    private Animation createPopMenuAnimation( boolean isShow ) {
        popBox.clearAnimation();
        Animation animation = null;
        if (isShow) {
            animation = AnimationUtils.loadAnimation(getContext(), resource.getAnimId("pop_menu_open"));
        } else {
            animation = AnimationUtils.loadAnimation(getContext(), resource.getAnimId("pop_menu_close"));
        }
        return animation;
    }

    public interface PopWindowWidgetListener {

        public void onCloseClick( View view );

        public void onItemClick( View view, Object obj, int position );
    }

    /**
     * Hides the whole widget at the end of the current closing animation; opening animations
     * change nothing.
     */
    private class MyAnimationListener implements Animation.AnimationListener {

        /**
         * Records whether this listener belongs to an opening animation.
         */
        private boolean isShow;

        public MyAnimationListener( boolean isShow ) {
            this.isShow = isShow;
        }

        @Override
        public void onAnimationEnd( Animation animation ) {
            if (!this.isShow && animation == closeAnimation) {
                setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationRepeat( Animation animation ) {

        }

        @Override
        public void onAnimationStart( Animation animation ) {

        }

    }
}
