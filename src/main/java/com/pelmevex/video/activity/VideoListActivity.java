/*
 * Shows one video list page per board in a swipeable pager tied to the base class's sub-navigation
 * bar. Its adapter creates a VideoList1Fragment per board, with the base getBundle arguments plus
 * the page position, and caches each one until the pager destroys it. Page data is loaded on
 * demand: one second after the views are built and again on every page change. Each page change
 * also updates the sub-nav selection and the top bar title. The channel action opens
 * VideoChannelActivity with the same module model.
 */
package com.pelmevex.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.pelmevex.activity.BaseListActivity;
import com.pelmevex.activity.fragment.BaseListFragment;
import com.pelmevex.video.activity.fragment.VideoList1Fragment;
import com.pelmevex.widget.AutogenViewPager;
import com.brasanix.base.android.ui.activity.delegate.OnMCPageChangeListener;

import java.util.HashMap;
import java.util.Map;

public class VideoListActivity extends BaseListActivity {

    private AutogenViewPager fragmentViewPager;

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initViews() {
        setContentView(mcResource.getLayoutId("base_list_activity"));
        fragmentViewPager = (AutogenViewPager) findViewById(mcResource.getViewId("fragment_pager"));

        listActivityAdapter = new VideoListActivityAdapter(
                getSupportFragmentManager());
        fragmentViewPager.setAdapter(listActivityAdapter);
        // currentPosition is a base-class field; the adapter is attached first so this call has
        // pages to select.
        fragmentViewPager.setCurrentItem(currentPosition);

        // Loads the starting page's data 1000 ms later, after the pager has its adapter and
        // position.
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

        fragmentViewPager.setOnPageChangeListener(new OnMCPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps the sub-navigation highlight, the title and the loaded data in step with a
                // swipe; boardList is indexed directly by position.
                onSelectedSubNavItem(position);
                changeTopBarName(boardList.get(position).getBoardName());
                loadCurrentFragmentData();
            }
        });
    }

    @Override
    protected void onClickSubNavItem(int position) {
        // While the pager is still null, before initViews has run, a tap does nothing.
        if (fragmentViewPager != null) {
            fragmentViewPager.setCurrentItem(position);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void startChannelActivity() {
        Intent intent = new Intent();
        intent.setClass(this, VideoChannelActivity.class);
        // Only the module model is passed; no board selection is sent.
        intent.putExtra("moduleModel", moduleModel);
        startActivity(intent);
    }

    @Override
    protected void selectListFragment(int position) {
        fragmentViewPager.setCurrentItem(position);
    }

    @Override
    protected ViewPager getCurrentViewPager() {
        return fragmentViewPager;
    }

    private class VideoListActivityAdapter extends FragmentStatePagerAdapter {

        private Map<Integer, BaseListFragment> fragmentMap = new HashMap<Integer, BaseListFragment>();

        public VideoListActivityAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseListFragment getItem(int position) {
            BaseListFragment fragment = null;
            if (fragmentMap.get(position) == null) {
                int listStyle = moduleModel.getListDisplay();
                switch (listStyle) {
                // listDisplay 2 uses the same list fragment as style 1.
                case 1:
                    fragment = new VideoList1Fragment();
                    break;
                case 2:
                    fragment = new VideoList1Fragment();
                    break;
                default:
                    fragment = new VideoList1Fragment();
                    break;
                }
                Bundle bundle = getBundle(position);
                // The fragment also receives its own page index under the key position.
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
            // A null board list gives an empty pager.
            return boardList == null ? 0 : boardList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cache entry is removed first so the next getItem builds a new fragment.
            fragmentMap.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

}
