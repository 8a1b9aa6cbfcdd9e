/*
 * Fills a list view of promoted apps from icon file names in the promoteicons assets folder. Each
 * row shows the name without its extension, plus the icon loaded by Glide with a rotate animation.
 * A tap builds a package id from that name and opens its store page through the market scheme. If
 * no app handles that scheme, it opens the web store page instead.
 */
package com.zendalia.SikhCoupleWeddingPhotoEditor.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zendalia.SikhCoupleWeddingPhotoEditor.R;

import java.util.List;

public class MoreAppsAdapter extends BaseAdapter {

    public Context context;
    public List moreList;

    public MoreAppsAdapter(Context context, List<String> moreList) {
        this.context = context;
        this.moreList = moreList;
    }

    @Override
    public int getCount() {
        return moreList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View inflate = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.more_apps_item, null);
        ImageView imageView = inflate.findViewById(R.id.moreAppsView);
        TextView textView = inflate.findViewById(R.id.textview);

        // Item names are icon file names; strip the 4-character extension
        String fileName = moreList.get(i).toString();
        // The last four characters are removed wherever they occur in the name, so "Photo.png"
        // gives "Photo". A name shorter than four characters throws
        // StringIndexOutOfBoundsException.
        String appName = fileName.replace(fileName.substring(fileName.length() - 4), "");
        textView.setText(appName);

        try {
            String iconPath = "file:///android_asset/promoteicons/" + moreList.get(i);
            try {
                Glide.with(context).asBitmap().load(Uri.parse(iconPath)).into(imageView);
            } catch (Exception e) {
            }
        } catch (Exception e ) {
            e.printStackTrace();
        }

        imageView.startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.rotate));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String fileName = moreList.get(i).toString();
                String appName = fileName.replace(fileName.substring(fileName.length() - 4), "");

                // The id is "com.", then the packagename string resource, a dot and the stripped
                // name. For example, a packagename of x and "Photo.png" give com.x.Photo.
                String appId = "com." + MoreAppsAdapter.this.context.getString(R.string.packagename) + "." + appName;
                Uri uri = Uri.parse("market://details?id=" + appId);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                try {
                    MoreAppsAdapter.this.context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // This runs when no installed app handles the market scheme, and it opens the
                    // web store page instead. If this second start also fails, the exception
                    // propagates.
                    MoreAppsAdapter.this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + appId)));
                }
            }
        });
        return inflate;
    }
}
