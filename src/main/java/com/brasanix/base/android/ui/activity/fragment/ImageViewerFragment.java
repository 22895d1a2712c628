/*
 * Shows one image inside a view pager page, choosing between an animated GIF view and a zoomable
 * point image view by the URL's extension. The host activity must implement
 * ImageViewerFragmentSelectedListener, since taps, selection and the pager all go through it.
 * setImageModel or setImageUrl has to run before onActivityCreated, which starts the load from
 * imageUrl. Each started GifCache task, filled GifView and successfully shown bitmap URL is
 * recorded so that onDestroyView can cancel, free and recycle them under the same cache key.
 */
package com.brasanix.base.android.ui.activity.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brasanix.base.android.ui.activity.view.MCProgressBar;
import com.brasanix.base.android.ui.widget.gifview.GifCache;
import com.brasanix.base.android.ui.widget.gifview.GifView;
import com.brasanix.base.android.ui.widget.pointimageview.ImageViewPager;
import com.brasanix.base.android.ui.widget.pointimageview.PointImageView;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.RichImageModel;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.forum.android.util.StringUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageViewerFragment extends BaseFragment {

	/**
	 * Set in onAttach from the host activity; every tap and the selection callback are forwarded
	 * through it.
	 */
	private ImageViewerFragmentSelectedListener imageViewerFragmentSelectedListener;
	public interface ImageViewerFragmentSelectedListener {
		public void onSingleTap(MotionEvent event);
		public void onSelected();
		public ViewPager getViewPager();
	}
	
	private PointImageView pointImageView;
	private MCProgressBar pointLoadingProgress;
	private GifView gifImageview;
	private RelativeLayout imageviewerFragmentPagerItem;
	
	private List<AsyncTask> asyncTaskList;
	private List<GifView> gifViewList;
	
	private ImageView pointLoadingFail;
	
	private String imageUrl = null;
	
	private RichImageModel imageModel = null;
	
	private ImageView imageView;
	private int imageSourceType;
	
	/**
	 * Starts as "imageviewer" in the constructor and gets the image URL appended by setImageModel;
	 * the same key is used to load and later recycle bitmaps.
	 */
	private String imageCacheKey;
	/**
	 * URLs whose bitmaps were actually shown, recycled together in onDestroyView.
	 */
	private List<String> imageUrls;
	
	public void setImageSourceType(int imageSourceType) {
		this.imageSourceType = imageSourceType;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}


	public String getImageUrl() {
		return imageUrl;
	}
	
	public RichImageModel getImageModel() {
		return imageModel;
	}

	public void setImageModel(RichImageModel imageModel) {
		// imageModel is dereferenced at once, so it must not be null.
		this.imageModel = imageModel;
		this.imageUrl = imageModel.getImageUrl();
		// Appends rather than replaces, so a model with URL "a.jpg" gives "imageviewera.jpg", and
		// a second call would append again; setImageUrl leaves the key unchanged.
		imageCacheKey += this.imageUrl;
	}

	public static ImageViewerFragment newInstance() {
		return new ImageViewerFragment();
	}
	
	public ImageViewerFragment() {
		super();
		imageCacheKey = "imageviewer";
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
        
        try {
        	// The cast fails fast at attach time if the activity does not implement the listener,
        	// instead of failing later on a tap.
        	imageViewerFragmentSelectedListener = (ImageViewerFragmentSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "must implement OnArticleSelectedListener");
        }
	}
	
	@Override
	protected void initData() {
		
		// The tracking lists are created here and read in onDestroyView, which checks the first
		// two for null.
		asyncTaskList = new ArrayList<AsyncTask>();
		gifViewList = new ArrayList<GifView>();

		imageUrls = new ArrayList<String>();
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		imageviewerFragmentPagerItem = (RelativeLayout)inflater.inflate(mcResource.getLayoutId("mc_forum_imageviewer_fragment_pager_item"), container, false);

		pointImageView = (PointImageView)imageviewerFragmentPagerItem.findViewById(mcResource.getViewId("mc_forum_point_imageview"));
		gifImageview = (GifView)imageviewerFragmentPagerItem.findViewById(mcResource.getViewId("mc_forum_gif_imageview"));
		pointLoadingProgress = (MCProgressBar)imageviewerFragmentPagerItem.findViewById(mcResource.getViewId("mc_forum_download_progress_bar"));
		pointLoadingFail = (ImageView)imageviewerFragmentPagerItem.findViewById(mcResource.getViewId("mc_forum_point_loading_fail"));

		pointImageView.setPointImageViewSingleTapListener(new PointImageView.PointImageViewSingleTapListener() {
			@Override
			public void onSingleTap(MotionEvent event) {
				imageViewerFragmentSelectedListener.onSingleTap(event);
			}
		});
		
		return imageviewerFragmentPagerItem;
	}

	@Override
	protected void initWidgetActions() {
		
	}
	
	public void onActivityCreated(android.os.Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	
		pointLoadingProgress.show();
		
		// Lower-casing makes the check case-insensitive, so "x.GIF" takes the GIF path too;
		// imageUrl must already be set or this call has nothing to read.
		if ("gif".equals(StringUtil.getExtensionName(imageUrl).toLowerCase())) {
			pointImageView.setVisibility(View.GONE);
			gifImageview.setVisibility(View.VISIBLE);
			
			GifCache inputStreamCache = new GifCache(getActivity(), imageUrl, new GifCache.GifCallback() {
				@Override
				public void onGifLoaded(final InputStream inputStream, String key) {
					// A null stream returns before the progress bar is stopped, so it stays on
					// screen with no failure icon.
					if (inputStream == null) {
						return;
					}
					
					pointLoadingProgress.stop();
					pointLoadingProgress.setVisibility(View.GONE);
					
					gifImageview.setGifViewListener(new GifView.GifViewListener() {
						@Override
						public void onSingleTap(MotionEvent event) {
							imageViewerFragmentSelectedListener.onSingleTap(event);
						}
						
						@Override
						public void done(final boolean isFail) {
							// The fail icon is toggled inside a Runnable posted to mHandler rather
							// than directly in the callback.
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									if (isFail) {
										pointLoadingFail.setVisibility(View.VISIBLE);
									} else {
										pointLoadingFail.setVisibility(View.GONE);
									}
								}
							});
						}
					});
					gifImageview.setVisibility(View.VISIBLE);
					setImageView(gifImageview);
					gifImageview.setGifImageType(GifView.GifImageType.SYNC_DECODER);
					gifImageview.setGifImage(inputStream);
					// Recorded so onDestroyView calls free() on this view.
					gifViewList.add(gifImageview);
				}
			});
			// Recorded so onDestroyView can cancel the task if the view goes away before it
			// finishes.
			asyncTaskList.add(inputStreamCache);
			inputStreamCache.execute();
		} else {
			pointImageView.setVisibility(View.VISIBLE);
			gifImageview.setVisibility(View.GONE);
			setImageView(pointImageView);
			loadImage(pointImageView, imageCacheKey, imageUrl);
		}
		
		// Runs right after the load is started, not when it completes.
		imageViewerFragmentSelectedListener.onSelected();
	}
	
	/**
	 * Loads only when the picture-mode flag is set or imageSourceType is 1; otherwise nothing is
	 * requested and the progress bar keeps showing. The result is handled on mHandler. A null
	 * bitmap shows the fail icon. A bitmap arriving after the fragment is hidden is recycled at
	 * once instead of shown. A visible but already recycled bitmap also shows the fail icon.
	 */
	public void loadImage(final PointImageView imageView, final String key, final String imageUrl) {
		Log.i("imageSourceType", "" + imageSourceType);
		if (SharedPreferencesDB.getInstance(getActivity()).getPicModeFlag() ||
                imageSourceType == 1) {

            AsyncTaskLoaderImage.getInstance(getActivity(), key).loadAsync(imageUrl, new AsyncTaskLoaderImage.BitmapImageCallback() {
				
				@Override
				public void onImageLoaded(final Bitmap image, final String url) {
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							pointLoadingProgress.stop();
							pointLoadingProgress.setVisibility(View.GONE);
							if (image != null) {
								if (isVisible()) {
									if (!image.isRecycled()) {
										imageView.setImageBitmap(image);
										imageView.setViewPager((ImageViewPager)imageViewerFragmentSelectedListener.getViewPager());
										// Only displayed URLs are added, so onDestroyView recycles
										// exactly those.
										imageUrls.add(url);
									} else {
										pointLoadingFail.setVisibility(View.VISIBLE);
									}
								} else {
									if (!image.isRecycled()) {
										AsyncTaskLoaderImage.getInstance(getActivity(), key).recycleBitmap(url);
									}
								}
							} else {
								pointLoadingFail.setVisibility(View.VISIBLE);
							}
						}
					});
					
				}
			});
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		if (asyncTaskList != null && !asyncTaskList.isEmpty()) {
			for (AsyncTask task : asyncTaskList) {
				// cancel(true) also allows interrupting a task that is already running.
				task.cancel(true);
			}
		}
		
		// Uses imageCacheKey, the same key loadImage was given from onActivityCreated.
		AsyncTaskLoaderImage.getInstance(getActivity(), imageCacheKey).recycleBitmaps(imageUrls);
		
		if (gifViewList != null && !gifViewList.isEmpty()) {
			for (int i = 0; i < gifViewList.size(); i++) {
				gifViewList.get(i).free();
			}
		}
		gifViewList.clear();
	}
}
