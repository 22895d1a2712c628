/*
 * A ViewPager whose paging can be switched off at runtime through setScroll. While scrolling is
 * off it takes no touches from its children and swallows its own touches.
 */
package com.pelmevex.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AutogenViewPager extends ViewPager {

	private boolean isScroll = true;
	
	public AutogenViewPager(Context context) {
		super(context);
	}
	
	 public AutogenViewPager(Context context, AttributeSet attrs) {  
	        super(context, attrs);  
	}

	 public boolean isScroll() {
		return isScroll;
	}

	public void setScroll(boolean isScroll) {
		this.isScroll = isScroll;
	}

	  /**
	   * When scrolling is disabled, or the base handling throws, the event is reported as
	   * consumed, so the pager does not move.
	   */
	  @Override
	  public boolean onTouchEvent(MotionEvent ev) {
		  try {
			  if (isScroll()) {
				  return super.onTouchEvent(ev);
			  }
		  } catch (Exception e) {
		  }
		  return true;
	  }
	 
	  /**
	   * Returning false while disabled leaves every touch with the children.
	   */
	  @Override
	  public boolean onInterceptTouchEvent(MotionEvent event) {
		  try {
			  if (isScroll()) {
				  return super.onInterceptTouchEvent(event);
			  }
		  } catch (Exception e) {
		  }
		  return false;
	  }
	
}
