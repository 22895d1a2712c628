/*
 * Provides a top bar container that inflates its own layout on request and can switch on optional
 * controls: a channel button, a gallery upload button and a weather box. initView must run first,
 * since it sets the context, resource lookup and inflated bar that all the other methods use. Each
 * add method inflates its control from a ViewStub, shows it and wires a click action that goes
 * through the shared top bar delegate or opens the weather screen. The matching hide methods only
 * set visibility, which lets a control be toggled without inflating it again.
 */
package com.pelmevex.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.activity.delegate.AutogenTopBarDelegate;
import com.pelmevex.android.weather.model.WeatherModel;
import com.pelmevex.weather.activity.WeatherActivity;
import com.brasanix.base.android.ui.activity.service.LoginInterceptor;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.base.forum.android.util.MCWeatherUtil;

public class TopBarRelativeLayout extends RelativeLayout {

	private Context context;
	private MCResource mcResource;

	private RelativeLayout topBar;
	private TextView channelTitle;
	private Button channelBtn;
	private Button galleryUploadBtn;

	private RelativeLayout weatherBox;
	
	public TopBarRelativeLayout(Context context) {
		super(context);
	}

	public TopBarRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopBarRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void initView(Context context) {
		this.context = context;
		mcResource = MCResource.getInstance(context);
		// Inflated with no parent, so the MATCH_PARENT params are given explicitly when it is
		// added below.
		topBar = (RelativeLayout) LayoutInflater.from(context).inflate(mcResource.getLayoutId("topbar_box"), null);
		channelTitle = (TextView) topBar.findViewById(mcResource.getViewId("mc_forum_channel_title"));
		
		initActions(context);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(topBar, lp);
		setVisibility(View.VISIBLE);
	}
	
	private void initActions(Context context) {

	}

	/**
	 * Does nothing if initView has not run yet.
	 */
	public void setTopBarTitle(String title) {
		if (channelTitle != null) {
			channelTitle.setText(title);
		}
	}

	public void addTopBarChannelBtn() {
		ViewStub viewStub = (ViewStub)topBar.findViewById(mcResource.getViewId("include_channel_btn"));
		// Making a ViewStub visible inflates it and removes it from the tree, so on repeat calls
		// this lookup returns null and only the button lookup below takes effect.
		if (viewStub != null) {
			viewStub.setVisibility(View.VISIBLE);
		}
		
		channelBtn = (Button) topBar.findViewById(mcResource.getViewId("mc_forum_channel_btn"));
		if (channelBtn != null) {
			channelBtn.setVisibility(View.VISIBLE);
		}
		
		channelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AutogenTopBarDelegate.OnAutogenTopBarListener onAutogenTopBarListener =
						AutogenTopBarDelegate.getInstance().getOnAutogenTopBarListener();
				// With no listener registered on the delegate, the click does nothing.
				if (onAutogenTopBarListener != null) {
					onAutogenTopBarListener.openChannelActivity();
				}
			}
			
		});
	}

	public void hideTopBarChannelBtn() {
		// If the stub was never inflated, the button is not found and nothing changes.
		channelBtn = (Button) topBar.findViewById(mcResource.getViewId("mc_forum_channel_btn"));
		if (channelBtn != null) {
			channelBtn.setVisibility(View.GONE);
		}
	}
	
	public void addTopBarGalleryUploadBtn() {
		ViewStub viewStub = (ViewStub)topBar.findViewById(mcResource.getViewId("include_gallery_upload_btn"));
		if (viewStub != null) {
			viewStub.setVisibility(View.VISIBLE);
		}
		
		galleryUploadBtn = (Button) topBar.findViewById(mcResource.getViewId("mc_forum_gallery_upload_btn"));
		if (galleryUploadBtn != null) {
			galleryUploadBtn.setVisibility(View.VISIBLE);
		}
		
		galleryUploadBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The upload is offered only after the login check passes.
				if (LoginInterceptor.doInterceptor(context, null, null)) {
					AutogenTopBarDelegate.OnAutogenTopBarListener onAutogenTopBarListener =
							AutogenTopBarDelegate.getInstance().getOnAutogenTopBarListener();
					if (onAutogenTopBarListener != null) {
						onAutogenTopBarListener.openGalleryUpload();
					}
				}
			}
		});
		
	}
	
	public void hideTopBarGalleryUploadBtn() {
		galleryUploadBtn = (Button) topBar.findViewById(mcResource.getViewId("mc_forum_gallery_upload_btn"));
		if (galleryUploadBtn != null) {
			galleryUploadBtn.setVisibility(View.GONE);
		}
	}

	public void addTopBarWeatherBtn(WeatherModel weatherModel) {
		ViewStub viewStub = (ViewStub)topBar.findViewById(mcResource.getViewId("include_weather_btn"));
		if (viewStub != null) {
			viewStub.setVisibility(View.VISIBLE);
		}
		
		weatherBox = (RelativeLayout)topBar.findViewById(mcResource.getViewId("mc_forum_weather_box"));
		if (weatherBox != null) {
			weatherBox.setVisibility(View.VISIBLE);
			
			ImageView weatherImg = (ImageView) topBar.findViewById(mcResource.getViewId("weather_img"));
			TextView dateText = (TextView) topBar.findViewById(mcResource.getViewId("weather_date_text"));
			TextView tempText = (TextView) topBar.findViewById(mcResource.getViewId("weather_temp_text"));
			
			// The city name goes into the date text view, and the temperature is shown as given.
			dateText.setText(weatherModel.getCity());
			tempText.setText(weatherModel.getTemperature());
			
			// The icon resource is chosen by MCWeatherUtil from the model's picture info.
			weatherImg.setBackgroundResource(
					MCWeatherUtil.getInstance(context).getWeatherIcon(weatherModel.getPicInfo()));
			
			weatherBox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, WeatherActivity.class);
					context.startActivity(intent);
				}
			});
			
		}
	}

	public void hideTopBarWeatherBtn() {
		// Only hides the box, so a later call to addTopBarWeatherBtn can show it again with new
		// data.
		weatherBox = (RelativeLayout)topBar.findViewById(mcResource.getViewId("mc_forum_weather_box"));
		if (weatherBox != null) {
			weatherBox.setVisibility(View.GONE);
		}
	}

}
