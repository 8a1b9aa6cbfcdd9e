// Stand-in for the StartApp ads SDK (an ad service, not rebuilt here): it never has an ad to show.
package com.startapp.sdk.ads.banner;

import android.view.View;

public interface BannerListener {
    void onReceiveAd(View view);

    void onFailedToReceiveAd(View view);

    void onImpression(View view);

    void onClick(View view);
}
