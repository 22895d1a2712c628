/*
 * Tests how PullToRefreshListView asks its listeners for data. The bottom listener fires when
 * scrolling goes idle, but only while the last onBottomRefreshComplete call allowed another page
 * and no page is still being loaded. A top refresh goes to the refresh listener, either with or
 * without calling it. setUp builds a three-row list in a bare activity, lays it out at a fixed 480
 * by 1600 pixels, and installs two listeners that only count their calls.
 */
package com.brasanix.base.android.ui.widget.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

	private PullToRefreshListView list;
	private int pagesAsked;
	private int refreshesAsked;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new PullToRefreshListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "first", "second", "third" }));
		activity.setContentView(list);
		// Measures and lays out the list by hand so that the scroll checks run on a view with a
		// real size.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 1600);
		list.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {
			@Override
			public void onRefresh() {
				pagesAsked++;
			}
		});
		list.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshesAsked++;
			}
		});
	}

	@Test
	public void reachingTheEndAsksForTheNextPageOnceWhileMorePagesExist() {
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals("no page is asked for before the first load", 0, pagesAsked);

		// A complete call with 0 allows the next idle scroll to ask for a page, so the count goes
		// from 0 to 1.
		list.onBottomRefreshComplete(0);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(1, pagesAsked);

		// No complete call came in between, so the page is still loading and is not asked for
		// again.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals("a page being loaded is not asked for again", 1, pagesAsked);

		// A non-zero value, here 3, stops paging. The next idle scroll asks for nothing until a
		// later call with 0 opens it again, which takes the count to 2.
		list.onBottomRefreshComplete(3);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals("nothing more after the end", 1, pagesAsked);

		list.onBottomRefreshComplete(0);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(2, pagesAsked);
	}

	@Test
	public void aRefreshAsksTheListenerAndIsNotByHand() {
		list.onRefresh();
		assertEquals(1, refreshesAsked);
		assertFalse(list.isHand());

		// The refresh runs without reaching the listener, so the count stays at 1.
		list.onRefreshWithOutListener();
		assertEquals(1, refreshesAsked);

		// Finishing a top refresh leaves bottom paging working, so one page is asked for.
		list.onRefreshComplete();
		list.onBottomRefreshComplete(0);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(1, pagesAsked);
	}
}
