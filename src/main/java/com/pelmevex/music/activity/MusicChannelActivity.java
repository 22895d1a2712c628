/*
 * Music channel screen built on the base channel pager. Its adapter creates one channel fragment
 * per position and caches it by position. Arguments come from getBundle plus the position. When a
 * page is selected, the top bar title changes to the matching board's name.
 */
package com.pelmevex.music.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.pelmevex.activity.BaseChannelPagerActivity;
import com.pelmevex.activity.fragment.BaseChannelFragment;
import com.pelmevex.music.activity.fragment.MusicChannel1Fragment;

import java.util.HashMap;
import java.util.Map;

public class MusicChannelActivity extends BaseChannelPagerActivity {

	private FragmentStatePagerAdapter channelActivityAdapter;

	@Override
	protected void initActions() {
		super.initActions();
		fragmentViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						// getCount is 1, so only board index 0 is read here.
						changeTopBarName(boardList.get(position).getBoardName());
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});
	}

	@Override
	protected FragmentStatePagerAdapter getChannelPagerAdapter() {
		channelActivityAdapter = new MusicChannelActivityAdapter(
				getSupportFragmentManager());
		return channelActivityAdapter;
	}

	private class MusicChannelActivityAdapter extends
			FragmentStatePagerAdapter {

		protected Map<Integer, BaseChannelFragment> fragmentMap = new HashMap<Integer, BaseChannelFragment>();

		public MusicChannelActivityAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public BaseChannelFragment getItem(int position) {
			BaseChannelFragment fragment = null;

			// Reuses the cached fragment; creates and caches a new one only after the position has
			// none.
			if (fragmentMap.get(position) == null) {
				int listStyle = moduleModel.getListDisplay();
				// Both branches create MusicChannel1Fragment, so the list display style does not
				// change the fragment type.
				switch (listStyle) {
				case 2:
					fragment = new MusicChannel1Fragment();
					break;
				default:
					fragment = new MusicChannel1Fragment();
					break;
				}

				Bundle bundle = getBundle(position);
				bundle.putInt("position", position);
				fragment.setArguments(bundle);
				fragmentMap.put(position, fragment);
			} else {
				fragment = fragmentMap.get(position);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Dropping the cache entry makes the next getItem for this position build a new
			// fragment instead of reusing the destroyed one.
			fragmentMap.remove(Integer.valueOf(position));
			super.destroyItem(container, position, object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the ViewPager treat every page as changed on
			// notifyDataSetChanged, so it rebuilds all pages.
			return POSITION_NONE;
		}
	}

}
