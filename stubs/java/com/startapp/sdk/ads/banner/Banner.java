// Stand-in for the StartApp ads SDK (an ad service, not rebuilt here): it never has an ad to show.
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

// A plain, empty view where the banner would be.
public class Banner extends FrameLayout {

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBannerListener(BannerListener listener) {
    }
}
