/*
 * Shows a board's video channel in a single-page pager, using the pager and board list from the
 * base class. Its adapter builds a VideoChannel1Fragment with arguments from getBundle, caches it
 * per position and drops it when the pager destroys it. Returning POSITION_NONE makes the pager
 * rebuild its pages whenever the data set is refreshed.
 */
package com.pelmevex.video.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.pelmevex.activity.BaseChannelPagerActivity;
import com.pelmevex.activity.fragment.BaseChannelFragment;
import com.pelmevex.video.activity.fragment.VideoChannel1Fragment;

import java.util.HashMap;
import java.util.Map;

public class VideoChannelActivity extends BaseChannelPagerActivity {

    private FragmentStatePagerAdapter channelActivityAdapter;

    @Override
    protected void initActions() {
        super.initActions();

        fragmentViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Sets the top bar to the selected board's name; the page position indexes
                // boardList directly.
                changeTopBarName(boardList.get(position).getBoardName());
            }
        });
    }

    @Override
    protected FragmentStatePagerAdapter getChannelPagerAdapter() {
        // Kept in a field as well as returned to the base class.
        channelActivityAdapter = new VideoChannelActivityAdapter(
                getSupportFragmentManager());
        return channelActivityAdapter;
    }

    private class VideoChannelActivityAdapter extends
            FragmentStatePagerAdapter {

        protected Map<Integer, BaseChannelFragment> fragmentMap = new HashMap<Integer, BaseChannelFragment>();

        public VideoChannelActivityAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseChannelFragment getItem(int position) {
            BaseChannelFragment fragment = null;
            if (fragmentMap.get(position) == null) {
                // Every listDisplay value produces the same fragment type.
                int listStyle = moduleModel.getListDisplay();
                switch (listStyle) {
                case 2:
                    fragment = new VideoChannel1Fragment();
                    break;
                default:
                    fragment = new VideoChannel1Fragment();
                    break;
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
            // Exactly one page, so only position 0 is ever requested.
            return 1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Clearing the entry ensures getItem never hands back a destroyed fragment.
            fragmentMap.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
