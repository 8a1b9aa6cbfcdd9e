/*
 * Lists the saved pictures in the app's CouplePic folder as a two-column grid, newest first, and
 * opens ShareActivity for the one tapped. onCreate picks and creates the folder, initializeFiles
 * fills imagePaths, and the list goes to a CreationAdapter that calls back into onImageClick. That
 * method turns the path into a FileProvider content URI and passes it on as the uripath string
 * extra.
 */
package com.zendalia.SikhCoupleWeddingPhotoEditor.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendalia.SikhCoupleWeddingPhotoEditor.Constants;
import com.zendalia.SikhCoupleWeddingPhotoEditor.R;
import com.zendalia.SikhCoupleWeddingPhotoEditor.adapter.CreationAdapter;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class CreationsActivity extends AppCompatActivity implements CreationAdapter.ImageClick
{
	public ArrayList<String> imagePaths = new ArrayList<>();
	/**
	 * Set in onCreate before initializeFiles reads it, so the listing depends on that order.
	 */
	private File coupleDir;
	private RecyclerView recyclerview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		

		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_creations);
		
		Banner adView =findViewById(R.id.adView);
		// The listener callbacks are empty; the banner's visibility depends only on the network
		// check below.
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
		if(!Constants.isNetworkAvailable(CreationsActivity.this))
		{
			adView.setVisibility(View.GONE);
		}
		else
		{
			adView.setVisibility(View.VISIBLE);
		}
		recyclerview =findViewById(R.id.recyclerview);
		String dir = Environment.getExternalStorageDirectory() + File.separator + "CouplePic"+ File.separator + "default" ;

		// From Android 10 (Q) up the folder is Pictures/CouplePic in public storage; earlier
		// versions use CouplePic/default under the external storage root.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
		{
			coupleDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + File.separator + "CouplePic");
			if (!coupleDir.exists())
				coupleDir.mkdirs();
		}
		else
		{
			coupleDir = new File(dir);
			if (!coupleDir.exists())
				coupleDir.mkdirs();

		}
		// If mkdirs failed, no adapter is set and the grid stays empty.
		if (coupleDir.exists())
		{
			// The listing runs in onPreExecute on the main thread and doInBackground is empty, so
			// imagePaths is complete before onPostExecute builds the adapter.
			new AsyncTask<Void, Void, Void>() {
				
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					initializeFiles();
				}
				
				@Override
				protected void onPostExecute(Void aVoid) {
					super.onPostExecute(aVoid);
					CreationAdapter adapter=new CreationAdapter(CreationsActivity.this,CreationsActivity.this,imagePaths);

					GridLayoutManager manager=new GridLayoutManager(CreationsActivity.this,2);
					recyclerview.setLayoutManager(manager);
					recyclerview.setAdapter(adapter);
					
				}
				
				@Override
				protected Void doInBackground(Void... voids) {
					return null;
				}
			}.execute();
		}
	}
	
    

	/**
	 * Clears and refills imagePaths with every entry of coupleDir, files and subfolders alike.
	 */
	private void initializeFiles() {
		imagePaths.clear();
		File[] files = coupleDir.listFiles();
		// listFiles() yields null when the directory can't be read
		if (files == null) {
			return;
		}
		// Newest first: a file modified at 200 compared with one at 100 returns -1 and is placed
		// ahead; equal times give 0.
		Arrays.sort(files, new Comparator() {
			public int compare(Object o1, Object o2) {

			 if (((File) o1).lastModified() > ((File) o2).lastModified()) {
					return -1;
				} else if (((File) o1).lastModified() < ((File) o2).lastModified()) {
					return +1;
				} else {
					return 0;
				}
			}
		});

		for (int i = 0; i < files.length; i++) {
			imagePaths.add(files[i].getAbsolutePath());
		}
	}

	@Override
	public void onImageClick(String url) {

		File image = new File(url);
		Intent shareintent = new Intent(this, ShareActivity.class);
		// The authority is the package name plus .provider and has to match the app's declared
		// FileProvider, or getUriForFile throws.
		Uri photoURI = FileProvider.getUriForFile(Objects.requireNonNull(getApplicationContext()),
				getPackageName() + ".provider", image);

		// Grants read and write on the URI to each package that resolves the explicit
		// ShareActivity intent.
		List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(shareintent, PackageManager.MATCH_DEFAULT_ONLY);

		for (ResolveInfo resolveInfo : resInfoList) {
			String packageName = resolveInfo.activityInfo.packageName;
			grantUriPermission(packageName, photoURI,
					Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}

			// Passed as a string; ShareActivity turns it back into a Uri with Uri.parse.
			shareintent.putExtra("uripath", photoURI.toString());
			startActivity(shareintent);
			overridePendingTransition(R.anim.go2,R.anim.go1);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.go3,R.anim.go4);
	}
}
