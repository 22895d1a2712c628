/*
 * Shows one pager page per board in boardList and keeps the pages' image walls matched to the page
 * on screen. An inner adapter builds each page's list fragment on demand and records the live
 * fragments by position. When a page is selected, the code updates the sub-navigation, the top bar
 * title and currentPosition. It then frees the image walls of the two neighbouring pages, loads
 * the current page's wall 300 ms later, and loads that page's data. The activity also opens the
 * channel screen, and after a photo is picked it opens the upload screen with the photo path and
 * the board list.
 */
package com.pelmevex.gallery.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.pelmevex.activity.fragment.BaseListFragment;
import com.pelmevex.gallery.activity.delegate.FallWallDelegate;
import com.pelmevex.gallery.activity.fragment.GalleryList1Fragment;
import com.brasanix.base.android.ui.activity.delegate.OnMCPageChangeListener;
import com.brasanix.forum.android.model.BoardModel;

import java.util.HashMap;
import java.util.Map;

public class GalleryListActivity extends BasePicSelectActivity {
    
    /**
     * One list fragment per board; it stays null until initViews runs, which is why
     * onClickSubNavItem checks it before use.
     */
    private ViewPager                  fragmentViewPager;
   
    @Override
    protected void initViews() {
        setContentView(mcResource.getLayoutId("base_list_activity"));
        fragmentViewPager = (ViewPager) findViewById(mcResource.getViewId("fragment_pager"));
        // Stored in the inherited listActivityAdapter field so recycleFallWall and loadFallWall
        // can cast it back to reach the fragment map.
        listActivityAdapter = new GalleryListActivityAdapter(getSupportFragmentManager());
        fragmentViewPager.setAdapter(listActivityAdapter);
        fragmentViewPager.setCurrentItem(currentPosition);
        // Only the first shown page loads its data on this 1000 ms timer; later pages load from
        // onPageSelected.
        handler.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                loadCurrentFragmentData();
            }
        }, 1000);
        // Gives the first page the same neighbour-recycle and delayed-load handling a page gets
        // when it is selected later.
        onImageDeal(currentPosition);
    }
    
    @Override
    protected void initActions() {
        super.initActions();
        fragmentViewPager.setOnPageChangeListener(new OnMCPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                onSelectedSubNavItem(position);
                // Indexing boardList by page position works because getCount makes the page count
                // equal to boardList.size().
                changeTopBarName(boardList.get(position).getBoardName());
                // currentPosition must be set before onImageDeal, because the delayed loadFallWall
                // reads currentPosition when it fires, not the position passed in.
                currentPosition = position;
                onImageDeal(position);
                loadCurrentFragmentData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onClickSubNavItem(int position) {
        if (fragmentViewPager != null) {
            fragmentViewPager.setCurrentItem(position);
        }
    }
    
    // Frees the neighbouring pages' images, then loads the current page's images after a short delay
    private void onImageDeal(int position) {
        recycleFallWall(position);
        // Two swipes within 300 ms post two runnables, and both load the page at currentPosition
        // when they run, so only the latest page is loaded.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadFallWall();
            }
        }, 300);
    }
    
  
    /**
     * Only neighbours still held in the fragment map are recycled; at position 0, getLeftItem
     * looks up -1, finds nothing and the left side is skipped.
     */
    private void recycleFallWall(int position) {
        GalleryListActivityAdapter galleryAdapter = ((GalleryListActivityAdapter)listActivityAdapter);
        FallWallDelegate delegate = galleryAdapter.getLeftItem(position);
        if(delegate != null){
            delegate.recycleImageFallWall(position-1);
        }
        delegate  = galleryAdapter.getRightItem(position);
        if(delegate != null){
            delegate.recycleImageFallWall(position+1);
        } 
    }

    private void loadFallWall() {
        // getItem creates and caches a fragment when none is mapped for the position, and the cast
        // requires every page fragment to be a FallWallDelegate.
        FallWallDelegate delegate = (FallWallDelegate) listActivityAdapter.getItem(currentPosition);
        if(delegate != null){
            delegate.loadImageFallWall(currentPosition);
        } 
    } 
    
    @Override
    protected void startChannelActivity() {
        Intent intent = new Intent();
        intent.setClass(GalleryListActivity.this, GalleryChannelActivity.class);
        intent.putExtra("moduleModel", moduleModel);
        startActivity(intent);
    }
    
    @Override
    protected void selectListFragment(int position) {
    	fragmentViewPager.setCurrentItem(position);
    }

    @Override
    protected void doAfterPhotoSelected() {
        Intent it = new Intent(GalleryListActivity.this, GalleryUploadActivity.class);
        // GalleryUploadActivity reads both extras in initData and keeps only the boards with
        // permission 1.
        it.putExtra(GalleryUploadActivity.INTENT_PIC_URI, path);
        it.putExtra(GalleryUploadActivity.INTENT_BOARD_LIST, boardList); 
        startActivity(it);     
    }

    @Override
    protected void startGalleryUpload() {
        uploadBtnDo();       
    }
    
    @Override
    protected ViewPager getCurrentViewPager() {
        return fragmentViewPager;
    }
    
    /**
     * fragmentMap mirrors the fragments the pager currently holds: getItem and instantiateItem add
     * entries and destroyItem removes them, so neighbour lookups only see live pages.
     */
    private class GalleryListActivityAdapter extends FragmentStatePagerAdapter {
        private Map<Integer, BaseListFragment> fragmentMap = new HashMap<Integer, BaseListFragment>();
        public GalleryListActivityAdapter(FragmentManager fm) {
            super(fm);
        }
        
        @Override
        public BaseListFragment getItem(int position) {
            // A fragment already mapped for this position is reused, and a new one gets its
            // arguments from getBundle(position).
            if (fragmentMap.get(position) == null) {
                BaseListFragment listFragment = null;
                // Every list display value builds a GalleryList1Fragment.
                int flag = moduleModel.getListDisplay();
                switch (flag) {
                case 1:
                    listFragment = new GalleryList1Fragment();
                    break;
                case 2:
                    listFragment = new GalleryList1Fragment();
                    break;
                default:
                    listFragment = new GalleryList1Fragment();
                    break;
                }
                listFragment.setArguments(getBundle(position));
                fragmentMap.put(position, listFragment);
            }
            return fragmentMap.get(position);
        }
        
        /**
         * Returns the fragment at position - 1, or null if none is mapped; for example, position 3
         * looks up 2.
         */
        public FallWallDelegate getLeftItem(int position) {
            position--;
            BaseListFragment    listFragment = null;
            if(fragmentMap.get(position) == null) {
                listFragment = null;
            } else {
                listFragment = (GalleryList1Fragment) fragmentMap.get(position);
            }
            return (FallWallDelegate) listFragment;
        }
        
        public FallWallDelegate getRightItem(int position) {
            position++;
            BaseListFragment    listFragment = null;
            if(fragmentMap.get(position) == null) {
                listFragment = null;
            } else {
                listFragment = (GalleryList1Fragment) fragmentMap.get(position);
            }
            return (FallWallDelegate) listFragment;
        }

        @Override
        public int getCount() {
            return boardList == null ? 0 : boardList.size();
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may hand back a fragment restored from saved state instead of one
            // built by getItem, so recording it here keeps the map in step.
            BaseListFragment fragment = (BaseListFragment) super.instantiateItem(container, position);
            fragmentMap.put(position, fragment);
            return fragment;
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            fragmentMap.remove(position);
            super.destroyItem(container, position, object);
        }
        
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed after
            // notifyDataSetChanged, so all pages are destroyed and rebuilt.
            return POSITION_NONE;
        }
    }

}
