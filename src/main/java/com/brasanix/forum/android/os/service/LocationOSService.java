/*
 * Started service that begins location updates on each start and stops them on destroy. Each
 * network or GPS fix is passed to LocationService.saveLocation on a new thread, with its
 * longitude, latitude and address string. POI results are ignored.
 */
package com.brasanix.forum.android.os.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.brasanix.forum.android.service.LocationService;
import com.brasanix.forum.android.service.impl.LocationServiceImpl;
import com.brasanix.forum.android.util.LocationUtil;

import java.util.List;

public class LocationOSService extends Service{

	private LocationUtil locationUtil = null;
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A new LocationUtil is built on every start before updates begin.
		initLocationUtil(this);
		locationUtil.startLocation();

	}
	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The check covers a destroy that happens before any start has created the helper.
		if(locationUtil != null){
			locationUtil.stopLocation();
		}
	}
	
	public void initLocationUtil(final Context context){
		final LocationService saveLocationService = new LocationServiceImpl(context);
		locationUtil = new LocationUtil(context, false, new LocationUtil.LocationDelegate() {
			@Override
			public void onReceivePoi(boolean poiLocation, List<String> poiList) {

			}

			@Override
			public void locationResults(final BDLocation location) {
				// only network (161) and GPS (61) fixes are saved
				if (location.getLocType() == BDLocation.TypeNetWorkLocation
						|| location.getLocType() == BDLocation.TypeGpsLocation) {
					// Saving runs on its own thread per fix, so the callback returns without
					// waiting for saveLocation.
					new Thread(new Runnable() {
						@Override
						public void run() {
							saveLocationService.saveLocation(
									location.getLongitude(),
									location.getLatitude(),
									location.getAddrStr());

						}
					}).start();
				}

			}
		});      
	}

}
