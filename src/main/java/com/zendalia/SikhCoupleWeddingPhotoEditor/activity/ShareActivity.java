/*
 * Shows the picture whose content URI arrives as the uripath string extra and shares it through
 * one of six buttons. Each button stores a code in click and calls ShareBitmap, which sends
 * ACTION_SEND with the URI as EXTRA_STREAM either to a fixed package after checking it is
 * installed, to a chooser built on plain/text, or to a general image chooser. When the network is
 * available it shows the banner and may show the interstitial held by SplashActivity, whose static
 * ad object, counter and cooldown timer it reads and updates. Back finishes with a reverse
 * transition.
 */
package com.zendalia.SikhCoupleWeddingPhotoEditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.zendalia.SikhCoupleWeddingPhotoEditor.Constants;
import com.zendalia.SikhCoupleWeddingPhotoEditor.R;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

import java.io.IOException;
import java.util.List;

public class ShareActivity extends Activity
{
	/**
	 * Parsed once from the uripath extra in onCreate and reused by every share path.
	 */
	Uri mainimageuri;
	private Bitmap photoshare;
	LinearLayout bottom;
	ImageView preview;

	/**
	 * Target code written by a button listener just before ShareBitmap reads it: 1, 2, 3 and 7
	 * pick a fixed package, 4 the general chooser, 5 the plain/text chooser.
	 */
	int click;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_share);

		applyDisplaylayouts();

		Banner adView =findViewById(R.id.adView);
		adView .setBannerListener(new BannerListener() {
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

		if(!Constants.isNetworkAvailable(ShareActivity.this))
		{
			adView.setVisibility(View.GONE);
		}
		else
		{
			adView.setVisibility(View.VISIBLE);
			// Called only when online, so no interstitial is tried offline.
			loadAds();
		}

		// The same Animation object is started on all six buttons below.
		Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce1);
		bottom = findViewById(R.id.booooooootom);
		// Needs the caller to have set uripath; CreationsActivity puts the FileProvider URI string
		// there.
		mainimageuri=Uri.parse(getIntent().getStringExtra("uripath"));
		preview = findViewById(R.id.pager);

		// If loading fails, photoshare stays null and the preview is left without an image.
		try {
			photoshare = MediaStore.Images.Media.getBitmap(getContentResolver(), mainimageuri);
		} catch (IOException e) {
			e.printStackTrace();
		}
		preview.setImageBitmap(photoshare);

		LinearLayout twitter = findViewById(R.id.twitter_layout);
		LinearLayout instagram = findViewById(R.id.instagram_layout);
		LinearLayout whatsApp = findViewById(R.id.whatsapp_layout);
		LinearLayout gmail = findViewById(R.id.mail_layout);
		LinearLayout fbMsg = findViewById(R.id.facebook_layout);
		LinearLayout more = findViewById(R.id.more_layout);

		twitter.startAnimation(animation);
		instagram.startAnimation(animation);
		whatsApp.startAnimation(animation);
		gmail.startAnimation(animation);
		fbMsg.startAnimation(animation);
		more.startAnimation(animation);

		twitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

					click=1;
					ShareBitmap();

			}
		});
		instagram.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

					click=2;
					ShareBitmap();

			}
		});

		whatsApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					click=3;
					ShareBitmap();

			}
		});

		gmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// The codes need not be consecutive; each only has to match a branch in
					// ShareBitmap.
					click=5;
					ShareBitmap();

			}
		});

		fbMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

					click=7;
					ShareBitmap();

			}
		});

		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

					click=4;
					ShareBitmap();

			}
		});

	}

	private void applyDisplaylayouts() {

		View mainLayout=findViewById(R.id.layout_share);

		// Pads the root by the system bars and display cutout, then returns CONSUMED so child
		// views receive no further insets.
		ViewCompat.setOnApplyWindowInsetsListener(mainLayout, (v, windowInsets) -> {
			Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
			v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
			return WindowInsetsCompat.CONSUMED;
		});

	}

	@Override
	public void onBackPressed() {
		// Skips the default back handling and finishes through passActivity to get the go3/go4
		// transition.
		passActivity();
	}

	/**
	 * General share used by code 4; ShareBitmap passes an empty message, which still goes in as
	 * EXTRA_TEXT.
	 */
	public void share(String mimeType, String message) {

		Intent intent1 = new Intent(Intent.ACTION_SEND);
		intent1.setType(mimeType);
		intent1.putExtra(Intent.EXTRA_STREAM, mainimageuri);
		intent1.putExtra(Intent.EXTRA_TEXT, message);
		startActivity(Intent.createChooser(intent1, "Share to"));

	}

	/**
	 * Returns true when the package manager knows the package; a NameNotFoundException means it is
	 * not installed and gives false.
	 */
	private boolean appInstalledOrNot(String uri) {
		PackageManager pm = getPackageManager();
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException ignored) {
		}

		return false;
	}


	/**
	 * Dispatches on click; any other value, such as the initial 0, does nothing.
	 */
	public void ShareBitmap() {
		if (click == 1) {
			boolean isAppInstalled = appInstalledOrNot("com.twitter.android");
			if (isAppInstalled) {
				try {
					Intent share = new Intent(Intent.ACTION_SEND);
					share.putExtra(Intent.EXTRA_STREAM, mainimageuri);
					share.setType("image/*");
					share.setPackage("com.twitter.android");
					// This branch alone wraps its package-bound intent in a chooser; codes 2, 3
					// and 7 start theirs directly.
					startActivity(Intent.createChooser(share, "Share Image"));
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Internal Error", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "Twitter is not currently installed on your phone", Toast.LENGTH_LONG).show();
			}
		} else if (click == 2) {
			boolean isAppInstalled = appInstalledOrNot("com.instagram.android");
			if (isAppInstalled) {
				try {
					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("image/*");
					share.putExtra(Intent.EXTRA_STREAM, mainimageuri);

					share.setPackage("com.instagram.android");
					startActivity(share);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Internal Error", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "Instagram is not currently installed on your phone", Toast.LENGTH_LONG).show();
			}
		} else if (click == 3) {
			boolean isAppInstalled = appInstalledOrNot("com.whatsapp");
			if (isAppInstalled) {
				try {
					Intent whatsappIntent = new Intent();
					whatsappIntent.setAction(Intent.ACTION_SEND);
					whatsappIntent.setPackage("com.whatsapp");
					whatsappIntent.putExtra(Intent.EXTRA_STREAM, mainimageuri);
					whatsappIntent.setType("image/*");
					// Only this branch puts the read-grant flag on the intent itself.
					whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					startActivity(whatsappIntent);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Internal Error", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "WhatsApp is not currently installed on your phone", Toast.LENGTH_LONG).show();
			}
		} else if (click == 4) {
			share("image/*", "");
		} else if (click == 5) {
			try {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("plain/text");

				// No grant flag is set on this intent, so each package that resolves plain/text
				// gets read and write grants on the image URI before the chooser opens.
				List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(sharingIntent, PackageManager.MATCH_DEFAULT_ONLY);

				for (ResolveInfo resolveInfo : resInfoList) {
					String packageName = resolveInfo.activityInfo.packageName;
					grantUriPermission(packageName, mainimageuri,
							Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

				}

				// The stream extra is added only when a URI was parsed; otherwise the chooser
				// opens with no attachment.
				if (mainimageuri != null) {
					sharingIntent.putExtra(Intent.EXTRA_STREAM, mainimageuri);
				}

				startActivity(Intent.createChooser(sharingIntent, "Sending email..."));

			} catch (final Throwable t) {
				Toast.makeText(getApplicationContext(), "Request failed try again: " + t.toString(), Toast.LENGTH_LONG).show();
			}
		} else if (click == 7) {
			boolean isAppInstalled = appInstalledOrNot("com.facebook.katana");

			if (isAppInstalled) {
				try {
					// Repeats the install check; a NameNotFoundException here lands in the catch
					// and shows the not-updated toast.
					getPackageManager().getPackageInfo("com.facebook.katana", 0);

					Intent share = new Intent(Intent.ACTION_SEND);
					share.putExtra(Intent.EXTRA_STREAM, mainimageuri);
					share.setType("image/*");
					share.setPackage("com.facebook.katana");
					startActivity(share);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Facebook Not Updated", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "Facebook is not currently installed on your phone", Toast.LENGTH_LONG).show();
			}
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	private void passActivity() {
		finish();
		overridePendingTransition(R.anim.go3,R.anim.go4);
	}

	/**
	 * Shows the interstitial on the first eligible screen, when adCount is 0, or once the cooldown
	 * has ended. Worked case: after one ad is closed adCount is 1, each 50 ms tick keeps
	 * timeCompleted false, and only when the 4 s timer finishes does it turn true and let the next
	 * call show an ad.
	 */
	private void loadAds()
	{
		if(SplashActivity.startAppAd!=null) {
			if( SplashActivity.timeCompleted || SplashActivity.adCount==0) {
				System.out.println("qqqqqqqqqqqqq    333333333     ");
				showStartAppInterstitialAd();
			}
		}
	}

	private void showStartAppInterstitialAd()
	{
		// isReady is false while the next ad is still loading; then nothing is shown and neither
		// the counter nor the timer changes.
		if (SplashActivity.startAppAd != null && SplashActivity.startAppAd.isReady()) {
			SplashActivity.startAppAd.showAd(new AdDisplayListener() {
				@Override
				public void adHidden(Ad ad) {
					// Counts the closed ad and restarts the shared cooldown that gates the next
					// loadAds call.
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
