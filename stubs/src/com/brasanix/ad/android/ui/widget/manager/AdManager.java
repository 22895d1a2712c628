// Stand-in for the ad SDK's com.brasanix.ad.android.ui.widget.manager.AdManager (the SDK is not
// available here). It keeps the settings the app initialises it with and the AdViews shown per
// tag, so that recyclAdByTag frees them; it fetches no ads.
package com.brasanix.ad.android.ui.widget.manager;

import android.content.Context;

import com.brasanix.ad.android.ui.widget.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdManager {

    private static final AdManager adManager = new AdManager();

    private Context context;
    private String forumKey;
    private String channelId;
    private long userId;
    private boolean initialized;
    private final Map<String, List<AdView>> adViewsByTag = new HashMap<String, List<AdView>>();

    private AdManager() {
    }

    public static AdManager getInstance() {
        return adManager;
    }

    public synchronized void init(Context context, String forumKey, String channelId, long userId) {
        this.context = context == null ? null : context.getApplicationContext();
        this.forumKey = forumKey;
        this.channelId = channelId;
        this.userId = userId;
        this.initialized = true;
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    public synchronized Context getContext() {
        return context;
    }

    public synchronized String getForumKey() {
        return forumKey;
    }

    public synchronized String getChannelId() {
        return channelId;
    }

    public synchronized long getUserId() {
        return userId;
    }

    /** Called by AdView.showAd(tag, ...): the view is freed with the other views of its tag. */
    public synchronized void registerAdView(String adTag, AdView adView) {
        if (adTag == null || adView == null) {
            return;
        }
        List<AdView> views = adViewsByTag.get(adTag);
        if (views == null) {
            views = new ArrayList<AdView>();
            adViewsByTag.put(adTag, views);
        }
        if (!views.contains(adView)) {
            views.add(adView);
        }
    }

    public void recyclAdByTag(String adTag) {
        List<AdView> views;
        synchronized (this) {
            views = adViewsByTag.remove(adTag);
        }
        if (views != null) {
            for (AdView view : views) {
                view.free();
            }
        }
    }
}
