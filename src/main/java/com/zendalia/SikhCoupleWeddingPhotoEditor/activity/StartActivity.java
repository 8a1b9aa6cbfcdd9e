/*
 * Builds the home screen: a two-column grid of frame images listed from the "frames" asset folder,
 * a navigation drawer with creations, more apps, rate and share entries, and a StartApp banner
 * that is shown only when the network is up. Opening a frame or the creations screen first checks
 * storage or media permission. When that permission is missing, pendingAction records which of the
 * two was asked for, so onRequestPermissionsResult can resume it after the grant. Interstitial ads
 * use the StartAppAd, timer and counter held as statics in SplashActivity. Back opens ExitActivity
 * for a result, and a "finish" flag from it closes this screen.
 */
package com.zendalia.SikhCoupleWeddingPhotoEditor.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.zendalia.SikhCoupleWeddingPhotoEditor.Constants;
import com.zendalia.SikhCoupleWeddingPhotoEditor.MainActivity;
import com.zendalia.SikhCoupleWeddingPhotoEditor.R;
import com.zendalia.SikhCoupleWeddingPhotoEditor.adapter.ImagesAdapter;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class StartActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, ImagesAdapter.ImageClick {
    /**
     * The media request and the storage request both use this request code, and
     * onRequestPermissionsResult ignores answers that arrive under any other code.
     */
    private static final int RequestPermissionCode = 333;

    private ImageView navigation_icon;
    private DrawerLayout drawer;
    private RecyclerView recyclerview;
    /**
     * Asset path of the last tapped frame, kept in a field so goToEditor can still send it after
     * an asynchronous permission dialog.
     */
    private String imagePath;

    private StartAppAd startAppAd;
    // 1 = open the selected frame, 2 = open creations, once storage permission is granted
    private int pendingAction;
    private static final String TAG = "StartActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_tabs);
        // Starts the StartApp SDK with return ads turned off; the callback only logs that the SDK
        // is ready.
        StartAppSDK.initParams(this, getString(R.string.startapp_app_id))
                .setReturnAdsEnabled(false)
                .setCallback(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "StartApp SDK initialized and ready to request ads.");
                    }
                })
                .init();

        // Initialize StartApp Ad instance
        startAppAd = new StartAppAd(StartActivity.this);

        final Banner banner = findViewById(R.id.adView);
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onReceiveAd(View view) {
                Log.d(TAG, "Banner ad received");

            }

            @Override
            public void onFailedToReceiveAd(View view) {
                Log.d(TAG, "Banner ad failed to receive");

            }

            @Override
            public void onImpression(View view) {
                Log.d(TAG, "Banner ad impression");

            }

            @Override
            public void onClick(View view) {
                Log.d(TAG, "Banner ad clicked");

            }
        });

        // Connectivity is checked once, at creation, and the banner's visibility is not updated
        // later.
        if (!Constants.isNetworkAvailable(this)) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.VISIBLE);
        }
        // This runs at launch while pendingAction is still 0, so granting this first dialog starts
        // no screen. If the permission is already held, requestPermission goes on to loadAds
        // instead.
        requestPermission();
        recyclerview = findViewById(R.id.recyclerview);


        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        drawer = findViewById(R.id.drawer_layout);

        navigation_icon = findViewById(R.id.navigation_icon);

        navigation_icon.setOnClickListener(view -> drawer.openDrawer(Gravity.LEFT));


        ArrayList<String> pathList = addAssetsImages(this, "frames");
        System.out.println("vdhjscvfvfd   " + pathList.size());

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerview.setLayoutManager(layoutManager);
        ImagesAdapter adapter = new ImagesAdapter(this, this, pathList);
        recyclerview.setAdapter(adapter);
    }


    /**
     * From Android 13 (TIRAMISU) only READ_MEDIA_IMAGES counts. Below that, both
     * WRITE_EXTERNAL_STORAGE and READ_EXTERNAL_STORAGE must be granted, and missing either one
     * gives false.
     */
    public boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
        } else {
            int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
            return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Uses the same version split as checkPermission. The request is asynchronous, and its answer
     * arrives in onRequestPermissionsResult. Ads load only on the branch where the permission is
     * already held and a network is available; the grant callback does not load them.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(StartActivity.this, android.Manifest.permission.READ_MEDIA_IMAGES) !=
                    PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(StartActivity.this, new String[]{android.Manifest.permission.READ_MEDIA_IMAGES},
                        RequestPermissionCode);

            } else {
                // Permission already granted, now load ads

                if (Constants.isNetworkAvailable(this)) {
                    loadAds();
                }
            }
        } else {
            if (ActivityCompat.checkSelfPermission(StartActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(StartActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                // The order sets the indexes in grantResults: WRITE_EXTERNAL_STORAGE is index 0
                // and READ_EXTERNAL_STORAGE is index 1.
                ActivityCompat.requestPermissions(StartActivity.this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE

                }, RequestPermissionCode);
            } else {
                // Here we will load ads when permission granted by user from app
                if (Constants.isNetworkAvailable(StartActivity.this)) {
                    loadAds();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RequestPermissionCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Check which action was pending
                    if (pendingAction == 1) {
                        goToEditor();
                    } else if (pendingAction == 2) {
                        startActivity(new Intent(StartActivity.this, CreationsActivity.class));
                        overridePendingTransition(R.anim.go2, R.anim.go1);
                    }
                }
            } else {
                if (grantResults.length > 0) {
                    // Both entries must be granted, so the index order does not change the
                    // outcome: index 0 holds the write result and index 1 the read result.
                    boolean readStorage = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean writeStorage = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (readStorage && writeStorage) {
                        // Check which action was pending
                        if (pendingAction == 1) {
                            goToEditor();
                        } else if (pendingAction == 2) {
                            startActivity(new Intent(StartActivity.this, CreationsActivity.class));
                            overridePendingTransition(R.anim.go2, R.anim.go1);
                        }
                    }
                }
            }

        }

    }

    /**
     * Lists the files directly inside the given asset folder and returns each one as
     * "folder/name", for example "frames/a.png" for a file a.png under frames. An IOException is
     * printed and the entries gathered so far are returned, so callers get a possibly empty list
     * instead of an exception.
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

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Closes the drawer at once, without animation, before the chosen screen starts.
        drawer.closeDrawer(Gravity.LEFT, false);
        switch (item.getItemId()) {
            case R.id.menu_Creations:
                goToCreations();
                break;

            case R.id.menu_more:
                more();
                break;

            case R.id.menu_rate:
                rate();
                break;

            case R.id.menu_share:
                share();
                break;

        }
        // Returns true for every id, including ids with no case, so the tapped item is always
        // shown as selected.
        return true;
    }

    /**
     * Sends the app's Play Store details link as plain text with the app name as subject, through
     * a chooser titled with this activity's title.
     */
    public void share() {


        String appName = getString(R.string.app_name);
        final String appPackageName = getPackageName();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + appPackageName);
        startActivity(Intent.createChooser(sendIntent, getTitle()));
    }

    private void rate() {

        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
        // Tries the Play Store app's market scheme first. If no app handles it, the
        // ActivityNotFoundException falls back to the same details page in a browser.
        Intent viewIntent = new Intent("android.intent.action.VIEW",
                Uri.parse("market://details?id=" + appPackageName));
        try {
            startActivity(viewIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    private void more() {
        String storeName = getString(R.string.storename);
        // Builds the store's developer page address from the storename string resource.
        String developerPageUrl = "https://play.google.com/store/apps/developer?id=".concat(storeName);
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(developerPageUrl)));
    }

    //Frame Adapter  section intent
    @Override
    public void onImageClick(String path) {
        // imagePath must be set before the permission check, because goToEditor may run later from
        // onRequestPermissionsResult and reads this field.
        this.imagePath = path;

        System.out.println("vdhjscvfvfd     2222222222    " + path);
        // Marks the editor as the action to resume if a permission dialog is needed.
        pendingAction = 1;
        if (checkPermission()) {
            goToEditor();
        } else {
            requestPermission();
        }
    }

    /**
     * Follows the same flow as onImageClick with pendingAction 2: it opens CreationsActivity at
     * once when permission is held, and otherwise waits for the grant.
     */
    public void goToCreations() {
        pendingAction = 2;
        if (checkPermission()) {
            startActivity(new Intent(StartActivity.this, CreationsActivity.class));
            overridePendingTransition(R.anim.go2, R.anim.go1);
        } else {
            requestPermission();
        }
    }

    private void goToEditor() {
        Intent intent = new Intent(this, MainActivity.class);
        // The editor receives the frame's asset path, as built by addAssetsImages, under the
        // "path" extra.
        intent.putExtra("path", imagePath);
        startActivity(intent);
        overridePendingTransition(R.anim.go2, R.anim.go1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 201 is the request code onBackPressed uses for ExitActivity. An OK result whose "finish"
        // extra is true closes this screen; any other result keeps it open.
        if (requestCode == 201 && resultCode == Activity.RESULT_OK) {
            boolean fi = data.getBooleanExtra("finish", false);
            System.out.println("vsdjkds    " + fi);
            if (fi) {
                finish();
            }
        }


    }


    /**
     * Decodes an image from a content Uri in two passes. The first pass sets inJustDecodeBounds,
     * so only the image size is read into options. The second pass decodes the pixels, subsampled
     * by calculateImageSize against Constants.height. Each pass opens a fresh stream, and any
     * failure is printed and returns null.
     */
    private Bitmap getBitmap(Uri selectedimg) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedimg), null, options);
            options.inSampleSize = calculateImageSize(options, Constants.height);


            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedimg), null, options);

        } catch (Exception e) {
            System.out.println("LL.." + e);
        }
        return bitmap;
    }

    /**
     * Divides the longer side by size and rounds the result. A 3000x2000 image with size 1000
     * gives round(3.0) = 3. A 400x300 image gives round(0.4) = 0, and BitmapFactory applies no
     * subsampling for values of 1 or below.
     */
    private int calculateImageSize(BitmapFactory.Options options, int size) {
        int h = options.outHeight;
        int w = options.outWidth;
        int scale;
        if (w >= h) {
            scale = Math.round((float) w / (float) size);
        } else {
            scale = Math.round((float) h / (float) size);
        }
        return scale;

    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not close this screen directly. It opens ExitActivity
        // and waits for the answer in onActivityResult under code 201.
        Intent intent = new Intent(StartActivity.this, ExitActivity.class);
        startActivityForResult(intent, 201);
        overridePendingTransition(R.anim.go3, R.anim.go4);
    }

    /**
     * Shows an interstitial only when SplashActivity holds an ad object and either no ad has been
     * counted yet (adCount is 0) or timeCompleted is set.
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


    // Helper method to show Interstitial ad
    private void showStartAppInterstitialAd() {
        // Nothing is shown until the shared ad reports ready, and a call made before that point is
        // not retried here.
        if (SplashActivity.startAppAd != null && SplashActivity.startAppAd.isReady()) {
            SplashActivity.startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    Log.d(TAG, "Ad hidden");
                    // Ad was hidden, count it and restart the cooldown timer
                    SplashActivity.adCount++;
                    // Once an ad has been hidden, adCount is above 0, so any later ad on this path
                    // depends only on timeCompleted.
                    SplashActivity.mCountDownTimer.start();
                    System.out.println("qqqqqqqqqqqqq    timer start...");

                }

                @Override
                public void adDisplayed(Ad ad) {
                    Log.d(TAG, "Ad displayed");
                }

                @Override
                public void adClicked(Ad ad) {
                    Log.d(TAG, "Ad clicked");
                }

                @Override
                public void adNotDisplayed(Ad ad) {
                    Log.d(TAG, "Ad not displayed");
                }
            });
        }
    }
}
