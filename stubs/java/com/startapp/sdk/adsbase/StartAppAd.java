// Stand-in for the StartApp ads SDK (an ad service, not rebuilt here): it never has an ad to show.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

// An interstitial that never loads: loadAd reports a failure, isReady is false, showAd reports it was not shown.
public class StartAppAd {

    public enum AdMode {
        AUTOMATIC
    }

    private static final Ad NO_AD = new Ad("no ad available");

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public void loadAd(AdMode mode, AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailedToReceiveAd(NO_AD));
    }

    public boolean isReady() {
        return false;
    }

    public boolean showAd(AdDisplayListener listener) {
        listener.adNotDisplayed(NO_AD);
        return false;
    }
}
