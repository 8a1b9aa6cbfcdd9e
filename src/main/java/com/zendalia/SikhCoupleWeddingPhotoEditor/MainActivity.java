/*
 * Runs the main editing screen, where a frame image from the app's assets sits over two
 * user-chosen photos, and text and sticker bitmaps are layered on top as movable sticker views. A
 * bottom-bar tap stores a code in pendingAction and starts a bounce animation, and when the
 * animation ends passActivity opens the frame list, the text editor, the sticker picker, a photo
 * chooser or the save-and-share step. Results come back through onActivityResult: photos fill the
 * two background images, while text and sticker results are trimmed to their visible pixels and
 * added as sticker views. Saving snapshots resizelayout to a JPEG and hands its URI to the share
 * screen. An ad banner and an interstitial are loaded when the network is available, with the
 * interstitial gated by counters shared with SplashActivity.
 */
package com.zendalia.SikhCoupleWeddingPhotoEditor;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendalia.SikhCoupleWeddingPhotoEditor.activity.ShareActivity;
import com.zendalia.SikhCoupleWeddingPhotoEditor.activity.SplashActivity;
import com.zendalia.SikhCoupleWeddingPhotoEditor.activity.StickerActivity;
import com.zendalia.SikhCoupleWeddingPhotoEditor.activity.TextActivity;
import com.zendalia.SikhCoupleWeddingPhotoEditor.adapter.FrameShowAdapter;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MainActivity extends AppCompatActivity implements View.OnClickListener , FrameShowAdapter.ThemeClick, myTouchListener.PhotoClick {

    /**
     * Screen height in pixels, read in onCreate and used later by getBitmap as the target size
     * when downsampling chosen photos.
     */
    private int d_hgt;
    private TextView font_text,sticker_text,sticker2_text,frame_text,photo_text;
    private Typeface typeface;
    private Animation bounce2;
    private CardView font,sticker,frame_change,photo,photo2,sticker2;
    /**
     * Code of the last bottom-bar button tapped, read by passActivity when the bounce animation
     * ends: 1 text, 2 save and share, 3 frames, 4 first photo, 5 sticker, 6 second photo.
     */
    private int pendingAction;
    /**
     * Static frame overlay view, set from an asset at start-up when a path extra is given and
     * replaced whenever a frame is picked in the list.
     */
    public static ImageView frame_image;
    private RelativeLayout resizelayout;
    private CardView cardview;
    private  int value;
    /**
     * Set by SaveAndShare on Android Q and later to the MediaStore row it inserted, then read in
     * onPostExecute as the URI handed to the share screen.
     */
    Uri newImageUri;
    /**
     * Directory under external storage that onCreate creates if missing and SaveAndShare writes
     * into before Android Q.
     */
    private File f;
    private SharedPreferences sharedpreferences;
    public ImageView background_image,background_image2;
    private int d_wid;
    private String KEY="aaa";
    private SharedPreferences.Editor editor;
    private RecyclerView recyclerview;


    /**
     * Sticker views in the order they were added; onTop moves an entry to the end of this list,
     * and deleting a sticker removes it from here and from mContentRootView.
     */
    private ArrayList<View> mViews;
    /**
     * Sticker currently in edit mode, or null before any sticker is added; setCurrentEdit keeps at
     * most one sticker in edit mode at a time.
     */
    private StickerView mCurrentView;
    /**
     * Layout that holds every sticker view, each added at full width and height so it can be
     * dragged anywhere over the photo.
     */
    private RelativeLayout mContentRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Edge-to-edge has to be enabled before super.onCreate and before the content view is set,
        // so it applies to the window from the start.
        EdgeToEdge.enable(MainActivity.this);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // Installs the inset listener on layout_main, which pads the layout so its content stays
        // clear of the system bars and any display cutout.
        applyDisplaylayouts();

        sharedpreferences = getSharedPreferences(KEY, MODE_PRIVATE);
        editor = sharedpreferences.edit();

        mViews = new ArrayList<>();

        recyclerview = findViewById(R.id.recyclerview);

        // A one-row horizontal grid, so the frame thumbnails scroll sideways in a single strip.
        GridLayoutManager layoutManager1 = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        recyclerview.setLayoutManager(layoutManager1);


        // Each entry is an asset path such as "frames/<name>", which FrameShowAdapter hands back
        // to themeOnClick when a thumbnail is tapped.
        final ArrayList<String> pathHistoryList = addAssetsImages(this, "frames");
        recyclerview.setAdapter(new FrameShowAdapter(this,pathHistoryList));


        Intent intent =getIntent();
        // Optional asset path of the starting frame; when it is null, no frame is loaded and the
        // card keeps its layout size.
        String path    =intent.getStringExtra("path");


/////  startapp ad static banner
        Banner startAppBanner = findViewById(R.id.startAppBanner);

        // The banner is shown and the interstitial requested only when
        // Constants.isNetworkAvailable reports a connection, and the banner hides itself again if
        // no ad arrives.
        if (!Constants.isNetworkAvailable(MainActivity.this)) {
            startAppBanner.setVisibility(View.GONE);
        } else {
            startAppBanner.setVisibility(View.VISIBLE);

            startAppBanner.setBannerListener(new BannerListener() {
                @Override
                public void onReceiveAd(View view) {
                    Log.d("MainActivity", "Banner ad received");
                }

                @Override
                public void onFailedToReceiveAd(View view) {
                    Log.d("MainActivity", "Banner ad failed to receive");
                    startAppBanner.setVisibility(View.GONE);  // Hide the banner ad if it fails to load
                }

                @Override
                public void onImpression(View view) {
                    Log.d("MainActivity", "Banner ad impression");
                }

                @Override
                public void onClick(View view) {
                    Log.d("MainActivity", "Banner ad clicked");
                }
            });

            loadAds();
        }
        StartAppAd.disableSplash();


        // Pre-Q save directory; SaveAndShare builds this same path again, so the two strings must
        // stay in sync.
        String root = Environment.getExternalStorageDirectory()+File.separator+"CouplePic"+File.separator+"default";
        f = new File(root);
        if (!f.exists()) {
            f.mkdirs();
        }

        typeface = Typeface.createFromAsset(getAssets(), "aqua.otf");
        mContentRootView = findViewById(R.id.stickerview);
        resizelayout = findViewById(R.id.resizelayout);
        cardview = findViewById(R.id.cardview);
        bounce2 = AnimationUtils.loadAnimation(this, R.anim.bounce2);

        DisplayMetrics displayMetrics = new  DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        d_wid = displayMetrics.widthPixels;
        d_hgt = displayMetrics.heightPixels;



        background_image  =findViewById(R.id.background_image);
        background_image2 =findViewById(R.id.background_image2);
        frame_image =findViewById(R.id.frame_image);

        background_image.setOnTouchListener(new myTouchListener(this));
        background_image2.setOnTouchListener(new myTouchListener(this));
        // An asset that cannot be opened is ignored and leaves the frame empty, but the card is
        // still resized because a path was given.
        if (path!=null){
            try {
                InputStream inputStream = getAssets().open(path);
                Drawable d = Drawable.createFromStream(inputStream , null);
                frame_image.setImageDrawable(d);
            }catch (Exception e){

            }
            resizeCardView();
        }


        font_text =findViewById(R.id.font_text);
        sticker_text =findViewById(R.id.sticker_text);
        sticker2_text =findViewById(R.id.sticker2_text);
        frame_text =findViewById(R.id.frame_text);
        photo_text =findViewById(R.id.photo_text);

        font_text.setTypeface(typeface);
        sticker_text.setTypeface(typeface);
        frame_text.setTypeface(typeface);
        photo_text.setTypeface(typeface);
        sticker2_text.setTypeface(typeface);


        font =findViewById(R.id.font);
        sticker =findViewById(R.id.sticker);
        frame_change =findViewById(R.id.frame);
        photo =findViewById(R.id.photo);
        photo2 =findViewById(R.id.photo2);
        sticker2 =findViewById(R.id.sticker2);


        font.setOnClickListener(this);
        sticker.setOnClickListener(this);
        frame_change.setOnClickListener(this);
        photo.setOnClickListener(this);
        photo2.setOnClickListener(this);
        sticker2.setOnClickListener(this);





        // The bounce animation is shared by all six buttons; only its end triggers passActivity,
        // so each action runs after the tapped button has finished bouncing.
        bounce2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                passActivity();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });


    }
    private void applyDisplaylayouts() {

        // Returning CONSUMED stops the insets from reaching child views, so the padding is applied
        // once, at this layout only.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.layout_main), (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            return WindowInsetsCompat.CONSUMED;
        });

    }





    @Override
    public void themeOnClick(String position) {

        try {
            InputStream inputStream = getAssets().open(position);
            Drawable d = Drawable.createFromStream(inputStream , null);
            frame_image.setImageDrawable(d);
        }catch (Exception e){

        }
    }


    /**
     * Lists the files directly under the given asset folder and prefixes each with the folder
     * name, so the paths can be passed straight to AssetManager.open. On IOException, the entries
     * collected so far are returned, which is an empty list when the listing itself fails.
     */
    public ArrayList<String> addAssetsImages(Context context, String path) {
        ArrayList<String> pathList = new ArrayList<>();
        try {
            String[] fileNames = this.getAssets().list(path);
            for (String name : fileNames) {

                pathList.add(path+ File.separator+name);
                System.out.println("pathList item" + "   2222    " +path+ File.separator+name);
                Log.e("pathList item",path + File.separator+name);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return pathList;
    }



    @Override
    public void onPhotoClick() {
        System.out.println("bcdsjvjhsdv   222222222222 ");
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
    }



    private void resizeCardView() {

        // The card height is 3.2/4, that is 0.8, of Constants.height and the width is 0.6 of that
        // height; for Constants.height 2000 this gives 1600 by 960, centred in its parent.
        int h1 = (int)(Constants.height/4.0f*3.2);
        int w1 = (int)(h1 *0.6f);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w1, h1);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        cardview.setLayoutParams(layoutParams);


    }
    /**
     * Wraps a bitmap in a new StickerView, wires its delete, edit and bring-to-top callbacks to
     * mViews and mContentRootView, then adds it and makes it the current sticker.
     */
    private void addStickerView(Bitmap  bitmap) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(stickerView);
                mContentRootView.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // Switching is done only when a current sticker already exists; addStickerView
                // always sets one through setCurrentEdit, so this holds once any sticker has been
                // added.
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                    mCurrentView = stickerView;
                    stickerView.setInEdit(true);
                }
            }

            @Override
            public void onTop(StickerView stickerView) {
                // When the sticker is already last, nothing changes; otherwise it is removed and
                // appended, making it the last entry in mViews.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView stickerTemp = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
            }
        });

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mContentRootView.addView(stickerView, lp);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);

    }

    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the text editor. Its result is read from the static
        // TextActivity.textview, whose drawing cache is copied on the UI thread in onPreExecute,
        // because views must not be touched from doInBackground.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            new AsyncTask<Void, Void, Void>() {
                private Bitmap bitmap;
                public int image;
                public Dialog dialog;
                AssetManager assets;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    dialog= Constants.getDialog(MainActivity.this,"");
                    dialog.show();

                    TextActivity.textview.setDrawingCacheEnabled(true);
                    TextActivity.textview.buildDrawingCache();
                    bitmap = Bitmap.createBitmap(TextActivity.textview.getDrawingCache());

                }

                @Override
                protected Void doInBackground(Void... voids) {

                    try {
                        // Crops away fully transparent margins off the UI thread; a fully
                        // transparent capture yields null and then no sticker is added.
                        bitmap = trimBitmap(bitmap);
                    } catch (Exception e) {
                        System.out.println("cbdhjbcsd"+ "    22222     " + e);
                    }


                    return null;
                }
                @Override
                protected void onPostExecute(Void unused) {
                    super.onPostExecute(unused);
                    if (bitmap!=null) {
                        addStickerView(bitmap);
                    }

                    dialog.dismiss();


                }
            }.execute();

        }
        else if (requestCode == 102 && resultCode == RESULT_OK && data != null && data.getData() != null) {

            Uri uri = data.getData();
            try {
                background_image.setImageBitmap(getBitmap(uri));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        else if (requestCode == 103 && resultCode == RESULT_OK && data != null && data.getData() != null) {

            Uri uri = data.getData();
            try {
                background_image2.setImageBitmap(getBitmap(uri));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        else if (requestCode == 101 && resultCode == RESULT_OK) {
            new AsyncTask<Void, Void, Void>() {
                public Bitmap sticker;
                public int image;
                AssetManager assets;
                public Dialog dialog;
                StringBuilder sb;
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    dialog= Constants.getDialog(MainActivity.this,"");
                    dialog.show();
                    sb=new StringBuilder();
                    assets = getAssets();
                    sb.append(data.getStringExtra("path"));
                }

                @Override
                protected Void doInBackground(Void... voids) {

                    try {
                        System.out.println("cbdhjbcsd" + "    " + sb);
                        sticker = BitmapFactory.decodeStream(assets.open(sb.toString()));
                        sticker = trimBitmap(sticker);
                    } catch (Exception e) {
                        System.out.println("cbdhjbcsd" + "    22222     " + e);
                    }

                    return null;
                }
                @Override
                protected void onPostExecute(Void bitmap) {
                    super.onPostExecute(bitmap);
                    if (sticker!=null) {
                        addStickerView(sticker);
                    }

                    dialog.dismiss();

                }
            }.execute();

            // Runs right after the task is started, before it has finished.
            System.out.println("cbdhjbcsd"+ "   3333333  " + sticker);
        }
    }
    /**
     * Returns the smallest sub-bitmap holding every pixel whose alpha is above zero, found by
     * scanning every pixel and widening a bounding box. For a 10 by 10 bitmap whose only visible
     * pixels are at x 2, y 3 and x 5, y 7, the box is x 2 to 5 and y 3 to 7, giving a 4 by 5 crop.
     */
    Bitmap trimBitmap(Bitmap bitmap) {
        int imgHeight = bitmap.getHeight();
        int imgWidth = bitmap.getWidth();
        int smallX = imgWidth;
        int largeX = -1;
        int smallY = imgHeight;
        int largeY = -1;

        int alphaColor;

        // bounding box of all pixels with non-zero alpha
        for (int i = 0; i < imgHeight; i++) {
            for (int j = 0; j < imgWidth; j++) {
                alphaColor = bitmap.getPixel(j, i);
                // The shift binds tighter than the mask, so this keeps the top byte of the ARGB
                // colour, the alpha from 0 to 255.
                alphaColor = alphaColor >> 24 & 0xFF;

                if (alphaColor > 0) {
                    if (j < smallX) {
                        smallX = j;
                    }
                    if (j > largeX) {
                        largeX = j;
                    }
                    if (i < smallY) {
                        smallY = i;
                    }
                    if (i > largeY) {
                        largeY = i;
                    }
                }
            }
        }

        // Both sizes are inclusive spans, hence the +1; when no pixel was visible, largeX stays -1
        // and these values are unused.
        int newWidth = (largeX - smallX + 1);
        int newHeight = (largeY - smallY + 1);

        // fully transparent bitmap gives no box
        Bitmap newBitmap = null;
        if (largeX >= smallX && largeY >= smallY) {
            newBitmap = Bitmap.createBitmap(bitmap, smallX, smallY, newWidth, newHeight);
        }

        return newBitmap;

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.frame:
                font.clearAnimation();
                sticker.clearAnimation();
                photo.clearAnimation();
                photo2.clearAnimation();
                sticker2.clearAnimation();

                frame_change.startAnimation(bounce2);
                // The frame button toggles the frame strip, while every other button only hides it
                // when it is showing.
                if (recyclerview.getVisibility() != View.VISIBLE) {
                    recyclerview.setVisibility(View.VISIBLE);

                } else {
                    recyclerview.setVisibility(View.GONE);

                }
                pendingAction=3;
                break;
            case R.id.sticker:
                font.clearAnimation();
                frame_change.clearAnimation();
                sticker2.clearAnimation();
                photo.clearAnimation();
                photo2.clearAnimation();
                sticker.startAnimation(bounce2);
                if (recyclerview.getVisibility()==View.VISIBLE){
                    recyclerview.setVisibility(View.INVISIBLE);
                }

                pendingAction=2;
                break;
                case R.id.sticker2:
                font.clearAnimation();
                sticker.clearAnimation();
                photo.clearAnimation();
                photo2.clearAnimation();
                frame_change.clearAnimation();
                sticker2.startAnimation(bounce2);
                if (recyclerview.getVisibility()==View.VISIBLE){
                    recyclerview.setVisibility(View.INVISIBLE);
                }

                pendingAction=5;
                break;
            case R.id.font:
                sticker.clearAnimation();
                frame_change.clearAnimation();
                photo.clearAnimation();
                photo2.clearAnimation();
                sticker2.clearAnimation();
                font.startAnimation(bounce2);
                pendingAction=1;
                if (recyclerview.getVisibility()==View.VISIBLE){
                    recyclerview.setVisibility(View.INVISIBLE);
                }

                break;
            case R.id.photo:
                font.clearAnimation();
                sticker.clearAnimation();
                frame_change.clearAnimation();
                sticker2.clearAnimation();
                photo.startAnimation(bounce2);
                photo2.clearAnimation();
                if (recyclerview.getVisibility()==View.VISIBLE){
                    recyclerview.setVisibility(View.INVISIBLE);
                }



                pendingAction=4;
                break;
            case R.id.photo2:


                font.clearAnimation();
                sticker.clearAnimation();
                frame_change.clearAnimation();
                sticker2.clearAnimation();
                photo2.startAnimation(bounce2);
                photo.clearAnimation();
                if (recyclerview.getVisibility()==View.VISIBLE){
                    recyclerview.setVisibility(View.INVISIBLE);
                }
                pendingAction=6;
                break;



        }
    }
    /**
     * Starts SaveAndShare, which snapshots the edited picture, stores it and opens ShareActivity.
     */
    public void go() {

        new SaveAndShare(). execute();
    }
    /**
     * Captures resizelayout on the UI thread, writes it as a JPEG in the background, then grants
     * access to its URI and passes it to ShareActivity in onPostExecute.
     */
    class SaveAndShare extends AsyncTask<Void, Void, Void> {
        public String child;
        public File file;
        public Bitmap bitmap2;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The current sticker leaves edit mode before the snapshot is taken.
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
            resizelayout.buildDrawingCache(true);
            resizelayout.setDrawingCacheEnabled(true);
            // The drawing cache is copied into a new bitmap before caching is turned off, so
            // bitmap2 is still usable in doInBackground.
            bitmap2 = Bitmap.createBitmap(resizelayout.getDrawingCache());
            resizelayout.setDrawingCacheEnabled(false);

        }
        @Override
        protected Void doInBackground(Void... voids) {
            File root = new File(Environment.getExternalStorageDirectory() + File.separator + "CouplePic" + File.separator + "default");
            StringBuilder sb = new StringBuilder();
            // The name is the current time in milliseconds plus ".jpg", so each save gets a new
            // file name.
            sb.append(String.valueOf(System.currentTimeMillis()));
            sb.append(".jpg");
            file = new File(root, sb.toString());
            try {
                // From Android Q on, the image is inserted through MediaStore into
                // Pictures/CouplePic; before Q, it is written directly to the file in the
                // CouplePic/default folder. JPEG quality is 100 in both branches.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentResolver resolver = getContentResolver();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME,sb.toString());
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE,"image/jpeg");
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH,Environment.DIRECTORY_PICTURES+ File.separator+"CouplePic");
                    Log.d("NewFIlePath", Environment.DIRECTORY_PICTURES+ File.separator+"CouplePic");
                    newImageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,contentValues);
                    OutputStream fos = resolver.openOutputStream(Objects.requireNonNull(newImageUri));
                    bitmap2.compress(Bitmap.CompressFormat.JPEG,100,fos);
                    Objects.requireNonNull(fos).close();
                } else {
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            MediaScannerConnection.scanFile(getApplicationContext(),
                    new String[] { file.getAbsolutePath() }, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });
            return null;
        }
        @Override
        protected void onPostExecute(final Void unused) {
            Uri uri;
            Intent intent = new Intent(MainActivity.this, ShareActivity.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                uri = newImageUri;
            } else {
                // Before Q, the file URI is wrapped through a FileProvider whose authority is the
                // package name plus ".provider", which the manifest must declare.
                uri = FileProvider.getUriForFile(Objects.requireNonNull(MainActivity.this.getApplicationContext()), getPackageName() + ".provider", file);
            }
            // Read and write access is granted to every activity that resolves the ShareActivity
            // intent, and the URI is passed as the string extra "uripath".
            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.putExtra("uripath", uri.toString());
            startActivity(intent);
            overridePendingTransition(R.anim.go2, R.anim.go1);
        }
    }
    /**
     * Decodes twice: first for bounds only, to pick a sample size, then for real. The stream is
     * reopened because the first decode has consumed it. Any failure returns null.
     */
    private Bitmap getBitmap(Uri selectedImage) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream inputStream = getContentResolver().openInputStream(selectedImage);
            BitmapFactory.decodeStream(inputStream, null, options);
            options.inSampleSize = calculateImageSize(options, d_hgt);
            options.inJustDecodeBounds = false;
            inputStream = getContentResolver().openInputStream(selectedImage);
            return BitmapFactory.decodeStream(inputStream, null, options);

        } catch (Exception e) {
            System.out.println("LL.." + e);

            return null;
        }



    }
    /**
     * Divides the longer image side by the target height and rounds. For 4000 by 3000 with a
     * target of 2000, the result is 2, so the image decodes at about half size. BitmapFactory
     * treats values of 1 or less as 1 and uses powers of two, rounding down.
     */
    private int calculateImageSize(BitmapFactory.Options options, int height) {
        int height1 = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (width >= height1) {
            inSampleSize = Math.round(width / (float) height);
        } else {
            inSampleSize = Math.round(height1 / (float) height);
        }
        return inSampleSize;
    }
    /**
     * Runs when the bounce animation ends, and acts on the code stored by onClick. Case 3 does
     * nothing here, because the frame strip was already toggled in onClick.
     */
    private void passActivity() {

        switch (pendingAction){

            case 1:
                Intent post = new Intent(MainActivity.this, TextActivity.class);
                startActivityForResult(post, 100);
                overridePendingTransition(R.anim.go2, R.anim.go1);

                break;
            case 2:

                go();

                break;
            case 3:
                break;
            case 4:
                Intent intent1 = new Intent();

                intent1.setType("image/*");

                intent1.setAction(Intent.ACTION_GET_CONTENT);
                // The request code tells onActivityResult which slot gets the image: 102 for
                // background_image and 103 for background_image2.
                startActivityForResult(Intent.createChooser(intent1, "Select Picture"), 102);
                break;
            case 5:
                Intent intent3 = new Intent(MainActivity.this, StickerActivity.class);
                startActivityForResult(intent3, 101);

                overridePendingTransition(R.anim.go2, R.anim.go1);

                break;
            case 6:
                Intent intent2 = new Intent();

                intent2.setType("image/*");

                intent2.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent2, "Select Picture"), 103);
                break;

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the app's exit transition after the activity starts finishing.
        overridePendingTransition(R.anim.go3, R.anim.go4);
    }




    /////////////////////Startapp interstitial ad   ////////////////////////////////////////////

    private void loadAds()
    {
        // An interstitial is requested only while SplashActivity.adCount is zero or
        // SplashActivity.timeCompleted is true; otherwise this returns without loading.
        if (!SplashActivity.timeCompleted && SplashActivity.adCount != 0) return;

        System.out.println("qqqqqqqqqqqqq"+"    333333333     ");
        StartAppAd startAppAd = new StartAppAd(this);
        startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                // The interstitial is shown as soon as it has loaded.
                showStartAppInterstitialAd(startAppAd);
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                Log.d("MainActivity", "Failed to load interstitial ad: " + (ad != null ? ad.getErrorMessage() : "Unknown error"));
            }
        });
    }
    private void showStartAppInterstitialAd(StartAppAd startAppAd) {
        // showAd is called only once the ad reports itself ready.
        if (startAppAd != null && startAppAd.isReady()) {
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adDisplayed(Ad ad) {
                    Log.d("MainActivity", "Interstitial ad displayed");
                }

                @Override
                public void adHidden(Ad ad) {
                    Log.d("MainActivity", "Interstitial ad hidden");
                    // Closing the ad counts it in the shared counter and restarts SplashActivity's
                    // countdown timer, so the next load is gated again by loadAds.
                    SplashActivity.adCount++;
                    SplashActivity.mCountDownTimer.start();
                    System.out.println("qqqqqqqqqqqqq"+"    timer start..."   );

                }

                @Override
                public void adClicked(Ad ad) {
                    Log.d("MainActivity", "Interstitial ad clicked");
                }

                @Override
                public void adNotDisplayed(Ad ad) {
                    Log.d("MainActivity", "Interstitial ad not displayed");
                }
            });
        }
    }

}
