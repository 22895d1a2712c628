/*
 * Base screen for writing a forum post: a content editor with an emoji pager, inline photo
 * insertion, and an optional location with a picker for nearby places (POIs). Subclasses supply
 * publicTopic(), which the publish button calls only while publishIng is false. The parent's hooks
 * initData, initViews and initWidgetActions load data, look up widgets and attach listeners, and
 * onCreate then calls getLocation, which needs locationUtil, publishLocationBox and takeLocation
 * to exist already. keyboardState records which input panel is open, and changeKeyboardState is
 * where the keyboard, face panel and audio panel are switched. Inserted photos are cached by path
 * and recycled in onDestroy.
 */
package com.brasanix.base.android.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.brasanix.ad.android.model.AdModel;
import com.brasanix.ad.android.ui.widget.AdView;
import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.adapter.FacePagerAdapter;
import com.brasanix.base.android.ui.activity.adapter.PoiAdapter;
import com.brasanix.base.android.ui.activity.view.MCProgressBar;
import com.brasanix.base.android.ui.activity.view.MCResizeLayout;
import com.brasanix.base.forum.android.util.MCFaceUtil;
import com.brasanix.base.forum.android.util.MCTouchUtil;
import com.brasanix.forum.android.model.LocationModel;
import com.brasanix.forum.android.service.LocationService;
import com.brasanix.forum.android.service.impl.LocationServiceImpl;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.ImageUtil;
import com.brasanix.forum.android.util.LocationUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public abstract class BasePublishTopicActivity extends BasePhotoPreviewActivity implements MCConstant{
	protected MCResizeLayout editLayout;
	
	protected Button backBtn, publishBtn;
	protected RelativeLayout publishBarBox;
	protected LinearLayout publishBar, faceLayout;
	protected RelativeLayout audioLayout;
	
	protected ImageView takePhoto, chooseFace, takeUser, takePicture, takeVoice,
			takeLocation;
	
	protected EditText contentEdit, selectBoardImg, titleEdit;
	protected ListView poiList, boardListview;
	protected TextView noPoiText, poiText;
	
	protected ImageView select1, select2, select3;
	protected ViewPager facePager;
	protected FacePagerAdapter facePagerAdapter;
	protected AdView adView;
	private List<AdModel> adList;
	
	/**
	 * Panel states held in keyboardState. KEYBOARD_STATE_HIDE has no case of its own in
	 * changeKeyboardState, so it takes the default branch there.
	 */
	final protected int KEYBOARD_STATE_HIDE = 0;
	final protected int KEYBOARD_STATE_SHOW = 1;
	final protected int FACE_STATE_SHOW = 2;
	final protected int AUDIO_STATE_SHOW = 3;
	/**
	 * Both are parsed from string resources in initData.
	 */
	int PUBLIC_TOPIC_POSITION;
	int REPLY_TOPIC_POSITION;
	
	protected LinearLayout contentTransparentLayout;
	protected TextView titleLabelText;
	
	/**
	 * Starts as KEYBOARD_STATE_SHOW, so the first tap on the face button opens the face panel.
	 */
	protected int keyboardState = KEYBOARD_STATE_SHOW;
	private RelativeLayout publishLocationBox;
	private TextView publishLocationText;
	protected RelativeLayout poiLoadingContainer;
	protected MCProgressBar poiProgressBar;
	protected PoiAdapter poiAdapter;
	protected ImageView[] selects;

	final protected int SELECT_TITLE = 0;
	final protected int UNSELECT_TITLE = 1;

	protected int selectBackground = SELECT_TITLE;
	
	final protected int titleMaxLen = 25;

	/**
	 * Maps an uploaded image's path to a weak reference on its bitmap, so the collector may
	 * reclaim it; recycleImageCache recycles whatever is still alive when the activity is
	 * destroyed.
	 */
	protected HashMap<String, WeakReference<Bitmap>> imageCache;
	/**
	 * Seeded from the logged-in user's stored location, then overwritten by each network or GPS
	 * fix.
	 */
	protected double longitude;
	protected double latitude;
	/**
	 * openAnimation slides poiBox vertically from 550 to 30 and closeAnimation from 30 to 500,
	 * each over 300 ms.
	 */
	protected TranslateAnimation openAnimation;
	protected TranslateAnimation closeAnimation;

	final protected int contentMaxLen = 7000;
	
	protected List<LinkedHashMap> faceList;
	
	protected boolean isExit = false;
	
	/**
	 * 下载地址分割符
	 */
	final protected char splitChar = 0x000000DF;
	
	/**
	 * 标签头
	 */
	final protected char tagImg = 0x000000e1;
	
	/**
	 * locationStr is the text shown in the location box: the bare address, or the address plus a
	 * chosen POI name. baseLocationStr keeps the bare address so that picking a second POI
	 * replaces the first instead of appending to it.
	 */
	protected String locationStr;
	protected String baseLocationStr;
	
	/**
	 * locationComplete is false only while a location request is in flight; stored locations,
	 * fixes, reported failures and turning location off all set it true.
	 */
	protected boolean locationComplete = false;
	protected boolean canPublishTopic = false;
	protected boolean publishIng = false;
	
	/**
	 * Place names from the last non-empty POI callback; while null or empty, the location box
	 * shows a loading spinner instead of the list.
	 */
	protected List<String> pois;
	protected RelativeLayout poiBox;
	
	private AlertDialog.Builder takePicDialog;
	
	private LocationService locationService;
	private LocationUtil locationUtil;
	
	protected RelativeLayout loadingBox;
	protected MCProgressBar progressBar;
	
	final protected int REQUIRE_LOCATION_ON = 1;
	final protected int REQUIRE_LOCATION_OFF = 0;
	
	/**
	 * Toggled by getLocation; because it starts OFF, the call in onCreate turns location on and
	 * starts a request.
	 */
	protected int requireLocation = REQUIRE_LOCATION_OFF;
	
	/**
	 * Set only by a network or GPS fix; until then, taps on the location box are ignored.
	 */
	protected boolean isLocationSucc = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLocation();
	}

	@Override
	protected void initData() {
		super.initData();
		uploadType = 2;
		imageCache = new HashMap<String, WeakReference<Bitmap>>();
		// FacePagerAdapter in initViews is built from this list, so it must be loaded first.
		faceList = MCFaceUtil.getFaceConstant(this).getFaceList();
		initLocalLocation();
		openAnimation = new TranslateAnimation(0, 0, 550, 30);
		openAnimation.setDuration(300);
		openAnimation.start();
		closeAnimation = new TranslateAnimation(0, 0, 30, 500);
		closeAnimation.setDuration(300);
		closeAnimation.start();
		// new Integer(String) parses the resource text and throws NumberFormatException if it is
		// not a whole number.
		PUBLIC_TOPIC_POSITION = new Integer(resource.getString("mc_forum_public_topic_position"));
		REPLY_TOPIC_POSITION = new Integer(resource.getString("mc_forum_reply_topic_position"));
	}
	
	/**
	 * Seeds coordinates and address from the location saved for the logged-in user, so a place is
	 * known before any fix arrives. It then builds the LocationUtil whose delegate handles fixes
	 * and POI lists.
	 */
	private void initLocalLocation() {
		locationService = new LocationServiceImpl(this);
		UserServiceImpl userServiceImpl = new UserServiceImpl(this);
		LocationModel location = locationService.getLocalLocationInfo(userServiceImpl.getLoginUserId());
		if (location != null) {
			longitude = location.getLongitude();
			latitude = location.getLatitude();
			locationStr = location.getAddrStr();
			locationComplete = true;
		}
		locationUtil = new LocationUtil(BasePublishTopicActivity.this, true, new LocationUtil.LocationDelegate() {
			
			@Override
			public void locationResults(BDLocation location) {
				// Only network and GPS fixes update coordinates and address. The three error types
				// below just show a warning and keep the previous coordinates. Any other type
				// changes nothing, leaving locationComplete false and the loading box visible.
				if (location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeGpsLocation) {
					hideLoadingBox();
					longitude = location.getLongitude();
					latitude = location.getLatitude();
					baseLocationStr = location.getAddrStr();
					// Resetting to the bare address drops any POI picked after an earlier fix.
					locationStr = baseLocationStr;
					publishLocationText.setText(locationStr);
					isLocationSucc = true;
					locationComplete = true;
					if (canPublishTopic && !publishIng) {
					}
				} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
					// Each failure branch still marks location complete and hides the loader, so
					// nothing stays waiting on a request that has ended.
					locationComplete = true;
					hideLoadingBox();
					publishLocationText.setText(getResources().getString(resource.getStringId("mc_forum_location_fail_warn")));
				} else if (location.getLocType() == BDLocation.TypeServerError) {
					locationComplete = true;
					hideLoadingBox();
					publishLocationText.setText(getResources().getString(resource.getStringId("mc_forum_service_location_fail_warn")));
				} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
					locationComplete = true;
					hideLoadingBox();
					publishLocationText.setText(getResources().getString(resource.getStringId("mc_forum_connection_fail")));
				}
			}

			@Override
			public void onReceivePoi(final boolean hasPoi, final List<String> poi) {
				poiProgressBar.stop();
				poiLoadingContainer.setVisibility(View.GONE);
				if(hasPoi && poi != null && !poi.isEmpty()) {
					pois = poi;
					poiAdapter.setPoi(poi);
					poiAdapter.notifyDataSetInvalidated();
					poiAdapter.notifyDataSetChanged();
				} else {
					noPoiText.setVisibility(View.VISIBLE);
				}
			}

		});
		// Asks the helper to deliver nearby place lists to onReceivePoi as well as fixes.
		locationUtil.setRequestPoi(true);
	}
	
	/**
	 * Called by the publish button only while publishIng is false; this class ignores the returned
	 * value.
	 */
	protected abstract boolean publicTopic();

	@Override
	protected void initViews() {
		super.initViews();
		// Runs first because getLocation, showLoadingBox and hideLoadingBox all use loadingBox and
		// progressBar.
		initLoadingBox();
		titleLabelText = (TextView) findViewById(resource.getViewId("mc_forum_public_label_text"));
		editLayout = (MCResizeLayout) findViewById(resource.getViewId("mc_forum_edit_layout"));
		backBtn = (Button) findViewById(resource.getViewId("mc_forum_back_btn"));
		publishBtn = (Button) findViewById(resource.getViewId("mc_forum_public_btn"));
		publishBarBox = (RelativeLayout) findViewById(resource.getViewId("mc_forum_public_bar_box"));
		publishBar = (LinearLayout) findViewById(resource.getViewId("mc_forum_publish_bar"));
		chooseFace = (ImageView) findViewById(resource.getViewId("mc_forum_choose_face"));
		takePhoto = (ImageView) findViewById(resource.getViewId("mc_forum_take_photo"));
		takePicture = (ImageView) findViewById(resource.getViewId("mc_forum_take_picture"));
		takeLocation  = (ImageView) findViewById(resource.getViewId("mc_forum_take_location"));
		publishLocationBox = (RelativeLayout) findViewById(resource.getViewId("mc_forum_publish_location_box"));
		publishLocationText = (TextView) findViewById(resource.getViewId("mc_forum_publish_location_text"));
		titleEdit = (EditText) findViewById(resource.getViewId("mc_forum_title_edit"));
		boardListview = (ListView) findViewById(resource.getViewId("mc_forum_board_lv"));
		selectBoardImg = (EditText) findViewById(resource.getViewId("mc_forum_publish_board_edit"));
		contentEdit = (EditText) findViewById(resource.getViewId("mc_forum_content_edit"));
		faceLayout = (LinearLayout) findViewById(resource.getViewId("mc_forum_face_layout"));
		facePager = (ViewPager) findViewById(resource.getViewId("mc_forum_face_pager"));
		facePagerAdapter = new FacePagerAdapter(this, faceList);
		facePager.setAdapter(facePagerAdapter);
		select1 = (ImageView) findViewById(resource.getViewId("mc_forum_select1"));
		select2 = (ImageView) findViewById(resource.getViewId("mc_forum_select2"));
		select3 = (ImageView) findViewById(resource.getViewId("mc_forum_select3"));
		
		// Indices match face pager pages: onPageSelected highlights selects[position], so a page
		// past index 2 would highlight no dot.
		selects = new ImageView[] { select1, select2, select3 };
		
		adView = (AdView) findViewById(resource.getViewId("mc_ad_box"));
		contentTransparentLayout = (LinearLayout) findViewById(resource.getViewId("mc_forum_content_transparent_layout"));
		
        // Widens the tap area of each toolbar icon through MCTouchUtil.
        MCTouchUtil.createTouchDelegate(chooseFace, 10);
        MCTouchUtil.createTouchDelegate(takePhoto, 10);
        MCTouchUtil.createTouchDelegate(takePicture, 10);
        MCTouchUtil.createTouchDelegate(takeLocation, 10);
        poiBox = (RelativeLayout) findViewById(resource.getViewId("mc_froum_poi_box"));
        poiText = (TextView) findViewById(resource.getViewId("mc_forum_poi_text"));
        noPoiText = (TextView) findViewById(resource.getViewId("mc_forum_no_poid_Text"));
		poiList = (ListView) findViewById(resource.getViewId("mc_forum_poi_list"));
		poiLoadingContainer = (RelativeLayout) findViewById(resource.getViewId("mc_forum_poi_loading_container"));
		poiProgressBar = (MCProgressBar) findViewById(resource.getViewId("mc_forum_poi_progress_bar"));
		// Starts empty; onReceivePoi fills it once places arrive.
		poiAdapter = new PoiAdapter(this, new ArrayList<String>());
		poiList.setAdapter(poiAdapter);
		publishLocationBox.setVisibility(View.VISIBLE);
		boardListview.setVisibility(View.GONE);
		String[] items = new String[] {
				resource.getString("mc_forum_publish_take_photo"),
				resource.getString("mc_forum_publish_take_picture") };
		// Item 0 opens the camera; any other item opens the local photo picker.
		takePicDialog = new AlertDialog.Builder(BasePublishTopicActivity.this)
				.setTitle(resource.getString("mc_forum_function"))
				.setItems(items, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						if(which == 0) {
			        		cameraPhotoListener();
			        	} else {
			        		localPhotoListener();
							
			        	} 
					}  
				});
		audioLayout = (RelativeLayout) findViewById(resource.getViewId("mc_forum_audio_layout"));
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		editLayout.setOnResizeListener(new MCResizeLayout.OnResizeListener() {

			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
			}
		});
		// Touching the content forces the keyboard state and hides the board list. Returning false
		// lets the EditText still handle the touch, for example to place the cursor.
		contentEdit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				getContentEditText().requestFocus();
				changeKeyboardState(KEYBOARD_STATE_SHOW);
				boardListview.setVisibility(View.GONE);
				return false;
			}
		});
		
		contentEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getContentEditText().requestFocus();
				changeKeyboardState(KEYBOARD_STATE_SHOW);
				boardListview.setVisibility(View.GONE);
			}
		});
		contentTransparentLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Forwards to contentEdit's click listener, so a tap on the empty area below the
				// text behaves like a tap on the editor.
				contentEdit.performClick();
				boardListview.setVisibility(View.GONE);
			}
		});
		contentTransparentLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boardListview.setVisibility(View.GONE);
				return false;
			}
		});
		backBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// If the parent reports unsaved changes, the user is asked whether to save;
				// otherwise the screen closes at once.
				if (exitCheckChanged()) {
					exitAlertDialog.show();
				} else {
					exitNoSaveEvent();
				}
			}
		});
		
		publishBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The POI box is closed before publishing. The publishIng check prevents a second
				// submit while one is still running.
				poiBox.setVisibility(View.GONE);
				poiBox.setAnimation(closeAnimation);
				if (!publishIng) {
					publicTopic();
				}
			}
		});
		chooseFace.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The face button toggles between the face panel and the soft keyboard.
				if (keyboardState != FACE_STATE_SHOW) {
					changeKeyboardState(FACE_STATE_SHOW);
				} else {
					changeKeyboardState(KEYBOARD_STATE_SHOW);
				}
			}
		});

		takePhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cameraPhotoListener();
			}
		});

		takePicture.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				takePicDialog.show();
			}
		});
		
		takeLocation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getLocation();
			}
		});

		facePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < selects.length; i++) {
					if (i == position) {
						selects[i].setImageDrawable(resource
								.getDrawable("mc_forum_select2_2"));// 选中项
					} else {
						selects[i].setImageDrawable(resource
								.getDrawable("mc_forum_select2_1"));// 未选中项
					}
				}
			}
		});
		facePagerAdapter
				.setOnFaceImageClickListener(new FacePagerAdapter.OnFaceImageClickListener() {

					@Override
					public void onFaceImageClick(String faceTransfer,
							Drawable drawable) {
						// The face code stays in the text, covered by an ImageSpan of the same
						// length, so the editor shows the picture while getText() still holds the
						// code. It is inserted at the selection end.
						SpannableStringBuilder spannable = new SpannableStringBuilder(
								faceTransfer);
						ImageSpan span = new ImageSpan(drawable,
								ImageSpan.ALIGN_BASELINE);
						spannable.setSpan(span, 0, faceTransfer.length(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						int index = getContentEditText().getSelectionEnd();
						getContentEditText().getText().insert(index, spannable);
					}
				});
		
		publishLocationBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Ignored until a fix succeeds. With no places yet, the box opens with a spinner,
				// which onReceivePoi later stops.
				if (isLocationSucc) {
					openAnimation.start();
					poiBox.setAnimation(openAnimation);
					if (pois == null || pois.isEmpty()) {
						poiBox.setVisibility(View.VISIBLE);
						poiLoadingContainer.setVisibility(View.VISIBLE);
						poiProgressBar.show();
					} else {
						poiBox.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		
		poiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				closeAnimation.start();
				poiBox.setAnimation(closeAnimation);
				poiBox.setVisibility(View.GONE);
				// Example: with base address "A" and picked place "B", locationStr becomes "AB";
				// picking "C" afterwards gives "AC".
				locationStr = baseLocationStr + pois.get(position);
				publishLocationText.setText(locationStr);
			}
		});
	}
	
	/**
	 * Toggle. Switching off hides the box, marks location complete and sets the off icon.
	 * Switching on shows the box and loader, then starts a request. If there is no location
	 * client, it shows a failure message, but requireLocation still stays ON.
	 */
	protected void getLocation() {	
		if (requireLocation == REQUIRE_LOCATION_ON) {
			requireLocation = REQUIRE_LOCATION_OFF;
			publishLocationBox.setVisibility(View.GONE);
			locationComplete = true;
			takeLocation.setImageResource(resource.getDrawableId("mc_forum_ico20_n"));
		} else {
			requireLocation = REQUIRE_LOCATION_ON;
			publishLocationBox.setVisibility(View.VISIBLE);
			showLoadingBox();
			publishLocationText.setText(getResources().getString(resource.getStringId("mc_forum_obtain_location_info_warn")));
			if (locationUtil.getLocationClient() == null) {
				hideLoadingBox();
				publishLocationText.setText(getResources().getString(resource.getStringId("mc_forum_location_fail_warn")));
			} else {
				// Cleared here; the delegate sets it true again when a fix or an error arrives.
				locationComplete = false;
				locationUtil.startLocation();
				takeLocation.setImageResource(resource.getDrawableId("mc_forum_ico20_h"));
			}
		}
	}

	@Override
	protected void initExitAlertDialog() {
		// Positive answer saves through the parent's exitSaveEvent; negative answer leaves without
		// saving.
		exitAlertDialog = new AlertDialog.Builder(this)
				.setTitle(resource.getStringId("mc_forum_dialog_tip"))
				.setMessage(resource.getStringId("mc_forum_warn_publish_title"));

		exitAlertDialog.setPositiveButton(
				resource.getStringId("mc_forum_warn_photo_ok"),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						exitSaveEvent();
					}
				});

		exitAlertDialog.setNegativeButton(
				resource.getStringId("mc_forum_warn_photo_cancel"),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						exitNoSaveEvent();
					}
				});
	}

	@Override
	protected void updateUIAfterUpload() {
		// Passes on the parent's iconPath and bitmap fields.
		updateUIAfterUpload(iconPath, bitmap);
	}

	/**
	 * Caches the bitmap, then inserts the image marker into the content. The marker is splitChar,
	 * tagImg, the path and splitChar, covered by an ImageSpan, so the editor shows the bitmap
	 * while the text keeps the path. A newline goes before the marker when the character before
	 * the cursor is not one, and a newline always goes after it.
	 */
	protected void updateUIAfterUpload(String iconPath, Bitmap b) {
		Bitmap tBitmap = b;
		imageCache.put(iconPath, new WeakReference<Bitmap>(tBitmap));

		String content = getContentEditText().getText().toString();
		// With the cursor at 0 this is -1, charAt throws, and endChar stays 0, so no leading
		// newline is added. Example: text "ab" with the cursor at 2 reads 'b' and adds a newline.
		int index = getContentEditText().getSelectionEnd() - 1;
		char endChar = 0;
		try {
			endChar = content.charAt(index);
		} catch (Exception e) {
		}
		if(endChar != 0 && endChar != '\n') {
			getContentEditText().getText().insert(getContentEditText().getSelectionEnd(), "\n");
		}
		String imgStr = "" + splitChar + tagImg + iconPath + splitChar;
		SpannableStringBuilder spannable = new SpannableStringBuilder(imgStr);
        ImageSpan span = new ImageSpan(BasePublishTopicActivity.this, tBitmap, ImageSpan.ALIGN_BASELINE);
        spannable.setSpan(span, 0, imgStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    	getContentEditText().getText().insert(getContentEditText().getSelectionEnd(), spannable);
    	getContentEditText().getText().insert(getContentEditText().getSelectionEnd(), "\n");
	}

	@Override
	protected void getUploadingBitmap(Bitmap b) {
		// The parent's bitmap hooks are answered through ImageUtil. The uploading hook writes a
		// compressed copy to compressPath.
		ImageUtil.compressBitmap(compressPath, b, 640, 100, 3, BasePublishTopicActivity.this);
	}

	@Override
	protected Bitmap getUploadedBitmap(Bitmap b) {
		return ImageUtil.compressBitmap(b, 200, 3, BasePublishTopicActivity.this);
	}

	@Override
	protected Bitmap getPreviewBitmap(String path) {
		return ImageUtil.getBitmapFromMedia(BasePublishTopicActivity.this, path, 0.5f, 640);
	}

	@Override
	protected void exitNoSaveEvent() {
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles cached bitmaps, stops location updates so the delegate receives no further
		// results, and frees the ad view.
		recycleImageCache();
		if(locationUtil != null){
			locationUtil.stopLocation();
		}
		adView.free();
	}
	
	/**
	 * Recycles only bitmaps that are still reachable and not already recycled, then empties the
	 * map; an empty or null cache is skipped.
	 */
	private void recycleImageCache() {
		if (imageCache != null && !imageCache.isEmpty()) {
			Set<String> keySet = imageCache.keySet();
			Iterator<String> it = keySet.iterator();
			while (it.hasNext()) {
				String key = it.next();
				WeakReference<Bitmap> weakReference = imageCache.get(key);
				if (weakReference != null) {
					Bitmap bitmap = weakReference.get();
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
			}
			imageCache.clear();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the POI box first, then the face panel, and consumes the key each time; only
		// when neither is open does the parent handle it.
		if(keyCode ==  KeyEvent.KEYCODE_BACK) {
			if (poiBox.getVisibility() == View.VISIBLE) {
				poiBox.setVisibility(View.GONE);
				closeAnimation.start();
				poiBox.setAnimation(closeAnimation);
				return true;
			} else if (faceLayout.getVisibility() == View.VISIBLE) {
				faceLayout.setVisibility(View.GONE);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Stores the state first, then sets the keyboard, face panel, audio panel, ad visibility and
	 * face icon for that state.
	 */
	protected void changeKeyboardState(int kbState) {
		keyboardState = kbState;
		switch (keyboardState) {
		case KEYBOARD_STATE_SHOW:
			audioLayout.setVisibility(View.GONE);
			adView.setVisibility(View.VISIBLE);
			faceLayout.setVisibility(View.GONE);
			chooseFace.setImageResource(resource.getDrawableId("mc_forum_icon1"));
			showSoftKeyboard();
			break;

		case FACE_STATE_SHOW:
			audioLayout.setVisibility(View.GONE);
			hideSoftKeyboard();
			adView.setVisibility(View.GONE);
			chooseFace.setImageResource(resource.getDrawableId("mc_forum_icon21"));
			faceLayout.setVisibility(View.VISIBLE);
			break;
			
		case AUDIO_STATE_SHOW:
			audioLayout.setVisibility(View.VISIBLE);
			hideSoftKeyboard();
			adView.setVisibility(View.GONE);
			chooseFace.setImageResource(resource.getDrawableId("mc_forum_icon1"));
			faceLayout.setVisibility(View.GONE);
			break;			

		// Reached by KEYBOARD_STATE_HIDE and any unknown value: the keyboard and both panels are
		// hidden and the ad is shown.
		default:
			audioLayout.setVisibility(View.GONE);
			hideSoftKeyboard();
			faceLayout.setVisibility(View.GONE);
			adView.setVisibility(View.VISIBLE);
			chooseFace.setImageResource(resource.getDrawableId("mc_forum_icon1"));
			break;
		}
	}

	public List<AdModel> getAdList() {
		return adList;
	}
	
	public void setAdList(List<AdModel> adList) {
		this.adList = adList;
	}
	
	/**
	 * Face and image insertion both go through this getter, so a subclass that overrides it
	 * redirects them.
	 */
	protected EditText getContentEditText() {
		return contentEdit;
	}
	
	protected void initLoadingBox() {
		loadingBox = (RelativeLayout) findViewById(resource.getViewId("mc_forum_loading_container"));
		progressBar = (MCProgressBar) findViewById(resource.getViewId("mc_forum_progress_bar"));
	}
	
	/**
	 * Posted through the parent's mHandler rather than run in place, so it can be called from the
	 * location callback.
	 */
	protected void showLoadingBox() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				loadingBox.setVisibility(View.VISIBLE);
				progressBar.show();
			}
		});
	}
	
	protected void hideLoadingBox() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// The visibility check makes repeated hide calls harmless.
				if(loadingBox.getVisibility()==View.VISIBLE){
					loadingBox.setVisibility(View.GONE);
					progressBar.hide();
				}
			}
		});
	}
}
