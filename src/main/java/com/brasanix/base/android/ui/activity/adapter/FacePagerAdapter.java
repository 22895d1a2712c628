/*
 * Builds the face picker's swipe pages: each map in the list becomes one GridView page backed by a
 * FaceImageAdapter. A tap on a face passes its code and its drawable to the listener set on this
 * adapter.
 */
package com.brasanix.base.android.ui.activity.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.brasanix.base.forum.android.util.MCResource;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Pages of the face picker: one grid of faces per map (face code to drawable id); a tap hands the
 * face's code and picture to the listener.
 */
public class FacePagerAdapter extends PagerAdapter {

    private final Context context;
    /**
     * One map per page; a null list gives no pages.
     */
    private final List<LinkedHashMap> faceList;
    private final MCResource resource;
    private OnFaceImageClickListener onFaceImageClickListener;

    public FacePagerAdapter(Context context, List<LinkedHashMap> faceList) {
        this.context = context;
        this.faceList = faceList;
        this.resource = MCResource.getInstance(context);
    }

    public void setOnFaceImageClickListener(OnFaceImageClickListener onFaceImageClickListener) {
        this.onFaceImageClickListener = onFaceImageClickListener;
    }

    @Override
    public int getCount() {
        return faceList == null ? 0 : faceList.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object instantiateItem(ViewGroup container, int position) {
        // The grid is inflated without attaching and then added by hand. The grid itself is
        // returned as the page key, which is what isViewFromObject compares and destroyItem
        // removes.
        GridView gridView = (GridView) LayoutInflater.from(context).inflate(
                resource.getLayoutId("mc_forum_publish_pic_face_pager_item"), container, false);
        final FaceImageAdapter adapter = new FaceImageAdapter(context, faceList.get(position));
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The listener is read at tap time, so it may be set after pages exist; with none
                // set, taps do nothing.
                if (onFaceImageClickListener != null) {
                    // The cell's item is used as a drawable resource id and its key as the face
                    // code sent on.
                    Drawable drawable = context.getResources().getDrawable(adapter.getItem(pos));
                    onFaceImageClickListener.onFaceImageClick(adapter.getItemKey(pos), drawable);
                }
            }
        });
        container.addView(gridView);
        return gridView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface OnFaceImageClickListener {
        void onFaceImageClick(String faceTransfer, Drawable drawable);
    }
}
