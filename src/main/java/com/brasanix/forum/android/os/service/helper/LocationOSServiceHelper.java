package com.brasanix.forum.android.os.service.helper;

import android.content.Context;
import android.content.Intent;

import com.brasanix.forum.android.os.service.LocationOSService;

public class LocationOSServiceHelper {

	/**
	 * Starts LocationOSService, which saves the logged-in user's place once it has a fix.
	 */
	public static void startLocationOSService(Context context) {
		// An explicit intent names the service class, so only LocationOSService receives it.
		Intent intent = new Intent(context, LocationOSService.class);
		context.startService(intent);
	}
}
