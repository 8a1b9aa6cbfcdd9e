// Stand-in for the StartApp ads SDK (an ad service, not rebuilt here): it never has an ad to show.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

// init() runs the callback on the main thread, as a ready SDK does.
public class StartAppSDK {

    public static Params initParams(Context context, String appId) {
        return new Params();
    }

    public static class Params {
        private Runnable callback;

        public Params setReturnAdsEnabled(boolean enabled) {
            return this;
        }

        public Params setCallback(Runnable callback) {
            this.callback = callback;
            return this;
        }

        public void init() {
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(callback);
            }
        }
    }
}
