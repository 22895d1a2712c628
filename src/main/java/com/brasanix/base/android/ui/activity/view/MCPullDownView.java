/*
 * Wraps a content view under a pull-down header. Dragging down from the top of a list reveals the
 * header and flips an arrow once the drag passes a threshold. On release the header either snaps
 * back or stays pinned while an UpdateHandle is asked to refresh. Touches enter through
 * dispatchTouchEvent, which feeds a GestureDetector: its onScroll calls move to add the pull to
 * mPading and step the mState machine, and ACTION_UP calls release. updateView and onLayout both
 * turn mPading into child positions, with child 0 the header and child 1 the content. endUpdate or
 * end returns the state to closed.
 */
package com.brasanix.base.android.ui.activity.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.base.forum.android.util.MCStringBundleUtil;
import com.brasanix.base.forum.android.util.MCThemeResource;

import java.util.Calendar;

public class MCPullDownView extends FrameLayout implements GestureDetector.OnGestureListener {
	public final String TAG = "MCPullDownView";
    /**
     * Header height in pixels, read from a dimension resource in init; being static, each
     * instance's init overwrites it for every instance.
     */
    public static int MAX_LENGHT = 0;
    public static int MAX_PADDING = 120;
    /**
     * CLOSE is hidden, OPEN is dragged below the threshold, OPEN_MAX is dragged past it, the
     * RELEASE variants follow the finger lifting, and the UPDATE variants hold the header open
     * while refreshing.
     */
    public static final int STATE_CLOSE = 1;
    public static final int STATE_OPEN = 2;
    public static final int STATE_OPEN_RELEASE = 3;
    public static final int STATE_OPEN_MAX = 4;
    public static final int STATE_OPEN_MAX_RELEASE = 5;
    public static final int STATE_UPDATE = 6;
    public static final int STATE_UPDATE_SCROLL = 7;
    /**
     * Milliseconds before the spinner appears once move reaches an update state.
     */
    public static final long PROGRESS_BAR_DELAY = 100;

    
    private MCProgressBar mProgressBar;
    private long mDate;
    private UpdateHandle mUpdateHandle;
    private Animation mAnimationUp;
    private Animation mAnimationDown;
    private View mView;
    private ImageView mArrow;
    /**
     * Accumulated pull offset: zero when closed and negative while the user drags down, so
     * -mPading is how far the content is pushed down.
     */
    private int mPading;
    private TextView mTitle;
    private int mState;
    /**
     * When true, touches go straight to the children with no pull handling.
     */
    private boolean mIsAutoScroller;
    private GestureDetector mDetector;
    
    /**
     * When false, dispatchTouchEvent behaves like a plain FrameLayout.
     */
    private boolean menable = true;
    private MCResource resource;
    private MCThemeResource themeResource;
    
    public MCPullDownView(Context context) {
        super(context);
        init();
        addUpdateBar();
    }

    public MCPullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        addUpdateBar();
    }

    /**
     * Must run before addUpdateBar, which uses resource to inflate the header and MAX_LENGHT for
     * positions.
     */
    private void init() {
        mDetector = new GestureDetector(this);
        mState = STATE_CLOSE;
        resource = MCResource.getInstance(getContext());
        themeResource = MCThemeResource.getInstance(getContext(), "packageName");
        MAX_LENGHT = getResources().getDimensionPixelSize(resource.getDimenId("mc_forum_pull_down_height"));
        setDrawingCacheEnabled(false);
        setBackgroundDrawable(null);
        setClipChildren(false);
        mDetector.setIsLongpressEnabled(true);
        Calendar calendar = Calendar.getInstance();
        mDate = calendar.getTimeInMillis();
    }

    private void addUpdateBar() {
        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so the arrow turns about its own centre;
        // this one flips it when the pull passes the threshold, and fillAfter keeps it flipped.
        mAnimationUp = new RotateAnimation(0.0F, -180.0F, 1, 0.5F, 1, 0.5F);
        mAnimationUp.setInterpolator(new LinearInterpolator());
        mAnimationUp.setDuration(250L);
        mAnimationUp.setFillAfter(true);
        
        // Turns the arrow back when the pull drops under the threshold again.
        mAnimationDown = new RotateAnimation(-180.0F, 0.0F, 1, 0.5F, 1, 0.5F);
        mAnimationDown.setInterpolator(new LinearInterpolator());
        mAnimationDown.setDuration(250L);
        mAnimationDown.setFillAfter(true);
		
        // The header is added here in the constructor, so it is child 0 and any content given to
        // this layout sits at index 1; updateView, onLayout, onScroll and dispatchTouchEvent all
        // rely on that order.
        mView = LayoutInflater.from(getContext()).inflate(resource.getLayoutId("mc_forum_widget_pull_down_view"),null);
        mView.setVisibility(View.INVISIBLE);
        addView(mView);
        mArrow = (ImageView)mView.findViewById(resource.getViewId("mc_forum_arrow_img"));
        mProgressBar = (MCProgressBar)mView.findViewById(resource.getViewId("mc_forum_progress_bar"));
        onTheme();
    }

    public void onTheme() {
        // mTitle is first assigned here, so onTheme must have run before updateTitle is used.
        mTitle = (TextView)mView.findViewById(resource.getViewId("mc_forum_tv_title"));
        mTitle.setTextColor(themeResource.getColor("mc_forum_pull_down_refresh_text_color"));
        mArrow.setImageDrawable(themeResource.getDrawable("mc_forum_refresh"));
        mProgressBar.setBackgroundDrawable(themeResource.getDrawable("mc_forum_loading1"));
    }

    /**
     * Adds distance to mPading, advances the state machine and returns true when the pull used the
     * scroll. Example with MAX_LENGHT 100: a 60 px drag downward gives distanceY -60, which
     * onScroll halves to -30. mPading becomes -30 and CLOSE turns into OPEN. Once the sum reaches
     * -100, OPEN turns into OPEN_MAX and the arrow flips.
     */
    protected boolean move(float distance, boolean flag) {
        boolean flag1 = false;
        mPading = (int)((float)mPading + distance);
        // A positive offset means the drag went upward past closed, which the pull does not
        // handle.
        if(mPading > 0)
            flag1 = false;
        else
        {
            // Only when flag is false does this settle release and update states, firing onRefresh
            // from OPEN_MAX_RELEASE; onScroll always passes true.
            if(!flag)
            {
                if(mState == STATE_OPEN_MAX_RELEASE)
                {
                    mState = STATE_UPDATE;
                    if(mUpdateHandle != null)
                        mUpdateHandle.onRefresh();
                }
                if(mState == STATE_UPDATE && mPading == 0)
                    mState = STATE_CLOSE;
                if(mState == STATE_OPEN_RELEASE && mPading == 0)
                    mState = STATE_CLOSE;
                if(mState != STATE_UPDATE_SCROLL || mPading != 0)
                {
                    mState = STATE_UPDATE_SCROLL;
                }
            }
            switch (mState) {
            	case STATE_CLOSE: {
                     mProgressBar.hide();
                     if(mPading <= 0)
                     {
                         mState = STATE_OPEN;
                         mArrow.setVisibility(View.VISIBLE);
                         mArrow.setAnimation(mAnimationDown);
                         updateTitle(getResources().getString(resource.getStringId("mc_forum_drop_dowm")));
                         updateView();
                     }
                     flag1 = true;
            		break;
            	}
            	case STATE_OPEN: {
                    // Crossing MAX_LENGHT in either direction swaps the arrow animation and
                    // switches the title between the pull and release texts.
                    if(Math.abs(mPading) >= MAX_LENGHT)
                    {
                        mState = STATE_OPEN_MAX;
                        mArrow.setVisibility(View.VISIBLE);
                        mArrow.clearAnimation();
                        mArrow.startAnimation(mAnimationUp);
                        updateTitle(getResources().getString(resource.getStringId("mc_forum_release_update")));
                    }
                    updateView();
                    flag1 = true;
                	break;
            	}
            	case STATE_OPEN_RELEASE: {
            		break;
            	}
            	case STATE_OPEN_MAX: {
                    if(Math.abs(mPading) <= MAX_LENGHT)
                    {
                        mState = STATE_OPEN;
                        mArrow.setVisibility(View.VISIBLE);
                        mArrow.clearAnimation();
                        mArrow.startAnimation(mAnimationDown);
                        updateTitle(getResources().getString(resource.getStringId("mc_forum_drop_dowm")));
                        updateView();
                    }
                    flag1 = true;
                	break;
            	}
            	case STATE_OPEN_MAX_RELEASE: {
            		break;
            	}
            	case STATE_UPDATE:
            	case STATE_UPDATE_SCROLL: {
                    mArrow.clearAnimation();
                    mArrow.setVisibility(View.INVISIBLE);
                    // The spinner is shown after PROGRESS_BAR_DELAY through a Handler bound to the
                    // calling thread's looper.
                    new Handler().postDelayed(new Runnable() {
                        public void run()
                        {
                            mProgressBar.show();
                        }

                    }, PROGRESS_BAR_DELAY);
                    updateView();
            		break;
            	}
            }

            // Coming back to exactly zero resets to closed, whatever state the switch left.
            if(mPading == 0)
            {
                mState = STATE_CLOSE;
                updateView();
                flag1 = true;
            }
        }
        return flag1;
    }

    /**
     * Runs on ACTION_UP while pulled. From an open state, a pull shorter than MAX_LENGHT snaps
     * closed and a longer one pins the header and calls onRefresh. With MAX_LENGHT 100, mPading
     * -80 closes and -120 refreshes. In closed and update states it returns false.
     */
    private boolean release() {
    	boolean flag = false;
        if(mPading >= 0)
        	flag = false;
        switch (mState) {
	        case STATE_OPEN:
	        case STATE_OPEN_RELEASE:
	        case STATE_OPEN_MAX:
	        case STATE_OPEN_MAX_RELEASE: {
	            if(mPading > -MAX_LENGHT)
	            {
	                // scrollToClose sets CLOSE right after, so OPEN_RELEASE lasts only for this
	                // call.
	                mState = STATE_OPEN_RELEASE;
	                scrollToClose();
	            } else
	            {
	                mState = STATE_OPEN_MAX_RELEASE;
	                scrollToUpdate();
	            }
	            flag = true;
	        	break;
	        }
        } 
        return flag;
    }

    /**
     * Closes at once with no animation; updateView moves the children back immediately.
     */
    private void scrollToClose() {
        mState = STATE_CLOSE;
        mPading = 0;
        updateView();
    }

    /**
     * Pins the header fully open until endUpdate or end is called, then notifies the handle.
     */
    private void scrollToUpdate() {
        mState = STATE_UPDATE_SCROLL;
        mPading = -MAX_LENGHT;
        updateView();
        if(mUpdateHandle != null)
            mUpdateHandle.onRefresh();
    }

    /**
     * The title's second line is the update-time label plus mDate as formatted by
     * MCStringBundleUtil, added only when that text is not blank.
     */
    private void updateTitle(String title) {
    	StringBuilder sb = new StringBuilder();
        sb.append(title);
        String s = MCStringBundleUtil.timeToString(getContext(), mDate);
        if(s != null && s.trim().length() > 0)
            sb.append("\n").append((new StringBuilder()).append(getResources().getString(resource.getStringId("mc_forum_update_time"))).append(s).toString());
        mTitle.setText(sb);
    }

    private int marginTop = 0;
    /**
     * Places the content's top at -mPading and the header directly above it, ending at -mPading.
     * offsetTopAndBottom takes a delta, hence the subtraction of each current top. With MAX_LENGHT
     * 100 and mPading -40, the content top is 40 and the header spans -60 to 40.
     */
    private void updateView() {
        View listView = null;
        View pullView = getChildAt(0);
        listView = getChildAt(1);
        
        if(marginTop == 0) {
        	marginTop = ((ViewGroup.MarginLayoutParams)this.getLayoutParams()).topMargin;
        }

        if(mState == STATE_CLOSE) {
            if(pullView.getVisibility() != View.INVISIBLE)
                pullView.setVisibility(View.INVISIBLE);
            // Closed: the content goes back to top 0 and the header is hidden.
            listView.offsetTopAndBottom(-listView.getTop());
        } else
        if(mState == STATE_OPEN || mState ==STATE_OPEN_MAX) {
            listView.offsetTopAndBottom((-mPading) - listView.getTop());
            if(pullView.getVisibility() != View.VISIBLE)
                pullView.setVisibility(View.VISIBLE);
            pullView.offsetTopAndBottom((-MAX_LENGHT - mPading) - pullView.getTop());
        } else
        if(mState == STATE_OPEN_RELEASE || mState == STATE_OPEN_MAX_RELEASE) {
            listView.offsetTopAndBottom((-mPading) - listView.getTop());
            if(pullView.getVisibility() != View.VISIBLE)
                pullView.setVisibility(View.VISIBLE);
            pullView.offsetTopAndBottom((-MAX_LENGHT - mPading) - pullView.getTop());
            updateTitle(getResources().getString(resource.getStringId("mc_forum_release_update")));
        } else
        if(mState == STATE_UPDATE || mState == STATE_UPDATE_SCROLL) {      
            listView.offsetTopAndBottom((-mPading) - listView.getTop());
            if(pullView.getVisibility() != View.VISIBLE)
                pullView.setVisibility(View.VISIBLE);
            // In update states the spinner replaces the arrow and the title shows the updating
            // text.
            if(mArrow.getVisibility() != View.INVISIBLE)
            {
                mArrow.clearAnimation();
                mArrow.setVisibility(View.INVISIBLE);
            }
            if(mProgressBar.getVisibility() != View.VISIBLE)
                mProgressBar.show();
            pullView.offsetTopAndBottom((-MAX_LENGHT - mPading) - pullView.getTop());
            updateTitle(getResources().getString(resource.getStringId("mc_forum_doing_update")));
        } 
        invalidate();
    }
    
    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
    	boolean flag = false;
    	if(!menable) {
    		flag = super.dispatchTouchEvent(event);
    	}else{
            if(mIsAutoScroller) {
                flag = super.dispatchTouchEvent(event);
            } else if(mState == STATE_UPDATE || mState == STATE_UPDATE_SCROLL) {
                update();
                flag = true;
            } else{
                // With these listeners the detector reports true only from onScroll; on ACTION_UP
                // it returns false, so release runs only when mPading is non-zero.
                boolean detected = mDetector.onTouchEvent(event);
                if ((detected || mPading != 0)) {
                    final int action = event.getAction();
                    if (action == MotionEvent.ACTION_UP) {
                        return release();
                    } else {
                        if (detected
                        		|| mState == STATE_OPEN
                        		|| mState == STATE_OPEN_MAX
                        		|| mState == STATE_OPEN_MAX_RELEASE
                        		|| mState == STATE_OPEN_RELEASE) {
                        	final View child = MCPullDownView.this.getChildAt(1);
                            // While the content is shifted down, the children get a cancel
                            // instead, so the list neither scrolls nor registers a tap during the
                            // pull; setAction changes the event object itself.
                            if (child.getTop() != 0) {
                                event.setAction(MotionEvent.ACTION_CANCEL);
                                super.dispatchTouchEvent(event);
                                return true;
                            }
                        }
                    }
                }
                // Events that reach here reset the pull to zero before normal dispatch.
                if(!flag) {
                    mPading = 0;
                    updateView();
                    flag = super.dispatchTouchEvent(event);
                }
            }
    	}
        
        return flag;
    }
    
    /**
     * Records the new update time for the title and closes the header; end does the same but keeps
     * the old time.
     */
    public void endUpdate(long date) {
    	mDate =date;
        if(mPading != 0)
            scrollToClose();
        mState = STATE_CLOSE;
    }
    
    public void end() {
    	if(mPading !=0)
    		scrollToClose();
    	mState = STATE_CLOSE;
    }
    
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean flag = false;
        // the pull follows the finger at half speed
        float f = (float)((double)distanceY * 0.5D);
        AdapterView<?> listView;
        // The AdapterView is child 1 itself, or the first child of child 1 when that is a wrapping
        // ViewGroup.
        try {
            listView = (AdapterView<?>)getChildAt(1);
        }catch(ClassCastException classcastexception){
            listView = (AdapterView<?>)((ViewGroup)getChildAt(1)).getChildAt(0);
        }
        // The pull starts only when the list shows its first item with that item's top at 0, or
        // shows no item views; otherwise the scroll is left to the list.
        if(listView.getFirstVisiblePosition() == 0 ){
            if(listView != null && listView.getCount() > 0 && listView.getChildAt(0) != null 
            		&& listView.getChildAt(0).getTop() != 0)
                flag = false;
            else 
            	flag = move(f, true);
        }
        return flag;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
    
    @Override
    protected void onLayout(boolean flag, int l, int t, int r, int b) {
        // Puts the header in the MAX_LENGHT strip just above the content, both shifted down by
        // -mPading; with mPading 0 the header lies wholly above this view's top.
        getChildAt(0).layout(0, -MAX_LENGHT - mPading, getMeasuredWidth(), -mPading);
        getChildAt(1).layout(0, -mPading, getMeasuredWidth(), getMeasuredHeight() - mPading);
    }

    public void setUpdateDate(long updateTime) {
    	mDate = updateTime;
    }

    public void setUpdateHandle(UpdateHandle updateHandle) {
        mUpdateHandle = updateHandle;
    }
    
    /**
     * Shows the refreshing header without calling onRefresh, for refreshes started in code.
     */
    public void update() {
        mPading = -MAX_LENGHT;
        mState = STATE_UPDATE_SCROLL;
        updateView();
    }

    /**
     * Enters the refreshing state without moving any child; only a redraw is requested, so the
     * header stays where it is.
     */
    public void updateWithoutOffset() {
    	mState = STATE_UPDATE_SCROLL;
    	invalidate();
    }
    
    public int getState(){
    	return mState;
    }
    
    public boolean isEnable() {
        return menable;
    }
    
    public void setEnable(boolean menable) {
        this.menable = menable;
    }
    
    public interface UpdateHandle {
    	void onRefresh();
    }
    
}
