/*
 * Shows sticker images from the app's assets in a grid and reports a tapped sticker to
 * StickerActivity. Each cell is a quarter of the screen wide and slightly taller, with the image
 * centred. A tap stores the row and calls the activity's onStickerClick with the asset name.
 */
package com.zendalia.SikhCoupleWeddingPhotoEditor.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zendalia.SikhCoupleWeddingPhotoEditor.Constants;
import com.zendalia.SikhCoupleWeddingPhotoEditor.R;
import com.zendalia.SikhCoupleWeddingPhotoEditor.activity.StickerActivity;

import java.util.ArrayList;

public class StickersAdapter extends RecyclerView.Adapter<StickersAdapter.MyViewHolder> {

    private final Animation bounce1;
    private StickerActivity context;
    private int clickposition;
    private final int width;
    private int height;
    private ArrayList<String> images;

    public interface StickerClick {
        void onStickerClick(String sticker);
    }

    public StickersAdapter(StickerActivity context, ArrayList<String> arrayList) {
        this.images = arrayList;
        this.context = context;
        bounce1 = AnimationUtils.loadAnimation(context, R.anim.bounce1);
        // With a Constants.width of 1080, width is 270 and height is 1080 / 3.8 = 284 after
        // truncation.
        width = (int) (Constants.width / 4f);
        height = (int) (Constants.width / 3.8f);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.stickeritem, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int i) {
        try{
            // Entry names are appended to the android_asset file URI and loaded as bitmaps.
            // Exceptions thrown while starting the load are swallowed.
            Glide.with(context).asBitmap().load(Uri.parse("file:///android_asset/" + images.get(i))).into(myViewHolder.imageview);
        }catch (Exception e){}
        myViewHolder.rootlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickposition = i;
                // The activity is called directly rather than through StickerClick, so
                // StickerActivity must declare onStickerClick(String).
                context.onStickerClick(images.get(i));
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageview;
        private final RelativeLayout rootlayout;

        public MyViewHolder(View view) {
            super(view);
            rootlayout = view.findViewById(R.id.rootlayout);
            imageview =  view.findViewById(R.id.image);
            // The image gets the fixed computed size and is centred in its parent by
            // RelativeLayout params.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            imageview.setLayoutParams(layoutParams);
        }
    }
}
