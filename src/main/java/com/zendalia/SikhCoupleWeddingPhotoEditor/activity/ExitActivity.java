/*
 * Exit confirmation screen: a grid of promotional icons read from the promoteicons asset folder,
 * plus yes, no and rate buttons. Yes and no both finish with RESULT_OK and a boolean finish extra,
 * true or false, for the calling activity to act on, while rate opens the app's store page and
 * leaves this screen open.
 */
package com.zendalia.SikhCoupleWeddingPhotoEditor.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.zendalia.SikhCoupleWeddingPhotoEditor.R;
import com.zendalia.SikhCoupleWeddingPhotoEditor.adapter.MoreAppsAdapter;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ExitActivity extends AppCompatActivity
{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_exit);
		


		GridView moreApps = findViewById(R.id.moreApps);

		// Starts as an empty array so that, if listing the assets throws, the grid is built from
		// an empty list.
		String[] logos = new String[0];

		try {
			logos = getAssets().list("promoteicons");
		} catch (IOException e) {

			e.printStackTrace();
		}
		List<String> s = Arrays.asList(logos);
		// Sorted by asset file name, so the grid order follows the names of the icons.
		Collections.sort(s);

		final MoreAppsAdapter adapter = new MoreAppsAdapter(ExitActivity.this, s);
		moreApps.setAdapter(adapter);

		findViewById(R.id.yes).setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent returnIntent = new Intent();
				returnIntent.putExtra("finish", true);
				setResult(RESULT_OK, returnIntent);
				finish();
				
			}
		});
		findViewById(R.id.rate).setOnClickListener(new OnClickListener(){

			public void onClick(View view) {
				String appPackageName = getPackageName();

				// Tries the market scheme first; when no installed app handles it, the
				// ActivityNotFoundException branch opens the web store address for the same
				// package.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + appPackageName));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {

					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="+appPackageName)));

				}
			}
		});
		findViewById(R.id.no).setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent returnIntent = new Intent();
				returnIntent.putExtra("finish", false);
				setResult(RESULT_OK, returnIntent);
				finish();
				overridePendingTransition(R.anim.go2,R.anim.go1);
			}
		});

	}

}
