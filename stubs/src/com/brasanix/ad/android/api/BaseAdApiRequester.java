// Stand-in for the ad SDK (com.brasanix.ad.android.*), which is not available here. The real SDK
// asks its ad server for ads; this stand-in only keeps the address the app gives it.
package com.brasanix.ad.android.api;

public class BaseAdApiRequester {

    /** Address of the ad server, assigned by the app before AdManager.init. */
    public static String BASE_URL = "";
}
