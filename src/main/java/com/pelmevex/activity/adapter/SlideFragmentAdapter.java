/*
 * Pager adapter for a picture carousel. Each page is an ImageView built in instantiateItem from
 * one list entry, with its picture loaded asynchronously. A tap opens InfoDetail1Activity with the
 * board id, the page position and the module model. A touch-down tells the AutogenViewPager to
 * stop scrolling. Because getItemPosition returns POSITION_NONE, notifyDataSetChanged rebuilds
 * every page after the list is replaced with setInfoTopicLoopModelList.
 */
package com.pelmevex.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.pelmevex.android.base.model.AutogenModuleModel;
import com.pelmevex.android.info.model.InfoTopicLoopModel;
import com.pelmevex.info.activity.InfoDetail1Activity;
import com.pelmevex.widget.AutogenViewPager;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;

import java.util.List;

public class SlideFragmentAdapter extends PagerAdapter {

    /**
     * getCount reads the size directly, so the list must not be null.
     */
    private List<InfoTopicLoopModel> infoTopicLoopModelList;
    private Context context;
    private Handler mHandler;
    private long boardId;
    private AutogenModuleModel moduleModel;
    private AutogenViewPager autogenViewPager;

    public SlideFragmentAdapter(FragmentManager fm, Context context,
            AutogenViewPager autogenViewPager, List<InfoTopicLoopModel> infoTopicLoopModelList,
            long boardId, AutogenModuleModel moduleModel) {
        super();
        this.context = context;
        this.autogenViewPager = autogenViewPager;
        this.infoTopicLoopModelList = infoTopicLoopModelList;
        // Created on the constructing thread; image callbacks post to it so the ImageView is
        // changed on that thread.
        mHandler = new Handler();
        this.boardId = boardId;
        this.moduleModel = moduleModel;
    }

    /**
     * The pager sees the new list only after notifyDataSetChanged, which then recreates all pages.
     */
    public void setInfoTopicLoopModelList(List<InfoTopicLoopModel> infoTopicLoopModelList) {
        this.infoTopicLoopModelList = infoTopicLoopModelList;
    }

    @Override
    public int getCount() {
        return infoTopicLoopModelList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final InfoTopicLoopModel infoLoopModel = infoTopicLoopModelList.get(position);
        final ImageView imageView = new ImageView(context);
        // The height is fixed at 300 pixels, whatever the image size.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 300);

        // Requests the 320x480 variant of the page's picture URL.
        String imageUrl = AsyncTaskLoaderImage.formatUrl(
                infoLoopModel.getLoopingPic(), "320x480");

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(lp);

        AsyncTaskLoaderImage.getInstance(context).loadAsync(imageUrl,
                new AsyncTaskLoaderImage.BitmapImageCallback() {

                    @Override
                    public void onImageLoaded(final Bitmap bitmap,
                            String imageUrl) {
                        // The post moves the drawable change onto mHandler's thread. A null
                        // bitmap, or one recycled by the time the post runs, leaves the page
                        // blank.
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (null != bitmap && !bitmap.isRecycled()) {
                                    TransitionDrawable td = new TransitionDrawable(
                                            new Drawable[] {
                                                    new ColorDrawable(android.R.color.transparent),
                                                    new BitmapDrawable(context.getResources(),
                                                            bitmap) });
                                    td.startTransition(350);
                                    imageView.setImageDrawable(td);
                                }

                            }
                        });
                    }
                });

        // On touch-down the pager's scrolling is turned off. Returning false leaves the event
        // unconsumed, so the click listener below still fires.
        imageView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    autogenViewPager.setScroll(false);
                    break;
                }
                return false;
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the same extras as BaseListFragmentAdapter.startDetailActivity but always
                // opens InfoDetail1Activity; detailPosition is the page index in the list.
                Intent intent = new Intent(context, InfoDetail1Activity.class);
                intent.putExtra("boardId", boardId);
                intent.putExtra("detailPosition", position);
                intent.putExtra("moduleModel", moduleModel);
                context.startActivity(intent);
            }
        });
        ((ViewPager) container).addView(imageView, 0);
        // The view itself is the page key, which isViewFromObject matches by identity.
        return imageView;
    }

    /**
     * Removes the view that instantiateItem added.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public boolean isViewFromObject(View container, Object object) {
        return container == object;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    /**
     * No pager state is saved, and restoreState ignores what it is given.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }
    
    /**
     * Every page counts as changed, so notifyDataSetChanged destroys and re-instantiates each page
     * from the current list.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
