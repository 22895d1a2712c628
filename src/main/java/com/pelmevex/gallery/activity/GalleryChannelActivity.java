/*
 * Supplies the channel pager of a gallery module with a single page, built by an adapter that
 * caches one fragment per position. The fragment gets its arguments from getBundle. It is dropped
 * from the cache when the pager destroys it, so the next getItem call builds a new one.
 */
package com.pelmevex.gallery.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.pelmevex.activity.BaseChannelPagerActivity;
import com.pelmevex.activity.fragment.BaseChannelFragment;
import com.pelmevex.gallery.activity.fragment.GalleryChannel1Fragment;

import java.util.HashMap;
import java.util.Map;

public class GalleryChannelActivity extends BaseChannelPagerActivity {

    private FragmentStatePagerAdapter galleryChannelAdapter;

    @Override
    protected FragmentStatePagerAdapter getChannelPagerAdapter() {
        galleryChannelAdapter = new GalleryChannelAdapter(getSupportFragmentManager());
        return galleryChannelAdapter;
    }
    
    private class GalleryChannelAdapter extends FragmentStatePagerAdapter{
        
        /**
         * Fragments by page position, so getItem returns the same instance until destroyItem
         * removes it.
         */
        protected Map<Integer, BaseChannelFragment> fragmentMap = new HashMap<Integer, BaseChannelFragment>();

        public GalleryChannelAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseChannelFragment getItem(int position) {
            BaseChannelFragment fragment;
            if(fragmentMap.get(position) == null){
                int listStyle = moduleModel.getListDisplay();
                // Each display style builds the same fragment type.
                switch (listStyle) {
                    case 2:
                        fragment = new GalleryChannel1Fragment();
                        break;
                    default:
                        fragment = new GalleryChannel1Fragment();
                        break;
                }
                fragment.setArguments(getBundle(position));
                fragmentMap.put(position, fragment);
            }else{
                fragment = fragmentMap.get(position);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The pager has exactly one page.
            return 1;
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            fragmentMap.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and re-create its page on every data change,
            // and destroyItem then evicts it from fragmentMap.
            return POSITION_NONE;
        }
        
        
        
    }

}
