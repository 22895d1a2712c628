/*
 * A frame for one gallery image. It stacks a full-size preview, a centred error icon and a centred
 * progress spinner, in that order, so the spinner draws on top. loadImg fetches a bitmap
 * asynchronously and then shows it with a fade-in, or reveals the error icon on failure. The
 * loader's result is posted through a Handler created in the constructor, so the view must be
 * built on the UI thread for the UI updates to land there.
 */
package com.pelmevex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brasanix.base.android.ui.activity.view.MCProgressBar;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.forum.android.util.MCResource;
import com.brasanix.forum.android.util.PhoneUtil;

public class GalleryImageBox extends RelativeLayout {
	private String TAG = "GalleryImageBox";
	
	private ImageView previewImg;
	private ImageView errorImg;
	private MCProgressBar pro;
	/**
	 * Reused by each add* method. Each child receives its own params object before the field is
	 * overwritten.
	 */
	private LayoutParams lps;
	private MCResource resource;
	
	private Handler handler;
	
	public ImageView getImg() {
		return previewImg;
	}
	
	public GalleryImageBox(Context context) {
		this(context, null);
	}
	
	public GalleryImageBox(Context context, AttributeSet attrs) {
		super(context,attrs);
		resource = MCResource.getInstance(context);
		init(context);
	}
	
	private void init(Context context){
		handler = new Handler();
		addPreview();
		addErrorImg();
		addPro();
	}
	
	private void addPreview(){
		lps = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		previewImg = new ImageView(getContext());
		// FIT_XY stretches the bitmap to the box, so aspect ratio is not kept.
		previewImg.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(previewImg, lps);
	}
	
	private void addErrorImg(){
		lps = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A rule value of -1 is RelativeLayout.TRUE, which centres the view in both directions.
		lps.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		errorImg = new ImageView(getContext());
		errorImg.setBackgroundResource(resource.getDrawableId("mc_forum_list9_x_img"));
		addView(errorImg, lps);
	}
	
	private void addPro(){
		// A 24dp square converted to pixels; at density 2.0 this gives 48x48 px.
		lps = new LayoutParams(PhoneUtil.getRawSize(getContext(), TypedValue.COMPLEX_UNIT_DIP, 24),
				PhoneUtil.getRawSize(getContext(), TypedValue.COMPLEX_UNIT_DIP, 24));
		lps.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		pro = new MCProgressBar(getContext());
		pro.setBackgroundResource(resource.getDrawableId("mc_forum_loading2"));
		addView(pro, lps);
		pro.setVisibility(GONE);
	}
	
	/**
	 * The spinner is shown and any earlier error icon is hidden before the request. That way a
	 * retry starts from a clean state.
	 */
	public void loadImg(String url){
		pro.show();
		errorImg.setVisibility(View.GONE);
		AsyncTaskLoaderImage.getInstance(getContext())
		.loadAsync(url, new AsyncTaskLoaderImage.BitmapImageCallback() {
			
			@Override
			public void onImageLoaded(final Bitmap bitmap, String imageUrl) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						pro.hide();
						// A null or already recycled bitmap counts as a failed load: the spinner
						// is hidden and the error icon is shown. The old preview is left in place.
						if(bitmap == null || bitmap.isRecycled()){//error
							errorImg.setVisibility(View.VISIBLE);
							return;
						}
						TransitionDrawable td = new TransitionDrawable(new Drawable[] { 
								new ColorDrawable(android.R.color.transparent),
								new BitmapDrawable(getResources(), bitmap) });
						// Cross-fades from the first layer to the bitmap over 350 ms.
						td.startTransition(350);
						previewImg.setImageDrawable(td);
					}
				});
				
			}
		});
	}
	
	/**
	 * Only detaches the drawable; the bitmap itself is not recycled here.
	 */
	public void recycleImg(){
		previewImg.setImageDrawable(null);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

}
