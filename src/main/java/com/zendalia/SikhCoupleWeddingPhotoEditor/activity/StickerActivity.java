/*
 * Shows the images in the "sticker" asset folder as a three-column grid. The tapped image's asset
 * path goes back to the calling activity as the "path" extra with RESULT_OK. When the network is
 * available, the screen shows the banner and may show the shared interstitial, gated by the same
 * SplashActivity counter and timer as the home screen.
 */
package com.zendalia.SikhCoupleWeddingPhotoEditor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendalia.SikhCoupleWeddingPhotoEditor.Constants;
import com.zendalia.SikhCoupleWeddingPhotoEditor.R;
import com.zendalia.SikhCoupleWeddingPhotoEditor.adapter.StickersAdapter;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class StickerActivity extends AppCompatActivity implements StickersAdapter.StickerClick {
    private TextView title;
    private Typeface typeface;
    private RecyclerView recyclerview;
    private ArrayList<String> stickers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sticker);
        final Banner banner = findViewById(R.id.adView);
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onReceiveAd(View view) {


            }

            @Override
            public void onFailedToReceiveAd(View view) {


            }

            @Override
            public void onImpression(View view) {


            }

            @Override
            public void onClick(View view) {


            }
        });

        if (!Constants.isNetworkAvailable(this)) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.VISIBLE);
            // An interstitial is tried only once, at creation, and only when a connection is
            // reported.
            loadAds();
        }
        stickers = addAssetsImages(this, "sticker");
        typeface = Typeface.createFromAsset(getAssets(), "aqua.otf");

        title = findViewById(R.id.title);
        title.setTypeface(typeface);

        recyclerview = findViewById(R.id.recyclerview);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerview.setLayoutManager(layoutManager);
        StickersAdapter adapter = new StickersAdapter(this, stickers);
        recyclerview.setAdapter(adapter);
    }

    /**
     * Each file under the folder becomes "folder/name". A read error is printed and the entries
     * gathered so far are returned, which can leave the grid empty.
     */
    public ArrayList<String> addAssetsImages(Context context, String path) {
        ArrayList<String> pathList = new ArrayList<>();
        try {
            String[] files = getAssets().list(path);
            for (String name : files) {
                pathList.add(path + File.separator + name);
                System.out.println("pathList item" + path + File.separator + name);
                Log.e("pathList item", path + File.separator + name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return pathList;
    }

    /**
     * Closes without calling setResult, so the caller gets RESULT_CANCELED and no path.
     */
    public void back(View view) {
        finish();
        overridePendingTransition(R.anim.go3, R.anim.go4);
    }

    //on sticker clicked
    @Override
    public void onStickerClick(String path) {
        // The caller reads the chosen sticker's asset path from the "path" extra of this result.
        Intent intent1 = new Intent();
        setResult(RESULT_OK, intent1);
        intent1.putExtra("path", path);
        finish();
        overridePendingTransition(R.anim.go3, R.anim.go4);
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity without a result, just as back does, and the slide animation
        // matches the other exits.
        super.onBackPressed();
        overridePendingTransition(R.anim.go3, R.anim.go4);
    }

    /**
     * An ad is tried while no ad has been counted yet, or once SplashActivity's timeCompleted is
     * set.
     */
    private void loadAds() {
        // start add section
        if (SplashActivity.startAppAd != null) {
            if (SplashActivity.timeCompleted || SplashActivity.adCount == 0) {
                System.out.println("qqqqqqqqqqqqq    333333333     ");
                //load start app add
                showStartAppInterstitialAd();
            }
        }
    }
    private void showStartAppInterstitialAd() {
        // Nothing is shown unless the shared ad is ready. After the ad is hidden, the counter
        // rises and the timer restarts for every screen that reads these statics.
        if (SplashActivity.startAppAd != null && SplashActivity.startAppAd.isReady()) {
            SplashActivity.startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {

                    // Ad was hidden, count it and restart the cooldown timer
                    SplashActivity.adCount++;
                    SplashActivity.mCountDownTimer.start();
                    System.out.println("qqqqqqqqqqqqq    timer start...");


                }

                @Override
                public void adDisplayed(Ad ad) {

                }

                @Override
                public void adClicked(Ad ad) {

                }

                @Override
                public void adNotDisplayed(Ad ad) {

                }
            });
        }
    }
}
