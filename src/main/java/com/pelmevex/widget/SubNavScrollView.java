package com.pelmevex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal strip of the list screens' sub-navigation that reports every scroll change, so the
 * screen can show or hide its left and right arrows.
 */
public class SubNavScrollView extends HorizontalScrollView {

	private ScrollViewListener scrollViewListener = null;

	public SubNavScrollView(Context context) {
		super(context);
	}

	public SubNavScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SubNavScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	/**
	 * This also runs for scrolls set in code. It runs after super, so the view's scroll offset
	 * already equals x when the listener reads it.
	 */
	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		// With no listener set, scrolling behaves as in a plain HorizontalScrollView.
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}

	public interface ScrollViewListener {

		void onScrollChanged(SubNavScrollView scrollView, int x, int y, int oldx, int oldy);
	}
}
