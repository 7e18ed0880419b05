package com.apps.srashtasoft.siricommands.Utils;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class AdsHelperClass {
    /**
     * Puts a banner for the placement into the container and loads it, only while SHOW_ADS is
     * true. large picks the 90 dp banner, else the standard 50 dp one.
     */
    public static void showFBBannner(Activity activity, String placementId, LinearLayout container, boolean large) {
        if (!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("SHOW_ADS", true))
            return;
        AdView adView = new AdView(activity, placementId, large ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
        container.addView(adView);
        adView.loadAd();
    }
}
