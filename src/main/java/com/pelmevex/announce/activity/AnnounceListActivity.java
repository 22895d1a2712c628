/*
 * Shows one list page per board in a swipeable pager and keeps it in step with the sub-navigation.
 * Tapping a sub-nav item moves the pager, and swiping reports the new page back through
 * onSelectedSubNavItem. Pages come from a state-saving adapter that caches fragments by position,
 * drops them as they are destroyed and rebuilds every page whenever the data set changes. The
 * adapter field, start position, board list and bundles come from inherited BaseListActivity
 * members.
 */
package com.pelmevex.announce.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.pelmevex.activity.BaseListActivity;
import com.pelmevex.activity.fragment.BaseListFragment;
import com.pelmevex.announce.activity.fragment.AnnounceList1Fragment;
import com.pelmevex.widget.AutogenViewPager;
import com.brasanix.base.android.ui.activity.delegate.OnMCPageChangeListener;

import java.util.HashMap;
import java.util.Map;

public class AnnounceListActivity extends BaseListActivity {

    private AutogenViewPager fragmentViewPager;

    @Override
    protected void initViews() {
        setContentView(mcResource.getLayoutId("base_list_activity"));
        fragmentViewPager = (AutogenViewPager) findViewById(mcResource
                .getViewId("fragment_pager"));
        listActivityAdapter = new AnnounceListActivityAdapter(
                getSupportFragmentManager());
        fragmentViewPager.setAdapter(listActivityAdapter);
        fragmentViewPager.setCurrentItem(currentPosition);
    }

    @Override
    protected void initActions() {
        super.initActions();
        fragmentViewPager
                .setOnPageChangeListener(new OnMCPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // The inherited listener's handling runs first, then the sub-navigation is
                        // moved to match the swiped page.
                        super.onPageSelected(position);
                        onSelectedSubNavItem(position);
                    }
                });
    }

    @Override
    protected void startChannelActivity() {
    }

    @Override
    protected void onClickSubNavItem(int position) {
        // Skips the call when the pager has not been created yet.
        if (fragmentViewPager != null) {
            fragmentViewPager.setCurrentItem(position);
        }
    }

    @Override
    protected void selectListFragment(int position) {
        fragmentViewPager.setCurrentItem(position);
    }

    @Override
    protected ViewPager getCurrentViewPager() {
        return fragmentViewPager;
    }

    private class AnnounceListActivityAdapter extends
            FragmentStatePagerAdapter {

        private Map<Integer, BaseListFragment> fragmentMap = new HashMap<Integer, BaseListFragment>();

        public AnnounceListActivityAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseListFragment getItem(int position) {
            BaseListFragment fragment = null;
            // A cached fragment is reused; otherwise one is built with arguments from the
            // inherited getBundle. Both switch branches create an AnnounceList1Fragment.
            if (fragmentMap.get(position) == null) {
                int listStyle = moduleModel.getListDisplay();
                switch (listStyle) {
                case 1: {
                    fragment = new AnnounceList1Fragment();
                    break;
                }
                default: {
                    fragment = new AnnounceList1Fragment();
                    break;
                }
                }
                fragment.setArguments(getBundle(position));
                fragmentMap.put(position, fragment);
            } else {
                fragment = fragmentMap.get(position);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // More than one board gives one page per boardList entry, otherwise a single page: 3
            // boards give 3 pages, while 0 or 1 give 1.
            return getBoardSize() > 1 ? boardList.size() : 1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                Object object) {
            // Dropping the map entry makes getItem build a new fragment when the page comes back,
            // in step with the state adapter, which discards off-screen fragments.
            fragmentMap.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager that every page is gone after notifyDataSetChanged, so
            // all pages are rebuilt through getItem.
            return POSITION_NONE;
        }
    }

}
