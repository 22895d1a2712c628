/*
 * Pager variant: initViews inflates a layout holding a ViewPager, attaches the adapter a subclass
 * supplies, and opens at currentPosition, which stays 0 unless a subclass changes it before
 * initViews runs.
 */
package com.pelmevex.activity;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

public abstract class BaseChannelPagerActivity extends BaseChannelActivity {

	protected ViewPager fragmentViewPager;

	protected abstract FragmentStatePagerAdapter getChannelPagerAdapter();

	@Override
	protected void initViews() {
		this.setContentView(mcResource
				.getLayoutId("base_channel_pager_activity"));
		fragmentViewPager = (ViewPager) this.findViewById(mcResource
				.getViewId("fragment_pager"));
		fragmentViewPager.setAdapter(getChannelPagerAdapter());
		fragmentViewPager.setCurrentItem(currentPosition);

	}

}
