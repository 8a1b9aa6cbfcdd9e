/*
 * Shows thumbnails of asset images in a list and forwards a tap to MainActivity, which serves as
 * the ThemeClick listener. Glide loads each thumbnail as a bitmap from the app's assets folder. A
 * tap stores the row in position, hands the asset name to themeOnClick and rebinds all rows.
 */
package com.zendalia.SikhCoupleWeddingPhotoEditor.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zendalia.SikhCoupleWeddingPhotoEditor.MainActivity;
import com.zendalia.SikhCoupleWeddingPhotoEditor.R;

import java.util.ArrayList;

public class FrameShowAdapter extends RecyclerView.Adapter<FrameShowAdapter.Holder> {

    private View view;
    private boolean deletedAllFiles;
    public ThemeClick themeClick;
    int position = 0;
    private boolean do_change = false;
    private LayoutInflater inflater;
    private ArrayList<String> list;
    private MainActivity previewActivity;

    public FrameShowAdapter(MainActivity previewActivity, ArrayList<String> list) {
        this.previewActivity = previewActivity;
        // The activity is stored as the ThemeClick listener, so MainActivity must implement that
        // interface.
        this.themeClick = previewActivity;
        this.list = list;
        this.inflater = LayoutInflater.from(previewActivity);
    }

    public void onBindViewHolder(final Holder holder, final int i) {
        System.out.println("cvjhcwchjw      "+list.get(i));
        try{
            // Each entry is a name relative to the assets folder, appended to the android_asset
            // file URI. Exceptions thrown while starting the load are swallowed, which leaves the
            // thumbnail empty.
            Glide.with(previewActivity).asBitmap().load(Uri.parse("file:///android_asset/" + list.get(i))).into(holder.ivThumb);
        }catch (Exception e){}

        holder.ivThumb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                position = i;
                themeClick.themeOnClick(list.get(i));
                notifyDataSetChanged();
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        CheckBox cbSelect;
        private final RelativeLayout clickableView;
        private View mainView;
        private ImageView ivThumb;
        private ImageView right;

        public Holder(View view) {
            super(view);
            this.cbSelect = view.findViewById(R.id.cbSelect);
            this.ivThumb = view.findViewById(R.id.ivThumb);
            right = view.findViewById(R.id.right);
            this.clickableView = view.findViewById(R.id.clickableView);
            this.mainView = view;
        }

    }

    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Rows are inflated from movie_theme_items2 using the inflater that the constructor builds
        // once from the activity.
        return new Holder(this.inflater.inflate(R.layout.movie_theme_items2, viewGroup, false));
    }

    public interface ThemeClick {
        void themeOnClick(String str);
    }
}
