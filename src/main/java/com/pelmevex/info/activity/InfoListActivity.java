/*
 * Shows the boards of an info module as swipeable list pages, one fragment per board, with the
 * fragment class chosen by the module's list display style. Swiping marks the matching
 * sub-navigation item and loads that page's data, and tapping a sub-navigation item moves the
 * pager. Each page change also sets whether the sliding menu can be dragged open over the content.
 * The first data load is posted one second after the views are built; later loads follow page
 * selections.
 */
package com.pelmevex.info.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.pelmevex.activity.BaseListActivity;
import com.pelmevex.activity.fragment.BaseListFragment;
import com.pelmevex.info.activity.fragment.InfoList1Fragment;
import com.pelmevex.info.activity.fragment.InfoList2Fragment;
import com.pelmevex.widget.AutogenViewPager;
import com.brasanix.base.android.ui.activity.delegate.OnMCPageChangeListener;
import com.brasanix.base.android.ui.activity.helper.SlidingMenuControler;
import com.brasanix.base.android.ui.widget.slader.SlidingMenu;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页资讯模块
 * 
 */
public class InfoListActivity extends BaseListActivity {

	private AutogenViewPager fragmentViewPager;

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initViews() {
		setContentView(mcResource.getLayoutId("base_list_activity"));
		fragmentViewPager = (AutogenViewPager) findViewById(mcResource
				.getViewId("fragment_pager"));
		// 设置适配器
		listActivityAdapter = new InfoListActivityAdapter(
				getSupportFragmentManager());
		fragmentViewPager.setAdapter(listActivityAdapter);
		fragmentViewPager.setCurrentItem(currentPosition);
		// Loads the first page's data 1000 ms later instead of at once; afterwards loads happen on
		// each page selection.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				loadCurrentFragmentData();
			}
		}, 1000);
	}

	@Override
	protected void initActions() {
		super.initActions();

		fragmentViewPager.setOnPageChangeListener(new OnMCPageChangeListener(){
			
			@Override
			public void onPageSelected(int position) {
				// Touch mode changes only when both a sliding-menu listener and its menu exist.
				if(SlidingMenuControler.getInstance().getListener() != null){
					SlidingMenu menu = SlidingMenuControler.getInstance().getListener().getSlidingMenu();
					if(menu != null){
						// 仅在第一页且头部位于首项时，整屏滑动可拉出菜单
						if(position == 0){
							// getItem returns the adapter's cached fragment for page 0 if it still
							// holds one, otherwise it builds a new one.
							BaseListFragment baseListFragment = (BaseListFragment) listActivityAdapter.getItem(position);
							if(baseListFragment.getCurrentHeaderPosition() == 0){
								menu.setTouchModeAbove(1);
							} else {
								menu.setTouchModeAbove(0);
							}
						}else {
							menu.setTouchModeAbove(0);
						}
					}
				}
				
				// Marks the sub-navigation item before the page's data starts loading.
				onSelectedSubNavItem(position);
				loadCurrentFragmentData();
			}
			
            
        });
	}

	@Override
	protected void onClickSubNavItem(int position) {
		// Taps that arrive before the pager exists are ignored.
		if (fragmentViewPager != null) {
			fragmentViewPager.setCurrentItem(position);
		}
	}

	private class InfoListActivityAdapter extends FragmentStatePagerAdapter {

		private Map<Integer, BaseListFragment> fragmentMap = new HashMap<Integer, BaseListFragment>();

		public InfoListActivityAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public BaseListFragment getItem(int position) {
			BaseListFragment fragment = null;
			if (fragmentMap.get(position) == null) {
				// 获取模块显示样式
				int listStyle = moduleModel.getListDisplay();
				// Style 2 gives InfoList2Fragment; style 1 and any other value give
				// InfoList1Fragment, which receives the pager itself.
				switch (listStyle) {
				case 1:
					fragment = new InfoList1Fragment(fragmentViewPager);
					break;
				case 2:
					fragment = new InfoList2Fragment();
					break;
				default:
					fragment = new InfoList1Fragment(fragmentViewPager);
					break;
				}
				Bundle bundle = getBundle(position);
				// Each fragment's arguments hold the board data from getBundle plus its own page
				// position.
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

			// Uses boardList's size only when getBoardSize is above 1; with 0 or 1 boards there is
			// exactly one page.
			return getBoardSize() > 1 ? boardList.size() : 1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Dropping the cache entry makes the next getItem for this position build a new
			// fragment.
			fragmentMap.remove(position);
			super.destroyItem(container, position, object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE forces all pages to be rebuilt whenever the adapter's data set
			// changes.
			return POSITION_NONE;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void startChannelActivity() {
	}

	@Override
	protected void selectListFragment(int position) {
		fragmentViewPager.setCurrentItem(position);
	}

	@Override
	protected ViewPager getCurrentViewPager() {
		return fragmentViewPager;
	}
}
