/*
 * Launch screen that starts the StartApp ad SDK, stores the screen size in Constants, and after 3
 * s either shows a preloaded interstitial or goes straight to StartActivity. It also creates the
 * static ad object, show counter, cooldown flag and 4 s cooldown timer that ShareActivity later
 * reads and updates. Load failure, ad closed, ad not displayed and ad not ready each lead to
 * navigateToStartActivity, which opens StartActivity and finishes the splash.
 */
package com.zendalia.SikhCoupleWeddingPhotoEditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.zendalia.SikhCoupleWeddingPhotoEditor.Constants;
import com.zendalia.SikhCoupleWeddingPhotoEditor.R;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class SplashActivity extends AppCompatActivity
{
    private static final String TAG = "SplashActivity";

    /**
     * Shared across activities; ShareActivity checks it for null and readiness before showing an
     * ad.
     */
    public static StartAppAd startAppAd;

    /**
     * Cooldown length in seconds, multiplied by 1000 for the timer.
     */
    private int seconds = 4;
    /**
     * Number of interstitials closed from ShareActivity; 0 lets the first one show without waiting
     * for the cooldown.
     */
    public static int adCount = 0;
    /**
     * Turned true when the cooldown ends and back to false by each tick of a restarted timer.
     */
    public static boolean timeCompleted = false;
    public static CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // Initialize StartApp SDK
        StartAppSDK.initParams(this, getString(R.string.startapp_app_id))
                .setReturnAdsEnabled(false)
                .setCallback(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "StartApp SDK initialized and ready to request ads.");
                        // Preload the interstitial ad
                        loadStartAppInterstitialAd();
                    }
                })
                .init();

        // Initialize StartAppAd
        startAppAd = new StartAppAd(this);

        // Cooldown between interstitial ads
        mCountDownTimer = new CountDownTimer(seconds * 1000, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                System.out.println("qqqqqqqqqqqqq    goingon..");
                timeCompleted = false;
            }

            @Override
            public void onFinish() {
                System.out.println("qqqqqqqqqqqqq    11111111");
                timeCompleted = true;
                // Preload the next interstitial ad here
                loadStartAppInterstitialAd();
            }
        };

        // Screen dimensions setup
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);
        Constants.width = displayMetrics.widthPixels;
        Constants.height = displayMetrics.heightPixels;

        // Show the StartApp interstitial ad on the SplashActivity after a delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If no ad has loaded within 3000 ms, isReady is false and the else branch moves
                // on without an ad.
                showStartAppInterstitialAd();
            }
        }, 3000);
    }

    private void loadStartAppInterstitialAd() {
        // Rebuilds the ad object if the static is null so loadAd has a target.
        if (startAppAd == null) {
            startAppAd = new StartAppAd(SplashActivity.this);
        }
        startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                Log.d("StartAppAd", "Ad received");
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                Log.d("StartAppAd", "Failed to load: " + (ad != null ? ad.getErrorMessage() : "Unknown error"));
                // Proceed to the StartActivity if the ad fails to load
                navigateToStartActivity();
            }
        });
    }

    private void showStartAppInterstitialAd() {
        if (startAppAd != null && startAppAd.isReady()) {
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adDisplayed(Ad ad) {
                    Log.d("StartAppAd", "Ad displayed");
                }

                @Override
                public void adHidden(Ad ad) {
                    Log.d("StartAppAd", "Ad hidden");
                    // Move to the next activity after the interstitial ad is closed
                    navigateToStartActivity();
                }

                @Override
                public void adClicked(Ad ad) {
                    Log.d("StartAppAd", "Ad clicked");
                }

                @Override
                public void adNotDisplayed(Ad ad) {
                    Log.d("StartAppAd", "Ad not displayed: " + (ad != null ? ad.getErrorMessage() : "Unknown error"));
                    // Proceed to the StartActivity if the ad is not displayed
                    navigateToStartActivity();
                }
            });
        } else {
            Log.d("StartAppAd", "Ad not ready, navigating directly");
            // Proceed to the StartActivity if the ad is not ready
            navigateToStartActivity();
        }
    }

    private void navigateToStartActivity() {
        if (isFinishing()) return; // opened already: by the failed ad or by the 3 s timer
        Intent intent = new Intent(SplashActivity.this, StartActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.go2, R.anim.go1);
        finish();
    }
}
