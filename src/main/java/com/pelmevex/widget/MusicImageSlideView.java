/*
 * A two-ImageView slideshow that swaps images every 10 seconds with a randomly chosen pair of
 * in/out animations. showImages supplies URLs. A java.util.Timer fires on a background thread,
 * loads the current URL asynchronously, and posts the result to mHandler, where convertAnim
 * animates it into whichever view is hidden. With an empty URL list it cycles through three
 * bundled cover drawables instead. currentIndex, currentBitmap and isFirst are shared between the
 * timer callbacks and convertAnim, and onDestroy must be called to stop the timer.
 */
package com.pelmevex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MusicImageSlideView extends LinearLayout {

	private String TAG = "ImageSlideView";
	private Context context;
	private ImageView imageView1;
	private ImageView imageView2;
	private List<String> imageUrls;
	private List<String> drawableList;
	private Timer timer;
	/**
	 * Position in imageUrls, or in drawableList when there are no images. It is reset to 0 by
	 * initView.
	 */
	private int currentIndex = 0;
	private Handler mHandler;
	/**
	 * Bitmap currently displayed. It is recycled once the next bitmap's out animation ends, or in
	 * initView.
	 */
	private Bitmap currentBitmap;
	/**
	 * Both lists hold 5 entries so the same random index from 0 to 4 selects a matching pair. For
	 * example, index 1 pairs bottom_in with top_out.
	 */
	private List<Integer> inAnimList;
	private List<Integer> outAnimList;
	private MCResource mcResource;
	/**
	 * Selects which timer task loadImages schedules: true means cycle the bundled covers.
	 */
	private boolean isNoHaveImage = false;
	/**
	 * Makes the very first transition a plain fade regardless of the random index.
	 */
	private boolean isFirst = true;
	
	
	public MusicImageSlideView(Context context) {
		super(context);
		this.context = context;
		initData();
	}
	
	public MusicImageSlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initData();
	}
	
	public void initData() {
		mcResource = MCResource.getInstance(context);
		
		inAnimList = new ArrayList<Integer>();
		inAnimList.add(android.R.anim.fade_in);
		inAnimList.add(mcResource.getAnimId("music_bottom_in"));
		inAnimList.add(mcResource.getAnimId("music_top_in"));
		inAnimList.add(mcResource.getAnimId("music_left_in"));
		inAnimList.add(mcResource.getAnimId("music_right_in"));
		
		outAnimList = new ArrayList<Integer>();
		outAnimList.add(android.R.anim.fade_out);
		outAnimList.add(mcResource.getAnimId("music_top_out"));
		outAnimList.add(mcResource.getAnimId("music_bottom_out"));
		outAnimList.add(mcResource.getAnimId("music_right_out"));
		outAnimList.add(mcResource.getAnimId("music_left_out"));
		
		drawableList = new ArrayList<String>();
		drawableList.add("mc_forum_music_cover1");
		drawableList.add("mc_forum_music_cover2");
		drawableList.add("mc_forum_music_cover3");
	}
	
	public void showImages(List<String> imageUrls) {
		// A null list is ignored. A non-null list restarts the show only if no timer exists yet or
		// the list differs by equals from the current one. Passing the same contents again keeps
		// the show running without a restart.
		if (imageUrls != null && (timer == null || !imageUrls.equals(this.imageUrls))) {
			if (imageUrls.isEmpty()) {
				this.imageUrls = imageUrls;
				isNoHaveImage = true;
			}else{
				this.imageUrls = imageUrls;
				isNoHaveImage = false;
			}
			initView();
		}
	}
	
	public void initView() {
		// The Handler binds to the calling thread's looper, so initView must run on the UI thread
		// for the posted animations to run there.
		mHandler = new Handler();
		currentIndex = 0;
		
		this.removeAllViews();
		
		// Recycled here because both views are rebuilt below and the old bitmap is no longer
		// shown.
		if (currentBitmap != null && !currentBitmap.isRecycled()) {
			currentBitmap.recycle();
			currentBitmap = null;
		}
		
		LayoutParams layout = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		imageView1 = new ImageView(context);
		imageView1.setLayoutParams(layout);
		imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView1.setVisibility(View.VISIBLE);
		this.addView(imageView1);
		
		imageView2 = new ImageView(context);
		imageView2.setLayoutParams(layout);
		imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView2.setVisibility(View.GONE);
		this.addView(imageView2);
		
		try {
			loadImages();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	private void loadImages() throws InterruptedException {
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer thread. With a non-empty list, index 0 is fetched at time 0
				// and the next URL every 10 s.
				String imageUrl = imageUrls.get(currentIndex);
				AsyncTaskLoaderImage.getInstance(context, TAG).loadAsync(imageUrl, new AsyncTaskLoaderImage.BitmapImageCallback() {

					@Override
					public void onImageLoaded(final Bitmap bitmap, String imageUrl) {
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								// Skips a callback that returns the bitmap already on screen. In
								// that case the index does not advance.
								if (currentBitmap == null || !currentBitmap.equals(bitmap)) {
									
									// 防止当前处于最后一张时，currentIndex++ 后，造成图片显示越界
									currentIndex++;
									// With 3 URLs, index 2 becomes 3 and wraps to 0. The index
									// advances only after a load returns, so a slow load delays
									// the whole sequence.
									currentIndex = currentIndex >= imageUrls.size() ? 0 : currentIndex;
									
									if (bitmap != null && !bitmap.isRecycled()) {
										convertAnim(bitmap);
									} 
								}
							}
						});
					}

				});
			}
		};
		// 无图片
		TimerTask timerTask2 = new TimerTask() {

			@Override
			public void run() {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						
							currentIndex++;
							// The index is incremented before use, so from 0 the first cover shown
							// is index 1. With three covers the order runs 1, 2, 0, 1 and so on.
							currentIndex = currentIndex >= drawableList.size() ? 0 : currentIndex;
							convertAnim(mcResource.getDrawable(drawableList.get(currentIndex)));
						
					}
				});
			}
		};
		
		// Either task first runs immediately (delay 0), then every 10000 ms.
		if (isNoHaveImage) {
			timer.schedule(timerTask2, 0, 10000);
		} else {
			timer.schedule(timerTask, 0, 10000);
		}
	}
	
	/**
	 * The hidden view receives the new bitmap and animates in while the visible one animates out
	 * and is hidden. Visibility decides which is which, so the two views alternate on each call.
	 */
	public void convertAnim(final Bitmap bitmap) {
		Random r = new Random();
		// nextInt(5) gives 0 to 4, matching the five entries in each animation list.
		int animIndex = r.nextInt(5);
		if (imageView1.isShown()) {
			imageView2.setImageBitmap(bitmap);
			Animation animation = null;
			if(isFirst){
				animation = AnimationUtils.loadAnimation(context, inAnimList.get(0));
			}else{
				animation = AnimationUtils.loadAnimation(context, inAnimList.get(animIndex));
			}
			isFirst = false;
			imageView2.startAnimation(animation);
			imageView2.setVisibility(View.VISIBLE);
			
			// The out animation uses the random index even on the first transition, when the in
			// animation is fixed to a fade.
			Animation animation2 = AnimationUtils.loadAnimation(context, outAnimList.get(animIndex));
			animation2.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// Recycling waits for the end of the out animation so the old bitmap is not
					// freed while it is still drawn. For example, bitmap A stays in currentBitmap
					// until B's transition finishes, then A is recycled and B becomes
					// currentBitmap.
					imageView1.setImageBitmap(null);
					if (currentBitmap != null && !currentBitmap.isRecycled()) {
						currentBitmap.recycle();
					} 
					currentBitmap = bitmap;
				}
			});
			imageView1.startAnimation(animation2);
			imageView1.setVisibility(View.GONE);
		} else {
			imageView1.setImageBitmap(bitmap);
			Animation animation = AnimationUtils.loadAnimation(context, inAnimList.get(animIndex));
			imageView1.startAnimation(animation);
			imageView1.setVisibility(View.VISIBLE);
			
			Animation animation2 = AnimationUtils.loadAnimation(context, outAnimList.get(animIndex));
			animation2.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					imageView2.setImageBitmap(null);
					if (currentBitmap != null && !currentBitmap.isRecycled()) {
						currentBitmap.recycle();
					} 
					currentBitmap = bitmap;
				}
			});
			imageView2.startAnimation(animation2);
			imageView2.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Same alternation as the bitmap version, used for the bundled covers. Resource drawables are
	 * only cleared from the view, never recycled, and currentBitmap is left untouched.
	 */
	public void convertAnim(final Drawable drawable) {
		Random r = new Random();
		int animIndex = r.nextInt(5);
		if (imageView1.isShown()) {
			imageView2.setImageDrawable(drawable);
			Animation animation = null;
			if(isFirst){
				animation = AnimationUtils.loadAnimation(context, inAnimList.get(0));
			}else{
				animation = AnimationUtils.loadAnimation(context, inAnimList.get(animIndex));
			}
			isFirst = false;
			imageView2.startAnimation(animation);
			imageView2.setVisibility(View.VISIBLE);
			
			Animation animation2 = AnimationUtils.loadAnimation(context, outAnimList.get(animIndex));
			animation2.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					imageView1.setImageDrawable(null);
				}
			});
			imageView1.startAnimation(animation2);
			imageView1.setVisibility(View.GONE);
		} else {
			imageView1.setImageDrawable(drawable);
			Animation animation = AnimationUtils.loadAnimation(context, inAnimList.get(animIndex));
			imageView1.startAnimation(animation);
			imageView1.setVisibility(View.VISIBLE);
			
			Animation animation2 = AnimationUtils.loadAnimation(context, outAnimList.get(animIndex));
			animation2.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					imageView2.setImageDrawable(null);
				}
			});
			imageView2.startAnimation(animation2);
			imageView2.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Stops future ticks. Callbacks already posted to mHandler can still run afterwards.
	 */
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
