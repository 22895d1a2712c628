/*
 * Shows one gallery image in a box whose width is the screen width and whose height follows the
 * image's ratio, and forwards taps to the hosting BaseGalleryDetailActivity. The GalleryModel from
 * the arguments supplies the first URL and ratio. onActivityCreated also starts GetInfoTask, which
 * fetches image info in the background and stores it in the application cache. If the box still
 * has no image by then, the task takes its URL and ratio and loads again. The image is loaded in
 * onResume and recycled in onStop, so it is reloaded whenever the fragment returns.
 */
package com.pelmevex.gallery.activity.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pelmevex.activity.fragment.BaseDetailFragment;
import com.pelmevex.android.gallery.model.GalleryModel;
import com.pelmevex.android.gallery.model.ImageInfoModel;
import com.pelmevex.android.service.GalleryService;
import com.pelmevex.android.service.impl.GalleryServiceImpl;
import com.pelmevex.gallery.activity.BaseGalleryDetailActivity;
import com.pelmevex.widget.GalleryImageBox;
import com.brasanix.forum.android.util.PhoneUtil;

/**
 * 底部预览模式的画廊详情图片
 *
 */
public class GalleryDetail1Fragment extends BaseDetailFragment {
    private String TAG = "GalleryDetail1Fragment";
    /**
     * Read from the "galleryModel" argument in initData and needed before initViews, which sizes
     * the box from its ratio.
     */
    private GalleryModel galleryModel;
    private GalleryImageBox previewBox;
    private RelativeLayout rootView;

    private int screenWidth;
    private int screenHeight;
    private GalleryService galleryService;
    private ImageInfoModel imageInfoModel;
    
    /**
     * Starts as the model's formatted URL and may be replaced by GetInfoTask; onResume and
     * getImgUrl read the latest value.
     */
    private String url;

    @Override
    protected void initData() {
       super.initData();
       // The arguments must hold a Serializable GalleryModel under "galleryModel", since initViews
       // and onActivityCreated read it directly.
       galleryModel = (GalleryModel) getArguments().getSerializable("galleryModel");
       screenWidth = PhoneUtil.getDisplayWidth(getActivity());
       screenHeight = PhoneUtil.getDisplayHeight(getActivity());
       
       galleryService = new GalleryServiceImpl(getActivity());

    }
    
    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // Inflated with a null parent, and the cast requires the layout root to be a
       // RelativeLayout.
       rootView = (RelativeLayout) inflater.inflate(mcResource.getLayoutId("gallery_detail1_fragment"), null);
       previewBox = (GalleryImageBox) rootView.findViewById(mcResource.getViewId("preview_layout"));
       
       setPreviewBoxRatio(galleryModel.getRatio());
       
       return rootView;
    }
    
    @Override
    protected void initWidgetActions() {
       previewBox.setOnClickListener(new View.OnClickListener() {
          
          @Override
          public void onClick(View v) {
             ((BaseGalleryDetailActivity)getActivity()).imgClick();
          }
       });
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
       super.onActivityCreated(savedInstanceState);
       // The board id and topic id become params[0] and params[1] in GetInfoTask; addAsyncTask
       // registers the running task with the base fragment.
       addAsyncTask(new GetInfoTask().execute(galleryModel.getBoardId(), galleryModel.getTopicId()));
       // Setting url after starting the task is still safe from being overwritten out of order,
       // because onPostExecute runs on this same main thread only after this method returns.
       url = BaseGalleryDetailActivity.formatImgUrl(galleryModel.getUrl());
    }
    
    @Override
    public void onResume() {
       super.onResume();
       // Paired with recycleImg in onStop, so each return to the screen loads the image again.
       previewBox.loadImg(url);
    }
    
    @Override
    public void onStop() {
       super.onStop();
       previewBox.recycleImg();
    }

    public String getImgUrl(){
       return url;
    }
    /**
     * 设置排期图片框比例大小
     * @param boxRatio  图片比例
     */
    private void setPreviewBoxRatio(double boxRatio) {
        // The cast requires the box's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) previewBox.getLayoutParams();
        lps.width = screenWidth;
        // A ratio of 0 is treated as 1, giving a square box. For a 1080-pixel screen and ratio 1.5
        // the box is 1080 by 1620; the int cast drops any fraction.
        lps.height = (int) (screenWidth * (boxRatio == 0 ? 1 : boxRatio));
        previewBox.setLayoutParams(lps);
    }

    public class GetInfoTask extends AsyncTask<Long, Void, ImageInfoModel> {
        @Override
        protected ImageInfoModel doInBackground(Long... params) {
            // Runs off the main thread, taking board id then topic id in the order
            // onActivityCreated passed them.
            return galleryService.getSingleImageInfo(params[0], params[1]);
        }

        @Override
        protected void onPostExecute(ImageInfoModel result) {
            super.onPostExecute(result);
            imageInfoModel = result;
            // The result is stored in the cache even when it is null.
            application.getAutogenDataCache().setGalleryInfoModelMap(imageInfoModel);

            // Reloads only while the box has no drawable yet, so an image already shown from the
            // first URL stays in place.
            if (imageInfoModel != null
                    && previewBox.getImg().getDrawable() == null) {
                url = BaseGalleryDetailActivity.formatImgUrl(imageInfoModel.getUrl());
                setPreviewBoxRatio(imageInfoModel.getRatio());
                previewBox.loadImg(url);
            }
            // The listener is told after every finished fetch, whether or not info came back.
            if (onDetailFragmentSelectedListener != null) {
                onDetailFragmentSelectedListener.onSelected();
            }
        }
    }

}
