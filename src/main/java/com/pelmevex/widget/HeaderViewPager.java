/*
 * A ViewPager placed in a list header that coordinates touches with two other widgets supplied
 * through setters. While a drag moves across it, it tells the pull-to-refresh list to intercept
 * touches and stops the inner AutogenViewPager from scrolling. On release it restores both. Both
 * setters must be called before the first touch reaches onTouchEvent, since their fields are used
 * without null checks.
 */
package com.pelmevex.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.brasanix.base.android.ui.widget.pulltorefresh.PullToRefreshListView;

public class HeaderViewPager extends ViewPager {

	
	private PullToRefreshListView mPullRefreshListView;
	private AutogenViewPager autogenViewPager;
	public AutogenViewPager getAutogenViewPager() {
		return autogenViewPager;
	}
	public void setAutogenViewPager(AutogenViewPager autogenViewPager) {
		this.autogenViewPager = autogenViewPager;
	}

	public PullToRefreshListView getmPullRefreshListView() {
		return mPullRefreshListView;
	}
	public void setmPullRefreshListView(
			PullToRefreshListView mPullRefreshListView) {
		this.mPullRefreshListView = mPullRefreshListView;
	}
	

	public HeaderViewPager(Context context) {
		super(context);
	}
	
	 public HeaderViewPager(Context context, AttributeSet attrs) {  
	        super(context, attrs);  
	}
	

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return super.onInterceptTouchEvent(event);
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {	
		// MOVE turns list interception on and inner paging off. UP turns interception off and
		// paging back on. Any other action, including DOWN and CANCEL, turns interception off and
		// leaves inner paging off.
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			mPullRefreshListView.setInterceptTouch(true);
			autogenViewPager.setScroll(false);
			break;
		case MotionEvent.ACTION_UP:
			mPullRefreshListView.setInterceptTouch(false);
			autogenViewPager.setScroll(true);
			break;
		default:
			mPullRefreshListView.setInterceptTouch(false);
			autogenViewPager.setScroll(false);
			break;
		}
		
		// The flags are only side effects; paging itself is always handled by the base ViewPager.
		return super.onTouchEvent(event);
	}
	
	
	
}
