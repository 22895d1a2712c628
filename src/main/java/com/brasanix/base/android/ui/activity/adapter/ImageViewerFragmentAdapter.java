/*
 * Feeds a pager with one ImageViewerFragment per RichImageModel and caches each created fragment
 * by position. getItem builds a fragment only when the cache lacks that position. destroyItem
 * evicts the entry so a later visit builds a new one. setImageUrlList must be called before the
 * pager asks for getCount.
 */
package com.brasanix.base.android.ui.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.brasanix.base.android.ui.activity.fragment.ImageViewerFragment;
import com.brasanix.forum.android.model.RichImageModel;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageViewerFragmentAdapter extends FragmentStatePagerAdapter {
    private Map<Integer, ImageViewerFragment> fragmentMap = 
            new HashMap<Integer, ImageViewerFragment>();
    private List<RichImageModel> imageUrlList;
    
    /**
     * Copied into each fragment when it is created; changing it later does not affect fragments
     * already cached.
     */
    private int imageSourceType;
    
    public void setImageSourceType(int imageSourceType) {
        this.imageSourceType = imageSourceType;
    }

    public void setImageUrlList(List<RichImageModel> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }

    public ImageViewerFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (null == fragmentMap.get(position)) {
            ImageViewerFragment imageViewerFragment = ImageViewerFragment.newInstance();
            RichImageModel imgModel = imageUrlList.get(position);
            // Overwrites the URL inside the list's own model with its "original" form rather than
            // a copy, so the list itself holds the formatted URL afterwards.
            imgModel.setImageUrl(AsyncTaskLoaderImage.formatUrl(
                    imageUrlList.get(position).getImageUrl(), 
                    "original"));
            imageViewerFragment.setImageModel(imgModel);
            imageViewerFragment.setImageSourceType(imageSourceType);
            fragmentMap.put(position, imageViewerFragment);
        }
        return fragmentMap.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Dropping the cache entry here keeps fragmentMap in step with the pages the state adapter
        // still holds.
        fragmentMap.remove(position);
        super.destroyItem(container, position, object);
    }
    
    @Override
    public int getCount() {
        return imageUrlList.size();
    }

}
